/*
 * Drives the popup style preview screen by deleting and selecting stored popup styles. Database
 * and cached-config work runs on the io scheduler, and results reach the view on the main thread.
 * Blocking work sits in static do* methods, and public static wrappers pass any checked exception
 * on undeclared through rethrow, so callers need not handle Exception. Success values come back
 * through the static dispatch methods into private handlers that update the view. Whenever the
 * active popup type changes, the cached SystemConfig is read, changed and written back whole.
 */
package net.garmelor.presenter;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.PopupStyle;
import net.garmelor.entity.PopupConfig;
import net.garmelor.entity.PopupEnum;
import net.garmelor.entity.SystemConfig;
import net.garmelor.util.SystemUtil;
import net.garmelor.view.IPopupPreviewView;

import np.NPFog;

public class PopupPreViewPresenter extends BasePresenter<IPopupPreviewView> {

    /**
     * Image slot identifiers are computed by a method call when the class loads, not by literals,
     * so they are not compile-time constants and cannot be used as switch case labels.
     */
    public final static int IMG_INDEX_POPUP = NPFog.d(26209968);
    public final static int IMG_INDEX_BACKGROUND = NPFog.d(26209971);
    public final static int IMG_INDEX_ANCASE = NPFog.d(26209969);
    public final static int IMG_INDEX_CASE = NPFog.d(26209975);
    public final static int IMG_INDEX_LEFT = NPFog.d(26209973);
    public final static int IMG_INDEX_RIGHT = NPFog.d(26209972);
    public final static int IMG_INDEX_HEADSET = NPFog.d(26209974);

    private Map<Integer, File> fileMap = new HashMap<>();

    public PopupPreViewPresenter(IPopupPreviewView mView) {
        super(mView);
    }

    // Entry points invoked by the callback classes.
    public static void dispatchStyleSaved(PopupPreViewPresenter presenter, Integer integer) {
        // Static, so that an object holding only a presenter reference can reach the private
        // onStyleSaved.
        presenter.onStyleSaved(integer);
    }

    public static void dispatchStyleDeleted(PopupPreViewPresenter presenter, PopupStyle item, Integer integer) {
        presenter.onStyleDeleted(item, integer);
    }

    public static Integer deleteStyleRecord(PopupStyle item) {
        // This wrapper and the three below each forward to their do* counterpart, and any
        // Throwable leaves through rethrow as the same object.
        try {
            return doDeleteStyleRecord(item);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static SingleSource applySelectedStyle(PopupStyle item, Integer integer) {
        try {
            return doApplySelectedStyle(item, integer);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static Integer emptyResult() {
        try {
            return doEmptyResult();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static Integer resetSelection() {
        try {
            return doResetSelection();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static Integer doDeleteStyleRecord(PopupStyle item) throws Exception {
        return AppDatabaseFactory.getInstance().getPopupStyleDao().delete(item);
    }

    private static Integer doResetSelection() throws Exception {
        return AppDatabaseFactory.getInstance().getPopupStyleDao().resetSelectItem();
    }

    private static Integer doEmptyResult() throws Exception {
        return 0;
    }

    private static SingleSource doApplySelectedStyle(PopupStyle item, Integer integer) throws Exception {
        // The config is read, its popup type is replaced with the chosen item's, and the whole
        // object is cached again.
        SystemConfig systemConfig = SystemUtil.getCacheConfig();
        PopupConfig popupConfig = systemConfig.getPopupConfig();
        // Only CUSTOM styles are stored rows flagged as selected, while built-in types change only
        // the cached config.
        if (item.getPopupEnum() == PopupEnum.CUSTOM) {
            item.setSelect(true);
            AppDatabaseFactory.getInstance().getPopupStyleDao().update(item);
        }
        popupConfig.setPopupEnum(item.getPopupEnum());
        systemConfig.setPopupConfig(popupConfig);
        SystemUtil.cacheConfig(systemConfig);
        // The returned SingleSource wraps IntCallable(5) and does nothing until it is subscribed.
        return Single.fromCallable(new IntCallable(5));
    }

    public void deletePopupStyle(PopupStyle item) {
        // Only CUSTOM styles can be removed. Any other type gets a toast from a string resource,
        // which needs the view to also be a Context or the cast throws ClassCastException.
        if (item.getPopupEnum() == PopupEnum.CUSTOM) {
            // When the active style is deleted, the cached config falls back to STATIC here,
            // synchronously on the calling thread and before the background task starts.
            if (item.isSelect()) {
                SystemConfig systemConfig = SystemUtil.getCacheConfig();
                PopupConfig popupConfig = systemConfig.getPopupConfig();
                popupConfig.setPopupEnum(PopupEnum.STATIC);
                systemConfig.setPopupConfig(popupConfig);
                SystemUtil.cacheConfig(systemConfig);
            }
            // The task runs on the io scheduler, and its Integer result reaches onStyleDeleted on
            // the main thread.
            Single.fromCallable(new StyleOperationTask(item, 1)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getSingleSubscriber(integer -> dispatchStyleDeleted(this, item, (Integer) integer)));
        } else {
            mView.showToast(((Context) mView).getString(NPFog.d(2124279309)));
        }
    }

    public void selectPopupStyle(PopupStyle item) {
        // subscribeOn covers the whole upstream chain, so the IntCallable(4) source and the
        // StyleSelectMapper flatMap both run on io. Only the final value is observed on the main
        // thread.
        Single.fromCallable(new IntCallable(4)).flatMap(new StyleSelectMapper(item, 0))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSingleSubscriber(integer -> dispatchStyleSaved(this, (Integer) integer)));
    }

    private void onStyleSaved(Integer integer) {
        // The view takes a long, so the Integer is widened, for example 7 becomes 7L. A null
        // result would throw here.
        mView.onSavePopupStyleSuccess((long) integer.intValue());
    }

    public void share(PopupStyle popupStyle, String shareUrl, boolean isShare) {
        // A null or empty description falls back to the style's name.
        if (TextUtils.isEmpty(popupStyle.getDescribe())) {
            popupStyle.setDescribe(popupStyle.getName());
        }

    }

    public interface IUploadResult {
        void onUpLoadSuccess(String url);
    }

    /**
     * On success this hands back one URL per integer key, and a failure carries no detail.
     */
    public interface IUploadMultiResult {
        void onUpLoadSuccess(Map<Integer, String> fileUrlMap);

        void onUploadFail();
    }

    private void deleteFile(String path) {
        // Null, empty or nonexistent paths are ignored, and the boolean from File.delete is
        // discarded.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    private File getFile(String path) {
        // Returns null both for an empty path and for a path that does not exist, so callers
        // cannot tell the two apart.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                return file;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    private void onStyleDeleted(PopupStyle item, Integer integer) {
        // The view is told first, and then the background and animation files are removed. Both
        // info objects must be non-null, or this throws after the view has already been notified.
        mView.onDeleteSuccess(integer);
        deleteFile(item.getBackgroundInfo().getPath());
        deleteFile(item.getPopupAnimationInfo().getPath());
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged. At
        // call sites T is inferred as RuntimeException. Callers write throw rethrow(...) only so
        // the compiler sees the branch end, since this method never returns normally.
        throw (T) thrown;
    }
}
