/*
 * Shows one web page given by a title extra and a URL extra, with JavaScript and DOM storage
 * turned on. A progress view appears when a page starts, follows the load percentage and hides
 * when the page finishes. The back arrow and the system back action both go through goBack, which
 * leaves history stepping or finishing to BackNavigationHandler, while the close icon finishes at
 * once.
 */
package net.garmelor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import net.garmelor.R;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.WebProgress;

/** An in-app web page (FAQ, help, terms). */
public class WebActivity extends BaseThemeActivity {
    private static final String TITLE = "title";
    private static final String URL = "url";

    private WebView mWebView;
    private WebProgress webProgress;
    private TextView tvTitle;

    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_payment);
        adapter15UI();
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra(TITLE));
        webProgress = findViewById(R.id.webProgress);
        mWebView = findViewById(R.id.webView);
        findViewById(R.id.ivBtnBack).setOnClickListener(v -> goBack());
        findViewById(R.id.ivClose).setOnClickListener(v -> finish());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webProgress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title fills the header only when the caller gave no title.
                if (TextUtils.isEmpty(tvTitle.getText()) && !TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webProgress.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webProgress.hide();
            }
        });
        String url = getIntent().getStringExtra(URL);
        // Without a URL nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        // Routes the system back action through the same goBack as the back arrow.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        });
    }

    private void goBack() {
        // Hands over whether the page has history, along with the step-back and finish actions.
        BackNavigationHandler.handleWebBack(mWebView.canGoBack(), mWebView::goBack, this::finish);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy so its resources are released with the
        // activity.
        mWebView.destroy();
    }
}
