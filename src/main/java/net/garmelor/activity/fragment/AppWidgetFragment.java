/*
 * Shows the saved widget styles of one size for a headset config, and lets the user edit, delete
 * or add a style to the home screen, or bind one to an existing widget. Arguments from newInstance
 * are read in onViewCreated, and the presenter's query then fills the adapter through the
 * IWidgetListView callbacks. Adapter clicks read the AppWidgetStyle from the clicked view's tag
 * and route it to the edit, delete, install or bind handlers. Install requests go through a shared
 * coordinator and are tracked by token in pendingInstalls with an 8-second timeout. Late or stale
 * callbacks are dropped by identity and lifecycle checks.
 */
package net.garmelor.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garmelor.activity.SaveWidgetListActivity;
import net.garmelor.activity.WebActivity;
import net.garmelor.activity.WidgetEditActivity;
import net.garmelor.activity.WidgetSettingActivity2;
import net.garmelor.adapter.AppWidgetSaveAdapter;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.dialog.HintDialog;
import net.garmelor.entity.AppWidgetSizeEnum;
import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.entity.HeadsetDataConfig;
import net.garmelor.presenter.SaveWidgetListPresenter;
import net.garmelor.service.AppWidgetHelper;
import net.garmelor.service.widget.WidgetBindingManager;
import net.garmelor.service.widget.WidgetInstallCoordinator;
import net.garmelor.util.SystemPermissionHandler;
import net.garmelor.view.IWidgetListView;

import np.NPFog;

/**
 * The presenter reports query and delete results back through the IWidgetListView callbacks below.
 */
public class AppWidgetFragment extends BaseFragment<SaveWidgetListPresenter>
    implements IWidgetListView {

  /**
   * Passed to the adapter and forwarded to the edit and create screens.
   */
  private HeadsetDataConfig mHeadsetDataConfig;

  private AppWidgetSizeEnum appWidgetSizeEnum;

  private RecyclerView rvAppWidget;
  private LinearLayout llEmptyView;
  private TextView tvGoToCreate;
  private AppWidgetSaveAdapter appWidgetSaveAdapter;

  /**
   * A value above zero puts the adapter into select mode, so a tapped style is bound to this
   * existing widget. Zero or less leaves normal list mode.
   */
  private int currentWidgetId;

  private HintDialog hintDialog;
  private HintDialog widgetAddHintDialog;

  /**
   * Registered in a field initializer because AndroidX requires registration before the fragment
   * reaches STARTED.
   */
  private final ActivityResultLauncher<Intent> activityResultLauncher =
      registerForActivityResult(
          new ActivityResultContracts.StartActivityForResult(),
          this::onEditResult);

  /**
   * The bundle keys must match the ones onViewCreated reads. Without these arguments,
   * getArguments() would be null there.
   */
  public static AppWidgetFragment newInstance(HeadsetDataConfig headsetConfig,
      AppWidgetSizeEnum appWidgetSizeEnum, int appWidgetId) {

    AppWidgetFragment appWidgetFragment = new AppWidgetFragment();

    Bundle bundle = new Bundle();
    bundle.putSerializable("HeadsetConfig", headsetConfig);
    bundle.putSerializable("appWidgetSizeEnum", appWidgetSizeEnum);
    bundle.putInt("appWidgetId", appWidgetId);
    appWidgetFragment.setArguments(bundle);

    return appWidgetFragment;
  }

  @Override
  public SaveWidgetListPresenter initPresenter() {
    return new SaveWidgetListPresenter(this);
  }

  @Override
  public void getWidgetStyleListSuccess(List<AppWidgetStyle> appWidgetStyleList) {
    // An empty result leaves the empty view as it is. It does not make it visible, so its initial
    // visibility comes from the layout.
    if (appWidgetStyleList.size() > 0) {
      llEmptyView.setVisibility(View.GONE);
    }
    appWidgetSaveAdapter.setData(appWidgetStyleList);
  }

  @Override
  public void deleteWidgetStyleSuccess(AppWidgetStyle appWidgetStyle) {
    appWidgetSaveAdapter.remove(appWidgetStyle);
    //widget可能存在多个实例，刷新桌面上所有这一类的实例
    AppWidgetHelper.getInstance().updateALlAppWidgetEmptyView(appWidgetStyle);
    // Once the last row is removed, the empty view is shown again.
    if ((appWidgetSaveAdapter.getItemCount()) == 0) {
      llEmptyView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Bound to the main looper so install timeouts run on the UI thread, like the clicks and
   * callbacks that change pendingInstalls.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private WidgetInstallCoordinator installer;
  /**
   * Keyed by the coordinator's token. installStyle allows at most one entry per styleId.
   */
  private final Map<String, PendingInstall> pendingInstalls = new HashMap<>();

  /**
   * Kept in a field so that removeListener gets the same object that addListener registered. A
   * fresh method reference might not match.
   */
  private final WidgetInstallCoordinator.Listener installListener = this::onInstallResult;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(NPFog.d(2122510026), container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mHeadsetDataConfig = (HeadsetDataConfig) getArguments().getSerializable("HeadsetConfig");
    appWidgetSizeEnum =
        (AppWidgetSizeEnum) getArguments().getSerializable("appWidgetSizeEnum");
    currentWidgetId = getArguments().getInt("appWidgetId");

    // initView must run before initData, because initData attaches the adapter to rvAppWidget.
    // setListener must come last, because it needs the adapter that initData creates.
    initView(view);

    installer = WidgetInstallCoordinator.getInstance(requireContext());
    installer.addListener(installListener);

    initData(mHeadsetDataConfig);

    setListener();
  }

  @Override
  public void onDestroyView() {
    // Cleanup order: stop coordinator callbacks, reset buttons (which also cancels their
    // timeouts), then clear the map so any in-flight start result fails its identity check.
    if (installer != null) {
      installer.removeListener(installListener);
    }
    for (PendingInstall install : pendingInstalls.values()) {
      resetInstallButton(install);
    }
    pendingInstalls.clear();
    // A null token removes every remaining callback and message on this handler, including any
    // timeout not cancelled above.
    handler.removeCallbacksAndMessages(null);
    if (widgetAddHintDialog != null) {
      widgetAddHintDialog.dismiss();
    }
    if (hintDialog != null) {
      hintDialog.dismiss();
    }
    widgetAddHintDialog = null;
    hintDialog = null;
    if (presenter != null) {
      presenter.detachView();
    }
    super.onDestroyView();
  }

  private void initView(View view) {
    rvAppWidget = view.findViewById(NPFog.d(2122706223));
    rvAppWidget.setLayoutManager(
        new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    llEmptyView = view.findViewById(NPFog.d(2122706125));
    tvGoToCreate = view.findViewById(NPFog.d(2122705441));
  }

  private void initData(HeadsetDataConfig headsetConfig) {
    // Only the small and middle sizes issue a query. Any other size leaves the list empty.
    switch (appWidgetSizeEnum) {
      case APP_WIDGET_SIZE_SMALL:
        presenter.queryWidgetStyleBySize(AppWidgetTypeEnum.small);
        break;
      case APP_WIDGET_SIZE_MIDDLE:
        presenter.queryWidgetStyleBySize(AppWidgetTypeEnum.middle);
        break;
      default:
        break;
    }
    appWidgetSaveAdapter = new AppWidgetSaveAdapter(getActivity(),headsetConfig);
    rvAppWidget.setAdapter(appWidgetSaveAdapter);
    if (currentWidgetId > 0){
      appWidgetSaveAdapter.setToSelectMode(true);
    }
  }

  private void setListener() {
    // Each handler gets the clicked view and reads its AppWidgetStyle from the view's tag.
    appWidgetSaveAdapter.setOnItemClickListener(this::editFromClick);
    appWidgetSaveAdapter.setOnAddToDeskTopClick(this::installFromClick);
    appWidgetSaveAdapter.setOnDeleteClick(this::hintFromClick);
    appWidgetSaveAdapter.setOnItemSelectListener(this::bindFromClick);
    tvGoToCreate.setOnClickListener(this::settingFromClick);
  }

  private void showAddWidgetFailDialog() {
    // The dialog is built once and reused. The isShowing check stops repeated failures from
    // calling show again on a visible dialog.
    if (widgetAddHintDialog == null) {
      widgetAddHintDialog =
          new HintDialog.Builder(getActivity())
              .setTitleText(getString(NPFog.d(2124279682)))
              .setContent(Html.fromHtml(getString(NPFog.d(2124279549))))
              .setCancelText(getString(NPFog.d(2124279152)))
              .setSubmitText(getString(NPFog.d(2124279141)))
              .setOnSubmitClickListener(this::helpFromClick)
              .setOnCancelClickListener(this::dismissAddDialog)
              .create();
    }
    if (!this.widgetAddHintDialog.isShowing()) {
      widgetAddHintDialog.show();
    }

  }

  void helpFromClick(View v) {
    // Opens the vendor-specific help page for adding widgets
    if (SystemPermissionHandler.isVIVO()) {
      WebActivity.launch(getActivity(),
          getString(NPFog.d(2124278422)),
          "loading...");
    } else if (SystemPermissionHandler.isXiaomi()) {
      WebActivity.launch(getActivity(),
          getString(NPFog.d(2124278421)),
          "loading...");
    } else if (SystemPermissionHandler.isOPPO()) {
      WebActivity.launch(getActivity(),
          getString(NPFog.d(2124278420)),
          "loading...");
    } else if (SystemPermissionHandler.isHuawei()) {
      WebActivity.launch(getActivity(),
          getString(NPFog.d(2124278442)),
          "loading...");
    } else {
      WebActivity.launch(getActivity(),
          getString(NPFog.d(2124278423)),
          "loading...");
    }
    widgetAddHintDialog.dismiss();
  }

  void dismissAddDialog(View v) {
    widgetAddHintDialog.dismiss();
  }

  void bindFromClick(View view) {
    AppWidgetStyle style = (AppWidgetStyle) view.getTag();
    // The widget id and the activity's selection generation are captured at click time, so the
    // async callback can tell whether that selection still applies.
    int fromWidgetId = currentWidgetId;
    SaveWidgetListActivity activity = (SaveWidgetListActivity) requireActivity();
    long selectionGeneration = activity.getSelectionGeneration();
    WidgetBindingManager.getInstance(requireContext()).bindManual(
        fromWidgetId,
        style.getStyleId(),
        success -> onSelectionResult(fromWidgetId, selectionGeneration, success));
  }

  private void onSelectionResult(int requestedWidgetId, long selectionGeneration, boolean success) {
    // Drops the result if the fragment is detached, the host is no longer SaveWidgetListActivity,
    // the activity stopped selecting this widget, or the generation moved on. For example, a
    // generation captured as 3 while the activity now reports 4 is ignored.
    if (!isAdded() || getView() == null
        || !(getActivity() instanceof SaveWidgetListActivity)
        || !((SaveWidgetListActivity) getActivity()).isSelectingWidget(requestedWidgetId)
        || ((SaveWidgetListActivity) getActivity()).getSelectionGeneration() != selectionGeneration) {
      return;
    }
    if (!success) {
      showToast(getString(NPFog.d(2124278517)));
      return;
    }
    // On success the user goes to the home screen and this activity finishes.
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    startActivity(intent);
    requireActivity().finish();
  }

  private void deleteStyleFromClick(AppWidgetStyle appWidgetStyle, View view) {
    // The row is removed only later, in deleteWidgetStyleSuccess, after the presenter confirms.
    presenter.deleteWidgetStyle(appWidgetStyle);
    hintDialog.dismiss();
  }

  /**
   * token is set once requestInstall returns, and timeout only after the start is ACCEPTED. Until
   * then, resetInstallButton has no timeout to cancel.
   */
  public static final class PendingInstall {
    final int styleId;
    final TextView button;
    String token;
    Runnable timeout;

    public PendingInstall(int styleId, TextView button) {
      this.styleId = styleId;
      this.button = button;
    }
  }

  private void installStyle(AppWidgetStyle appWidgetStyle, TextView button) {
    // A linear scan by styleId, so a second tap on a style whose install is still pending is
    // ignored.
    for (PendingInstall pending : pendingInstalls.values()) {
      // An install for this style is already pending
      if (pending.styleId == appWidgetStyle.getStyleId()) {
        return;
      }
    }
    PendingInstall pending = new PendingInstall(appWidgetStyle.getStyleId(), button);
    // While pending the button shows one string resource, and resetInstallButton puts another
    // back.
    button.setText(2131886921);
    pending.token = installer.requestInstall(
        appWidgetStyle.getStyleId(),
        result -> onStartResult(pending, result));
    pendingInstalls.put(pending.token, pending);
  }

  private void onStartResult(PendingInstall pending, WidgetInstallCoordinator.StartResult result) {
    // The identity check rejects callbacks for entries already removed by a timeout, a result or
    // onDestroyView.
    if (!isAdded() || getView() == null || pendingInstalls.get(pending.token) != pending) {
      return;
    }
    // Any result other than ACCEPTED ends the attempt at once and shows the help dialog.
    if (result != WidgetInstallCoordinator.StartResult.ACCEPTED) {
      pendingInstalls.remove(pending.token);
      resetInstallButton(pending);
      showAddWidgetFailDialog();
      return;
    }
    pending.timeout = () -> onInstallTimeout(pending);
    // If no result comes within 8000 ms, onInstallTimeout ends the attempt.
    handler.postDelayed(pending.timeout, 8000L);
  }

  private void onInstallResult(String token, boolean success) {
    // remove returns null for unknown or already handled tokens, so duplicate results and results
    // after a timeout do nothing. The button is reset even when the view is gone, but the toast is
    // shown only while attached.
    PendingInstall pending = pendingInstalls.remove(token);
    if (pending != null) {
      resetInstallButton(pending);
      if (isAdded() && getView() != null) {
        showToast(getString(success ? 2131886403 : NPFog.d(2124278517)));
      }
    }
  }

  private void onInstallTimeout(PendingInstall pending) {
    // Acts only if the map still holds this exact entry, so a timeout that fires after a result
    // does nothing.
    if (pendingInstalls.remove(pending.token) == pending) {
      resetInstallButton(pending);
      if (isAdded() && getView() != null) {
        showToast(getString(NPFog.d(2124278414)));
      }
    }
  }

  private void resetInstallButton(PendingInstall pending) {
    if (pending.timeout != null) {
      handler.removeCallbacks(pending.timeout);
    }
    Object tag = pending.button.getTag();
    // Rows are recycled, so the button may now be bound to another style. Its text is restored
    // only if its tag still holds this styleId.
    if (tag instanceof AppWidgetStyle
        && ((AppWidgetStyle) tag).getStyleId() == pending.styleId) {
      pending.button.setText(2131886119);
    }
  }

  void installFromClick(View view) {
    // The clicked view is the install button itself, and its tag holds the style.
    installStyle((AppWidgetStyle) view.getTag(), (TextView) view);
  }

  void settingFromClick(View view) {
    Intent editIntent = new Intent(getActivity(), WidgetSettingActivity2.class);
    Bundle headsetInfo = WidgetSettingActivity2.buildBundle(mHeadsetDataConfig);
    editIntent.putExtras(headsetInfo);
    startActivity(editIntent);
    // The host activity finishes after the create screen starts, so back does not return to this
    // list.
    getActivity().finish();
  }

  void editFromClick(View view) {
    Intent editIntent = new Intent(getActivity(), WidgetEditActivity.class);
    AppWidgetStyle widgetStyle = (AppWidgetStyle) view.getTag();
    Bundle editInfo = WidgetEditActivity.buildBundle(mHeadsetDataConfig, true, widgetStyle);
    editIntent.putExtras(editInfo);
    activityResultLauncher.launch(editIntent);
  }

  private void onEditResult(ActivityResult result) {
    // A reload runs only on RESULT_OK with a live view, and it repeats initData's size-based
    // query.
    if (result.getResultCode() == Activity.RESULT_OK && getView() != null) {
      switch (appWidgetSizeEnum) {
        case APP_WIDGET_SIZE_SMALL:
          presenter.queryWidgetStyleBySize(AppWidgetTypeEnum.small);
          break;
        case APP_WIDGET_SIZE_MIDDLE:
          presenter.queryWidgetStyleBySize(AppWidgetTypeEnum.middle);
          break;
        default:
          break;
      }
    }
  }

  void hintFromClick(View view) {
    showHintDialog((AppWidgetStyle) view.getTag());
  }

  public void showHintDialog(AppWidgetStyle appWidgetStyle) {
    // The cancel listener is set only once when the dialog is built.
    if (hintDialog == null) {
      hintDialog = new HintDialog.Builder(getActivity())
          .setSubmitText(getResources().getString(NPFog.d(2124279414)))
          .setCancelText(getResources().getString(NPFog.d(2124279307)))
          .setTitleText(getResources().getString(NPFog.d(2124279115)))
          .setContent(getResources().getString(NPFog.d(2124278415)))
          .setOnCancelClickListener(this::dismissHint)
          .create();
    }
    // The submit listener is replaced on every call, so confirming deletes the style passed most
    // recently.
    hintDialog.setOnSubmitClickListener(view -> deleteStyleFromClick(appWidgetStyle, view));
    hintDialog.show();
  }

  void dismissHint(View view) {
    hintDialog.dismiss();
  }

}
