/*
 * Shows a reference number taken from the starting intent and keeps it in a field that the copy
 * handler later puts on the clipboard. Both the back-to-winnings link and the toolbar home item
 * open MyLotteriesActivity without finishing this screen.
 */
package com.brivitra.dlbSweep;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannofen.ClaimConstants;

/**
 * Shows the complaint reference number passed in under ClaimConstants.EXTRA_REFERENCE_NUMBER. The
 * user can copy it or go to MyLotteriesActivity.
 */
public class ComplaintConfirmationView extends BaseActivity {

    public TextView referenceNumberView;
    public TextView backToWinningsView;
    public Button copyButton;
    public String referenceNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_confirmation_view);
        setupGradientToolbar("Complaint Confirmation");

        referenceNumberView = findViewById(R.id.referenceNumber);
        backToWinningsView = findViewById(R.id.backToWinnings);
        copyButton = (Button) findViewById(R.id.btnCopyRefNo);

        Intent intent = getIntent();
        // The extra must be present, since calling toString on a null extra throws; any
        // Serializable value works as long as its toString gives the number.
        referenceNumber = intent.getSerializableExtra(ClaimConstants.EXTRA_REFERENCE_NUMBER).toString();

        referenceNumberView.setText(referenceNumber);

        backToWinningsView.setOnClickListener((v) -> goToMyLotteries(v));
        copyButton.setOnClickListener((v) -> copyReferenceNumber(v));

    }

    private void copyReferenceNumber(View v) {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // "Reference Number" is only the clip's label; the copied text is the field set in
        // onCreate.
        ClipData myClip = ClipData.newPlainText("Reference Number", referenceNumber);
        myClipboard.setPrimaryClip(myClip);
        Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    private void goToMyLotteries(View v) {
        Intent intent = new Intent(ComplaintConfirmationView.this, MyLotteriesActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handler runs first but its result is ignored; only the home item is reported as
        // handled here.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(ComplaintConfirmationView.this, MyLotteriesActivity.class);
                startActivity(intent);
                return true;
        }
        // Every other menu item is reported as not handled.
        return false;
    }
}
