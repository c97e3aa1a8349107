/*
 * Adapts LiveData updates to the picker, casting each emitted value to ImportResult before handing
 * it to onImportResult.
 */
package net.garmelor.util;

import androidx.lifecycle.Observer;

public final class SystemMediaPickerObserver implements Observer {
   public final SystemMediaPicker picker;

   public SystemMediaPickerObserver(SystemMediaPicker picker) {
      this.picker = picker;
   }

   @Override
   public final void onChanged(Object target) {
      picker.onImportResult((SystemMediaPicker.ImportResult)target);
   }
}
