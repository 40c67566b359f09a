/*
 * Shows a product search screen whose text box fetches autocomplete suggestions from the server as
 * the user types, and hands a chosen keyword to the hosting activity through HomeBasicInterface.
 * The TextWatcher normalises the typed text, toggles the suggestion list and the search and clear
 * icons, and calls getAutocomplete, which records the query in mLastQuery before sending it.
 * Replies are applied on the main thread and only when their query still equals mLastQuery, and
 * the inner adapter reads that same field to place the highlight in each suggestion. Pressing the
 * keyboard action, the search button or a suggestion hides the keyboard, passes the keyword to the
 * host and clears the box. Client errors whose code marks an invalid session open a shared dialog
 * that notifies the host once confirmed.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Interface.RecommendCaseType;
import co.melsato.skincare.Model.Cosmetic.Search.AutoComplete;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.Widget.Dialog.InvalidSessionDlg;
import co.melsato.skincare.Widget.TextView.RecommendSearchEditText;

import com.google.gson.JsonSyntaxException;
import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Needs its host Context to implement HomeBasicInterface, otherwise onAttach throws; back,
 * brand-category, search submissions and invalid-session handling are all delegated to that
 * listener.
 */
public class RecommendSearchFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = RecommendSearchFragment.class.getSimpleName();
    /**
     * Host activity captured in onAttach; every call on it is guarded by a null check.
     */
    private HomeBasicInterface mListener;
    private View mView;
    private String mParam1;
    private String mParam2;

    private RelativeLayout mBackBtn;
    private RecommendSearchEditText mEditText;
    private ImageButton mSearchBtn;
    private Button mBrandCategoryBtn;
    private ScrollView mSearchScroll;
    private RecyclerView mSearchRecyclerView;
    private LinearLayout mBottomLayout;

    private LinearLayoutManager mLayoutManager;
    private AutoCompleteAdapter mAutoCompleteAdapter;
    /**
     * Whitespace-stripped text of the most recent autocomplete request; it is set before each
     * request and read both to discard stale replies and to locate the highlight in each
     * suggestion row.
     */
    private String mLastQuery;

    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    public RecommendSearchFragment() {

    }

    /**
     * Stores both values under the "param1" and "param2" keys in the arguments bundle so onCreate
     * can read them back, including after the fragment is recreated.
     */
    public static RecommendSearchFragment newInstance(String param1, String param2) {
        RecommendSearchFragment fragment = new RecommendSearchFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recommend_search, container, false);
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host lacks HomeBasicInterface, since all
        // navigation from this screen goes through it.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records the page view with the app analytics helper and Google Analytics each time the
        // host activity is created.
        Utils.setAnalysis("PAGE", "PRODUCT RECOMMENDATION ", "PR_SEARCH", "제품검색");
        Utils.setScreenGoogleAnalysis("제품검색");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackBtn = (RelativeLayout) view.findViewById(R.id.btn_recommend_search_back);
        mEditText = (RecommendSearchEditText) view.findViewById(R.id.editText_recommend_search_keyword);
        mSearchBtn = (ImageButton) view.findViewById(R.id.imgBtn_search_start);
        mBrandCategoryBtn = (Button) view.findViewById(R.id.btn_recommend_search_brand_category);
        mSearchScroll = (ScrollView) view.findViewById(R.id.layout_scroll_search_autocomplete);
        mSearchRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_search_autocomplete);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.layout_search_nothing);

        // The layout manager and adapter are attached before the text listener is added, because
        // afterTextChanged can call getAutocomplete, whose reply ends in mAutoCompleteAdapter.
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSearchRecyclerView.setLayoutManager(mLayoutManager);

        mAutoCompleteAdapter = new AutoCompleteAdapter(getContext());
        mSearchRecyclerView.setAdapter(mAutoCompleteAdapter);

        // Turns off keyboard suggestions and makes the IME action key report DONE, which the
        // editor listener below treats as a submit.
        mEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The key event is null for IME action keys, so the null check guards the Enter
                // key branch; any match consumes the event by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    if (mListener != null) {
                        hideKeyboard(mEditText);
                        // Submits the raw box text, inner spaces included, unlike the stripped
                        // text sent for autocomplete; clearing the box afterwards re-enters the
                        // TextWatcher with empty text, which hides the suggestions.
                        mListener.onRecommendSearchResultActivity(mEditText.getText().toString(), "", RecommendCaseType.RECOMMEND_SEARCH_RESULT_TYPE);
                        mEditText.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    LogUtil.e(TAG, "onFocusChange");
                }
            }
        });
        // Only a tap on the right drawable, the clear icon shown while the box has text, empties
        // the box and closes the keyboard; taps on other positions are ignored.
        mEditText.setDrawableClickListener(new RecommendSearchEditText.DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        mEditText.setText("");
                        hideKeyboard(mEditText);
                        break;
                    default:
                        break;
                }
            }
        });

        mEditText.addTextChangedListener(textWatcher);

        mSearchBtn.setOnClickListener(this);
        mBrandCategoryBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    /**
     * Drives the search UI from the box content: non-empty text shows the suggestion scroll view,
     * enables the search icon, adds the clear icon and requests suggestions, while empty text
     * reverses the view and icon changes.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() > 0) {
                mSearchScroll.setVisibility(View.VISIBLE);

                LogUtil.e(TAG, "afterTextChanged : " + editable.toString());
                LogUtil.e(TAG, "afterTextChanged length : " +editable.toString().length());
                
                // Setting the text to empty from inside afterTextChanged calls this watcher again
                // with empty text, so that second pass hides the list and disables the icons; no
                // request is sent for a leading space.
                if (editable.toString().startsWith(" ")) {
                    // 처음 문자열 스페이스 발생 경우 스페이스를 적용하지 않는다.
                    mEditText.setText("");
                } else {
                    String str_text_search = "";
                    // "\p{Z}" matches every Unicode separator, so for example "green tea" becomes
                    // "greentea", and that joined string is both the request query and, through
                    // its length, the highlight length.
                    if (editable.toString().contains(" ")) {
                        // 제품검색 글자 중 스페이스 값 제거
                        str_text_search = editable.toString().replaceAll("\\p{Z}", "");
                    } else {
                        str_text_search = editable.toString();
                    }
                    mSearchBtn.setBackgroundResource(R.drawable.selector_icon_search);
                    mEditText.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.selector_icon_delete), null);
                    // The intrinsic-bounds call sizes the delete drawable from its own dimensions;
                    // setCompoundDrawables on its own expects bounds already set on the drawable.
                    mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_icon_delete, 0);

                    /** 자동완성 */
                    getAutocomplete(str_text_search);
                }
            } else {
                // Empty text reached by deleting, by the clear icon or by a submit all lands here.
                mSearchScroll.setVisibility(View.GONE);
                mSearchBtn.setBackgroundResource(R.drawable.selector_icon_search_disable);
                mEditText.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e(TAG, "onDestroyView()");
        // Closes the keyboard when the view is torn down so it does not remain open over the next
        // screen.
        hideKeyboard(mEditText);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Uses the given view's window token, so the view must still be attached to a window for the
     * keyboard to close.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 자동완성
     */
    private void getAutocomplete(final String query) {
        // Recording the query before enqueueing lets a slower reply to an earlier keystroke be
        // recognised and dropped in the success callback.
        mLastQuery = query;
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Language comes from the app setting when "app_locale_language" has been stored,
        // otherwise from the device locale helper; locale falls back to the device country code,
        // and username is sent only when one is stored.
        if (!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()) {
            params.put("language", Utils.getAppLanguage(getContext()));
        } else {
            params.put("language", CurrentLocaleLanguage.CurrentLocale());
        }
        // 국가 ISO 표준에 따른 두자리 문자 쓰시면 됩니다. (ISO 3166 alpha-2 code)
        if (SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()) {
            params.put("locale", Locale.getDefault().getCountry());
        } else {
            params.put("locale", SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());
        }
        if(!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty()) {
            params.put("username", SecurePrefManager.with(getContext()).get("username").defaultValue("").go());
        }

        // The call is enqueued asynchronously and its outcome arrives in the handlers below.
        RestClient.getInstance().get().getAutoComplete(query, params).enqueue(new MyCallback<AutoComplete>() {
            @Override
            public void success(final Response<AutoComplete> response) {
                if (response.isSuccessful()) {
                    // Posts to the main looper because the adapter and RecyclerView must be
                    // updated on the UI thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A reply to an older query is dropped, so only the latest text's
                            // suggestions show.
                            if (!query.equals(mLastQuery)) {
                                return;
                            }
                            // Passes the query length as the highlight length; results are only
                            // applied for successful responses.
                            mAutoCompleteAdapter.setAutoCompleteData(response.body().getResults(), query.length());
                        }
                    });
                }
            }

            @Override
            public void clientError(Response<?> response) {
                // getErrorCode returns 0 when the error body cannot be read or parsed, so such
                // failures never open the session dialog.
                int code = getErrorCode(response);
                // -101 and -102 are the codes treated as an invalid session.
                if (code == -102 || code == -101) {
                    /** Invalid session */
                    onSessionErrDlg();
                }
            }

            // Server, network and unexpected errors are only logged, leaving the previous
            // suggestions on screen.
            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(IOException e) {
                LogUtil.e(TAG, "networkError : " + e.getMessage());
            }

            @Override
            public void unexpectedError(Throwable t) {
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches the three views registered in onViewCreated by their ids.
        switch (view.getId()) {
            case R.id.btn_recommend_search_back:
                if (mListener != null) {
                    mListener.onRecommendPopStack();
                }
                break;
            case R.id.btn_recommend_search_brand_category:
                if (mListener != null) {
                    mListener.onStartRecommendBrandCategoryActivity();
                }
                break;
            case R.id.imgBtn_search_start:
                if (mListener != null) {
                    // The button does nothing while the box is empty, matching the disabled icon
                    // the TextWatcher sets then.
                    if (mEditText.getText().toString().length() > 0) {
                        hideKeyboard(mEditText);
                        mListener.onRecommendSearchResultActivity(mEditText.getText().toString(), "", RecommendCaseType.RECOMMEND_SEARCH_RESULT_TYPE);
                        mEditText.setText("");
                    }
                }
                break;
        }
    }

    /**
     * AutoComplete Adapter
     */
    public class AutoCompleteAdapter extends RecyclerView.Adapter<AutoCompleteAdapter.SearchViewHolder> {
        private Context mContext;
        /**
         * Starts empty and may later be replaced by the list passed to setAutoCompleteData.
         */
        private ArrayList<String> mAutoCompleteData;
        /**
         * Number of query characters to highlight in each row; 0 turns highlighting off.
         */
        private int mLength = 0;

        public AutoCompleteAdapter(Context context) {
            mContext = context;
            mAutoCompleteData = new ArrayList<>();
        }

        public class SearchViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout mLayout;
            TextView textView;

            SearchViewHolder(View itemView) {
                super(itemView);
                mLayout = (RelativeLayout) itemView.findViewById(R.id.layout_recommend_search_list_item);
                textView = (TextView) itemView.findViewById(R.id.txt_search_keyword);
            }
        }

        @Override
        public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_recommend_search, parent, false);
            SearchViewHolder viewHolder = new SearchViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SearchViewHolder holder, final int position) {
            // Each bind sets the plain text first, then restyles it when a query length is known,
            // so a recycled row never keeps old spans.
            holder.textView.setText(mAutoCompleteData.get(position));
            if (mLength > 0) {
                setTextViewColorPartial(holder.textView, holder.textView.getText().toString(), 0xFF8A8E96, mLength);
            }

            // The listener captures the bind-time position; a tapped suggestion is submitted like
            // typed text, hiding the keyboard, handing it to the host and clearing the box.
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        hideKeyboard(mEditText);
                        mListener.onRecommendSearchResultActivity(mAutoCompleteData.get(position), "", RecommendCaseType.RECOMMEND_SEARCH_RESULT_TYPE);
                        mEditText.setText("");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAutoCompleteData.size();
        }

        /**
         * Applies a colour and bold span over length characters of the text, from where the query
         * matches it, or from the start when it does not.
         */
        public void setTextViewColorPartial(TextView view, String fulltext, int color, int length) {
            // Setting the text with BufferType.SPANNABLE makes getText return a Spannable that can
            // take spans in place.
            view.setText(fulltext, TextView.BufferType.SPANNABLE);
            Spannable str = (Spannable) view.getText();
            // Example: fulltext "Rose Toner", mLastQuery "ton", length 3 gives indexOf 5 and end
            // 8, so "Ton" is styled; with mLastQuery "mist" indexOf is -1, start becomes 0 and
            // "Ros" is styled. The end is capped so the span never runs past the last character.
            int start = Math.max(0, fulltext.toLowerCase().indexOf(mLastQuery.toLowerCase()));
            int end = Math.min(start + length, fulltext.length());
            str.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(str);
        }

        public void setAutoCompleteData(ArrayList<String> autoCompleteData, int length) {
            mLength = length;
            // A null result list leaves the current rows in place but still updates mLength and
            // refreshes the view.
            if (autoCompleteData != null) {
                // When rows exist the list is refilled in place; otherwise the caller's list is
                // adopted as the adapter's own, and later calls clear and refill it while it holds
                // rows.
                if (mAutoCompleteData != null && mAutoCompleteData.size() > 0) {
                    mAutoCompleteData.clear();
                    mAutoCompleteData.addAll(autoCompleteData);
                } else {
                    mAutoCompleteData = autoCompleteData;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Converts the error body with the Retrofit instance's converter for DefaultResponseMessage
     * and returns its code; read and parse failures are printed and yield 0.
     */
    private int getErrorCode(Response response) {
        try {
            Converter<ResponseBody, DefaultResponseMessage> errorHandle =
                    RestClient.getInstance().getRetrofit().responseBodyConverter(DefaultResponseMessage.class,
                            DefaultResponseMessage.class.getAnnotations());
            DefaultResponseMessage errResponse = errorHandle.convert(response.errorBody());
            LogUtil.e(TAG, "error code : " + errResponse.getCode());
            LogUtil.e(TAG, "error message : " + errResponse.getMessage());
            return errResponse.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void onSessionErrDlg() {
        // Posted to the main looper since it is called from a network callback; the dialog comes
        // from getInstance, and the isShowing check stops a second session error from showing it
        // again while it is open.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!InvalidSessionDlg.getInstance(getContext()).isShowing()) {
                    InvalidSessionDlg.getInstance(getContext()).setOnClickListener(new InvalidSessionDlg.onInvalidSessionListener() {
                        @Override
                        public void onConfirm(InvalidSessionDlg dialog) {
                            // On confirm the dialog is dismissed before the host is told the
                            // session is invalid.
                            dialog.dismiss();
                            if (mListener != null) {
                                mListener.onInvalidSession();
                            }
                        }
                    }).show();
                }
            }
        });
    }
}
