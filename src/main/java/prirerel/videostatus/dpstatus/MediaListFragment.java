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
public final class MediaListFragment extends android.support.v4.app.Fragment {
    public View rootView;
    public JSONArray MainJson;
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.activity_image_main, viewGroup, false);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…e_main, container, false)");
        this.rootView = inflate;
        super.onCreate(bundle);
        View view = this.rootView;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rootView");
        }
        ((RecyclerView) view.findViewById(ResourceIds.ViewIds.recyclerView)).setLayoutManager(new GridLayoutManager(this.rootView.getContext(), 2));
        if (getArguments() != null) {
            String string = getArguments().getString("type");
            String string2 = getArguments().getString("data");
            try {
                // Malformed "data" is not caught here; it is rethrown unchecked and fails the view
                // creation.
                MainJson = new JSONArray(string2);
            } catch (JSONException e) {
                throw rethrowUnchecked(e);
            }
            // The type match is exact and case-sensitive. Any value other than "Dp", "Video" or
            // "Text" leaves the list with no adapter, so it shows nothing.
            if (kotlin.jvm.internal.Intrinsics.areEqual(string, "Dp")) {
                View view2 = this.rootView;
                if (view2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rootView");
                }
                RecyclerView recyclerView = (RecyclerView) view2.findViewById(ResourceIds.ViewIds.recyclerView);
                JSONArray jSONArray = this.MainJson;
                if (jSONArray == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("MainJson");
                }
                recyclerView.setAdapter(new ImageListAdapter(jSONArray));
            }
            if (kotlin.jvm.internal.Intrinsics.areEqual(string, "Video")) {
                View view3 = this.rootView;
                if (view3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rootView");
                }
                RecyclerView recyclerView2 = (RecyclerView) view3.findViewById(ResourceIds.ViewIds.recyclerView);
                JSONArray jSONArray2 = this.MainJson;
                if (jSONArray2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("MainJson");
                }
                recyclerView2.setAdapter(new VideoCategoryAdapter(jSONArray2));
            }
            if (kotlin.jvm.internal.Intrinsics.areEqual(string, "Text")) {
                View view4 = this.rootView;
                if (view4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rootView");
                }
                RecyclerView recyclerView3 = (RecyclerView) view4.findViewById(ResourceIds.ViewIds.recyclerView);
                JSONArray jSONArray3 = this.MainJson;
                if (jSONArray3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("MainJson");
                }
                recyclerView3.setAdapter(new TextListAdapter(jSONArray3));
            }
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views here keeps later lookups from returning views of the destroyed
        // layout.
        clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
