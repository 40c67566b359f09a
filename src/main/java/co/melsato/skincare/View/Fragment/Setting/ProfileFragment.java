package co.melsato.skincare.View.Fragment.Setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnonor.secureprefmanager.SecurePrefManager;

import co.melsato.skincare.Interface.HomeBasicInterface;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.View.Activity.ChangePasswordActivity;
import co.melsato.skincare.View.Fragment.BaseFragment;

/**
 * The signed-in user's profile: name and account e-mail as stored at sign-in, and the way to
 * change the password (e-mail accounts only; Facebook accounts have none here).
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    private HomeBasicInterface mListener;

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
        TextView nameText = (TextView) view.findViewById(R.id.profile_name_text);
        TextView emailText = (TextView) view.findViewById(R.id.profile_email_text);
        View passwordBtn = view.findViewById(R.id.profile_password_btn);

        String firstName = SecurePrefManager.with(getContext()).get("firstname").defaultValue("").go();
        String lastName = SecurePrefManager.with(getContext()).get("lastname").defaultValue("").go();
        nameText.setText((firstName + " " + lastName).trim());
        emailText.setText(SecurePrefManager.with(getContext()).get("username").defaultValue("").go());

        passwordBtn.setVisibility(Utils.isLoggedIn() ? View.GONE : View.VISIBLE);
        passwordBtn.setOnClickListener(this);
        view.findViewById(R.id.profile_back_btn).setOnClickListener(this);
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
        }
    }
}
