// Stand-in for FragmentTransaction of the Android support library (android.support.v4.app): the
// fragments to add, carried out by the FragmentManager on commit.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private final ArrayList<String> mTags = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        mFragments.add(fragment);
        mTags.add(tag);
        return this;
    }

    /** Adds the fragments now; answers -1 as no back stack entry is made. */
    public int commitAllowingStateLoss() {
        // Adds at once; the library's commitAllowingStateLoss only schedules the adds.
        for (int i = 0; i < mFragments.size(); i++) {
            mManager.addFragment(mFragments.get(i), mTags.get(i), null);
        }
        return -1;
    }
}
