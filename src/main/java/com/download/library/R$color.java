/*
 * Declares 121 named int fields and fills them in one static block, each from NPFog.d applied to
 * its own literal. Nothing runs until code first touches the class; the JVM then runs the block
 * once under its class-initialization lock, so readers on any thread see all fields set. As blank
 * finals set by method calls, the fields are not compile-time constants: other classes load them
 * at run time instead of copying values, so editing a literal here needs no recompiling of
 * callers, yet the fields cannot serve as switch case labels. The private constructor keeps other
 * classes from making instances.
 */
package com.download.library;

import np.NPFog;

public final class R$color {
  /**
   * Fields are declared in name order, and the static block assigns them in that same order, which
   * makes a missing or doubled assignment easy to spot when adding or removing a name.
   */
  public static final int abc_background_cache_hint_selector_material_dark;

  public static final int abc_background_cache_hint_selector_material_light;

  public static final int abc_btn_colored_borderless_text_material;

  public static final int abc_btn_colored_text_material;

  public static final int abc_color_highlight_material;

  public static final int abc_hint_foreground_material_dark;

  public static final int abc_hint_foreground_material_light;

  public static final int abc_primary_text_disable_only_material_dark;

  public static final int abc_primary_text_disable_only_material_light;

  /**
   * Each _dark and _light pair, such as these two, is two independent fields with separate
   * literals; no code here derives one from the other, so the caller decides which of the pair to
   * read.
   */
  public static final int abc_primary_text_material_dark;

  public static final int abc_primary_text_material_light;

  public static final int abc_search_url_text;

  public static final int abc_search_url_text_normal;

  public static final int abc_search_url_text_pressed;

  public static final int abc_search_url_text_selected;

  public static final int abc_secondary_text_material_dark;

  public static final int abc_secondary_text_material_light;

  public static final int abc_tint_btn_checkable;

  public static final int abc_tint_default;

  public static final int abc_tint_edittext;

  public static final int abc_tint_seek_thumb;

  public static final int abc_tint_spinner;

  public static final int abc_tint_switch_track;

  public static final int accent_material_dark;

  public static final int accent_material_light;

  public static final int background_floating_material_dark;

  public static final int background_floating_material_light;

  public static final int background_material_dark;

  public static final int background_material_light;

  public static final int bright_foreground_disabled_material_dark;

  public static final int bright_foreground_disabled_material_light;

  public static final int bright_foreground_inverse_material_dark;

  public static final int bright_foreground_inverse_material_light;

  public static final int bright_foreground_material_dark;

  public static final int bright_foreground_material_light;

  public static final int button_material_dark;

  public static final int button_material_light;

  /**
   * For example, a first read of cardview_dark_background triggers the whole static block, which
   * makes all 121 NPFog.d calls in order, and the field then holds the result of
   * NPFog.d(2069962485); later reads return that stored int without running the block again.
   */
  public static final int cardview_dark_background;

  public static final int cardview_light_background;

  public static final int cardview_shadow_end_color;

  public static final int cardview_shadow_start_color;

  public static final int design_bottom_navigation_shadow_color;

  public static final int design_default_color_primary;

  public static final int design_default_color_primary_dark;

  public static final int design_error;

  public static final int design_fab_shadow_end_color;

  public static final int design_fab_shadow_mid_color;

  public static final int design_fab_shadow_start_color;

  public static final int design_fab_stroke_end_inner_color;

  public static final int design_fab_stroke_end_outer_color;

  public static final int design_fab_stroke_top_inner_color;

  public static final int design_fab_stroke_top_outer_color;

  public static final int design_snackbar_background_color;

  public static final int dim_foreground_disabled_material_dark;

  public static final int dim_foreground_disabled_material_light;

  public static final int dim_foreground_material_dark;

  public static final int dim_foreground_material_light;

  public static final int error_color_material_dark;

  public static final int error_color_material_light;

  public static final int foreground_material_dark;

  public static final int foreground_material_light;

  public static final int highlighted_text_material_dark;

  public static final int highlighted_text_material_light;

  /**
   * Digits at the end of names such as material_blue_grey_800 are part of the identifier only; the
   * stored int comes from NPFog.d, so these values need not follow the order of those digits.
   */
  public static final int material_blue_grey_800;

  public static final int material_blue_grey_900;

  public static final int material_blue_grey_950;

  public static final int material_deep_teal_200;

  public static final int material_deep_teal_500;

  public static final int material_grey_100;

  public static final int material_grey_300;

  /**
   * material_grey_50 sits after material_grey_300 because the names are ordered as text, character
   * by character, and '5' comes after '3', not by the number the name ends with.
   */
  public static final int material_grey_50;

  public static final int material_grey_600;

  public static final int material_grey_800;

  public static final int material_grey_850;

  public static final int material_grey_900;

  /**
   * The mtrl_ fields, like the rest, are plain ints; code that branches on one of them must use
   * if/else comparisons, because non-constant fields are rejected as case labels.
   */
  public static final int mtrl_btn_bg_color_selector;

  public static final int mtrl_btn_ripple_color;

  public static final int mtrl_btn_stroke_color_selector;

  public static final int mtrl_btn_text_btn_ripple_color;

  public static final int mtrl_btn_text_color_disabled;

  public static final int mtrl_btn_text_color_selector;

  public static final int mtrl_btn_transparent_bg_color;

  public static final int mtrl_chip_background_color;

  public static final int mtrl_chip_close_icon_tint;

  public static final int mtrl_chip_text_color;

  public static final int mtrl_fab_ripple_color;

  public static final int mtrl_scrim_color;

  public static final int mtrl_tabs_colored_ripple_color;

  public static final int mtrl_tabs_icon_color_selector;

  public static final int mtrl_tabs_icon_color_selector_colored;

  public static final int mtrl_tabs_legacy_text_color_selector;

  public static final int mtrl_tabs_ripple_color;

  public static final int mtrl_text_btn_text_color_selector;

  /**
   * Long names like the mtrl_textinput_ ones are ordinary Java identifiers with no lookup by
   * string here, so renaming one breaks every caller that reads it by name.
   */
  public static final int mtrl_textinput_default_box_stroke_color;

  public static final int mtrl_textinput_disabled_color;

  public static final int mtrl_textinput_filled_box_default_background_color;

  public static final int mtrl_textinput_hovered_box_stroke_color;

  public static final int notification_action_color_filter;

  public static final int notification_icon_bg_color;

  public static final int primary_dark_material_dark;

  public static final int primary_dark_material_light;

  public static final int primary_material_dark;

  public static final int primary_material_light;

  public static final int primary_text_default_material_dark;

  public static final int primary_text_default_material_light;

  public static final int primary_text_disabled_material_dark;

  public static final int primary_text_disabled_material_light;

  public static final int ripple_material_dark;

  public static final int ripple_material_light;

  public static final int secondary_text_default_material_dark;

  public static final int secondary_text_default_material_light;

  public static final int secondary_text_disabled_material_dark;

  public static final int secondary_text_disabled_material_light;

  public static final int switch_thumb_disabled_material_dark;

  public static final int switch_thumb_disabled_material_light;

  public static final int switch_thumb_material_dark;

  public static final int switch_thumb_material_light;

  public static final int switch_thumb_normal_material_dark;

  public static final int switch_thumb_normal_material_light;

  public static final int tooltip_background_dark;

  public static final int tooltip_background_light;

  static {
    // Java requires each blank final above to be definitely assigned exactly once in this block:
    // leaving a field out, or assigning it twice, stops compilation. No line reads another field,
    // so line order only sets the order of the NPFog.d calls.
    abc_background_cache_hint_selector_material_dark = NPFog.d(2069962443);
    abc_background_cache_hint_selector_material_light = NPFog.d(2069962442);
    abc_btn_colored_borderless_text_material = NPFog.d(2069962441);
    abc_btn_colored_text_material = NPFog.d(2069962440);
    abc_color_highlight_material = NPFog.d(2069962447);
    abc_hint_foreground_material_dark = NPFog.d(2069962444);
    abc_hint_foreground_material_light = NPFog.d(2069962435);
    abc_primary_text_disable_only_material_dark = NPFog.d(2069962434);
    abc_primary_text_disable_only_material_light = NPFog.d(2069962433);
    abc_primary_text_material_dark = NPFog.d(2069962432);
    abc_primary_text_material_light = NPFog.d(2069962439);
    abc_search_url_text = NPFog.d(2069962438);
    abc_search_url_text_normal = NPFog.d(2069962437);
    abc_search_url_text_pressed = NPFog.d(2069962436);
    abc_search_url_text_selected = NPFog.d(2069962459);
    abc_secondary_text_material_dark = NPFog.d(2069962458);
    abc_secondary_text_material_light = NPFog.d(2069962457);
    abc_tint_btn_checkable = NPFog.d(2069962456);
    abc_tint_default = NPFog.d(2069962463);
    abc_tint_edittext = NPFog.d(2069962462);
    abc_tint_seek_thumb = NPFog.d(2069962461);
    abc_tint_spinner = NPFog.d(2069962460);
    abc_tint_switch_track = NPFog.d(2069962451);
    accent_material_dark = NPFog.d(2069962450);
    accent_material_light = NPFog.d(2069962449);
    background_floating_material_dark = NPFog.d(2069962479);
    background_floating_material_light = NPFog.d(2069962478);
    background_material_dark = NPFog.d(2069962477);
    background_material_light = NPFog.d(2069962476);
    bright_foreground_disabled_material_dark = NPFog.d(2069962469);
    bright_foreground_disabled_material_light = NPFog.d(2069962468);
    bright_foreground_inverse_material_dark = NPFog.d(2069962491);
    bright_foreground_inverse_material_light = NPFog.d(2069962490);
    bright_foreground_material_dark = NPFog.d(2069962489);
    bright_foreground_material_light = NPFog.d(2069962488);
    button_material_dark = NPFog.d(2069962495);
    button_material_light = NPFog.d(2069962494);
    cardview_dark_background = NPFog.d(2069962485);
    cardview_light_background = NPFog.d(2069962484);
    cardview_shadow_end_color = NPFog.d(2069962379);
    cardview_shadow_start_color = NPFog.d(2069962378);
    // If NPFog.d throws partway, for example at this line, the fields assigned earlier are never
    // usable: the class is marked erroneous, the first reader gets ExceptionInInitializerError,
    // and every later access to any field gets NoClassDefFoundError.
    design_bottom_navigation_shadow_color = NPFog.d(2069962334);
    design_default_color_primary = NPFog.d(2069962336);
    design_default_color_primary_dark = NPFog.d(2069962343);
    design_error = NPFog.d(2069962362);
    design_fab_shadow_end_color = NPFog.d(2069962361);
    design_fab_shadow_mid_color = NPFog.d(2069962360);
    design_fab_shadow_start_color = NPFog.d(2069962367);
    design_fab_stroke_end_inner_color = NPFog.d(2069962366);
    design_fab_stroke_end_outer_color = NPFog.d(2069962365);
    design_fab_stroke_top_inner_color = NPFog.d(2069962364);
    design_fab_stroke_top_outer_color = NPFog.d(2069962355);
    design_snackbar_background_color = NPFog.d(2069962353);
    dim_foreground_disabled_material_dark = NPFog.d(2069962352);
    dim_foreground_disabled_material_light = NPFog.d(2069962359);
    dim_foreground_material_dark = NPFog.d(2069962358);
    dim_foreground_material_light = NPFog.d(2069962357);
    error_color_material_dark = NPFog.d(2069962250);
    error_color_material_light = NPFog.d(2069962249);
    foreground_material_dark = NPFog.d(2069962255);
    foreground_material_light = NPFog.d(2069962254);
    highlighted_text_material_dark = NPFog.d(2069962243);
    highlighted_text_material_light = NPFog.d(2069962242);
    // Each literal is passed to NPFog.d as written; a replacement literal must fit in an int, and
    // whatever NPFog.d returns for it becomes the value every caller sees from the next class
    // initialization on.
    material_blue_grey_800 = NPFog.d(2069961937);
    material_blue_grey_900 = NPFog.d(2069961936);
    material_blue_grey_950 = NPFog.d(2069961943);
    material_deep_teal_200 = NPFog.d(2069961941);
    material_deep_teal_500 = NPFog.d(2069961940);
    material_grey_100 = NPFog.d(2069961897);
    material_grey_300 = NPFog.d(2069961896);
    material_grey_50 = NPFog.d(2069961903);
    material_grey_600 = NPFog.d(2069961902);
    material_grey_800 = NPFog.d(2069961901);
    material_grey_850 = NPFog.d(2069961900);
    material_grey_900 = NPFog.d(2069961891);
    // The mtrl_ assignments follow the declaration order above; a field renamed in one place must
    // be renamed in the other, or the compiler reports an unassigned final or an unknown name.
    mtrl_btn_bg_color_selector = NPFog.d(2069961794);
    mtrl_btn_ripple_color = NPFog.d(2069961793);
    mtrl_btn_stroke_color_selector = NPFog.d(2069961792);
    mtrl_btn_text_btn_ripple_color = NPFog.d(2069961798);
    mtrl_btn_text_color_disabled = NPFog.d(2069961797);
    mtrl_btn_text_color_selector = NPFog.d(2069961796);
    mtrl_btn_transparent_bg_color = NPFog.d(2069961819);
    mtrl_chip_background_color = NPFog.d(2069961822);
    mtrl_chip_close_icon_tint = NPFog.d(2069961821);
    mtrl_chip_text_color = NPFog.d(2069961811);
    mtrl_fab_ripple_color = NPFog.d(2069961812);
    mtrl_scrim_color = NPFog.d(2069961851);
    mtrl_tabs_colored_ripple_color = NPFog.d(2069961850);
    mtrl_tabs_icon_color_selector = NPFog.d(2069961849);
    mtrl_tabs_icon_color_selector_colored = NPFog.d(2069961848);
    mtrl_tabs_legacy_text_color_selector = NPFog.d(2069961855);
    mtrl_tabs_ripple_color = NPFog.d(2069961854);
    mtrl_text_btn_text_color_selector = NPFog.d(2069961853);
    mtrl_textinput_default_box_stroke_color = NPFog.d(2069961852);
    mtrl_textinput_disabled_color = NPFog.d(2069961843);
    mtrl_textinput_filled_box_default_background_color = NPFog.d(2069961842);
    mtrl_textinput_hovered_box_stroke_color = NPFog.d(2069961840);
    notification_action_color_filter = NPFog.d(2069961737);
    notification_icon_bg_color = NPFog.d(2069961736);
    primary_dark_material_dark = NPFog.d(2069961742);
    primary_dark_material_light = NPFog.d(2069961741);
    primary_material_dark = NPFog.d(2069961740);
    primary_material_light = NPFog.d(2069961731);
    primary_text_default_material_dark = NPFog.d(2069961730);
    primary_text_default_material_light = NPFog.d(2069961729);
    primary_text_disabled_material_dark = NPFog.d(2069961728);
    primary_text_disabled_material_light = NPFog.d(2069961735);
    // Final fields cannot change after this block, so code that needs a different value at run
    // time must keep its own variable instead of writing to these.
    ripple_material_dark = NPFog.d(2069961780);
    ripple_material_light = NPFog.d(2069962187);
    secondary_text_default_material_dark = NPFog.d(2069962186);
    secondary_text_default_material_light = NPFog.d(2069962185);
    secondary_text_disabled_material_dark = NPFog.d(2069962184);
    secondary_text_disabled_material_light = NPFog.d(2069962191);
    switch_thumb_disabled_material_dark = NPFog.d(2069962189);
    switch_thumb_disabled_material_light = NPFog.d(2069962188);
    switch_thumb_material_dark = NPFog.d(2069962179);
    switch_thumb_material_light = NPFog.d(2069962178);
    switch_thumb_normal_material_dark = NPFog.d(2069962177);
    switch_thumb_normal_material_light = NPFog.d(2069962176);
    tooltip_background_dark = NPFog.d(2069962200);
    // This is the last assignment; once the block ends, all 121 fields hold their values and the
    // class is ready for use.
    tooltip_background_light = NPFog.d(2069962207);
  }

  private R$color() {}
}
