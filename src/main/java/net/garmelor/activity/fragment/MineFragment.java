/*
 * Shows the account screen: user name, id, avatar and a membership summary built from account JSON
 * cached in user preferences, plus rows that open settings, FAQ, feedback mail, about, community
 * and rating. The screen refreshes on view creation, on resume, and on login, logout or user-info
 * events from EventBus. Each refresh rereads the cache in checkAuth and redraws the header through
 * setUpAccountInfo. Clicks reach the handle methods through MineClickListener instances that carry
 * integer codes. The rate-us dialog and the progress dialog are built on first use and reused
 * afterwards.
 */
package net.garmelor.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.garmelor.R;
import net.garmelor.activity.AboutActivity;
import net.garmelor.activity.AccountManageActivity;
import net.garmelor.activity.LoginActivity;
import net.garmelor.activity.ProRightActivity;
import net.garmelor.activity.SystemSettingActivity;
import net.garmelor.activity.WebActivity;
import net.garmelor.dialog.HintDialog;
import net.garmelor.dialog.ProgressDialog;
import net.garmelor.dialog.popup.VIPIntroducePopup;
import net.garmelor.entity.event.LoginSuccessEvent;
import net.garmelor.entity.event.LogoutSuccessEvent;
import net.garmelor.entity.event.UpdateUserInfoEvent;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.entity.net.GoogleOrderStatusInfo;
import net.garmelor.presenter.MinePresenter;
import net.garmelor.util.AppUtil;
import net.garmelor.util.ContactUsUtil;
import net.garmelor.util.SPHelp;
import net.garmelor.util.TimeUtil;
import net.garmelor.view.IMineView;

import np.NPFog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<MinePresenter> implements IMineView {
  private static final String MINE_TAG = "MineFragment";
  public static final int REQUEST_THEME_SETTING = NPFog.d(73865390);

  /**
   * Holds the account last parsed by checkAuth; the VIP and account click handlers read it to
   * choose where to go.
   */
  private AccountInfo accountInfo;
  /**
   * Can be set before the view exists; initView applies it to the badge, and the about screen
   * receives it in its bundle.
   */
  private boolean showUpgradeTips;
  private ProgressDialog progressDialog;
  private ImageView imgUserPhoto;
  private TextView tvUserName, tvId;
  private RelativeLayout rlJoinCommunity;
  private RelativeLayout rlAboutUs;
  private RelativeLayout rlFAQ;
  private RelativeLayout rlFeedback;
  private RelativeLayout rlSetting;
  private RelativeLayout rlRateUs;
  private ConstraintLayout cl;
  private MaterialCardView flGetPro;
  private TextView tvTextContent;
  private TextView tvGetPro;
  private ImageView ivBadgeUpgrade;

  /**
   * Stays null until the first call to showRateUsDialog, which builds it; later calls reuse the
   * same instance.
   */
  private HintDialog rateUsDialog;

  public static MineFragment newInstance() {
    return new MineFragment();
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_mine, container, false);
  }

  /**
   * Views must be looked up before setListener attaches listeners and before checkAuth writes into
   * them. The isRegistered check avoids the exception EventBus throws on a second registration
   * when the view is recreated but the fragment instance survives.
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView(view);
    setListener();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    checkAuth();
  }

  /**
   * Unregistering here, when the fragment itself is destroyed, pairs with the registration made on
   * view creation.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Rereads the cache on every resume, so account changes made while other screens were in front
   * appear without needing an event.
   */
  @Override public void onResume() {
    super.onResume();
    checkAuth();
  }

  /**
   * Updates the badge at once if the view exists; otherwise initView applies the stored flag
   * later.
   */
  public void setShowUpgradeTips(boolean show) {
    this.showUpgradeTips = show;
    if (ivBadgeUpgrade != null) {
      ivBadgeUpgrade.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Reads the cached account JSON. When the key is missing, the default is a JSON object with only
   * active set to false, so parsing gives an account whose other fields keep their defaults.
   */
  private void checkAuth() {
    String accountJson = (String) SPHelp.getUserParam("key_account_info",
        "{\"active\":" + false + "}");
    accountInfo = new AccountInfo();
    Gson gson = new Gson();
    // An empty stored string skips parsing and keeps the blank AccountInfo created above.
    if (!TextUtils.isEmpty(accountJson)) {
      accountInfo = gson.fromJson(accountJson, AccountInfo.class);
    }
    setUpAccountInfo(accountInfo);
  }

  @Override public MinePresenter initPresenter() {
    return new MinePresenter(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void loginSuccess(LoginSuccessEvent loginSuccessEvent) {
    checkAuth();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void logoutEvent(LogoutSuccessEvent logoutSuccessEvent) {
    checkAuth();
  }

  void handleStartThemeSettingClick(View v) {
    startThemeSettingActivity();
  }

  void handleLaunchWatchAppClick(View v) {
    launcherWatchApp();
  }

  void handleShowRateUsClick(View v) {
    showRateUsDialog();
  }

  /**
   * Active members see the VIP introduction popup with their membership summary, which falls back
   * to empty text. Everyone else, including when the account is null, goes to the pro-rights
   * screen tagged with this class's simple name.
   */
  void handleShowVipClick(View v) {
    AccountInfo currentAccount = accountInfo;
    if (currentAccount != null && currentAccount.isActive()) {
      new VIPIntroducePopup(requireActivity(), null,
          resolveVipIntroduceSummary(accountInfo)).showPopupWindow();
    } else {
      ProRightActivity.intent(requireActivity(), getClass().getSimpleName());
    }
  }

  /**
   * ACTION_SENDTO with a mailto: URI limits the handlers to email apps. If no app can handle it,
   * startActivity throws ActivityNotFoundException, which is caught here and turned into a toast.
   */
  void handleSendFeedbackEmailClick(View v) {
    try {
      Intent intent=new Intent(Intent.ACTION_SENDTO);
      intent.setData(Uri.parse("mailto:"));
      intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"feedback@app.example"});
      intent.putExtra(Intent.EXTRA_SUBJECT,"Subject");
      intent.putExtra(Intent.EXTRA_TEXT,"Body");
      startActivity(intent);
    } catch (Exception e) {
      showToast("No email client installed.");
    }
  }

  void handleOpenWebPage(View v) {
    WebActivity.launch(getActivity(), getResources().getString(R.string.my_faq),
        getString(R.string.my_faq_url));
  }

  void handleOpenAboutClick(View v) {
    Intent intent = new Intent(getActivity(), AboutActivity.class);
    intent.putExtras(AboutActivity.buildBundle(showUpgradeTips));
    startActivity(intent);
  }

  /**
   * Only an account whose type is "login" opens account management. Any other type, or a null
   * account, opens login with this fragment's tag as the source.
   */
  void handleOpenAccountClick(View v) {
    if (accountInfo != null && "login".equals(accountInfo.getAccountType())) {
      AccountManageActivity.intent(getActivity());
    } else {
      LoginActivity.intent(getActivity(), MINE_TAG);
    }
  }

  void handleJoinCommunityClick(View v) {
    ContactUsUtil.joinCommunity(getActivity());
  }

  void handleStartAppMarketClick(View v) {
    AppUtil.startAppMarket(getActivity());
  }

  void handleDismissRateUsDialogClick(View v) {
    rateUsDialog.dismiss();
  }

  private void initView(View mView) {
    flGetPro = mView.findViewById(R.id.fl_get_pro);
    tvTextContent = mView.findViewById(R.id.tv_text_content);
    tvGetPro = mView.findViewById(R.id.tv_get_pro);
    rlJoinCommunity = mView.findViewById(R.id.rl_join_community);
    rlFAQ = mView.findViewById(R.id.rl_faq);
    rlAboutUs = mView.findViewById(R.id.rl_about_us);
    rlFeedback = mView.findViewById(R.id.rl_feedback);
    ivBadgeUpgrade = mView.findViewById(R.id.badge_upgrade_app);
    // The badge is set here because setShowUpgradeTips may have run before this view existed.
    ivBadgeUpgrade.setVisibility(showUpgradeTips ? View.VISIBLE : View.GONE);
    rlSetting = mView.findViewById(R.id.rl_setting);
    rlRateUs = mView.findViewById(R.id.rl_rate_us);
    cl = mView.findViewById(R.id.cl);
    imgUserPhoto = mView.findViewById(R.id.img_user_photo);
    tvUserName = mView.findViewById(R.id.tv_user_name);
    tvId = mView.findViewById(R.id.tv_user_id);
  }

  private void resetLoginView() {
  }

  /**
   * Started from the host activity, so the result reaches the activity's onActivityResult and not
   * this fragment's.
   */
  private void startThemeSettingActivity() {
    Intent intent = new Intent(getActivity(), SystemSettingActivity.class);
    getActivity().startActivityForResult(intent, 1637);
  }

  /**
   * Each row gets its own MineClickListener whose code selects the handler. Code 1 goes to the
   * rate-us center button, and codes 9 and 10 go to that dialog's submit and cancel buttons in
   * showRateUsDialog.
   */
  private void setListener() {
    flGetPro.setOnClickListener(new MineClickListener(this,0));
    rlFeedback.setOnClickListener(new MineClickListener(this,2));
    rlFAQ.setOnClickListener(new MineClickListener(this,3));
    rlAboutUs.setOnClickListener(new MineClickListener(this,4));
    rlSetting.setOnClickListener(new MineClickListener(this,5));
    rlJoinCommunity.setOnClickListener(new MineClickListener(this,6));
    rlRateUs.setOnClickListener(new MineClickListener(this,7));
    cl.setOnClickListener(new MineClickListener(this,8));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void userInfoUpdate(UpdateUserInfoEvent updateUserInfoEvent) {
    checkAuth();
  }

  /**
   * A null account leaves the header untouched. Logged-in users see their name, or their email
   * when the name is empty, plus their id; everyone else sees the tap-to-login prompt. The avatar
   * is loaded for both cases and cropped to a circle.
   */
  private void setLoginView(AccountInfo accountInfo) {
    if (accountInfo != null) {
      if (!accountInfo.isLogin()) {
        tvUserName.setText(getString(R.string.tv_click_login));
        tvId.setText(getString(R.string.tv_click_login_hint));
      } else {
        tvUserName.setText(!TextUtils.isEmpty(accountInfo.getName()) ? accountInfo.getName()
            : "" + accountInfo.getEmail());
        tvId.setText("ID:\t" + accountInfo.getId());
      }
      Glide.with(this)
          .load(accountInfo.getAvatarUrl())
          .placeholder(R.drawable.place_holder_ic)
          .apply(RequestOptions.bitmapTransform(new CircleCrop()))
          .into(imgUserPhoto);
      // Active members get the membership summary with the get-pro label hidden.
      if (accountInfo.isActive()) {
        tvGetPro.setVisibility(View.GONE);
        tvTextContent.setText(resolveMembershipSummary(accountInfo));
        if ("wx".equals(accountInfo.getAccountType())) {
        } else if ("tmp".equals(accountInfo.getAccountType())) {
        }
      } else {
        tvGetPro.setText(getString(R.string.get_it_now));
        // An expiry greater than zero switches the button text and puts the expiry timestamp,
        // formatted by TimeUtil, into the hint. Zero or a negative value shows the generic
        // permission hint.
        if (accountInfo.getExpired() > 0) {
          tvGetPro.setText(getString(R.string.use_afforable_price));
          tvTextContent.setText(
              getString(R.string.user_group_expire_hint, TimeUtil.timeStamp2Date(accountInfo.getExpired())));
        } else {
          tvTextContent.setText(getString(R.string.user_get_premision_hint));
        }
        // Only wx accounts make the get-pro card visible here; other account types keep whatever
        // visibility the card already has.
        if ("wx".equals(accountInfo.getAccountType())) {
          flGetPro.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Returns an empty string unless the order is a subscription with an expiry that can be parsed.
   * The date is printed as yyyy-MM-dd in the device's time zone, so an expiry at 23:30 UTC shows
   * as the next calendar day on a device at UTC+2.
   */
  private String formatSubscriptionExpiryTime(GoogleOrderStatusInfo orderStatusInfo) {
    if (orderStatusInfo == null || !orderStatusInfo.isSubscription()
        || !orderStatusInfo.hasExpiryTime()) {
      return "";
    }
    Date expiryDate = parseGoogleExpiryTime(orderStatusInfo.getExpiryTime());
    if (expiryDate == null) {
      return "";
    }
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    dateFormat.setTimeZone(TimeZone.getDefault());
    return dateFormat.format(expiryDate);
  }

  /**
   * Tries the UTC ISO-8601 form with milliseconds first, then without. Each attempt uses the US
   * locale and the UTC zone, so parsing does not depend on device settings. The first pattern that
   * parses wins; null means the input was empty or matched neither pattern.
   */
  private Date parseGoogleExpiryTime(String expiryTime) {
    if (TextUtils.isEmpty(expiryTime)) {
      return null;
    }
    String[] patterns = new String[] {
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        "yyyy-MM-dd'T'HH:mm:ss'Z'"
    };
    for (String pattern : patterns) {
      try {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.parse(expiryTime);
      } catch (ParseException ignored) {
        // try next pattern
      }
    }
    return null;
  }

  /**
   * Header variant: uses the lifetime tip as the fallback text when no source-specific summary
   * applies.
   */
  private String resolveMembershipSummary(AccountInfo currentAccount) {
    return resolveMembershipSummary(currentAccount, getString(R.string.lifetime_key_tip));
  }

  /**
   * Popup variant: uses empty text as the fallback.
   */
  private String resolveVipIntroduceSummary(AccountInfo currentAccount) {
    return resolveMembershipSummary(currentAccount, "");
  }

  /**
   * Chooses the text by membership source. "inapp" gets a fixed resource string, and
   * "subscription" gets the expiry hint when a date can be formatted. Anything else, including a
   * subscription with no usable expiry, returns defaultSummary.
   */
  private String resolveMembershipSummary(AccountInfo currentAccount, String defaultSummary) {
    // A null account maps to the source "none", so both comparisons below fail and the default is
    // returned.
    String membershipSource = currentAccount == null ? "none"
        : currentAccount.getMembershipSource();
    if ("inapp".equals(membershipSource)) {
      return getString(NPFog.d(2071272734));
    }
    if ("subscription".equals(membershipSource)) {
      String expiryDate = formatSubscriptionExpiryTime(
          currentAccount == null ? null : currentAccount.getGoogleOrderStatusInfo());
      if (!TextUtils.isEmpty(expiryDate)) {
        return getString(R.string.mine_subscription_expire_hint, expiryDate);
      }
    }
    return defaultSummary;
  }

  private void setUpAccountInfo(AccountInfo accountInfo) {
    setLoginView(accountInfo);
  }

  /**
   * Presenter callback: redraws the header from the fetched data but leaves the accountInfo field
   * as checkAuth last set it.
   */
  @Override public void getUserInfoSuccess(AccountInfo accountData, boolean upServer) {
    setUpAccountInfo(accountData);
  }

  /**
   * The first call builds the dialog with its title, content, button texts, image and listeners,
   * and hides the center button. Every call then shows that same instance.
   */
  private void showRateUsDialog() {
    if (rateUsDialog == null) {
      rateUsDialog = new HintDialog.Builder(getActivity()).setTitleText(getResources().getString(R.string.rate_us))
          .setContent(getString(R.string.rate_us_content))
          .setOnSubmitClickListener(new MineClickListener(this,9))
          .setOnCancelClickListener(new MineClickListener(this,10))
          .create();
      rateUsDialog.setButtonText(getString(R.string.rate),getString(NPFog.d(2071272129)),getString(R.string.dismiss));
      rateUsDialog.setIntroductionImage(R.drawable.rate_us_bg);
      rateUsDialog.setCenterButtonVisiblity(false);
      rateUsDialog.setOnCenterClickListener(new MineClickListener(this, 1));
    }
    rateUsDialog.show();
  }

  /**
   * Wraps a plain-text share intent in a chooser and starts it for a result under the given
   * request code, which comes back to this fragment's onActivityResult.
   */
  private void startShare(int share_request_code) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT,
        getString(R.string.share_hint, getString(R.string.home_url)));
    intent = Intent.createChooser(intent, getString(R.string.share));
    startActivityForResult(intent, share_request_code);
  }

  /**
   * Opens the join link with ACTION_VIEW and lets the system pick an app that handles the URL.
   */
  private void launcherWatchApp() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    String text = "https://api.app.example/api/pl/join/whatsapp";

    intent.setData(Uri.parse(text));
    startActivity(intent);
  }

  @Override public void showLoading() {
    showLoadingDialog(getString(R.string.loading), false);
  }

  /**
   * Does nothing when no dialog has been created yet or when it is already hidden.
   */
  @Override public void hideLoading() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override public void showError(Throwable e) {

  }

  @Override public void showToast(String msg) {
    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
  }

  /**
   * Creates the dialog once, using the first message and cancel flag. Later calls reuse it, so the
   * cancel flag applies only on that first call, while the message text is updated on every call.
   */
  @Override public void showLoadingDialog(String msg, boolean cancel) {
    if (progressDialog == null) {
      progressDialog = ProgressDialog.show(getActivity(), msg, cancel);
    }
    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
    progressDialog.setLoadText(msg);
  }
}
