/*
 * Captures every argument that ImportViewModel.runImport needs, so the import runs only when
 * call() is invoked, on the caller's thread (such as an Rx fromCallable scheduler) and not at
 * construction.
 */
package net.garmelor.util;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.Callable;

public final class ImportCallable implements Callable {

    public final int sourceType;

    public final SystemMediaPicker.ImportViewModel viewModel;

    public final Context context;

    public final String name;

    public final Uri uri;

    public final long sizeLimit;

    public ImportCallable(net.garmelor.util.SystemMediaPicker.ImportViewModel viewModel, Context context, String name, Uri uri, int sourceType, long sizeLimit) {
        this.viewModel = viewModel;
        this.context = context;
        this.name = name;
        this.uri = uri;
        this.sourceType = sourceType;
        this.sizeLimit = sizeLimit;
    }

    @Override
    public final Object call() throws Exception {
        // Any exception thrown by runImport propagates out of call() unchanged. Because the
        // Callable is raw, the result is returned as a plain Object.
        return viewModel.runImport(context, name, uri, sourceType, sizeLimit);
    }
}
