// Stand-in for SimpleArcDialog of the SimpleArcLoader library (com.leo.simplearcloader): a dialog
// showing a turning SimpleArcLoader above the configured text.
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleArcDialog extends Dialog {
    private ArcConfiguration configuration;

    public SimpleArcDialog(Context context) {
        super(context);
    }

    public void setConfiguration(ArcConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (configuration == null) {
            configuration = new ArcConfiguration(getContext());
        }
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);

        // The configured loader style is never passed to the loader, so every dialog draws the
        // same turning arcs, while the library's dialog draws the style set on its configuration.
        SimpleArcLoader loader = new SimpleArcLoader(getContext(), null);
        if (configuration.colors != null && configuration.colors.length > 0) {
            loader.colors = configuration.colors;
        }
        layout.addView(loader);

        TextView text = new TextView(getContext());
        text.setText(configuration.text);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, padding, 0, 0);
        layout.addView(text);

        setContentView(layout);
    }
}
