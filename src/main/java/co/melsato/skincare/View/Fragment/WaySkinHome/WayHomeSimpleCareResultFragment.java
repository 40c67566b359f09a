/*
 * Shows the result page after a simple care session. The care selection stored on the application
 * object picks the heading image, message, colours and time-box background. The device node passed
 * to newInstance supplies the run time in seconds, which is split into minutes and remaining
 * seconds for two text views. The back and login buttons forward to the host's
 * WayHomeInteractionListener, which the attaching context must implement.
 */
package co.melsato.skincare.View.Fragment.WaySkinHome;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.melsato.skincare.Interface.WayHome.WayHomeInteractionListener;
import co.melsato.skincare.R;
import co.melsato.skincare.Service.WayDeviceNode;
import co.melsato.skincare.WaySkinCareApplication;

import com.devspark.robototextview.widget.RobotoTextView;

import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own click listener, and onClick tells the two buttons apart by view id.
 */
public class WayHomeSimpleCareResultFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Must be non-null by the time onViewCreated runs, because the run time is read from it there.
     */
    private WayDeviceNode mParam1;
    private String mParam2;

    private RelativeLayout mPageBack;
    private WayHomeInteractionListener mListener;
    private ImageView mImageView;
    private TextView mTextView;
    private RelativeLayout mCareTimeLayout;
    /**
     * Shows the minutes part of the run time; the next field shows the seconds part. Both are
     * recoloured per care selection.
     */
    private RobotoTextView mCareTimeText;
    private RobotoTextView mCareTimeText1;
    private Button mLoginBtn;


    public WayHomeSimpleCareResultFragment() {
        // Required empty public constructor
    }

    /**
     * Callers should use this factory so the device node is stored under the key that onCreate
     * reads.
     */
    public static WayHomeSimpleCareResultFragment newInstance(WayDeviceNode param1, String param2) {
        WayHomeSimpleCareResultFragment fragment = new WayHomeSimpleCareResultFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_waysimple_care_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPageBack = (RelativeLayout) view.findViewById(R.id.layout_waySimple_skinhome_care_result_back);
        mImageView = (ImageView) view.findViewById(R.id.layout_waysimple_skinhome_care_result_imageview);
        mTextView = (TextView) view.findViewById(R.id.layout_waysimple_skinhome_care_result_text);
        mCareTimeLayout = (RelativeLayout) view.findViewById(R.id.layout_waysimple_skinhome_care_result_care_time_layout);
        mCareTimeText = (RobotoTextView) view.findViewById(R.id.layout_waysimple_skinhome_care_result_care_time_text);
        mCareTimeText1 = (RobotoTextView) view.findViewById(R.id.layout_waysimple_skinhome_care_result_care_time_text1);
        mLoginBtn = (Button) view.findViewById(R.id.care_result_login_btn);
        mPageBack.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        // Each case sets the heading image, message, colours and time-box background for one care
        // mode. Any other selection falls to default and keeps the layout's own appearance.
        switch (WaySkinCareApplication.getInstance().getCareSelection()) {
            // Within each case the order of the setters does not matter, because they touch
            // different views.
            case AQUA_BLUE:
                mImageView.setBackgroundResource(R.drawable.word_moisture_blue);
                mTextView.setText(R.string.careso_finished_moisturizing);
                mTextView.setTextColor(getResources().getColor(R.color.colorSimpleCareBlue));
                mCareTimeText.setTextColor(getResources().getColor(R.color.colorSimpleCareBlue));
                mCareTimeText1.setTextColor(getResources().getColor(R.color.colorSimpleCareBlue));
                mCareTimeLayout.setBackgroundResource(R.drawable.blue4);
                break;
            case LEMON_YELLOW:
                mImageView.setBackgroundResource(R.drawable.word_whitening_orange);
                mTextView.setText(R.string.careso_finished_whitening);
                mTextView.setTextColor(getResources().getColor(R.color.colorSimpleCareYellow));
                mCareTimeLayout.setBackgroundResource(R.drawable.yellow);
                mCareTimeText.setTextColor(getResources().getColor(R.color.colorSimpleCareYellow));
                mCareTimeText1.setTextColor(getResources().getColor(R.color.colorSimpleCareYellow));
                break;
            case ROSE_RED:
                mImageView.setBackgroundResource(R.drawable.word_lifting_purple);
                mTextView.setText(R.string.careso_finished_lifting);
                mTextView.setTextColor(getResources().getColor(R.color.colorSimpleCareRed));
                mCareTimeLayout.setBackgroundResource(R.drawable.red);
                mCareTimeText.setTextColor(getResources().getColor(R.color.colorSimpleCareRed));
                mCareTimeText1.setTextColor(getResources().getColor(R.color.colorSimpleCareRed));
                break;
            default:
                break;

        }

        // Run time in seconds times 1000 gives milliseconds. For example, 125 s becomes 125000 ms.
        final long millis = mParam1.getWaySkinHomeCareRunTime() * 1000;

        // Total seconds reduced modulo 60 gives the part shown beside the minutes. For 125000 ms:
        // 125 s, then 125 % 60 = 5.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        seconds = seconds % 60;

        // The minute count truncates and is not reduced by hours. For 125000 ms it is 2, and 3725
        // s would show 62 minutes.
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);

        // Both values are cast to int so they match integer placeholders in the format strings.
        mCareTimeText.setText(String.format(getResources().getString(R.string.layout_wayhome_simple_care_result_time1), (int) minutes));
        mCareTimeText1.setText(String.format(getResources().getString(R.string.layout_wayhome_simple_care_result_time2), (int) seconds));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails immediately, instead
        // of failing later on a click.
        if (context instanceof WayHomeInteractionListener) {
            mListener = (WayHomeInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * After detach, mListener is null, so clicks that arrive late are ignored.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Only the back area and the login button are registered, and every other id falls through to
     * default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Back asks the host to pop its fragment back stack entry.
            case R.id.layout_waySimple_skinhome_care_result_back:
                if (mListener != null) {
                    mListener.onPopStack();
                }
                break;
            // The login button hands off to the host's log-in flow.
            case R.id.care_result_login_btn:
                if (mListener != null) {
                    mListener.onLogIn();
                }
                break;
            default:
                break;

        }
    }
}
