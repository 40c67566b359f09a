/*
 * Shows one diary condition key, such as "cheek" or "office", as a label with a category icon.
 * setData only stores the key. The layout is inflated in the constructor, but the key is turned
 * into text and icon only in onAttachedToWindow, so setData must run before the view is added to a
 * parent. getKey picks one of four categories, and the matching getFace, getMakeup, getPlace or
 * getTime maps the key to a string resource.
 */
package co.melsato.skincare.Widget.Home.DiaryList;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.R;

public class DiaryConditionPredicateView extends RelativeLayout
{
    private TextView mTextView;
    /**
     * Starts as "" so that an attach without setData leaves the inflated text view unchanged.
     */
    private String mKeyString;

    public DiaryConditionPredicateView(Context context)
    {
        this(context, null);
    }

    public DiaryConditionPredicateView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DiaryConditionPredicateView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mKeyString = "";
        init(context);
    }

    /**
     * Returns this so that a caller can write new DiaryConditionPredicateView(ctx).setData(key)
     * inside addView. A call made after attach has no visible effect until the view is attached
     * again, because nothing here refreshes the text.
     */
    public DiaryConditionPredicateView setData(String keyresult)
    {
        mKeyString = keyresult;
        return this;
    }

    protected void init(Context context)
    {
        // Inflating with this as the root adds the layout as children of this view, which is why
        // findViewById on the next line can find predicate_textview.
        inflate(context, R.layout.custom_predicate_textview, this);
        mTextView = (TextView) findViewById(R.id.predicate_textview);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // TextUtils.isEmpty is true for both null and "", so setData(null) also leaves the label
        // untouched.
        if (!TextUtils.isEmpty(mKeyString))
        {
            // Example: "office" gives getKey 2, so the place icon is shown with
            // predicate_place_office. An unknown key such as "evening" falls to case 0, which
            // shows the face icon with the empty text that getFace returns.
            switch (getKey(mKeyString))
            {
                case 0:
                    mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.predicate_face_image, 0, 0, 0);
                    mTextView.setText(getFace(getContext(), mKeyString));
                    break;

                case 1:
                    mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.predicate_makeup_image, 0, 0, 0);
                    mTextView.setText(getMakeup(getContext(), mKeyString));
                    break;

                case 2:
                    mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.predicate_place_image, 0, 0, 0);
                    mTextView.setText(getPlace(getContext(), mKeyString));
                    break;

                case 3:
                    mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.predicate_time_image, 0, 0, 0);
                    mTextView.setText(getTime(getContext(), mKeyString));
                    break;
            }
        }
    }

    // 0: face, 1: makeup, 2: place, 3: time; unknown keys fall back to face
    private int getKey(String key)
    {
        int result = 0;

        if (key.equals("cheek") || key.equals("forehead") || key.equals("etc"))
            result = 0;
        else if (key.equals("nothing") || key.equals("makeup") || key.equals("skincare"))
            result = 1;
        else if (key.equals("office") || key.equals("home") || key.equals("outside"))
            result = 2;
        else if (key.equals("morning") || key.equals("afternoon") || key.equals("dawn"))
            result = 3;

        return result;
    }

    /**
     * Any key other than the three face keys yields "", so the label becomes blank rather than
     * throwing.
     */
    private String getFace(Context mContext, String key)
    {
        String result = "";

        if (key.equals("cheek"))
            result = mContext.getResources().getString(R.string.skinfeel_face_cheek);
        else if (key.equals("forehead"))
            result = mContext.getResources().getString(R.string.skinfeel_face_forehead);
        else if (key.equals("etc"))
            result = mContext.getResources().getString(R.string.skinfeel_face_etc);

        return result;
    }

    /**
     * Like getFace, this returns "" for keys outside its group. The check order differs from
     * getKey, but the two cannot conflict because each key appears in only one group.
     */
    private String getMakeup(Context mContext, String key)
    {
        String result = "";

        if (key.equals("makeup"))
            result = mContext.getResources().getString(R.string.predicate_makeup_makeup);
        else if (key.equals("skincare"))
            result = mContext.getResources().getString(R.string.predicate_makeup_skincare);
        else if (key.equals("nothing"))
            result = mContext.getResources().getString(R.string.predicate_makeup_nothing);

        return result;
    }

    private String getTime(Context mContext, String key)
    {
        String result = "";

        if (key.equals("morning"))
            result = mContext.getResources().getString(R.string.predicate_time_morning);
        else if (key.equals("afternoon"))
            result = mContext.getResources().getString(R.string.predicate_time_afternoon);
        else if (key.equals("dawn"))
            result = mContext.getResources().getString(R.string.predicate_time_dawn);

        return result;
    }

    private String getPlace(Context mContext, String key)
    {
        String result = "";

        if (key.equals("home"))
            result = mContext.getResources().getString(R.string.predicate_place_home);
        else if (key.equals("office"))
            result = mContext.getResources().getString(R.string.predicate_place_office);
        else if (key.equals("outside"))
            result = mContext.getResources().getString(R.string.predicate_place_outside);

        return result;
    }

}
