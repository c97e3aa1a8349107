/*
 * Saves new popup styles and updates existing ones for the custom popup list screen. Public
 * methods prepare the item on the calling thread, run the stored work on the io scheduler and
 * deliver the result to the view on the main thread. Blocking database work sits in static do*
 * methods, reached through wrappers that pass checked exceptions on undeclared. Results return
 * through the static dispatch methods to private view handlers.
 */
package net.garmelor.presenter;

import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.entity.PopupConfig;
import net.garmelor.entity.SystemConfig;
import net.garmelor.util.SystemUtil;
import net.garmelor.view.ICustomPopupListView;

public class PopupStyleSettingPresenter extends BasePresenter<ICustomPopupListView> {

    public PopupStyleSettingPresenter(ICustomPopupListView mView) {
        super(mView);
    }

    // Entry points invoked by the callback classes.
    public static Integer updateStyleRecord(PopupStyle item) {
        // Forwards to doUpdateStyleRecord, and any exception escapes unchanged through rethrow.
        try {
            return doUpdateStyleRecord(item);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void dispatchStyleUpdated(PopupStyleSettingPresenter presenter, Integer integer) {
        presenter.onStyleUpdated(integer);
    }

    public static void dispatchStyleSaved(PopupStyleSettingPresenter presenter, Long id) {
        presenter.onStyleSaved(id);
    }

    public static Long saveStyleRecord(PopupStyle item) {
        try {
            return doSaveStyleRecord(item);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static Long doSaveStyleRecord(PopupStyle item) throws Exception {
        // resetSelectItem runs before the insert, so whatever it changes cannot touch the new row,
        // which already carries select set to true.
        AppDatabaseFactory.getInstance().getPopupStyleDao().resetSelectItem();
        SystemConfig systemConfig = SystemUtil.getCacheConfig();
        PopupConfig popupConfig = systemConfig.getPopupConfig();
        // The cached popup type follows the newly saved style.
        popupConfig.setPopupEnum(item.getPopupEnum());
        systemConfig.setPopupConfig(popupConfig);
        SystemUtil.cacheConfig(systemConfig);
        // The row id from insert is the value that later reaches onStyleSaved.
        return AppDatabaseFactory.getInstance().getPopupStyleDao().insert(item);
    }

    private static Integer doUpdateStyleRecord(PopupStyle item) throws Exception {
        return AppDatabaseFactory.getInstance().getPopupStyleDao().update(item);
    }

    public void savePopupStyle(PopupStyle item) {
        // Set before the background work, so the row is stored as the active style.
        item.setSelect(true);
        // A GIF or video background, or any non-empty animation path, raises the level to 2.
        // Otherwise the existing level is kept, so a still-image background with no animation path
        // stays as it was.
        if (item.getBackgroundInfo().isGif() ||
                item.getBackgroundInfo().isVideo()
                || !TextUtils.isEmpty(item.getPopupAnimationInfo().getPath())) {
            item.setStyleLevel(2);
        }
        Single.fromCallable(new StyleOperationTask(item, 2)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(getSingleSubscriber(new PresenterSuccessConsumer(this, 0)));
    }

    private void onStyleSaved(Long id) {
        mView.onSavePopupStyleSuccess(id);
    }

    public void updatePopupStyle(PopupStyle item) {

        // Unlike saving, this path sets no selection flag and changes no cached config before
        // submitting the task.
        Single.fromCallable(new StyleOperationTask(item, 3)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(getSingleSubscriber(new PresenterSuccessConsumer(this, 1)));

    }

    private void onStyleUpdated(Integer integer) {
        // Passes the DAO update result to the view as it is.
        mView.onUpdatePopupStyleSuccess(integer);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same undeclared rethrow: the erased cast throws the original object, and T is inferred
        // as RuntimeException at each call site.
        throw (T) thrown;
    }

}
