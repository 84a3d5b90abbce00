/*
 * Screen for changing a four-digit PIN. onCreateView inflates the layout, shows the connection
 * state and binds the fields and button. A tap runs submitPinChange, which checks connectivity,
 * reads the three fields and validates them in order: empty, then length, then match. It stops at
 * the first failure with an OK dialog that focuses a field. When everything passes it shows a
 * progress HUD and sends the request through pinChangeHelper. The onPinChangeComplete callback
 * hides the HUD and then either pops the back stack or shows the returned message.
 */
package com.lannofen;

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
import com.brivitra.dlbSweep.fragment.event.OnBackPressedListener;
import com.brivitra.dlbSweep.util.ConnectivityReceiver;
import com.brivitra.lowvaltranlibrary.PinChangeHelper;
import com.brivitra.lowvaltranlibrary.beans.ChangePinResult;
import com.brivitra.lowvaltranlibrary.beans.CommonRequest;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.brivitra.lowvaltranlibrary.common.ConstantList;
import com.kaopiz.kprogresshud.KProgressHUD;

public class PinChangeFragment extends Fragment implements PinChangeHelper.QueryPinChangeCompleteListener, OnBackPressedListener,
        ConnectivityReceiver.ConnectivityListener {


    //Views
    public View rootView;
    /**
     * Assigned in bindViews and null until onCreateView has run, so submitPinChange depends on the
     * view existing.
     */
    public EditText oldPinField,newPinField,confirmPinField;
    public Button changeButton;
    /**
     * Holds the HUD shown by showProgress, and is reset to null by dismissProgress once it is
     * closed.
     */
    public KProgressHUD progressDialog;
    /**
     * Created in bindViews; it calls back into onPinChangeComplete because this fragment is passed
     * as the listener.
     */
    public PinChangeHelper pinChangeHelper;
    /**
     * Taken from the inflated view and reused for dialogs, the HUD, the helper and request
     * building.
     */
    public Context context;

    /**
     * Overwritten from the fields on every submit; each is an empty string until the first submit.
     */
    public String currentPin="",newPin="",confirmPin="",deviceId="";
    /**
     * Built fresh on each submit that passes validation.
     */
    public CommonRequest request = null;



    /**
     * Runs every time the fragment comes back to the foreground, so this fragment becomes the
     * receiver of connectivity changes again.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Interconnected with Application class to get the Connectivity Detail about the Internet
        DlbApplication.getInstance().setConnectivityListener(this);
    }




    /* Result of the PIN change request */
    @Override
    public void onPinChangeComplete(ChangePinResult changePinResult) {

        // Hides the HUD before either outcome; showProgress made it non-cancellable, so nothing
        // else would close it.
        dismissProgress();

        // Only the exact text "Success" counts as success. Any other message is shown to the user
        // and the screen stays open for another try.
        if (changePinResult.getMessage().equals("Success")) {
            //PIN successfully changed
            showMessage("Success");
            // Removes the top back stack entry, leaving this screen.
            getFragmentManager().popBackStack();
        } else {
            showMessage(changePinResult.getMessage());
        }

    }




    /**
     *Navigate to Settings fragment
     */
    @Override
    public void doBack() {
        /* Navigate to Setting */
        Fragment fragment;
        // The same tag is used to find an existing settings fragment, to replace the container and
        // to name the back stack entry. A new fragment is created only when none is found.
        String tag = "settings_fragment";

        fragment = getFragmentManager().findFragmentByTag(tag);

        if(fragment == null){
            fragment = new SettingsFragment();
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The first two animations run for this transaction, and the last two run when it is
        // popped.
        transaction.setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right,R.anim.enter_from_right,R.anim.exit_to_left);
        transaction.replace(R.id.fragment_container, fragment, tag);
        // Because the transaction is on the back stack, popping it later restores this fragment.
        transaction.addToBackStack(tag);
        transaction.commit();
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_pin_change, container, false);
        // Dialogs later cast this context to AppCompatActivity, so the host must be of that type.
        context = rootView.getContext();

        // Placed after the inflate because the snackbar is anchored to rootView.
        updateConnectionStatus(ApiClient.getInstance().isConnected());

        // Must follow the assignment of rootView, which supplies the views, and of context, which
        // the helper takes.
        bindViews();

        return rootView;
    }





    /**
     * Validate the entered PINs and send the PIN change request
     */
    public void submitPinChange() {
        // check internet connection
        boolean isConnected = ApiClient.getInstance().isConnected();
        // With no connection it only shows the no-connection snackbar and returns; no field is
        // read.
        if (!isConnected) {
            updateConnectionStatus(isConnected);
            return;
        }


        newPin = newPinField.getText().toString();
        currentPin = oldPinField.getText().toString();
        confirmPin = confirmPinField.getText().toString();
        deviceId = CommonUtils.getInstance().getStringPreference(getContext(),"device_id");


        // The inner checks pick the first empty field in the order current, new, confirm, and each
        // one returns, so at most one dialog appears. For example, current "1234" with new and
        // confirm empty gives "New PIN cannot be empty." and focuses the new PIN field.
        if (TextUtils.isEmpty(currentPin)
                || TextUtils.isEmpty(newPin)
                || TextUtils.isEmpty(confirmPin)) {

            if (TextUtils.isEmpty(currentPin)) {
                // When the dialog's callback fires, it moves focus to the empty field so the user
                // can fill it in.
                DialogUtils.showOkDialog((AppCompatActivity) context, "Current PIN cannot be empty.", new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle dialogHandler) {
                        focusOldPinOnEmpty(dialogHandler);
                    }
                });
                return;
            }

            if (TextUtils.isEmpty(newPin)) {
                DialogUtils.showOkDialog((AppCompatActivity) context, "New PIN cannot be empty.", new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle dialogHandler) {
                        focusNewPinOnEmpty(dialogHandler);
                    }
                });
                return;
            }

            if (TextUtils.isEmpty(confirmPin)) {
                DialogUtils.showOkDialog((AppCompatActivity) context, "Confirm PIN cannot be empty.", new DialogCallback() {
                    @Override
                    public void onAction(DialogHandle dialogHandler) {
                        focusConfirmPinOnEmpty(dialogHandler);
                    }
                });
                return;
            }
        }

        // Each value must be exactly four characters long. For example, "123" or "12345" in the
        // current field stops here, and the later fields are not checked.
        if (currentPin.length() != 4) {
            DialogUtils.showOkDialog((AppCompatActivity) context, "Invalid Current PIN.", new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialogHandler) {
                    focusOldPinOnLength(dialogHandler);
                }
            });
            return;
        } else if (newPin.length() != 4) {
            DialogUtils.showOkDialog((AppCompatActivity) context, "Please enter a 4-digit number as the PIN.", new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialogHandler) {
                    focusNewPinOnLength(dialogHandler);
                }
            });
            return;
        } else if (confirmPin.length() != 4) {
            DialogUtils.showOkDialog((AppCompatActivity) context, "Invalid Confirm PIN.", new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialogHandler) {
                    focusConfirmPinOnLength(dialogHandler);
                }
            });
            return;
        }

        // Only the new and confirm values are compared. For example, new "1234" and confirm "1243"
        // both pass the length check but end in the else branch.
        if (newPin.equals(confirmPin)) {
            // Shown before the asynchronous call and dismissed in onPinChangeComplete.
            showProgress();

            // The request is built for the PIN change transaction and then carries both the new
            // and the old PIN.
            request = ApiClient.getInstance().buildRequest(context, ConstantList.PIN_CHANGE_TRAN);
            request.setPinNumber(newPin);
            request.setOldPinNumber(currentPin);
            // Returns without waiting; the result arrives later through onPinChangeComplete on
            // this fragment.
            pinChangeHelper.changePinAsync(request, this);


        } else {
            DialogUtils.showOkDialog((AppCompatActivity) context, "Invalid Confirm PIN.", new DialogCallback() {
                @Override
                public void onAction(DialogHandle dialogHandler) {
                    // On a mismatch, focus goes back to the current PIN field at the top of the
                    // form.
                    focusOldPinOnMismatch(dialogHandler);
                }
            });
        }


    }






    /**
     * Bind The View Object to Xml
     */
    public final void bindViews() {

        oldPinField = rootView.findViewById(R.id.et_old_pin);
        newPinField = rootView.findViewById(R.id.et_new_pin);
        confirmPinField = rootView.findViewById(R.id.et_pin_confirm);

        changeButton = rootView.findViewById(R.id.btn_change);

        // Created here, so each view creation gets its own helper bound to the view's context.
        pinChangeHelper = new PinChangeHelper(context, "");
        /* interconnected with Activity */
        HomeActivity.setBackHandler(this);


        // Clicks go through onChangeClicked to submitPinChange.
        changeButton.setOnClickListener((v) -> onChangeClicked(v));
    }


    /**
     * Update Connection status of Network
     * @param isConnected
     */
    public final void updateConnectionStatus(boolean isConnected) {

        // A lost connection shows the "No Connection!" text. A working connection passes a null
        // message with the CONNECTED state.
        if (!isConnected) {
            //No Connection Available
            ApiClient.showSnackbar(rootView, "No Connection!", ApiClient.ConnectionState.NOT_CONNECTED);
        } else {
            //Connection Available
            ApiClient.showSnackbar(rootView, null , ApiClient.ConnectionState.CONNECTED);
        }

    }



    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Called through the listener registered in onResume; every change refreshes the snackbar.
        updateConnectionStatus(isConnected);
    }



    private void onChangeClicked(View view) {
        submitPinChange();
    }




    /**
     * Focus text field old pin first for empty
     * @param dialogHandler
     */
    private void focusOldPinOnEmpty(DialogHandle dialogHandler) {
        // Puts the cursor in the current PIN field so the user can correct it.
        oldPinField.requestFocus();
    }

    /**
     * Focus text field new pin first for empty
     * @param dialogHandler
     */
    private void focusNewPinOnEmpty(DialogHandle dialogHandler) {
        // Puts the cursor in the new PIN field.
        newPinField.requestFocus();
    }

    /**
     * Focus text field confirm pin first for empty
     * @param dialogHandler
     */
    private void focusConfirmPinOnEmpty(DialogHandle dialogHandler) {
        // Puts the cursor in the confirm PIN field.
        confirmPinField.requestFocus();
    }

    /**
     * Focus text field old pin first for length
     * @param dialogHandler
     */
    private void focusOldPinOnLength(DialogHandle dialogHandler) {
        oldPinField.requestFocus();
    }

    /**
     * Focus text field new pin first for length
     * @param dialogHandler
     */
    private void focusNewPinOnLength(DialogHandle dialogHandler) {
        newPinField.requestFocus();
    }

    /**
     * Focus text field confirm pin first for length
     * @param dialogHandler
     */
    private void focusConfirmPinOnLength(DialogHandle dialogHandler) {
        confirmPinField.requestFocus();
    }

    /**
     * Focus text field old pin first for mismatch
     * @param dialogHandler
     */
    private void focusOldPinOnMismatch(DialogHandle dialogHandler) {
        oldPinField.requestFocus();
    }



    /**
     * Show progress
     */
    public void showProgress() {

        // Closes any earlier HUD first, so repeated calls never leave two on screen.
        if (null != progressDialog) {
            progressDialog.dismiss();
        }

        // Not cancellable, so the user cannot dismiss it. It stays until dismissProgress runs.
        progressDialog = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setWindowColor(getResources().getColor(R.color.blue))
                .setDimAmount(0.8f);
        progressDialog.show();
    }


    public void dismissProgress() {
        // The HUD is closed and cleared only while it is showing. An existing but hidden HUD keeps
        // its reference, and showProgress closes it later.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void showMessage(String msg) {
        // Shows an OK dialog whose callback does nothing, so it only informs the user.
        DialogUtils.showOkDialog((AppCompatActivity) context, msg, new DialogCallback() {
            @Override
            public void onAction(DialogHandle dialogHandler) {

            }
        });
    }


}
