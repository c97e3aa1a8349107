/*
 * Loads one widget style by id, and inserts or updates an edited one. DAO work runs on IO threads
 * and the result is reported on the main thread. WidgetEditStyleCallable and
 * WidgetEditSuccessCallback receive this presenter or the id, plus a type that chooses which of
 * the static methods below they call.
 */
package net.garmelor.presenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.garmelor.db.AppDatabaseFactory;
import net.garmelor.db.entity.AppWidgetStyle;
import net.garmelor.view.IWidgetEditView;

/** Loads a saved widget style and saves the edited one, new or changed. */
public class WidgetEditPresenter extends BasePresenter<IWidgetEditView> {

    public WidgetEditPresenter(IWidgetEditView mView) {
        super(mView);
    }

    // Entry points invoked by the callback classes.
    public static AppWidgetStyle queryStyle(int styleId) {
        return AppDatabaseFactory.getInstance().getAppWidgetStyleDao().queryById(styleId);
    }

    public static Long insertStyle(AppWidgetStyle style) {
        return AppDatabaseFactory.getInstance().getAppWidgetStyleDao().insert(style);
    }

    public static Integer updateStyle(AppWidgetStyle style) {
        return AppDatabaseFactory.getInstance().getAppWidgetStyleDao().update(style);
    }

    /**
     * Uses mView directly. getSingleSubscriber calls the callback only while the view is attached.
     */
    public static void onStyleLoaded(WidgetEditPresenter presenter, AppWidgetStyle style) {
        presenter.mView.onStyleLoaded(style);
    }

    /**
     * The new id is ignored, as is the update count below; both paths end in onStyleSaved.
     */
    public static void onStyleInserted(WidgetEditPresenter presenter, Long styleId) {
        presenter.mView.onStyleSaved();
    }

    public static void onStyleUpdated(WidgetEditPresenter presenter, Integer count) {
        presenter.mView.onStyleSaved();
    }

    public void loadStyle(int styleId) {
        // Callback type 0 marks a load; saveStyle uses 1 for an insert and 2 for an update.
        Single.fromCallable(new WidgetEditStyleCallable(styleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSingleSubscriber(new WidgetEditSuccessCallback(this, 0)));
    }

    public void saveStyle(AppWidgetStyle style) {
        // A style id of 0 means the style was never stored, so it is inserted; any other id
        // updates that row. isNew is fixed before the background call, so the same value picks
        // both the DAO call and the callback type.
        boolean isNew = style.getStyleId() == 0;
        // The cast to Object lets the conditional mix the Long from insert with the Integer from
        // update.
        Single.fromCallable(() -> isNew ? (Object) insertStyle(style) : updateStyle(style))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSingleSubscriber(new WidgetEditSuccessCallback(this, isNew ? 1 : 2)));
    }
}
