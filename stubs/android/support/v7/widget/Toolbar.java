// Stand-in for Toolbar of the Android support library (android.support.v7.widget): the
// framework Toolbar, which AppCompatActivity.setSupportActionBar makes the action bar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
