// Stand-in for FragmentManager of the Android support library (android.support.v4.app): holds the
// fragments of an activity (or of a parent fragment) and moves each one to the state of its host:
// attach and create, create its view in its container, start, stop, destroy and detach.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final Fragment mParent;
    private final ArrayList<Fragment> mAdded = new ArrayList<>();
    int mState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag != null) {
            for (int i = mAdded.size() - 1; i >= 0; i--) {
                Fragment fragment = mAdded.get(i);
                if (tag.equals(fragment.mTag)) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /** Adds the fragment (its view goes into container when that is not null) at the host's state. */
    void addFragment(Fragment fragment, String tag, ViewGroup container) {
        fragment.mTag = tag;
        fragment.mContainer = container;
        fragment.mParentFragment = mParent;
        mAdded.add(fragment);
        // The fragment reaches the host's state at once, even from a commit, unlike the library,
        // where a commit runs later on the main thread.
        moveToState(fragment, mState);
    }

    void dispatchState(int state) {
        mState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            moveToState(fragment, state);
        }
        if (state == Fragment.INITIALIZING) {
            mAdded.clear();
        }
    }

    void dispatchLowMemory() {
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            fragment.onLowMemory();
            if (fragment.mChildFragmentManager != null) {
                fragment.mChildFragmentManager.dispatchLowMemory();
            }
        }
    }

    private void moveToState(Fragment f, int newState) {
        if (f.mState < Fragment.CREATED && newState >= Fragment.CREATED) {
            FragmentActivity host = mParent != null ? mParent.mActivity : mActivity;
            f.mActivity = host;
            f.onAttach(host);
            // onCreate always gets null here, where the library passes the fragment's saved state.
            f.onCreate(null);
            f.mState = Fragment.CREATED;
            if (f.mContainer != null) {
                f.mView = f.onCreateView(host.getLayoutInflater(), f.mContainer, null);
                if (f.mView != null) {
                    f.mContainer.addView(f.mView);
                }
            }
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(Fragment.CREATED);
            }
        }
        if (f.mState < Fragment.STARTED && newState >= Fragment.STARTED) {
            f.onStart();
            f.mState = Fragment.STARTED;
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(Fragment.STARTED);
            }
        }
        if (f.mState >= Fragment.STARTED && newState < Fragment.STARTED) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(Fragment.CREATED);
            }
            f.onStop();
            f.mState = Fragment.CREATED;
        }
        if (f.mState >= Fragment.CREATED && newState < Fragment.CREATED) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchState(Fragment.INITIALIZING);
            }
            if (f.mView != null) {
                f.onDestroyView();
                f.mContainer.removeView(f.mView);
                f.mView = null;
            }
            f.onDestroy();
            f.onDetach();
            f.mActivity = null;
            f.mState = Fragment.INITIALIZING;
        }
    }
}
