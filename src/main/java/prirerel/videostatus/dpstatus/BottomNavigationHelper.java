package prirerel.videostatus.dpstatus;

import android.support.design.widget.BottomNavigationView;

/**
 * Bottom bar helper: with shifting mode off, every item keeps its label.
 */
public final class BottomNavigationHelper {
    /**
     * Only the shifting flag is changed; the items and their listener stay as they are.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setShiftingMode(false);
    }
}
