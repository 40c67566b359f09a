/*
 * Settings screen where the user either lets the country follow the device automatically or picks
 * Korea or the United States by hand, and picks one of six app languages. When the view is
 * created, the country and language labels are filled from secure preferences. If those keys are
 * empty, the labels fall back to the device default locale. When a username is stored and the
 * application reports a user session, the screen also fetches the server's settings, which then
 * overwrite the switch and country label on the main thread. The switch and the country picker
 * write the "locale" preference and, for such a session, send an auto/locale map to the server.
 * The language picker calls Utils.setAppLanguage, requests cards, and then asks the host activity
 * to recreate through HomeBasicInterface, which the host must implement.
 */
package co.melsato.skincare.View.Fragment.Setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Home.HomeCard;
import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.CurrentLocaleLanguage;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.SettingLanguagePicker;
import co.melsato.skincare.Widget.Dialog.SettingLocalePicker;
import co.melsato.skincare.Widget.Switch.BetterSwitch;
import co.melsato.skincare.Widget.View.ExpandableLayout.ExpandableRelativeLayout;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LocaleLanguageSetting#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LocaleLanguageSetting extends BaseFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RelativeLayout mPageBack;

    private String mParam1;
    private String mParam2;

    /**
     * Host callback captured in onAttach; used for back navigation and for the rebuild after a
     * language change.
     */
    private HomeBasicInterface mListener;

    private TextView mCountryText,mLanguageText;

    /**
     * Checked means automatic country: the stored "locale" preference is removed and the device
     * country is reported instead.
     */
    private BetterSwitch mBetterSwitch;

    /**
     * Holds the manual country row; it is expanded only while the switch is off.
     */
    private ExpandableRelativeLayout mExpandableRelativeLayout;

    private View mDivider;

    private LinearLayout mLocaleLayout;


    public LocaleLanguageSetting() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LocaleLanguageSetting.
     */
    public static LocaleLanguageSetting newInstance(String param1, String param2) {
        // Passing the strings through arguments rather than fields lets the system restore them
        // when it re-creates the fragment.
        LocaleLanguageSetting fragment = new LocaleLanguageSetting();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance, so both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_locale_language_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPageBack = (RelativeLayout)view.findViewById(R.id.page_back);
        mLocaleLayout = (LinearLayout)view.findViewById(R.id.locale_layout);
        mBetterSwitch = (BetterSwitch)view.findViewById(R.id.use_setting);
        mExpandableRelativeLayout = (ExpandableRelativeLayout)view.findViewById(R.id.expandableLayout);
        mCountryText = (TextView)view.findViewById(R.id.country_text);
        mLanguageText = (TextView)view.findViewById(R.id.language_text);
        mDivider = (View)view.findViewById(R.id.divider);

        // Start in automatic mode with the manual row collapsed and no animation; a later server
        // response may change this.
        mBetterSwitch.setChecked(true);
        mExpandableRelativeLayout.setAnimating(false);
        mExpandableRelativeLayout.collapse();

        mDivider.setVisibility(View.INVISIBLE);

        // The listener is attached after setChecked(true), so setting the initial state does not
        // run onCheckedChanged or send anything to the server.
        mBetterSwitch.setOnCheckedChangeListener(this);

        //이벤트리스너 설정
        mPageBack.setOnClickListener(this);
        mCountryText.setOnClickListener(this);
        mLanguageText.setOnClickListener(this);

        // An empty "locale" means no manual country is saved, so the label follows the device
        // language: "ko" shows Korea, and any other language, e.g. en-GB, shows United States.
        if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()){

            if(Locale.getDefault().getLanguage().equals("ko"))
                mCountryText.setText(R.string.active_korea);

            else
                mCountryText.setText(R.string.active_united_states);

        }else{

            // Only the exact value "KR" shows Korea; "US" or any other stored value shows United
            // States.
            if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().equals("KR"))
                mCountryText.setText(R.string.active_korea);

            else
                mCountryText.setText(R.string.active_united_states);

        }


        // An empty "app_locale_language" means no app language has been chosen yet, so the label
        // is derived from the device default locale.
        if(SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty()){

            if(Locale.getDefault().getLanguage().equals("ko"))
                mLanguageText.setText(R.string.active_language_korea);

            else if(Locale.getDefault().getLanguage().equals("en"))
                mLanguageText.setText(R.string.active_language_english);

            else if(Locale.getDefault().getLanguage().equals("ja"))
                mLanguageText.setText(R.string.active_language_japan);

            else if(Locale.getDefault().getLanguage().equals("zh")) {

                // Chinese is split by the device country: zh-CN shows the China label, while zh-TW
                // or any other country shows the Taiwan label.
                if(Locale.getDefault().getCountry().equals("CN"))
                    mLanguageText.setText(R.string.active_language_china);

                else
                    mLanguageText.setText(R.string.active_language_taiwan);

            }else if(Locale.getDefault().getLanguage().equals("th"))
                mLanguageText.setText(R.string.active_language_thailand);

            else
                mLanguageText.append(getResources().getString(R.string.active_language_english));

        }else{

            // A stored code other than ko, en, ja, zh or th falls through to the English label.
            String mCode = SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go();

            if(mCode.equals("ko"))
                mLanguageText.setText(R.string.active_language_korea);

            else if(mCode.equals("en"))
                mLanguageText.setText(R.string.active_language_english);

            else if(mCode.equals("ja"))
                mLanguageText.setText(R.string.active_language_japan);

            else if(mCode.equals("zh")) {

                // Even with a stored "zh", the China/Taiwan choice reads the device default
                // country, not a stored one.
                if(Locale.getDefault().getCountry().equals("CN"))
                    mLanguageText.setText(R.string.active_language_china);

                else
                    mLanguageText.setText(R.string.active_language_taiwan);

            }else if(mCode.equals("th"))
                mLanguageText.setText(R.string.active_language_thailand);

            else
                mLanguageText.setText(R.string.active_language_english);


        }


        // Server settings are fetched only when a username is stored and a session is active;
        // otherwise the whole locale section is hidden.
        if(!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty() && WaySkinCareApplication.getInstance().isUserSession()){

            getSetting();

        }else{

            mLocaleLayout.setVisibility(View.GONE);

        }



    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any activity that does not implement HomeBasicInterface fails immediately
        // with a RuntimeException.
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Applies the server settings; posting to the main looper keeps the view changes on the UI
     * thread, whatever thread calls this method.
     */
    private void onUiUpdate(final receiveSetting mSetting){

        Handler mHandler = new Handler(Looper.getMainLooper());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been removed while the request was in flight; returning
                // early avoids touching its views.
                if (!isAdded()) return;

                // Mirrors the server's auto flag on the switch.
                mBetterSwitch.setChecked(mSetting.getResult().isLocale_auto(),true);

                // Animation is turned off so the row snaps to the server state instead of sliding.
                mExpandableRelativeLayout.setAnimating(false);

                // auto false means a manual country is in use, so the row is shown; auto true
                // hides it.
                if(!mSetting.getResult().isLocale_auto())
                    mExpandableRelativeLayout.expand();
                else
                    mExpandableRelativeLayout.collapse();

                // A non-empty server code is turned into display text by Utils.getCodeToString. An
                // empty code falls back to the device country name, e.g. "United States" for an
                // en-US default locale.
                if(!TextUtils.isEmpty(mSetting.getResult().getLocale_value())){

                    mCountryText.setText(Utils.getCodeToString(getContext(),mSetting.getResult().getLocale_value()));

                }else{

                    mCountryText.setText(Locale.getDefault().getDisplayCountry());

                }

            }
        });

    }

    //Country Change Method
    public void onCountryPicker(){

        // The picker reports an index: 0 stores "KR", 1 stores "US", and any other value leaves
        // the preference and label unchanged.
        SettingLocalePicker mSettingLocalePicker = new SettingLocalePicker(getContext());

        mSettingLocalePicker.setListener(new SettingLocalePicker.onSettingLocalePickerListener() {
            @Override
            public void onConfirmBtn(SettingLocalePicker dlg, int value) {
                dlg.dismiss();

                switch (value){

                    case 0:

                        SecurePrefManager.with(getContext()).set("locale").value("KR").go();
                        mCountryText.setText(R.string.active_korea);

                        break;

                    case 1:
                        SecurePrefManager.with(getContext()).set("locale").value("US").go();
                        mCountryText.setText(R.string.active_united_states);

                        break;

                }

                // A country chosen by hand always means manual mode, so "auto" is false. "locale"
                // is read back from the preference, so an unmatched index sends whatever was
                // stored before, or "".
                HashMap<String,Object> mMap = new HashMap<>();
                mMap.put("auto",false);
                mMap.put("locale",SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());

                // Without a stored username and an active session, the choice is kept only in
                // local preferences.
                if(!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty() && WaySkinCareApplication.getInstance().isUserSession())
                    setSetting("locale",mMap);



            }
        }).show();


    }

    //Language Change Method
    public void onLanguageSetPicker(){

        // Indices 0 to 5 map to language/country pairs; for example, 2 gives zh/CN and 3 gives
        // zh/TW, so both Chinese options share the language code.
        SettingLanguagePicker mSettingLanguagePicker = new SettingLanguagePicker(getContext());

        mSettingLanguagePicker.setListener(new SettingLanguagePicker.onSettingLanguagePickerListener() {
            @Override
            public void onConfirmBtn(SettingLanguagePicker dlg, int value) {
                dlg.dismiss();

                switch (value){

                    case 0:
                        Utils.setAppLanguage(getContext(),"ko","KR");
                        break;

                    case 1:
                        Utils.setAppLanguage(getContext(),"en","US");
                        break;

                    case 2:
                        Utils.setAppLanguage(getContext(),"zh","CN");
                        break;

                    case 3:
                        Utils.setAppLanguage(getContext(),"zh","TW");
                        break;
                    case 4:
                        Utils.setAppLanguage(getContext(),"ja","JP");
                        break;

                    case 5:
                        Utils.setAppLanguage(getContext(),"th","TH");
                        break;

                }


                // Cards are requested only for a signed-in session, after the new language has
                // been applied.
                if(!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty() && WaySkinCareApplication.getInstance().isUserSession()){

                    getCardByUserStatus();

                }

                // The host is asked to rebuild on every confirmation, including one whose index
                // matched no case and so changed nothing.
                if(mListener!=null){

                    mListener.onReCreate();

                }

            }
        }).show();

    }


    @Override
    public void onClick(View v) {

        // Dispatches clicks from the three views that onViewCreated registered with this fragment.
        switch (v.getId()){

            case R.id.page_back:

                if(mListener!=null){

                    mListener.onRecommendPopStack();

                }

                break;

            case R.id.country_text:



                onCountryPicker();

                break;


            case R.id.language_text:

                onLanguageSetPicker();

                break;

        }

    }

    //Setting Get Method
    private void getSetting(){

        // The stored username identifies whose settings to load.
        RestClient.getInstance().get()
                .getSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go())
                .enqueue(new MyCallback<receiveSetting>() {
                    @Override
                    public void success(Response<receiveSetting> response) {

                        // Only a 2xx response reaches onUiUpdate; every error callback is empty,
                        // so the screen keeps the state built from local preferences.
                        if(response.isSuccessful()){

                            onUiUpdate(response.body());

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

    //Setting Set Method
    private void setSetting(String mAuto, HashMap<String,Object> mMap){

        // The mAuto argument is passed through as the second API argument; both callers pass
        // "locale". Every outcome is ignored, because the preference has already been written
        // locally.
        RestClient.getInstance().get()
                .setSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(),mAuto,mMap)
                .enqueue(new MyCallback<DefaultResponseData>() {
                    @Override
                    public void success(Response<DefaultResponseData> response) {

                        if(response.isSuccessful()){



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

    //Get Card Method
    private void getCardByUserStatus(){

        // Builds the card request from the user, date, position or IP fallback, language and fixed
        // fields.
        HashMap<String,Object> mMap = new HashMap<>();

        // The username entry is left out entirely when none is stored, rather than sent as an
        // empty string.
        if(!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty())
            mMap.put("username",SecurePrefManager.with(getContext()).get("username")
                    .defaultValue("").go());

        mMap.put("today",Utils.getNowDate());

        // With location services on and a stored latitude other than -1, the request sends
        // coordinates. Otherwise it sends the IP if known, plus the time-zone ID under "address",
        // e.g. "Asia/Seoul".
        if(mLocationState.locationServicesEnabled()){

            if(PreferencesManager.getInstance().getFloatValue("lat")!=-1){

                mMap.put("latitude",PreferencesManager.getInstance().getFloatValue("lat"));
                mMap.put("longitude",PreferencesManager.getInstance().getFloatValue("lng"));

            }else{

                if(!WaySkinCareApplication.getInstance().getMyIp().isEmpty())
                    mMap.put("ip",WaySkinCareApplication.getInstance().getMyIp());

                mMap.put("address", TimeZone.getDefault().getID());

            }


        }else{

            // Same fallback as the missing-latitude case: the IP only when non-empty, and the time
            // zone always.
            if(!WaySkinCareApplication.getInstance().getMyIp().isEmpty())
                mMap.put("ip",WaySkinCareApplication.getInstance().getMyIp());

            mMap.put("address",TimeZone.getDefault().getID());

        }

        // A chosen app language takes priority; with none stored,
        // CurrentLocaleLanguage.CurrentLocale() supplies the language.
        if(!SecurePrefManager.with(getContext()).get("app_locale_language").defaultValue("").go().isEmpty())
            mMap.put("language", Utils.getAppLanguage(getContext()));

        else
            mMap.put("language",CurrentLocaleLanguage.CurrentLocale());


        mMap.put("app_version","1.8.0");
        mMap.put("off_set",Utils.getOffset());
        mMap.put("way",false);

        RestClient.getInstance()
                .get().getCardByUserStatus(mMap)
                .enqueue(new MyCallback<HomeCard>() {
                    @Override
                    public void success(Response<HomeCard> response) {

                        if(response.isSuccessful()){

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
     * Rebuilds the locale state after the switch flips and sends the new auto flag with a locale
     * to the server.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        HashMap<String,Object> mMap = new HashMap<>();
        mMap.put("auto",isChecked);

        if(isChecked){

            // Removing the key means the next onViewCreated falls back to the device language for
            // the country label.
            SecurePrefManager.with(getContext()).remove("locale").confirm();

            mExpandableRelativeLayout.collapse();
            mDivider.setVisibility(View.INVISIBLE);
            // In automatic mode the device country is sent, e.g. "US" for en-US.
            mMap.put("locale", Locale.getDefault().getCountry());

        }else{

            // Manual mode reveals the country row and the divider that onViewCreated hid.
            mExpandableRelativeLayout.expand();
            mDivider.setVisibility(View.VISIBLE);

            // With no saved country, one is chosen from the device language, as in onViewCreated,
            // and also persisted. For example, device "ko" stores and sends "KR", while "fr"
            // stores and sends "US".
            if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().isEmpty()){

                if(Locale.getDefault().getLanguage().equals("ko")){

                    SecurePrefManager.with(getContext()).set("locale").value("KR").go();

                    mMap.put("locale","KR");
                    mCountryText.setText(R.string.active_korea);

                }else{

                    SecurePrefManager.with(getContext()).set("locale").value("US").go();

                    mMap.put("locale","US");
                    mCountryText.setText(R.string.active_united_states);

                }

            }else{

                if(SecurePrefManager.with(getContext()).get("locale").defaultValue("").go().equals("KR"))
                    mCountryText.setText(R.string.active_korea);

                else
                    mCountryText.setText(R.string.active_united_states);


                // A previously saved manual country is reused and sent unchanged.
                mMap.put("locale",SecurePrefManager.with(getContext()).get("locale").defaultValue("").go());

            }

        }

        // The same session check as the country picker; without a session the switch only changes
        // local state.
        if(!SecurePrefManager.with(getContext()).get("username").defaultValue("").go().isEmpty() && WaySkinCareApplication.getInstance().isUserSession())
            setSetting("locale",mMap);


    }
}
