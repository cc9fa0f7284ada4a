/*
 * Fills a two-column grid with rows from a JSON array passed in the fragment arguments, choosing
 * the row adapter by the "type" argument. onCreateView parses the "data" string into MainJson. It
 * then attaches ImageListAdapter for "Dp", VideoCategoryAdapter for "Video" or TextListAdapter for
 * "Text"; any other type leaves the grid without an adapter. A malformed data string escapes
 * onCreateView as the original JSONException via rethrowUnchecked. onDestroyView empties viewCache
 * when it is set.
 */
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

public final class MediaListFragment extends android.support.v4.app.Fragment {
    public View rootView;
    /**
     * Assigned only when the fragment has arguments and the data string parses; otherwise it stays
     * null.
     */
    public JSONArray MainJson;
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fails immediately with an exception if the inflater is null.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment's host adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.activity_image_main, container, false);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…e_main, container, false)");
        this.rootView = inflate;
        super.onCreate(savedInstanceState);
        View view = this.rootView;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rootView");
        }
        ((RecyclerView) view.findViewById(ResourceIds.ViewIds.recyclerView)).setLayoutManager(new GridLayoutManager(this.rootView.getContext(), 2));
        // Without arguments the grid keeps its layout manager but gets no adapter, and MainJson
        // stays null.
        if (getArguments() != null) {
            String type = getArguments().getString("type");
            String data = getArguments().getString("data");
            try {
                // A string that is not a JSON array throws JSONException here.
                MainJson = new JSONArray(data);
            } catch (JSONException e) {
                // rethrowUnchecked never returns; the throw statement only lets the compiler treat
                // this branch as ending.
                throw rethrowUnchecked(e);
            }
            // The equality check accepts null, so a missing "type" matches none of the three
            // branches. The three strings differ, so at most one adapter is ever set.
            if (kotlin.jvm.internal.Intrinsics.areEqual(type, "Dp")) {
                View root = this.rootView;
                if (root == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rootView");
                }
                RecyclerView recyclerView = (RecyclerView) root.findViewById(ResourceIds.ViewIds.recyclerView);
                JSONArray rows = this.MainJson;
                if (rows == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("MainJson");
                }
                recyclerView.setAdapter(new ImageListAdapter(rows));
            }
            if (kotlin.jvm.internal.Intrinsics.areEqual(type, "Video")) {
                View root = this.rootView;
                if (root == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rootView");
                }
                RecyclerView recyclerView = (RecyclerView) root.findViewById(ResourceIds.ViewIds.recyclerView);
                JSONArray rows = this.MainJson;
                if (rows == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("MainJson");
                }
                recyclerView.setAdapter(new VideoCategoryAdapter(rows));
            }
            if (kotlin.jvm.internal.Intrinsics.areEqual(type, "Text")) {
                View root = this.rootView;
                if (root == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rootView");
                }
                RecyclerView recyclerView = (RecyclerView) root.findViewById(ResourceIds.ViewIds.recyclerView);
                JSONArray rows = this.MainJson;
                if (rows == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("MainJson");
                }
                recyclerView.setAdapter(new TextListAdapter(rows));
            }
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Does nothing while viewCache is null.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased and never checked at run time, so the original checked exception
        // propagates unchanged even though the method declares none.
        throw (T) thrown;
    }
}
