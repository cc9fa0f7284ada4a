/*
 * Displays a remote picture from the "image" extra, with "imagethum" loaded as a quick preview,
 * and lets the user save or share it. saveImage asks Glide for the full bitmap and, in the async
 * callback, writes a JPEG, records it in savedFile and hands it to MediaScanNotifier; shareImage
 * then offers that file through a chooser. savedFile is the only state the two buttons share: once
 * it is set, share reuses that file instead of saving again.
 */
package prirerel.videostatus.dpstatus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows one picture (its thumbnail first); the download button saves it as a .jpg into
 * DpStatusSharit/ on external storage, the share button shares the saved file.
 */
public final class DpImageShare extends AppCompatActivity {
    /**
     * Address of the full picture from the "image" extra; saveImage loads it again rather than
     * reading what the view already shows.
     */
    public String image;
    /**
     * Last file written by saveImage on this screen; it is null until a save succeeds.
     */
    private File savedFile;

    /**
     * Fetches the picture, writes it as DpStatusSharit/<time>.jpg, tells the media scanner and
     * then shares the file when share is true.
     */
    public final void saveImage(final boolean share) {
        // Glide delivers the bitmap asynchronously, so the file is written, and sharing starts,
        // only inside onResourceReady.
        Glide.with((Context) this).load(image).asBitmap().into(new SimpleTarget<Bitmap>() {
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                File directory = new File(Environment.getExternalStorageDirectory().toString() + "/DpStatusSharit/");
                // Creates the folder when it is absent; if it cannot be made, opening the stream
                // below throws IOException and the catch reports it.
                directory.mkdirs();
                // The name is the current time in milliseconds, e.g. 1500000000000.jpg, so each
                // save makes a new file rather than overwriting an old one.
                File file = new File(directory, System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // 100 is the top of JPEG's 0 to 100 quality scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // savedFile is set only after the stream has closed without error, so a failed
                    // write never becomes the file that gets shared.
                    savedFile = file;
                    new MediaScanNotifier(DpImageShare.this, file);
                    org.a.a.a_2.a(DpImageShare.this, "Image Saved");
                    if (share) {
                        shareImage(file);
                    }
                } catch (IOException e) {
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than passing null on.
                    org.a.a.a_2.a(DpImageShare.this, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public final void shareImage(File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    public void onBackPressed() {
        finish();
        overridePendingTransition(R.xml.nathing, R.xml.exit);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_image_share);
        overridePendingTransition(R.xml.backanim, R.xml.nathing);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarmain));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        image = intent.getStringExtra("image");
        Glide.with((Context) this).load(image)
                .thumbnail(Glide.with((Context) this).load(intent.getStringExtra("imagethum")))
                .into((ImageView) findViewById(R.id.post_image_view));

        // Download always writes a new file, even when one was already saved on this screen, and
        // that new file replaces savedFile.
        findViewById(R.id.ImageDownload).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveImage(false);
            }
        });

        // A picture already saved on this screen is shared as it is; otherwise it is saved first.
        findViewById(R.id.ImageShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (savedFile != null) {
                    shareImage(savedFile);
                } else {
                    saveImage(true);
                }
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
