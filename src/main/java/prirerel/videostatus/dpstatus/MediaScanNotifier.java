/*
 * Asks the platform media scanner to index one file. The constructor connects,
 * onMediaScannerConnected scans the file's absolute path, and onScanCompleted disconnects.
 */
package prirerel.videostatus.dpstatus;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {

    private File file;
    private MediaScannerConnection scanner;

    public MediaScanNotifier(final Context context, final File file) {
        this.file = file;
        this.scanner = new MediaScannerConnection(context, this);
        this.scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type makes the scanner infer the type from the file extension.
        this.scanner.scanFile(this.file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        this.scanner.disconnect();
    }

}
