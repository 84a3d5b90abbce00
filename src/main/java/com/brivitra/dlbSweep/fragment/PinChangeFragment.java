/*
 * Lets the user change their PIN by reading the current, new and confirmation fields, checking
 * them locally, then sending the new and old PIN through PinChangeHelper. The result comes back in
 * onPinChangeFinished. Connectivity is checked before sending and shown in a snack bar, both when
 * the view is created and whenever the application's connectivity listener, registered in
 * onResume, reports a change. The fragment also registers itself as the home activity's back-press
 * listener, so back navigates to the settings fragment.
 */
package com.brivitra.dlbSweep.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.dlbSweep.HomeActivity;
import com.brivitra.dlbSweep.R;
import com.brivitra.dlbSweep.application.DlbApplication;
import com.brivitra.dlbSweep.builder.DLBDialog;
import com.brivitra.dlbSweep.common.CommonUtils;
import com.brivitra.dlbSweep.dialog.DLBDialogInterface$OnClickListener;
import com.brivitra.dlbSweep.fragment.event.OnBackPressedListener;
import com.brivitra.dlbSweep.util.ConnectivityReceiver;
import com.brivitra.dlbSweep.util.UiUtil;
import com.brivitra.lowvaltranlibrary.PinChangeHelper;
import com.brivitra.lowvaltranlibrary.beans.ChangePinResult;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

public class PinChangeFragment extends Fragment implements PinChangeHelper.QueryPinChangeCompleteListener, OnBackPressedListener, ConnectivityReceiver.ConnectivityReceiveListener {
    public View rootView;
    public Context context;

    //Other Variables
    public KProgressHUD progressHUD;
    public PinChangeHelper pinChangeHelper;
    /**
     * Stays null until a submission passes every validation step.
     */
    public CommonRequest requestPacket = null;

    //UI widgets
    public EditText oldPin;
    public EditText newPin;
    public EditText confirmPin;
    public Button btnChangePin;

    //Strings
    public String mOldPin = "";
    /**
     * Snapshots of the field text, refreshed on each click of the change button.
     */
    public String mNewPin = "";
    public String mConfirmPin = "";
    public String mDeviceId = "";

    public PinChangeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pin_change, container, false);
        this.context = rootView.getContext();

        // Checked before initComponents; showSnack needs only rootView, which is already set
        // above.
        boolean isConnected = CommonUtils.getInstance().checkConnection();
        showSnack(isConnected);

        initComponents();

        return rootView;
    }

    //method to animate progress dialog
    public void showProgressDialog() {

        if (progressHUD != null)
            progressHUD.dismiss();

        progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setBackgroundColor(getResources().getColor(R.color.blue))
                .setDimAmount(0.8f)
                .show();
    }

    //method to hide progress dialog
    public void hideProgressDialog() {
        if (progressHUD != null) {
            if (progressHUD.isShowing()) {
                progressHUD.dismiss();
                progressHUD = null;
            }
        }
    }

    public final void initComponents() {
        oldPin = rootView.findViewById(R.id.et_old_pin);
        newPin = rootView.findViewById(R.id.et_new_pin);
        confirmPin = rootView.findViewById(R.id.et_pin_confirm);

        btnChangePin = rootView.findViewById(R.id.btn_change);

        pinChangeHelper = new PinChangeHelper(context, "");
        // The listener is stored through a static setter on HomeActivity, and back presses are
        // routed to doBack.
        HomeActivity.setOnBackPressedListener(this);

        btnChangePin.setOnClickListener(v -> changePin());
    }

    //Method to show network connectivity state in a snack bar
    public final void showSnack(boolean isConnected) {
        String message;
        // When offline a "No Connection!" message is shown; when online the call passes a null
        // message with the CONNECTED value.
        if (!isConnected) {
            message = "No Connection!";
            CommonUtils.setSnackBar(rootView, message, CommonUtils.Values.NOT_CONNECTED);
        } else {
            CommonUtils.setSnackBar(rootView, null, CommonUtils.Values.CONNECTED);
        }
    }

    public void changePin() {

        // Returns before any field is read when there is no connection, so nothing is validated or
        // sent while offline.
        boolean isConnected = CommonUtils.getInstance().checkConnection();
        if (!isConnected) {
            showSnack(isConnected);
            return;
        }

        //Retrieve text from edittext
        mNewPin = newPin.getText().toString();
        // The new PIN is read first, but the order does not matter because every field is read
        // before any check runs.
        mOldPin = oldPin.getText().toString();
        mConfirmPin = confirmPin.getText().toString();

        mDeviceId = com.brivitra.lowvaltranlibrary.common.CommonUtils.getInstance().getPreference(getContext(), "device_id");

        //Request fields validation
        if (!TextUtils.isEmpty(mConfirmPin) && !TextUtils.isEmpty(mNewPin) && !TextUtils.isEmpty(mOldPin)) {

            // When all three fields are filled, each must be exactly 4 characters, checked in the
            // order current, new, confirm, and then new must equal confirm. For example, old
            // "1234", new "5678" and confirm "5679" pass every length check and stop at the
            // mismatch. When any field is empty, only the first empty one in that same order is
            // reported. Length is the only format check; the characters themselves are not
            // checked.
            if (mOldPin.length() != 4) {
                UiUtil.showOKDialog((AppCompatActivity) context, "Invalid Current PIN.", dialog -> oldPin.requestFocus());
            } else if (mNewPin.length() != 4) {
                UiUtil.showOKDialog((AppCompatActivity) context, "Please enter a 4-digit number as the PIN.", dialog -> newPin.requestFocus());
            } else if (mConfirmPin.length() != 4) {
                UiUtil.showOKDialog((AppCompatActivity) context, "Invalid Confirm PIN.", dialog -> confirmPin.requestFocus());
            } else if (!mNewPin.equals(mConfirmPin)) {
                UiUtil.showOKDialog((AppCompatActivity) context, "Invalid Confirm PIN.", dialog -> oldPin.requestFocus());
            } else {
                // The spinner shown here is hidden in onPinChangeFinished.
                showProgressDialog();
                // The request named "05" carries both the new and the old PIN.
                requestPacket = CommonUtils.getInstance().initializeRequestHeaderWithName(context, "05");
                requestPacket.setPinNumber(mNewPin);
                requestPacket.setOldPinNumber(mOldPin);
                pinChangeHelper.queryChangePinTask(requestPacket, PinChangeFragment.this);
            }
        } else if (TextUtils.isEmpty(mOldPin)) {
            UiUtil.showOKDialog((AppCompatActivity) context, "Current PIN cannot be empty.", dialog -> oldPin.requestFocus());
        } else if (TextUtils.isEmpty(mNewPin)) {
            UiUtil.showOKDialog((AppCompatActivity) context, "New PIN cannot be empty.", dialog -> newPin.requestFocus());
        } else if (TextUtils.isEmpty(mConfirmPin)) {
            UiUtil.showOKDialog((AppCompatActivity) context, "Confirm PIN cannot be empty.", dialog -> confirmPin.requestFocus());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DlbApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onPinChangeFinished(ChangePinResult pinResult) {

        hideProgressDialog();
        // On "Success" a dialog is shown and the fragment pops itself off the back stack. Any
        // other message is shown as it is, and the fields stay on screen for another try.
        if (pinResult.getMessage().equals("Success")) {
            showToastDialog("Success");
            getFragmentManager().popBackStack();
        } else {
            showToastDialog(pinResult.getMessage());
        }
    }

    public final void showToastDialog(String message) {
        // The click callback takes no further action; the dialog is used only to display the
        // message.
        UiUtil.showOKDialog((AppCompatActivity) context, message, new DLBDialogInterface$OnClickListener() {
            @Override
            public void clickCallBack(DLBDialog dialog) {  }
        });
    }

    @Override
    public void doBack() {

        // Reuses a settings fragment already registered under the tag, or creates a new one. It
        // then swaps it into the container with slide animations and records the transaction on
        // the back stack under the same tag.
        Fragment fragment = getFragmentManager().findFragmentByTag("settings_fragment");
        if (fragment == null)
            fragment = new SettingsFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.addToBackStack("settings_fragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Relayed from the application-level receiver registered in onResume.
        showSnack(isConnected);
    }
}
