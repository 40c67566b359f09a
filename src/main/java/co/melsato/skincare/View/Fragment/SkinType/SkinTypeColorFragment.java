/*
 * Shows the six skin types as a horizontal list of cards, each with an image and skin, hair and
 * eye color swatches, and submits the tapped card to the server questionnaire. On view creation it
 * builds the card data from resource arrays and requests the questionnaire with reset set. The
 * reply is stored on the main thread, and its question becomes the title. A tap sends the stored
 * step, stage and type back with the card position as the choice, and a successful reply moves the
 * host listener on to the moisture and sensitivity step. Taps made before the questionnaire
 * arrives are ignored.
 */
package co.melsato.skincare.View.Fragment.SkinType;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.View.Fragment.SkinType.model.NextType;
import co.melsato.skincare.View.Fragment.SkinType.model.QuestionNaire;
import co.melsato.skincare.View.Fragment.SkinType.model.SkinColors;
import co.melsato.skincare.View.Fragment.SkinType.model.SkinItems;
import co.melsato.skincare.View.Fragment.SkinType.model.SkinTypeR;
import co.melsato.skincare.View.Fragment.SkinType.widget.SkinColorItem;
import co.melsato.skincare.Widget.RecyclerView.DividerItem;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class SkinTypeColorFragment extends Fragment implements View.OnClickListener {
    /**
     * A simple {@link Fragment} subclass.
     * Use the {@link SkinTypeColorFragment#newInstance} factory method to
     * create an instance of this fragment.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onAttach and cleared in onDetach, so every callback checks it for null before use.
     */
    private SkinTypeTestInteractionListener mListener;
    private LinearLayoutManager horizontalLayoutManager;
    private RecyclerView mRecyclerView;

    private String mParam1;
    private String mParam2;
    private TextView mTextView;
    /**
     * Holds the last questionnaire reply. It stays null until getQuestionnaire succeeds, and its
     * step, stage and type are echoed back with each choice.
     */
    private QuestionNaire mQuestionNaire;
    private RelativeLayout mBackBtn;
    private RelativeLayout mCloseBtn;

    public SkinTypeColorFragment() {
        // Required empty public constructor
    }

    public static SkinTypeColorFragment newInstance(String param1, String param2) {
        SkinTypeColorFragment fragment = new SkinTypeColorFragment();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_skin_type_color, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextView = (TextView) view.findViewById(R.id.title_text);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mBackBtn = (RelativeLayout) view.findViewById(R.id.back_btn);
        mCloseBtn = (RelativeLayout) view.findViewById(R.id.close_btn);

        horizontalLayoutManager = new LinearLayoutManager(getContext());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(horizontalLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItem(getActivity(), 0, getResources().getDrawable(R.drawable.recyclerview_divider_profile_home_report)));


        // Each of the six entries holds three color lists in the fixed order skin, hair, eye. This
        // order matches the three titles below and the indexes 0 to 2 that the adapter reads.
        ArrayList<SkinItems> skinColorArrayList = new ArrayList<>();
        ArrayList<SkinColors> skinType1Colors = new ArrayList<>();
        skinType1Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_1_color))));
        skinType1Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_1_hair))));
        skinType1Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_1_eye))));

        ArrayList<SkinColors> skinType2Colors = new ArrayList<>();
        skinType2Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_2_color))));
        skinType2Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_2_hair))));
        skinType2Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_2_eye))));

        ArrayList<SkinColors> skinType3Colors = new ArrayList<>();
        skinType3Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_3_color))));
        skinType3Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_3_hair))));
        skinType3Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_3_eye))));

        ArrayList<SkinColors> skinType4Colors = new ArrayList<>();
        skinType4Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_4_color))));
        skinType4Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_4_hair))));
        skinType4Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_4_eye))));

        ArrayList<SkinColors> skinType5Colors = new ArrayList<>();
        skinType5Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_5_color))));
        skinType5Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_5_hair))));
        skinType5Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_5_eye))));

        ArrayList<SkinColors> skinType6Colors = new ArrayList<>();
        skinType6Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_6_color))));
        skinType6Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_6_hair))));
        skinType6Colors.add(new SkinColors(convertIntArrayToList(getResources().getIntArray(R.array.skin_type_6_eye))));

        // One title list is shared by all six items, and Arrays.asList makes it fixed-size.
        List<String> title = Arrays.asList(getResources().getString(R.string.skin_color), getResources().getString(R.string.hair_color), getResources().getString(R.string.eye_color));
        skinColorArrayList.add(new SkinItems(title, skinType1Colors));
        skinColorArrayList.add(new SkinItems(title, skinType2Colors));
        skinColorArrayList.add(new SkinItems(title, skinType3Colors));
        skinColorArrayList.add(new SkinItems(title, skinType4Colors));
        skinColorArrayList.add(new SkinItems(title, skinType5Colors));
        skinColorArrayList.add(new SkinItems(title, skinType6Colors));

        // The skin_drawable array must list its images in the same order as the six items, because
        // the adapter pairs them by position.
        mRecyclerView.setAdapter(new SkinColorAdapter(getContext(), getResources().obtainTypedArray(R.array.skin_drawable), skinColorArrayList).setListener(new onSkinColorClick() {
            @Override
            public void onClick(int position) {
                // the questionnaire has not been loaded yet
                if (mQuestionNaire == null)
                    return;
                // The card position is sent as text: tapping the third card sends the choice "2".
                setQuestionnaire(
                        mQuestionNaire.getResult().getStep(),
                        mQuestionNaire.getResult().getStage(),
                        mQuestionNaire.getResult().getType(),
                        Integer.toString(position));
            }
        }));

        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        getQuestionnaire();
    }

    /**
     * Both the field assignment and the title update are posted to the main looper, so they run on
     * the same UI thread that reads mQuestionNaire in the click handler. An empty question leaves
     * the layout's title text unchanged.
     */
    private void onUpdate(final QuestionNaire questionNaire) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                mQuestionNaire = questionNaire;

                if (!TextUtils.isEmpty(questionNaire.getResult().getQuestion())) {
                    mTextView.setText(questionNaire.getResult().getQuestion());
                }
            }
        });
    }

    private void getQuestionnaire() {
        HashMap<String, Object> param = new HashMap<>();
        // reset is sent as true each time this step loads its questionnaire.
        param.put("reset", true);
        RestClient.getInstance().get().getQuestionnaire((String) SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), param).enqueue(new MyCallback<QuestionNaire>() {
            @Override
            public void success(Response<QuestionNaire> response) {
                // Only a successful status stores the reply. Every error callback below is empty,
                // so a failed load leaves mQuestionNaire null and taps on the cards have no
                // effect.
                if (response.isSuccessful()) {
                    onUpdate(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {

            }

            @Override
            public void serverError(Response<?> response) {

            }

            @Override
            public void networkError(IOException e) {

            }

            @Override
            public void unexpectedError(Throwable t) {

            }
        });
    }

    /**
     * Submits one answer. Success moves on without reading the SkinTypeR body, and failures change
     * nothing visible, leaving the user on this step to tap again.
     */
    private void setQuestionnaire(int step, int stage, String type, String choice) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("step", step);
        param.put("stage", stage);
        param.put("type", type);
        param.put("choice", choice);
        RestClient.getInstance().get().setQuestionnaire((String) SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), param).enqueue(new MyCallback<SkinTypeR>() {
            @Override
            public void success(Response<SkinTypeR> response) {
                if (response.isSuccessful()) {
                    if (mListener != null)
                        mListener.onNext(NextType.SKIN_MOISTURE_SENSITIVE);
                }
            }

            @Override
            public void clientError(Response<?> response) {

            }

            @Override
            public void serverError(Response<?> response) {

            }

            @Override
            public void networkError(IOException e) {

            }

            @Override
            public void unexpectedError(Throwable t) {

            }
        });
    }

    /**
     * Boxes each int in array order; an empty array gives an empty list.
     */
    private static ArrayList<Integer> convertIntArrayToList(int[] input) {
        ArrayList<Integer> ret = new ArrayList<>();
        for (int i : input) {
            ret.add(i);
        }
        return ret;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SkinTypeTestInteractionListener) {
            mListener = (SkinTypeTestInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The TypedArray from obtainTypedArray is recycled once the views are gone. A recreated
        // view builds a new adapter with a fresh array, so the recycled one is not read again.
        if (mRecyclerView != null && mRecyclerView.getAdapter() instanceof SkinColorAdapter) {
            ((SkinColorAdapter) mRecyclerView.getAdapter()).images.recycle();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                if (mListener != null)
                    mListener.onClose();
                break;
            case R.id.back_btn:
                // Back is handed to the host as onPopStack, while close is handed over as onClose.
                if (mListener != null)
                    mListener.onPopStack();
                break;
        }
    }

    /**
     * Binds SkinItems to cards by position. The images TypedArray is held here but recycled by the
     * enclosing fragment's onDestroyView.
     */
    public class SkinColorAdapter extends RecyclerView.Adapter<SkinColorAdapter.SkinColorHolder> {
        private Context mContext;
        private ArrayList<SkinItems> skinColorArrayList;
        private TypedArray images;
        private onSkinColorClick mSkinColorClick;

        public SkinColorAdapter(Context context, TypedArray image, ArrayList<SkinItems> skinColorArrayList) {
            this.mContext = context;
            this.skinColorArrayList = skinColorArrayList;
            this.images = image;
        }

        /**
         * Returns the adapter itself so the call can be chained inside setAdapter, as
         * onViewCreated does.
         */
        public SkinColorAdapter setListener(onSkinColorClick listener) {
            mSkinColorClick = listener;
            return this;
        }

        @Override
        public SkinColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SkinColorHolder(LayoutInflater.from(mContext).inflate(R.layout.skin_type_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SkinColorHolder holder, int position) {
            // getResourceId falls back to -1 when the array has no resource at this index.
            holder.mImageView.setBackgroundResource(images.getResourceId(position, -1));
            // Each item must carry at least three titles and three color lists, in skin, hair, eye
            // order.
            holder.mSkinColorView.setItem(skinColorArrayList.get(position).getTitles().get(0), skinColorArrayList.get(position).getSkinColors().get(0).getColors());
            holder.mHairColorView.setItem(skinColorArrayList.get(position).getTitles().get(1), skinColorArrayList.get(position).getSkinColors().get(1).getColors());
            holder.mEyeColorView.setItem(skinColorArrayList.get(position).getTitles().get(2), skinColorArrayList.get(position).getSkinColors().get(2).getColors());
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero items.
            return skinColorArrayList != null && skinColorArrayList.size() > 0 ? skinColorArrayList.size() : 0;
        }

        public class SkinColorHolder extends RecyclerView.ViewHolder {
            private LinearLayout mItemView;
            private ImageView mImageView;
            private SkinColorItem mSkinColorView;
            private SkinColorItem mHairColorView;
            private SkinColorItem mEyeColorView;

            public SkinColorHolder(View view) {
                super(view);
                mItemView = (LinearLayout) view.findViewById(R.id.item_view);
                mImageView = (ImageView) view.findViewById(R.id.image_view);
                mSkinColorView = (SkinColorItem) view.findViewById(R.id.skin_color_view);
                mHairColorView = (SkinColorItem) view.findViewById(R.id.hair_color_view);
                mEyeColorView = (SkinColorItem) view.findViewById(R.id.eye_color_view);

                // The whole item view is the tap target. The position is read at click time, so it
                // follows the adapter's current layout rather than the position at bind time.
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSkinColorClick != null)
                            mSkinColorClick.onClick(getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * Callback for a tapped card, given its adapter position.
     */
    public interface onSkinColorClick {
        void onClick(int position);
    }
}
