/*
 * Collects the user's birth date on one step of the skin type test and saves it to the user's
 * profile on the server. The hosting activity must implement SkinTypeTestInteractionListener,
 * which is checked on attach. Close goes to its onFinish, and a saved date moves it on to the skin
 * color step. Pressing next opens a confirmation dialog with the picked date, and only its confirm
 * sends the date, packed as an eight-digit yyyymmdd number, through RestClient under the stored
 * username. Client, server and unexpected errors are only logged, while network failures show a
 * dialog on the main thread.
 */
package co.melsato.skincare.View.Fragment.SkinType;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import co.melsato.skincare.Interface.SkinTypeTestInteractionListener;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.LogUtil;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;
import co.melsato.skincare.View.Fragment.SkinType.model.NextType;
import co.melsato.skincare.Widget.Dialog.BirthDayConfirmDlg;
import co.melsato.skincare.Widget.Dialog.DefaultDlg;
import co.melsato.skincare.Widget.Picker.DatePicker;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Response;

public class SkinTypeAgeFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = SkinTypeAgeFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;

    private SkinTypeTestInteractionListener mListener;
    private Button mNextBtn;
    private DatePicker mBirthPicker;
    private RelativeLayout mCloseBtn;

    public SkinTypeAgeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SkinTypeAgeFragment.
     */
    public static SkinTypeAgeFragment newInstance(String param1, String param2) {
        SkinTypeAgeFragment fragment = new SkinTypeAgeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor instead of
        // newInstance, and both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_skin_type_age, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up here rather than in onCreateView, so these fields stay null
        // until the view exists; onClick and the confirm callback rely on them being set.
        mCloseBtn = (RelativeLayout) view.findViewById(R.id.close_btn);
        mNextBtn = (Button) view.findViewById(R.id.next_btn);
        mBirthPicker = (DatePicker) view.findViewById(R.id.birth_picker);

        mCloseBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here means the listener's type is settled as soon as the fragment attaches.
        // onDetach sets it back to null, which is why every callback checks it before use.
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
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                if (mListener != null)
                    mListener.onFinish();
                break;
            case R.id.next_btn:
                // The dialog only shows the date the picker reports; nothing is sent until the
                // user confirms.
                new BirthDayConfirmDlg(getContext()).setBirthDay(mBirthPicker.getYear(), mBirthPicker.getMonth(), mBirthPicker.getDay()).setListener(new BirthDayConfirmDlg.onClickListener() {
                    // Nothing is done on re-input, so the picker keeps its current values for the
                    // user to change.
                    @Override
                    public void onReInput() {
                    }

                    @Override
                    public void onConfirm() {
                        // The picker is read again at confirm time, not when the dialog opened.
                        // The result is year, calendar month (the picker's is zero-based) and day,
                        // with month and day zero-padded to two digits: 7 March 1990 is "19900307".
                        setSendProfileSetting(String.format("%d%02d%02d",mBirthPicker.getYear(), mBirthPicker.getMonth() + 1, mBirthPicker.getDay()));
                    }
                }).show();
                break;
        }
    }

    /**
     * The date is sent under the key birthDate as an int. An eight-digit value such as 19900307
     * fits well within int range. The username comes from SecurePrefManager and defaults to an
     * empty string when none is stored.
     */
    private void setSendProfileSetting(String birthDate) {
        HashMap<String, Object> userProfile = new HashMap<>();
        userProfile.put("birthDate",Integer.parseInt(birthDate));
        RestClient.getInstance().get().onSendUserSetting((String) SecurePrefManager.with(getContext()).get("username").defaultValue("").go(), "profile", userProfile).enqueue(new MyCallback<DefaultResponseData>() {
            @Override
            public void success(Response<DefaultResponseData> response) {
                // Only a successful HTTP status advances the test to the skin color step. The
                // listener check covers a reply that arrives after the fragment has detached.
                if (response.isSuccessful()) {
                    LogUtil.e(TAG, "setSendProfileSetting");
                    if (mListener != null)
                        mListener.onNext(NextType.SKIN_COLOR);
                }
            }

            @Override
            public void clientError(Response<?> response) {
                // Client and server errors are only logged, so the user stays on this step and can
                // press next again.
                LogUtil.e(TAG, "clientError");
            }

            @Override
            public void serverError(Response<?> response) {
                LogUtil.e(TAG, "serverError");
            }

            @Override
            public void networkError(final IOException e) {
                LogUtil.e(TAG, "networkError");
                // A message of exactly "timeout" gets the timeout text; any other IOException gets
                // the generic connection error text.
                if ("timeout".equals(e.getMessage())) {
                    // The dialog is posted to the main looper so it is built on the UI thread.
                    // isAdded skips it if the fragment has left its activity before the post runs,
                    // since getContext and getResources need an attached fragment.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            if (!isAdded()) return;
                            new DefaultDlg(getContext())
                                    .setButtonText(getResources().getString(R.string.ok))
                                    .setText(getResources().getString(R.string.message_connection_timeout))
                                    .setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                                        @Override
                                        public void onOk(DefaultDlg dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onClose(DefaultDlg dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    });
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            if (!isAdded()) return;
                            new DefaultDlg(getContext())
                                    .setButtonText(getResources().getString(R.string.ok))
                                    .setText(getResources().getString(R.string.message_connection_error))
                                    .setOnClickListener(new DefaultDlg.onDefaultDialogListener() {
                                        @Override
                                        public void onOk(DefaultDlg dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onClose(DefaultDlg dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    });
                }
            }

            @Override
            public void unexpectedError(Throwable t) {
                // Unexpected failures are only logged, and the user stays on this step.
                LogUtil.e(TAG, "unexpectedError");
            }
        });
    }
}
