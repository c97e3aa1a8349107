/*
 * Defers one of two width-filling helpers on a LinearLayout. Kind 0 picks the plain fillWidth, and
 * any other kind picks fillWidthStyled.
 */
package net.garmelor.util;

import android.widget.LinearLayout;

public final class LayoutActionRunnable implements Runnable {
   public final int kind;
   public final LinearLayout layout;

   public LayoutActionRunnable(LinearLayout layout, int kind) {
      this.kind = kind;
      this.layout = layout;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            MiniEqPreviewHelper.fillWidth(this.layout);
            return;
         default:
            MiniEqPreviewHelper.fillWidthStyled(this.layout);
      }
   }
}
