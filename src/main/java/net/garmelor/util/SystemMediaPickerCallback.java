package net.garmelor.util;

import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Routes activity results into the picker. Kind 0 expects a Uri from a document selection, and any
 * other kind expects a full ActivityResult from the editor.
 */
public final class SystemMediaPickerCallback implements ActivityResultCallback {
   public final int kind;
   public final SystemMediaPicker picker;

   public SystemMediaPickerCallback(SystemMediaPicker picker, int kind) {
      this.kind = kind;
      this.picker = picker;
   }

   @Override
   public final void onActivityResult(Object result) {
      // The cast in each branch fails if this callback is registered with a contract whose result
      // type does not match its kind.
      switch (this.kind) {
         case 0:
            picker.onDocumentSelected((Uri) result);
            return;
         default:
            picker.onEditorResult((ActivityResult) result);
      }
   }
}
