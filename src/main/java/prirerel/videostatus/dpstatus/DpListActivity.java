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

import com.a.a.s;
import com.google.android.gms.ads.c_2;
import com.leo.simplearcloader.SimpleArcLoader;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static prirerel.videostatus.dpstatus.Res.id.loader;
import static prirerel.videostatus.dpstatus.Res.id.recyclerView;
import static prirerel.videostatus.dpstatus.Res.id.toolbarmain;

/**
 * Screen that loads one sheet by id and shows its rows in a two-column grid, with an interstitial
 * ad handed to the adapter.
 */
public final class DpListActivity extends android.support.v7.app.c {
    public SharedPreferences sharedPrefs;
    private boolean hasMore = true;
    private int offset = 1;
    private JSONArray results = new JSONArray();
    private boolean ads = true;
    private com.google.android.gms.ads.g mInterstitialAd;
    public String mainJsonstrig;
    public String sheetid;
    private HashMap _$_findViewCache;

    /**
     * The name argument is only checked for null; the request URL is built from sheetid, which
     * onCreate reads from the intent before this runs.
     */
    public final void loadSheet(String namestate) {
        a.d.b.c.b(namestate, "name");
        ((SimpleArcLoader) _$_findCachedViewById(loader)).setVisibility(View.VISIBLE);
        String url = Constants.SHEET_URL + sheetid;
        Context context = (Context) this;
        com.a.a.m requestQueue = com.a.a.a.k.a(context);
        com.a.a.a.h jsonObjectRequest = new com.a.a.a.h(0, url, (JSONObject) null, (com.a.a.n.b) (new com.a.a.n.b<JSONObject>() {
            public final void a(JSONObject response) {
                try {
                    // A response without "Sheet1" is treated as no result: the loader is hidden
                    // and hasMore is cleared.
                    if (response.has("Sheet1")) {
                        // A fresh interstitial is created and requested on every successful load,
                        // so the adapter always gets the ad built for this response.
                        mInterstitialAd = new com.google.android.gms.ads.g((Context) DpListActivity.this);
                        c_2 adRequest = (new c_2.a_2()).a();
                        a.d.b.c.a(adRequest, "AdRequest.Builder().build()");
                        String adUnitId = getString(R.string.interstial_ads);
                        mInterstitialAd.a(adUnitId);
                        mInterstitialAd.a(adRequest);
                        // Results are reset first so a failure in getJSONArray below leaves an
                        // empty array rather than the previous sheet.
                        setResults(new JSONArray());
                        JSONArray sheet = response.getJSONArray("Sheet1");
                        a.d.b.c.a(sheet, "response.getJSONArray(\"Sheet1\")");
                        setResults(sheet);
                        ((RecyclerView) _$_findCachedViewById(recyclerView))
                                .setAdapter((RecyclerView.a_2) (new DpListAdapter(getResults(), mInterstitialAd)));
                        ((SimpleArcLoader) _$_findCachedViewById(loader)).setVisibility(View.GONE);
                        ((SimpleArcLoader) _$_findCachedViewById(loader)).stop();
                        // hasMore depends on a separate "values" array; if it is missing,
                        // getJSONArray throws and the JSONException handler skips setOffset,
                        // leaving the loader state as already set.
                        setHasMore(true);
                        if (response.getJSONArray("values").length() < 10) {
                            setHasMore(false);
                        }
                        // Offset grows multiplicatively, starting at 1: 1, 12, 144, and so on;
                        // repeated calls overflow int after a few steps.
                        setOffset(getOffset() * 12);
                    } else {
                        ((SimpleArcLoader) _$_findCachedViewById(loader)).setVisibility(View.GONE);
                        ((SimpleArcLoader) _$_findCachedViewById(loader)).stop();
                        org.a.a.a_2.a((Context) DpListActivity.this, (CharSequence) "No Result Found");
                        setHasMore(false);
                    }
                } catch (JSONException je) {
                    // JSON failures only print a stack trace, so the loader may stay visible if
                    // parsing fails before it is hidden.
                    je.printStackTrace();
                } catch (Exception e) {
                    // other failures are ignored
                }
            }
        }), (com.a.a.n.a_2) (new com.a.a.n.a_2() {
            // Network errors hide the loader and show the error message; String.valueOf turns a
            // null message into the text "null".
            public final void a(s volleyError) {
                ((SimpleArcLoader) _$_findCachedViewById(loader)).setVisibility(View.GONE);
                ((SimpleArcLoader) _$_findCachedViewById(loader)).stop();
                org.a.a.a_2.a((Context) DpListActivity.this, (CharSequence) String.valueOf(volleyError.getMessage()));
            }
        }));
        // Passes false to the request's a(boolean) setter before it is queued.
        jsonObjectRequest.a(false);
        requestQueue.a((com.a.a.l) jsonObjectRequest);
    }

    public final void setResults(JSONArray results) {
        a.d.b.c.b(results, "<set-?>");
        this.results = results;
    }


    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Caches views by id; a null lookup result is stored too, but get returning null then repeats
     * findViewById on every call.
     */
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

    public final int getOffset() {
        return this.offset;
    }

    public final JSONArray getResults() {
        return this.results;
    }

    public void onBackPressed() {
        finish();
        overridePendingTransition(R.xml.nathing, R.xml.exit);
    }

    protected void onCreate
            (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_list);
        overridePendingTransition(R.xml.backanim, R.xml.nathing);


        // The toolbar must be installed as the action bar before g() below can return it.
        a((Toolbar) _$_findCachedViewById(toolbarmain));

        android.support.v7.app.a_2 bar = g();
        if (bar == null) {
            a.d.b.c.a();
        }
        bar.a(true);
        Intent intent = getIntent();
        // A missing "namestate" extra fails the null check below before the title is set.
        mainJsonstrig = intent.getStringExtra("namestate");
        sheetid = intent.getStringExtra("image_sheetid");
        Toolbar toolbar = (Toolbar) this._$_findCachedViewById(toolbarmain);
        String mainJsonstrig1 = this.mainJsonstrig;
        if(mainJsonstrig1==null)
        {
            a.d.b.c.b("mainJsonstrig");
        }
        toolbar.setTitle((CharSequence) mainJsonstrig1);
        a.d.b.e.a_2 manager = new a.d.b.e.a_2();
        Context spanCount = (Context) this;
        // The layout manager is kept in a holder object so the span-size lookup created later in
        // this method can reach it.
        manager.a = new GridLayoutManager(spanCount, 2);
        RecyclerView list = (RecyclerView) this.

                _$_findCachedViewById(recyclerView)

                ;
        list.setLayoutManager((RecyclerView.h) ((GridLayoutManager) manager.a));
        Context context =  (Context) this;
        SharedPreferences adsPrefs =
                context.

                        getSharedPreferences("ads", 0);
        a.d.b.c.a(adsPrefs, "getSharedPreferences(\"ads\", Context.MODE_PRIVATE)");
        sharedPrefs = adsPrefs;
        // The span lookup is installed only when the "ads" preference is true; it defaults to
        // false.
        ads = sharedPrefs.getBoolean("ads", false);
        if(ads)
        {
            ((GridLayoutManager) manager.a).a((GridLayoutManager.c) (new GridLayoutManager.c() {
                // Type 0 fills one of the two columns and type 1 fills the whole row; any other
                // type returns -1.
                public int a(int position) {
                    int spanSize;
                    // view type 1 takes the whole row
                    switch(((RecyclerView) DpListActivity.this._$_findCachedViewById(recyclerView)).getAdapter().a(position)) {
                        case 0:
                            spanSize = 1;
                            break;
                        case 1:
                            spanSize = ((GridLayoutManager) manager.a).b();
                            break;
                        default:
                            spanSize = -1;
                    }

                    return spanSize;
                }
            }));
        }

        // Loading starts only after the layout manager and span lookup are set, so the first
        // adapter is laid out with them.
        loadSheet(mainJsonstrig);

    }

    public boolean onOptionsItemSelected
            (MenuItem item) {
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


    public DpListActivity() {
    }
}
