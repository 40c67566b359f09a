/*
 * Holds settings for a single fragment transaction: breadcrumb titles, enter, exit and pop
 * animation ids, transition values and shared-element view and name pairs. The fields are
 * package-private, so only this package reaches them.
 */
package co.melsato.skincare.Control;

import android.support.v4.util.Pair;
import android.view.View;

import java.util.List;

public class FragNavTransactionOptions {

    String breadCrumbTitle;
    String breadCrumbShortTitle;
    int enterAnimation;
    int exitAnimation;
    int popEnterAnimation;
    int popExitAnimation;
    int transition;
    int transitionStyle;

    List<Pair<View, String>> sharedElements;
}
