/*
 * Shows a terms-and-conditions page bundled with the app in a WebView and records that the user
 * accepted it. onCreate inflates the layout and calls initViews. initViews attaches a
 * WebViewClient that shows a spinner while a page loads and hides it when loading finishes, then
 * loads the page, sets up the toolbar and wires the agree button. Tapping agree stores the
 * acceptance flag and opens RegisterActivity as a fresh task.
 */
package com.brivitra.dlbSweep;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import com.brivitra.lowvaltranlibrary.common.CommonUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Objects;

public class TermsActivity extends SecureActivity {

    public Button agreeButton;
    public WebView webView;

    public KProgressHUD progressHud;
    public String emptyText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        initViews();
    }

    private void onAgreeClicked(View view) {
        // The flag is written before navigating, so it is already stored when registration starts.
        CommonUtils.getInstance().setStringPreference(this, "terms_accept", "1");

        Intent intent = new Intent(TermsActivity.this, RegisterActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so Back from registration cannot
        // return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public final void loadTermsPage(){
        // The android_asset scheme reads tnc.html from the app's assets folder, so no network is
        // involved.
        webView.loadUrl("file:///android_asset/"+"tnc"+ ".html");
    }

    public final void initViews() {
        agreeButton = (Button) findViewById(R.id.btn_agree);
        webView=(WebView)findViewById(R.id.wv_terms);
        // The client is set before loadUrl, so its start and finish callbacks also fire for this
        // first load.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress();
                super.onPageStarted(view, url, favicon);
            }
        });
        loadTermsPage();

        setupToolbar(getResources().getString(R.string.activity_terms));

        agreeButton.setOnClickListener(this::onAgreeClicked);
    }


    public void showProgress(){
        // Any spinner still shown is dismissed first, so a second page start does not leave an
        // orphaned one on screen.
        if (progressHud != null)
            progressHud.dismiss();

        // The spinner cannot be cancelled, so it stays up until onPageFinished hides it.
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setWindowColor(getResources().getColor(R.color.blue))
                .setDimAmount(0.8f)
                .show();
    }

    public void hideProgress(){
        // The field is cleared only when a showing spinner is dismissed, and the next showProgress
        // then builds a new one.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;

        }
    }

    public final void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_gradient);
        setSupportActionBar(toolbar);

        // requireNonNull throws a NullPointerException if no support action bar exists after
        // setSupportActionBar.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar = Objects.requireNonNull(getSupportActionBar());
        // The built-in title is blanked, so the text appears only in the toolbar's own TextView.
        actionBar.setTitle("");

        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText(title);
    }
}
