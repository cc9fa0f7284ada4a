package prirerel.videostatus.dpstatus;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows one JSON array as a two-column grid, choosing the adapter from the "type" argument.
 */
public final class MediaListFragment extends android.support.v4.a.i {
    public View rootView;
    public JSONArray MainJson;
    private HashMap _$_findViewCache;

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        a.d.b.c.b(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.activity_image_main, viewGroup, false);
        a.d.b.c.a(inflate, "inflater.inflate(R.layou…e_main, container, false)");
        this.rootView = inflate;
        super.a(bundle);
        View view = this.rootView;
        if (view == null) {
            a.d.b.c.b("rootView");
        }
        ((RecyclerView) view.findViewById(ResourceIds.ViewIds.recyclerView)).setLayoutManager(new GridLayoutManager(this.rootView.getContext(), 2));
        if (h() != null) {
            String string = h().getString("type");
            String string2 = h().getString("data");
            try {
                // Malformed "data" is not caught here; it is rethrown unchecked and fails the view
                // creation.
                MainJson = new JSONArray(string2);
            } catch (JSONException e) {
                throw rethrowUnchecked(e);
            }
            // The type match is exact and case-sensitive. Any value other than "Dp", "Video" or
            // "Text" leaves the list with no adapter, so it shows nothing.
            if (a.d.b.c.a((Object) string, (Object) "Dp")) {
                View view2 = this.rootView;
                if (view2 == null) {
                    a.d.b.c.b("rootView");
                }
                RecyclerView recyclerView = (RecyclerView) view2.findViewById(ResourceIds.ViewIds.recyclerView);
                JSONArray jSONArray = this.MainJson;
                if (jSONArray == null) {
                    a.d.b.c.b("MainJson");
                }
                recyclerView.setAdapter(new DpAdapter(jSONArray));
            }
            if (a.d.b.c.a((Object) string, (Object) "Video")) {
                View view3 = this.rootView;
                if (view3 == null) {
                    a.d.b.c.b("rootView");
                }
                RecyclerView recyclerView2 = (RecyclerView) view3.findViewById(ResourceIds.ViewIds.recyclerView);
                JSONArray jSONArray2 = this.MainJson;
                if (jSONArray2 == null) {
                    a.d.b.c.b("MainJson");
                }
                recyclerView2.setAdapter(new VideoAdapter(jSONArray2));
            }
            if (a.d.b.c.a((Object) string, (Object) "Text")) {
                View view4 = this.rootView;
                if (view4 == null) {
                    a.d.b.c.b("rootView");
                }
                RecyclerView recyclerView3 = (RecyclerView) view4.findViewById(ResourceIds.ViewIds.recyclerView);
                JSONArray jSONArray3 = this.MainJson;
                if (jSONArray3 == null) {
                    a.d.b.c.b("MainJson");
                }
                recyclerView3.setAdapter(new TextAdapter(jSONArray3));
            }
        }
        return this.rootView;
    }

    @Override
    public void f() {
        super.f();
        // Dropping cached views here keeps later lookups from returning views of the destroyed
        // layout.
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
