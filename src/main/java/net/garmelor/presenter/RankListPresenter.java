package net.garmelor.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.garmelor.entity.HeadsetStyleEnum;
import net.garmelor.entity.ThemeEnum;
import net.garmelor.entity.net.ListData;
import net.garmelor.entity.net.ResourceInfo;
import net.garmelor.network.manager.DataManager;
import net.garmelor.util.GsonEnumTypeAdapter;
import net.garmelor.view.IRankListView;

public class RankListPresenter extends BasePresenter<IRankListView> {

    public RankListPresenter(IRankListView iView) {
        super(iView);
    }


    public void getRankList(final int page, final int pageSize) {
        DataManager.getRankList(page, pageSize).subscribe(getSubscriberWithFail(new OnSubscribe<String>() {
            @Override
            public void onFail(Throwable e) {
                mView.onError(page, e);
            }

            @Override
            public void onSuccess(String s) {
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .registerTypeAdapter(ThemeEnum.class,new GsonEnumTypeAdapter<>(ThemeEnum.DARK))
                        .registerTypeAdapter(HeadsetStyleEnum.class,new GsonEnumTypeAdapter<>(HeadsetStyleEnum.ANIMATION))
                        .create();

                Type type = new TypeToken<ListData<ResourceInfo>>() {
                }.getType();
                String temp = s.replace("\\\"","\"");
                temp = temp.replace("\"{","{");
                temp = temp.replace("}\"","}");

                ListData<ResourceInfo> listData = gson.fromJson(temp, type);
                mView.onGetRankListSuccess(listData.data);
            }
        }));
    }
}
