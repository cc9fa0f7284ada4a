/*
 * Shows a saved list of clips, either the viewing history or the favourites, chosen by the boolean
 * "history" extra. onCreate starts loading an interstitial ad. It then parses the "ListContent"
 * extra and passes its "data" array, the ad and the key "history" or "likes" to VideoListAdapter.
 * If the extra is not valid JSON or lacks "data", the exception is printed and the list is left
 * without an adapter.
 */
package prirerel.videostatus.dpstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the seen (history true) or liked videos handed over in ListContent ({"data": [...]}, newest
 * first); the adapter's delete button edits "History" or "Likes" to match.
 */
public final class VideoMainListSet extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;

    public void onBackPressed() {
        finish();
        overridePendingTransition(R.xml.nathing, R.xml.exit);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_videos);
        overridePendingTransition(R.xml.backanim, R.xml.nathing);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarmain));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // Defaults to false, so a missing extra shows Favourites.
        boolean history = intent.getBooleanExtra("history", false);
        getSupportActionBar().setTitle(history ? "History" : "Favourites");

        // The ad starts loading here and goes to the adapter whether or not loading has finished.
        mInterstitialAd = new InterstitialAd(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_ads));
        mInterstitialAd.loadAd(adRequest);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        try {
            JSONArray data = new JSONObject(intent.getStringExtra("ListContent")).getJSONArray("data");
            // The adapter key is lower case ("history" or "likes") and follows the same flag as
            // the title.
            recyclerView.setAdapter(new VideoListAdapter(data, mInterstitialAd, history ? "history" : "likes"));
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Only the home (up arrow) item is handled here; every other id falls through to the
     * superclass.
     */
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
