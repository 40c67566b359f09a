/*
 * Only registration is overridden here, passing observers straight to Observable.
 */
package co.melsato.skincare.Interface;

import java.util.Observable;
import java.util.Observer;

public class onPromotionObserver extends Observable{

    @Override
    public void addObserver(Observer o) {
        super.addObserver(o);
    }

}
