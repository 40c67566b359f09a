/*
 * Shows the support e-mail address and two buttons: one opens the system chooser to compose a
 * message to that address, the other behaves like the activity's back press.
 */
package co.melsato.skincare.View.Fragment.Setting;

import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.melsato.skincare.R;
import co.melsato.skincare.View.Fragment.BaseFragment;

/**
 * Contact page of the device screen: the support address and a button that writes to it.
 */
public class ContactUsFragment extends BaseFragment {
    private static final String SUPPORT_EMAIL = "help@vendor.example";

    public ContactUsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.contact_us_email_text)).setText(SUPPORT_EMAIL);
        view.findViewById(R.id.contact_us_mail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message/rfc822 type asks the chooser for apps that handle e-mail. addEmailTo
                // fills in the recipient and leaves subject and body to the user.
                ShareCompat.IntentBuilder.from(getActivity())
                        .setType("message/rfc822")
                        .addEmailTo(SUPPORT_EMAIL)
                        .startChooser();
            }
        });
        view.findViewById(R.id.contact_us_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's own back handling, so the activity decides what
                // closes instead of a host interface.
                getActivity().onBackPressed();
            }
        });
    }
}
