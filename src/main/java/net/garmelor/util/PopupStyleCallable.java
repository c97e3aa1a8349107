/*
 * Defers SystemUtil.processPopupStyle on one PopupStyle until call() runs, returning its result
 * unchanged.
 */
package net.garmelor.util;

import java.util.concurrent.Callable;

import net.garmelor.db.entity.PopupStyle;

public final class PopupStyleCallable implements Callable {
   public final PopupStyle style;

   public PopupStyleCallable(PopupStyle style) {
      this.style = style;
   }

   public final Object call() {
      return SystemUtil.processPopupStyle(this.style);
   }
}
