package net.garmelor.util;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

import net.garmelor.entity.ImageItem;

public final class ImportConsumer implements Consumer {
   public final int kind;
   public final Object owner;

   public ImportConsumer(Object owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   public final void accept(Object target) {
      switch (this.kind) {
         case 0:
            SystemMediaPicker.ImportViewModel.deliverItem((SystemMediaPicker.ImportViewModel)this.owner, (ImageItem)target);
            return;
         case 1:
            SystemMediaPicker.ImportViewModel.deliverError((SystemMediaPicker.ImportViewModel)this.owner, (Throwable)target);
            return;
         default:
            SystemMediaPicker.showUnavailableToast((FragmentActivity)this.owner, (Boolean)target);
      }
   }
}
