/*
 * Chooses and hosts one child view for a single content message. Callers configure it through
 * chained setters, and each time the view is attached to a window it clears its container and
 * builds a fresh child from the stored ContentResult. The choice depends on the sender, type and
 * usage strings. The child's callbacks are passed on to this view's own listener.
 */
package co.melsato.skincare.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.melsato.skincare.Model.Content.ContentResult;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.ContentTip.ContentMessageLinkTypeView;
import co.melsato.skincare.Widget.ContentTip.ContentMessageTypeView;
import co.melsato.skincare.Widget.ContentTip.ContentMessageUserTypeView;

public class ContentMessageView extends RelativeLayout {

    private RelativeLayout mLayout;
    private onNextContentListener mListener;

    /**
     * Starts as an empty ContentResult from init. setContentData may replace it with null, in
     * which case attaching adds no child.
     */
    private ContentResult mContentResult;
    private MessageType mMessageType;

    /**
     * Passed to whichever child is built, through its setPosition.
     */
    private int mPosition;
    private int mCount;

    public enum MessageType {
        MESSAGE_TYPE_RECEIVE_INCLUDE_IMAGE_OR_VIDEO,
        MESSAGE_TYPE_RECEIVE,
        MESSAGE_TYPE_SEND_YES,
        MESSAGE_TYPE_SEND_NO,
        MESSAGE_TYPE_LOADING
    }

    public ContentMessageView(Context context) {
        this(context, null);
    }

    public ContentMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, 2131427437, this);

        // Children are added to this inner layout, not to the view itself.
        mLayout = (RelativeLayout) findViewById(R.id.content_message_layour);
        mContentResult = new ContentResult();
    }


    /**
     * Like the other setters, this takes effect only at the next attach, because the child is
     * built in onAttachedToWindow.
     */
    public ContentMessageView setContentData(ContentResult result) {
        mContentResult = result;
        return this;
    }

    public ContentMessageView setPosition(int position) {
        mPosition = position;
        return this;
    }

    public ContentMessageView setCount(int count) {
        mCount = count;
        return this;
    }

    public ContentMessageView setListener(onNextContentListener listener) {
        mListener = listener;
        return this;
    }

    public MessageType getMessageType() {
        return mMessageType;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first means a view that is detached and attached again holds one child, not a
        // stack of them.
        mLayout.removeAllViews();

        if (mContentResult != null) {
            // String comparisons call equals on the returned values, so a null sender, or a null
            // type or usage for a "way" sender, throws NullPointerException. A "way" message that
            // matches none of the three branches leaves the layout empty.
            if (mContentResult.getSender().equals("way")) {
                // A message with usage admission, conclusion or introduction goes to the plain
                // message view.
                if (mContentResult.getType().equals("message") && (mContentResult.getUsage().equals("admission")
                        || mContentResult.getUsage().equals("conclusion") || mContentResult.getUsage().equals("introduction"))) {
                    mLayout.addView(new ContentMessageTypeView(getContext())
                            .setContentData(mContentResult)
                            .setPosition(mPosition)
                            .setListener(new ContentMessageTypeView.onNextContentListener() {
                                @Override
                                public void onNext(int position) {
                                    // The listener is read when the event fires, not when the
                                    // child is built, so one set after attach still receives
                                    // events.
                                    if (mListener != null) mListener.onNext(position);
                                }

                                @Override
                                public void onClick(String url, String tag) {
                                    if (mListener != null) mListener.onClick(url, tag);
                                }
                            }));
                } else if ((mContentResult.getType().equals("link") || mContentResult.getType().equals("video")) && mContentResult.getUsage().equals("contents")) {
                    // A link or a video with usage contents goes to the link view. This is the
                    // only child that forwards onFavorite.
                    mLayout.addView(new ContentMessageLinkTypeView(getContext())
                            .setContentData(mContentResult)
                            .setPosition(mPosition)
                            .setListener(new ContentMessageLinkTypeView.onNextContentListener() {
                                @Override
                                public void onNext(int position) {
                                    if (mListener != null) mListener.onNext(position);
                                }

                                @Override
                                public void onClick(String url, String tag) {
                                    if (mListener != null) mListener.onClick(url, tag);
                                }

                                @Override
                                public void onFavorite(String id, boolean isfavorite) {
                                    if (mListener != null) mListener.onFavorite(id, isfavorite);
                                }
                            }));
                } else if (mContentResult.getType().equals("message") && (mContentResult.getUsage().equals("feedback") || mContentResult.getUsage().equals("reissue"))) {
                    // A feedback or reissue message uses the same view class as the first branch,
                    // with the same forwarding.
                    mLayout.addView(new ContentMessageTypeView(getContext())
                            .setContentData(mContentResult)
                            .setPosition(mPosition)
                            .setListener(new ContentMessageTypeView.onNextContentListener() {
                                @Override
                                public void onNext(int position) {
                                    if (mListener != null) mListener.onNext(position);
                                }

                                @Override
                                public void onClick(String url, String tag) {
                                    if (mListener != null) mListener.onClick(url, tag);
                                }
                            }));
                }
            } else if (mContentResult.getSender().equals("user")) {
                // A user sender gets the user view whatever its type or usage. Any other sender
                // adds nothing.
                mLayout.addView(new ContentMessageUserTypeView(getContext())
                        .setContentData(mContentResult)
                        .setPosition(mPosition)
                        .setListener(new ContentMessageUserTypeView.onNextContentListener() {
                            @Override
                            public void onNext(int position) {
                                if (mListener != null) mListener.onNext(position);
                            }

                            @Override
                            public void onClick(String url, String tag) {
                                if (mListener != null) mListener.onClick(url, tag);
                            }
                        }));
            }
        }
    }

    /**
     * onNext and onClick can come from any child, while onFavorite comes only from the link
     * branch.
     */
    public interface onNextContentListener {
        void onNext(int position);
        void onClick(String url, String tag);
        void onFavorite(String id, boolean isfavorite);
    }
}
