/*
 * Sixteen named int fields, each a blank final set once by the static block to what NPFog.d
 * returns for a fixed literal, the first time the class is used. Because method calls fill them
 * rather than constants, other classes read them at run time, and they cannot be switch case
 * labels or annotation values. The private constructor leaves the static fields as the only way
 * in.
 */
package com.download.library;

import np.NPFog;

public final class R$anim {
  public static final int abc_fade_in;

  public static final int abc_fade_out;

  public static final int abc_grow_fade_in_from_bottom;

  public static final int abc_popup_enter;

  public static final int abc_popup_exit;

  public static final int abc_shrink_fade_out_from_bottom;

  public static final int abc_slide_in_bottom;

  public static final int abc_slide_in_top;

  public static final int abc_slide_out_bottom;

  public static final int abc_slide_out_top;

  public static final int abc_tooltip_enter;

  public static final int abc_tooltip_exit;

  public static final int design_bottom_sheet_slide_in;

  public static final int design_bottom_sheet_slide_out;

  public static final int design_snackbar_in;

  public static final int design_snackbar_out;

  static {
    // Each field above must be assigned exactly once in this block or compilation fails, so adding
    // a field means adding its line here.
    abc_fade_in = NPFog.d(2070290123);
    abc_fade_out = NPFog.d(2070290122);
    abc_grow_fade_in_from_bottom = NPFog.d(2070290121);
    abc_popup_enter = NPFog.d(2070290120);
    abc_popup_exit = NPFog.d(2070290127);
    abc_shrink_fade_out_from_bottom = NPFog.d(2070290126);
    abc_slide_in_bottom = NPFog.d(2070290125);
    abc_slide_in_top = NPFog.d(2070290124);
    abc_slide_out_bottom = NPFog.d(2070290115);
    abc_slide_out_top = NPFog.d(2070290114);
    abc_tooltip_enter = NPFog.d(2070290113);
    abc_tooltip_exit = NPFog.d(2070290112);
    design_bottom_sheet_slide_in = NPFog.d(2070290133);
    design_bottom_sheet_slide_out = NPFog.d(2070290132);
    design_snackbar_in = NPFog.d(2070290155);
    design_snackbar_out = NPFog.d(2070290154);
  }

  private R$anim() {}
}
