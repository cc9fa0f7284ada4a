// Stand-in for GridLayoutManager of the Android support library (android.support.v7.widget): a
// RecyclerView's items in rows of spanCount equal columns, each item taking as many columns as
// its SpanSizeLookup says (1 by default); an item that does not fit in what is left of a row
// starts the next row.
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Has only a vertical form, built as nested horizontal LinearLayouts; the support class also takes
 * a horizontal orientation and lays out and recycles the views itself.
 */
public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // No check on spanCount here; the support class throws IllegalArgumentException for a span
        // count below 1.
        mSpanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    void addItemViews(LinearLayout container, List<RecyclerView.ViewHolder> holders) {
        LinearLayout row = null;
        int used = 0;
        for (int position = 0; position < holders.size(); position++) {
            int span = mSpanSizeLookup.getSpanSize(position);
            if (span > mSpanCount) {
                throw new IllegalArgumentException("Item at position " + position + " requires " + span
                        + " spans but GridLayoutManager has only " + mSpanCount + " spans.");
            }
            if (row == null || used + span > mSpanCount) {
                row = new LinearLayout(container.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(mSpanCount);
                container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                used = 0;
            }
            ViewGroup.LayoutParams params = holders.get(position).itemView.getLayoutParams();
            LinearLayout.LayoutParams cell;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                cell = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
            } else if (params != null) {
                cell = new LinearLayout.LayoutParams(params);
            } else {
                cell = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            cell.width = 0;
            cell.weight = span;
            row.addView(holders.get(position).itemView, cell);
            used += span;
        }
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
