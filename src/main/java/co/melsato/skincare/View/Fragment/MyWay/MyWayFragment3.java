/*
 * Shows how many registered devices were found and lets the user blink one, move on to another or
 * register, forwarding each choice to the host activity, which must implement
 * MyWaySettingListener. The three action buttons start disabled. They are enabled only when a
 * MyWayFragmentObserver notification carries a node whose isIs() flag is true. Choosing another
 * device disables them again until the next such notification. The count comes from the integer
 * passed to newInstance and is formatted into the header text once the activity is created.
 */
package co.melsato.skincare.View.Fragment.MyWay;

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
import android.widget.TextView;

import co.melsato.skincare.Interface.MyWayFragmentObserver;
import co.melsato.skincare.Interface.MyWaySettingListener;
import co.melsato.skincare.R;
import co.melsato.skincare.Utils.Utils;
import co.melsato.skincare.WaySkinCareApplication;

import java.util.Observable;
import java.util.Observer;

public class MyWayFragment3 extends Fragment implements View.OnClickListener, Observer {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The device count passed to newInstance. It stays 0 if the fragment was created without
     * arguments.
     */
    private int mParam1;
    private String mParam2;
    /**
     * Copy of mParam1 made in onViewCreated and used for the header text.
     */
    private int mCount;
    private MyWaySettingListener mListener;
    private Button mWayBlinkBtn , mWayNextBtn , mWayRegisterBtn;
    private RelativeLayout mBackBtn;
    private TextView mTextView , mTitleText;

    public MyWayFragment3() {
        // Required empty public constructor
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyWayFragment3.
     */
    public static MyWayFragment3 newInstance(int param1, String param2) {
        MyWayFragment3 fragment = new MyWayFragment3();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_myway_fragment3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with deleteObserver in onDestroyView, so notifications reach this fragment only
        // while its views exist.
        WaySkinCareApplication.getInstance().getMyWayFragmentObserver().addObserver(this);
        mTextView = (TextView)view.findViewById(R.id.myway_textView_wayui1);
        mWayBlinkBtn = (Button)view.findViewById(R.id.myway_button_wayblink);
        mWayNextBtn = (Button)view.findViewById(R.id.myway_button_wayrightthisone);
        mWayRegisterBtn = (Button)view.findViewById(R.id.myway_button_wayregister);
        mBackBtn = (RelativeLayout)view.findViewById(R.id.toolbar_back_layout);
        mTitleText = (TextView)view.findViewById(R.id.toolbar_title);

        mTitleText.setText(getResources().getString(R.string.action_settings));
        mBackBtn.setOnClickListener(this);
        mWayBlinkBtn.setOnClickListener(this);
        mWayNextBtn.setOnClickListener(this);
        mWayRegisterBtn.setOnClickListener(this);

        // All three stay disabled until update() sees a node whose flag is true.
        mWayBlinkBtn.setEnabled(false);
        mWayNextBtn.setEnabled(false);
        mWayRegisterBtn.setEnabled(false);
        mCount = mParam1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.setAnalysis("PAGE","WAYSKIN DEVICE","DB_WAYSKIN_MANYWAY","웨이스킨");
        Utils.setScreenGoogleAnalysis("웨이스킨");
        // mCount fills the format placeholder in the string resource.
        mTextView.setText(String.format(getResources().getString(R.string.myway_register_ways_many),mCount));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MyWaySettingListener; any other host fails immediately with a
        // RuntimeException.
        if (context instanceof MyWaySettingListener) {
            mListener = (MyWaySettingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later clicks skip the host.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WaySkinCareApplication.getInstance().getMyWayFragmentObserver().deleteObserver(this);
    }

    /**
     * Posted to the main looper so observer notifications from any thread can toggle the buttons.
     * All three buttons always change together.
     */
    public void onBtnEnable(final boolean is){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mWayBlinkBtn.setEnabled(is);
                mWayNextBtn.setEnabled(is);
                mWayRegisterBtn.setEnabled(is);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.myway_button_wayblink:
                if(mListener != null){
                    mListener.onWayFind();
                }
                break;
            case R.id.myway_button_wayregister:
                if(mListener != null){
                    mListener.onWayRegistration();
                }
                break;
            case R.id.myway_button_wayrightthisone:
                if(mListener != null){
                    // The buttons are disabled before asking for another device, so none of them
                    // works until an observer notification enables them again.
                    onBtnEnable(false);
                    mListener.onWayAnotherConnect();
                }
                break;
            case R.id.toolbar_back_layout:
                if(mListener != null){
                    mListener.onFinish();
                }
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MyWayFragmentObserver) {
            MyWayFragmentObserver t = (MyWayFragmentObserver) o;
            // Only a true flag enables the buttons. A false flag leaves them as they are.
            if(t.getNode().isIs()){
                onBtnEnable(true);
            }
        }
    }
}
