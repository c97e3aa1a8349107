/*
 * Loading view handed account info together with an upServer flag.
 */
package net.garmelor.view;

import net.garmelor.entity.net.AccountInfo;

public interface IMineView extends ILoadingView {
    void getUserInfoSuccess(AccountInfo accountInfo, boolean upServer);
}
