/*
 * Runs a two-step phone binding screen. InputFragment collects a country code and number,
 * VerifyFragment collects the code that was sent, and both hand their input to the hosting
 * activity. The activity starts each request through NetworkDataManager. One loading dialog is
 * shared by both steps: showLoading tags it with the current action, and dismissIfPending closes
 * it only when the tag matches.
 */
package com.soltanor.alarmclock.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.data.NetworkDataManager;
import com.soltanor.alarmclock.util.AreaCodes;
import com.soltanor.alarmclock.util.ToastUtils;
import com.soltanor.alarmclock.widget.ActionableTitleBar;

import java.lang.ref.WeakReference;

public class BindAndVerifyActivity extends BaseActivity {
    @InjectView(R.id.actionableTitleBar)
    ActionableTitleBar mTitleBar;

    /**
     * Built on the first showLoading call and reused for every later request, along with its
     * dismiss listener.
     */
    private LoadingDialog loadingDialog;

    private static final String OBTAIN_ACTION = "obtain";

    private static final String VERIFY_ACTION = "verify";

    /**
     * Holds OBTAIN_ACTION or VERIFY_ACTION for the request the dialog is showing; each showLoading
     * overwrites it, so only the latest request counts.
     */
    Object pendingRequest;

    /**
     * Starts the screen from any context and sets the "remote_alarm" extra on the intent to true.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BindAndVerifyActivity.class);
        intent.putExtra("remote_alarm", true);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_and_verify);
        ButterKnife.inject(this);

        mTitleBar.setActivityBackAction(this);

        // The first step is added only on a fresh start, because after recreation the fragment
        // manager restores the fragment that was showing, and adding again would stack a second
        // one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                .add(R.id.container, new InputFragment())
                .commit();
        }
    }

    void showLoading(Object pending) {
        pendingRequest = pending;
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismissListener(new BindAndVerifyDismissListener(this));
        }
        loadingDialog.show();
    }

    /**
     * Returns true and closes the dialog only when request equals the last tag given to
     * showLoading. An "obtain" reply arriving after verifyCode set "verify" returns false, and the
     * dialog stays open. loadingDialog is created only in showLoading, so that must have run
     * first, and request must not be null.
     */
    boolean dismissIfPending(Object request) {
        if(request.equals(pendingRequest)){
            loadingDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

    void sendVerificationCode(String areaCode, String phoneNumber) {
        // The tag is set before the request starts, so it is already in place when any reply is
        // checked.
        showLoading(OBTAIN_ACTION);
        WeakReference<BindAndVerifyActivity> weakReference = new WeakReference<BindAndVerifyActivity>(this);
        NetworkDataManager.getInstance().bindMobile(areaCode, phoneNumber, new BindAndVerifyRequestCallback(this, weakReference, areaCode, phoneNumber));
    }


    void verifyCode(String phoneNumber, String checkCode) {
        showLoading(VERIFY_ACTION);
        WeakReference<BindAndVerifyActivity> weakReference = new WeakReference<BindAndVerifyActivity>(this);
        // The callback receives the application context, which outlives this activity, together
        // with a weak reference to the activity and the number being confirmed.
        NetworkDataManager.getInstance().confirmBinding(phoneNumber, checkCode, new BindAndVerifyVerifyCallback(this, weakReference, getApplicationContext(), phoneNumber));
    }


    public static class InputFragment extends Fragment {
        @InjectView(R.id.edit_phone_number)
        EditText mPhoneNumberEdit;

        @InjectView(R.id.edit_country_code)
        EditText mCountryCodeEdit;

        private AlertDialog warningDialog;

        /**
         * The saved "account" value from AccountPreferences, or null; it is compared with the
         * entered number to detect a rebind of the same number.
         */
        String accountName;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AccountPreferences preferences = new AccountPreferences(getActivity());
            accountName = preferences.getString("account", null);
        }

        @Override
        public
        @Nullable
        View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_inptu_phone_number, container, false);
            ButterKnife.inject(this, view);
            // Area codes are loaded from resources before the default is requested. A default of
            // 44, for example, fills the field with "+44", and that text is later sent as the area
            // code.
            AreaCodes.loadAreaCodes(getResources());
            int areaCode = AreaCodes.getDefaultAreaCode();
            mCountryCodeEdit.setText("+" + areaCode);
            return view;
        }

        @OnClick(R.id.btn_obtain_verification_code)
        void obtainVerificationCode() {
            String phoneNumber = mPhoneNumberEdit.getText().toString();
            String countryCode = mCountryCodeEdit.getText().toString();
            // The country code is checked first, so when both fields are empty only the area-code
            // toast appears.
            if (TextUtils.isEmpty(countryCode)) {
                ToastUtils.show(getActivity(), R.string.empty_area_code);
            } else if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.show(getActivity(), R.string.empty_phone_number);
            } else {
                // Entering the number already saved as the account shows a warning instead of
                // requesting a code. The country code plays no part in this match.
                if(!TextUtils.isEmpty(accountName) && accountName.equals(phoneNumber)) {
                    // The warning dialog is built once and reused; touching outside it does not
                    // close it, and the isShowing check keeps repeated clicks from showing it
                    // again.
                    if(warningDialog == null) {
                        warningDialog = new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.warning)
                            .setMessage(R.string.rebind_warning_msg)
                            .setNegativeButton(R.string.close, null)
                            .create();
                        warningDialog.setCanceledOnTouchOutside(false);
                    }

                    if(!warningDialog.isShowing()) {
                        warningDialog.show();
                    }
                } else {
                    ((BindAndVerifyActivity) getActivity()).sendVerificationCode(countryCode, phoneNumber);
                }
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // The fragment can outlive its view, so the injected views are cleared here.
            ButterKnife.reset(this);
        }
    }

    public static class VerifyFragment extends Fragment {
        @InjectView(R.id.phone_number)
        TextView mPhoneNumber;

        @InjectView(R.id.edit_verification_code)
        EditText mVerificationCodeEdit;

        static final String AREA_CODE_KEY = "area_code";
        static final String PHONE_NUMBER_KEY = "phone_number";
        static final String CHECK_CODE_KEY = "check_code";

        /**
         * The values are kept in the arguments Bundle, so they survive when the fragment is
         * recreated.
         */
        static VerifyFragment newInstance(String areaCode, String phoneNumber, String checkCode) {
            VerifyFragment verifyFragment = new VerifyFragment();
            Bundle args = new Bundle();
            args.putString(AREA_CODE_KEY, areaCode);
            args.putString(PHONE_NUMBER_KEY, phoneNumber);
            args.putString(CHECK_CODE_KEY, checkCode);
            verifyFragment.setArguments(args);
            return verifyFragment;
        }

        @Override
        public
        @Nullable
        View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_verify, container, false);
            ButterKnife.inject(this, view);
            Bundle arg = getArguments();
            // The area code and number are joined with nothing between them, so "+44" and "7700"
            // appear as "+447700".
            mPhoneNumber.setText(arg.getString(AREA_CODE_KEY) + arg.getString(PHONE_NUMBER_KEY));
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            mVerificationCodeEdit.requestFocus();
        }

        @OnClick(R.id.btn_done)
        void onDone() {
            Bundle arg = getArguments();
            String checkCode = arg.getString(CHECK_CODE_KEY);
            // Only the bare number goes to verifyCode; the area code is used just for display.
            String phoneNumber = arg.getString(PHONE_NUMBER_KEY);
            String code = mVerificationCodeEdit.getText().toString();
            // A known check code, if one was supplied, must match the entered code
            if (TextUtils.isEmpty(code) || !TextUtils.isEmpty(checkCode) && !checkCode.equals(code)) {
                // If "1234" is expected and "1243" is entered, this toast appears. If no code is
                // expected, "1243" is passed to verifyCode.
                ToastUtils.show(getActivity(), R.string.invalid_auth_code);
            } else {
                ((BindAndVerifyActivity) getActivity()).verifyCode(phoneNumber, code);
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            ButterKnife.reset(this);
        }
    }
}
