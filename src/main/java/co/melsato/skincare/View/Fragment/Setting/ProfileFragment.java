/*
 * Shows and edits the signed-in user's profile. onViewCreated fills the name and e-mail fields
 * from values cached in SecurePrefManager, then getUserSetting fetches the server copy.
 * onShowProfile writes that copy into the views and back into the cache. Each edit (names, gender,
 * birthday, picture) builds a small parameter map and goes through sendUserSetting, which calls
 * getUserSetting again on success, so after a successful save the screen shows what the server
 * returned. Picture selection leaves through startActivityForResult and returns in
 * onActivityResult; birthday selection chains a date dialog and a confirmation dialog.
 */
package co.melsato.skincare.View.Fragment.Setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnonor.secureprefmanager.SecurePrefManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Setting.ReceiveUserSetting;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Retrofit.LoggedCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Activity.ChangePasswordActivity;
import co.melsato.skincare.View.Fragment.BaseFragment;
import co.melsato.skincare.WaySkinCareApplication;
import co.melsato.skincare.Widget.Dialog.BirthDayConfirmDlg;
import co.melsato.skincare.Widget.Dialog.DateDialog;
import co.melsato.skincare.Widget.Dialog.GenderSelectorDialog;
import co.melsato.skincare.Widget.Dialog.PickerDialog;
import retrofit2.Response;

/**
 * The signed-in user's profile as onReceiveUserSetting returns it: name, account e-mail, gender,
 * birthday and picture, each edited here and stored with onSendUserSetting; and the way to change
 * the password (e-mail accounts only; Facebook accounts have none here).
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ProfileFragment.class.getSimpleName();
    /**
     * Lets onActivityResult tell an album pick from a camera shot; results with any other code are
     * ignored there.
     */
    private static final int REQUEST_PICTURE = 7100;
    private static final int REQUEST_CAMERA = 7101;
    /** GenderSelectorDialog's wheel order. */
    private static final String[] GENDERS = {"Female", "Male"};

    private HomeBasicInterface mListener;
    private EditText mFirstNameEdit, mLastNameEdit;
    private TextView mGenderText, mBirthDayText;
    private ImageView mPictureView;
    /** Where the camera was asked to write the picture it takes. */
    private Uri mCameraUri;

    public static ProfileFragment newInstance(String param1, String param2) {
        return new ProfileFragment();
    }

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFirstNameEdit = (EditText) view.findViewById(R.id.profile_first_name_edit);
        mLastNameEdit = (EditText) view.findViewById(R.id.profile_last_name_edit);
        mGenderText = (TextView) view.findViewById(R.id.profile_gender_text);
        mBirthDayText = (TextView) view.findViewById(R.id.profile_birthday_text);
        mPictureView = (ImageView) view.findViewById(R.id.profile_picture_img);
        TextView emailText = (TextView) view.findViewById(R.id.profile_email_text);
        View passwordBtn = view.findViewById(R.id.profile_password_btn);

        // Cached names show at once and are replaced when the server reply reaches onShowProfile.
        mFirstNameEdit.setText(SecurePrefManager.with(getContext()).get("firstname").defaultValue("").go());
        mLastNameEdit.setText(SecurePrefManager.with(getContext()).get("lastname").defaultValue("").go());
        emailText.setText(SecurePrefManager.with(getContext()).get("username").defaultValue("").go());

        // Hidden when Utils.isLoggedIn() returns true, shown otherwise.
        passwordBtn.setVisibility(Utils.isLoggedIn() ? View.GONE : View.VISIBLE);
        passwordBtn.setOnClickListener(this);
        view.findViewById(R.id.profile_back_btn).setOnClickListener(this);
        view.findViewById(R.id.profile_name_save_btn).setOnClickListener(this);
        mGenderText.setOnClickListener(this);
        mBirthDayText.setOnClickListener(this);
        mPictureView.setOnClickListener(this);
        getUserSetting();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeBasicInterface) {
            mListener = (HomeBasicInterface) context;
        } else {
            // A host that doesn't implement HomeBasicInterface fails at attach time instead of at
            // the first back press.
            throw new RuntimeException(context.toString() + " must implement HomeBasicInterface");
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
            case R.id.profile_back_btn:
                if (mListener != null)
                    mListener.onProfilePop();
                break;
            case R.id.profile_password_btn:
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                break;
            case R.id.profile_name_save_btn:
                HashMap<String, Object> names = new HashMap<>();
                names.put("firstname", mFirstNameEdit.getText().toString().trim());
                names.put("lastname", mLastNameEdit.getText().toString().trim());
                // Both names go in one "profile" request; a blank field is sent as an empty string
                // after trimming.
                sendUserSetting("profile", names);
                break;
            case R.id.profile_gender_text:
                new GenderSelectorDialog(getContext()).setListener(new GenderSelectorDialog.onGenderSelectorListener() {
                    @Override
                    public void onSubmit(GenderSelectorDialog dlg, int index) {
                        dlg.dismiss();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("sex", GENDERS[index]);
                        sendUserSetting("sex", params);
                    }
                }).show();
                break;
            case R.id.profile_birthday_text:
                onBirthDayDlgShow();
                break;
            case R.id.profile_picture_img:
                PickerDialog picker = new PickerDialog(getContext(), "");
                picker.setListener(new PickerDialog.onPickerListener() {
                    @Override
                    public void getAlbum() {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE);
                    }

                    @Override
                    public void getCamera() {
                        // Each shot gets a new file in the app's private files folder, named by
                        // the current time in milliseconds, so earlier pictures are not
                        // overwritten; mkdirs creates the pictures folder on first use.
                        File picture = new File(getContext().getFilesDir(), "pictures/profile_" + System.currentTimeMillis() + ".jpg");
                        picture.getParentFile().mkdirs();
                        // The authority must match a FileProvider declared for the app, or
                        // getUriForFile throws; the Uri is kept in the field because the camera's
                        // result is read from it later.
                        mCameraUri = FileProvider.getUriForFile(getContext(), "co.melsato.skincare.fileprovider", picture);
                        // The write-permission flag lets the camera app write the photo into the
                        // Uri given as EXTRA_OUTPUT.
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri)
                                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
                    }
                });
                picker.show();
                break;
        }
    }

    /** A picked or taken picture is stored as the profile picture's address. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result uses the Uri saved in getCamera, since the capture intent writes to that
        // Uri and need not return data. An album result takes the Uri from the returned intent,
        // and a null intent gives null.
        Uri picture = requestCode == REQUEST_CAMERA ? mCameraUri : data != null ? data.getData() : null;
        // Cancelled results, other request codes and a missing Uri all end here with nothing sent.
        if ((requestCode == REQUEST_PICTURE || requestCode == REQUEST_CAMERA) && resultCode == Activity.RESULT_OK && picture != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("user_picture", picture.toString());
            sendUserSetting("picture", params);
        }
    }

    /** The birthday is picked, confirmed (or picked again), then sent as yyyyMMdd like the other birthday callers. */
    private void onBirthDayDlgShow() {
        new DateDialog(getContext()).setTitle(getResources().getString(R.string.recommendation_input_date_title_text))
                .setDescText("")
                .setType(DateDialog.DateType.BIRTH_TYPE)
                .setOnDateCallbackListener(new DateDialog.onDateCallBack() {
                    @Override
                    public void onDate(final Date date) {
                        // Calendar.MONTH is zero-based, so a March birthday reaches
                        // BirthDayConfirmDlg as 2, while year and day are passed as they are.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        new BirthDayConfirmDlg(getContext())
                                .setBirthDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                                .setListener(new BirthDayConfirmDlg.onClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        HashMap<String, Object> params = new HashMap<>();
                                        // The date becomes an eight-digit number: 7 March 1990
                                        // formats to "19900307" and is sent as the integer
                                        // 19900307.
                                        params.put("birthDate", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(date)));
                                        sendUserSetting("profile", params);
                                    }

                                    @Override
                                    public void onReInput() {
                                        // Choosing to pick again restarts the whole chain with a
                                        // new date dialog; nothing has been sent yet.
                                        onBirthDayDlgShow();
                                    }
                                }).show();
                    }
                }).show();
    }

    private void getUserSetting() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_version", "1.8.0");
        params.put("device_type", "android");
        RestClient.getInstance().get().onReceiveUserSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), params)
                .enqueue(new LoggedCallback<ReceiveUserSetting>(TAG) {
                    @Override
                    public void success(Response<ReceiveUserSetting> response) {
                        // The reply may come after the fragment is removed; isAdded keeps it from
                        // touching views or preferences then.
                        if (isAdded())
                            onShowProfile(response.body());
                    }
                });
    }

    private void onShowProfile(ReceiveUserSetting data) {
        // Missing names become empty strings, so the fields, the cache and the combined user name
        // get "" instead of null.
        String firstName = data.getmFirstName() != null ? data.getmFirstName() : "";
        String lastName = data.getmLastName() != null ? data.getmLastName() : "";
        mFirstNameEdit.setText(firstName);
        mLastNameEdit.setText(lastName);
        SecurePrefManager.with(getContext()).set("firstname").value(firstName).go();
        SecurePrefManager.with(getContext()).set("lastname").value(lastName).go();
        // The application-wide name joins first and last with a space, e.g. "Ann Lee"; with no
        // last name it is "Ann ".
        WaySkinCareApplication.getInstance().setUserName(firstName + " " + lastName);

        // Without a sex on the server the field shows the gender prompt string.
        mGenderText.setText(data.getmSex() != null ? data.getmSex() : getString(R.string.string_login_gender));
        // The placeholder is set first, so a missing or unparseable birthday leaves it showing.
        mBirthDayText.setText(R.string.null_birthday);
        if (data.getmBirthDate() != null && !data.getmBirthDate().isEmpty()) {
            try {
                Date date = new SimpleDateFormat("yyyyMMdd").parse(data.getmBirthDate());
                // The server's yyyyMMdd form is shown with dots: "19900307" becomes "1990.03.07".
                mBirthDayText.setText(new SimpleDateFormat("yyyy.MM.dd").format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A missing or empty picture address falls back to the bundled default image, so an
        // earlier picture does not stay on screen.
        if (data.getmUserPicture() != null && !data.getmUserPicture().isEmpty()) {
            Picasso.with(getContext()).load(data.getmUserPicture()).into(mPictureView);
        } else {
            mPictureView.setImageResource(R.drawable.profile_img);
        }
    }

    private void sendUserSetting(String setting, HashMap<String, Object> params) {
        // Adds the version to the caller's map, so every setting request carries it beside the
        // caller's own fields.
        params.put("app_version", "1.8.0");
        RestClient.getInstance().get().onSendUserSetting(SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), setting, params)
                .enqueue(new LoggedCallback<DefaultResponseData>(TAG) {
                    @Override
                    public void success(Response<DefaultResponseData> response) {
                        // Only success is handled here: the profile is fetched again so the views
                        // show the saved values.
                        if (isAdded())
                            getUserSetting();
                    }
                });
    }

}
