/*
 * Loading view told of fetched active info and of refreshed account membership state.
 */
package net.garmelor.view;

import net.garmelor.entity.net.AccountInfo;
import net.garmelor.entity.net.ActiveInfo;

public interface ISettingView extends ILoadingView {
    void onGetActiveSuccess(ActiveInfo info);

    void onMembershipStateRefreshed(AccountInfo accountInfo);
}
