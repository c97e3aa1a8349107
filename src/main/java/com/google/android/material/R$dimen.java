/*
 * Holds a table of named int constants: one static field per name, each filled in once, when the
 * class is initialized, by passing a fixed int literal to NPFog.d and storing what it returns. The
 * class computes nothing itself. The value a caller reads is the result of that one call, so the
 * mapping from literal to value lives in NPFog. There are no instances and no mutable state. The
 * static initializer is the only writer, and the JVM runs it at most once, on the first access to
 * any field.
 */
package com.google.android.material;

import np.NPFog;

/**
 * Being final and having only a private constructor, the class can't be subclassed or instantiated
 * from outside. It exists only as a namespace for the static fields below.
 */
public final class R$dimen {
  /**
   * Every field is a blank final, set in the static block and not by a constant expression. So it
   * is not a compile-time constant: javac can't inline it into callers, and it can't be used as a
   * switch case label. Every read goes through this class and forces its initialization first.
   */
  public static final int abc_action_bar_content_inset_material;
  
  public static final int abc_action_bar_content_inset_with_nav;
  
  public static final int abc_action_bar_default_height_material;
  
  public static final int abc_action_bar_default_padding_end_material;
  
  public static final int abc_action_bar_default_padding_start_material;
  
  public static final int abc_action_bar_elevation_material;
  
  public static final int abc_action_bar_icon_vertical_padding_material;
  
  public static final int abc_action_bar_overflow_padding_end_material;
  
  public static final int abc_action_bar_overflow_padding_start_material;
  
  public static final int abc_action_bar_stacked_max_height;
  
  public static final int abc_action_bar_stacked_tab_max_width;
  
  public static final int abc_action_bar_subtitle_bottom_margin_material;
  
  public static final int abc_action_bar_subtitle_top_margin_material;
  
  public static final int abc_action_button_min_height_material;
  
  public static final int abc_action_button_min_width_material;
  
  public static final int abc_action_button_min_width_overflow_material;
  
  public static final int abc_alert_dialog_button_bar_height;
  
  public static final int abc_alert_dialog_button_dimen;
  
  public static final int abc_button_inset_horizontal_material;
  
  public static final int abc_button_inset_vertical_material;
  
  public static final int abc_button_padding_horizontal_material;
  
  public static final int abc_button_padding_vertical_material;
  
  public static final int abc_cascading_menus_min_smallest_width;
  
  public static final int abc_config_prefDialogWidth;
  
  public static final int abc_control_corner_material;
  
  public static final int abc_control_inset_material;
  
  public static final int abc_control_padding_material;
  
  public static final int abc_dialog_corner_radius_material;
  
  public static final int abc_dialog_fixed_height_major;
  
  public static final int abc_dialog_fixed_height_minor;
  
  public static final int abc_dialog_fixed_width_major;
  
  public static final int abc_dialog_fixed_width_minor;
  
  public static final int abc_dialog_list_padding_bottom_no_buttons;
  
  public static final int abc_dialog_list_padding_top_no_title;
  
  public static final int abc_dialog_min_width_major;
  
  public static final int abc_dialog_min_width_minor;
  
  public static final int abc_dialog_padding_material;
  
  public static final int abc_dialog_padding_top_material;
  
  public static final int abc_dialog_title_divider_material;
  
  /**
   * The two alpha-named fields here are ordinary ints like the rest, with no float or fraction
   * type. Whatever they mean is in the value NPFog.d returns, not in this declaration.
   */
  public static final int abc_disabled_alpha_material_dark;
  
  public static final int abc_disabled_alpha_material_light;
  
  public static final int abc_dropdownitem_icon_width;
  
  public static final int abc_dropdownitem_text_padding_left;
  
  public static final int abc_dropdownitem_text_padding_right;
  
  public static final int abc_edit_text_inset_bottom_material;
  
  public static final int abc_edit_text_inset_horizontal_material;
  
  public static final int abc_edit_text_inset_top_material;
  
  public static final int abc_floating_window_z;
  
  public static final int abc_list_item_height_large_material;
  
  public static final int abc_list_item_height_material;
  
  public static final int abc_list_item_height_small_material;
  
  public static final int abc_list_item_padding_horizontal_material;
  
  public static final int abc_panel_menu_list_width;
  
  public static final int abc_progress_bar_height_material;
  
  public static final int abc_search_view_preferred_height;
  
  public static final int abc_search_view_preferred_width;
  
  public static final int abc_seekbar_track_background_height_material;
  
  public static final int abc_seekbar_track_progress_height_material;
  
  public static final int abc_select_dialog_padding_start_material;
  
  public static final int abc_switch_padding;
  
  public static final int abc_text_size_body_1_material;
  
  public static final int abc_text_size_body_2_material;
  
  public static final int abc_text_size_button_material;
  
  public static final int abc_text_size_caption_material;
  
  public static final int abc_text_size_display_1_material;
  
  public static final int abc_text_size_display_2_material;
  
  public static final int abc_text_size_display_3_material;
  
  public static final int abc_text_size_display_4_material;
  
  public static final int abc_text_size_headline_material;
  
  public static final int abc_text_size_large_material;
  
  public static final int abc_text_size_medium_material;
  
  public static final int abc_text_size_menu_header_material;
  
  public static final int abc_text_size_menu_material;
  
  public static final int abc_text_size_small_material;
  
  public static final int abc_text_size_subhead_material;
  
  public static final int abc_text_size_subtitle_material_toolbar;
  
  public static final int abc_text_size_title_material;
  
  public static final int abc_text_size_title_material_toolbar;
  
  /**
   * This field carries no prefix, unlike its neighbours, but it is declared and filled the same
   * way; the prefix has no effect on how the value is produced.
   */
  public static final int action_bar_size;
  
  public static final int appcompat_dialog_background_inset;
  
  public static final int cardview_compat_inset_shadow;
  
  public static final int cardview_default_elevation;
  
  public static final int cardview_default_radius;
  
  public static final int clock_face_margin_start;
  
  public static final int compat_button_inset_horizontal_material;
  
  public static final int compat_button_inset_vertical_material;
  
  public static final int compat_button_padding_horizontal_material;
  
  public static final int compat_button_padding_vertical_material;
  
  public static final int compat_control_corner_material;
  
  public static final int compat_notification_large_icon_max_height;
  
  public static final int compat_notification_large_icon_max_width;
  
  public static final int def_drawer_elevation;
  
  public static final int default_dimension;
  
  public static final int design_appbar_elevation;
  
  public static final int design_bottom_navigation_active_item_max_width;
  
  public static final int design_bottom_navigation_active_item_min_width;
  
  public static final int design_bottom_navigation_active_text_size;
  
  public static final int design_bottom_navigation_elevation;
  
  public static final int design_bottom_navigation_height;
  
  public static final int design_bottom_navigation_icon_size;
  
  public static final int design_bottom_navigation_item_max_width;
  
  public static final int design_bottom_navigation_item_min_width;
  
  public static final int design_bottom_navigation_label_padding;
  
  public static final int design_bottom_navigation_margin;
  
  public static final int design_bottom_navigation_shadow_height;
  
  public static final int design_bottom_navigation_text_size;
  
  public static final int design_bottom_sheet_elevation;
  
  public static final int design_bottom_sheet_modal_elevation;
  
  public static final int design_bottom_sheet_peek_height_min;
  
  public static final int design_fab_border_width;
  
  public static final int design_fab_elevation;
  
  public static final int design_fab_image_size;
  
  public static final int design_fab_size_mini;
  
  public static final int design_fab_size_normal;
  
  public static final int design_fab_translation_z_hovered_focused;
  
  public static final int design_fab_translation_z_pressed;
  
  public static final int design_navigation_elevation;
  
  public static final int design_navigation_icon_padding;
  
  public static final int design_navigation_icon_size;
  
  public static final int design_navigation_item_horizontal_padding;
  
  public static final int design_navigation_item_icon_padding;
  
  public static final int design_navigation_item_vertical_padding;
  
  public static final int design_navigation_max_width;
  
  public static final int design_navigation_padding_bottom;
  
  public static final int design_navigation_separator_vertical_padding;
  
  public static final int design_snackbar_action_inline_max_width;
  
  public static final int design_snackbar_action_text_color_alpha;
  
  public static final int design_snackbar_background_corner_radius;
  
  public static final int design_snackbar_elevation;
  
  public static final int design_snackbar_extra_spacing_horizontal;
  
  public static final int design_snackbar_max_width;
  
  public static final int design_snackbar_min_width;
  
  public static final int design_snackbar_padding_horizontal;
  
  public static final int design_snackbar_padding_vertical;
  
  public static final int design_snackbar_padding_vertical_2lines;
  
  public static final int design_snackbar_text_size;
  
  public static final int design_tab_max_width;
  
  public static final int design_tab_scrollable_min_width;
  
  public static final int design_tab_text_size;
  
  public static final int design_tab_text_size_2line;
  
  public static final int design_textinput_caption_translate_y;
  
  public static final int disabled_alpha_material_dark;
  
  public static final int disabled_alpha_material_light;
  
  public static final int fastscroll_default_thickness;
  
  public static final int fastscroll_margin;
  
  public static final int fastscroll_minimum_range;
  
  public static final int highlight_alpha_material_colored;
  
  public static final int highlight_alpha_material_dark;
  
  public static final int highlight_alpha_material_light;
  
  public static final int hint_alpha_material_dark;
  
  public static final int hint_alpha_material_light;
  
  public static final int hint_pressed_alpha_material_dark;
  
  public static final int hint_pressed_alpha_material_light;
  
  public static final int item_touch_helper_max_drag_scroll_per_frame;
  
  public static final int item_touch_helper_swipe_escape_max_velocity;
  
  public static final int item_touch_helper_swipe_escape_velocity;
  
  public static final int m3_alert_dialog_action_bottom_padding;
  
  public static final int m3_alert_dialog_action_top_padding;
  
  public static final int m3_alert_dialog_corner_size;
  
  public static final int m3_alert_dialog_elevation;
  
  public static final int m3_alert_dialog_icon_margin;
  
  public static final int m3_alert_dialog_icon_size;
  
  public static final int m3_alert_dialog_title_bottom_margin;
  
  public static final int m3_appbar_expanded_title_margin_bottom;
  
  public static final int m3_appbar_expanded_title_margin_horizontal;
  
  public static final int m3_appbar_scrim_height_trigger;
  
  public static final int m3_appbar_scrim_height_trigger_large;
  
  public static final int m3_appbar_scrim_height_trigger_medium;
  
  public static final int m3_appbar_size_compact;
  
  public static final int m3_appbar_size_large;
  
  public static final int m3_appbar_size_medium;
  
  public static final int m3_badge_horizontal_offset;
  
  public static final int m3_badge_radius;
  
  public static final int m3_badge_vertical_offset;
  
  public static final int m3_badge_with_text_horizontal_offset;
  
  public static final int m3_badge_with_text_radius;
  
  public static final int m3_badge_with_text_vertical_offset;
  
  public static final int m3_bottom_nav_item_active_indicator_height;
  
  public static final int m3_bottom_nav_item_active_indicator_margin_horizontal;
  
  public static final int m3_bottom_nav_item_active_indicator_width;
  
  public static final int m3_bottom_nav_item_padding_bottom;
  
  public static final int m3_bottom_nav_item_padding_top;
  
  public static final int m3_bottom_nav_min_height;
  
  public static final int m3_bottom_sheet_elevation;
  
  public static final int m3_bottom_sheet_modal_elevation;
  
  public static final int m3_bottomappbar_fab_cradle_margin;
  
  public static final int m3_bottomappbar_fab_cradle_rounded_corner_radius;
  
  public static final int m3_bottomappbar_fab_cradle_vertical_offset;
  
  public static final int m3_btn_dialog_btn_min_width;
  
  public static final int m3_btn_dialog_btn_spacing;
  
  public static final int m3_btn_disabled_elevation;
  
  public static final int m3_btn_disabled_translation_z;
  
  public static final int m3_btn_elevated_btn_elevation;
  
  public static final int m3_btn_elevation;
  
  public static final int m3_btn_icon_btn_padding_left;
  
  public static final int m3_btn_icon_btn_padding_right;
  
  public static final int m3_btn_icon_only_default_padding;
  
  public static final int m3_btn_icon_only_default_size;
  
  public static final int m3_btn_icon_only_icon_padding;
  
  public static final int m3_btn_icon_only_min_width;
  
  public static final int m3_btn_inset;
  
  public static final int m3_btn_max_width;
  
  public static final int m3_btn_padding_bottom;
  
  public static final int m3_btn_padding_left;
  
  public static final int m3_btn_padding_right;
  
  public static final int m3_btn_padding_top;
  
  public static final int m3_btn_stroke_size;
  
  public static final int m3_btn_text_btn_icon_padding_left;
  
  public static final int m3_btn_text_btn_icon_padding_right;
  
  public static final int m3_btn_text_btn_padding_left;
  
  public static final int m3_btn_text_btn_padding_right;
  
  public static final int m3_btn_translation_z_base;
  
  public static final int m3_btn_translation_z_hovered;
  
  public static final int m3_card_dragged_z;
  
  public static final int m3_card_elevated_dragged_z;
  
  public static final int m3_card_elevated_elevation;
  
  public static final int m3_card_elevated_hovered_z;
  
  public static final int m3_card_elevation;
  
  public static final int m3_card_hovered_z;
  
  public static final int m3_card_stroke_width;
  
  public static final int m3_chip_checked_hovered_translation_z;
  
  public static final int m3_chip_corner_size;
  
  public static final int m3_chip_disabled_translation_z;
  
  public static final int m3_chip_dragged_translation_z;
  
  public static final int m3_chip_elevated_elevation;
  
  public static final int m3_chip_hovered_translation_z;
  
  public static final int m3_chip_icon_size;
  
  public static final int m3_datepicker_elevation;
  
  public static final int m3_divider_heavy_thickness;
  
  public static final int m3_extended_fab_bottom_padding;
  
  public static final int m3_extended_fab_end_padding;
  
  public static final int m3_extended_fab_icon_padding;
  
  public static final int m3_extended_fab_min_height;
  
  public static final int m3_extended_fab_start_padding;
  
  public static final int m3_extended_fab_top_padding;
  
  public static final int m3_fab_border_width;
  
  public static final int m3_fab_corner_size;
  
  public static final int m3_fab_translation_z_hovered_focused;
  
  public static final int m3_fab_translation_z_pressed;
  
  public static final int m3_large_fab_max_image_size;
  
  public static final int m3_large_fab_size;
  
  public static final int m3_menu_elevation;
  
  public static final int m3_navigation_drawer_layout_corner_size;
  
  public static final int m3_navigation_item_horizontal_padding;
  
  public static final int m3_navigation_item_icon_padding;
  
  public static final int m3_navigation_item_shape_inset_bottom;
  
  public static final int m3_navigation_item_shape_inset_end;
  
  public static final int m3_navigation_item_shape_inset_start;
  
  public static final int m3_navigation_item_shape_inset_top;
  
  public static final int m3_navigation_item_vertical_padding;
  
  public static final int m3_navigation_menu_divider_horizontal_padding;
  
  public static final int m3_navigation_menu_headline_horizontal_padding;
  
  public static final int m3_navigation_rail_default_width;
  
  public static final int m3_navigation_rail_item_active_indicator_height;
  
  public static final int m3_navigation_rail_item_active_indicator_margin_horizontal;
  
  public static final int m3_navigation_rail_item_active_indicator_width;
  
  public static final int m3_navigation_rail_item_min_height;
  
  public static final int m3_navigation_rail_item_padding_bottom;
  
  public static final int m3_navigation_rail_item_padding_top;
  
  public static final int m3_ripple_default_alpha;
  
  public static final int m3_ripple_focused_alpha;
  
  public static final int m3_ripple_hovered_alpha;
  
  public static final int m3_ripple_pressed_alpha;
  
  public static final int m3_ripple_selectable_pressed_alpha;
  
  public static final int m3_slider_thumb_elevation;
  
  public static final int m3_snackbar_action_text_color_alpha;
  
  public static final int m3_snackbar_margin;
  
  /**
   * Six level fields, level0 through level5, each get their own NPFog.d call in the static block.
   * Neither the code nor the shown literals tie one level to another, so none can be computed from
   * its neighbour.
   */
  public static final int m3_sys_elevation_level0;
  
  public static final int m3_sys_elevation_level1;
  
  public static final int m3_sys_elevation_level2;
  
  public static final int m3_sys_elevation_level3;
  
  public static final int m3_sys_elevation_level4;
  
  public static final int m3_sys_elevation_level5;
  
  /**
   * The easing fields come in groups of four per curve name, with suffixes x1, x2, y1, y2. Each is
   * an independent int from its own call. When adding or removing a curve, keep all four
   * declarations and all four assignments in step, or the class won't compile.
   */
  public static final int m3_sys_motion_easing_emphasized_accelerate_control_x1;
  
  public static final int m3_sys_motion_easing_emphasized_accelerate_control_x2;
  
  public static final int m3_sys_motion_easing_emphasized_accelerate_control_y1;
  
  public static final int m3_sys_motion_easing_emphasized_accelerate_control_y2;
  
  public static final int m3_sys_motion_easing_emphasized_decelerate_control_x1;
  
  public static final int m3_sys_motion_easing_emphasized_decelerate_control_x2;
  
  public static final int m3_sys_motion_easing_emphasized_decelerate_control_y1;
  
  public static final int m3_sys_motion_easing_emphasized_decelerate_control_y2;
  
  public static final int m3_sys_motion_easing_legacy_accelerate_control_x1;
  
  public static final int m3_sys_motion_easing_legacy_accelerate_control_x2;
  
  public static final int m3_sys_motion_easing_legacy_accelerate_control_y1;
  
  public static final int m3_sys_motion_easing_legacy_accelerate_control_y2;
  
  public static final int m3_sys_motion_easing_legacy_control_x1;
  
  public static final int m3_sys_motion_easing_legacy_control_x2;
  
  public static final int m3_sys_motion_easing_legacy_control_y1;
  
  public static final int m3_sys_motion_easing_legacy_control_y2;
  
  public static final int m3_sys_motion_easing_legacy_decelerate_control_x1;
  
  public static final int m3_sys_motion_easing_legacy_decelerate_control_x2;
  
  public static final int m3_sys_motion_easing_legacy_decelerate_control_y1;
  
  public static final int m3_sys_motion_easing_legacy_decelerate_control_y2;
  
  public static final int m3_sys_motion_easing_linear_control_x1;
  
  public static final int m3_sys_motion_easing_linear_control_x2;
  
  public static final int m3_sys_motion_easing_linear_control_y1;
  
  public static final int m3_sys_motion_easing_linear_control_y2;
  
  public static final int m3_sys_motion_easing_standard_accelerate_control_x1;
  
  public static final int m3_sys_motion_easing_standard_accelerate_control_x2;
  
  public static final int m3_sys_motion_easing_standard_accelerate_control_y1;
  
  public static final int m3_sys_motion_easing_standard_accelerate_control_y2;
  
  public static final int m3_sys_motion_easing_standard_control_x1;
  
  public static final int m3_sys_motion_easing_standard_control_x2;
  
  public static final int m3_sys_motion_easing_standard_control_y1;
  
  public static final int m3_sys_motion_easing_standard_control_y2;
  
  public static final int m3_sys_motion_easing_standard_decelerate_control_x1;
  
  public static final int m3_sys_motion_easing_standard_decelerate_control_x2;
  
  public static final int m3_sys_motion_easing_standard_decelerate_control_y1;
  
  public static final int m3_sys_motion_easing_standard_decelerate_control_y2;
  
  public static final int m3_sys_state_dragged_state_layer_opacity;
  
  public static final int m3_sys_state_focus_state_layer_opacity;
  
  public static final int m3_sys_state_hover_state_layer_opacity;
  
  public static final int m3_sys_state_pressed_state_layer_opacity;
  
  public static final int m3_timepicker_display_stroke_width;
  
  public static final int m3_timepicker_window_elevation;
  
  public static final int material_bottom_sheet_max_width;
  
  public static final int material_clock_display_padding;
  
  public static final int material_clock_face_margin_top;
  
  public static final int material_clock_hand_center_dot_radius;
  
  public static final int material_clock_hand_padding;
  
  public static final int material_clock_hand_stroke_width;
  
  public static final int material_clock_number_text_padding;
  
  public static final int material_clock_number_text_size;
  
  public static final int material_clock_period_toggle_height;
  
  public static final int material_clock_period_toggle_margin_left;
  
  public static final int material_clock_period_toggle_width;
  
  public static final int material_clock_size;
  
  public static final int material_cursor_inset_bottom;
  
  public static final int material_cursor_inset_top;
  
  public static final int material_cursor_width;
  
  public static final int material_divider_thickness;
  
  public static final int material_emphasis_disabled;
  
  public static final int material_emphasis_disabled_background;
  
  public static final int material_emphasis_high_type;
  
  public static final int material_emphasis_medium;
  
  public static final int material_filled_edittext_font_1_3_padding_bottom;
  
  public static final int material_filled_edittext_font_1_3_padding_top;
  
  public static final int material_filled_edittext_font_2_0_padding_bottom;
  
  public static final int material_filled_edittext_font_2_0_padding_top;
  
  public static final int material_font_1_3_box_collapsed_padding_top;
  
  public static final int material_font_2_0_box_collapsed_padding_top;
  
  public static final int material_helper_text_default_padding_top;
  
  public static final int material_helper_text_font_1_3_padding_horizontal;
  
  public static final int material_helper_text_font_1_3_padding_top;
  
  public static final int material_input_text_to_prefix_suffix_padding;
  
  /**
   * The dp and sp fields are separate constants with separate calls. Nothing in this class
   * converts one into the other.
   */
  public static final int material_text_size_dp;
  
  public static final int material_text_size_sp;
  
  public static final int material_text_view_test_line_height;
  
  public static final int material_text_view_test_line_height_override;
  
  public static final int material_textinput_default_width;
  
  public static final int material_textinput_max_width;
  
  public static final int material_textinput_min_width;
  
  public static final int material_time_picker_minimum_screen_height;
  
  public static final int material_time_picker_minimum_screen_width;
  
  public static final int material_timepicker_dialog_buttons_margin_top;
  
  public static final int mtrl_alert_dialog_background_inset_bottom;
  
  public static final int mtrl_alert_dialog_background_inset_end;
  
  public static final int mtrl_alert_dialog_background_inset_start;
  
  public static final int mtrl_alert_dialog_background_inset_top;
  
  public static final int mtrl_alert_dialog_picker_background_inset;
  
  public static final int mtrl_badge_horizontal_edge_offset;
  
  public static final int mtrl_badge_long_text_horizontal_padding;
  
  public static final int mtrl_badge_radius;
  
  public static final int mtrl_badge_text_horizontal_edge_offset;
  
  public static final int mtrl_badge_text_size;
  
  public static final int mtrl_badge_toolbar_action_menu_item_horizontal_offset;
  
  public static final int mtrl_badge_toolbar_action_menu_item_vertical_offset;
  
  public static final int mtrl_badge_with_text_radius;
  
  public static final int mtrl_bottomappbar_fabOffsetEndMode;
  
  public static final int mtrl_bottomappbar_fab_bottom_margin;
  
  public static final int mtrl_bottomappbar_fab_cradle_margin;
  
  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius;
  
  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset;
  
  public static final int mtrl_bottomappbar_height;
  
  public static final int mtrl_btn_corner_radius;
  
  public static final int mtrl_btn_dialog_btn_min_width;
  
  public static final int mtrl_btn_disabled_elevation;
  
  public static final int mtrl_btn_disabled_z;
  
  public static final int mtrl_btn_elevation;
  
  public static final int mtrl_btn_focused_z;
  
  public static final int mtrl_btn_hovered_z;
  
  public static final int mtrl_btn_icon_btn_padding_left;
  
  public static final int mtrl_btn_icon_padding;
  
  public static final int mtrl_btn_inset;
  
  public static final int mtrl_btn_letter_spacing;
  
  public static final int mtrl_btn_max_width;
  
  public static final int mtrl_btn_padding_bottom;
  
  public static final int mtrl_btn_padding_left;
  
  public static final int mtrl_btn_padding_right;
  
  public static final int mtrl_btn_padding_top;
  
  public static final int mtrl_btn_pressed_z;
  
  public static final int mtrl_btn_snackbar_margin_horizontal;
  
  public static final int mtrl_btn_stroke_size;
  
  public static final int mtrl_btn_text_btn_icon_padding;
  
  public static final int mtrl_btn_text_btn_padding_left;
  
  public static final int mtrl_btn_text_btn_padding_right;
  
  public static final int mtrl_btn_text_size;
  
  public static final int mtrl_btn_z;
  
  public static final int mtrl_calendar_action_confirm_button_min_width;
  
  public static final int mtrl_calendar_action_height;
  
  public static final int mtrl_calendar_action_padding;
  
  public static final int mtrl_calendar_bottom_padding;
  
  public static final int mtrl_calendar_content_padding;
  
  public static final int mtrl_calendar_day_corner;
  
  public static final int mtrl_calendar_day_height;
  
  public static final int mtrl_calendar_day_horizontal_padding;
  
  public static final int mtrl_calendar_day_today_stroke;
  
  public static final int mtrl_calendar_day_vertical_padding;
  
  public static final int mtrl_calendar_day_width;
  
  public static final int mtrl_calendar_days_of_week_height;
  
  public static final int mtrl_calendar_dialog_background_inset;
  
  public static final int mtrl_calendar_header_content_padding;
  
  public static final int mtrl_calendar_header_content_padding_fullscreen;
  
  public static final int mtrl_calendar_header_divider_thickness;
  
  public static final int mtrl_calendar_header_height;
  
  public static final int mtrl_calendar_header_height_fullscreen;
  
  public static final int mtrl_calendar_header_selection_line_height;
  
  public static final int mtrl_calendar_header_text_padding;
  
  public static final int mtrl_calendar_header_toggle_margin_bottom;
  
  public static final int mtrl_calendar_header_toggle_margin_top;
  
  public static final int mtrl_calendar_landscape_header_width;
  
  public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis;
  
  public static final int mtrl_calendar_month_horizontal_padding;
  
  public static final int mtrl_calendar_month_vertical_padding;
  
  public static final int mtrl_calendar_navigation_bottom_padding;
  
  public static final int mtrl_calendar_navigation_height;
  
  public static final int mtrl_calendar_navigation_top_padding;
  
  public static final int mtrl_calendar_pre_l_text_clip_padding;
  
  public static final int mtrl_calendar_selection_baseline_to_top_fullscreen;
  
  public static final int mtrl_calendar_selection_text_baseline_to_bottom;
  
  public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen;
  
  public static final int mtrl_calendar_selection_text_baseline_to_top;
  
  public static final int mtrl_calendar_text_input_padding_top;
  
  public static final int mtrl_calendar_title_baseline_to_top;
  
  public static final int mtrl_calendar_title_baseline_to_top_fullscreen;
  
  public static final int mtrl_calendar_year_corner;
  
  public static final int mtrl_calendar_year_height;
  
  public static final int mtrl_calendar_year_horizontal_padding;
  
  public static final int mtrl_calendar_year_vertical_padding;
  
  public static final int mtrl_calendar_year_width;
  
  public static final int mtrl_card_checked_icon_margin;
  
  public static final int mtrl_card_checked_icon_size;
  
  public static final int mtrl_card_corner_radius;
  
  public static final int mtrl_card_dragged_z;
  
  public static final int mtrl_card_elevation;
  
  public static final int mtrl_card_spacing;
  
  public static final int mtrl_chip_pressed_translation_z;
  
  public static final int mtrl_chip_text_size;
  
  public static final int mtrl_exposed_dropdown_menu_popup_elevation;
  
  public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset;
  
  public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding;
  
  public static final int mtrl_extended_fab_bottom_padding;
  
  public static final int mtrl_extended_fab_corner_radius;
  
  public static final int mtrl_extended_fab_disabled_elevation;
  
  public static final int mtrl_extended_fab_disabled_translation_z;
  
  public static final int mtrl_extended_fab_elevation;
  
  public static final int mtrl_extended_fab_end_padding;
  
  public static final int mtrl_extended_fab_end_padding_icon;
  
  public static final int mtrl_extended_fab_icon_size;
  
  public static final int mtrl_extended_fab_icon_text_spacing;
  
  public static final int mtrl_extended_fab_min_height;
  
  public static final int mtrl_extended_fab_min_width;
  
  public static final int mtrl_extended_fab_start_padding;
  
  public static final int mtrl_extended_fab_start_padding_icon;
  
  public static final int mtrl_extended_fab_top_padding;
  
  public static final int mtrl_extended_fab_translation_z_base;
  
  public static final int mtrl_extended_fab_translation_z_hovered_focused;
  
  public static final int mtrl_extended_fab_translation_z_pressed;
  
  public static final int mtrl_fab_elevation;
  
  public static final int mtrl_fab_min_touch_target;
  
  public static final int mtrl_fab_translation_z_hovered_focused;
  
  public static final int mtrl_fab_translation_z_pressed;
  
  public static final int mtrl_high_ripple_default_alpha;
  
  public static final int mtrl_high_ripple_focused_alpha;
  
  public static final int mtrl_high_ripple_hovered_alpha;
  
  public static final int mtrl_high_ripple_pressed_alpha;
  
  public static final int mtrl_large_touch_target;
  
  public static final int mtrl_low_ripple_default_alpha;
  
  public static final int mtrl_low_ripple_focused_alpha;
  
  public static final int mtrl_low_ripple_hovered_alpha;
  
  public static final int mtrl_low_ripple_pressed_alpha;
  
  public static final int mtrl_min_touch_target_size;
  
  public static final int mtrl_navigation_bar_item_default_icon_size;
  
  public static final int mtrl_navigation_bar_item_default_margin;
  
  public static final int mtrl_navigation_elevation;
  
  public static final int mtrl_navigation_item_horizontal_padding;
  
  public static final int mtrl_navigation_item_icon_padding;
  
  public static final int mtrl_navigation_item_icon_size;
  
  public static final int mtrl_navigation_item_shape_horizontal_margin;
  
  public static final int mtrl_navigation_item_shape_vertical_margin;
  
  public static final int mtrl_navigation_rail_active_text_size;
  
  public static final int mtrl_navigation_rail_compact_width;
  
  public static final int mtrl_navigation_rail_default_width;
  
  public static final int mtrl_navigation_rail_elevation;
  
  public static final int mtrl_navigation_rail_icon_margin;
  
  public static final int mtrl_navigation_rail_icon_size;
  
  public static final int mtrl_navigation_rail_margin;
  
  public static final int mtrl_navigation_rail_text_bottom_margin;
  
  public static final int mtrl_navigation_rail_text_size;
  
  public static final int mtrl_progress_circular_inset;
  
  public static final int mtrl_progress_circular_inset_extra_small;
  
  public static final int mtrl_progress_circular_inset_medium;
  
  public static final int mtrl_progress_circular_inset_small;
  
  public static final int mtrl_progress_circular_radius;
  
  public static final int mtrl_progress_circular_size;
  
  public static final int mtrl_progress_circular_size_extra_small;
  
  public static final int mtrl_progress_circular_size_medium;
  
  public static final int mtrl_progress_circular_size_small;
  
  public static final int mtrl_progress_circular_track_thickness_extra_small;
  
  public static final int mtrl_progress_circular_track_thickness_medium;
  
  public static final int mtrl_progress_circular_track_thickness_small;
  
  public static final int mtrl_progress_indicator_full_rounded_corner_radius;
  
  public static final int mtrl_progress_track_thickness;
  
  public static final int mtrl_shape_corner_size_large_component;
  
  public static final int mtrl_shape_corner_size_medium_component;
  
  public static final int mtrl_shape_corner_size_small_component;
  
  public static final int mtrl_slider_halo_radius;
  
  public static final int mtrl_slider_label_padding;
  
  public static final int mtrl_slider_label_radius;
  
  public static final int mtrl_slider_label_square_side;
  
  public static final int mtrl_slider_thumb_elevation;
  
  public static final int mtrl_slider_thumb_radius;
  
  public static final int mtrl_slider_track_height;
  
  public static final int mtrl_slider_track_side_padding;
  
  public static final int mtrl_slider_track_top;
  
  public static final int mtrl_slider_widget_height;
  
  public static final int mtrl_snackbar_action_text_color_alpha;
  
  public static final int mtrl_snackbar_background_corner_radius;
  
  public static final int mtrl_snackbar_background_overlay_color_alpha;
  
  public static final int mtrl_snackbar_margin;
  
  public static final int mtrl_snackbar_message_margin_horizontal;
  
  public static final int mtrl_snackbar_padding_horizontal;
  
  public static final int mtrl_switch_thumb_elevation;
  
  public static final int mtrl_textinput_box_corner_radius_medium;
  
  public static final int mtrl_textinput_box_corner_radius_small;
  
  public static final int mtrl_textinput_box_label_cutout_padding;
  
  public static final int mtrl_textinput_box_stroke_width_default;
  
  public static final int mtrl_textinput_box_stroke_width_focused;
  
  public static final int mtrl_textinput_counter_margin_start;
  
  public static final int mtrl_textinput_end_icon_margin_start;
  
  public static final int mtrl_textinput_outline_box_expanded_padding;
  
  public static final int mtrl_textinput_start_icon_margin_end;
  
  public static final int mtrl_toolbar_default_height;
  
  public static final int mtrl_tooltip_arrowSize;
  
  public static final int mtrl_tooltip_cornerSize;
  
  public static final int mtrl_tooltip_minHeight;
  
  public static final int mtrl_tooltip_minWidth;
  
  public static final int mtrl_tooltip_padding;
  
  public static final int mtrl_transition_shared_axis_slide_distance;
  
  public static final int notification_action_icon_size;
  
  public static final int notification_action_text_size;
  
  public static final int notification_big_circle_margin;
  
  public static final int notification_content_margin_start;
  
  public static final int notification_large_icon_height;
  
  public static final int notification_large_icon_width;
  
  public static final int notification_main_column_padding_top;
  
  public static final int notification_media_narrow_margin;
  
  public static final int notification_right_icon_size;
  
  public static final int notification_right_side_padding_top;
  
  public static final int notification_small_icon_background_padding;
  
  public static final int notification_small_icon_size_as_large;
  
  public static final int notification_subtext_size;
  
  public static final int notification_top_pad;
  
  public static final int notification_top_pad_large_text;
  
  /**
   * Fields whose names start with test_ are declared and initialized exactly like the others. The
   * class doesn't separate them, so any caller can read them.
   */
  public static final int test_dimen;
  
  public static final int test_mtrl_calendar_day_cornerSize;
  
  public static final int test_navigation_bar_active_item_max_width;
  
  public static final int test_navigation_bar_active_item_min_width;
  
  public static final int test_navigation_bar_active_text_size;
  
  public static final int test_navigation_bar_elevation;
  
  public static final int test_navigation_bar_height;
  
  public static final int test_navigation_bar_icon_size;
  
  public static final int test_navigation_bar_item_max_width;
  
  public static final int test_navigation_bar_item_min_width;
  
  public static final int test_navigation_bar_label_padding;
  
  public static final int test_navigation_bar_shadow_height;
  
  public static final int test_navigation_bar_text_size;
  
  public static final int tooltip_corner_radius;
  
  public static final int tooltip_horizontal_padding;
  
  public static final int tooltip_margin;
  
  public static final int tooltip_precise_anchor_extra_offset;
  
  public static final int tooltip_precise_anchor_threshold;
  
  public static final int tooltip_vertical_padding;
  
  public static final int tooltip_y_offset_non_touch;
  
  public static final int tooltip_y_offset_touch;
  
  static {
    // The JVM runs this block once, top to bottom, when the class is first initialized. No
    // assignment reads another field, so their order among themselves doesn't change any result.
    // Each blank final must be assigned exactly once here: a missing or duplicate assignment is a
    // compile error, so a new field needs a new line in this block.
    abc_action_bar_content_inset_material = NPFog.d(2069896911);
    // If NPFog.d throws for any argument, class initialization aborts. The first access to this
    // class then fails with ExceptionInInitializerError, later accesses fail with
    // NoClassDefFoundError, and fields assigned before the failing call are never visible to
    // callers.
    abc_action_bar_content_inset_with_nav = NPFog.d(2069896910);
    abc_action_bar_default_height_material = NPFog.d(2069896909);
    abc_action_bar_default_padding_end_material = NPFog.d(2069896908);
    abc_action_bar_default_padding_start_material = NPFog.d(2069896899);
    abc_action_bar_elevation_material = NPFog.d(2069896898);
    abc_action_bar_icon_vertical_padding_material = NPFog.d(2069896897);
    abc_action_bar_overflow_padding_end_material = NPFog.d(2069896896);
    abc_action_bar_overflow_padding_start_material = NPFog.d(2069896903);
    abc_action_bar_stacked_max_height = NPFog.d(2069896902);
    abc_action_bar_stacked_tab_max_width = NPFog.d(2069896901);
    abc_action_bar_subtitle_bottom_margin_material = NPFog.d(2069896900);
    abc_action_bar_subtitle_top_margin_material = NPFog.d(2069896923);
    abc_action_button_min_height_material = NPFog.d(2069896922);
    abc_action_button_min_width_material = NPFog.d(2069896921);
    abc_action_button_min_width_overflow_material = NPFog.d(2069896920);
    abc_alert_dialog_button_bar_height = NPFog.d(2069896927);
    abc_alert_dialog_button_dimen = NPFog.d(2069896926);
    abc_button_inset_horizontal_material = NPFog.d(2069896925);
    abc_button_inset_vertical_material = NPFog.d(2069896924);
    abc_button_padding_horizontal_material = NPFog.d(2069896915);
    abc_button_padding_vertical_material = NPFog.d(2069896914);
    abc_cascading_menus_min_smallest_width = NPFog.d(2069896913);
    abc_config_prefDialogWidth = NPFog.d(2069896912);
    abc_control_corner_material = NPFog.d(2069896919);
    abc_control_inset_material = NPFog.d(2069896918);
    abc_control_padding_material = NPFog.d(2069896917);
    abc_dialog_corner_radius_material = NPFog.d(2069896916);
    abc_dialog_fixed_height_major = NPFog.d(2069896939);
    abc_dialog_fixed_height_minor = NPFog.d(2069896938);
    abc_dialog_fixed_width_major = NPFog.d(2069896937);
    abc_dialog_fixed_width_minor = NPFog.d(2069896936);
    abc_dialog_list_padding_bottom_no_buttons = NPFog.d(2069896943);
    abc_dialog_list_padding_top_no_title = NPFog.d(2069896942);
    abc_dialog_min_width_major = NPFog.d(2069896941);
    abc_dialog_min_width_minor = NPFog.d(2069896940);
    abc_dialog_padding_material = NPFog.d(2069896931);
    abc_dialog_padding_top_material = NPFog.d(2069896930);
    abc_dialog_title_divider_material = NPFog.d(2069896929);
    abc_disabled_alpha_material_dark = NPFog.d(2069896928);
    abc_disabled_alpha_material_light = NPFog.d(2069896935);
    abc_dropdownitem_icon_width = NPFog.d(2069896934);
    abc_dropdownitem_text_padding_left = NPFog.d(2069896933);
    abc_dropdownitem_text_padding_right = NPFog.d(2069896932);
    abc_edit_text_inset_bottom_material = NPFog.d(2069896955);
    abc_edit_text_inset_horizontal_material = NPFog.d(2069896954);
    abc_edit_text_inset_top_material = NPFog.d(2069896953);
    abc_floating_window_z = NPFog.d(2069896952);
    abc_list_item_height_large_material = NPFog.d(2069896959);
    abc_list_item_height_material = NPFog.d(2069896958);
    abc_list_item_height_small_material = NPFog.d(2069896957);
    abc_list_item_padding_horizontal_material = NPFog.d(2069896956);
    abc_panel_menu_list_width = NPFog.d(2069896947);
    abc_progress_bar_height_material = NPFog.d(2069896946);
    abc_search_view_preferred_height = NPFog.d(2069896945);
    abc_search_view_preferred_width = NPFog.d(2069896944);
    abc_seekbar_track_background_height_material = NPFog.d(2069896951);
    abc_seekbar_track_progress_height_material = NPFog.d(2069896950);
    abc_select_dialog_padding_start_material = NPFog.d(2069896949);
    // The literal drops here from 2069896949 on the line above to 2069896841, so consecutive
    // fields don't get consecutive arguments. Read each value by its field name, and don't derive
    // one field from a neighbour by adding an offset.
    abc_switch_padding = NPFog.d(2069896841);
    abc_text_size_body_1_material = NPFog.d(2069896840);
    abc_text_size_body_2_material = NPFog.d(2069896847);
    abc_text_size_button_material = NPFog.d(2069896846);
    abc_text_size_caption_material = NPFog.d(2069896845);
    abc_text_size_display_1_material = NPFog.d(2069896844);
    abc_text_size_display_2_material = NPFog.d(2069896835);
    abc_text_size_display_3_material = NPFog.d(2069896834);
    abc_text_size_display_4_material = NPFog.d(2069896833);
    abc_text_size_headline_material = NPFog.d(2069896832);
    abc_text_size_large_material = NPFog.d(2069896839);
    abc_text_size_medium_material = NPFog.d(2069896838);
    abc_text_size_menu_header_material = NPFog.d(2069896837);
    abc_text_size_menu_material = NPFog.d(2069896836);
    abc_text_size_small_material = NPFog.d(2069896859);
    abc_text_size_subhead_material = NPFog.d(2069896858);
    abc_text_size_subtitle_material_toolbar = NPFog.d(2069896857);
    abc_text_size_title_material = NPFog.d(2069896856);
    abc_text_size_title_material_toolbar = NPFog.d(2069896863);
    action_bar_size = NPFog.d(2069896862);
    appcompat_dialog_background_inset = NPFog.d(2069896848);
    cardview_compat_inset_shadow = NPFog.d(2069896865);
    cardview_default_elevation = NPFog.d(2069896864);
    cardview_default_radius = NPFog.d(2069896871);
    clock_face_margin_start = NPFog.d(2069896870);
    compat_button_inset_horizontal_material = NPFog.d(2069896869);
    compat_button_inset_vertical_material = NPFog.d(2069896868);
    compat_button_padding_horizontal_material = NPFog.d(2069896891);
    compat_button_padding_vertical_material = NPFog.d(2069896890);
    compat_control_corner_material = NPFog.d(2069896889);
    compat_notification_large_icon_max_height = NPFog.d(2069896888);
    compat_notification_large_icon_max_width = NPFog.d(2069896895);
    def_drawer_elevation = NPFog.d(2069896894);
    default_dimension = NPFog.d(2069896882);
    design_appbar_elevation = NPFog.d(2069896880);
    design_bottom_navigation_active_item_max_width = NPFog.d(2069896887);
    design_bottom_navigation_active_item_min_width = NPFog.d(2069896886);
    design_bottom_navigation_active_text_size = NPFog.d(2069896885);
    design_bottom_navigation_elevation = NPFog.d(2069896884);
    design_bottom_navigation_height = NPFog.d(2069896779);
    design_bottom_navigation_icon_size = NPFog.d(2069896778);
    design_bottom_navigation_item_max_width = NPFog.d(2069896777);
    design_bottom_navigation_item_min_width = NPFog.d(2069896776);
    design_bottom_navigation_label_padding = NPFog.d(2069896783);
    design_bottom_navigation_margin = NPFog.d(2069896782);
    design_bottom_navigation_shadow_height = NPFog.d(2069896781);
    design_bottom_navigation_text_size = NPFog.d(2069896780);
    design_bottom_sheet_elevation = NPFog.d(2069896771);
    design_bottom_sheet_modal_elevation = NPFog.d(2069896770);
    design_bottom_sheet_peek_height_min = NPFog.d(2069896769);
    design_fab_border_width = NPFog.d(2069896768);
    design_fab_elevation = NPFog.d(2069896775);
    design_fab_image_size = NPFog.d(2069896774);
    design_fab_size_mini = NPFog.d(2069896773);
    design_fab_size_normal = NPFog.d(2069896772);
    design_fab_translation_z_hovered_focused = NPFog.d(2069896795);
    design_fab_translation_z_pressed = NPFog.d(2069896794);
    design_navigation_elevation = NPFog.d(2069896793);
    design_navigation_icon_padding = NPFog.d(2069896792);
    design_navigation_icon_size = NPFog.d(2069896799);
    design_navigation_item_horizontal_padding = NPFog.d(2069896798);
    design_navigation_item_icon_padding = NPFog.d(2069896797);
    design_navigation_item_vertical_padding = NPFog.d(2069896796);
    design_navigation_max_width = NPFog.d(2069896787);
    design_navigation_padding_bottom = NPFog.d(2069896786);
    design_navigation_separator_vertical_padding = NPFog.d(2069896785);
    design_snackbar_action_inline_max_width = NPFog.d(2069896784);
    design_snackbar_action_text_color_alpha = NPFog.d(2069896791);
    design_snackbar_background_corner_radius = NPFog.d(2069896790);
    design_snackbar_elevation = NPFog.d(2069896789);
    design_snackbar_extra_spacing_horizontal = NPFog.d(2069896788);
    design_snackbar_max_width = NPFog.d(2069896811);
    design_snackbar_min_width = NPFog.d(2069896810);
    design_snackbar_padding_horizontal = NPFog.d(2069896809);
    design_snackbar_padding_vertical = NPFog.d(2069896808);
    design_snackbar_padding_vertical_2lines = NPFog.d(2069896815);
    design_snackbar_text_size = NPFog.d(2069896814);
    design_tab_max_width = NPFog.d(2069896813);
    design_tab_scrollable_min_width = NPFog.d(2069896812);
    design_tab_text_size = NPFog.d(2069896803);
    design_tab_text_size_2line = NPFog.d(2069896802);
    design_textinput_caption_translate_y = NPFog.d(2069896801);
    disabled_alpha_material_dark = NPFog.d(2069896800);
    disabled_alpha_material_light = NPFog.d(2069896807);
    fastscroll_default_thickness = NPFog.d(2069896824);
    fastscroll_margin = NPFog.d(2069896831);
    fastscroll_minimum_range = NPFog.d(2069896830);
    highlight_alpha_material_colored = NPFog.d(2069896706);
    highlight_alpha_material_dark = NPFog.d(2069896705);
    highlight_alpha_material_light = NPFog.d(2069896704);
    hint_alpha_material_dark = NPFog.d(2069896711);
    hint_alpha_material_light = NPFog.d(2069896710);
    hint_pressed_alpha_material_dark = NPFog.d(2069896709);
    hint_pressed_alpha_material_light = NPFog.d(2069896708);
    item_touch_helper_max_drag_scroll_per_frame = NPFog.d(2069896731);
    item_touch_helper_swipe_escape_max_velocity = NPFog.d(2069896730);
    item_touch_helper_swipe_escape_velocity = NPFog.d(2069896729);
    m3_alert_dialog_action_bottom_padding = NPFog.d(2069896728);
    m3_alert_dialog_action_top_padding = NPFog.d(2069896735);
    m3_alert_dialog_corner_size = NPFog.d(2069896734);
    m3_alert_dialog_elevation = NPFog.d(2069896733);
    m3_alert_dialog_icon_margin = NPFog.d(2069896732);
    m3_alert_dialog_icon_size = NPFog.d(2069896723);
    m3_alert_dialog_title_bottom_margin = NPFog.d(2069896722);
    m3_appbar_expanded_title_margin_bottom = NPFog.d(2069896721);
    m3_appbar_expanded_title_margin_horizontal = NPFog.d(2069896720);
    m3_appbar_scrim_height_trigger = NPFog.d(2069896727);
    m3_appbar_scrim_height_trigger_large = NPFog.d(2069896726);
    m3_appbar_scrim_height_trigger_medium = NPFog.d(2069896725);
    m3_appbar_size_compact = NPFog.d(2069896724);
    m3_appbar_size_large = NPFog.d(2069896747);
    m3_appbar_size_medium = NPFog.d(2069896746);
    m3_badge_horizontal_offset = NPFog.d(2069896745);
    m3_badge_radius = NPFog.d(2069896744);
    m3_badge_vertical_offset = NPFog.d(2069896751);
    m3_badge_with_text_horizontal_offset = NPFog.d(2069896750);
    m3_badge_with_text_radius = NPFog.d(2069896749);
    m3_badge_with_text_vertical_offset = NPFog.d(2069896748);
    m3_bottom_nav_item_active_indicator_height = NPFog.d(2069896739);
    m3_bottom_nav_item_active_indicator_margin_horizontal = NPFog.d(2069896738);
    m3_bottom_nav_item_active_indicator_width = NPFog.d(2069896737);
    m3_bottom_nav_item_padding_bottom = NPFog.d(2069896736);
    m3_bottom_nav_item_padding_top = NPFog.d(2069896743);
    m3_bottom_nav_min_height = NPFog.d(2069896742);
    m3_bottom_sheet_elevation = NPFog.d(2069896741);
    m3_bottom_sheet_modal_elevation = NPFog.d(2069896740);
    m3_bottomappbar_fab_cradle_margin = NPFog.d(2069896763);
    m3_bottomappbar_fab_cradle_rounded_corner_radius = NPFog.d(2069896762);
    m3_bottomappbar_fab_cradle_vertical_offset = NPFog.d(2069896761);
    m3_btn_dialog_btn_min_width = NPFog.d(2069896760);
    m3_btn_dialog_btn_spacing = NPFog.d(2069896767);
    m3_btn_disabled_elevation = NPFog.d(2069896766);
    m3_btn_disabled_translation_z = NPFog.d(2069896765);
    m3_btn_elevated_btn_elevation = NPFog.d(2069896764);
    m3_btn_elevation = NPFog.d(2069896755);
    m3_btn_icon_btn_padding_left = NPFog.d(2069896754);
    m3_btn_icon_btn_padding_right = NPFog.d(2069896753);
    m3_btn_icon_only_default_padding = NPFog.d(2069896752);
    m3_btn_icon_only_default_size = NPFog.d(2069896759);
    m3_btn_icon_only_icon_padding = NPFog.d(2069896758);
    m3_btn_icon_only_min_width = NPFog.d(2069896757);
    m3_btn_inset = NPFog.d(2069896756);
    // Another jump in the literals, from 2069896756 to 2069897163. Within the runs between jumps
    // the arguments do step by one, but a run carries no meaning the code relies on.
    m3_btn_max_width = NPFog.d(2069897163);
    m3_btn_padding_bottom = NPFog.d(2069897162);
    m3_btn_padding_left = NPFog.d(2069897161);
    m3_btn_padding_right = NPFog.d(2069897160);
    m3_btn_padding_top = NPFog.d(2069897167);
    m3_btn_stroke_size = NPFog.d(2069897166);
    m3_btn_text_btn_icon_padding_left = NPFog.d(2069897165);
    m3_btn_text_btn_icon_padding_right = NPFog.d(2069897164);
    m3_btn_text_btn_padding_left = NPFog.d(2069897155);
    m3_btn_text_btn_padding_right = NPFog.d(2069897154);
    m3_btn_translation_z_base = NPFog.d(2069897153);
    m3_btn_translation_z_hovered = NPFog.d(2069897152);
    m3_card_dragged_z = NPFog.d(2069897159);
    m3_card_elevated_dragged_z = NPFog.d(2069897158);
    m3_card_elevated_elevation = NPFog.d(2069897157);
    m3_card_elevated_hovered_z = NPFog.d(2069897156);
    m3_card_elevation = NPFog.d(2069897179);
    m3_card_hovered_z = NPFog.d(2069897178);
    m3_card_stroke_width = NPFog.d(2069897177);
    m3_chip_checked_hovered_translation_z = NPFog.d(2069897176);
    m3_chip_corner_size = NPFog.d(2069897183);
    m3_chip_disabled_translation_z = NPFog.d(2069897182);
    m3_chip_dragged_translation_z = NPFog.d(2069897181);
    m3_chip_elevated_elevation = NPFog.d(2069897180);
    m3_chip_hovered_translation_z = NPFog.d(2069897171);
    m3_chip_icon_size = NPFog.d(2069897170);
    m3_datepicker_elevation = NPFog.d(2069897169);
    m3_divider_heavy_thickness = NPFog.d(2069897168);
    m3_extended_fab_bottom_padding = NPFog.d(2069897175);
    m3_extended_fab_end_padding = NPFog.d(2069897174);
    m3_extended_fab_icon_padding = NPFog.d(2069897173);
    m3_extended_fab_min_height = NPFog.d(2069897172);
    m3_extended_fab_start_padding = NPFog.d(2069897195);
    m3_extended_fab_top_padding = NPFog.d(2069897194);
    m3_fab_border_width = NPFog.d(2069897193);
    m3_fab_corner_size = NPFog.d(2069897192);
    m3_fab_translation_z_hovered_focused = NPFog.d(2069897199);
    m3_fab_translation_z_pressed = NPFog.d(2069897198);
    m3_large_fab_max_image_size = NPFog.d(2069897197);
    m3_large_fab_size = NPFog.d(2069897196);
    m3_menu_elevation = NPFog.d(2069897187);
    m3_navigation_drawer_layout_corner_size = NPFog.d(2069897186);
    m3_navigation_item_horizontal_padding = NPFog.d(2069897185);
    m3_navigation_item_icon_padding = NPFog.d(2069897184);
    m3_navigation_item_shape_inset_bottom = NPFog.d(2069897191);
    m3_navigation_item_shape_inset_end = NPFog.d(2069897190);
    m3_navigation_item_shape_inset_start = NPFog.d(2069897189);
    m3_navigation_item_shape_inset_top = NPFog.d(2069897188);
    m3_navigation_item_vertical_padding = NPFog.d(2069897211);
    m3_navigation_menu_divider_horizontal_padding = NPFog.d(2069897210);
    m3_navigation_menu_headline_horizontal_padding = NPFog.d(2069897209);
    m3_navigation_rail_default_width = NPFog.d(2069897208);
    m3_navigation_rail_item_active_indicator_height = NPFog.d(2069897215);
    m3_navigation_rail_item_active_indicator_margin_horizontal = NPFog.d(2069897214);
    m3_navigation_rail_item_active_indicator_width = NPFog.d(2069897213);
    m3_navigation_rail_item_min_height = NPFog.d(2069897212);
    m3_navigation_rail_item_padding_bottom = NPFog.d(2069897203);
    m3_navigation_rail_item_padding_top = NPFog.d(2069897202);
    m3_ripple_default_alpha = NPFog.d(2069897201);
    m3_ripple_focused_alpha = NPFog.d(2069897200);
    m3_ripple_hovered_alpha = NPFog.d(2069897207);
    m3_ripple_pressed_alpha = NPFog.d(2069897206);
    m3_ripple_selectable_pressed_alpha = NPFog.d(2069897205);
    m3_slider_thumb_elevation = NPFog.d(2069897204);
    m3_snackbar_action_text_color_alpha = NPFog.d(2069897099);
    m3_snackbar_margin = NPFog.d(2069897098);
    m3_sys_elevation_level0 = NPFog.d(2069897097);
    m3_sys_elevation_level1 = NPFog.d(2069897096);
    m3_sys_elevation_level2 = NPFog.d(2069897103);
    m3_sys_elevation_level3 = NPFog.d(2069897102);
    m3_sys_elevation_level4 = NPFog.d(2069897101);
    m3_sys_elevation_level5 = NPFog.d(2069897100);
    // These four assignments belong to one curve name and stay adjacent in the block, but each
    // still makes its own call. Changing one literal affects only that one field.
    m3_sys_motion_easing_emphasized_accelerate_control_x1 = NPFog.d(2069897091);
    m3_sys_motion_easing_emphasized_accelerate_control_x2 = NPFog.d(2069897090);
    m3_sys_motion_easing_emphasized_accelerate_control_y1 = NPFog.d(2069897089);
    m3_sys_motion_easing_emphasized_accelerate_control_y2 = NPFog.d(2069897088);
    m3_sys_motion_easing_emphasized_decelerate_control_x1 = NPFog.d(2069897095);
    m3_sys_motion_easing_emphasized_decelerate_control_x2 = NPFog.d(2069897094);
    m3_sys_motion_easing_emphasized_decelerate_control_y1 = NPFog.d(2069897093);
    m3_sys_motion_easing_emphasized_decelerate_control_y2 = NPFog.d(2069897092);
    m3_sys_motion_easing_legacy_accelerate_control_x1 = NPFog.d(2069897115);
    m3_sys_motion_easing_legacy_accelerate_control_x2 = NPFog.d(2069897114);
    m3_sys_motion_easing_legacy_accelerate_control_y1 = NPFog.d(2069897113);
    m3_sys_motion_easing_legacy_accelerate_control_y2 = NPFog.d(2069897112);
    m3_sys_motion_easing_legacy_control_x1 = NPFog.d(2069897119);
    m3_sys_motion_easing_legacy_control_x2 = NPFog.d(2069897118);
    m3_sys_motion_easing_legacy_control_y1 = NPFog.d(2069897117);
    m3_sys_motion_easing_legacy_control_y2 = NPFog.d(2069897116);
    m3_sys_motion_easing_legacy_decelerate_control_x1 = NPFog.d(2069897107);
    m3_sys_motion_easing_legacy_decelerate_control_x2 = NPFog.d(2069897106);
    m3_sys_motion_easing_legacy_decelerate_control_y1 = NPFog.d(2069897105);
    m3_sys_motion_easing_legacy_decelerate_control_y2 = NPFog.d(2069897104);
    m3_sys_motion_easing_linear_control_x1 = NPFog.d(2069897111);
    m3_sys_motion_easing_linear_control_x2 = NPFog.d(2069897110);
    m3_sys_motion_easing_linear_control_y1 = NPFog.d(2069897109);
    m3_sys_motion_easing_linear_control_y2 = NPFog.d(2069897108);
    m3_sys_motion_easing_standard_accelerate_control_x1 = NPFog.d(2069897131);
    m3_sys_motion_easing_standard_accelerate_control_x2 = NPFog.d(2069897130);
    m3_sys_motion_easing_standard_accelerate_control_y1 = NPFog.d(2069897129);
    m3_sys_motion_easing_standard_accelerate_control_y2 = NPFog.d(2069897128);
    m3_sys_motion_easing_standard_control_x1 = NPFog.d(2069897135);
    m3_sys_motion_easing_standard_control_x2 = NPFog.d(2069897134);
    m3_sys_motion_easing_standard_control_y1 = NPFog.d(2069897133);
    m3_sys_motion_easing_standard_control_y2 = NPFog.d(2069897132);
    m3_sys_motion_easing_standard_decelerate_control_x1 = NPFog.d(2069897123);
    m3_sys_motion_easing_standard_decelerate_control_x2 = NPFog.d(2069897122);
    m3_sys_motion_easing_standard_decelerate_control_y1 = NPFog.d(2069897121);
    m3_sys_motion_easing_standard_decelerate_control_y2 = NPFog.d(2069897120);
    m3_sys_state_dragged_state_layer_opacity = NPFog.d(2069897127);
    m3_sys_state_focus_state_layer_opacity = NPFog.d(2069897126);
    m3_sys_state_hover_state_layer_opacity = NPFog.d(2069897125);
    m3_sys_state_pressed_state_layer_opacity = NPFog.d(2069897124);
    m3_timepicker_display_stroke_width = NPFog.d(2069897147);
    m3_timepicker_window_elevation = NPFog.d(2069897146);
    material_bottom_sheet_max_width = NPFog.d(2069897145);
    material_clock_display_padding = NPFog.d(2069897144);
    material_clock_face_margin_top = NPFog.d(2069897151);
    material_clock_hand_center_dot_radius = NPFog.d(2069897150);
    material_clock_hand_padding = NPFog.d(2069897149);
    material_clock_hand_stroke_width = NPFog.d(2069897148);
    material_clock_number_text_padding = NPFog.d(2069897139);
    material_clock_number_text_size = NPFog.d(2069897138);
    material_clock_period_toggle_height = NPFog.d(2069897137);
    material_clock_period_toggle_margin_left = NPFog.d(2069897136);
    material_clock_period_toggle_width = NPFog.d(2069897143);
    material_clock_size = NPFog.d(2069897142);
    material_cursor_inset_bottom = NPFog.d(2069897141);
    material_cursor_inset_top = NPFog.d(2069897140);
    material_cursor_width = NPFog.d(2069897035);
    material_divider_thickness = NPFog.d(2069897034);
    material_emphasis_disabled = NPFog.d(2069897033);
    material_emphasis_disabled_background = NPFog.d(2069897032);
    material_emphasis_high_type = NPFog.d(2069897039);
    material_emphasis_medium = NPFog.d(2069897038);
    material_filled_edittext_font_1_3_padding_bottom = NPFog.d(2069897037);
    material_filled_edittext_font_1_3_padding_top = NPFog.d(2069897036);
    material_filled_edittext_font_2_0_padding_bottom = NPFog.d(2069897027);
    material_filled_edittext_font_2_0_padding_top = NPFog.d(2069897026);
    material_font_1_3_box_collapsed_padding_top = NPFog.d(2069897025);
    material_font_2_0_box_collapsed_padding_top = NPFog.d(2069897024);
    material_helper_text_default_padding_top = NPFog.d(2069897031);
    material_helper_text_font_1_3_padding_horizontal = NPFog.d(2069897030);
    material_helper_text_font_1_3_padding_top = NPFog.d(2069897029);
    material_input_text_to_prefix_suffix_padding = NPFog.d(2069897028);
    material_text_size_dp = NPFog.d(2069897051);
    material_text_size_sp = NPFog.d(2069897050);
    material_text_view_test_line_height = NPFog.d(2069897049);
    material_text_view_test_line_height_override = NPFog.d(2069897048);
    material_textinput_default_width = NPFog.d(2069897055);
    material_textinput_max_width = NPFog.d(2069897054);
    material_textinput_min_width = NPFog.d(2069897053);
    material_time_picker_minimum_screen_height = NPFog.d(2069897052);
    material_time_picker_minimum_screen_width = NPFog.d(2069897043);
    material_timepicker_dialog_buttons_margin_top = NPFog.d(2069897042);
    mtrl_alert_dialog_background_inset_bottom = NPFog.d(2069897046);
    mtrl_alert_dialog_background_inset_end = NPFog.d(2069897045);
    mtrl_alert_dialog_background_inset_start = NPFog.d(2069897044);
    mtrl_alert_dialog_background_inset_top = NPFog.d(2069897067);
    mtrl_alert_dialog_picker_background_inset = NPFog.d(2069897066);
    mtrl_badge_horizontal_edge_offset = NPFog.d(2069897065);
    mtrl_badge_long_text_horizontal_padding = NPFog.d(2069897064);
    mtrl_badge_radius = NPFog.d(2069897071);
    mtrl_badge_text_horizontal_edge_offset = NPFog.d(2069897070);
    mtrl_badge_text_size = NPFog.d(2069897069);
    mtrl_badge_toolbar_action_menu_item_horizontal_offset = NPFog.d(2069897068);
    mtrl_badge_toolbar_action_menu_item_vertical_offset = NPFog.d(2069897059);
    mtrl_badge_with_text_radius = NPFog.d(2069897058);
    mtrl_bottomappbar_fabOffsetEndMode = NPFog.d(2069897057);
    mtrl_bottomappbar_fab_bottom_margin = NPFog.d(2069897056);
    mtrl_bottomappbar_fab_cradle_margin = NPFog.d(2069897063);
    mtrl_bottomappbar_fab_cradle_rounded_corner_radius = NPFog.d(2069897062);
    mtrl_bottomappbar_fab_cradle_vertical_offset = NPFog.d(2069897061);
    mtrl_bottomappbar_height = NPFog.d(2069897060);
    mtrl_btn_corner_radius = NPFog.d(2069897083);
    mtrl_btn_dialog_btn_min_width = NPFog.d(2069897082);
    mtrl_btn_disabled_elevation = NPFog.d(2069897081);
    mtrl_btn_disabled_z = NPFog.d(2069897080);
    mtrl_btn_elevation = NPFog.d(2069897087);
    mtrl_btn_focused_z = NPFog.d(2069897086);
    mtrl_btn_hovered_z = NPFog.d(2069897085);
    mtrl_btn_icon_btn_padding_left = NPFog.d(2069897084);
    mtrl_btn_icon_padding = NPFog.d(2069897075);
    mtrl_btn_inset = NPFog.d(2069897074);
    mtrl_btn_letter_spacing = NPFog.d(2069897073);
    mtrl_btn_max_width = NPFog.d(2069897072);
    mtrl_btn_padding_bottom = NPFog.d(2069897079);
    mtrl_btn_padding_left = NPFog.d(2069897078);
    mtrl_btn_padding_right = NPFog.d(2069897077);
    mtrl_btn_padding_top = NPFog.d(2069897076);
    mtrl_btn_pressed_z = NPFog.d(2069896971);
    mtrl_btn_snackbar_margin_horizontal = NPFog.d(2069896970);
    mtrl_btn_stroke_size = NPFog.d(2069896969);
    mtrl_btn_text_btn_icon_padding = NPFog.d(2069896968);
    mtrl_btn_text_btn_padding_left = NPFog.d(2069896975);
    mtrl_btn_text_btn_padding_right = NPFog.d(2069896974);
    mtrl_btn_text_size = NPFog.d(2069896973);
    mtrl_btn_z = NPFog.d(2069896972);
    mtrl_calendar_action_confirm_button_min_width = NPFog.d(2069896963);
    mtrl_calendar_action_height = NPFog.d(2069896962);
    mtrl_calendar_action_padding = NPFog.d(2069896961);
    mtrl_calendar_bottom_padding = NPFog.d(2069896960);
    mtrl_calendar_content_padding = NPFog.d(2069896967);
    mtrl_calendar_day_corner = NPFog.d(2069896966);
    mtrl_calendar_day_height = NPFog.d(2069896965);
    mtrl_calendar_day_horizontal_padding = NPFog.d(2069896964);
    mtrl_calendar_day_today_stroke = NPFog.d(2069896987);
    mtrl_calendar_day_vertical_padding = NPFog.d(2069896986);
    mtrl_calendar_day_width = NPFog.d(2069896985);
    mtrl_calendar_days_of_week_height = NPFog.d(2069896984);
    mtrl_calendar_dialog_background_inset = NPFog.d(2069896991);
    mtrl_calendar_header_content_padding = NPFog.d(2069896990);
    mtrl_calendar_header_content_padding_fullscreen = NPFog.d(2069896989);
    mtrl_calendar_header_divider_thickness = NPFog.d(2069896988);
    mtrl_calendar_header_height = NPFog.d(2069896979);
    mtrl_calendar_header_height_fullscreen = NPFog.d(2069896978);
    mtrl_calendar_header_selection_line_height = NPFog.d(2069896977);
    mtrl_calendar_header_text_padding = NPFog.d(2069896976);
    mtrl_calendar_header_toggle_margin_bottom = NPFog.d(2069896983);
    mtrl_calendar_header_toggle_margin_top = NPFog.d(2069896982);
    mtrl_calendar_landscape_header_width = NPFog.d(2069896981);
    mtrl_calendar_maximum_default_fullscreen_minor_axis = NPFog.d(2069896980);
    mtrl_calendar_month_horizontal_padding = NPFog.d(2069897003);
    mtrl_calendar_month_vertical_padding = NPFog.d(2069897002);
    mtrl_calendar_navigation_bottom_padding = NPFog.d(2069897001);
    mtrl_calendar_navigation_height = NPFog.d(2069897000);
    mtrl_calendar_navigation_top_padding = NPFog.d(2069897007);
    mtrl_calendar_pre_l_text_clip_padding = NPFog.d(2069897006);
    mtrl_calendar_selection_baseline_to_top_fullscreen = NPFog.d(2069897005);
    mtrl_calendar_selection_text_baseline_to_bottom = NPFog.d(2069897004);
    mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = NPFog.d(2069896995);
    mtrl_calendar_selection_text_baseline_to_top = NPFog.d(2069896994);
    mtrl_calendar_text_input_padding_top = NPFog.d(2069896993);
    mtrl_calendar_title_baseline_to_top = NPFog.d(2069896992);
    mtrl_calendar_title_baseline_to_top_fullscreen = NPFog.d(2069896999);
    mtrl_calendar_year_corner = NPFog.d(2069896998);
    mtrl_calendar_year_height = NPFog.d(2069896997);
    mtrl_calendar_year_horizontal_padding = NPFog.d(2069896996);
    mtrl_calendar_year_vertical_padding = NPFog.d(2069897019);
    mtrl_calendar_year_width = NPFog.d(2069897018);
    mtrl_card_checked_icon_margin = NPFog.d(2069897017);
    mtrl_card_checked_icon_size = NPFog.d(2069897016);
    mtrl_card_corner_radius = NPFog.d(2069897023);
    mtrl_card_dragged_z = NPFog.d(2069897022);
    mtrl_card_elevation = NPFog.d(2069897021);
    mtrl_card_spacing = NPFog.d(2069897020);
    mtrl_chip_pressed_translation_z = NPFog.d(2069897011);
    mtrl_chip_text_size = NPFog.d(2069897010);
    mtrl_exposed_dropdown_menu_popup_elevation = NPFog.d(2069897009);
    mtrl_exposed_dropdown_menu_popup_vertical_offset = NPFog.d(2069897008);
    mtrl_exposed_dropdown_menu_popup_vertical_padding = NPFog.d(2069897015);
    mtrl_extended_fab_bottom_padding = NPFog.d(2069897014);
    mtrl_extended_fab_corner_radius = NPFog.d(2069897013);
    mtrl_extended_fab_disabled_elevation = NPFog.d(2069897012);
    // The literal falls from 2069897012 on the line above to 2069896395 here. As with the other
    // jumps, only NPFog.d gives the result meaning.
    mtrl_extended_fab_disabled_translation_z = NPFog.d(2069896395);
    mtrl_extended_fab_elevation = NPFog.d(2069896394);
    mtrl_extended_fab_end_padding = NPFog.d(2069896393);
    mtrl_extended_fab_end_padding_icon = NPFog.d(2069896392);
    mtrl_extended_fab_icon_size = NPFog.d(2069896399);
    mtrl_extended_fab_icon_text_spacing = NPFog.d(2069896398);
    mtrl_extended_fab_min_height = NPFog.d(2069896397);
    mtrl_extended_fab_min_width = NPFog.d(2069896396);
    mtrl_extended_fab_start_padding = NPFog.d(2069896387);
    mtrl_extended_fab_start_padding_icon = NPFog.d(2069896386);
    mtrl_extended_fab_top_padding = NPFog.d(2069896385);
    mtrl_extended_fab_translation_z_base = NPFog.d(2069896384);
    mtrl_extended_fab_translation_z_hovered_focused = NPFog.d(2069896391);
    mtrl_extended_fab_translation_z_pressed = NPFog.d(2069896390);
    mtrl_fab_elevation = NPFog.d(2069896389);
    mtrl_fab_min_touch_target = NPFog.d(2069896388);
    mtrl_fab_translation_z_hovered_focused = NPFog.d(2069896411);
    mtrl_fab_translation_z_pressed = NPFog.d(2069896410);
    mtrl_high_ripple_default_alpha = NPFog.d(2069896409);
    mtrl_high_ripple_focused_alpha = NPFog.d(2069896408);
    mtrl_high_ripple_hovered_alpha = NPFog.d(2069896415);
    mtrl_high_ripple_pressed_alpha = NPFog.d(2069896414);
    mtrl_large_touch_target = NPFog.d(2069896413);
    mtrl_low_ripple_default_alpha = NPFog.d(2069896412);
    mtrl_low_ripple_focused_alpha = NPFog.d(2069896403);
    mtrl_low_ripple_hovered_alpha = NPFog.d(2069896402);
    mtrl_low_ripple_pressed_alpha = NPFog.d(2069896401);
    mtrl_min_touch_target_size = NPFog.d(2069896400);
    mtrl_navigation_bar_item_default_icon_size = NPFog.d(2069896407);
    mtrl_navigation_bar_item_default_margin = NPFog.d(2069896406);
    mtrl_navigation_elevation = NPFog.d(2069896405);
    mtrl_navigation_item_horizontal_padding = NPFog.d(2069896404);
    mtrl_navigation_item_icon_padding = NPFog.d(2069896427);
    mtrl_navigation_item_icon_size = NPFog.d(2069896426);
    mtrl_navigation_item_shape_horizontal_margin = NPFog.d(2069896425);
    mtrl_navigation_item_shape_vertical_margin = NPFog.d(2069896424);
    mtrl_navigation_rail_active_text_size = NPFog.d(2069896431);
    mtrl_navigation_rail_compact_width = NPFog.d(2069896430);
    mtrl_navigation_rail_default_width = NPFog.d(2069896429);
    mtrl_navigation_rail_elevation = NPFog.d(2069896428);
    mtrl_navigation_rail_icon_margin = NPFog.d(2069896419);
    mtrl_navigation_rail_icon_size = NPFog.d(2069896418);
    mtrl_navigation_rail_margin = NPFog.d(2069896417);
    mtrl_navigation_rail_text_bottom_margin = NPFog.d(2069896416);
    mtrl_navigation_rail_text_size = NPFog.d(2069896423);
    mtrl_progress_circular_inset = NPFog.d(2069896422);
    mtrl_progress_circular_inset_extra_small = NPFog.d(2069896421);
    mtrl_progress_circular_inset_medium = NPFog.d(2069896420);
    mtrl_progress_circular_inset_small = NPFog.d(2069896443);
    mtrl_progress_circular_radius = NPFog.d(2069896442);
    mtrl_progress_circular_size = NPFog.d(2069896441);
    mtrl_progress_circular_size_extra_small = NPFog.d(2069896440);
    mtrl_progress_circular_size_medium = NPFog.d(2069896447);
    mtrl_progress_circular_size_small = NPFog.d(2069896446);
    mtrl_progress_circular_track_thickness_extra_small = NPFog.d(2069896445);
    mtrl_progress_circular_track_thickness_medium = NPFog.d(2069896444);
    mtrl_progress_circular_track_thickness_small = NPFog.d(2069896435);
    mtrl_progress_indicator_full_rounded_corner_radius = NPFog.d(2069896434);
    mtrl_progress_track_thickness = NPFog.d(2069896433);
    mtrl_shape_corner_size_large_component = NPFog.d(2069896432);
    mtrl_shape_corner_size_medium_component = NPFog.d(2069896439);
    mtrl_shape_corner_size_small_component = NPFog.d(2069896438);
    mtrl_slider_halo_radius = NPFog.d(2069896437);
    mtrl_slider_label_padding = NPFog.d(2069896436);
    mtrl_slider_label_radius = NPFog.d(2069896331);
    mtrl_slider_label_square_side = NPFog.d(2069896330);
    mtrl_slider_thumb_elevation = NPFog.d(2069896329);
    mtrl_slider_thumb_radius = NPFog.d(2069896328);
    mtrl_slider_track_height = NPFog.d(2069896335);
    mtrl_slider_track_side_padding = NPFog.d(2069896334);
    mtrl_slider_track_top = NPFog.d(2069896333);
    mtrl_slider_widget_height = NPFog.d(2069896332);
    mtrl_snackbar_action_text_color_alpha = NPFog.d(2069896323);
    mtrl_snackbar_background_corner_radius = NPFog.d(2069896322);
    mtrl_snackbar_background_overlay_color_alpha = NPFog.d(2069896321);
    mtrl_snackbar_margin = NPFog.d(2069896320);
    mtrl_snackbar_message_margin_horizontal = NPFog.d(2069896327);
    mtrl_snackbar_padding_horizontal = NPFog.d(2069896326);
    mtrl_switch_thumb_elevation = NPFog.d(2069896325);
    mtrl_textinput_box_corner_radius_medium = NPFog.d(2069896324);
    mtrl_textinput_box_corner_radius_small = NPFog.d(2069896347);
    mtrl_textinput_box_label_cutout_padding = NPFog.d(2069896346);
    mtrl_textinput_box_stroke_width_default = NPFog.d(2069896345);
    mtrl_textinput_box_stroke_width_focused = NPFog.d(2069896344);
    mtrl_textinput_counter_margin_start = NPFog.d(2069896351);
    mtrl_textinput_end_icon_margin_start = NPFog.d(2069896350);
    mtrl_textinput_outline_box_expanded_padding = NPFog.d(2069896349);
    mtrl_textinput_start_icon_margin_end = NPFog.d(2069896348);
    mtrl_toolbar_default_height = NPFog.d(2069896339);
    mtrl_tooltip_arrowSize = NPFog.d(2069896338);
    mtrl_tooltip_cornerSize = NPFog.d(2069896337);
    mtrl_tooltip_minHeight = NPFog.d(2069896336);
    mtrl_tooltip_minWidth = NPFog.d(2069896343);
    mtrl_tooltip_padding = NPFog.d(2069896342);
    mtrl_transition_shared_axis_slide_distance = NPFog.d(2069896341);
    notification_action_icon_size = NPFog.d(2069896356);
    notification_action_text_size = NPFog.d(2069896379);
    notification_big_circle_margin = NPFog.d(2069896378);
    notification_content_margin_start = NPFog.d(2069896377);
    notification_large_icon_height = NPFog.d(2069896376);
    notification_large_icon_width = NPFog.d(2069896383);
    notification_main_column_padding_top = NPFog.d(2069896382);
    notification_media_narrow_margin = NPFog.d(2069896381);
    notification_right_icon_size = NPFog.d(2069896380);
    notification_right_side_padding_top = NPFog.d(2069896371);
    notification_small_icon_background_padding = NPFog.d(2069896370);
    notification_small_icon_size_as_large = NPFog.d(2069896369);
    notification_subtext_size = NPFog.d(2069896368);
    notification_top_pad = NPFog.d(2069896375);
    notification_top_pad_large_text = NPFog.d(2069896374);
    // The test_ fields start a new run of literals, from 2069896374 on the line above down to
    // 2069896280. Like every other field, each is set once, from its own call.
    test_dimen = NPFog.d(2069896280);
    test_mtrl_calendar_day_cornerSize = NPFog.d(2069896287);
    test_navigation_bar_active_item_max_width = NPFog.d(2069896286);
    test_navigation_bar_active_item_min_width = NPFog.d(2069896285);
    test_navigation_bar_active_text_size = NPFog.d(2069896284);
    test_navigation_bar_elevation = NPFog.d(2069896275);
    test_navigation_bar_height = NPFog.d(2069896274);
    test_navigation_bar_icon_size = NPFog.d(2069896273);
    test_navigation_bar_item_max_width = NPFog.d(2069896272);
    test_navigation_bar_item_min_width = NPFog.d(2069896279);
    test_navigation_bar_label_padding = NPFog.d(2069896278);
    test_navigation_bar_shadow_height = NPFog.d(2069896277);
    test_navigation_bar_text_size = NPFog.d(2069896276);
    tooltip_corner_radius = NPFog.d(2069896299);
    tooltip_horizontal_padding = NPFog.d(2069896298);
    tooltip_margin = NPFog.d(2069896297);
    tooltip_precise_anchor_extra_offset = NPFog.d(2069896296);
    tooltip_precise_anchor_threshold = NPFog.d(2069896303);
    tooltip_vertical_padding = NPFog.d(2069896302);
    tooltip_y_offset_non_touch = NPFog.d(2069896301);
    // This is the last assignment. When the block finishes, every field declared above holds its
    // final value, and no other code in the class changes them.
    tooltip_y_offset_touch = NPFog.d(2069896300);
  }
  
  /**
   * This empty private constructor is the only constructor, so the class is never instantiated
   * from outside. Nothing here needs an instance, because all state is static.
   */
  private R$dimen() {}
}
