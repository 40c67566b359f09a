/*
 * Shows a grid of categories fetched from the server and passes a tapped category on to the host
 * activity. On view creation the fragment builds the grid adapter, wires its tap callback to the
 * host listener captured in onAttach, and starts an asynchronous request whose parameters come
 * from stored preferences and the device locale. A successful response is handed to the adapter on
 * the main thread. Client errors are decoded into an error code that may raise a session dialog,
 * while network failures raise a message dialog only if the fragment is resumed when the callback
 * runs. The isForeground flag, set in onResume and cleared in onPause, is the state that the
 * lifecycle and the network callback share.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Model.Cosmetic.Search.CategoryList;
import co.melsato.skincare.Model.Cosmetic.Search.CategoryListResult;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.Widget.Dialog.DefaultDlg;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.Grid.CustomGridView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;

public class RecommendCategorySearchFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = RecommendCategorySearchFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * True from onResume until onPause; networkError reads it when the callback runs to decide
     * whether any dialog may be shown.
     */
    private boolean isForeground = false;

    /* Interface */
    private HomeBasicInterface mListener;

    /* GridView */
    private CustomGridView mGridView;
    private TypedArray mCategoryImageArray;
    private String[] mCategoryNameArray;

    /**
     * Created in onViewCreated before getCategoryList runs, because onCategoryListUpdate posts its
     * refresh to this instance.
     */
    private CategoryGridAdapter mCategoryGridAdapter;

    /**
     * Both strings go into the argument bundle rather than fields, so onCreate can read them back
     * when the fragment is rebuilt from its arguments.
     */
    public static RecommendCategorySearchFragment newInstance(String param1, String param2) {
        RecommendCategorySearchFragment fragment = new RecommendCategorySearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this no-argument constructor, so any input has to arrive
     * through the arguments set by newInstance.
     */
    public RecommendCategorySearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the constructor is called directly, and both params then stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recommend_category_search, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records a page view each time the host activity is created; the same screen label also
        // goes to the screen tracker on the next line.
        Utils.setAnalysis("PAGE",
                        "PRODUCT RECOMMENDATION ",
                        "PR_SEARCH_CATEGORY",
                        "카테고리검색");
        Utils.setScreenGoogleAnalysis("카테고리검색");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(TAG, "onViewCreated : ");

        /* GridView */
        mGridView = (CustomGridView) view.findViewById(R.id.adapter_category_grid_view);

        mCategoryImageArray = getResources().obtainTypedArray(R.array.array_cat_search_category_image);
        mCategoryNameArray = getResources().getStringArray(R.array.array_cat_search_category_name);

        // The adapter starts with an empty list, so the grid shows nothing until the request
        // returns.
        mCategoryGridAdapter = new CategoryGridAdapter(getContext());
        mGridView.setAdapter(mCategoryGridAdapter);
        // A tap travels from the adapter to this callback and on to the host, tagged with the
        // category recommendation type; after detach mListener is null and the tap is dropped.
        mCategoryGridAdapter.setListener(new onSearchCategoryListener() {
            @Override
            public void onClick(String id, String name) {
                LogUtil.e(TAG, "id = " + id);
                if(mListener != null) {
                    mListener.onRecommendSearchResultActivity(id, name, RecommendCaseType.RECOMMEND_CATEGORY_TYPE);
                }
            }
        });

        // Called last, so the adapter is already attached to the grid before any response can post
        // into it.
        getCategoryList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every host must implement HomeBasicInterface; any other context makes attaching fail at
        // once with a RuntimeException.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks that arrive after detach cannot reach the old host; each use of
        // mListener in this class checks for null first.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The network callback may run off the main thread, so the adapter update is posted to the
     * main looper, where view and adapter changes must happen.
     */
    private void onCategoryListUpdate(final CategoryList list) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCategoryGridAdapter.setList(list.getResults());
            }
        });
    }

    /**
     * Builds the query map from preferences and locale, then enqueues the request; MyCallback
     * routes each kind of outcome to its own method below.
     */
    private void getCategoryList() {
        HashMap<String, Object> params = new HashMap<>();

        // A stored app language wins. Otherwise the device language is sent, with Chinese split by
        // country: zh with country CN sends zh, while zh with any other country, such as TW or HK,
        // sends tw.
        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()){
            params.put("language", Utils.getAppLanguage(getContext()));
        }else {
            if(Locale.getDefault().getLanguage().equals("zh")) {
                if(Locale.getDefault().getCountry().equals("CN")) {
                    params.put("language", "zh");
                }else {
                    params.put("language", "tw");
                }
            }else {
                params.put("language", Locale.getDefault().getLanguage());
            }
        }

        // A stored locale overrides the device country; for example, an empty stored value on a
        // device set to en_US sends locale US.
        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        }else{
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }

        // The username key is added only when one is stored, so requests without a stored user
        // omit it entirely.
        if(!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            params.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
        }

        Call<CategoryList> call = RestClient.getInstance().get().getCategoryList(params);

        call.enqueue(new MyCallback<CategoryList>() {
            @Override
            public void success(Response<CategoryList> res) {
                // A response that is not successful is ignored here, which leaves the grid
                // unchanged.
                if(res.isSuccessful()) {
                    onCategoryListUpdate(res.body());
                }
            }

            @Override
            public void clientError(Response<?> res) {
                // If the error body cannot be decoded, getErrorCode returns 0, which matches
                // neither session code, so no dialog appears.
                int errorCode = getErrorCode(res);
                if (errorCode == -102  // invalid session
                        || errorCode == -101) { // invalid session
                    onSessionErrDlg();
                }
            }

            @Override
            public void serverError(Response<?> res) {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError : " + e.getMessage());
                // While the fragment is paused the failure is only logged and no dialog is raised.
                if(!isForeground)
                    return;

                // A timeout is detected only by the exception message equalling the literal shown;
                // any other message, or a null one, takes the generic network branch.
                if("timeout".equals(e.getMessage())) {
                    LogUtil.e(TAG, "time out");
                    // Dialogs are built inside a Runnable posted to the main looper; both the OK
                    // and close actions only dismiss it, and no request is retried here.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            final DefaultDlg defaultDlg = new DefaultDlg(getContext());
                            defaultDlg.setButtonText(getResources().getString(R.string.common_ok))
                                    .setText(getResources().getString(R.string.common_time_out_retry_msg))
                                    .setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                                        @Override
                                        public void onOk(DefaultDlg dlg) {
                                            dlg.dismiss();
                                        }

                                        @Override
                                        public void onClose(DefaultDlg dlg) {
                                            dlg.dismiss();
                                        }
                                    }).show();
                        }
                    });
                } else {
                    // Same dialog as the timeout branch; only the message resource differs.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            final DefaultDlg defaultDlg = new DefaultDlg(getContext());
                            defaultDlg.setButtonText(getResources().getString(R.string.common_ok))
                                    .setText(getResources().getString(R.string.common_network_err_retry_msg))
                                    .setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                                        @Override
                                        public void onOk(DefaultDlg dlg) {
                                            dlg.dismiss();
                                        }

                                        @Override
                                        public void onClose(DefaultDlg dlg) {
                                            dlg.dismiss();
                                        }
                                    }).show();
                        }
                    });
                }
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }

    /* Error Code */
    private int getErrorCode(Response res) {
        // The error body is parsed with the Retrofit instance's own response converter, so it is
        // read with the same settings as normal response bodies.
        DefaultResponseMessage errorMsg;
        Converter<ResponseBody, DefaultResponseMessage> converter;

        try {
            converter = RestClient.getInstance()
                    .getRetrofit()
                    .responseBodyConverter(DefaultResponseMessage.class,
                            DefaultResponseMessage.class.getAnnotations());

            errorMsg = converter.convert(res.errorBody());
            LogUtil.e(TAG, "error code : " + errorMsg.getCode());
            LogUtil.e(TAG, "error message : " + errorMsg.getMessage());

            // Reached only if conversion succeeds; an IOException, IllegalStateException or JSON
            // syntax error falls through to return 0, which callers treat as no known code.
            return errorMsg.getCode();
        } catch (IOException  e) {e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException exception){ exception.printStackTrace(); }

        return 0;
    }

    /**
     * Runs the dialog work on the main thread; the isShowing check stops a second session error
     * from re-showing the dialog while it is already up.
     */
    private void onSessionErrDlg() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        final Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                if (!InvalidSessionDlg.getInstance(getContext()).isShowing()) {
                    InvalidSessionDlg.getInstance(getContext()).setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {
                        @Override
                        public void onConfirm(InvalidSessionDlg dlg) {
                            // Confirming dismisses the dialog first, then lets the host handle the
                            // invalid session if it is still attached.
                            dlg.dismiss();
                            if(mListener != null) {
                                mListener.onInvalidSession();
                            }
                        }
                    }).show();
                }
            }
        };
        mHandler.post(mRunnable);
    }

    /**
     * Callback from a grid cell to the fragment, carrying the id and display name of the tapped
     * category.
     */
    public interface onSearchCategoryListener{
        void onClick(String id, String name);
    }

    /**
     * Grid adapter backed by its own list of server results; setList copies the entries in, so
     * later changes to the caller's list do not reach the grid.
     */
    public class CategoryGridAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<CategoryListResult> mList;
        private onSearchCategoryListener mListener;

        public CategoryGridAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            mList = new ArrayList<>();
        }

        public void setList(ArrayList<CategoryListResult> list) {
            // Replaces rather than appends: old entries are cleared before the new ones are added,
            // and then the grid redraws.
            if(mList != null && mList.size() > 0) {
                mList.clear();
            }

            mList.addAll(list);
            notifyDataSetChanged();
        }

        public CategoryGridAdapter setListener(onSearchCategoryListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so ids follow list order and change whenever
            // setList loads a different order.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder viewHolder;
            // A new cell inflates the layout and caches its three views in the tag; a recycled
            // cell reuses the cached views instead of searching the layout again.
            if(convertView == null) {
                convertView = mInflater.inflate(R.layout.adapter_category_grid_item, parent, false);
                viewHolder = new Holder();
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.adapter_category_grid_item_layout);
                viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.adapter_category_grid_item_image);
                viewHolder.mTextView = (TextView) convertView.findViewById(R.id.adapter_category_grid_item_text);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (Holder) convertView.getTag();
            }
            // The image URL is loaded only when the image, its Android entry and the string are
            // all present and non-empty. Otherwise the fallback drawable is set as the background.
            // Each branch clears what the other may have left on a recycled cell.
            if(mList.get(position).getImage() != null && mList.get(position).getImage().getAndroid() != null && !(mList.get(position).getImage().getAndroid().isEmpty())) {
                viewHolder.mImageView.setBackgroundResource(0);
                Glide.with(mContext)
                        .load(mList.get(position).getImage().getAndroid())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(viewHolder.mImageView);
            }else{
                Glide.clear(viewHolder.mImageView);
                viewHolder.mImageView.setBackgroundResource(R.drawable.img_banner_ev);
            }

            viewHolder.mTextView.setText(mList.get(position).getName());
            // A fresh listener is set on every bind, so a recycled cell reports its current
            // position rather than the one it was created for.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        // The list is read when the tap happens, so the tap reports whichever
                        // entry occupies that position at that moment.
                        mListener.onClick(mList.get(position).getId(), mList.get(position).getName());
                    }
                }
            });

            return convertView;
        }

        /**
         * Per-cell cache of the views, kept in the cell's tag between binds.
         */
        class Holder {
            LinearLayout mLayout;
            ImageView mImageView;
            TextView mTextView;
        }
    }
}
