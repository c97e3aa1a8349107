/*
 * Signs in by exchanging a typed id token for the app's token and then fetching the account with
 * that token. On success the token and the account are cached, and a LoginSuccessEvent carrying
 * the caller's tag is posted before the screen closes. Either request failing hides the loading
 * state and shows the error. The three rows get LoginClickListener objects with indexes 0, 1 and
 * 2, and the static handlers take the activity as a parameter.
 */
package net.garmelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.garmelor.R;
import net.garmelor.entity.event.LoginSuccessEvent;
import net.garmelor.network.manager.AccountManager;
import net.garmelor.network.manager.DataManager;
import net.garmelor.network.manager.TokenManager;
import net.garmelor.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in. Google's sign-in service is not part of this build: the id token that it would hand over is typed in,
 * and the server turns it into the app's token as it would after a Google sign-in.
 */
public class LoginActivity extends BaseThemeActivity {
    /**
     * The caller sets this extra through intent(). It comes back unchanged in LoginSuccessEvent,
     * so the caller can tell its own login apart.
     */
    public static final String KEY_TAG = "tag";
    private EditText etIdToken;

    public static void intent(Activity activity, String tag) {
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(KEY_TAG, tag));
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edgeToEdge();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.login);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        etIdToken = findViewById(R.id.etIdToken);
        findViewById(R.id.tvLogin).setOnClickListener(new LoginClickListener(this, 0));
        findViewById(R.id.tvRegister).setOnClickListener(new LoginClickListener(this, 1));
        findViewById(R.id.tvForgot).setOnClickListener(new LoginClickListener(this, 2));
    }

    static void onLoginClick(LoginActivity activity, View view) {
        String idToken = activity.etIdToken.getText().toString().trim();
        // Blank input gets a toast and no request; this includes input of only spaces, since the
        // text is trimmed.
        if (TextUtils.isEmpty(idToken)) {
            activity.showToast(activity.getString(R.string.login_token_empty));
            return;
        }
        activity.showLoading();
        DataManager.getToken(idToken)
                .doOnNext(tokenInfo -> TokenManager.getInstance().cacheToken(tokenInfo))
                .flatMap(tokenInfo -> DataManager.getUserInfo(tokenInfo.getToken()))
                .subscribe(accountInfo -> {
                    activity.hideLoading();
                    // The account is marked as coming from this login before it is cached.
                    accountInfo.setAccountType("login");
                    AccountManager.getInstance().cacheAccountInfo(accountInfo);
                    EventBus.getDefault().post(new LoginSuccessEvent(activity.getIntent().getStringExtra(KEY_TAG)));
                    activity.finish();
                }, throwable -> {
                    // Reached when either the token request or the user-info request fails.
                    activity.hideLoading();
                    activity.showError(throwable);
                });
    }

    /** A Google account is made in Google's own app. */
    static void onRegisterClick(LoginActivity activity, View view) {
        activity.startActivity(new Intent(android.provider.Settings.ACTION_ADD_ACCOUNT));
    }

    static void onForgotClick(LoginActivity activity, View view) {
        // Opens the FAQ page in WebActivity, with its title and URL taken from string resources.
        WebActivity.launch(activity, activity.getString(R.string.my_faq), activity.getString(R.string.my_faq_url));
    }
}
