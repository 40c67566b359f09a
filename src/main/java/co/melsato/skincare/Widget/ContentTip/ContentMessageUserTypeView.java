/*
 * Renders the user's side of a message exchange. While a 1.5 second delay runs, it shows the dot
 * indicator with warm grey text. It then switches the text to white, shows it, and slides the
 * bubble right. A message containing "#heart#" is cut at the first '#' and shows a pink icon after
 * the text. History messages skip the delay and animation and also have line separators stripped
 * from their text. Only non-history messages ask the listener for position + 1, once the slide
 * ends. Detaching cancels the pending reveal.
 */
package co.melsato.skincare.Widget.ContentTip;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Content.ContentResult;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.Progress.DotProgressBar;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

public class ContentMessageUserTypeView extends RelativeLayout {
    private ContentResult mContentResult;
    private RelativeLayout mLayout;
    private TextView mTextView;
    private DotProgressBar mDotProgressBar;

    private onNextContentListener mListener;
    private Handler mHandler;

    /**
     * Stays -1 until setPosition is called, so an unset position makes onNext receive 0.
     */
    private int mPosition = -1;

    public ContentMessageUserTypeView(Context context) {
        this(context, null);
    }

    public ContentMessageUserTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentMessageUserTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Only stores the result; the text is built in onAttachedToWindow, so call this before the
     * view is attached.
     */
    public ContentMessageUserTypeView setContentData(ContentResult result) {
        mContentResult = result;
        return this;
    }

    public ContentMessageUserTypeView setPosition(int position) {
        mPosition = position;
        return this;
    }

    public ContentMessageUserTypeView setListener(onNextContentListener listener) {
        mListener = listener;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_content_user_type_layout, this);

        mLayout = (RelativeLayout) findViewById(R.id.contentMessageUserTypeLayout);
        mTextView = (TextView) findViewById(R.id.messageTextView);
        mDotProgressBar = (DotProgressBar) findViewById(R.id.dot_progress_bar);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing every queued callback keeps the delayed reveal from touching views once the
        // view leaves the window.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mContentResult != null) {
            // The grey colour applies only while waiting; both branches below switch the text to
            // white before showing it.
            mTextView.setTextColor(getContext().getResources().getColor(R.color.colorWarmGrey));

            // Forces the dots visible on every attach, including a re-attach after an earlier
            // reveal had hidden them.
            mDotProgressBar.setVisibility(VISIBLE);

            if (!mContentResult.isHistory()) {
                // Each attach of a non-history message posts its own delayed reveal, and that
                // reveal ends in its own onNext call.
                mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onUserStartAnimation();
                        mDotProgressBar.setVisibility(GONE);

                        mTextView.setVisibility(VISIBLE);
                        mTextView.setTextColor(getResources().getColor(R.color.colorWhite));

                        // Splits on every '#', e.g. "Thanks#heart#" gives ["Thanks", "heart"];
                        // only the first piece is shown, so any text after the marker is dropped.
                        if (mContentResult.getMessage().contains("#heart#")) {
                            String[] stringData = mContentResult.getMessage().split("\\#");

                            mTextView.setText(stringData[0]);
                            // The right compound drawable places the pink icon just after the
                            // text.
                            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bbticon_pink_small), null);
                        } else {
                            mTextView.setText(mContentResult.getMessage());
                        }
                    }
                }, 1500);
            } else {
                mDotProgressBar.setVisibility(GONE);
                mTextView.setVisibility(VISIBLE);
                mTextView.setTextColor(getResources().getColor(R.color.colorWhite));

                if (mContentResult.getMessage().contains("#heart#")) {
                    // Unlike the delayed branch, history text has line separators removed before
                    // splitting, e.g. "Hi\nthere#heart#" shows as "Hithere" with the icon.
                    String convertText = mContentResult.getMessage().replaceAll(System.getProperty("line.separator"), "");

                    String[] stringData = convertText.split("\\#");

                    mTextView.setText(stringData[0]);
                    mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bbticon_pink_small), null);
                } else {
                    // Line separators are removed even with no heart marker, so history text
                    // always shows on a single line.
                    String convertText = mContentResult.getMessage().replaceAll(System.getProperty("line.separator"), "");
                    mTextView.setText(convertText);
                }
            }
        }
    }

    /**
     * The dots fade and the bubble slides right together over 350 ms; the slide's stop callback is
     * what advances the sequence.
     */
    private void onUserStartAnimation() {
        ViewAnimator.animate(mDotProgressBar)
                .duration(350)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {

                    }
                })
                .fadeOut()
                .start();


        ViewAnimator.animate(mLayout)
                .duration(350)
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {

                    }
                })
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        // Only non-history content requests the next item, and it asks for
                        // mPosition + 1.
                        if (!mContentResult.isHistory()) {
                            if (mListener != null) {
                                mListener.onNext(mPosition + 1);
                            }
                        }
                    }
                })
                .slideRight()
                .start();
    }

    /**
     * This interface is a separate type from the one in ContentMessageTypeView, so each view needs
     * a listener of its own interface.
     */
    public interface onNextContentListener {
        void onNext(int pos);

        void onClick(String type, String value);
    }
}
