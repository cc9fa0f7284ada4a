// Stand-in for LinearLayoutManager of the Android support library (android.support.v7.widget):
// a RecyclerView's items one under another.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    @Override
    void addItemViews(LinearLayout container, List<RecyclerView.ViewHolder> holders) {
        for (RecyclerView.ViewHolder holder : holders) {
            container.addView(holder.itemView);
        }
    }
}
