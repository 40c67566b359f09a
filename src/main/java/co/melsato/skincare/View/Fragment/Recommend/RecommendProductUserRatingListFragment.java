/*
 * Shows every user rating of one product in a vertical RecyclerView. The product id travels in the
 * arguments bundle from newInstance to onCreate. onViewCreated sets up the list, divider and back
 * button, then getEvaluationList requests the ratings for that id. The callback installs a
 * RecommendUserRatingAdapter once a usable reply arrives. The host activity is held between
 * onAttach and onDetach and is used only to pop the back stack.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.util.HashMap;
import java.util.Locale;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Cosmetic.Evaluation.EvaluateList;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.Retrofit.LoggedCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.DetailRevision.RecommendUserRatingAdapter;
import co.melsato.skincare.Widget.RecyclerView.DividerItemDecorationUserRatingList;
import retrofit2.Response;

/**
 * All users' ratings of one product (the product detail shows only the first few).
 */
public class RecommendProductUserRatingListFragment extends BaseFragment {
    private static final String TAG = RecommendProductUserRatingListFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";

    /**
     * Read from the arguments in onCreate; stays null when the fragment was made without
     * arguments, and is then passed to the request as it is.
     */
    private String mProductId;
    private HomeBasicInterface mListener;
    private RecyclerView mRatingList;

    public static RecommendProductUserRatingListFragment newInstance(String productId, String param2) {
        RecommendProductUserRatingListFragment fragment = new RecommendProductUserRatingListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, productId);
        fragment.setArguments(args);
        return fragment;
    }

    public RecommendProductUserRatingListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept by the framework across recreation, so the id comes back after a
        // configuration change too.
        if (getArguments() != null)
            mProductId = getArguments().getString(ARG_PARAM1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_product_user_rating_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRatingList = (RecyclerView) view.findViewById(R.id.user_rating_list_view);
        mRatingList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each onViewCreated inflates a new RecyclerView, so the decoration is added once per
        // list.
        mRatingList.addItemDecoration(new DividerItemDecorationUserRatingList(getContext(), LinearLayoutManager.VERTICAL));
        view.findViewById(R.id.user_rating_list_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onRecommendPopStack();
            }
        });
        // The request runs only after the views exist because its callback writes straight into
        // mRatingList.
        getEvaluationList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            // A host that doesn't implement HomeBasicInterface fails at attach time instead of
            // when the back button is pressed.
            throw new RuntimeException(context.toString() + " must implement HomeBasicInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void getEvaluationList() {
        HashMap<String, Object> params = new HashMap<>();
        // Language comes from the app's stored language when app_locale_language is non-empty,
        // else from the device locale.
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty())
            params.put("language", Utils.getAppLanguage(getContext()));
        else
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        String locale = SecurePrefManager.with(getContext()).get("locale").defaultValue("").go();
        // An empty stored locale falls back to the device's country code, such as "US".
        params.put("locale", locale.isEmpty() ? Locale.getDefault().getCountry() : locale);
        params.put("off_set", Utils.getOffset());
        params.put("extend", true);
        params.put("device_type", "android");
        params.put("app_version", "1.8.0");

        RestClient.getInstance().get().getItemEvaluationListFromItem(
                SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), mProductId, params)
                .enqueue(new LoggedCallback<EvaluateList>(TAG) {
                    @Override
                    public void success(Response<EvaluateList> response) {
                        // The reply is ignored unless it succeeded, the view still exists, and
                        // both the result and its recommend_list are present. Otherwise the list
                        // keeps no adapter and stays empty.
                        if (response.isSuccessful() && getView() != null && response.body().getResult() != null
                                && response.body().getResult().getRecommend_list() != null)
                            mRatingList.setAdapter(new RecommendUserRatingAdapter(getContext(), response.body().getResult().getRecommend_list()));
                    }
                });
    }
}
