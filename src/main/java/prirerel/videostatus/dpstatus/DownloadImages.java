/*
 * Lists downloaded image files in a RecyclerView, and offers share, rate, delete-all and up
 * actions from the toolbar menu. onCreate takes the files from StatusFileLister.getImageFiles and
 * copies them in reverse order into mainFilesList. It then gives that same list object to
 * DownloadImageAdapter. Delete-all later deletes every file in that list, empties it in place and
 * notifies the adapter. When there are no files, only a toast is shown and mainFilesList stays
 * null. View lookups go through findCachedView.
 */
package prirerel.videostatus.dpstatus;

import kotlin.jvm.internal.Intrinsics;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class DownloadImages extends AppCompatActivity {

    /**
     * Holds the lister's result in the lister's own order; mainFilesList holds the reversed copy.
     */
    public ArrayList<File> files;
    /**
     * Maps view id to view. It is created on first use.
     */
    private HashMap viewCache;

    /**
     * A null from findViewById is stored too. Because get then returns null, that id is looked up
     * again on the next call until a view is found.
     */
    public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    /**
     * Null until onCreate finds at least one file.
     */
    public ArrayList<File> mainFilesList;

    /**
     * Throws UninitializedPropertyAccessException when no files were found and the list was never
     * created.
     */
    public final ArrayList<File> getMainFilesList() {
        ArrayList list = this.mainFilesList;
        if(this.mainFilesList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("MainFilesLIst");
        }

        return list;
    }

    public void onBackPressed() {
        this.finish();
        // Plays the nathing animation for the incoming activity and exit for this one; the up
        // button uses the same pair.
        this.overridePendingTransition(R.xml.nathing, R.xml.exit);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_download_images);
        // Entry transition; it pairs with the one played on back and up.
        this.overridePendingTransition(R.xml.backanim, R.xml.nathing);
        // The layout must contain a Toolbar with this id. After setSupportActionBar,
        // getSupportActionBar should be non-null; if it is null, throwNpe throws
        // NullPointerException.
        this.setSupportActionBar((Toolbar)this.findCachedView(ResourceIds.ViewIds.toolbarmain));
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar == null) {
            Intrinsics.throwNpe();
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = this.getSupportActionBar();
        if(actionBar == null) {
            Intrinsics.throwNpe();
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = this.getSupportActionBar();
        if(actionBar == null) {
            Intrinsics.throwNpe();
        }

        actionBar.setTitle("Downloaded Images");
        StatusFileLister lister = new StatusFileLister();
        // If getImageFiles returns null, the check below throws
        // UninitializedPropertyAccessException. An empty list takes the toast branch.
        this.files = lister.getImageFiles();
        ArrayList list = this.files;
        if(this.files == null) {
            Intrinsics.throwUninitializedPropertyAccessException("files");
        }

        if(!list.isEmpty()) {
            list = this.files;
            if(this.files == null) {
                Intrinsics.throwUninitializedPropertyAccessException("files");
            }

            // Reverse copy: for files [a, b, c], i = 2 and mainFilesList becomes [c, b, a].
            int i = list.size() - 1;
            this.mainFilesList = new ArrayList();

            for(int index = i; index >= 0; --index) {
                list = this.mainFilesList;
                if(this.mainFilesList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("MainFilesLIst");
                }

                ArrayList filesList = this.files;
                if(this.files == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("files");
                }

                list.add(filesList.get(index));
            }

            RecyclerView recyclerView = (RecyclerView)this.findCachedView(ResourceIds.ViewIds.recyclerView);
            // Vertical list layout, set before the adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView = (RecyclerView)this.findCachedView(ResourceIds.ViewIds.recyclerView);
            list = this.mainFilesList;
            if(this.mainFilesList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("MainFilesLIst");
            }

            // The adapter gets the mainFilesList object itself, which is what lets delete-all
            // clear it in place.
            recyclerView.setAdapter(new DownloadImageAdapter(list));
        } else {
            // The RecyclerView gets no adapter on this path, and the delete-all handler checks for
            // the null list this leaves.
            org.a.a.a_2.a(this, "No File Downloaded");
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        MenuInflater inflater = this.getMenuInflater();
        // Uses the same menu resource as DownloadVideos; the cases below switch on its item ids.
        inflater.inflate(R.menu.muni_history, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        boolean handled;
        switch(item.getItemId()) {
        case R.id.share:
            // Shares this app's store URL as text; for a package x.y the text ends in
            // details?id=x.y.
            String pkg = this.getPackageName();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + pkg);
            intent.setType("text/*");
            this.startActivity(intent);
            handled = true;
            break;
        case R.id.rate:
            try {
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())));
            } catch (ActivityNotFoundException e) {
                this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }

            handled = true;
            break;
        // Nothing happens until the user confirms; only the Yes button deletes.
        case R.id.deleteall:
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    switch(which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // With no files downloaded there is no list and no adapter: nothing to delete.
                        if (DownloadImages.this.mainFilesList == null) {
                            break;
                        }
                        // Deletes each listed path. The list is then emptied whatever each delete
                        // returned.
                        for(int i = 0; i < DownloadImages.this.getMainFilesList().size(); ++i) {
                            (new File(DownloadImages.this.getMainFilesList().get(i).toString())).delete();
                        }

                        // Calling removeAll with the list itself leaves it empty, like clear().
                        // notifyDataSetChanged then redraws the adapter over the empty list.
                        DownloadImages.this.getMainFilesList().removeAll(DownloadImages.this.getMainFilesList());
                        ((RecyclerView)DownloadImages.this.findCachedView(ResourceIds.ViewIds.recyclerView)).getAdapter().notifyDataSetChanged();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                    default:
                    }

                }
            };
            (new AlertDialog.Builder(this)).setMessage("Are you sure?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
            handled = true;
            break;
        // The toolbar up arrow closes with the same transition as back.
        case android.R.id.home:
            this.finish();
            this.overridePendingTransition(R.xml.nathing, R.xml.exit);
            handled = true;
            break;
        default:
            // Other ids fall back to AppCompat's default handling.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
