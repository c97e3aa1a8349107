/*
 * RxJava Action that, when run (for example on completion), passes its flag, context and uri on to
 * ImportViewModel.releaseGrant.
 */
package net.garmelor.util;

import android.content.Context;
import android.net.Uri;

import io.reactivex.functions.Action;

public final class ImportAction implements Action {

    public final boolean flag;

    public final Uri uri;

    public final Context context;

    public ImportAction(boolean flag, Context context, Uri uri) {
        this.flag = flag;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final void run() {
        net.garmelor.util.SystemMediaPicker.ImportViewModel.releaseGrant(flag, context, uri);
    }
}
