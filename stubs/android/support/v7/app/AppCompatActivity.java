// Stand-in for AppCompatActivity of the Android support library (android.support.v7.app): the
// support Toolbar becomes the framework action bar (setActionBar; the activity's theme has no
// action bar of its own), and getSupportActionBar() wraps that action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar mSupportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        // Framework setActionBar needs API 21; AppCompat itself does not.
        setActionBar(toolbar);
    }

    /** The wrapped framework action bar, or null when there is none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (mSupportActionBar == null || mSupportActionBar.mBar != bar) {
            mSupportActionBar = new ActionBar(bar);
        }
        return mSupportActionBar;
    }
}
