/*
 * Ten named int fields, each assigned in the static block from NPFog.d of its own literal when the
 * class is first initialized; the private constructor blocks instances.
 */
package com.download.library;

import np.NPFog;

public final class R$animator {
  public static final int design_appbar_state_list_animator;

  public static final int design_fab_hide_motion_spec;

  public static final int design_fab_show_motion_spec;

  public static final int mtrl_btn_state_list_anim;

  public static final int mtrl_btn_unelevated_state_list_anim;

  public static final int mtrl_chip_state_list_anim;

  public static final int mtrl_fab_hide_motion_spec;

  public static final int mtrl_fab_show_motion_spec;

  public static final int mtrl_fab_transformation_sheet_collapse_spec;

  public static final int mtrl_fab_transformation_sheet_expand_spec;

  static {
    // If any call here throws, class initialization fails with ExceptionInInitializerError, and
    // later reads of any field in this class fail with NoClassDefFoundError.
    design_appbar_state_list_animator = NPFog.d(2070224587);
    design_fab_hide_motion_spec = NPFog.d(2070224586);
    design_fab_show_motion_spec = NPFog.d(2070224585);
    mtrl_btn_state_list_anim = NPFog.d(2070224600);
    mtrl_btn_unelevated_state_list_anim = NPFog.d(2070224607);
    mtrl_chip_state_list_anim = NPFog.d(2070224605);
    mtrl_fab_hide_motion_spec = NPFog.d(2070224599);
    mtrl_fab_show_motion_spec = NPFog.d(2070224598);
    mtrl_fab_transformation_sheet_collapse_spec = NPFog.d(2070224597);
    mtrl_fab_transformation_sheet_expand_spec = NPFog.d(2070224596);
  }

  private R$animator() {}
}
