/*
 * Login entry screen. It asks for a username and, when that is non-empty, opens PinActivity with
 * it in the "username" extra. The forgot-password link opens ContactUsDialog only once CALL_PHONE
 * is granted. Otherwise it asks for that permission with request code 100, and
 * onRequestPermissionsResult shows the dialog if the first result is a grant. A denial shows
 * nothing.
 */
package com.brivitra.dlbSweep;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lannofen.ContactUsDialog;

import java.util.Objects;

public class FreshLoginActivity extends SecureActivity implements View.OnClickListener {

    public EditText usernameInput;
    public TextView forgotPasswordView;

    public final void initViews() {

        this.usernameInput = (EditText) findViewById(R.id.et_user_name);
        this.forgotPasswordView = (TextView) findViewById(R.id.tv_forgot_password);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(FreshLoginActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    String[] PERMISSIONS_CALL_REQUIRED = {Manifest.permission.CALL_PHONE};
                    ActivityCompat.requestPermissions(FreshLoginActivity.this, PERMISSIONS_CALL_REQUIRED, 100);
                } else {
                    ContactUsDialog.newInstance().show(getSupportFragmentManager(), "ContactUsDialog");
                }
            }
        });
    }

    public final void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_gradient);
        setSupportActionBar(toolbar);
        // This runs after setSupportActionBar, so the action bar exists; requireNonNull would
        // throw if it did not. The built-in title is blanked so that only the toolbar_title
        // TextView shows the text.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setTitle("");

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_login);

        // Both setupToolbar and initViews look up views by id, so they must come after
        // setContentView.
        setupToolbar("Login");

        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // An empty username shows an inline error on the field and stays on this screen.
                if (usernameInput.getText().toString().isEmpty()) {
                    usernameInput.setError("Please enter your username.");
                } else {
                    Intent i = new Intent(FreshLoginActivity.this, PinActivity.class);
                    i.putExtra("username", usernameInput.getText().toString());
                    startActivity(i);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches the one passed in the forgot-password handler. An empty
        // grantResults array, as for an interrupted request, shows nothing.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ContactUsDialog.newInstance().show(getSupportFragmentManager(), "ContactUsDialog");
            }
        }
    }
}
