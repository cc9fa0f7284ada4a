// Stand-in for BottomNavigationView of the Android design support library
// (android.support.design.widget): a row of the items of the menu its layout names with
// app:menu; tapping an item, or setSelectedItemId, tells the OnNavigationItemSelectedListener and
// marks that item selected when the listener answers true. In shifting mode (on by default when
// there are more than three items) only the selected item shows its label.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final Menu mMenu;
    private final int mSelectedTextColor;
    private final int mItemTextColor;
    private OnNavigationItemSelectedListener mListener;
    private int mSelectedItemId;
    private boolean mShiftingMode;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray colors = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary,
                android.R.attr.textColorSecondary});
        mSelectedTextColor = colors.getColor(0, 0xFF000000);
        mItemTextColor = colors.getColor(1, 0xFF757575);
        colors.recycle();
        mMenu = new PopupMenu(context, this).getMenu();
        int menuRes = attrs.getAttributeResourceValue(RES_AUTO, "menu", 0);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, mMenu);
        }
        for (int i = 0; i < mMenu.size(); i++) {
            final MenuItem item = mMenu.getItem(i);
            // Each item is a bare TextView with the title as text and no icon, unlike the library,
            // whose item views also show the menu item's icon.
            TextView itemView = new TextView(context);
            itemView.setId(item.getItemId());
            itemView.setGravity(Gravity.CENTER);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(item);
                }
            });
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (mMenu.size() > 0) {
            mSelectedItemId = mMenu.getItem(0).getItemId();
        }
        mShiftingMode = mMenu.size() > 3;
        updateItemViews();
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    public void setSelectedItemId(int itemId) {
        MenuItem item = mMenu.findItem(itemId);
        if (item != null) {
            selectItem(item);
        }
    }

    public void setShiftingMode(boolean shiftingMode) {
        mShiftingMode = shiftingMode;
        updateItemViews();
    }

    private void selectItem(MenuItem item) {
        if (mListener == null || mListener.onNavigationItemSelected(item)) {
            mSelectedItemId = item.getItemId();
            updateItemViews();
        }
    }

    private void updateItemViews() {
        for (int i = 0; i < mMenu.size(); i++) {
            MenuItem item = mMenu.getItem(i);
            TextView itemView = (TextView) getChildAt(i);
            boolean selected = item.getItemId() == mSelectedItemId;
            itemView.setSelected(selected);
            itemView.setText(selected || !mShiftingMode ? item.getTitle() : "");
            itemView.setTextColor(selected ? mSelectedTextColor : mItemTextColor);
        }
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
