/*
 * Uses one captured int for two roles: it is reported to a listener through b and passed to
 * NavigationBarUtil.applyBottomInsets when window insets arrive.
 */
package net.garmelor.util;

import android.view.View;

import l0.j1_2;
import l0.y_2;

import q3.f_2;
import q3.n0_2;

public final class NavigationInsetsListener implements y_2, f_2 {
   public final int repeatMode;

   public NavigationInsetsListener(int repeatMode) {
      this.repeatMode = repeatMode;
   }

   public void b(n0_2 listener) {
      listener.onRepeatModeChanged(this.repeatMode);
   }

   public j1_2 onApplyWindowInsets(View view, j1_2 insets) {
      // Returns exactly the insets that applyBottomInsets produces, so any consumption of the
      // insets is decided there.
      return NavigationBarUtil.applyBottomInsets(this.repeatMode, view, insets);
   }
}
