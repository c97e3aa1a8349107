/*
 * Hosts a payment page in a WebView and reports how it ends. A caller uses launch to pack the
 * title, URL, HTTP method and any form fields as string extras. onCreate reads them back, treating
 * every extra except title, url and method as a form field, and initWebView then either posts the
 * URL-encoded fields or loads the URL. The page ends the flow through the JavaScript bridge, which
 * on success posts a PayEvent on the default EventBus and closes the screen. File inputs on the
 * page open a system chooser, whose pick comes back through onActivityResult to the stored upload
 * callback.
 */
package net.garmelor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.garmelor.entity.event.PayEvent;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.util.LogUtil;
import net.garmelor.util.WebProgress;

import np.NPFog;

import org.greenrobot.eventbus.EventBus;

public class PaymentWebViewActivity extends BaseThemeActivity {
    private TextView tvTitle;
    private ImageView ivClose;
    private ImageView ivBack;
    
    public static final String GET = "get";
    public static final String POST = "post";
    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final String METHOD = "method";
    private static final String FORM_ACTION = "formAction";
    
    private WebProgress webProgress;
    private WebView mWebView;


    /**
     * Only the exact value of POST selects a form post; any other value, null included, leads to a
     * plain load in initWebView.
     */
    private String method;
    private String mUrl;
    /**
     * Filled in onCreate from the intent extras and read only on the POST path.
     */
    private Map<String, String> formData;
    /**
     * Pending file-chooser callback, stored when the page opens a chooser and cleared once
     * onActivityResult has handed it a result.
     */
    private static ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = NPFog.d(26210003);


    /**
     * Looks views up, so it must run after setContentView; the intent title stays until
     * onReceivedTitle replaces it.
     */
    private void initActionBar() {
        adapter15UI();
        tvTitle = findViewById(NPFog.d(2122705840));
        String title = getIntent().getStringExtra(TITLE);
        tvTitle.setText(title);
        ivClose = findViewById(NPFog.d(2122706802));
        ivBack = findViewById(NPFog.d(2122706812));
    }

    private void initWebView() {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach Android2Js under the name jump, for example jump.onPaySuccess().
        mWebView.addJavascriptInterface(new Android2Js(), "jump");
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setBlockNetworkImage(false);
        // A download is not saved here; its URL is handed to whatever app handles ACTION_VIEW for
        // it.
        mWebView.setDownloadListener(this::handleDownload);

        mWebView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                webProgress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title contained in the current URL, or one containing the given string
                // resource, is ignored, so the intent title stays in those cases.
                if (!view.getUrl().contains(title)){
                    if (tvTitle != null && !title.contains(getString(NPFog.d(2124279072)))){
                        tvTitle.setText(title + "");
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means this code takes charge of answering filePathCallback, which
                // onActivityResult does.
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }
        });
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        mWebView.setWebViewClient (new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link loading inside this WebView.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Paired with show in onPageStarted, so the bar is visible only while a page
                // loads.
                webProgress.hide();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webProgress.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        String ua = mWebView.getSettings().getUserAgentString();
        // Keeps the default user agent and adds a marker, so requests from this screen carry the
        // app name.
        String newUserAgent = ua + "; GarmeLor";
        mWebView.getSettings().setUserAgentString(newUserAgent);

        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        // With fields amount=10 and note="a b", the body becomes amount=10&note=a+b; pair order
        // follows HashMap iteration.
        if (POST.equals(method)) {
            StringBuilder postData = new StringBuilder();
            try {
                for (Map.Entry<String, String> param : formData.entrySet()) {
                    // The separator goes before every pair except the first.
                    if (postData.length() != 0) postData.append('&');
                    postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    postData.append('=');
                    postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                byte[] postDataBytes = postData.toString().getBytes("UTF-8");
                mWebView.postUrl(mUrl, postDataBytes);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * These methods run when page JavaScript calls them, on a thread owned by WebView rather than
     * the main thread.
     */
    public class Android2Js {

        @JavascriptInterface
        public void getvip(){
            // Passes this screen's name as the source to ProRightActivity; this screen stays open.
            ProRightActivity.intent(PaymentWebViewActivity.this, "PaymentWebViewActivity");
        }

        @JavascriptInterface
        public void onPayFailed(){
            LogUtil.e("======================onPayFailed");
            finish();
        }

        @JavascriptInterface
        public void onPaySuccess(){
            LogUtil.d("======================onPaySuccess");
            // PayEvent subscribers hear of the success before this screen closes.
            EventBus.getDefault().post(new PayEvent());
            finish();
        }
    }

    private void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Close ends the screen at once, while the back icon first steps back through the web history.
     */
    private void handleCloseClick(View v) {
        finish();
    }

    private void handleBackClick(View v) {
        handleBackNavigation();
    }


    private void setListener() {
        ivBack.setOnClickListener(this::handleBackClick);
        ivClose.setOnClickListener(this::handleCloseClick);
    }

    /**
     * Only openable image content is offered, and request code 102 must match the check in
     * onActivityResult.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, 102);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(NPFog.d(2122968744)));
        setContentView(NPFog.d(2122510069));
        webProgress = findViewById(NPFog.d(2122705900));
        mWebView = findViewById(NPFog.d(2122705880));

        initActionBar();
        // The URL, the method and formData have to be set before initWebView runs, because it uses
        // them at once to start the load.
        mUrl = getIntent().getStringExtra(URL);
        method = getIntent().getStringExtra(METHOD);

        Bundle extras = getIntent().getExtras();
        formData = new HashMap<>();
        if (extras != null) {
            for (String key :extras.keySet()) {
                // Every other extra becomes a form field, so a field named title, url or method
                // can never be sent.
                if (!TITLE.equals(key) && !URL.equals(key) && !METHOD.equals(key)){
                    String value = extras.getString(key);
                    formData.put(key, value);
                }
            }
        }

        initWebView();

        setListener();
        registerBackCallback();
    }


    /**
     * Form fields travel as top-level extras. They are added after title, url and method, so a
     * field with one of those keys overwrites it.
     */
    public static void launch(Context context, String url, String title, Map<String, String> formData, String method) {
        Intent intent = new Intent(context, PaymentWebViewActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        intent.putExtra(METHOD, method);
        if (formData != null) {
            for (Map.Entry<String, String> param : formData.entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or missing data is answered with an empty array, so the page's file
        // input is not left waiting.
        if (requestCode == 102) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            // Clearing the callback stops a later result from reaching a request that has already
            // been answered.
            mUploadMessageForAndroid5 = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleBackNavigation() {
        // Passes whether WebView history exists, together with goBack and finish as the two
        // possible actions.
        BackNavigationHandler.handleWebBack(this.mWebView.canGoBack(), this.mWebView::goBack, this::finish);
    }

    private void registerBackCallback() {
        // Tied to this activity's lifecycle, so the system back gesture follows the same path as
        // the back icon.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                PaymentWebViewActivity.this.handleBackNavigation();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed first, then the WebView releases its resources.
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
