package prirerel.videostatus.dpstatus;

import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;

/**
 * Screen that loads one text category's sheet by id and lists its messages (rows with msg); a row
 * opens FullMsgDisplay.
 */
public final class TextDisplay extends SheetListActivity {
    /**
     * Text categories send their sheet id under this extra, and VideoListMain uses
     * "video_sheetid".
     */
    protected String sheetExtra() {
        return "text_sheetid";
    }

    protected RecyclerView.Adapter adapter(JSONArray sheet, InterstitialAd interstitialAd) {
        return new MessageAdapter(sheet, interstitialAd);
    }
}
