/*
 * Loading view that receives an untyped map, account info with a showToast flag, a client token
 * and an order request, each through its own callback.
 */
package net.garmelor.view;

import java.util.Map;

import net.garmelor.entity.ClientTokenInfo;
import net.garmelor.entity.OrderRequestInfo;
import net.garmelor.entity.net.AccountInfo;

public interface IProRightView extends ILoadingView {
    void webMoneyCreate(Map map);

    void getUserInfoSuccess(boolean showToast, AccountInfo accountInfo);

    void getClientToken(ClientTokenInfo clientTokenInfo);

    void buildOrder(OrderRequestInfo orderRequestInfo);
}
