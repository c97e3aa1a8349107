/*
 * Runs widget style queries and deletions against AppDatabaseFactory's style DAO. Each runs as a
 * Single on the io scheduler and reports back to the view on the Android main thread.
 */
package net.garmelor.presenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.entity.AppWidgetTypeEnum;
import net.garmelor.view.IWidgetListView;

public class SaveWidgetListPresenter extends BasePresenter<IWidgetListView> {

    public SaveWidgetListPresenter(IWidgetListView iView) {
        super(iView);
    }


    public void queryWidgetStyleBySize(AppWidgetTypeEnum[] typeEnums) {
        // A null list from the DAO would end the Single with an error instead of reaching
        // onWidgetStylesLoadedView, because fromCallable rejects null in RxJava 2.
        Single.fromCallable(() -> queryWidgetStyles(typeEnums))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSingleSubscriber(result -> onWidgetStylesLoadedView(result)));
    }

    /**
     * 在后台线程按类型查询小组件样式。
     */
    private static List queryWidgetStyles(AppWidgetTypeEnum[] typeEnums) throws Exception {
        // The whole type array goes to the DAO in one call, and the list comes back untyped.
        return AppDatabaseFactory.getInstance()
                .getAppWidgetStyleDao()
                .queryByTypeEnum(typeEnums);
    }

    /**
     * 在主线程把查询结果交给 View。
     */
    private void onWidgetStylesLoadedView(List result) {
        mView.getWidgetStyleListSuccess(result);
    }

    public void deleteWidgetStyle(AppWidgetStyle style) {
        // The same style object is captured both for the delete and for the view callback.
        Single.fromCallable(() -> deleteStyle(style))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSingleSubscriber(result -> onDeleteWidgetStyleView(style, result)));
    }

    /**
     * 后台线程执行删除动作，返回删除结果后再切回主线程更新页面。
     */
    private static Integer deleteStyle(AppWidgetStyle style) throws Exception {
        return AppDatabaseFactory.getInstance()
                .getAppWidgetStyleDao()
                .delete(style);
    }

    /**
     * 删除完成后在主线程通知 View。
     */
    private void onDeleteWidgetStyleView(AppWidgetStyle style, Integer result) {
        // The delete count is not checked; the view receives the style that was passed in.
        mView.deleteWidgetStyleSuccess(style);
    }

}
