/*
 * Shows the start screen of a skin type test: an auto-scrolling, endlessly looping pager of intro
 * slides, plus a start button and a close button. The slides come from three resource arrays that
 * are read in parallel. Each page i takes text from the skin_type_description array, text from the
 * skin_type_image_description array and an image from the skin_type_image array. Both buttons only
 * forward to the host activity through the listener that onAttach captures, and onDetach clears
 * it. The pager's auto-scroll and the TypedArray are set up in onViewCreated and released in
 * onDestroyView, so each created view gets exactly one matching cleanup.
 */
package co.melsato.skincare.View.Fragment.SkinType;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.SkinTypeTestInteractionListener;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.SkinType.model.NextType;
import co.melsato.skincare.Widget.ViewPager.infinite.InfiniteCirclePageIndicator;
import co.melsato.skincare.Widget.ViewPager.infinite.InfinitePagerAdapter;
import co.melsato.skincare.Widget.ViewPager.infinite.InfiniteViewPager;

public class SkinTypeTestStartFragment extends Fragment {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * Copied from the arguments bundle in onCreate; both stay null when the fragment was built
	 * without arguments.
	 */
	private String mParam1;
	private String mParam2;


	/**
	 * Parallel arrays: index i of each fills page i. The page count comes from the title array
	 * alone, so the other two must be at least as long.
	 */
	private String[] mTitleArrya;
	private String[] mDescArray;
	/**
	 * Holds the image resource IDs. It must be recycled, which onDestroyView does.
	 */
	private TypedArray mImageArray;

	private SkinTypeTestInteractionListener mListener;
	private InfiniteViewPager mViewPager;
	private InfiniteCirclePageIndicator mCirclePageIndicator;

	private RelativeLayout mTestStart;
	private RelativeLayout mCloseBtn;

	/**
	 * Both values go into the arguments bundle rather than fields, so Android keeps them when it
	 * recreates the fragment; onCreate reads them back.
	 */
	public static SkinTypeTestStartFragment newInstance(String param1, String param2) {
		SkinTypeTestStartFragment fragment = new SkinTypeTestStartFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public SkinTypeTestStartFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_skin_type_test_start, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mViewPager = (InfiniteViewPager)view.findViewById(R.id.skin_type_infiniteviewpager);
		mCirclePageIndicator = (InfiniteCirclePageIndicator)view.findViewById(R.id.skin_type_indicator);
		mTestStart = (RelativeLayout)view.findViewById(R.id.skin_type_test_start);
		mCloseBtn = (RelativeLayout)view.findViewById(R.id.back);

		// These must be loaded before the adapter is built on the next lines, because the adapter
		// keeps these exact references rather than copies.
		mTitleArrya = getResources().getStringArray(R.array.skin_type_description);
		mDescArray = getResources().getStringArray(R.array.skin_type_image_description);
		mImageArray = getResources().obtainTypedArray(R.array.skin_type_image);

		// setItems returns the adapter itself, so it can be built and filled in one expression.
		mViewPager.setAdapter(new SkinTypeStartAdapter(getContext()).setItems(mTitleArrya, mDescArray, mImageArray));

		mCirclePageIndicator.setViewPager(mViewPager);
		mViewPager.setAutoScrollTime(4000);
		// Started here and stopped in onDestroyView, so a recreated view starts a fresh scroll
		// without leaving the old one running.
		mViewPager.startAutoScroll();

		mTestStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mListener is null after onDetach, so a click that arrives after detaching does
				// nothing instead of throwing.
				if(mListener != null)
					mListener.onNext(NextType.SKIN_AGE);
			}
		});

		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null)
					mListener.onFinish();
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement the listener; otherwise attaching fails at once rather than
		// every click being silently ignored.
		if (context instanceof SkinTypeTestInteractionListener) {
			mListener = (SkinTypeTestInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropped so the fragment holds no reference to an activity it is no longer attached to.
		mListener = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(mViewPager != null)
			mViewPager.stopAutoScroll();
		// Setting the field to null after recycle keeps a second onDestroyView from recycling the
		// same TypedArray twice, which throws. onViewCreated obtains a new one if the view is
		// created again.
		if(mImageArray != null) {
			mImageArray.recycle();
			mImageArray = null;
		}
	}

	/**
	 * Builds each pager page from the three parallel arrays handed over by setItems, which must be
	 * called before the pager asks for views.
	 */
	private class SkinTypeStartAdapter extends InfinitePagerAdapter {

		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private String[] mTitle;
		private String[] mDesc;
		private TypedArray mImage;

		public SkinTypeStartAdapter(Context context) {
			mContext = context;
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		public SkinTypeStartAdapter setItems(String[] title, String[] desc, TypedArray image) {
			mTitle = title;
			mDesc = desc;
			mImage = image;

			return this;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			ViewHolder holder = null;

			// A recycled view already carries its ViewHolder as its tag. A new view is inflated
			// and tagged once, so the findViewById lookups run only for fresh views.
			if(convertView != null)
				holder = (ViewHolder)convertView.getTag();
			else {
				convertView = mLayoutInflater.inflate(R.layout.item_skin_type_test_start, container, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			// -1 is the fallback ID returned when the entry at this position holds no resource
			// reference.
			holder.imageView.setImageResource(mImage.getResourceId(position, -1));
			holder.textView.setText(mTitle[position]);
			holder.textView1.setText(mDesc[position]);

			return convertView;
		}

		@Override
		public int getItemCount() {
			// Only the title array sets the count. For example, 4 titles and 3 images would make
			// page 3 read past the end of the image array.
			return mTitle.length;
		}

		/**
		 * Caches the three child views so that rebinding a recycled page skips the view lookups.
		 */
		private class ViewHolder {
			ImageView imageView;
			TextView textView;
			TextView textView1;
		
			public ViewHolder(View v) {
				imageView = (ImageView)v.findViewById(R.id.skin_type_image);
				textView = (TextView)v.findViewById(R.id.skin_type_title);
				textView1 = (TextView)v.findViewById(R.id.skin_type_desc);
			}
		}
	}
}
