/*
 * Shows one content card (image or video preview, title, subtitle, group name, hashtags) with a
 * like toggle, bound from a ContentResult. Callers chain setContentData, setPosition and
 * setListener before the view is attached, because all binding happens in onAttachedToWindow and
 * data set later is not shown until the next attach. For non-history items a dot progress bar
 * shows for 1.5 s; then the card is bound and a slide animation runs, and its end calls
 * onNext(position + 1). History items are bound at once, with no animation and no onNext. The like
 * button flips feedback between "positive" and "negative" locally and reports it through
 * onFavorite, while taps on the card or next view report the preview URL through onClick.
 */
package co.melsato.skincare.Widget.ContentTip;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Model.Content.ContentResult;
import co.melsato.skincare.R;
import co.melsato.skincare.Widget.Progress.DotProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

public class ContentMessageLinkTypeView extends RelativeLayout {

	/**
	 * setContentData로 ContentResult를 입력.
	 */
	private ContentResult mContentResult;
	/**
	 * Card container: it opens the preview URL on tap and is slid left in onStartAnimation.
	 */
	private LinearLayout    mLayout;
	private ImageView       mImageView;
	private RelativeLayout  mImageViewLayout;
	private RelativeLayout  mVideoViewLayout;
	private TextView        mTitleTextView;
	private TextView        mSubTextView;
	private TextView        mGroupText;
	private TextView        mHashText;
	private ImageView       mVideoView;
	/**
	 * Next arrow: hidden at bind start, faded in with the card slide, and tapped to open the same
	 * preview URL as the card.
	 */
	private RelativeLayout  mContentNextView;
	private DotProgressBar mDotProgressBar;
	private RelativeLayout mLikeLayout;
	private TextView       mLikeTextView;
	private onNextContentListener mListener;
	/**
	 * Created only on the non-history path; onDetachedFromWindow removes its pending 1.5 s bind.
	 */
	private Handler mHandler;
	/**
	 * Stays -1 until setPosition is called; onNext receives position + 1, so an unset position
	 * reports 0.
	 */
	private int mPosition = -1;

	/**
	 * onClick gets the preview URL and content id, onFavorite gets the contents id and the new
	 * like state, and onNext gets the following position.
	 */
	public interface onNextContentListener {
		void onClick(String url, String id);

		void onFavorite(String id, boolean mark);

		void onNext(int position);
	}

	/**
	 * Read once in onAttachedToWindow; if it is still null there, nothing is bound and no click
	 * handlers are set.
	 */
	public ContentMessageLinkTypeView setContentData(ContentResult contentData) {
		this.mContentResult = contentData;
		return this;
	}

	public ContentMessageLinkTypeView setPosition(int position) {
		this.mPosition = position;
		return this;
	}

	public ContentMessageLinkTypeView setListener(onNextContentListener listener) {
		this.mListener = listener;
		return this;
	}

	public ContentMessageLinkTypeView(Context context) {
		this(context, null);
	}

	public ContentMessageLinkTypeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The shorter constructors pass null attrs and style 0 down to here, so every constructor
	 * builds the view through init.
	 */
	public ContentMessageLinkTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Inflating with this as root attaches the layout's children directly to this view, so the
		// findViewById calls below search them.
		inflate(context, R.layout.item_customized_content_tips_link, this);
		mLayout = findViewById(R.id.link_layout);
		mImageView = findViewById(R.id.link_imageview);
		mImageViewLayout = findViewById(R.id.link_imageview_layout);
		mTitleTextView = findViewById(R.id.link_title);
		mSubTextView = findViewById(R.id.link_subtitle);
		mGroupText = findViewById(R.id.tv_group_type);
		mHashText = findViewById(R.id.tv_hash_tag);
		mDotProgressBar = findViewById(R.id.item_content_tip_progress_bar);
		mVideoViewLayout = findViewById(R.id.link_videoview_layout);
		mVideoView = findViewById(R.id.link_videoview);
		mContentNextView = findViewById(R.id.content_next);
		mLikeLayout = findViewById(R.id.btn_content_like);
		mLikeTextView = findViewById(R.id.tv_content_like);
	}

	/**
	 * Restores the unliked style and fades the button in over 500 ms.
	 */
	private void onUnLike() {
		mLikeLayout.setBackgroundResource(R.drawable.ripple_avenir_secondary);
		mLikeTextView.setText(R.string.like);
		mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_image_list_unlike, 0, 0, 0);
		//fade_in
		AlphaAnimation fade_in = new AlphaAnimation(0.0f, 1.0f);
		fade_in.setDuration(500);
		mLikeLayout.setAnimation(fade_in);
	}

	/**
	 * Two-stage feedback of about 1.5 s in total: "done" fades in over 500 ms, its end listener
	 * starts a 1000 ms fade-out, and the final liked style is applied when that ends.
	 */
	private void onLikeAnimation() {
		mLikeLayout.setBackgroundResource(R.drawable.ripple_aqua_blue);
		mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mLikeTextView.setText(R.string.done);
		//fade_in
		AlphaAnimation fade_in = new AlphaAnimation(0.0f, 1.0f);
		fade_in.setDuration(500);
		mLikeLayout.setAnimation(fade_in);
		//fadeout
		fade_in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AlphaAnimation fade_out = new AlphaAnimation(1.0f, 0.0f);
				fade_out.setDuration(1000);
				mLikeLayout.setAnimation(fade_out);
				fade_out.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// This end state matches the liked style that the history path applies at
						// bind time for "positive" feedback.
						mLikeLayout.setBackgroundResource(R.drawable.ripple_avenir_primary_selected);
						mLikeTextView.setText(R.string.liked);
						mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_image_list_faved, 0, 0, 0);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * The progress bar fades out over 350 ms while, in a second animation, the card slides left
	 * and the next view fades in, each over 350 ms.
	 */
	private void onStartAnimation() {
		ViewAnimator.animate(mDotProgressBar)
				.duration(350L)
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
					}
				})
				.fadeOut()
				.start();
		ViewAnimator.animate(mLayout)
				.duration(350L)
				.onStart(new AnimationListener.Start() {
					@Override
					public void onStart() {
					}
				})
				.onStop(new AnimationListener.Stop() {
					@Override
					public void onStop() {
						// Sent only for non-history items, after the slide ends; mContentResult is
						// non-null here because this runs only from the bind posted in
						// onAttachedToWindow.
						if (!mContentResult.isHistory() && mListener != null) {
							mListener.onNext(mPosition + 1);
						}
					}
				})
				.slideLeft()
				.andAnimate(mContentNextView)
				.fadeIn()
				.duration(350L)
				.start();
	}

	@Override
	public void onDetachedFromWindow() {
		// Drops the delayed bind if the view leaves the window within 1.5 s, so it stays in its
		// loading state and sends no onNext; a later attach posts a fresh bind.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Click handlers are set again on every attach, replacing any earlier ones.
		if (mContentResult != null) {
			//다음 컨텐츠 이동 클릭
			mContentNextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null && mContentResult.getPreview() != null) {
						// Both the next view and the card open the preview URL, so a tap does
						// nothing when getPreview() is null.
						mListener.onClick(mContentResult.getPreview().getUrl(), mContentResult.getId());
					}
				}
			});
			//외부 링크 표식 클릭
			mLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null && mContentResult.getPreview() != null) {
						mListener.onClick(mContentResult.getPreview().getUrl(), mContentResult.getId());
					}
				}
			});
			//좋아요 or 취소 클릭
			mLikeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first test already requires a non-empty value, so the unlike path runs
					// only when feedback is exactly "positive"; null, empty or "negative" take the
					// like path.
					if (!TextUtils.isEmpty(mContentResult.getFeedback()) && (TextUtils.isEmpty(mContentResult.getFeedback()) || mContentResult.getFeedback().equals("positive"))) {
						onUnLike();
						// Feedback is updated locally so that the next tap toggles back without
						// needing new data.
						mContentResult.setFeedback("negative");
						if (mListener != null) {
							//좋아요 취소 
							mListener.onFavorite(mContentResult.getContents_id(), false);
						}
					} else {
						onLikeAnimation();
						mContentResult.setFeedback("positive");
						if (mListener != null) {
							//좋아요
							mListener.onFavorite(mContentResult.getContents_id(), true);
						}
					}
				}
			});
			//*** VISIBLITY SETTING 초기화
			mVideoView.setVisibility(GONE);
			mContentNextView.setVisibility(GONE);
			mImageViewLayout.setVisibility(GONE);
			mImageView.setVisibility(GONE);
			mTitleTextView.setVisibility(GONE);
			mSubTextView.setVisibility(GONE);
			mGroupText.setVisibility(GONE);
			mHashText.setVisibility(GONE);


			if (!mContentResult.isHistory()) {
				mDotProgressBar.setVisibility(VISIBLE);
				// new Handler() uses the calling thread's looper, which is the UI thread here
				// since onAttachedToWindow runs there.
				mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The slide starts in the same run that makes the content visible, so the
						// card animates in already filled.
						onStartAnimation();
						//Content ui binding
						mDotProgressBar.setVisibility(GONE);
						mImageViewLayout.setVisibility(VISIBLE);
						mImageView.setVisibility(VISIBLE);
						mTitleTextView.setVisibility(VISIBLE);
						mSubTextView.setVisibility(VISIBLE);
						mGroupText.setVisibility(VISIBLE);
						mHashText.setVisibility(VISIBLE);
						mContentNextView.setVisibility(VISIBLE);
						mLikeLayout.setVisibility(VISIBLE);
						//Filter content type
						if (mContentResult.getType().equals("video")) {
							mVideoViewLayout.setVisibility(VISIBLE);
							mVideoView.setVisibility(VISIBLE);
							mImageViewLayout.setVisibility(GONE);
						}


						// Tags are joined as hashtags separated by commas, e.g. ["skin","care"]
						// gives "#skin,#care"; a null or empty list hides the view.
						if (mContentResult.getTags() != null && mContentResult.getTags().size() > 0) {
							StringBuilder builder = new StringBuilder();
							//Filter tags
							for (int index = 0; index < mContentResult.getTags().size(); index++) {
								builder.append("#").append(mContentResult.getTags().get(index));
								if (index != mContentResult.getTags().size() - 1) {
									builder.append(",");
								}
							}
							mHashText.setText(builder.toString());
						} else {
							mHashText.setVisibility(View.GONE);
						}
						//group-name binding
						if (mContentResult.getGroup_name() == null || mContentResult.getGroup_name().isEmpty()) {
							mGroupText.setVisibility(View.GONE);
						} else {
							mGroupText.setText(mContentResult.getGroup_name());
						}
						// Each preview field falls back in turn: the title uses the content title,
						// and the subtitle uses the preview description, then the preview URL,
						// then the content subtitle; with no preview at all, the image is hidden.
						if (mContentResult.getPreview() != null) {
							if (mContentResult.getPreview().getImage() != null && mContentResult.getPreview().getImage().getUrl() != null) {
								// DiskCacheStrategy.SOURCE tells Glide to cache the original
								// downloaded data on disk.
								Glide.with(getContext()).
										load(mContentResult.getPreview().getImage().getUrl()).
										diskCacheStrategy(DiskCacheStrategy.SOURCE).
										into(mImageView);
							} else {
								mImageViewLayout.setVisibility(GONE);
								mImageView.setVisibility(GONE);
							}
							if (mContentResult.getPreview().getTitle() != null) {
								mTitleTextView.setText(mContentResult.getPreview().getTitle());
							} else {
								mTitleTextView.setText(mContentResult.getTitle());
							}

							if (mContentResult.getPreview().getDescription() != null) {
								mSubTextView.setText(mContentResult.getPreview().getDescription());
							} else if (mContentResult.getPreview().getUrl() != null) {
								mSubTextView.setText(mContentResult.getPreview().getUrl());
							} else {
								mSubTextView.setText(mContentResult.getSubtitle());
							}

						} else {
							mImageViewLayout.setVisibility(GONE);
							mImageView.setVisibility(GONE);
						}
					}
				}, 1500L);
			} else {
				// The history path binds at once, with no progress bar, no slide animation and no
				// onNext call.
				mDotProgressBar.setVisibility(GONE);
				mImageViewLayout.setVisibility(VISIBLE);
				mImageView.setVisibility(VISIBLE);
				mTitleTextView.setVisibility(VISIBLE);
				mSubTextView.setVisibility(VISIBLE);
				mGroupText.setVisibility(VISIBLE);
				mHashText.setVisibility(VISIBLE);
				mContentNextView.setVisibility(VISIBLE);
				mLikeLayout.setVisibility(VISIBLE);
				//Filter content type
				if (mContentResult.getType().equals("video")) {
					mVideoViewLayout.setVisibility(VISIBLE);
					mVideoView.setVisibility(VISIBLE);
					mImageViewLayout.setVisibility(GONE);
				}
				//좋아요 표시 
				if (!TextUtils.isEmpty(mContentResult.getFeedback()) && mContentResult.getFeedback().equals("positive")) {
					mLikeLayout.setBackgroundResource(R.drawable.ripple_avenir_primary_selected);
					mLikeTextView.setText(R.string.liked);
					mLikeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_image_list_faved, 0, 0, 0);
				}

				// The tag, group and preview binding here matches the delayed path's; a change to
				// one path must be made in the other as well.
				if (mContentResult.getTags() != null && mContentResult.getTags().size() > 0) {
					StringBuilder builder = new StringBuilder();
					//Filter tags
					for (int index = 0; index < mContentResult.getTags().size(); index++) {
						builder.append("#").append(mContentResult.getTags().get(index));
						if (index != mContentResult.getTags().size() - 1) {
							builder.append(",");
						}
					}
					mHashText.setText(builder.toString());
				} else {
					mHashText.setVisibility(View.GONE);
				}
				//group-name binding
				if (mContentResult.getGroup_name() == null || mContentResult.getGroup_name().isEmpty()) {
					mGroupText.setVisibility(View.GONE);
				} else {
					mGroupText.setText(mContentResult.getGroup_name());
				}
				if (mContentResult.getPreview() != null) {
					if (mContentResult.getPreview().getImage() != null && mContentResult.getPreview().getImage().getUrl() != null) {
						Glide.with(getContext()).
								load(mContentResult.getPreview().getImage().getUrl()).
								diskCacheStrategy(DiskCacheStrategy.SOURCE).
								into(mImageView);
					} else {
						mImageViewLayout.setVisibility(GONE);
						mImageView.setVisibility(GONE);
					}
					if (mContentResult.getPreview().getTitle() != null) {
						mTitleTextView.setText(mContentResult.getPreview().getTitle());
					} else {
						mTitleTextView.setText(mContentResult.getTitle());
					}

					if (mContentResult.getPreview().getDescription() != null) {
						mSubTextView.setText(mContentResult.getPreview().getDescription());
					} else if (mContentResult.getPreview().getUrl() != null) {
						mSubTextView.setText(mContentResult.getPreview().getUrl());
					} else {
						mSubTextView.setText(mContentResult.getSubtitle());
					}

				} else {
					mImageViewLayout.setVisibility(GONE);
					mImageView.setVisibility(GONE);
				}
			}
		}
	}
}
