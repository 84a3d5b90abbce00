/*
 * Hosts a payment web page from the intent's mcash_url in a JavaScript-enabled WebView, with a
 * spinner while pages load and a dialog for load errors. onCreate blocks screenshots with
 * FLAG_SECURE and reads the URL, then setupWebView loads it and installs the client that keeps
 * link navigation inside the view. Leaving by the exit button, back or up returns RESULT_OK and
 * deletes all carts through DBAccessManager, whatever the payment outcome.
 */
package com.brivitra.dlbSweep;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.lannofen.DBAccessManager;
import com.lannofen.DialogCallback;
import com.lannofen.DialogHandle;
import com.lannofen.DialogUtils;

public class McashIPGActivity extends BaseActivity {
    public WebView webView;
    public String url;
    /**
     * Set in setupWebView; onBackPressed uses it, so it must be assigned before the user can go
     * back.
     */
    public DBAccessManager paymentManager;



    /**
     * Shows a message in a dialog.
     *
     * @param message the message
     */
    public final void showMessage(String message) {
        // The dialog's callback does nothing, so OK only closes it.
        DialogUtils.showOkDialog(this, message, new DialogCallback() {
            @Override
            public void onAction(DialogHandle message) {

            }
        });
    }


    /**
     * Sets up the web view.
     */
    @SuppressLint({ "SetJavaScriptEnabled" })
    public final void setupWebView() {
        webView = (WebView) findViewById(R.id.wv_mcash);
        Button exitButton = (Button) findViewById(R.id.btn_exit);
        paymentManager = DBAccessManager.getInstance(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                showMessage(description);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
            }

        });
        // The spinner is raised here and cleared when a client's onPageFinished runs.
        showLoading();
        webView.loadUrl(url);

        // Replaces the client set above for the rest of the session
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                showMessage(description);
            }

            // Returning true after loading the URL itself keeps every link inside this WebView;
            // the spinner is raised here because this client has no onPageStarted.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                showLoading();
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as onBackPressed: the caller gets RESULT_OK and the carts are
                // cleared.
                setResult(RESULT_OK);
                paymentManager.deleteAllCarts();
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcash_ipg);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setupGradientToolbar("mCash IPG");

        // Read before setupWebView, which loads it.
        url = getIntent().getStringExtra("mcash_url");
        setupWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the up arrow through onBackPressed so it also sets the result and clears the
            // carts.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        paymentManager.deleteAllCarts();
        super.onBackPressed();
    }
}
