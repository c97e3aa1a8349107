/*
 * Requests one page of the user's uploaded works and parses the JSON string into a ListData of
 * ResourceInfo, then passes its data list to the view. A failure goes to the view's onError
 * together with the page number, without a toast.
 */
package net.garmelor.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.garmelor.entity.net.ListData;
import net.garmelor.entity.net.ResourceInfo;
import net.garmelor.network.manager.DataManager;
import net.garmelor.view.IMyWorkListView;

/** Pages through the popup styles the user uploaded. */
public class MyWorkListPresenter extends BasePresenter<IMyWorkListView> {

    public MyWorkListPresenter(IMyWorkListView mView) {
        super(mView);
    }

    public void getWorkList(int page, int size) {
        // DataManager takes size before page, the reverse of this method's parameter order.
        DataManager.getMyWorkList(size, page).subscribe(getSubscriberWithFail(new OnSubscribe<String>() {
            @Override
            public void onSuccess(String s) {
                // The anonymous TypeToken subclass keeps the generic ListData<ResourceInfo> type
                // that Gson needs in order to fill the items.
                Type type = new TypeToken<ListData<ResourceInfo>>() {
                }.getType();
                ListData<ResourceInfo> listData = new Gson().fromJson(s, type);
                mView.onGetWorkListSuccess(listData.data);
            }

            @Override
            public void onFail(Throwable e) {
                mView.onError(page, e);
            }
        }));
    }
}
