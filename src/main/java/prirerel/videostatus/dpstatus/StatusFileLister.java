/*
 * Scans one fixed folder at the external storage root, without descending into subfolders, keeping
 * only non-empty files whose extension is exactly "mp4" or "jpg". Each of the three methods reads
 * the folder again on every call and returns a new collection. getVideoIdsJson also derives an id
 * from each video name. If the folder is missing or cannot be listed, listFiles returns null and
 * each method returns an empty result.
 */
package prirerel.videostatus.dpstatus;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatusFileLister {
    public final JSONArray getVideoIdsJson() throws JSONException {
        JSONArray allData = new JSONArray();

        String path = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path + "/DpStatusSharit/");
        ArrayList<File> files = new ArrayList<>();
        File[] listFile = directory.listFiles();
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                File item = listFile[i];
                // The extension is the text after the last dot and is compared case-sensitively,
                // so "clip.MP4" is skipped.
                if (item.length() > 0 && kotlin.jvm.internal.Intrinsics.areEqual(kotlin.io.FilesKt.getExtension(item), "mp4")) {
                    files.add(item);
                    JSONObject listData = new JSONObject();
                    // Example: "clip $ 42.mp4" splits on " $ " into ["clip", "42.mp4"], and
                    // removing ".mp4" from part two gives Id "42". A name without the separator
                    // yields one part and adds no entry. With more separators, only part two is
                    // used.
                    List<String> videoId = kotlin.text.StringsKt.split(item.getName(), new String[]{" $ "}, false, 0);
                    if (videoId.size() > 1) {
                        listData.put("Id", kotlin.text.StringsKt.replace(videoId.get(1), ".mp4", "", false));
                        allData.put(listData);
                    }
                }
            }
        }
        return allData;
    }

    public final ArrayList<File> getVideoFiles() {


        String path = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path + "/DpStatusSharit/");
        ArrayList<File> videoList = new ArrayList<>();

        if (directory.exists()) {
            File[] listFile = directory.listFiles();
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    File item = listFile[i];
                    // Zero-length files are left out, as are names whose extension differs in
                    // case, such as "a.Mp4".
                    if (item.length() > 0 && kotlin.jvm.internal.Intrinsics.areEqual(kotlin.io.FilesKt.getExtension(item), "mp4")) {
                        videoList.add(item);
                    }

                }
            }
        }

        return videoList;
    }

    public final ArrayList<File> getImageFiles() {


        String path = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path + "/DpStatusSharit/");
        ArrayList<File> ImgList = new ArrayList<File>();

        if (directory.exists()) {
            File[] listFile = directory.listFiles();
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    File item = listFile[i];
                    // Only "jpg" matches exactly, so "jpeg" and "JPG" files are not listed.
                    if (item.length() > 0 && kotlin.jvm.internal.Intrinsics.areEqual(kotlin.io.FilesKt.getExtension(item), "jpg")) {
                        ImgList.add(item);
                    }

                }
            }
        }

        return ImgList;
    }
}
