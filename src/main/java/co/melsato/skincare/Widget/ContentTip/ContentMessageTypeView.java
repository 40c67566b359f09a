/*
 * Renders one message bubble: a dot progress indicator first, then the text of a ContentResult.
 * Call setContentData, setPosition and setListener before the view is attached, because
 * onAttachedToWindow does all the display work. A message not marked as history is revealed after
 * a 1.5 second delay. The reveal fades out the dots and slides the bubble left, and when the slide
 * ends the listener is asked for position + 1. A history message shows its text at once and never
 * calls the listener, and detaching cancels a pending reveal.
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

public class ContentMessageTypeView extends RelativeLayout {
    private ContentResult mContentResult;
    private RelativeLayout mLayout;
    private TextView mTextView;
    private DotProgressBar mDotProgressBar;

    private onNextContentListener mListener;
    private Handler mHandler;

    /**
     * Stays -1 until setPosition is called, so an unset position makes the listener receive 0.
     */
    private int mPosition = -1;

    public ContentMessageTypeView(Context context) {
        this(context, null);
    }

    public ContentMessageTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentMessageTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Only stores the result; nothing is drawn until the next attach, so setting data on an
     * already attached view changes nothing on screen.
     */
    public ContentMessageTypeView setContentData(ContentResult result) {
        mContentResult = result;
        return this;
    }

    public ContentMessageTypeView setPosition(int position) {
        mPosition = position;
        return this;
    }

    public ContentMessageTypeView setListener(onNextContentListener listener) {
        mListener = listener;
        return this;
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_content_message_type_layout, this);

        mLayout = (RelativeLayout) findViewById(R.id.contentMessageTypeLayout);
        mTextView = (TextView) findViewById(R.id.messageTextView);
        mDotProgressBar = (DotProgressBar) findViewById(R.id.dot_progress_bar);
    }

    @Override
    public void onDetachedFromWindow() {
        // mHandler exists only after a non-history message was attached; clearing every callback
        // stops the delayed reveal from running against a detached view.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // With no content set, the inflated layout is left exactly as it is.
        if (mContentResult != null) {

            if (!mContentResult.isHistory()) {
                // A fresh Handler is made on each attach, so every attach of a non-history message
                // schedules its own reveal and its own onNext call.
                mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onStartAnimation();

                        mDotProgressBar.setVisibility(GONE);
                        mTextView.setVisibility(VISIBLE);
                        mTextView.setText(mContentResult.getMessage());
                    }
                }, 1500);
            } else {
                // History messages skip both the delay and the animation, so showing old messages
                // again does not advance the sequence.
                mDotProgressBar.setVisibility(GONE);
                mTextView.setVisibility(VISIBLE);
                mTextView.setText(mContentResult.getMessage());
            }
        }
    }

    /**
     * Starts two 350 ms animations together; only the end of the bubble's left slide matters,
     * because the next item is requested from that callback.
     */
    private void onStartAnimation() {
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
                        // onNext gets the following index, e.g. a bubble at position 3 asks for
                        // item 4; history content never reaches this call.
                        if (!mContentResult.isHistory()) {
                            if (mListener != null) {
                                mListener.onNext(mPosition + 1);
                            }
                        }
                    }
                })
                .slideLeft()
                .start();
    }


    /**
     * onNext carries the index of the item that should appear next.
     */
    public interface onNextContentListener {
        void onNext(int pos);

        void onClick(String type, String value);
    }
}
