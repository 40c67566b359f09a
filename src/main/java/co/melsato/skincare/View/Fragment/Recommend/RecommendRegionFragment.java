/*
 * Loads the extended recommendation list for one type and shows it in an expandable RecyclerView
 * grouped by category. The type comes through the arguments bundle to onCreate. onViewCreated
 * wires the list and back button and calls getItem, which builds the request from location, IP,
 * time zone, language and locale for the stored username. A successful reply goes to onLoadItem,
 * which sets the title, turns each result into a parent item with two children, installs a
 * RecommendRegionAdapter and expands the categories. Row taps reach the host through
 * onStartDetailRecommend.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendDetailListener;
import co.melsato.skincare.Model.Cosmetic.RecommendationItem;
import co.melsato.skincare.Model.Cosmetic.RecommendationRoot;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.Retrofit.LoggedCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.RecommendRegionAdapter;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionSortChildItem;
import co.melsato.skincare.View.Fragment.Recommend.Adpater.Region.RecommendRegionSortParentItem;
import co.melsato.skincare.WaySkinCareApplication;
import retrofit2.Response;

/**
 * The full recommendation list of one main-page card ("age", "region", "skin"): the same request
 * as the card, with extend set, drawn by category with every product's rank. A row opens the product detail.
 */
public class RecommendRegionFragment extends BaseFragment {
    private static final String TAG = RecommendRegionFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";

    /**
     * Read from the arguments; passed both to getRecommendItem and to the adapter's setType, so
     * the request and the drawing use the same value.
     */
    private String mType;
    private HomeBasicInterface mListener;
    private TextView mTitleText;
    private RecyclerView mItemList;

    public static RecommendRegionFragment newInstance(String type, String param2) {
        RecommendRegionFragment fragment = new RecommendRegionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    public RecommendRegionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            mType = getArguments().getString(ARG_PARAM1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_region, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleText = (TextView) view.findViewById(R.id.recommend_region_title);
        mItemList = (RecyclerView) view.findViewById(R.id.recommend_region_list);
        mItemList.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.recommend_region_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onRecommendPopStack();
            }
        });
        getItem();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement HomeBasicInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void onLoadItem(RecommendationRoot root) {
        // The reply may land after the view is gone, or without a recommendation block; either way
        // nothing is drawn.
        if (getView() == null || root == null || root.getRecommendation() == null)
            return;
        // An empty title leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(root.getRecommendation().getTitle()))
            mTitleText.setText(root.getRecommendation().getTitle());
        // A recommendation without results keeps the new title but installs no adapter.
        if (root.getRecommendation().getResults() == null)
            return;
        // Parent 0 is the adapter's detail header; each category follows with its ranking and an empty child.
        List<RecommendRegionSortParentItem> parentList = new ArrayList<>();
        // With three results the list ends up with four parents: this one at index 0 and the
        // categories at 1 to 3, each holding its ranking child and an empty child.
        parentList.add(new RecommendRegionSortParentItem("", Arrays.asList(new RecommendRegionSortChildItem())));
        for (RecommendationItem item : root.getRecommendation().getResults())
            parentList.add(new RecommendRegionSortParentItem(item.getHeader(), Arrays.asList(
                    new RecommendRegionSortChildItem(item), new RecommendRegionSortChildItem())));
        RecommendRegionAdapter adapter = new RecommendRegionAdapter(getContext(), parentList).setType(mType).setListener(new RecommendDetailListener() {
            @Override
            public void onRecommendDetail(String id) {
                if (mListener != null)
                    mListener.onStartDetailRecommend(id, false);
            }

            @Override
            public void onSkinTypeTest() {
            }
        });
        // The adapter is set before expandParentRange runs, so the expansion acts on the adapter
        // the list is already showing.
        mItemList.setAdapter(adapter);
        // The arguments 1 and parentList.size() - 1 cover every category and leave parent 0 alone:
        // with three results they are 1 and 3.
        adapter.expandParentRange(1, parentList.size() - 1);
    }

    private void getItem() {
        String username = SecurePrefManager.with(getContext()).get("username").defaultValue("").go();
        // Without a stored username no request is made and the list stays empty.
        if (username.isEmpty())
            return;

        HashMap<String, Object> params = new HashMap<>();
        // -1 under "lat" means no stored position, and then latitude and longitude are both left
        // out; otherwise both are sent, from "lat" and "lng".
        if (PreferencesManager.getInstance().getFloatValue("lat") != -1) {
            params.put("latitude", PreferencesManager.getInstance().getFloatValue("lat"));
            params.put("longitude", PreferencesManager.getInstance().getFloatValue("lng"));
        }
        // The IP is added only when the application has a non-empty one on record.
        if (!TextUtils.isEmpty(WaySkinCareApplication.getInstance().getMyIp()))
            params.put("ip", WaySkinCareApplication.getInstance().getMyIp());
        // The "address" field carries the device's time zone ID, such as "Asia/Seoul".
        params.put("address", TimeZone.getDefault().getID());
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty())
            params.put("language", Utils.getAppLanguage(getContext()));
        else
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        String locale = SecurePrefManager.with(getContext()).get("locale").defaultValue("").go();
        // An empty stored locale falls back to the device's country code.
        params.put("locale", locale.isEmpty() ? Locale.getDefault().getCountry() : locale);
        params.put("off_set", Utils.getOffset());
        params.put("extend", true);
        params.put("device_type", "android");
        params.put("app_version", "1.8.0");

        RestClient.getInstance().get().getRecommendItem(username, mType, params).enqueue(new LoggedCallback<RecommendationRoot>(TAG) {
            @Override
            public void success(Response<RecommendationRoot> response) {
                // Only a successful reply is handed on; onLoadItem copes with a missing body.
                if (response.isSuccessful())
                    onLoadItem(response.body());
            }
        });
    }
}
