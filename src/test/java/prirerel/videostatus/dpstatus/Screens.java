package prirerel.videostatus.dpstatus;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toolbar;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the screen tests share: MainActivity started as Splash starts it, views on screen, the search box. */
final class Screens {
    private Screens() {
    }

    /**
     * The same file the server answers for the categories address.
     */
    static String sampleCategories() throws IOException {
        return new String(Files.readAllBytes(new File(SampleSheets.DATA, "categories.json").toPath()), UTF_8);
    }

    /** MainActivity from the intent Splash builds (category, update and, for "1", msg). */
    static MainActivity home(String categories, String update, String msg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("update", update);
        intent.putExtra("category", categories);
        // "msg" is left out when null, as Splash sends it only with update "1".
        if (msg != null) {
            intent.putExtra("msg", msg);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The views with this id that are shown (hidden pages and views left out), in order. */
    static List<View> shown(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // An invisible or gone view hides its whole subtree, which is how the pages the pager
        // hides are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // search() passes View.NO_ID to match the views that have no id.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Opens the toolbar's search box through its menu item, types the query and submits it. */
    static void search(Activity activity, String query) {
        Toolbar toolbar = activity.findViewById(R.id.toolbarmain);
        // Running the menu item expands the search box on the toolbar.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        List<EditText> box = new ArrayList<>();
        // The box is the first visible EditText without an id under search_view.
        for (View view : shown(activity.findViewById(R.id.search_view), View.NO_ID)) {
            if (view instanceof EditText) {
                box.add((EditText) view);
            }
        }
        // If none is found, get(0) throws IndexOutOfBoundsException.
        box.get(0).setText(query);
        // IME_ACTION_SEARCH submits the query as the keyboard's search key would.
        box.get(0).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
