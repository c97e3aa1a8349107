/*
 * Gives fragments a presenter that the subclass's initPresenter creates in onCreate and that is
 * detached in onDestroy. The ILoadingView calls are forwarded to the host activity when it is a
 * BaseThemeLocalNightActivity and do nothing under any other host, while toasts are shown by the
 * fragment itself.
 */
package net.garmelor.activity.fragment;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.garmelor.activity.BaseThemeLocalNightActivity;
import net.garmelor.entity.VersionInfo;
import net.garmelor.presenter.BasePresenter;
import net.garmelor.view.ILoadingView;

/** A fragment with a presenter; loading and errors are shown by its activity. */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements ILoadingView {
    protected T presenter;

    public abstract T initPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is null until onCreate has run, so subclasses must not touch it earlier.
        presenter = initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against an initPresenter that returned null.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private BaseThemeLocalNightActivity<?> host() {
        // Returns null while the fragment is detached or hosted by another activity type, which is
        // why every caller checks the result first.
        return getActivity() instanceof BaseThemeLocalNightActivity ? (BaseThemeLocalNightActivity<?>) getActivity() : null;
    }

    @Override
    public void showLoading() {
        if (host() != null) {
            host().showLoading();
        }
    }

    @Override
    public void showLoading(String text) {
        // A loading dialog shown with text cannot be cancelled by the user.
        showLoadingDialog(text, false);
    }

    public void showLoadingDialog(String text, boolean cancelable) {
        if (host() != null) {
            host().showLoadingDialog(text, cancelable);
        }
    }

    @Override
    public void hideLoading() {
        if (host() != null) {
            host().hideLoading();
        }
    }

    @Override
    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showError(Throwable e) {
        // Errors reach the user only as a long toast of the throwable's message.
        showToast(e.getMessage());
    }

    @Override
    public void versionCheck(VersionInfo versionInfo) {
        if (host() != null) {
            host().versionCheck(versionInfo);
        }
    }
}
