/*
 * Runs a three-step skin test screen where the user picks one of four image rows for pigment,
 * wrinkle and pore in turn, and each tap is sent to the server. The first question arrives in the
 * fragment arguments. Later questions are fetched after each answer and pushed onto
 * mQuestionNaireList. A tap is accepted only while the list size equals the adapter step's ordinal
 * plus one. A tap advances the adapter at once, a failed request rolls it back to match the list,
 * and the back button steps both down. After the pore answer succeeds, the server result goes to
 * the host through SkinTypeTestInteractionListener.
 */
package co.melsato.skincare.View.Fragment.SkinType;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.SkinTypeTestInteractionListener;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.View.Fragment.SkinType.model.NextType;
import co.melsato.skincare.View.Fragment.SkinType.model.QuestionNaire;
import co.melsato.skincare.View.Fragment.SkinType.model.SkinTypeR;
import co.melsato.skincare.Widget.RecyclerView.DividerItem;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class SkinTypePWPFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = SkinTypePWPFragment.class.getSimpleName();

	/**
	 * 색소 단계
	 */
	public enum PigmentStep {
		/**
		 * Declaration order is relied on: ordinals 0, 1 and 2 are used as the index in
		 * mQuestionNaireList of the question for each step, both in the tap guard and in
		 * onQuestionnaireFailed.
		 */
		PIGMENT, // 색소
		WRINKLE, // 주름
		PORE // 모공
	}

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * The first question, read from the arguments; it is also the bottom entry of
	 * mQuestionNaireList and supplies step, stage and type for the PIGMENT answer.
	 */
	private QuestionNaire mParam1;
	private String mParam2;

	/**
	 * Each step has four row backgrounds, and getItemCount follows this length.
	 */
	private int[] mPigmentImage = new int[]{2131230850, 2131230851, 2131230852, 2131230853};
	private int[] mWrinkleImage = new int[]{2131230870, 2131230871, 2131230872, 2131230873};
	private int[] mPoreImage = new int[]{2131230858, 2131230859, 2131230860, 2131230861};

	private RelativeLayout mBackBtn;
	private RelativeLayout mCloseBtn;
	private RecyclerView mRecyclerView;
	private TextView mTextView;

	private LinearLayoutManager horizontalLayoutManager;
	private PwPAdapter mPwPAdapter;

	/**
	 * Scratch copies of the question under the top of the stack, filled only in
	 * onPreviousQuestion.
	 */
	private int mPreviousStep;
	private int mPreviousStage;
	private String mPreviousType;

	/**
	 * Stack of shown questions, one per reached step; after the first, entries are pushed only in
	 * onUpdate, once the server sends the next question.
	 */
	private ArrayList<QuestionNaire> mQuestionNaireList;
	/**
	 * Latest question fetched from the server; WRINKLE and PORE answers read step, stage and type
	 * from it, so onPreviousQuestion rewrites these fields instead of replacing the object.
	 */
	private QuestionNaire mQuestionNaire;

	/**
	 * Step of the most recently accepted tap, set before its request goes out and read in that
	 * request's success callback.
	 */
	private PigmentStep mPigmentStep;

	private SkinTypeTestInteractionListener mListener;

	public SkinTypePWPFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of SkinTypePWPFragment.
	 */
	public static SkinTypePWPFragment newInstance(QuestionNaire param1, String param2) {
		// Both values go into the arguments bundle so they come back with the fragment; onCreate
		// reads them out again.
		SkinTypePWPFragment fragment = new SkinTypePWPFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getParcelable(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(2131427568, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mBackBtn = view.findViewById(R.id.btn_back);
		mCloseBtn = view.findViewById(R.id.btn_close);
		mRecyclerView = view.findViewById(R.id.rvSkinTypeSide);
		mTextView = view.findViewById(R.id.tvSkinTestQuestion);

		// Recreated with each view, so the stack restarts from the first question whenever the
		// view is rebuilt.
		mQuestionNaireList = new ArrayList<>();

		horizontalLayoutManager = new LinearLayoutManager(getContext());
		horizontalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		mRecyclerView.setLayoutManager(horizontalLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItem(getActivity(), 1, getResources().getDrawable(2131232063)));
		mPwPAdapter = new PwPAdapter(getContext())
			.setListener(new onItemClick() {
				@Override
				public void onClick(int position) {
					// The answered step is copied before the adapter moves on, because the
					// setQuestionnaire callback reads mPigmentStep to decide whether this was the
					// last (PORE) answer.
					// Taps are ignored until the question for the shown step has arrived.
					if (mPwPAdapter.getStep().ordinal() != mQuestionNaireList.size() - 1) {
						return;
					}
					mPigmentStep = mPwPAdapter.getStep();
					LogUtil.e("dev_user", "List PigmentStep : " + String.valueOf(mPigmentStep));

					// Example: after the first tap the list holds one question and the adapter
					// moves to WRINKLE (ordinal 1), so further taps fail the guard until onUpdate
					// adds the second question.
					switch (mPigmentStep) {
					case PIGMENT:
						// The tapped row index is sent as the choice, e.g. the third row sends
						// "2"; the first answer uses mParam1 because no question has been fetched
						// yet.
						setQuestionnaire(mParam1.getResult().getStep(), mParam1.getResult().getStage(), mParam1.getResult().getType(), Integer.toString(position));
						mPwPAdapter.setItemChange(getImages(PigmentStep.WRINKLE), PigmentStep.WRINKLE);
						break;
					case WRINKLE:
						setQuestionnaire(mQuestionNaire.getResult().getStep(), mQuestionNaire.getResult().getStage(), mQuestionNaire.getResult().getType(), Integer.toString(position));
						mPwPAdapter.setItemChange(getImages(PigmentStep.PORE), PigmentStep.PORE);
						break;
					case PORE:
						setQuestionnaire(mQuestionNaire.getResult().getStep(), mQuestionNaire.getResult().getStage(), mQuestionNaire.getResult().getType(), Integer.toString(position));
						break;
					}
				}
			});

		mRecyclerView.setAdapter(mPwPAdapter);

		// The texts are set once and shared by all three steps; only the images change from step
		// to step.
		mPwPAdapter.setTextArray(getResources().getStringArray(2130903102));
		// 초기 색소 step
		mPwPAdapter.setItemChange(getImages(PigmentStep.PIGMENT), PigmentStep.PIGMENT);

		mBackBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);

		// mParam1 must be non-null here; it becomes the only stack entry, so going back from the
		// first question pops the fragment instead.
		mTextView.setText(mParam1.getResult().getQuestion());

		// 스택에 이전 상태 저장
		mQuestionNaireList.add(mParam1);
	}

	/**
	 * Steps back one question. The entry under the top supplies step, stage and type, which are
	 * written into mQuestionNaire so the next WRINKLE or PORE submission sends them. The adapter
	 * then moves back one step and the top entry is dropped. Example: with the list holding two
	 * questions and the adapter on WRINKLE, the first question's text is shown, the adapter
	 * returns to PIGMENT and the list shrinks to one, which passes the tap guard again.
	 */
	public void onPreviousQuestion() {
		// 스택에 이전 질문 정보가 있는지 확인
		if(mQuestionNaireList != null && mQuestionNaireList.size() > 1) {
			mPreviousStep = mQuestionNaireList.get(mQuestionNaireList.size() - 2).getResult().getStep();
			mPreviousStage = mQuestionNaireList.get(mQuestionNaireList.size() - 2).getResult().getStage();
			mPreviousType = mQuestionNaireList.get(mQuestionNaireList.size() - 2).getResult().getType();

			mQuestionNaire.getResult().setStep(mPreviousStep);
			mQuestionNaire.getResult().setStage(mPreviousStage);
			mQuestionNaire.getResult().setType(mPreviousType);

			if(!TextUtils.isEmpty(mQuestionNaireList.get(mQuestionNaireList.size() - 2).getResult().getQuestion())) {
				mTextView.setText(mQuestionNaireList.get(mQuestionNaireList.size() - 2).getResult().getQuestion());
			}

			switch (mPwPAdapter.getStep()) {
			case PIGMENT:
				break;
			case WRINKLE:
				mPwPAdapter.setItemChange(getImages(PigmentStep.PIGMENT), PigmentStep.PIGMENT);
				break;
			case PORE:
				mPwPAdapter.setItemChange(getImages(PigmentStep.WRINKLE), PigmentStep.WRINKLE);
				break;
			}

			mQuestionNaireList.remove(mQuestionNaireList.size() - 1);
		} else {
			// 스택이 없으면 백스택 발동
			if(mListener != null) {
				// With one or no entries, going back leaves this fragment through the host.
				mListener.onPopStack();
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement the listener; attaching to any other host throws.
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
		// Cleared so that callbacks arriving after detach skip the host calls, each of which
		// checks for null.
		mListener = null;
	}

	/**
	 * 색소, 주름, 모공 item click listener
	 */
	public interface onItemClick {
		void onClick(int position);
	}

	/**
	 * Shows one row per image of the current step. setItemChange swaps the image set and the step
	 * together and redraws every row. getStep is what the fragment's guard and back handling
	 * compare against the stack.
	 */
	private class PwPAdapter extends RecyclerView.Adapter {

		private onItemClick onItemClick;
		private Context mContext;
		private int[] mImages;
		private String[] mTextArray;
		private PigmentStep pigmentStep;

		public PwPAdapter(Context context) {
			mContext = context;
		}

		public PwPAdapter setListener(onItemClick onItemClick) {
			this.onItemClick = onItemClick;
			return this;
		}

		public void setTextArray(String[] textArray) {
			mTextArray = textArray;
		}

		public void setItemChange(int[] images, PigmentStep pigmentStep) {
			mImages = images;
			this.pigmentStep = pigmentStep;
			notifyDataSetChanged();
		}

		public PigmentStep getStep() {
			return this.pigmentStep;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new SkinPwpHolder(LayoutInflater.from(mContext).inflate(2131427823, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			SkinPwpHolder mSkinPwpHolder = (SkinPwpHolder) holder;
			// Both arrays are indexed by the row position, so mTextArray must be at least as long
			// as the current image set.
			mSkinPwpHolder.mImageView.setBackgroundResource(mImages[position]);
			mSkinPwpHolder.mTextView.setText(mTextArray[position]);
		}

		@Override
		public int getItemCount() {
			// Null or empty images give no rows, so nothing is bound before the first
			// setItemChange.
			return mImages != null && mImages.length > 0 ? mImages.length : 0;
		}

		public class SkinPwpHolder extends RecyclerView.ViewHolder {

			private LinearLayout mItemLayout;
			private ImageView mImageView;
			private TextView mTextView;

			public SkinPwpHolder(View view) {
				super(view);
				mItemLayout = view.findViewById(R.id.item_layout);
				mImageView = view.findViewById(R.id.img_skin_img);
				mTextView = view.findViewById(R.id.tv_skintype_text);

				mItemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClick != null) {
							// The row's current adapter index is what the fragment sends as the
							// choice.
							onItemClick.onClick(getAdapterPosition());
						}
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onPreviousQuestion();
			break;
		case R.id.btn_close:
			if(mListener != null) {
				mListener.onClose();
			}
			break;
		}
	}

	/**
	 * Maps a step to its image set; none of the three constants reaches the default branch.
	 */
	private int[] getImages(PigmentStep pigmentStep) {
		int[] array;

		switch (pigmentStep) {
		case PIGMENT:
			array = mPigmentImage;
			break;
		case WRINKLE:
			array = mWrinkleImage;
			break;
		case PORE:
			array = mPoreImage;
			break;
		default:
			array = mPigmentImage;
			break;
		}

		return array;
	}

	/**
	 * Posted to the main looper so the stack push and text change run on the UI thread; the push
	 * is what lets the next tap pass the guard.
	 */
	private void onUpdate(final QuestionNaire questionNaire) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				mQuestionNaire = questionNaire;
				mQuestionNaireList.add(questionNaire);
				mTextView.setText(questionNaire.getResult().getQuestion());
			}
		});
	}

	private void getQuestionnaire() {
		final HashMap<String, Object> map = new HashMap<>();
		// Requests the next question with an empty parameter map and the username read through
		// SecurePrefManager.
		final Call<QuestionNaire> call = RestClient.getInstance().get().getQuestionnaire(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), map);
		call.enqueue(new MyCallback<QuestionNaire>() {
			@Override
			public void success(Response<QuestionNaire> response) {
				if (response.isSuccessful()) {
					onUpdate(response.body());
				}
			}

			@Override
			public void clientError(Response<?> response) {
				LogUtil.e(TAG, "clientError : " + response.toString());
				onQuestionnaireFailed();
			}

			@Override
			public void serverError(Response<?> response) {
				LogUtil.e(TAG, "serverError : " + response.toString());
				onQuestionnaireFailed();
			}

			@Override
			public void networkError(IOException e) {
				LogUtil.e(TAG, "networkError : " + e.toString());
				onQuestionnaireFailed();
			}

			@Override
			public void unexpectedError(Throwable t) {
				LogUtil.e(TAG, "unexpectedError : " + t.toString());
				onQuestionnaireFailed();
			}
		});
	}

	/**
	 * Undoes the early adapter advance made in the tap handler. Example: a failed PIGMENT
	 * submission leaves one stored question, so values()[0] restores the PIGMENT images and step.
	 */
	private void onQuestionnaireFailed() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The image set goes back to the step of the last stored question.
				PigmentStep step = PigmentStep.values()[mQuestionNaireList.size() - 1];
				mPwPAdapter.setItemChange(getImages(step), step);
			}
		});
	}

	/**
	 * Sends one answer as step, stage, type and choice. On success, a PORE answer ends the test
	 * through onNext with SKIN_ANALYSIS, while earlier steps fetch the next question. Any error
	 * rolls the adapter back.
	 */
	private void setQuestionnaire(int step, int stage, String type, String choice) {
		final HashMap<String, Object> map = new HashMap<>();
		map.put("step", step);
		map.put("stage", stage);
		map.put("type", type);
		map.put("choice", choice);

		final Call<SkinTypeR> call = RestClient.getInstance().get().setQuestionnaire(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), map);
		call.enqueue(new MyCallback<SkinTypeR>() {
			@Override
			public void success(Response<SkinTypeR> response) {
				if (response.isSuccessful()) {
					if(mPigmentStep == PigmentStep.PORE) {
						if (mListener != null) {
							mListener.onNext(NextType.SKIN_ANALYSIS, response.body());
						}
					} else if (isAdded()) {
						getQuestionnaire();
					}
				}
			}

			@Override
			public void clientError(Response<?> response) {
				LogUtil.e(TAG, "clientError : " + response.toString());
				onQuestionnaireFailed();
			}

			@Override
			public void serverError(Response<?> response) {
				LogUtil.e(TAG, "serverError : " + response.toString());
				onQuestionnaireFailed();
			}

			@Override
			public void networkError(IOException e) {
				LogUtil.e(TAG, "networkError : " + e.toString());
				onQuestionnaireFailed();
			}

			@Override
			public void unexpectedError(Throwable t) {
				LogUtil.e(TAG, "unexpectedError : " + t.toString());
				onQuestionnaireFailed();
			}
		});
	}

}
