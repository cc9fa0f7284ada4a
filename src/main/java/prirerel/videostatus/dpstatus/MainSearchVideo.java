/*
 * Shows search results as a vertical list and fetches new ones from a search endpoint. onCreate
 * builds the arc loading dialog, loads an interstitial ad, titles the screen with the "search"
 * intent extra, and first fills the list from a JSON array saved under "search" in the "search"
 * preferences. Queries from the search view are lower-cased and passed to search, which shows the
 * dialog, sends one uncached Volley GET and, when the response has a "records" array, installs a
 * new SearchAdapter and retitles the screen. Each response and error path dismisses the dialog, so
 * onCreate must have created it before the first search.
 */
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

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.leo.simplearcloader.SimpleArcLoader;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static prirerel.videostatus.dpstatus.R.id.recyclerView;
import static prirerel.videostatus.dpstatus.R.id.search_view;
import static prirerel.videostatus.dpstatus.R.id.toolbarmain;

public final class MainSearchVideo extends android.support.v7.app.AppCompatActivity {
    public SharedPreferences prefs;
    /**
     * Holds the text from the launching intent; results from later searches title the screen with
     * their own query instead.
     */
    private String query = " ";
    /**
     * Starts as the array saved in preferences; search responses go straight to a new adapter and
     * do not update this field.
     */
    private JSONArray results = new JSONArray();
    /**
     * Created in onCreate; search and getDialog throw UninitializedPropertyAccessException while
     * it is still null.
     */
    public com.leo.simplearcloader.SimpleArcDialog dialog;
    public com.leo.simplearcloader.ArcConfiguration loaderConfig;
    /**
     * Created and loaded once in onCreate, then handed to every SearchAdapter built in this class.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private HashMap viewCache;


    /**
     * Each call builds its own RequestQueue, which is stopped by whichever callback runs, and
     * shows the dialog that the callbacks later dismiss.
     */
    public final void search(String search) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(search, "search");
        if (this.dialog == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mDialog");
        }
        dialog.show();

        // Only spaces are escaped, as %20; other characters go into the URL unchanged. Example:
        // "love status" becomes SEARCH_URL followed by "love%20status".
        String link = Constants.SEARCH_URL + kotlin.text.StringsKt.replace(search, " ", "%20", false);
        com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
        com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.GET, link, (JSONObject) null, new com.android.volley.Response.Listener<JSONObject>() {
            public final void onResponse(JSONObject response) {
                requestQueue.stop();
                try {

                    // A response without "records" is reported and only dismisses the dialog,
                    // leaving the previous list on screen.
                    if (response.has("records")) {
                        getDialog().dismiss();
                        RecyclerView list = (RecyclerView) MainSearchVideo.this.findCachedView(recyclerView);
                        // A fresh layout manager is set each time results arrive, replacing the
                        // one from onCreate.
                        list.setLayoutManager(new LinearLayoutManager(MainSearchVideo.this));
                        list = (RecyclerView) MainSearchVideo.this.findCachedView(recyclerView);
                        JSONArray records = response.getJSONArray("records");
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(records, "response.getJSONArray(\"records\")");
                        list.setAdapter(new SearchAdapter(records, MainSearchVideo.this.mInterstitialAd));
                        android.support.v7.app.ActionBar actionBar = MainSearchVideo.this.getSupportActionBar();
                        if (actionBar == null) {
                            kotlin.jvm.internal.Intrinsics.throwNpe();
                        }

                        // The title shows the query as sent, which the listener has already
                        // lower-cased.
                        actionBar.setTitle("Search: " + search);
                    } else {
                        org.a.a.a_2.a(MainSearchVideo.this, "Somthing Went Wrong");
                        getDialog().dismiss();
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                    org.a.a.a_2.a(MainSearchVideo.this, "Some Problem on Server");

                    getDialog().dismiss();
                } catch (Exception del) {
                    org.a.a.a_2.a(MainSearchVideo.this, "Some Problem on Server");

                    getDialog().dismiss();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            public final void onErrorResponse(VolleyError volleyError) {
                requestQueue.stop();
                org.a.a.a_2.a(MainSearchVideo.this, "Some Problem on Server");

                getDialog().dismiss();

            }
        });
        jsonObjectRequest.setShouldCache(false);
        // Initial timeout 50000 ms with one retry; with multiplier 1.0 Volley grows the retry's
        // timeout to 50000 + 50000 × 1 = 100000 ms, so a silent server can keep the dialog up for
        // about 150 seconds.
        jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 1, 1.0F));
        requestQueue.add(jsonObjectRequest);

    }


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


    /**
     * Uses the same null check as search, so the callbacks that dismiss the dialog depend on
     * onCreate having run.
     */
    public final com.leo.simplearcloader.SimpleArcDialog getDialog() {
        com.leo.simplearcloader.SimpleArcDialog currentDialog;
        if (this.dialog == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mDialog");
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

        setSupportActionBar((Toolbar) this.findCachedView(toolbarmain));

        // Opened early; the saved result list is read from it further down.
        SharedPreferences searchPrefs = getSharedPreferences("search", Context.MODE_PRIVATE);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(searchPrefs, "getSharedPreferences(\"se\u2026h\", Context.MODE_PRIVATE)");
        prefs = searchPrefs;

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        // Primary and accent colours, used for the loader arc.
        int[] colors = new int[]{android.support.v4.content.ContextCompat.getColor(this, R.color.colorPrimary),
                android.support.v4.content.ContextCompat.getColor(this, R.color.colorAccent)};

        // Initialize dialog
        // The dialog must exist before any search; search() calls show() on it directly.
        this.dialog = new com.leo.simplearcloader.SimpleArcDialog(this);
        // Style, text and colours are all set on this configuration before setConfiguration hands
        // it to the dialog.
        loaderConfig = new com.leo.simplearcloader.ArcConfiguration(this);
        com.leo.simplearcloader.ArcConfiguration config = MainSearchVideo.this.loaderConfig;
        if (config == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("configuration");
        }
        config.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);

        config = MainSearchVideo.this.loaderConfig;
        if (config == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("configuration");
        }
        config.setText("Loading...");

        config = MainSearchVideo.this.loaderConfig;
        if (config == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("configuration");
        }
        config.setColors(colors);

        com.leo.simplearcloader.SimpleArcDialog arcDialog = dialog;
        if (MainSearchVideo.this.dialog == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mDialog");
        }

        arcDialog.setConfiguration(MainSearchVideo.this.loaderConfig);
        arcDialog = dialog;
        if (MainSearchVideo.this.dialog == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mDialog");
        }

        // Touches outside the dialog do not close it; the search callbacks dismiss it.
        arcDialog.setCanceledOnTouchOutside(false);


        // Ads At Open

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // The ad starts loading when the screen opens so it can be passed to the first adapter
        // below.
        AdRequest adRequest = (new AdRequest.Builder()).build();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(adRequest, "AdRequest.Builder().build()");
        String adUnitId = getString(R.string.interstial_ads);
        com.google.android.gms.ads.InterstitialAd interstitialAd = mInterstitialAd;
        if (mInterstitialAd == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }

        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd = mInterstitialAd;
        if (mInterstitialAd == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }

        interstitialAd.loadAd(adRequest);

        // A missing "search" extra fails this not-null check and throws before the list is filled.
        String searchExtra = getIntent().getStringExtra("search");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(searchExtra, "intent.getStringExtra(\"search\")");
        query = searchExtra;
        actionBar = MainSearchVideo.this.getSupportActionBar();
        if (actionBar == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }

        actionBar.setTitle("Search: " + query);
        SharedPreferences searchData = prefs;
        if (prefs == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("searchdata");
        }

        // When nothing is saved, the fallback is a literal [{'no':'no'}]; org.json accepts
        // single-quoted strings, so it parses to a one-element array.
        String saved = searchData.getString("search", "[{'no':'no'}]");
        JSONArray savedResults;
        try {
            savedResults = new JSONArray(saved);
        } catch (JSONException e) {
            // A saved string that is not valid JSON leaves onCreate as the original JSONException.
            throw sneakyThrow(e);
        }
        results = savedResults;
        RecyclerView list = (RecyclerView) this.findCachedView(recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list = (RecyclerView) this.findCachedView(recyclerView);
        JSONArray adapterData = results;
        com.google.android.gms.ads.InterstitialAd adapterAd = mInterstitialAd;
        if (mInterstitialAd == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
        }

        list.setAdapter(new SearchAdapter(adapterData, adapterAd));
        ((MaterialSearchView) this.findCachedView(search_view)).setOnQueryTextListener(new com.miguelcatalan.materialsearchview.MaterialSearchView.OnQueryTextListener() {
            // a receives the submitted text, lower-cases it with the default locale and starts a
            // search with it.
            public boolean a(String query) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(query, "query");
                MainSearchVideo activity = MainSearchVideo.this;
                String lowerQuery = query.toLowerCase();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lowerQuery, "(this as java.lang.String).toLowerCase()");
                activity.search(lowerQuery);
                return false;
            }

            // b receives each text change; a null text throws, and only text longer than 1000
            // characters starts a search.
            public boolean b(String newText) {
                if (newText == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                }

                if (newText.length() > 1000) {
                    MainSearchVideo activity = MainSearchVideo.this;
                    String lowerText = newText.toLowerCase();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(lowerText, "(this as java.lang.String).toLowerCase()");
                    activity.search(lowerText);
                }
                return false;
            }


        });

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(menu, "menu");
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        // The menu's action_search item is handed to the search view below.
        MenuItem menuItem = menu.findItem(R.id.action_search);
        ((MaterialSearchView) this.findCachedView(search_view)).setMenuItem(menuItem);
        return true;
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

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
