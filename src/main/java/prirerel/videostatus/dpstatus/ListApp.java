package prirerel.videostatus.dpstatus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.a.a.s;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static prirerel.videostatus.dpstatus.Res.id.no;
import static prirerel.videostatus.dpstatus.Res.id.rateus;
import static prirerel.videostatus.dpstatus.Res.id.recyclerView;
import static prirerel.videostatus.dpstatus.Res.id.toolbarmain;
import static prirerel.videostatus.dpstatus.Res.id.yes;

/**
 * Screen listing other apps from a remote sheet in a three-column grid, with buttons for the store
 * page, rating and exit.
 */
public final class ListApp extends android.support.v7.app.c {
    private Toast toast;
    private long lastBackTime;
    private HashMap _$_findViewCache;

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Back twice within exitDelay (3500 ms) ends the process; the first press only shows the toast
     * and records the time.
     */
    public void onBackPressed() {
        long timeNow = System.currentTimeMillis();
        // abs keeps a backwards clock change from being taken as a quick second press.
        if (Math.abs(timeNow - this.lastBackTime) > this.exitDelay) {
            Toast currentToast = this.toast;
            if (currentToast == null) {
                a.d.b.c.a();
            }

            currentToast.show();
            this.lastBackTime = timeNow;
        } else {
            Toast currentToast = this.toast;
            if (currentToast == null) {
                a.d.b.c.a();
            }

            currentToast.cancel();

            // The task is moved back before the process is killed so the screen does not reappear
            // from the back stack.
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_app);
        overridePendingTransition(R.xml.backanim, R.xml.nathing);

        // Created once here; onBackPressed relies on it being non-null.
        toast = Toast.makeText(getApplicationContext(), R.string.press_back_again_to_exit, Toast.LENGTH_SHORT);


        // Toolbar or grid setup failures are shown as a toast and do not stop the request below
        // from being sent.
        try {
            a((Toolbar) this._$_findCachedViewById(toolbarmain));
            android.support.v7.app.a_2 actionBar = g();
            if (actionBar == null) {
                a.d.b.c.a();
            }

            actionBar.a(true);
            actionBar = this.g();
            if (actionBar == null) {
                a.d.b.c.a();
            }

            actionBar.a((CharSequence) "More Apps");

            RecyclerView list = (RecyclerView) this._$_findCachedViewById(recyclerView);
            Context context = (Context) this;
            list.setLayoutManager((RecyclerView.h) (new GridLayoutManager(context, 3)));

        } catch (NullPointerException | IllegalArgumentException et) {

            org.a.a.a_2.a((Context) this, (CharSequence) "Error while Requesting");

        } catch (Exception et) {

            org.a.a.a_2.a((Context) this, (CharSequence) "Error while Requesting");
        }
        try {
            String url = Constants.BASE_URL + Constants.APPS_SHEET_ID;
            com.a.a.m requestQueue = com.a.a.a.k.a((Context) this);
            com.a.a.a.h jsonObjectRequest = new com.a.a.a.h(0, url, (JSONObject) null, (com.a.a.n.b) (new com.a.a.n.b<JSONObject>() {
                public final void a(JSONObject response) {
                    try {

                        JSONArray results = response.getJSONArray("Sheet1");
                        a.d.b.c.a(results, "response.getJSONArray(\"Sheet1\")");
                        JSONArray final_results = new JSONArray();

                        int i = 0;

                        // leave this app itself out of the list
                        while (i < results.length()) {
                            // Rows whose Package_Name equals this app's package are dropped; a row
                            // without that key throws and the whole list is replaced by the error
                            // toast.
                            if (!a.d.b.c.a(results.getJSONObject(i).get("Package_Name"), (Object) getPackageName()))
                                final_results.put(results.getJSONObject(i));
                            ++i;
                        }

                        ((RecyclerView) ListApp.this._$_findCachedViewById(recyclerView)).setAdapter((RecyclerView.a_2) (new AppsAdapter(final_results)));

                    } catch (JSONException je) {
                        org.a.a.a_2.a((Context) ListApp.this, (CharSequence) "Error while Requesting");
                    } catch (Exception de) {
                        org.a.a.a_2.a((Context) ListApp.this, (CharSequence) "Error while Requesting");
                    }

                }
            }), (com.a.a.n.a_2) (new com.a.a.n.a_2() {
                public final void a(s volleyError) {
                    org.a.a.a_2.a((Context) ListApp.this, (CharSequence) "Not Load Suggested apps");
                }
            }));
            requestQueue.a((com.a.a.l) jsonObjectRequest);

        } catch (NullPointerException en) {
            org.a.a.a_2.a((Context) this, (CharSequence) "Exception check yout network");
        } catch (Exception e) {
            org.a.a.a_2.a((Context) this, (CharSequence) "Exception check yout network");
        }


        ((Button) this._$_findCachedViewById(yes)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                try {
                    // The market scheme opens the store app; when no activity handles it, the
                    // https page is opened instead.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://developer?id=Sample+Studio"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                }

            }
        }));

        ((Button) this._$_findCachedViewById(no)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            // The "no" button exits the same way as a quick second back press.
            public final void onClick(View it) {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }));

        ((Button) this._$_findCachedViewById(rateus)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        }));

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        a.d.b.c.b(item, "item");
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.xml.nathing, R.xml.exit);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Milliseconds allowed between two back presses to count as an exit.
     */
    private final long exitDelay;

    public ListApp() {
        this.exitDelay = 3500L;
    }
}
