/*
 * Shows a settings screen with a Celsius/Fahrenheit choice, the current app language and rows for
 * app version and licenses. The unit choice is saved in PreferencesManager as two opposite
 * booleans, "celsius" and "fahrenheit". The language label comes from the language and country
 * saved in secure preferences, or from the device locale when none is saved. Back and language
 * taps go to the host activity through HomeBasicInterface. The version and license rows start
 * their own activities.
 */
package co.melsato.skincare.View.Fragment.Setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Preferences.PreferencesManager;
import co.melsato.skincare.R;
import co.melsato.skincare.View.Activity.AppVersionActivity;
import co.melsato.skincare.View.Activity.licenseActivity;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.util.Locale;

/**
 * Needs a host implementing HomeBasicInterface (enforced in onAttach). mContext is also set there,
 * so the activity-starting methods require the fragment to be attached.
 */
public class NonSettingFragment extends Fragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Context mContext;
    private RelativeLayout mVersion,mLicense,mPageBack;
    private TextView mTitleTextView,mLanguageText;
    private RadioGroup mUntiGroup;
    private RadioButton mUnitBtn1,mUnitBtn2;
    private HomeBasicInterface mListener;
    public NonSettingFragment() {
        // Required empty public constructor
    }

    public static NonSettingFragment newInstance(String param1, String param2) {
        NonSettingFragment fragment = new NonSettingFragment();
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.unsetting_layout, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTextView = (TextView)view.findViewById(R.id.tab_title_txt);
        mPageBack = (RelativeLayout)view.findViewById(R.id.private_page_back);
        mPageBack.setOnClickListener(this);
        mVersion = (RelativeLayout)view.findViewById(R.id.private_version);
        mLicense = (RelativeLayout)view.findViewById(R.id.private_license);
        mUntiGroup = (RadioGroup)view.findViewById(R.id.unitGroup);
        mUnitBtn1 = (RadioButton)view.findViewById(R.id.unitbtn1);
        mUnitBtn2 = (RadioButton)view.findViewById(R.id.unitbtn2);
        mLanguageText = (TextView)view.findViewById(R.id.language_setting_text);

        // The listener is registered before the initial setChecked calls below, so restoring the
        // selection also fires it and rewrites both preferences. After each view creation the two
        // booleans are therefore always opposite.
        mUntiGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.unitbtn1:
                        // Both keys are always written together so that exactly one of them is
                        // true.
                        PreferencesManager.getInstance().setValue("celsius", true);
                        PreferencesManager.getInstance().setValue("fahrenheit", false);
                        break;
                    case R.id.unitbtn2:
                        PreferencesManager.getInstance().setValue("celsius", false);
                        PreferencesManager.getInstance().setValue("fahrenheit", true);
                        break;
                }
            }
        });

        // Only a stored true for "fahrenheit" selects the second button. Any other result from
        // getBooleanValue selects Celsius.
        if(!PreferencesManager.getInstance().getBooleanValue("fahrenheit")){
            mUnitBtn1.setChecked(true);
        }else{
            mUnitBtn2.setChecked(true);
        }
        // With the "" default, a missing saved language counts as empty and the device locale
        // decides the label. Chinese shows the cn label only for country CN; any other country,
        // such as zh_TW or zh_HK, shows tw. A language outside ko, en, ja, zh and th shows the
        // English label.
        if(SecurePrefManager.with(getContext())
                .get("app_locale_language")
                .defaultValue("")
                .go()
                .isEmpty()){
            if(Locale.getDefault().getLanguage().equals("ko")){
                mLanguageText.setText(R.string.setting_language_ko);
            }else if(Locale.getDefault().getLanguage().equals("en")){
                mLanguageText.setText(R.string.setting_language_en);
            }else if(Locale.getDefault().getLanguage().equals("ja")){
                mLanguageText.setText(R.string.setting_language_ja);
            }else if(Locale.getDefault().getLanguage().equals("zh")){
                if(Locale.getDefault().getCountry().equals("CN")){
                    mLanguageText.setText(R.string.setting_language_cn);
                }else{
                    mLanguageText.setText(R.string.setting_language_tw);
                }
            }else if(Locale.getDefault().getLanguage().equals("th")){
                mLanguageText.setText(R.string.setting_language_th);
            }else{
                mLanguageText.setText(R.string.setting_language_en);
            }
        }else{
            // The same mapping applies to the saved language. For "zh" the saved country is read
            // separately, and a missing country ("" by default) gives the tw label.
            String temp = SecurePrefManager.with(getContext())
                    .get("app_locale_language")
                    .defaultValue("")
                    .go();

            if(temp.equals("ko")){
                mLanguageText.setText(R.string.setting_language_ko);
            }else if(temp.equals("en")){
                mLanguageText.setText(R.string.setting_language_en);
            }else if(temp.equals("ja")){
                mLanguageText.setText(R.string.setting_language_ja);
            }else if(temp.equals("zh")){
                String cCountry = SecurePrefManager.with(getContext())
                        .get("app_locale_country")
                        .defaultValue("")
                        .go();
                if(cCountry.equals("CN")){
                    mLanguageText.setText(R.string.setting_language_cn);
                }else{
                    mLanguageText.setText(R.string.setting_language_tw);
                }
            }else if(temp.equals("th")){
                mLanguageText.setText(R.string.setting_language_th);
            }else{
                mLanguageText.setText(R.string.setting_language_en);
            }
        }


        // These clicks are wired after the label is set, so a tap always opens the language
        // setting with the current value already shown.
        mLanguageText.setOnClickListener(this);
        mVersion.setOnClickListener(this);
        mLicense.setOnClickListener(this);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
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
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Back and language taps need the host listener and are skipped after detach. Version and
        // license rows start activities directly.
        switch (v.getId()){
            case R.id.private_page_back:
                if(mListener!=null){
                    mListener.onRecommendPopStack();
                }
                break;
            case R.id.private_version:
                onAppVersion();
                break;
            case R.id.private_license:
                onLicense();
                break;
            case R.id.language_setting_text:
                if(mListener!=null){
                    mListener.onLocaleLanguageSetting();
                }
                break;

        }
    }

    /**
     * Starts AppVersionActivity with the extra "Where" set to "Private", which identifies this
     * screen to the activity.
     */
    public void onAppVersion(){
        Intent i = new Intent(mContext,AppVersionActivity.class);
        i.putExtra("Where","Private");
        startActivity(i);
    }
    /**
     * Starts the license activity with no extras.
     */
    public void onLicense(){
        Intent i = new Intent(mContext,licenseActivity.class);
        startActivity(i);
    }
}
