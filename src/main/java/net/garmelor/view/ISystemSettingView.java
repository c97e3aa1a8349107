/*
 * Loading view with one extra callback, fired when clearing succeeds.
 */
package net.garmelor.view;

public interface ISystemSettingView extends ILoadingView {
    void onClearSuccess();
}
