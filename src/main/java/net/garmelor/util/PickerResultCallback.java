/*
 * Serves two activity-result launchers. mode 0 reads the result as a document Uri, and any other
 * mode reads it as an ActivityResult from the editor.
 */
package net.garmelor.util;

import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class PickerResultCallback implements ActivityResultCallback {

    public final int mode;

    public final SystemMediaPicker picker;

    public PickerResultCallback(net.garmelor.util.SystemMediaPicker picker, int mode) {
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public final void onActivityResult(Object result) {
        // mode must match the launcher's contract, or the cast throws ClassCastException. A null
        // Uri, as returned on cancel, passes the cast and reaches onDocumentSelected.
        switch (mode) {
            case 0:
                picker.onDocumentSelected((Uri) result);
                break;
            default:
                picker.onEditorResult((ActivityResult) result);
                break;
        }
    }
}
