/*
 * Presents a three-column grid of other apps read from a JSON sheet, plus buttons that open the
 * store developer page, end the process, or open this app's own store page. onCreate sets up the
 * toolbar titled "More Apps" and the grid, then sends one Volley GET whose "Sheet1" rows, minus
 * any row whose "Package_Name" equals this app's package, feed an AppsAdapter. Back follows a
 * two-press rule timed by lastBackTime and exitDelay: a first press shows a prepared toast, and a
 * second within 3.5 seconds kills the process. Setup and loading failures pass a fixed message to
 * a_2.a.
 */
package prirerel.videostatus.dpstatus;

import android.content.ActivityNotFoundException;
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

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static prirerel.videostatus.dpstatus.R.id.no;
import static prirerel.videostatus.dpstatus.R.id.rateus;
import static prirerel.videostatus.dpstatus.R.id.recyclerView;
import static prirerel.videostatus.dpstatus.R.id.toolbarmain;
import static prirerel.videostatus.dpstatus.R.id.yes;

public final class ListApp extends android.support.v7.app.AppCompatActivity {
    /**
     * Created once in onCreate and reused; onBackPressed only shows or cancels it.
     */
    private Toast toast;
    /**
     * Starts at 0, so the first press is always far more than exitDelay later and only shows the
     * toast.
     */
    private long lastBackTime;
    private HashMap viewCache;

    /**
     * Memoises findViewById by id; a null result is stored but searched for again on the next
     * call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void onBackPressed() {
        long timeNow = System.currentTimeMillis();
        // Math.abs keeps the rule working if the clock moves backward. Example: presses at 10000
        // and 12000 ms differ by 2000, not over 3500, so the app exits; presses at 10000 and 14000
        // differ by 4000, so the toast shows again and the timer restarts.
        if (Math.abs(timeNow - this.lastBackTime) > this.exitDelay) {
            Toast currentToast = this.toast;
            if (currentToast == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            currentToast.show();
            this.lastBackTime = timeNow;
        } else {
            Toast currentToast = this.toast;
            if (currentToast == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            // The hint toast is cancelled before the task is moved back and the process is killed.
            currentToast.cancel();

            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_app);
        overridePendingTransition(R.xml.backanim, R.xml.nathing);

        toast = Toast.makeText(getApplicationContext(), R.string.press_back_again_to_exit, Toast.LENGTH_SHORT);


        // Toolbar and grid failures are caught here and reported, so the request and the button
        // wiring below still run.
        try {
            setSupportActionBar((Toolbar) this.findCachedView(toolbarmain));
            android.support.v7.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            actionBar.setDisplayHomeAsUpEnabled(true);
            // The action bar is fetched again for the title and goes through the same null check.
            actionBar = this.getSupportActionBar();
            if (actionBar == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            actionBar.setTitle("More Apps");

            RecyclerView list = (RecyclerView) this.findCachedView(recyclerView);
            list.setLayoutManager(new GridLayoutManager(this, 3));

        } catch (NullPointerException | IllegalArgumentException et) {

            org.a.a.a_2.a(this, "Error while Requesting");

        } catch (Exception et) {

            org.a.a.a_2.a(this, "Error while Requesting");
        }
        try {
            // The URL joins the base address and the apps sheet id from Constants; nothing comes
            // from the intent.
            String url = Constants.BASE_URL + Constants.APPS_SHEET_ID;
            com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
            com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.GET, url, (JSONObject) null, new com.android.volley.Response.Listener<JSONObject>() {
                public final void onResponse(JSONObject response) {
                    // Each creation of this screen builds its own queue, which is stopped by
                    // whichever callback runs.
                    requestQueue.stop();
                    try {

                        JSONArray results = response.getJSONArray("Sheet1");
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(results, "response.getJSONArray(\"Sheet1\")");
                        JSONArray final_results = new JSONArray();

                        int i = 0;

                        // leave this app itself out of the list
                        while (i < results.length()) {
                            // get throws JSONException when a row has no "Package_Name", so one
                            // such row drops the whole list in the catch below and no adapter is
                            // set.
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(results.getJSONObject(i).get("Package_Name"), getPackageName()))
                                final_results.put(results.getJSONObject(i));
                            ++i;
                        }

                        ((RecyclerView) ListApp.this.findCachedView(recyclerView)).setAdapter(new AppsAdapter(final_results));

                    } catch (JSONException je) {
                        org.a.a.a_2.a(ListApp.this, "Error while Requesting");
                    } catch (Exception de) {
                        org.a.a.a_2.a(ListApp.this, "Error while Requesting");
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                public final void onErrorResponse(VolleyError volleyError) {
                    requestQueue.stop();
                    org.a.a.a_2.a(ListApp.this, "Not Load Suggested apps");
                }
            });
            requestQueue.add(jsonObjectRequest);

        } catch (NullPointerException en) {
            org.a.a.a_2.a(this, "Exception check yout network");
        } catch (Exception e) {
            org.a.a.a_2.a(this, "Exception check yout network");
        }


        ((Button) this.findCachedView(yes)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                try {
                    // Tries the market scheme first; if no activity can handle it, the web page
                    // for the same developer listing opens instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Studio"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                }

            }
        });

        ((Button) this.findCachedView(no)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Ends the whole app, not just this screen, the same way a second back press does.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });

        ((Button) this.findCachedView(rateus)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                try {
                    // The listing is built from this app's own package name, with the same
                    // market-then-web fallback.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(item, "item");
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
     * Set to 3500 ms in the constructor; the window within which a second back press exits.
     */
    private final long exitDelay;

    public ListApp() {
        this.exitDelay = 3500L;
    }
}
