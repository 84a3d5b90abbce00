/*
 * Shows the help page named by the help_url string resource in a WebView under a toolbar titled
 * "Help". onCreate inflates the layout, reads the URL into a field, sets up the toolbar and then
 * calls setupWebView, which loads that URL. The web client shows BaseActivity's loading indicator
 * when a page starts, dismisses it when the page finishes, and shows load errors with showDialog.
 * The toolbar's up arrow is routed to onBackPressed.
 */
package com.brivitra.dlbSweep;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

public class HelpActivity extends BaseActivity {

    public WebView webView;
    public String url;

    /**
     * Clears the action bar's own title and shows the given text in the custom toolbar_title view
     * instead, with the up arrow enabled; setSupportActionBar must run first or
     * getSupportActionBar returns null and requireNonNull throws.
     */
    public final void setToolbarTitle(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar_gradient);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // The URL must be stored before setupWebView runs, because loadUrl reads this field.
        url = getString(R.string.help_url);
        setToolbarTitle("Help");
        setupWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like the system back button, and the item is still passed on to
            // the superclass afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setupWebView() {
        webView = findViewById(R.id.wv_mcash);
        // JavaScript is enabled so script-driven help pages render.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showDialog(description);
            }
        });
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showDialog(description);
            }

            // Links tapped in the page open inside this same WebView with the loading indicator
            // shown; returning true tells the WebView the app has handled the load itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                showLoading();
                view.loadUrl(url);
                return true;
            }
        });
    }

}
