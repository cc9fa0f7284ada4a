/*
 * Base screen for a list built from one remote sheet. onCreate reads the sheet id from the extra
 * named by the subclass's sheetExtra(), sets the title from "namestate" and a vertical layout
 * manager, and then calls loadSheet. loadSheet fetches SHEET_URL plus the id with Volley. When the
 * JSON has "Sheet1", it starts loading an interstitial ad and passes the rows and the ad to the
 * subclass's adapter(). Every outcome (success, no data, bad JSON or a network error) hides and
 * stops the loader.
 */
package prirerel.videostatus.dpstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.leo.simplearcloader.SimpleArcLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that loads one category's sheet by id (the extra named by sheetExtra()) and lists its
 * "Sheet1" rows with the adapter that adapter() makes; VideoListMain and TextDisplay are its two
 * kinds.
 */
public abstract class SheetListActivity extends AppCompatActivity {
    /**
     * Created anew on each successful load and handed to the adapter while its ad may still be
     * loading.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Sheet id from the intent; loadSheet appends it to SHEET_URL, so it must be set before
     * loadSheet runs.
     */
    public String sheetid;

    /**
     * Name of the intent extra that holds the sheet id, e.g. "video_sheetid" or "text_sheetid" in
     * the two subclasses.
     */
    protected abstract String sheetExtra();

    /**
     * Builds the list adapter from the "Sheet1" rows; it is called on the main thread from the
     * Volley response.
     */
    protected abstract RecyclerView.Adapter adapter(JSONArray sheet, InterstitialAd interstitialAd);

    public final void loadSheet() {
        final SimpleArcLoader loader = (SimpleArcLoader) findViewById(R.id.loader);
        loader.setVisibility(View.VISIBLE);
        String url = Constants.SHEET_URL + sheetid;
        // A new request queue is made for each load, and whichever callback answers stops it,
        // since it carries only this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // A null body makes this a plain GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                requestQueue.stop();
                try {
                    // A response without "Sheet1" counts as an empty result, not as an error.
                    if (response.has("Sheet1")) {
                        mInterstitialAd = new InterstitialAd(SheetListActivity.this);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mInterstitialAd.setAdUnitId(getString(R.string.interstial_ads));
                        mInterstitialAd.loadAd(adRequest);
                        JSONArray sheet = response.getJSONArray("Sheet1");
                        ((RecyclerView) findViewById(R.id.recyclerView))
                                .setAdapter(adapter(sheet, mInterstitialAd));
                        // The loader is hidden only after the adapter is in place.
                        loader.setVisibility(View.GONE);
                        loader.stop();
                    } else {
                        loader.setVisibility(View.GONE);
                        loader.stop();
                        org.a.a.a_2.a(SheetListActivity.this, "No Result Found");
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    loader.setVisibility(View.GONE);
                    loader.stop();
                    org.a.a.a_2.a(SheetListActivity.this, "Server Data Error");
                }
            }
        }, new Response.ErrorListener() {
            // Volley routes both connection failures and non-2xx replies here; the loader is
            // hidden the same way as on success.
            public void onErrorResponse(VolleyError volleyError) {
                requestQueue.stop();
                loader.setVisibility(View.GONE);
                loader.stop();
                org.a.a.a_2.a(SheetListActivity.this, String.valueOf(volleyError.getMessage()));
            }
        });
        // Caching is off, so each load fetches the sheet fresh from the server.
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
    }

    public void onBackPressed() {
        finish();
        overridePendingTransition(R.xml.nathing, R.xml.exit);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_list);
        overridePendingTransition(R.xml.backanim, R.xml.nathing);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarmain));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        sheetid = intent.getStringExtra(sheetExtra());
        getSupportActionBar().setTitle(intent.getStringExtra("namestate"));
        ((RecyclerView) findViewById(R.id.recyclerView))
                .setLayoutManager(new LinearLayoutManager(this));
        // Runs only after sheetid and the layout manager have been set.
        loadSheet();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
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
}
