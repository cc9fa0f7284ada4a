package prirerel.videostatus.dpstatus;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;

/**
 * Screen that loads one video category's sheet by id and lists its clips (rows with name, id,
 * start_time, end_time); a row opens MainVideoView.
 */
public final class VideoListMain extends SheetListActivity {
    /**
     * Video categories send their sheet id under this extra name.
     */
    protected String sheetExtra() {
        return "video_sheetid";
    }

    /**
     * The rows are shown with SearchAdapter.
     */
    protected RecyclerView.Adapter adapter(JSONArray sheet, InterstitialAd interstitialAd) {
        return new SearchAdapter(sheet, interstitialAd);
    }
}
