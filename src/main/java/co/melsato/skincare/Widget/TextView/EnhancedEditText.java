/*
 * An EditText that hands prefix and suffix drawables, their text, icons, colors and click handling
 * to an EnhancedTextDelegate, and reports back-key releases to an onBackPress listener. Each
 * constructor except the one-argument form configures the delegate through initAttrs, then calls
 * init; size and drawable-state changes are forwarded so the delegate can refresh after the base
 * class updates.
 */
package co.melsato.skincare.Widget.TextView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.joanzapata.iconify.Icon;

public class EnhancedEditText extends EditText {

	/**
	 * Created in the field initializer, which runs after the EditText super constructor returns
	 * and before each constructor body.
	 */
	private EnhancedTextDelegate enhancedTextDelegate = new EnhancedTextDelegate(this);
	private onBackPress mListener;

	public EnhancedEditText(Context context) {
		super(context);
		// No attribute set exists here, so initAttrs is skipped and only init runs.
		enhancedTextDelegate.init();
	}

	public EnhancedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passes a fixed number where the three-argument constructor passes defStyle.
		enhancedTextDelegate.initAttrs(context, attrs, 2131755459);
		enhancedTextDelegate.init();
	}

	public EnhancedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		enhancedTextDelegate.initAttrs(context, attrs, defStyle);
		enhancedTextDelegate.init();
	}

	public void setOnBackPressListener(onBackPress listener){
		this.mListener = listener;
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// The base size is changed first so the delegate works from the new size.
		enhancedTextDelegate.updateTextSize();
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		// Called whenever the view's state, such as focus or pressed, changes; the delegate
		// refreshes its colors after the base class has updated its own drawables.
		enhancedTextDelegate.updateTextColor();
	}

	public Drawable getPrefixDrawable() {
		return enhancedTextDelegate.getPrefixDrawable();
	}

	public void setPrefixIcon(Icon prefixIcon) {
		enhancedTextDelegate.setPrefixIcon(prefixIcon);
	}

	public void setPrefixText(String prefix) {
		enhancedTextDelegate.setPrefixText(prefix);
	}

	public void setPrefixTextRes(int prefix) {
		enhancedTextDelegate.setPrefixTextRes(prefix);
	}

	public void setPrefixColors(ColorStateList prefixColors) {
		enhancedTextDelegate.setPrefixColors(prefixColors);
	}

	public void setPrefixColors(@ColorRes int prefixColorsRes) {
		enhancedTextDelegate.setPrefixColors(prefixColorsRes);
	}

	public void setPrefixColor(@ColorInt int prefixColor) {
		enhancedTextDelegate.setPrefixColor(prefixColor);
	}

	public void setPrefixColorRes(@ColorRes int prefixColorRes) {
		enhancedTextDelegate.setPrefixColorRes(prefixColorRes);
	}

	public Drawable getSuffixDrawable() {
		return enhancedTextDelegate.getSuffixDrawable();
	}

	public void setSuffixIcon(Icon suffixIcon) {
		enhancedTextDelegate.setSuffixIcon(suffixIcon);
	}

	public void setSuffixText(String suffix) {
		enhancedTextDelegate.setSuffixText(suffix);
	}

	public void setSuffixTextRes(int suffixRes) {
		enhancedTextDelegate.setSuffixTextRes(suffixRes);
	}

	public void setSuffixColors(ColorStateList suffixColors) {
		enhancedTextDelegate.setSuffixColors(suffixColors);
	}

	public void setSuffixColors(@ColorRes int suffixColorsRes) {
		enhancedTextDelegate.setSuffixColors(suffixColorsRes);
	}

	public void setSuffixColor(@ColorInt int suffixColor) {
		enhancedTextDelegate.setSuffixColor(suffixColor);
	}

	public void setSuffixColorRes(@ColorRes int suffixColorRes) {
		enhancedTextDelegate.setSuffixColorRes(suffixColorRes);
	}

	public void setOnClickDrawableListener(OnClickDrawableListener onClickDrawableListener) {
		enhancedTextDelegate.setOnClickDrawableListener(onClickDrawableListener);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the back key's ACTION_UP reaches the listener, so one press gives one callback and
		// the matching ACTION_DOWN is ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()){
				case KeyEvent.ACTION_UP :
					if (mListener != null){
						mListener.onBackPress();
					}
					break;
				default:
					break;
			}
		}
		// Returning false leaves the event unconsumed, so the input method and normal back
		// handling still receive it.
		return false;
	}
}
