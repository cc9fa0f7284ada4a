/*
 * Plays a local video file. onCreate uses the "Name" extra as both the toolbar title and the
 * caption, anchors a MediaController to the VideoView, sets the path from "videoid" and starts
 * playback. Back and the toolbar's up arrow both end the screen with the same exit transition.
 */
package prirerel.videostatus.dpstatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays one downloaded video file (path in "videoid") with media controls, its file name as title.
 */
public final class DownloadVideoView extends AppCompatActivity {

    /**
     * Back ends the screen with the same exit animation pair that onOptionsItemSelected plays for
     * the up arrow.
     */
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.xml.nathing, R.xml.exit);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video_view);
        // The entry animation runs right after the layout is set and pairs with the exit
        // transitions used when leaving.
        overridePendingTransition(R.xml.backanim, R.xml.nathing);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarmain));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        String name = intent.getStringExtra("Name");
        getSupportActionBar().setTitle(name);
        ((TextView) findViewById(R.id.video_title)).setText(name);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setId(R.id.media_controller);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(intent.getStringExtra("videoid"));
        // start() comes right after the path is set, and VideoView begins playing once the file is
        // prepared.
        videoView.start();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only the home (up arrow) item is handled here; any other id goes to the superclass, and
        // its answer is returned.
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
