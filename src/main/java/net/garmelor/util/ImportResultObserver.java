/*
 * LiveData Observer that forwards each emitted value to the picker's onImportResult.
 */
package net.garmelor.util;

import androidx.lifecycle.Observer;

public final class ImportResultObserver implements Observer {

    public final SystemMediaPicker picker;

    public ImportResultObserver(net.garmelor.util.SystemMediaPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onChanged(Object result) {
        // A value that is not an ImportResult fails here with ClassCastException. A null value
        // passes the cast.
        picker.onImportResult((net.garmelor.util.SystemMediaPicker.ImportResult) result);
    }
}
