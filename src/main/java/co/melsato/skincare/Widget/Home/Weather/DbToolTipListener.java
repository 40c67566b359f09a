/*
 * Callback the dust views call with the tapped view as anchor.
 */
package co.melsato.skincare.Widget.Home.Weather;

import android.view.View;

/**
 * PACKAGE : co.melsato.skincare.Widget.Home.Weather
 */
public interface DbToolTipListener {
    void onShowToolTip(View anchor);
}
