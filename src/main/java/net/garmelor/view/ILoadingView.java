/*
 * showLoading may carry text; errors arrive as a Throwable, and version-check results come through
 * versionCheck.
 */
package net.garmelor.view;

import net.garmelor.entity.VersionInfo;

/** What every screen offers its presenter. */
public interface ILoadingView {
    void showLoading();

    void showLoading(String text);

    void hideLoading();

    void showToast(String message);

    void showError(Throwable e);

    void versionCheck(VersionInfo versionInfo);
}
