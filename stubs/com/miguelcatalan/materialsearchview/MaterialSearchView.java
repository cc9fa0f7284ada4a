// Stand-in for MaterialSearchView of the MaterialSearchView library
// (com.miguelcatalan.materialsearchview): a search box that its menu item opens with the reveal of
// com.miguelcatalan.materialsearchview.a.a_2. OnQueryTextListener.a gets a submitted query, b each
// change of the text.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miguelcatalan.materialsearchview.a.a_2;

/**
 * Built in code as a single text field, with none of the library view's back, clear or voice
 * buttons and no suggestion list.
 */
public class MaterialSearchView extends FrameLayout {
    private final FrameLayout searchLayout;
    private final EditText searchText;
    private OnQueryTextListener onQueryTextListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchLayout = new FrameLayout(context);
        searchLayout.setBackgroundColor(Color.WHITE);
        searchLayout.setVisibility(View.GONE);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchLayout.addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(searchLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submitQuery();
                return true;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onQueryTextListener != null) {
                    onQueryTextListener.b(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch();
                return true;
            }
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.onQueryTextListener = listener;
    }

    private void showSearch() {
        a_2.a(searchLayout, new a_2.a_3() {
            @Override
            public boolean c(View view) {
                return false;
            }

            @Override
            public boolean b(View view) {
                return false;
            }

            @Override
            public boolean a(View view) {
                return false;
            }
        });
        searchText.requestFocus();
    }

    // A blank query is ignored. When the listener does not take the query (false), the box
    // closes and empties.
    private void submitQuery() {
        CharSequence query = searchText.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (onQueryTextListener == null || !onQueryTextListener.a(query.toString())) {
                searchLayout.setVisibility(View.GONE);
                searchText.setText(null);
            }
        }
    }

    public interface OnQueryTextListener {
        boolean a(String query);

        boolean b(String newText);
    }
}
