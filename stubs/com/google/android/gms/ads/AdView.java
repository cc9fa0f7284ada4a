// Stand-in for AdView of Google Mobile Ads (com.google.android.gms.ads): a banner-sized view that
// shows a plain grey placeholder once loadAd is called. No ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final int bannerWidth;
    private final int bannerHeight;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Always banner size; AdView sizes by its adSize.
        bannerWidth = (int) (320 * density);
        bannerHeight = (int) (50 * density);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(bannerWidth, widthMeasureSpec), resolveSize(bannerHeight, heightMeasureSpec));
    }
}
