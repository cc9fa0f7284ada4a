// Stand-in for FragmentPagerAdapter of the Android support library (android.support.v4.app): each
// page of a ViewPager is a fragment, added to the pager through the FragmentManager, which
// creates its view in the pager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The library reuses a fragment already held under this tag; this stub always calls
        // getItem.
        Fragment fragment = getItem(position);
        mFragmentManager.addFragment(fragment, "android:switcher:" + container.getId() + ":" + position, container);
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).mView == view;
    }
}
