// Stand-in for RecyclerView of the Android support library (android.support.v7.widget): a
// scrolling list that, whenever its adapter or layout manager is set or the adapter's data
// changes, creates and binds one holder per item and lays their views out as its LayoutManager
// says (a list, or a grid). Holders are not recycled; the views it takes away are reported to
// the adapter's onViewDetachedFromWindow.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final LinearLayout mItems;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private Adapter mAdapter;
    private LayoutManager mLayout;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        addView(mItems, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        takeItemsAway();
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        takeItemsAway();
        if (mAdapter == null || mLayout == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        // Binds every item at once, unlike RecyclerView, which creates holders only for items on
        // screen and reuses them.
        for (int position = 0; position < count; position++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(position));
            mAdapter.onBindViewHolder(holder, position);
            mHolders.add(holder);
        }
        mLayout.addItemViews(mItems, mHolders);
    }

    @SuppressWarnings("unchecked")
    private void takeItemsAway() {
        mItems.removeAllViews();
        for (ViewHolder holder : mHolders) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
        mHolders.clear();
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** The holder's view was taken out of the list. */
        public void onViewDetachedFromWindow(VH holder) {
        }

        /** Every RecyclerView showing this adapter builds its items anew. */
        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(mRecyclerViews)) {
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        /** Puts the holders' views, in order, into the vertical container. */
        abstract void addItemViews(LinearLayout container, List<ViewHolder> holders);
    }
}
