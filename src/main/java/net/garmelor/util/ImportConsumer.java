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

   public final void accept(Object target) throws Exception {
      // Nothing checks that the owner and target types match kind, so a mismatched pair fails with
      // a ClassCastException at the cast.
      switch (this.kind) {
         case 0:
            ((SystemMediaPicker.ImportViewModel)this.owner).deliverSuccess((ImageItem)target);
            return;
         case 1:
            ((SystemMediaPicker.ImportViewModel)this.owner).deliverFailure((Throwable)target);
            return;
         default:
            SystemMediaPicker.displayUnavailableToast((FragmentActivity)this.owner, (Boolean)target);
      }
   }
}
