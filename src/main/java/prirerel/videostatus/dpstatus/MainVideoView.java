package prirerel.videostatus.dpstatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays one clip on the video site's embed page, from start to end when both are given. Opening it
 * adds the clip to "History", the like button adds it to "Likes" (both in prefs file "History").
 */
public final class MainVideoView extends AppCompatActivity {
    public String videoid;
    public String title;
    public String categoryId;
    public SharedPreferences historyPrefs;

    /**
     * Appends {VideoUrl, VideoTitle, CategoryId} to the array under key; the placeholder
     * [{'no':'no'}] (first object without "VideoUrl") is replaced rather than kept.
     */
    public final void addEntry(String key) {
        try {
            // A missing key reads as the placeholder, whose first object has no "VideoUrl".
            JSONArray list = new JSONArray(historyPrefs.getString(key, "[{'no':'no'}]"));
            // An empty array or the placeholder starts a fresh list, so a real entry never follows
            // {'no':'no'}.
            if (list.length() == 0 || !list.getJSONObject(0).has("VideoUrl")) {
                list = new JSONArray();
            }
            JSONObject entry = new JSONObject();
            entry.put("VideoUrl", videoid);
            entry.put("VideoTitle", title);
            entry.put("CategoryId", categoryId);
            // New entries go at the end with no duplicate check, so opening the same clip again
            // adds it again.
            list.put(entry);
            SharedPreferences.Editor editor = historyPrefs.edit();
            editor.putString(key, list.toString());
            // commit writes synchronously, so the list is stored before this method returns.
            editor.commit();
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    public void onBackPressed() {
        finish();
        overridePendingTransition(R.xml.nathing, R.xml.exit);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_video_view);
        overridePendingTransition(R.xml.backanim, R.xml.nathing);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarmain));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        videoid = intent.getStringExtra("videoid");
        title = intent.getStringExtra("Title");
        // The push message sends no category; an empty one keeps the key that VideoListAdapter
        // reads.
        categoryId = intent.getStringExtra("catrgory_id");
        if (categoryId == null) {
            categoryId = "";
        }
        getSupportActionBar().setTitle(title);

        String start = intent.getStringExtra("start");
        String endt = intent.getStringExtra("endt");
        // For example, videoid abc with start 10 and endt 20 gives
        // .../embed/abc?start=10&end=20&autoplay=1. Unless both are present, only autoplay is set.
        String url = "https://www.youtube.com/embed/" + videoid + "?autoplay=1";
        if (start != null && endt != null) {
            url = "https://www.youtube.com/embed/" + videoid + "?start=" + start + "&end=" + endt + "&autoplay=1";
        }
        WebView webView = (WebView) findViewById(R.id.youtubevideo);
        // The embed page's player needs JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        // The one prefs file "History" holds both the "History" and the "Likes" keys.
        historyPrefs = getSharedPreferences("History", Context.MODE_PRIVATE);
        // Every run of onCreate records the clip in History.
        addEntry("History");

        findViewById(R.id.fevrate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addEntry("Likes");
                org.a.a.a_2.a(MainVideoView.this, "Added to Favourites");
            }
        });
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
