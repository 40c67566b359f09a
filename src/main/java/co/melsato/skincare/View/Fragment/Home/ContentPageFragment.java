/*
 * Shows a scrolling feed of skincare content messages on a home pager page and reveals each day's
 * new items one row at a time. On resume it loads a page of past items with getContentHistory;
 * onHistoryUpdate and onUpdateHistoryList render them, and binding the last row fires
 * onFinishItem, which may call onGetMessage and then getContentMessage for today's batch.
 * onContentUpdate and onUpdateList store that batch in mBackUpResult and append only its first
 * item. From then on, binding a row calls onNextItem, which appends the next stored item until the
 * batch runs out. The adapter's list, mBackUpResult, mHistoryCount and the isLoadMore,
 * isContentLoading and isContentHistory flags are shared by these steps. Scrolling up near the top
 * prepends older pages, and the answer bar slides in or out with scroll direction and with the
 * type of the last row.
 */
package co.melsato.skincare.View.Fragment.Home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.melsato.skincare.Interface.FragmentObserver;
import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Content.ContentHistory;
import co.melsato.skincare.Model.Content.ContentResult;
import co.melsato.skincare.Model.Content.ResponseContent;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Activity.ContentWebViewActivity;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.DefaultDlg;
import co.melsato.skincare.Widget.RecyclerView.DividerItemDecoration;
import co.melsato.skincare.Widget.Showcase.PrefsManager;
import co.melsato.skincare.Widget.View.ContentMessageBottom;
import co.melsato.skincare.Widget.View.ContentMessageView;
import co.melsato.skincare.Widget.View.ContentNewLineView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

import retrofit2.Response;

/**
 * 홈 - ContentList
 */
public class ContentPageFragment extends BaseFragment
		implements View.OnClickListener,
		ContentMessageBottom.onContentAnswerListener,
		Observer {
	/**
	 * Tag passed to every LogUtil call in the fragment.
	 */
	private static final String TAG = ContentPageFragment.class.getSimpleName();
	/**
	 * Argument bundle keys written by newInstance and read back in onCreate.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;

	private RecyclerView mContentListView;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Holds the rows on screen; its item count minus mHistoryCount gives the index of the next
	 * item to reveal from mBackUpResult.
	 */
	private ContentRecyclerAdapter mContentRecyclerAdapter;
	/**
	 * Set true by onUpdateList when a batch starts revealing; cleared when onNextItem finds the
	 * batch used up and in onDestroyView.
	 */
	private boolean isContentUpdate = false;
	private PrefsManager mPrefsManager;
	/**
	 * Scratch list that onUpdateHistoryList rebuilds when a page needs a "new" separator row
	 * between older items and today's items.
	 */
	private ArrayList<ContentResult> mHistoryResult;
	/**
	 * One-based history page last requested: onScrolledToTop increments it, an empty load-more
	 * page or client error code -4 steps it back, and onResume and onDestroyView reset it to 1.
	 */
	private int mHistoryPageCount = 1;
	/**
	 * Today's batch from getContentMessage, waiting to be revealed row by row; onUpdateList may
	 * put a "new" separator at its front.
	 */
	private LinkedList<ContentResult> mBackUpResult;
	/**
	 * Context captured in onAttach, used to look up the stored username for each request.
	 */
	private Context mContext;

	/**
	 * Host activity, which must implement HomeBasicInterface (onAttach throws otherwise); cleared
	 * in onDetach.
	 */
	private HomeBasicInterface mListener;
	private Toolbar mToolbar;

	/**
	 * Answer bar at the bottom; this fragment listens for its onYes.
	 */
	private ContentMessageBottom mAnswerLayout;

	/**
	 * Direction of the last scroll; onScrolledToTop loads older history only after an upward
	 * scroll.
	 */
	private boolean isScrollUp = false;
	private ImageView mLikeListImage;
	private RelativeLayout mLikeListLayout;
	/**
	 * True while an older history page is in flight. It makes onUpdateHistoryList prepend instead
	 * of replace, and it blocks repeated top-scroll loads. Every history failure callback and the
	 * end of onUpdateHistoryList clear it.
	 */
	private boolean isLoadMore = false;

	/**
	 * True between onResume and onPause, and also set by onGetMessage and update; onNextItem and
	 * getContentMessage do nothing while it is false.
	 */
	private boolean isForeground = false;
	/**
	 * Set when a non-empty batch starts revealing. While it is set, onGetMessage, update and
	 * onHistoryUpdate do not request another batch.
	 */
	private boolean isContentLoading = false;
	private int count = 0;

	/**
	 * Set when a history page is rendered and consumed by the next onFinishItem, so only the first
	 * end-of-list after a history load decides whether to fetch today's content.
	 */
	private boolean isContentHistory = false;
	/**
	 * Row count present before the current batch began; onUpdateList lowers it by one when it
	 * removes an old separator row.
	 */
	private int mHistoryCount;

	public ContentPageFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment ContentPageFragment.
	 */
	public static ContentPageFragment newInstance(String param1, String param2) {
		// The parameters travel in the argument bundle, so they are available again in onCreate
		// when the framework recreates the fragment.
		ContentPageFragment fragment = new ContentPageFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		// Registers for notifications from the app-wide FragmentObserver; they arrive in update
		// below.
		WaySkinCareApplication.getInstance().getFragmentObserver().addObserver(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.content_basic_page_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.e(TAG, "onViewCreated");
		// Both lists are created fresh for each view because onDestroyView sets mBackUpResult to
		// null.
		mBackUpResult = new LinkedList<>();
		mHistoryResult = new ArrayList<>();
		mPrefsManager = new PrefsManager(getContext());
		mToolbar = view.findViewById(R.id.toolbar);
		mContentListView = view.findViewById(R.id.content_list);
		mAnswerLayout = view.findViewById(R.id.answer_layout);
		mLikeListImage = view.findViewById(R.id.like_list_image);
		mLikeListLayout = view.findViewById(R.id.like_list_layout);
		mLayoutManager = new LinearLayoutManager(getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mContentListView.setLayoutManager(mLayoutManager);
		mContentListView.setItemAnimator(new DefaultItemAnimator());
		mContentListView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		mContentRecyclerAdapter = new ContentRecyclerAdapter(getContext());
		// These callbacks link rows to the fragment: opening content, continuing the reveal chain,
		// reacting to the end of the list and toggling favorites.
		mContentRecyclerAdapter.setClickListener(new ContentItemClickListener() {
			@Override
			public void onItemClick(final String url, final String id) {
				// Rows with an empty URL are not clickable.
				if (!url.isEmpty()) {
					// Continues only when the dialog-showing network check returns -1, the same
					// gate used for favorites and onYes.
					if (Utils.checkNetWorkAndAirPlaneMode(getContext(), Html.fromHtml(getResources().getString(R.string.error_network_dialog_title)), Html.fromHtml(getResources().getString(R.string.error_network_dialog_message))) == -1) {
						// Marks the content as read before opening it; the reading request is not
						// awaited.
						onChangeReadingStatusContents(id);
						Intent i = new Intent(getContext(), ContentWebViewActivity.class);
						i.putExtra("content_url", url);
						// NEW_TASK with CLEAR_TOP and SINGLE_TOP reuses a web view activity
						// already on top instead of stacking another.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
								Intent.FLAG_ACTIVITY_CLEAR_TOP |
								Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(i);
					}
				}
			}

			@Override
			public void onNextItem(int position) {
				// Reveal requests that arrive while the fragment is paused are dropped, so binding
				// in the background does not advance the batch.
				if (isForeground) {
					LogUtil.e(TAG, "onNextItem");
					// Index of the next batch item. Example: 20 rows shown, the old separator
					// removed (mHistoryCount 19), and the new separator appended makes 20 rows, so
					// the index is 20 - 19 = 1, the first real item after the separator at
					// mBackUpResult[0].
					int index = mContentRecyclerAdapter.getItemCount() - mHistoryCount;
					if (mBackUpResult.size() > index) {
						onNextContentLoad(index);
					} else {
						// The batch is used up: flags are cleared, the backup is emptied, and
						// every row is marked history, so a "new" separator bound later no longer
						// calls onNextItem from onBindViewHolder.
						isContentLoading = false;
						isContentUpdate = false;
						mBackUpResult.clear();

						for (int i = 0; i < mContentRecyclerAdapter.getItemCount(); i++) {
							mContentRecyclerAdapter.getItem(i).setHistory(true);
						}
						mContentListView.requestLayout();
						mContentListView.getLayoutManager().scrollToPosition(mContentRecyclerAdapter.getItemCount() - 1);
						// A final link/contents row brings in the answer bar, which then scrolls
						// the list to the bottom; any other final row starts another message
						// request.
						if (mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getType().equals("link") && mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getUsage().equals("contents")) {
							ViewAnimator
									.animate(mAnswerLayout)
									.slideBottom()
									.onStop(new AnimationListener.Stop() {
										@Override
										public void onStop() {
											mContentListView.requestLayout();
											mContentListView.getLayoutManager().scrollToPosition(mContentRecyclerAdapter.getItemCount() - 1);
										}
									})
									.onStart(new AnimationListener.Start() {
										@Override
										public void onStart() {
											mAnswerLayout.setVisibility(View.VISIBLE);
										}
									})
									.duration(500)
									.start();
						} else {
							getContentMessage();
						}
					}
				}
			}

			@Override
			public void onFinishItem() {
				LogUtil.e(TAG, "onFinishItem");

				// The flag is cleared first, so later rebinds of the last row do not repeat this
				// decision.
				if (isContentHistory) {
					isContentHistory = false;
					// If the newest row was not issued today, the answer bar is hidden and
					// onGetMessage decides whether to fetch today's content.
					if (!mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getIssue_date().equals(Utils.getNowDateString())) {
						hideAnswerLayout();
						onGetMessage();
					} else {
						// Today's content is already present, so if it ends with a link/contents
						// row the answer bar slides in without a new request.
						if (mContentRecyclerAdapter.getItemCount() > 0) {
							if (mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getType().equals("link") && mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getUsage().equals("contents")) {
								ViewAnimator
										.animate(mAnswerLayout)
										.slideBottom()
										.onStop(new AnimationListener.Stop() {
											@Override
											public void onStop() {
												mContentListView.requestLayout();
												mContentListView.getLayoutManager().scrollToPosition(mContentRecyclerAdapter.getItemCount() - 1);
											}
										})
										.onStart(new AnimationListener.Start() {
											@Override
											public void onStart() {
												mAnswerLayout.setVisibility(View.VISIBLE);
											}
										})
										.duration(500)
										.start();
							}
						}
					}
				}

			}

			@Override
			public void onFavorite(String id, boolean isfavorite) {
				if (Utils.checkNetWorkAndAirPlaneMode(getContext(), Html.fromHtml(getResources().getString(R.string.error_network_dialog_title)), Html.fromHtml(getResources().getString(R.string.error_network_dialog_message))) == -1) {
					// true adds the favorite and false removes it; both responses refresh the
					// content box icon from the returned new-content count.
					if (isfavorite) {
						putContentsFavorite(id);
					} else {
						DeleteFavoriteContent(id);
					}
				}
			}

		});

		mContentListView.setAdapter(mContentRecyclerAdapter);
		// Scroll events drive the answer bar and load-more paging.
		mContentListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// canScrollVertically(-1) is false only at the top; away from the top the sign of
				// dy gives the direction, and dy of 0 changes nothing.
				if (!recyclerView.canScrollVertically(-1)) {
					onScrolledToTop();
				} else {
					if (dy < 0) {
						onScrolledUp(dy);
					} else if (dy > 0) {
						onScrolledDown();
					}
				}
			}
		});
		// The answer bar reports its yes button to onYes.
		mAnswerLayout.setListener(this);
		mLikeListLayout.setOnClickListener(this);
		// Registers with the same FragmentObserver as onCreate; onDestroyView removes this
		// fragment again.
		WaySkinCareApplication.getInstance().getFragmentObserver().addObserver(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.e(TAG, "onActivityCreated()");
		// Records the page view with the app's analytics helpers.
		Utils.setAnalysis("PAGE", "SKINCARE TIP", "ST", "스킨케어팁");
		Utils.setScreenGoogleAnalysis("스킨케어팁");
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.e(TAG, "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e(TAG, "onResume");
		// Re-enables reveal callbacks and message requests that onPause turned off.
		isForeground = true;
		if (!Utils.checkNetWorkAndAirPlaneMode(getContext())) {
			// Reloads history from page 1 on every resume, only when the one-argument
			// check returns false.
			mHistoryPageCount = 1;
			// Unless a load-more is in flight, the result replaces the adapter contents through
			// setMessage.
			getContentHistory(mHistoryPageCount);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops onNextItem and getContentMessage from acting while the fragment is not visible.
		isForeground = false;
		LogUtil.e(TAG, "onPause");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.e(TAG, "onDestroyView()");
		// Pairs with the addObserver calls in onCreate and onViewCreated.
		WaySkinCareApplication.getInstance().getFragmentObserver().deleteObserver(this);
		// Clears the pending batch and reveal flags; onViewCreated builds new lists when the view
		// comes back.
		mBackUpResult = null;
		isContentUpdate = false;
		isContentHistory = false;
		mHistoryPageCount = 1;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtil.e(TAG, "onDetach");
		// Drops the host reference so onClick and onGetMessage stop calling it after detach.
		mListener = null;
	}

	/**
	 * Hides the answer bar once the last visible row is two or more above the end: with 30 rows, a
	 * last visible position of 28 hides it (28 <= 28) but 29 does not.
	 */
	public void onScrolledUp(int dy) {
		isScrollUp = true;
		if (mLayoutManager.getItemCount() - 2 >= mLayoutManager.findLastVisibleItemPosition()) {
			hideAnswerLayout();
		}
	}

	/**
	 * showAnswerLayout does nothing unless the last row is visible.
	 */
	public void onScrolledDown() {
		isScrollUp = false;
		showAnswerLayout();
	}

	public void onScrolledToTop() {
		LogUtil.e(TAG, "onScrolledToTop");
		// Loads only when the first row is visible, the last scroll was upward and no page is
		// pending. isLoadMore is set before the request to block repeats, and the pre-increment
		// asks for page 2 the first time.
		if (mLayoutManager.findFirstVisibleItemPosition() == 0 && isScrollUp && !isLoadMore) {
			LogUtil.e(TAG, "Load More");
			isLoadMore = true;
			getContentHistory(++mHistoryPageCount);
		}

	}

	/**
	 * Acts only when the last row is visible, the bar is GONE and the last row is link/contents;
	 * translationY(0) undoes the offset that hideAnswerLayout applied.
	 */
	private void showAnswerLayout() {
		if (mContentRecyclerAdapter.getItemCount() - 1 == mLayoutManager.findLastVisibleItemPosition()) {
			if (mAnswerLayout.getVisibility() == View.GONE && mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getType().equals("link") && mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getUsage().equals("contents")) {
				mContentListView.requestLayout();
				mContentListView.getLayoutManager().scrollToPosition(mContentRecyclerAdapter.getItemCount() - 1);
				mAnswerLayout.setVisibility(View.VISIBLE);
				mAnswerLayout.animate().translationY(0).setInterpolator(new LinearInterpolator()).setDuration(500).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
					}
				});
			}
		}
	}

	/**
	 * Slides the bar down by its own height over 300 ms and sets it GONE only when the animation
	 * stops, so showAnswerLayout sees it hidden only afterwards; the list's translation is reset
	 * to 0.
	 */
	private void hideAnswerLayout() {
		if (mAnswerLayout.getVisibility() == View.VISIBLE) {
			ViewAnimator.animate(mAnswerLayout).translationY(mAnswerLayout.getHeight()).duration(300).onStop(new AnimationListener.Stop() {
				@Override
				public void onStop() {
					mAnswerLayout.setVisibility(View.GONE);
				}
			}).onStart(new AnimationListener.Start() {
				@Override
				public void onStart() {

				}
			}).start();
			ViewAnimator.animate(mContentListView).duration(200).translationY(0).start();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// The host must implement HomeBasicInterface; any other host makes attach throw.
		if (context instanceof HomeBasicInterface) {
			mListener = (HomeBasicInterface) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the like list button is handled, and it asks the host to open the liked content
		// screen.
		switch (v.getId()) {
			case R.id.like_list_layout:
				if (mListener != null) {
					mListener.onStartContentLikeActivity();
				}
				break;

		}
	}

	/**
	 * A LinkedList backs the rows so older pages can be added at the front and revealed items at
	 * the end. Binding rows drives the reveal chain through the click listener.
	 */
	private class ContentRecyclerAdapter extends RecyclerView.Adapter {
		private Context mContext;
		private ContentItemClickListener mListener;
		private LinkedList<ContentResult> mLinkedList;

		public ContentRecyclerAdapter(Context contex) {
			mContext = contex;
			mLinkedList = new LinkedList<>();
		}

		public void setClickListener(ContentItemClickListener listener) {
			mListener = listener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ContentHolder(LayoutInflater.from(mContext).inflate(R.layout.content_item_layout, parent, false));
		}

		/**
		 * Replaces every row with the given list and redraws everything.
		 */
		public void setMessage(ArrayList<ContentResult> message) {
			if (mLinkedList != null && mLinkedList.size() > 0) {
				mLinkedList.clear();
			}

			for (ContentResult obj : message) {
				mLinkedList.addLast(obj);
			}

			notifyDataSetChanged();
		}

		/**
		 * Reverses the caller's list in place and then adds each item at the front, keeping page
		 * order: page [a,b,c] becomes [c,b,a], and the addFirst calls leave a,b,c ahead of the
		 * existing rows.
		 */
		public void setLoadMoreMessage(ArrayList<ContentResult> message) {
			Collections.reverse(message);
			for (ContentResult obj : message) {
				mLinkedList.addFirst(obj);
			}
			notifyDataSetChanged();
		}

		/**
		 * Always appends at the end; position is used only for the insert notification, so callers
		 * pass the current item count.
		 */
		public void addMessage(int position, ContentResult message) {
			mLinkedList.addLast(message);
			notifyItemInserted(position);
		}

		/**
		 * Removes by index and notifies the same index.
		 */
		public void removeMessage(int position) {
			mLinkedList.remove(position);
			notifyItemRemoved(position);
		}

		public ContentResult getItem(int position) {
			return mLinkedList.get(position);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Holders are recycled, so the container is cleared and a fresh child view is built on
			// each bind.
			ContentHolder mHomeBasicSkinTestResultHolder = (ContentHolder) holder;
			mHomeBasicSkinTestResultHolder.mRelativeLayout.removeAllViews();
			// A "new" sender row is drawn as a 1 dp separator line. If it is not yet marked
			// history, binding it asks for the next item, so the reveal continues without user
			// input.
			if (mLinkedList.get(position).getSender().equals("new")) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_1);
				ContentNewLineView newLineView = new ContentNewLineView(getContext());
				newLineView.setLayoutParams(params);
				newLineView.setBackgroundColor(getResources().getColor(R.color.new_line_color));
				mHomeBasicSkinTestResultHolder.mRelativeLayout.addView(newLineView);
				if (mListener != null && !mLinkedList.get(position).isHistory()) {
					mListener.onNextItem(position + 1);
				}
			} else {
				// Other rows become a ContentMessageView given the row's data, position and total
				// count; its callbacks are forwarded to the fragment's listener.
				ContentMessageView messageView = new ContentMessageView(getContext());
				messageView.setContentData(mLinkedList.get(position))
						.setPosition(position)
						.setCount(getItemCount())
						.setListener(new ContentMessageView.onNextContentListener() {
							@Override
							public void onNext(int position) {
								if (mListener != null) {
									mListener.onNextItem(position);
								}
							}

							@Override
							public void onClick(String url, String id) {
								if (mListener != null) {
									mListener.onItemClick(url, id);
								}
							}

							@Override
							public void onFavorite(String id, boolean isfavorite) {
								if (mListener != null) {
									mListener.onFavorite(id, isfavorite);
								}
							}

						});
				mHomeBasicSkinTestResultHolder.mRelativeLayout.addView(messageView);
			}
			// Binding the last row reports onFinishItem, so each rebind of that row reports it
			// again.
			if (position == getItemCount() - 1) {
				if (mListener != null) {
					mListener.onFinishItem();
				}
			}
		}

		@Override
		public int getItemCount() {
			return mLinkedList.size();
		}

		public class ContentHolder extends RecyclerView.ViewHolder {
			private RelativeLayout mRelativeLayout;

			public ContentHolder(View view) {
				super(view);
				mRelativeLayout = view.findViewById(R.id.content_view);
			}

		}
	}

	/**
	 * Callbacks from the adapter and its row views back to the fragment.
	 */
	private interface ContentItemClickListener {
		void onItemClick(String url, String id);

		void onNextItem(int position);

		void onFinishItem();

		void onFavorite(String id, boolean isFavorite);
	}

	/**
	 * Renders a history page, putting a "new" separator before today's items. Scanning from the
	 * end finds the last item not issued today. Example: five items with today's at indexes 3 and
	 * 4 give newLinePosition 2, so the rows are 0..2, the separator, 3, 4. No separator is added
	 * when all items are from today or when the final item is older.
	 */
	private void onUpdateHistoryList(final ContentHistory data, final boolean isHistory) {
		LogUtil.e(TAG, "onUpdateHistoryList");
		int newLinePosition = -1;
		boolean isNewLine = false;
		// mHistoryResult is reused across calls, so it is emptied before rebuilding.
		if (mHistoryResult != null && mHistoryResult.size() > 0) {
			mHistoryResult.clear();
		}
		for (int j = data.getResult().size() - 1; j >= 0; j--) {
			if (!data.getResult().get(j).getIssue_date().equals(Utils.getNowDateString())) {
				newLinePosition = j;
				isNewLine = true;
				break;
			}
		}

		if (isNewLine && newLinePosition != data.getResult().size() - 1) {
			for (int k = 0; k <= newLinePosition; k++) {
				mHistoryResult.add(data.getResult().get(k));
			}

			// separator between older items and today's items
			mHistoryResult.add(new ContentResult("new", "", "", "", "", "", "", true));
			for (int l = newLinePosition + 1; l < data.getResult().size(); l++) {
				mHistoryResult.add(data.getResult().get(l));
			}

			// The history flag is applied to every row, the separator included, so that isHistory
			// true keeps bound separators from starting the reveal chain.
			for (int i = 0; i < mHistoryResult.size(); i++) {
				mHistoryResult.get(i).setHistory(isHistory);
			}

			// A first page replaces the rows; a load-more page is placed ahead of them.
			if (!isLoadMore) {
				mContentRecyclerAdapter.setMessage(mHistoryResult);
			} else {
				mContentRecyclerAdapter.setLoadMoreMessage(mHistoryResult);
			}
		} else {
			for (int i = 0; i < data.getResult().size(); i++) {
				data.getResult().get(i).setHistory(isHistory);

			}

			if (!isLoadMore) {
				mContentRecyclerAdapter.setMessage(data.getResult());
			} else {
				mContentRecyclerAdapter.setLoadMoreMessage(data.getResult());
			}
		}

		// The content box icon shows the "on" image when the page reports new contents.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (data.getNewContentsCount() > 0) {
					mLikeListImage.setBackgroundResource(R.drawable.ico_contentsbox_on);
				} else {
					mLikeListImage.setBackgroundResource(R.drawable.ico_contentsbox);
				}
			}
		});

		// A first page scrolls to the newest row. A load-more page scrolls to the position equal
		// to the page's item count, near the row that was on top before.
		if (!isLoadMore) {
			mContentListView.getLayoutManager().scrollToPosition(mContentRecyclerAdapter.getItemCount() - 1);
		} else {
			mContentListView.getLayoutManager().scrollToPosition(data.getResult().size());
		}
		// Cleared last because the branches above read it.
		isLoadMore = false;
	}

	/**
	 * With a user session, it first asks the host to show the content showcase if it has not been
	 * fired yet. Otherwise it decides between requesting today's message and just revealing the
	 * answer bar.
	 */
	private void onGetMessage() {
		if (WaySkinCareApplication.getInstance().isUserSession()) {
			if (mListener != null && !mPrefsManager.hasFired("content_showcase")) {
				mListener.onContentShowCase();
			} else {
				// When the one-argument check is true and the first-time preference is unset, the
				// preference is set and the dialog-showing check runs once.
				if (Utils.checkNetWorkAndAirPlaneMode(getContext()) && !PreferencesManager.getInstance().getBooleanValue("content_page_first_time")) {
					PreferencesManager.getInstance().setValue("content_page_first_time", true);
					Utils.checkNetWorkAndAirPlaneMode(getContext(), Html.fromHtml(getResources().getString(R.string.error_network_dialog_title)), Html.fromHtml(getResources().getString(R.string.error_network_dialog_message)));
				}
				isForeground = true;
				if (mContentRecyclerAdapter.getItemCount() > 0) {
					if (mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getType().equals("link") && mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getUsage().equals("contents")) {
						// A link/contents row from an earlier day triggers a request when nothing
						// is loading and the one-argument check is false; otherwise the answer bar
						// slides in.
						if (!mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getIssue_date().equals(Utils.getNowDateString()) && !isContentLoading && !Utils.checkNetWorkAndAirPlaneMode(getContext())) {
							getContentMessage();
						} else {
							ViewAnimator
									.animate(mAnswerLayout)
									.slideBottom()
									.onStop(new AnimationListener.Stop() {
										@Override
										public void onStop() {
											mContentListView.requestLayout();
											mContentListView.getLayoutManager().scrollToPosition(mContentRecyclerAdapter.getItemCount() - 1);
										}
									})
									.onStart(new AnimationListener.Start() {
										@Override
										public void onStart() {
											mAnswerLayout.setVisibility(View.VISIBLE);
										}
									})
									.duration(500)
									.start();
						}
					} else {
						// An empty list, or a last row of another type, requests today's message
						// when the check is false and nothing is loading.
						if (!Utils.checkNetWorkAndAirPlaneMode(getContext())) {
							if (!isContentLoading) {
								getContentMessage();
							}
						}
					}
				} else {
					if (!Utils.checkNetWorkAndAirPlaneMode(getContext())) {
						if (!isContentLoading) {
							getContentMessage();
						}
					}
				}
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof FragmentObserver) {
			FragmentObserver observer = (FragmentObserver) observable;
			WayDeviceNode node = observer.getNode();
			if (node.getHorizontalPagerPosition() == 2 && node.isContentCall()) {
				// 사용자 세션이 있는 경우
				if (WaySkinCareApplication.getInstance().isUserSession()) {

					if (Utils.checkNetWorkAndAirPlaneMode(getContext()) && !PreferencesManager.getInstance().getBooleanValue("content_page_first_time")) {
						PreferencesManager.getInstance().setValue("content_page_first_time", true);
						Utils.checkNetWorkAndAirPlaneMode(getContext(), Html.fromHtml(getResources().getString(R.string.error_network_dialog_title)), Html.fromHtml(getResources().getString(R.string.error_network_dialog_message)));
					}
					isForeground = true;
					if (mContentRecyclerAdapter.getItemCount() > 0) {
						// When the last row is a feedback or reissue message, the answer bar
						// slides in instead of requesting more.
						if (mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getType().equals("message") && (mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getUsage().equals("feedback") || mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1).getUsage().equals("reissue"))) {
							mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1);
							ViewAnimator
									.animate(mAnswerLayout)
									.slideBottom()
									.onStop(new AnimationListener.Stop() {
										@Override
										public void onStop() {
											mContentListView.requestLayout();
											mContentListView.getLayoutManager().scrollToPosition(mContentRecyclerAdapter.getItemCount() - 1);
										}
									})
									.onStart(new AnimationListener.Start() {
										@Override
										public void onStart() {
											mAnswerLayout.setVisibility(View.VISIBLE);
										}
									})
									.duration(500)
									.start();
						} else {
							// Any other case requests today's message when the one-argument check
							// is false and nothing is loading.
							if (!Utils.checkNetWorkAndAirPlaneMode(getContext())) {
								if (!isContentLoading) {
									getContentMessage();
								}
							}
						}
					} else {
						if (!Utils.checkNetWorkAndAirPlaneMode(getContext())) {
							if (!isContentLoading) {
								getContentMessage();
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Requests today's content batch while foreground, with date, location or time zone, IP,
	 * language, hour, offset, device type, app version and locale. The username comes from secure
	 * preferences. Success goes to onContentUpdate; errors are only logged.
	 */
	private void getContentMessage() {
		if (isForeground) {
			LogUtil.e(TAG, "getContentMessage");
			HashMap<String, Object> params = new HashMap<>();
			params.put("date", Utils.getNowDateString());
			TimeZone timeZone = TimeZone.getDefault();
			String timeZoneID = timeZone.getID();
			String[] timeZoneSplit = timeZoneID.split("/");
			String address = timeZoneSplit.length > 1 ? timeZoneSplit[1] : timeZoneID;

			if (mLocationState.locationServicesEnabled()) {
				float lat = PreferencesManager.getInstance().getFloatValue("lat");
				float lng = PreferencesManager.getInstance().getFloatValue("lng");

				// Coordinates are sent unless both stored values equal -1; otherwise the default
				// time zone ID is sent as the address.
				if (lat != -1 || lng != -1) {
					params.put("latitude", lat);
					params.put("longitude", lng);
				} else {
					params.put("address", TimeZone.getDefault().getID());
				}

				params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
			} else {
				params.put("address", TimeZone.getDefault().getID());
				params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
			}

			// A stored app language wins. Otherwise a zh_CN device sends "zh", a zh device in any
			// other country sends "tw", and other devices send their language code.
			if (!SecurePrefManager
					.with(getContext())
					.get("app_locale_language")
					.defaultValue("")
					.go().isEmpty()) {
				params.put("language", Utils.getAppLanguage(getContext()));
			} else {
				if (Locale.getDefault().getLanguage().equals("zh")) {
					if (Locale.getDefault().getCountry().equals("CN")) {
						params.put("language", "zh");
					} else {
						params.put("language", "tw");
					}
				} else {
					params.put("language", Locale.getDefault().getLanguage());
				}
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Local hour in the 0–23 range.
			params.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
			params.put("off_set", Utils.getOffset());
			params.put("device_type", "android");
			params.put("app_version", "1.8.0");
			// A non-empty stored locale is sent; otherwise the device country is used, the same
			// rule as the history and reading requests.
			if (SecurePrefManager
					.with(getContext())
					.get("locale")
					.defaultValue("")
					.go()
					.isEmpty()) {
				params.put("locale", Locale.getDefault().getCountry());
			} else {
				params.put("locale", SecurePrefManager
						.with(getContext())
						.get("locale")
						.defaultValue("")
						.go());
			}

			RestClient.getInstance().get().getMessageToContentV12(SecurePrefManager
					.with(mContext)
					.get("username")
					.defaultValue("")
					.go(), params).enqueue(new MyCallback<ResponseContent>() {
				@Override
				public void success(Response<ResponseContent> response) {
					if (response.isSuccessful()) {
						// Only a successful body reaches onContentUpdate.
						onContentUpdate(response.body());
					}
				}

				@Override
				public void clientError(Response<?> response) {
					// getErrorCode returns 0 when the error body cannot be parsed.
					int code = getErrorCode(response);
					LogUtil.e(TAG, "clientError code : " + code);
				}

				@Override
				public void serverError(Response<?> response) {
					LogUtil.e(TAG, "serverError");
				}

				@Override
				public void networkError(IOException e) {
					LogUtil.e(TAG, "networkError : " + e.toString());
				}

				@Override
				public void unexpectedError(Throwable t) {
					LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
				}
			});
		}

	}

	/**
	 * Starts revealing a batch: it stores the batch, fixes the separator and appends only the
	 * first row. The rest arrive through onNextItem as each appended row binds.
	 */
	private void onUpdateList(final ResponseContent data, final boolean isHistory) {
		hideAnswerLayout();
		if (data.getResult() != null && data.getResult().size() > 0) {
			// 기존에 데이터가 있는 경우
			if (mBackUpResult != null && mBackUpResult.size() > 0) {
				if (mBackUpResult.get(mBackUpResult.size() - 1).getId().equals(data.getResult().get(data.getResult().size() - 1).getId())) {
					if (mContentRecyclerAdapter.getItemCount() > 0) {
						mContentListView.getLayoutManager().scrollToPosition(mContentRecyclerAdapter.getItemCount() - 1);
					}
					return;
				}
			} else {
				// With no pending batch, the response is copied into mBackUpResult, which
				// onNextItem reads by index.
				if (mBackUpResult != null && mBackUpResult.size() > 0) {
					mBackUpResult.clear();
				} else {
					mBackUpResult = new LinkedList<>();
				}
				mBackUpResult.addAll(data.getResult());
			}
		}

		// Snapshot of the row count before revealing, so itemCount - mHistoryCount indexes into
		// mBackUpResult.
		mHistoryCount = mContentRecyclerAdapter.getItemCount();
		isContentUpdate = true;

		if (mContentRecyclerAdapter.getItemCount() > 0) {
			ContentResult result = mContentRecyclerAdapter.getItem(mContentRecyclerAdapter.getItemCount() - 1);
			if (result == null) {
				return;
			}
			// If the newest row is from an earlier day, the most recent old separator is removed
			// and a fresh one is put at the front of the batch. That separator is appended first;
			// binding it calls onNextItem for index 1.
			if (result.getIssue_date() != null && !result.getIssue_date().equals(Utils.getNowDateString())) {
				for (int i = mContentRecyclerAdapter.getItemCount() - 1; i >= 0; i--) {
					if (mContentRecyclerAdapter.getItem(i).getSender().equals("new")) {
						mContentRecyclerAdapter.removeMessage(i);
						mHistoryCount--;
						break;
					}
				}

				mBackUpResult.addFirst(new ContentResult("new", "", "", "", "", "", "", false));
				for (int i = 0; i < data.getResult().size(); i++) {
					data.getResult().get(i).setHistory(isHistory);

				}

				// Runs once: only the separator is appended here.
				for (int i = 0; i < 1; i++) {
					mContentRecyclerAdapter.addMessage(mContentRecyclerAdapter.getItemCount() + i, mBackUpResult.get(i));
				}
			} else {
				for (int i = 0; i < data.getResult().size(); i++) {
					data.getResult().get(i).setHistory(isHistory);

				}

				// Same-day case: the response's first item is appended directly, and onNextItem
				// later computes index 1 for the second.
				for (int i = 0; i < 1; i++) {
					mContentRecyclerAdapter.addMessage(mContentRecyclerAdapter.getItemCount() + i, data.getResult().get(i));
				}
			}
		} else {
			for (int i = 0; i < data.getResult().size(); i++) {
				data.getResult().get(i).setHistory(isHistory);
			}

			// Empty list: the first item is appended and the reveal continues from there.
			for (int i = 0; i < 1; i++) {
				mContentRecyclerAdapter.addMessage(mContentRecyclerAdapter.getItemCount() + i, data.getResult().get(i));
			}
		}
		mContentListView.getLayoutManager().scrollToPosition(mContentRecyclerAdapter.getItemCount() - 1);
	}

	/**
	 * The append is posted instead of done directly, because this runs from onBindViewHolder and
	 * RecyclerView rejects adapter changes during layout. The size check is made when the post
	 * runs.
	 */
	private void onNextContentLoad(final int index) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (mBackUpResult.size() > index - 1) {
					mContentRecyclerAdapter.addMessage(mContentRecyclerAdapter.getItemCount(), mBackUpResult.get(index));
					mContentListView.getLayoutManager().scrollToPosition(mContentRecyclerAdapter.getItemCount() - 1);
				} else {
					isContentLoading = false;
				}
			}
		});
	}

	/**
	 * Moves the response to the main looper before touching views. A non-empty batch marks loading
	 * and starts the reveal as non-history. An empty one waits 500 ms, clears loading, scrolls to
	 * the bottom and tries to show the answer bar.
	 */
	private void onContentUpdate(final ResponseContent data) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (data.getResult() != null && data.getResult().size() > 0) {
					isContentLoading = true;
					onUpdateList(data, false);
				} else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isContentLoading = false;
							if (mContentRecyclerAdapter.getItemCount() > 0) {
								mContentListView.getLayoutManager().scrollToPosition(mContentRecyclerAdapter.getItemCount() - 1);
							}
							showAnswerLayout();
						}
					}, 500);
				}
			}
		});
	}

	@Override
	public void onYes() {
		LogUtil.e(TAG, "onYes()");
		if (Utils.checkNetWorkAndAirPlaneMode(getContext(), Html.fromHtml(getResources().getString(R.string.error_network_dialog_title)), Html.fromHtml(getResources().getString(R.string.error_network_dialog_message))) == -1) {
			getContentMessage();
		}
	}

	/**
	 * Handles a history page on the main looper. An empty load-more page steps the page count
	 * back, so the next top scroll asks for the same page. An empty first load with no rows
	 * requests today's message directly, since no row will bind to fire onFinishItem.
	 */
	private void onHistoryUpdate(final ContentHistory data) {
		LogUtil.e(TAG, "onHistoryUpdate()");
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (data.getResult() == null || data.getResult().size() <= 0) {
					if (isLoadMore) {
						isLoadMore = false;
						mHistoryPageCount--;
					} else {
						if (mContentRecyclerAdapter.getItemCount() == 0) {
							if (!Utils.checkNetWorkAndAirPlaneMode(getContext())) {
								if (!isContentLoading) {
									getContentMessage();
								}
							}
						}
					}
				} else {
					// Set before rendering so the onFinishItem fired when the last row binds sees
					// it.
					isContentHistory = true;
					onUpdateHistoryList(data, true);
				}
			}
		});
	}

	/**
	 * Updates the content box icon on the main looper: "on" when the count is above zero.
	 */
	private void onNewContentState(final int newContentsCount) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (newContentsCount > 0) {
					mLikeListImage.setBackgroundResource(R.drawable.ico_contentsbox_on);
				} else {
					mLikeListImage.setBackgroundResource(R.drawable.ico_contentsbox);
				}
			}
		});
	}

	/**
	 * Requests one history page of 20 items for the stored user and locale; success goes to
	 * onHistoryUpdate. Every failure clears isLoadMore so a later top scroll can retry.
	 */
	private void getContentHistory(int page) {
		LogUtil.e(TAG, "getContentHistory()");
		LogUtil.e(TAG, "getContentHistory::page = " + page);
		HashMap<String, Object> params = new HashMap<>();
		params.put("page", page);
		params.put("count", 20);
		if (SecurePrefManager
				.with(getContext())
				.get("locale")
				.defaultValue("")
				.go()
				.isEmpty()) {
			params.put("locale", Locale.getDefault().getCountry());
		} else {
			params.put("locale", SecurePrefManager
					.with(getContext())
					.get("locale")
					.defaultValue("")
					.go());
		}
		params.put("app_version", "1.8.0");
		RestClient.getInstance().get().getContentsHistoryV12(SecurePrefManager
				.with(mContext)
				.get("username")
				.defaultValue("")
				.go(), params).enqueue(new MyCallback<ContentHistory>() {
			@Override
			public void success(Response<ContentHistory> response) {
				if (response.isSuccessful()) {
					onHistoryUpdate(response.body());
				}
			}

			@Override
			public void clientError(Response<?> response) {
				LogUtil.e(TAG, "clientError");
				isLoadMore = false;
				int code = getErrorCode(response);
				// Client error code -4 undoes a load-more page increment but never takes the count
				// below 1.
				if (code == -4) {
					if (mHistoryPageCount > 1) {
						mHistoryPageCount--;
					}
				}
			}

			@Override
			public void serverError(Response<?> response) {
				LogUtil.e(TAG, "serverError");
				isLoadMore = false;
			}

			@Override
			public void networkError(IOException e) {
				LogUtil.e(TAG, "networkError");
				isLoadMore = false;
				// Dialogs appear only while foreground and are posted to the main looper. An
				// IOException whose message is "timeout" gets the traffic text; any other gets the
				// network error text.
				if (isForeground) {
					if ("timeout".equals(e.getMessage())) {
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								// traffic dialog
								new DefaultDlg(getContext()).setButtonText(getResources().getString(R.string.popup_ok_button)).setText(getResources().getString(R.string.network_traffic_alert_dialog_title)).setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
									@Override
									public void onOk(DefaultDlg dialog) {
										dialog.dismiss();
									}

									@Override
									public void onClose(DefaultDlg dialog) {
										dialog.dismiss();
									}
								}).show();
							}
						});
					} else {
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								// network error
								new DefaultDlg(getContext()).setButtonText(getResources().getString(R.string.popup_ok_button)).setText(getResources().getString(R.string.network_error_alert_dialog_title)).setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
									@Override
									public void onOk(DefaultDlg dialog) {
										dialog.dismiss();
									}

									@Override
									public void onClose(DefaultDlg dialog) {
										dialog.dismiss();
									}
								}).show();
							}
						});
					}
				}
			}

			@Override
			public void unexpectedError(Throwable t) {
				LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
				isLoadMore = false;
			}
		});
	}

	/**
	 * Reports that a content item was opened; the outcome is only logged.
	 */
	private void onChangeReadingStatusContents(String id) {
		LogUtil.e(TAG, "onChangeReadingStatusContents()");

		HashMap<String, Object> params = new HashMap<>();
		params.put("_id", id);
		params.put("app_version", "1.8.0");
		if (SecurePrefManager
				.with(getContext())
				.get("locale")
				.defaultValue("")
				.go()
				.isEmpty()) {
			params.put("locale", Locale.getDefault().getCountry());
		} else {
			params.put("locale", SecurePrefManager
					.with(getContext())
					.get("locale")
					.defaultValue("")
					.go());
		}
		RestClient.getInstance().get().changesReadingStatusContents(SecurePrefManager
				.with(mContext)
				.get("username")
				.defaultValue("")
				.go(), params).enqueue(new MyCallback<DefaultResponseMessage>() {
			@Override
			public void success(Response<DefaultResponseMessage> response) {
				if (response.isSuccessful()) {
					LogUtil.e(TAG, "onChangeReadingStatusContents Success");
				}
			}

			@Override
			public void clientError(Response<?> response) {
				int code = getErrorCode(response);
				LogUtil.e(TAG, "clientError code : " + code);
			}

			@Override
			public void serverError(Response<?> response) {
				LogUtil.e(TAG, "serverError");
			}

			@Override
			public void networkError(IOException e) {
				LogUtil.e(TAG, "networkError");
			}

			@Override
			public void unexpectedError(Throwable t) {
				LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
			}
		});
	}

	/**
	 * Adds a favorite by content id and refreshes the content box icon from the response's
	 * new-content count.
	 */
	private void putContentsFavorite(String id) {
		LogUtil.e(TAG, "putContentsFavorite()");

		HashMap<String, Object> params = new HashMap<>();
		params.put("contents_id", id);
		RestClient.getInstance().get().putMyFavoriteContents(SecurePrefManager
				.with(mContext)
				.get("username")
				.defaultValue("")
				.go(), params).enqueue(new MyCallback<DefaultResponseMessage>() {
			@Override
			public void success(Response<DefaultResponseMessage> response) {
				if (response.isSuccessful()) {
					LogUtil.e(TAG, "putContentsFavorite Success");
					onNewContentState(response.body().getNewContentsCount());
				}
			}

			@Override
			public void clientError(Response<?> response) {
				int code = getErrorCode(response);
				LogUtil.e(TAG, "clientError code : " + code);
			}

			@Override
			public void serverError(Response<?> response) {
				LogUtil.e(TAG, "serverError");
			}

			@Override
			public void networkError(IOException e) {
				LogUtil.e(TAG, "networkError");
			}

			@Override
			public void unexpectedError(Throwable t) {
				LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
			}
		});
	}

	/**
	 * Removes a favorite; unlike the add request, the id is passed as a separate argument rather
	 * than in a map. Success refreshes the content box icon.
	 */
	private void DeleteFavoriteContent(String id) {
		RestClient.getInstance().get().DeleteMyFavoriteContent(SecurePrefManager
				.with(getContext())
				.get("username")
				.defaultValue("")
				.go(), id).enqueue(new MyCallback<DefaultResponseMessage>() {
			@Override
			public void success(Response<DefaultResponseMessage> response) {
				if (response.isSuccessful()) {
					onNewContentState(response.body().getNewContentsCount());
				}
			}

			@Override
			public void clientError(Response<?> response) {
				LogUtil.e(TAG, "clientError");
			}

			@Override
			public void serverError(Response<?> response) {
				LogUtil.e(TAG, "serverError");
			}

			@Override
			public void networkError(IOException e) {
				LogUtil.e(TAG, "networkError");
			}

			@Override
			public void unexpectedError(Throwable t) {
				LogUtil.e(TAG, "unexpectedError : " + t.getMessage());
			}
		});
	}

	/**
	 * Parses the error body with Retrofit's converter for DefaultResponseData and returns its
	 * code. An IOException, IllegalStateException or JsonSyntaxException while parsing yields 0;
	 * any other exception propagates to the caller.
	 */
	private int getErrorCode(Response response) {
		try {
			DefaultResponseData error = (DefaultResponseData) RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseData.class,
					DefaultResponseData.class.getAnnotations()).convert(response.errorBody());
			return error.getCode();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException | JsonSyntaxException exception) {
			exception.printStackTrace();
		}
		return 0;
	}

}
