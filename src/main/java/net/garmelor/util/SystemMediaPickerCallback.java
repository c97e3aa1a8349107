package net.garmelor.util;

import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SystemMediaPickerCallback implements ActivityResultCallback {
   public final int kind;
   public final SystemMediaPicker picker;

   public SystemMediaPickerCallback(SystemMediaPicker picker, int kind) {
      this.kind = kind;
      this.picker = picker;
   }

   @Override
   public final void onActivityResult(Object result) {
      switch (this.kind) {
         case 0:
            SystemMediaPicker.dispatchDocumentSelected(this.picker, (Uri)result);
            return;
         default:
            SystemMediaPicker.dispatchEditorResult(this.picker, (ActivityResult)result);
      }
   }
}
