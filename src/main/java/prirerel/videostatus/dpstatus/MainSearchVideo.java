package prirerel.videostatus.dpstatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.a.a.s;
import com.google.android.gms.ads.c_2;
import com.leo.simplearcloader.SimpleArcLoader;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static prirerel.videostatus.dpstatus.Res.id.recyclerView;
import static prirerel.videostatus.dpstatus.Res.id.search_view;
import static prirerel.videostatus.dpstatus.Res.id.toolbarmain;

/**
 * Search screen: shows saved results at start and replaces them with server results for each
 * submitted query.
 */
public final class MainSearchVideo extends android.support.v7.app.c {
    public SharedPreferences prefs;
    private String query = " ";
    private JSONArray results = new JSONArray();
    public com.leo.simplearcloader.c dialog;
    public com.leo.simplearcloader.a_2 loaderConfig;
    private com.google.android.gms.ads.g mInterstitialAd;
    private HashMap _$_findViewCache;


    /**
     * The loader dialog is shown before the request and dismissed on every path of both callbacks.
     */
    public final void search(String search) {
        a.d.b.c.b(search, "search");
        if (this.dialog == null) {
            a.d.b.c.b("mDialog");
        }
        dialog.show();

        // Only spaces are encoded as %20; other characters go into the URL unchanged.
        String link = Constants.SEARCH_URL + a.h.e.a(search, " ", "%20", false, 4, (Object) null);
        com.a.a.m requestQueue = com.a.a.a.k.a((Context) this);
        com.a.a.a.h jsonObjectRequest = new com.a.a.a.h(0, link, (JSONObject) null, (com.a.a.n.b) (new com.a.a.n.b<JSONObject>() {
            public final void a(JSONObject response) {
                try {

                    // A response without "records" counts as a failure and keeps the current list.
                    if (response.has("records")) {
                        ((MainSearchVideo) MainSearchVideo.this).getDialog().dismiss();
                        RecyclerView list = (RecyclerView) MainSearchVideo.this._$_findCachedViewById(recyclerView);
                        Context context = (Context) MainSearchVideo.this;
                        list.setLayoutManager((RecyclerView.h) (new LinearLayoutManager(context)));
                        list = (RecyclerView) MainSearchVideo.this._$_findCachedViewById(recyclerView);
                        JSONArray records = response.getJSONArray("records");
                        a.d.b.c.a(records, "response.getJSONArray(\"records\")");
                        // Every adapter shares the single interstitial created in onCreate.
                        RecyclerView.a_2 adapter = (RecyclerView.a_2) (new SearchAdapter(records, MainSearchVideo.this.mInterstitialAd));
                        list.setAdapter(adapter);
                        android.support.v7.app.a_2 actionBar = MainSearchVideo.this.g();
                        if (actionBar == null) {
                            a.d.b.c.a();
                        }

                        actionBar.a((CharSequence) ("Search: " + search));
                    } else {
                        org.a.a.a_2.a((Context) MainSearchVideo.this, (CharSequence) "Somthing Went Wrong");
                        getDialog().dismiss();
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                    org.a.a.a_2.a((Context) MainSearchVideo.this, (CharSequence) "Some Problem on Server");

                    getDialog().dismiss();
                } catch (Exception del) {
                    org.a.a.a_2.a((Context) MainSearchVideo.this, (CharSequence) "Some Problem on Server");

                    getDialog().dismiss();
                }

            }
        }), (com.a.a.n.a_2) (new com.a.a.n.a_2() {
            public final void a(s volleyError) {
                org.a.a.a_2.a((Context) MainSearchVideo.this, (CharSequence) "Some Problem on Server");

                getDialog().dismiss();

            }
        }));
        jsonObjectRequest.a(false);
        // 50000 ms timeout, one retry, backoff multiplier 1.0, so a retry waits the same 50000 ms.
        jsonObjectRequest.a((com.a.a.p) (new com.a.a.d(50000, 1, 1.0F)));
        requestQueue.a((com.a.a.l) jsonObjectRequest);

    }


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
     * Throws through the null check if called before onCreate creates the dialog.
     */
    public final com.leo.simplearcloader.c getDialog() {
        com.leo.simplearcloader.c currentDialog;
        if (this.dialog == null) {
            a.d.b.c.b("mDialog");
        }

        currentDialog = this.dialog;
        return currentDialog;
    }

    public void onBackPressed() {
        finish();
        overridePendingTransition(R.xml.nathing, R.xml.exit);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search_video);
        overridePendingTransition(R.xml.backanim, R.xml.nathing);

        a((Toolbar) this._$_findCachedViewById(toolbarmain));

        Context context = (Context) this;
        String prefsName = "search";
        int mode = 0;
        SharedPreferences searchPrefs = context.getSharedPreferences(prefsName, mode);
        a.d.b.c.a(searchPrefs, "getSharedPreferences(\"se\u2026h\", Context.MODE_PRIVATE)");
        prefs = searchPrefs;

        android.support.v7.app.a_2 actionBar = g();
        if (actionBar == null) {
            a.d.b.c.a();
        }

        actionBar.a(true);
        int[] colors = new int[]{android.support.v4.b.a_2.c((Context) this, R.color.colorPrimary),
                android.support.v4.b.a_2.c((Context) this, R.color.colorAccent)};

        // Initialize dialog
        Context dialogContext = (Context) this;
        // The dialog must exist before any search; search() calls show() on it directly.
        this.dialog =  new com.leo.simplearcloader.c(dialogContext);
        Context configContext = (Context) MainSearchVideo.this;
        loaderConfig =  new com.leo.simplearcloader.a_2(configContext);
        com.leo.simplearcloader.a_2 config = MainSearchVideo.this.loaderConfig;
        if (config == null) {
            a.d.b.c.b("configuration");
        }
        SimpleArcLoader.b style = SimpleArcLoader.b.SIMPLE_ARC;
        config.a(style);

        config = MainSearchVideo.this.loaderConfig;
        if (config == null) {
            a.d.b.c.b("configuration");
        }
        String loadingText = "Loading...";
        config.a(loadingText);

        config = MainSearchVideo.this.loaderConfig;
        if (config == null) {
            a.d.b.c.b("configuration");
        }
        config.a(colors);

        com.leo.simplearcloader.c arcDialog = dialog;
        if (MainSearchVideo.this.dialog == null) {
            a.d.b.c.b("mDialog");
        }

        arcDialog.a(MainSearchVideo.this.loaderConfig);
        arcDialog = dialog;
        if (MainSearchVideo.this.dialog == null) {
            a.d.b.c.b("mDialog");
        }

        // Keeps the user from dismissing the loader while a request is running.
        arcDialog.setCanceledOnTouchOutside(false);


        // Ads At Open

        Context adContext = (Context) this;
        // The ad is requested once at start and reused for every search result list.
        mInterstitialAd = new com.google.android.gms.ads.g(adContext);
        c_2 adRequest = (new c_2.a_2()).a();
        a.d.b.c.a(adRequest, "AdRequest.Builder().build()");
        String adUnitId = getString(R.string.interstial_ads);
        com.google.android.gms.ads.g interstitialAd = mInterstitialAd;
        if (mInterstitialAd == null) {
            a.d.b.c.b("mInterstitialAd");
        }

        interstitialAd.a(adUnitId);
        interstitialAd = mInterstitialAd;
        if (mInterstitialAd == null) {
            a.d.b.c.b("mInterstitialAd");
        }

        interstitialAd.a(adRequest);

        String searchExtra = getIntent().getStringExtra("search");
        // A missing "search" extra fails this null check and ends onCreate.
        a.d.b.c.a(searchExtra, "intent.getStringExtra(\"search\")");
        query = (String) searchExtra;
        actionBar = MainSearchVideo.this.g();
        if (actionBar == null) {
            a.d.b.c.a();
        }

        actionBar.a((CharSequence) ("Search: " + query));
        SharedPreferences searchData = prefs;
        if (prefs == null) {
            a.d.b.c.b("searchdata");
        }

        // With nothing saved, the default single-entry array is parsed and shown as the initial
        // list.
        String saved = searchData.getString("search", "[{'no':'no'}]");
        JSONArray savedResults;
        try {
            savedResults = new JSONArray(saved);
        } catch (JSONException e) {
            // Saved text that is not a JSON array is rethrown unchecked and ends onCreate.
            throw sneakyThrow(e);
        }
        results = savedResults;
        RecyclerView list = (RecyclerView) this._$_findCachedViewById(recyclerView);
        configContext = (Context) this;
        list.setLayoutManager((RecyclerView.h) (new LinearLayoutManager(configContext)));
        list = (RecyclerView) this._$_findCachedViewById(recyclerView);
        JSONArray adapterData = results;
        com.google.android.gms.ads.g adapterAd = mInterstitialAd;
        if (mInterstitialAd == null) {
            a.d.b.c.b("mInterstitialAd");
        }

        RecyclerView.a_2 adapter = (RecyclerView.a_2) (new SearchAdapter(adapterData, adapterAd));
        list.setAdapter(adapter);
        ((MaterialSearchView) this._$_findCachedViewById(search_view)).setOnQueryTextListener((com.miguelcatalan.materialsearchview.MaterialSearchView.a_2) (new com.miguelcatalan.materialsearchview.MaterialSearchView.a_2() {
            // Submitted queries are lowercased before searching; returning false lets the search
            // view handle the submit as usual.
            public boolean a(String query) {
                a.d.b.c.b(query, "query");
                MainSearchVideo activity = MainSearchVideo.this;
                String lowerQuery = query.toLowerCase();
                a.d.b.c.a(lowerQuery, "(this as java.lang.String).toLowerCase()");
                activity.search(lowerQuery);
                return false;
            }

            public boolean b(String newText) {
                if (newText == null) {
                    a.d.b.c.a();
                }

                // Text changes search only past 1000 characters, so ordinary typing does not send
                // requests.
                if (newText.length() > 1000) {
                    MainSearchVideo activity = MainSearchVideo.this;
                    String lowerText = newText.toLowerCase();
                    a.d.b.c.a(lowerText, "(this as java.lang.String).toLowerCase()");
                    activity.search(lowerText);
                }
                return false;
            }


        }));

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        a.d.b.c.b(menu, "menu");
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        // The search view needs the menu item to open from the toolbar action.
        MenuItem menuItem = menu.findItem(R.id.action_search);
        ((MaterialSearchView) this._$_findCachedViewById(search_view)).setMenuItem(menuItem);
        return true;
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

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception leaves the method unchanged; the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
