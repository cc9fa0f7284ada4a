/*
 * Shows a two-column grid of items fetched as JSON from a sheet address built from the
 * "image_sheetid" intent extra, under a toolbar titled with the "namestate" extra. onCreate reads
 * both extras, sets up the toolbar and grid, reads an "ads" flag from preferences, then calls
 * loadSheet. loadSheet shows the arc loader and sends one uncached Volley GET. On success the
 * "Sheet1" array replaces results and feeds a SheetAdapter together with a freshly created
 * interstitial ad; every response or error path leaves the loader hidden. findCachedView memoises
 * view lookups in viewCache for all the UI code here.
 */
package prirerel.videostatus.dpstatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.leo.simplearcloader.SimpleArcLoader;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static prirerel.videostatus.dpstatus.R.id.loader;
import static prirerel.videostatus.dpstatus.R.id.recyclerView;
import static prirerel.videostatus.dpstatus.R.id.toolbarmain;

public final class DpListActivity extends android.support.v7.app.AppCompatActivity {
    public SharedPreferences sharedPrefs;
    /**
     * Cleared when the response's "values" array has fewer than 10 entries or when "Sheet1" is
     * absent; set back to true by each successful load.
     */
    private boolean hasMore = true;
    /**
     * Multiplied by 12 after each successful load: it starts at 1, becomes 12 after the first load
     * and 144 after a second.
     */
    private int offset = 1;
    /**
     * Replaced outright by each successful response, so it is the same array instance the adapter
     * was given rather than a merged copy.
     */
    private JSONArray results = new JSONArray();
    /**
     * Read from the "ads" preference in onCreate; when true, grid positions whose view type is 1
     * span the full row width.
     */
    private boolean ads = true;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public String mainJsonstrig;
    public String sheetid;
    /**
     * Created lazily by findCachedView; maps each view id to the View found for it.
     */
    private HashMap viewCache;

    /**
     * namestate is only null-checked; the URL depends on sheetid alone, so onCreate must assign
     * sheetid before calling this. Each call builds its own RequestQueue, and whichever callback
     * runs stops it, so a queue serves exactly one request.
     */
    public final void loadSheet(String namestate) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(namestate, "name");
        ((SimpleArcLoader) findCachedView(loader)).setVisibility(View.VISIBLE);
        String url = Constants.SHEET_URL + sheetid;
        com.android.volley.RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
        com.android.volley.toolbox.JsonObjectRequest jsonObjectRequest = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.GET, url, (JSONObject) null, new com.android.volley.Response.Listener<JSONObject>() {
            public final void onResponse(JSONObject response) {
                requestQueue.stop();
                try {
                    // A response without a "Sheet1" key goes to the else branch, which reports no
                    // results and stops paging.
                    if (response.has("Sheet1")) {
                        // The interstitial is created and starts loading before the adapter is
                        // built, so the adapter may receive an ad whose load has not finished.
                        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(DpListActivity.this);
                        AdRequest adRequest = (new AdRequest.Builder()).build();
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(adRequest, "AdRequest.Builder().build()");
                        String adUnitId = getString(R.string.interstial_ads);
                        mInterstitialAd.setAdUnitId(adUnitId);
                        mInterstitialAd.loadAd(adRequest);
                        setResults(new JSONArray());
                        JSONArray sheet = response.getJSONArray("Sheet1");
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(sheet, "response.getJSONArray(\"Sheet1\")");
                        setResults(sheet);
                        ((RecyclerView) findCachedView(recyclerView))
                                .setAdapter(new SheetAdapter(getResults(), mInterstitialAd));
                        ((SimpleArcLoader) findCachedView(loader)).setVisibility(View.GONE);
                        ((SimpleArcLoader) findCachedView(loader)).stop();
                        // hasMore stays true only if the "values" array holds at least 10 entries;
                        // with 7 entries, for example, it ends false.
                        setHasMore(true);
                        if (response.getJSONArray("values").length() < 10) {
                            setHasMore(false);
                        }
                        setOffset(getOffset() * 12);
                    } else {
                        ((SimpleArcLoader) findCachedView(loader)).setVisibility(View.GONE);
                        ((SimpleArcLoader) findCachedView(loader)).stop();
                        org.a.a.a_2.a(DpListActivity.this, "No Result Found");
                        setHasMore(false);
                    }
                } catch (JSONException je) {
                    // JSON failures print a stack trace; one that comes before the list is shown
                    // hides the loader and reports the data error.
                    je.printStackTrace();
                    if (((SimpleArcLoader) findCachedView(loader)).getVisibility() == View.VISIBLE) {
                        ((SimpleArcLoader) findCachedView(loader)).setVisibility(View.GONE);
                        ((SimpleArcLoader) findCachedView(loader)).stop();
                        org.a.a.a_2.a(DpListActivity.this, "Server Data Error");
                    }
                } catch (Exception e) {
                    // other failures are handled the same way
                    if (((SimpleArcLoader) findCachedView(loader)).getVisibility() == View.VISIBLE) {
                        ((SimpleArcLoader) findCachedView(loader)).setVisibility(View.GONE);
                        ((SimpleArcLoader) findCachedView(loader)).stop();
                        org.a.a.a_2.a(DpListActivity.this, "Server Data Error");
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            public final void onErrorResponse(VolleyError volleyError) {
                requestQueue.stop();
                ((SimpleArcLoader) findCachedView(loader)).setVisibility(View.GONE);
                ((SimpleArcLoader) findCachedView(loader)).stop();
                // String.valueOf turns a null error message into the text "null" instead of
                // passing null on.
                org.a.a.a_2.a(DpListActivity.this, String.valueOf(volleyError.getMessage()));
            }
        });
        // Passes false to the request's setShouldCache(boolean) setter before it is queued.
        jsonObjectRequest.setShouldCache(false);
        // The request runs in the background and Volley delivers the callbacks later on the main
        // thread, so loadSheet returns right away.
        requestQueue.add(jsonObjectRequest);
    }

    public final void setResults(JSONArray results) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(results, "<set-?>");
        this.results = results;
    }


    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Checks the map first and falls back to findViewById, storing what it finds under the boxed
     * id. A null result is stored too, but the null check means that id is searched again on the
     * next call.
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

    public final int getOffset() {
        return this.offset;
    }

    public final JSONArray getResults() {
        return this.results;
    }

    public void onBackPressed() {
        finish();
        // Plays the exit animation after finish(), the reverse of the enter transition set in
        // onCreate.
        overridePendingTransition(R.xml.nathing, R.xml.exit);
    }

    protected void onCreate
            (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_list);
        overridePendingTransition(R.xml.backanim, R.xml.nathing);


        // The toolbar must be installed as the action bar before getSupportActionBar() below can return it.
        setSupportActionBar((Toolbar) findCachedView(toolbarmain));

        android.support.v7.app.ActionBar bar = getSupportActionBar();
        // With no action bar present this throws NullPointerException before any extras are read.
        if (bar == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }
        bar.setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // Both extras are read before the title and loadSheet use them; a missing "namestate"
        // extra throws UninitializedPropertyAccessException just below.
        mainJsonstrig = intent.getStringExtra("namestate");
        sheetid = intent.getStringExtra("image_sheetid");
        Toolbar toolbar = (Toolbar) this.findCachedView(toolbarmain);
        String mainJsonstrig1 = this.mainJsonstrig;
        if(mainJsonstrig1==null)
        {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mainJsonstrig");
        }
        toolbar.setTitle(mainJsonstrig1);
        // Two columns; when ads are on, the span lookup below lets some positions take both.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        RecyclerView list = (RecyclerView) this.findCachedView(recyclerView);
        list.setLayoutManager(manager);
        SharedPreferences adsPrefs = getSharedPreferences("ads", Context.MODE_PRIVATE);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(adsPrefs, "getSharedPreferences(\"ads\", Context.MODE_PRIVATE)");
        sharedPrefs = adsPrefs;
        // Defaults to false when the preference was never written, leaving every cell one column
        // wide.
        ads = sharedPrefs.getBoolean("ads", false);
        if(ads)
        {
            // The lookup asks whatever adapter the recycler view currently holds, which loadSheet
            // installs, for each position's view type.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public int getSpanSize(int position) {
                    int spanSize;
                    // view type 1 takes the whole row
                    switch(((RecyclerView) DpListActivity.this.findCachedView(recyclerView)).getAdapter().getItemViewType(position)) {
                        case 0:
                            spanSize = 1;
                            break;
                        case 1:
                            // With 2 spans, a type-1 position gets span 2 and fills its row, while
                            // type-0 items sit two per row.
                            spanSize = manager.getSpanCount();
                            break;
                        default:
                            spanSize = -1;
                    }

                    return spanSize;
                }
            });
        }

        // The load starts only after the views, extras and grid are set up, since the callbacks
        // use all of them.
        loadSheet(mainJsonstrig);

    }

    public boolean onOptionsItemSelected
            (MenuItem item) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(item, "item");
        boolean result;
        // Only the Up arrow is handled here; it closes the screen with the same exit animation as
        // the back button.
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


    public DpListActivity() {
    }
}
