/*
 * Publishes a flat table of named int values, one public static final field per name, with no
 * behavior beyond filling that table. Each field gets its value when the class is initialized, by
 * passing an integer literal to NPFog.d and storing the call's return value. That initialization
 * runs once, in the textual order of the fields, on the first access to any member. The JVM's
 * class-initialization lock then makes every field visible, fully assigned, to all threads. Names
 * appear in ascending character order, so a new entry belongs at its sorted position.
 */
package com.google.android.material;

import np.NPFog;

// Color resource IDs used by the library.
public final class R$color {
    /**
     * The private no-argument constructor is the only constructor, so no instance can be made from
     * outside and there is no instance state. Together with the final class modifier, this leaves
     * the static fields as the whole surface, and reading R$color.someName never needs an object.
     */
    private R$color() {}

    /**
     * The initializer is a method call rather than a literal, so the field is not a constant
     * variable in the Java sense. Other classes read it at run time instead of copying a number
     * into their own bytecode, so a changed literal here takes effect without recompiling them.
     * The field also cannot serve as a switch case label or an annotation element value, so
     * callers that branch on these values must use if/else comparisons.
     */
    public static final int abc_background_cache_hint_selector_material_dark = NPFog.d(2122968757);

    /**
     * Dark and light variants sit next to each other only because "dark" sorts before "light". No
     * code here links the two fields, so a caller chooses between them purely by which name it
     * reads.
     */
    public static final int abc_background_cache_hint_selector_material_light = NPFog.d(2122968756);

    /**
     * If NPFog.d throws while any initializer in this class runs, the first access fails with
     * ExceptionInInitializerError. Every later access in the same class loader fails with
     * NoClassDefFoundError, so a single failing entry makes every field in the table unreachable.
     */
    public static final int abc_btn_colored_borderless_text_material = NPFog.d(2122968759);

    public static final int abc_btn_colored_text_material = NPFog.d(2122968758);

    public static final int abc_color_highlight_material = NPFog.d(2122968753);

    /**
     * Each field is final and has its own initializer, so it is assigned exactly once. An
     * assignment to it from other code does not compile, and a reflective Field.setInt on a static
     * final field throws IllegalAccessException.
     */
    public static final int abc_decor_view_status_guard = NPFog.d(2122968752);

    public static final int abc_decor_view_status_guard_light = NPFog.d(2122968755);

    /**
     * Field names must be unique within the class. Adding a second declaration with an existing
     * name is a compile error, not a silent replacement of the earlier value.
     */
    public static final int abc_hint_foreground_material_dark = NPFog.d(2122968754);

    public static final int abc_hint_foreground_material_light = NPFog.d(2122968765);

    public static final int abc_primary_text_disable_only_material_dark = NPFog.d(2122968764);

    public static final int abc_primary_text_disable_only_material_light = NPFog.d(2122968767);

    public static final int abc_primary_text_material_dark = NPFog.d(2122968766);

    public static final int abc_primary_text_material_light = NPFog.d(2122968761);

    /**
     * abc_search_url_text comes before abc_search_url_text_normal because a name that is a prefix
     * of another sorts first. The same rule later places m3_button_ripple_color ahead of
     * m3_button_ripple_color_selector.
     */
    public static final int abc_search_url_text = NPFog.d(2122968760);

    public static final int abc_search_url_text_normal = NPFog.d(2122968763);

    public static final int abc_search_url_text_pressed = NPFog.d(2122968762);

    public static final int abc_search_url_text_selected = NPFog.d(2122968741);

    public static final int abc_secondary_text_material_dark = NPFog.d(2122968740);

    public static final int abc_secondary_text_material_light = NPFog.d(2122968743);

    /**
     * The abc_tint_ run is ordered by the first character after the shared prefix: btn_checkable
     * (b), default (d), edittext (e), then the three s names. Among seek_thumb, spinner and
     * switch_track, the second characters e, p and w decide.
     */
    public static final int abc_tint_btn_checkable = NPFog.d(2122968742);

    public static final int abc_tint_default = NPFog.d(2122968737);

    public static final int abc_tint_edittext = NPFog.d(2122968736);

    public static final int abc_tint_seek_thumb = NPFog.d(2122968739);

    public static final int abc_tint_spinner = NPFog.d(2122968738);

    public static final int abc_tint_switch_track = NPFog.d(2122968749);

    /**
     * accent_ precedes androidx_ because their second characters are c and n. The whole table
     * follows this plain character-by-character comparison rather than any grouping by meaning.
     */
    public static final int accent_material_dark = NPFog.d(2122968748);

    public static final int accent_material_light = NPFog.d(2122968751);

    public static final int androidx_core_ripple_material_light = NPFog.d(2122968750);

    public static final int androidx_core_secondary_text_default_material_light = NPFog.d(2122968745);

    /**
     * background_floating_material_ entries precede background_material_ entries because f sorts
     * before m at the first differing position after "background_".
     */
    public static final int background_floating_material_dark = NPFog.d(2122968721);

    public static final int background_floating_material_light = NPFog.d(2122968720);

    public static final int background_material_dark = NPFog.d(2122968723);

    public static final int background_material_light = NPFog.d(2122968722);

    public static final int bright_foreground_disabled_material_dark = NPFog.d(2122968731);

    public static final int bright_foreground_disabled_material_light = NPFog.d(2122968730);

    /**
     * bright_foreground_disabled, bright_foreground_inverse and bright_foreground_material follow
     * d, i, m at the first character after the common "bright_foreground_" prefix.
     */
    public static final int bright_foreground_inverse_material_dark = NPFog.d(2122968709);

    public static final int bright_foreground_inverse_material_light = NPFog.d(2122968708);

    public static final int bright_foreground_material_dark = NPFog.d(2122968711);

    public static final int bright_foreground_material_light = NPFog.d(2122968710);

    public static final int button_material_dark = NPFog.d(2122968705);

    public static final int button_material_light = NPFog.d(2122968704);

    public static final int cardview_dark_background = NPFog.d(2122968715);

    public static final int cardview_light_background = NPFog.d(2122968714);

    /**
     * cardview_shadow_end_color is listed before cardview_shadow_start_color because e sorts
     * before s. The order therefore says nothing about which value is used first.
     */
    public static final int cardview_shadow_end_color = NPFog.d(2122968821);

    public static final int cardview_shadow_start_color = NPFog.d(2122968820);

    public static final int checkbox_themeable_attribute_color = NPFog.d(2122968823);

    /**
     * design_bottom_ precedes design_box_ because the third letters t and x decide after the
     * shared "bo".
     */
    public static final int design_bottom_navigation_shadow_color = NPFog.d(2122968608);

    public static final int design_box_stroke_color = NPFog.d(2122968611);

    /**
     * The design_dark_default_color_ block comes before design_default_color_ because "da" sorts
     * before "de". The two blocks share suffixes, but each entry has its own literal and call, so
     * nothing here ties a dark entry to the matching non-dark one.
     */
    public static final int design_dark_default_color_background = NPFog.d(2122968610);

    public static final int design_dark_default_color_error = NPFog.d(2122968621);

    public static final int design_dark_default_color_on_background = NPFog.d(2122968620);

    public static final int design_dark_default_color_on_error = NPFog.d(2122968623);

    public static final int design_dark_default_color_on_primary = NPFog.d(2122968622);

    public static final int design_dark_default_color_on_secondary = NPFog.d(2122968617);

    public static final int design_dark_default_color_on_surface = NPFog.d(2122968616);

    public static final int design_dark_default_color_primary = NPFog.d(2122968619);

    public static final int design_dark_default_color_primary_dark = NPFog.d(2122968618);

    public static final int design_dark_default_color_primary_variant = NPFog.d(2122968597);

    public static final int design_dark_default_color_secondary = NPFog.d(2122968596);

    public static final int design_dark_default_color_secondary_variant = NPFog.d(2122968599);

    public static final int design_dark_default_color_surface = NPFog.d(2122968598);

    public static final int design_default_color_background = NPFog.d(2122968593);

    public static final int design_default_color_error = NPFog.d(2122968592);

    public static final int design_default_color_on_background = NPFog.d(2122968595);

    public static final int design_default_color_on_error = NPFog.d(2122968594);

    public static final int design_default_color_on_primary = NPFog.d(2122968605);

    public static final int design_default_color_on_secondary = NPFog.d(2122968604);

    public static final int design_default_color_on_surface = NPFog.d(2122968607);

    public static final int design_default_color_primary = NPFog.d(2122968606);

    public static final int design_default_color_primary_dark = NPFog.d(2122968601);

    public static final int design_default_color_primary_variant = NPFog.d(2122968600);

    public static final int design_default_color_secondary = NPFog.d(2122968603);

    public static final int design_default_color_secondary_variant = NPFog.d(2122968602);

    public static final int design_default_color_surface = NPFog.d(2122968581);

    public static final int design_error = NPFog.d(2122968580);

    /**
     * The design_fab_shadow_ entries run end, mid, start, and the stroke entries put end before
     * top. Within each position, inner comes before outer, all by character comparison.
     */
    public static final int design_fab_shadow_end_color = NPFog.d(2122968583);

    public static final int design_fab_shadow_mid_color = NPFog.d(2122968582);

    public static final int design_fab_shadow_start_color = NPFog.d(2122968577);

    public static final int design_fab_stroke_end_inner_color = NPFog.d(2122968576);

    public static final int design_fab_stroke_end_outer_color = NPFog.d(2122968579);

    public static final int design_fab_stroke_top_inner_color = NPFog.d(2122968578);

    public static final int design_fab_stroke_top_outer_color = NPFog.d(2122968589);

    public static final int design_icon_tint = NPFog.d(2122968588);

    public static final int design_snackbar_background_color = NPFog.d(2122968591);

    public static final int dim_foreground_disabled_material_dark = NPFog.d(2122968590);

    public static final int dim_foreground_disabled_material_light = NPFog.d(2122968585);

    public static final int dim_foreground_material_dark = NPFog.d(2122968584);

    public static final int dim_foreground_material_light = NPFog.d(2122968587);

    public static final int error_color_material_dark = NPFog.d(2122968692);

    public static final int error_color_material_light = NPFog.d(2122968695);

    public static final int foreground_material_dark = NPFog.d(2122968689);

    public static final int foreground_material_light = NPFog.d(2122968688);

    public static final int highlighted_text_material_dark = NPFog.d(2122968701);

    public static final int highlighted_text_material_light = NPFog.d(2122968700);

    /**
     * The m3_ names sort after highlighted_ and before material_ because the digit 3 (0x33) is
     * lower than the letter a (0x61). So "m3_…" < "ma…" at the second character.
     */
    public static final int m3_appbar_overlay_color = NPFog.d(2122968672);

    public static final int m3_assist_chip_icon_tint_color = NPFog.d(2122968675);

    public static final int m3_assist_chip_stroke_color = NPFog.d(2122968674);

    public static final int m3_button_background_color_selector = NPFog.d(2122968685);

    public static final int m3_button_foreground_color_selector = NPFog.d(2122968684);

    public static final int m3_button_outline_color_selector = NPFog.d(2122968687);

    public static final int m3_button_ripple_color = NPFog.d(2122968686);

    public static final int m3_button_ripple_color_selector = NPFog.d(2122968681);

    public static final int m3_calendar_item_disabled_text = NPFog.d(2122968680);

    public static final int m3_calendar_item_stroke_color = NPFog.d(2122968683);

    public static final int m3_card_foreground_color = NPFog.d(2122968682);

    public static final int m3_card_ripple_color = NPFog.d(2122968661);

    public static final int m3_card_stroke_color = NPFog.d(2122968660);

    public static final int m3_chip_assist_text_color = NPFog.d(2122968663);

    public static final int m3_chip_background_color = NPFog.d(2122968662);

    public static final int m3_chip_ripple_color = NPFog.d(2122968657);

    public static final int m3_chip_stroke_color = NPFog.d(2122968656);

    public static final int m3_chip_text_color = NPFog.d(2122968659);

    /**
     * m3_dark_default_color_ entries come first, then m3_default_, then the m3_dynamic_ entries,
     * following "da" < "de" < "dy".
     */
    public static final int m3_dark_default_color_primary_text = NPFog.d(2122968658);

    public static final int m3_dark_default_color_secondary_text = NPFog.d(2122968669);

    public static final int m3_dark_highlighted_text = NPFog.d(2122968668);

    public static final int m3_dark_hint_foreground = NPFog.d(2122968671);

    public static final int m3_dark_primary_text_disable_only = NPFog.d(2122968670);

    public static final int m3_default_color_primary_text = NPFog.d(2122968665);

    public static final int m3_default_color_secondary_text = NPFog.d(2122968664);

    public static final int m3_dynamic_dark_default_color_primary_text = NPFog.d(2122968667);

    public static final int m3_dynamic_dark_default_color_secondary_text = NPFog.d(2122968666);

    public static final int m3_dynamic_dark_highlighted_text = NPFog.d(2122968645);

    public static final int m3_dynamic_dark_hint_foreground = NPFog.d(2122968644);

    public static final int m3_dynamic_dark_primary_text_disable_only = NPFog.d(2122968647);

    public static final int m3_dynamic_default_color_primary_text = NPFog.d(2122968646);

    public static final int m3_dynamic_default_color_secondary_text = NPFog.d(2122968641);

    public static final int m3_dynamic_highlighted_text = NPFog.d(2122968640);

    public static final int m3_dynamic_hint_foreground = NPFog.d(2122968643);

    public static final int m3_dynamic_primary_text_disable_only = NPFog.d(2122968642);

    public static final int m3_elevated_chip_background_color = NPFog.d(2122968653);

    public static final int m3_highlighted_text = NPFog.d(2122968652);

    public static final int m3_hint_foreground = NPFog.d(2122968655);

    public static final int m3_navigation_bar_item_with_indicator_icon_tint = NPFog.d(2122968654);

    public static final int m3_navigation_bar_item_with_indicator_label_tint = NPFog.d(2122968649);

    public static final int m3_navigation_bar_ripple_color_selector = NPFog.d(2122968648);

    public static final int m3_navigation_item_background_color = NPFog.d(2122968651);

    public static final int m3_navigation_item_icon_tint = NPFog.d(2122968650);

    public static final int m3_navigation_item_ripple_color = NPFog.d(2122969013);

    public static final int m3_navigation_item_text_color = NPFog.d(2122969012);

    public static final int m3_popupmenu_overlay_color = NPFog.d(2122969015);

    public static final int m3_primary_text_disable_only = NPFog.d(2122969014);

    public static final int m3_radiobutton_ripple_tint = NPFog.d(2122969009);

    /**
     * m3_ref_palette_black precedes every m3_ref_palette_dynamic_ entry because b < d.
     * m3_ref_palette_white closes the family because w follows each other first letter used here:
     * d, e, n, p, s and t.
     */
    public static final int m3_ref_palette_black = NPFog.d(2122969008);

    /**
     * Tone suffixes sort as text, not as numbers: 0, 10, 100, 20, …, 90, 95, 99. Comparing
     * "neutral100" with "neutral20", the first differing characters are 1 and 2, so 100 lands
     * before 20. A new tone has to be placed by this character rule.
     */
    public static final int m3_ref_palette_dynamic_neutral0 = NPFog.d(2122969011);

    public static final int m3_ref_palette_dynamic_neutral10 = NPFog.d(2122969010);

    public static final int m3_ref_palette_dynamic_neutral100 = NPFog.d(2122969021);

    public static final int m3_ref_palette_dynamic_neutral20 = NPFog.d(2122969020);

    public static final int m3_ref_palette_dynamic_neutral30 = NPFog.d(2122969023);

    public static final int m3_ref_palette_dynamic_neutral40 = NPFog.d(2122969022);

    public static final int m3_ref_palette_dynamic_neutral50 = NPFog.d(2122969017);

    public static final int m3_ref_palette_dynamic_neutral60 = NPFog.d(2122969016);

    public static final int m3_ref_palette_dynamic_neutral70 = NPFog.d(2122969019);

    public static final int m3_ref_palette_dynamic_neutral80 = NPFog.d(2122969018);

    public static final int m3_ref_palette_dynamic_neutral90 = NPFog.d(2122968997);

    public static final int m3_ref_palette_dynamic_neutral95 = NPFog.d(2122968996);

    public static final int m3_ref_palette_dynamic_neutral99 = NPFog.d(2122968999);

    /**
     * neutral99 comes just before neutral_variant0 because the digit 9 (0x39) is below the
     * underscore (0x5F). Every digit-suffixed tone of a family therefore precedes that family's
     * _variant series.
     */
    public static final int m3_ref_palette_dynamic_neutral_variant0 = NPFog.d(2122968998);

    public static final int m3_ref_palette_dynamic_neutral_variant10 = NPFog.d(2122968993);

    public static final int m3_ref_palette_dynamic_neutral_variant100 = NPFog.d(2122968992);

    public static final int m3_ref_palette_dynamic_neutral_variant20 = NPFog.d(2122968995);

    public static final int m3_ref_palette_dynamic_neutral_variant30 = NPFog.d(2122968994);

    public static final int m3_ref_palette_dynamic_neutral_variant40 = NPFog.d(2122969005);

    public static final int m3_ref_palette_dynamic_neutral_variant50 = NPFog.d(2122969004);

    public static final int m3_ref_palette_dynamic_neutral_variant60 = NPFog.d(2122969007);

    public static final int m3_ref_palette_dynamic_neutral_variant70 = NPFog.d(2122969006);

    public static final int m3_ref_palette_dynamic_neutral_variant80 = NPFog.d(2122969001);

    public static final int m3_ref_palette_dynamic_neutral_variant90 = NPFog.d(2122969000);

    public static final int m3_ref_palette_dynamic_neutral_variant95 = NPFog.d(2122969003);

    public static final int m3_ref_palette_dynamic_neutral_variant99 = NPFog.d(2122969002);

    /**
     * Each palette family in this table lists the same thirteen suffixes: 0, 10, 100, 20, 30, 40,
     * 50, 60, 70, 80, 90, 95 and 99. Lining up families by suffix is a quick way to see a gap
     * after an edit.
     */
    public static final int m3_ref_palette_dynamic_primary0 = NPFog.d(2122968981);

    public static final int m3_ref_palette_dynamic_primary10 = NPFog.d(2122968980);

    public static final int m3_ref_palette_dynamic_primary100 = NPFog.d(2122968983);

    public static final int m3_ref_palette_dynamic_primary20 = NPFog.d(2122968982);

    public static final int m3_ref_palette_dynamic_primary30 = NPFog.d(2122968977);

    public static final int m3_ref_palette_dynamic_primary40 = NPFog.d(2122968976);

    public static final int m3_ref_palette_dynamic_primary50 = NPFog.d(2122968979);

    public static final int m3_ref_palette_dynamic_primary60 = NPFog.d(2122968978);

    public static final int m3_ref_palette_dynamic_primary70 = NPFog.d(2122968989);

    public static final int m3_ref_palette_dynamic_primary80 = NPFog.d(2122968988);

    public static final int m3_ref_palette_dynamic_primary90 = NPFog.d(2122968991);

    public static final int m3_ref_palette_dynamic_primary95 = NPFog.d(2122968990);

    public static final int m3_ref_palette_dynamic_primary99 = NPFog.d(2122968985);

    public static final int m3_ref_palette_dynamic_secondary0 = NPFog.d(2122968984);

    public static final int m3_ref_palette_dynamic_secondary10 = NPFog.d(2122968987);

    public static final int m3_ref_palette_dynamic_secondary100 = NPFog.d(2122968986);

    public static final int m3_ref_palette_dynamic_secondary20 = NPFog.d(2122968965);

    public static final int m3_ref_palette_dynamic_secondary30 = NPFog.d(2122968964);

    public static final int m3_ref_palette_dynamic_secondary40 = NPFog.d(2122968967);

    public static final int m3_ref_palette_dynamic_secondary50 = NPFog.d(2122968966);

    public static final int m3_ref_palette_dynamic_secondary60 = NPFog.d(2122968961);

    public static final int m3_ref_palette_dynamic_secondary70 = NPFog.d(2122968960);

    public static final int m3_ref_palette_dynamic_secondary80 = NPFog.d(2122968963);

    public static final int m3_ref_palette_dynamic_secondary90 = NPFog.d(2122968962);

    public static final int m3_ref_palette_dynamic_secondary95 = NPFog.d(2122968973);

    public static final int m3_ref_palette_dynamic_secondary99 = NPFog.d(2122968972);

    public static final int m3_ref_palette_dynamic_tertiary0 = NPFog.d(2122968975);

    public static final int m3_ref_palette_dynamic_tertiary10 = NPFog.d(2122968974);

    public static final int m3_ref_palette_dynamic_tertiary100 = NPFog.d(2122968969);

    public static final int m3_ref_palette_dynamic_tertiary20 = NPFog.d(2122968968);

    public static final int m3_ref_palette_dynamic_tertiary30 = NPFog.d(2122968971);

    public static final int m3_ref_palette_dynamic_tertiary40 = NPFog.d(2122968970);

    public static final int m3_ref_palette_dynamic_tertiary50 = NPFog.d(2122969077);

    public static final int m3_ref_palette_dynamic_tertiary60 = NPFog.d(2122969076);

    public static final int m3_ref_palette_dynamic_tertiary70 = NPFog.d(2122969079);

    public static final int m3_ref_palette_dynamic_tertiary80 = NPFog.d(2122969078);

    public static final int m3_ref_palette_dynamic_tertiary90 = NPFog.d(2122969073);

    public static final int m3_ref_palette_dynamic_tertiary95 = NPFog.d(2122969072);

    public static final int m3_ref_palette_dynamic_tertiary99 = NPFog.d(2122969075);

    /**
     * The non-dynamic m3_ref_palette_ set has an error family with the full tone list, while the
     * m3_ref_palette_dynamic_ set above has none. A reference to m3_ref_palette_dynamic_error0
     * would not compile.
     */
    public static final int m3_ref_palette_error0 = NPFog.d(2122969074);

    public static final int m3_ref_palette_error10 = NPFog.d(2122969085);

    public static final int m3_ref_palette_error100 = NPFog.d(2122969084);

    public static final int m3_ref_palette_error20 = NPFog.d(2122969087);

    public static final int m3_ref_palette_error30 = NPFog.d(2122969086);

    public static final int m3_ref_palette_error40 = NPFog.d(2122969081);

    public static final int m3_ref_palette_error50 = NPFog.d(2122969080);

    public static final int m3_ref_palette_error60 = NPFog.d(2122969083);

    public static final int m3_ref_palette_error70 = NPFog.d(2122969082);

    public static final int m3_ref_palette_error80 = NPFog.d(2122969061);

    public static final int m3_ref_palette_error90 = NPFog.d(2122969060);

    public static final int m3_ref_palette_error95 = NPFog.d(2122969063);

    public static final int m3_ref_palette_error99 = NPFog.d(2122969062);

    public static final int m3_ref_palette_neutral0 = NPFog.d(2122969057);

    public static final int m3_ref_palette_neutral10 = NPFog.d(2122969056);

    public static final int m3_ref_palette_neutral100 = NPFog.d(2122969059);

    public static final int m3_ref_palette_neutral20 = NPFog.d(2122969058);

    public static final int m3_ref_palette_neutral30 = NPFog.d(2122969069);

    public static final int m3_ref_palette_neutral40 = NPFog.d(2122969068);

    public static final int m3_ref_palette_neutral50 = NPFog.d(2122969071);

    public static final int m3_ref_palette_neutral60 = NPFog.d(2122969070);

    public static final int m3_ref_palette_neutral70 = NPFog.d(2122969065);

    public static final int m3_ref_palette_neutral80 = NPFog.d(2122969064);

    public static final int m3_ref_palette_neutral90 = NPFog.d(2122969067);

    public static final int m3_ref_palette_neutral95 = NPFog.d(2122969066);

    public static final int m3_ref_palette_neutral99 = NPFog.d(2122969045);

    public static final int m3_ref_palette_neutral_variant0 = NPFog.d(2122969044);

    public static final int m3_ref_palette_neutral_variant10 = NPFog.d(2122969047);

    public static final int m3_ref_palette_neutral_variant100 = NPFog.d(2122969046);

    public static final int m3_ref_palette_neutral_variant20 = NPFog.d(2122969041);

    public static final int m3_ref_palette_neutral_variant30 = NPFog.d(2122969040);

    public static final int m3_ref_palette_neutral_variant40 = NPFog.d(2122969043);

    public static final int m3_ref_palette_neutral_variant50 = NPFog.d(2122969042);

    public static final int m3_ref_palette_neutral_variant60 = NPFog.d(2122969053);

    public static final int m3_ref_palette_neutral_variant70 = NPFog.d(2122969052);

    public static final int m3_ref_palette_neutral_variant80 = NPFog.d(2122969055);

    public static final int m3_ref_palette_neutral_variant90 = NPFog.d(2122969054);

    public static final int m3_ref_palette_neutral_variant95 = NPFog.d(2122969049);

    public static final int m3_ref_palette_neutral_variant99 = NPFog.d(2122969048);

    public static final int m3_ref_palette_primary0 = NPFog.d(2122969051);

    public static final int m3_ref_palette_primary10 = NPFog.d(2122969050);

    public static final int m3_ref_palette_primary100 = NPFog.d(2122969029);

    public static final int m3_ref_palette_primary20 = NPFog.d(2122969028);

    public static final int m3_ref_palette_primary30 = NPFog.d(2122969031);

    public static final int m3_ref_palette_primary40 = NPFog.d(2122969030);

    public static final int m3_ref_palette_primary50 = NPFog.d(2122969025);

    public static final int m3_ref_palette_primary60 = NPFog.d(2122969024);

    public static final int m3_ref_palette_primary70 = NPFog.d(2122969027);

    public static final int m3_ref_palette_primary80 = NPFog.d(2122969026);

    public static final int m3_ref_palette_primary90 = NPFog.d(2122969037);

    public static final int m3_ref_palette_primary95 = NPFog.d(2122969036);

    public static final int m3_ref_palette_primary99 = NPFog.d(2122969039);

    public static final int m3_ref_palette_secondary0 = NPFog.d(2122969038);

    public static final int m3_ref_palette_secondary10 = NPFog.d(2122969033);

    public static final int m3_ref_palette_secondary100 = NPFog.d(2122969032);

    public static final int m3_ref_palette_secondary20 = NPFog.d(2122969035);

    public static final int m3_ref_palette_secondary30 = NPFog.d(2122969034);

    public static final int m3_ref_palette_secondary40 = NPFog.d(2122968885);

    public static final int m3_ref_palette_secondary50 = NPFog.d(2122968884);

    public static final int m3_ref_palette_secondary60 = NPFog.d(2122968887);

    public static final int m3_ref_palette_secondary70 = NPFog.d(2122968886);

    public static final int m3_ref_palette_secondary80 = NPFog.d(2122968881);

    public static final int m3_ref_palette_secondary90 = NPFog.d(2122968880);

    public static final int m3_ref_palette_secondary95 = NPFog.d(2122968883);

    public static final int m3_ref_palette_secondary99 = NPFog.d(2122968882);

    public static final int m3_ref_palette_tertiary0 = NPFog.d(2122968893);

    public static final int m3_ref_palette_tertiary10 = NPFog.d(2122968892);

    public static final int m3_ref_palette_tertiary100 = NPFog.d(2122968895);

    public static final int m3_ref_palette_tertiary20 = NPFog.d(2122968894);

    public static final int m3_ref_palette_tertiary30 = NPFog.d(2122968889);

    public static final int m3_ref_palette_tertiary40 = NPFog.d(2122968888);

    public static final int m3_ref_palette_tertiary50 = NPFog.d(2122968891);

    public static final int m3_ref_palette_tertiary60 = NPFog.d(2122968890);

    public static final int m3_ref_palette_tertiary70 = NPFog.d(2122968869);

    public static final int m3_ref_palette_tertiary80 = NPFog.d(2122968868);

    public static final int m3_ref_palette_tertiary90 = NPFog.d(2122968871);

    public static final int m3_ref_palette_tertiary95 = NPFog.d(2122968870);

    public static final int m3_ref_palette_tertiary99 = NPFog.d(2122968865);

    public static final int m3_ref_palette_white = NPFog.d(2122968864);

    /**
     * m3_selection_control_ entries follow the m3_ref_palette_ block because "se" sorts after
     * "re". The m3_slider_ and m3_switch_ entries then follow on l and w.
     */
    public static final int m3_selection_control_button_tint = NPFog.d(2122968867);

    public static final int m3_selection_control_ripple_color_selector = NPFog.d(2122968866);

    public static final int m3_slider_active_track_color = NPFog.d(2122968877);

    public static final int m3_slider_halo_color = NPFog.d(2122968876);

    public static final int m3_slider_inactive_track_color = NPFog.d(2122968879);

    public static final int m3_slider_thumb_color = NPFog.d(2122968878);

    public static final int m3_switch_thumb_tint = NPFog.d(2122968873);

    public static final int m3_switch_track_tint = NPFog.d(2122968872);

    /**
     * The m3_sys_color_ entries appear in four blocks: dark, dynamic_dark, dynamic_light, light.
     * That order follows "da" < "dy" and "dynamic" < "light". Inside a block, error comes before
     * error_container because the prefix sorts first.
     */
    public static final int m3_sys_color_dark_background = NPFog.d(2122968875);

    public static final int m3_sys_color_dark_error = NPFog.d(2122968874);

    public static final int m3_sys_color_dark_error_container = NPFog.d(2122968853);

    public static final int m3_sys_color_dark_inverse_on_surface = NPFog.d(2122968852);

    public static final int m3_sys_color_dark_inverse_primary = NPFog.d(2122968855);

    public static final int m3_sys_color_dark_inverse_surface = NPFog.d(2122968854);

    public static final int m3_sys_color_dark_on_background = NPFog.d(2122968849);

    public static final int m3_sys_color_dark_on_error = NPFog.d(2122968848);

    public static final int m3_sys_color_dark_on_error_container = NPFog.d(2122968851);

    public static final int m3_sys_color_dark_on_primary = NPFog.d(2122968850);

    public static final int m3_sys_color_dark_on_primary_container = NPFog.d(2122968861);

    public static final int m3_sys_color_dark_on_secondary = NPFog.d(2122968860);

    public static final int m3_sys_color_dark_on_secondary_container = NPFog.d(2122968863);

    public static final int m3_sys_color_dark_on_surface = NPFog.d(2122968862);

    public static final int m3_sys_color_dark_on_surface_variant = NPFog.d(2122968857);

    public static final int m3_sys_color_dark_on_tertiary = NPFog.d(2122968856);

    public static final int m3_sys_color_dark_on_tertiary_container = NPFog.d(2122968859);

    public static final int m3_sys_color_dark_outline = NPFog.d(2122968858);

    public static final int m3_sys_color_dark_primary = NPFog.d(2122968837);

    public static final int m3_sys_color_dark_primary_container = NPFog.d(2122968836);

    public static final int m3_sys_color_dark_secondary = NPFog.d(2122968839);

    public static final int m3_sys_color_dark_secondary_container = NPFog.d(2122968838);

    public static final int m3_sys_color_dark_surface = NPFog.d(2122968833);

    public static final int m3_sys_color_dark_surface_variant = NPFog.d(2122968832);

    public static final int m3_sys_color_dark_tertiary = NPFog.d(2122968835);

    public static final int m3_sys_color_dark_tertiary_container = NPFog.d(2122968834);

    /**
     * The m3_sys_color_dynamic_dark_ block has no error, error_container, on_error or
     * on_error_container names, unlike m3_sys_color_dark_. Code asking for a dynamic error entry
     * has no field to read.
     */
    public static final int m3_sys_color_dynamic_dark_background = NPFog.d(2122968845);

    public static final int m3_sys_color_dynamic_dark_inverse_on_surface = NPFog.d(2122968844);

    public static final int m3_sys_color_dynamic_dark_inverse_primary = NPFog.d(2122968847);

    public static final int m3_sys_color_dynamic_dark_inverse_surface = NPFog.d(2122968846);

    public static final int m3_sys_color_dynamic_dark_on_background = NPFog.d(2122968841);

    public static final int m3_sys_color_dynamic_dark_on_primary = NPFog.d(2122968840);

    public static final int m3_sys_color_dynamic_dark_on_primary_container = NPFog.d(2122968843);

    public static final int m3_sys_color_dynamic_dark_on_secondary = NPFog.d(2122968842);

    public static final int m3_sys_color_dynamic_dark_on_secondary_container = NPFog.d(2122968949);

    public static final int m3_sys_color_dynamic_dark_on_surface = NPFog.d(2122968948);

    public static final int m3_sys_color_dynamic_dark_on_surface_variant = NPFog.d(2122968951);

    public static final int m3_sys_color_dynamic_dark_on_tertiary = NPFog.d(2122968950);

    public static final int m3_sys_color_dynamic_dark_on_tertiary_container = NPFog.d(2122968945);

    public static final int m3_sys_color_dynamic_dark_outline = NPFog.d(2122968944);

    public static final int m3_sys_color_dynamic_dark_primary = NPFog.d(2122968947);

    public static final int m3_sys_color_dynamic_dark_primary_container = NPFog.d(2122968946);

    public static final int m3_sys_color_dynamic_dark_secondary = NPFog.d(2122968957);

    public static final int m3_sys_color_dynamic_dark_secondary_container = NPFog.d(2122968956);

    public static final int m3_sys_color_dynamic_dark_surface = NPFog.d(2122968959);

    public static final int m3_sys_color_dynamic_dark_surface_variant = NPFog.d(2122968958);

    public static final int m3_sys_color_dynamic_dark_tertiary = NPFog.d(2122968953);

    public static final int m3_sys_color_dynamic_dark_tertiary_container = NPFog.d(2122968952);

    /**
     * m3_sys_color_dynamic_light_ repeats exactly the suffixes of the dynamic_dark block, in the
     * same order, since the suffixes sort identically after the differing prefix.
     */
    public static final int m3_sys_color_dynamic_light_background = NPFog.d(2122968955);

    public static final int m3_sys_color_dynamic_light_inverse_on_surface = NPFog.d(2122968954);

    public static final int m3_sys_color_dynamic_light_inverse_primary = NPFog.d(2122968933);

    public static final int m3_sys_color_dynamic_light_inverse_surface = NPFog.d(2122968932);

    public static final int m3_sys_color_dynamic_light_on_background = NPFog.d(2122968935);

    public static final int m3_sys_color_dynamic_light_on_primary = NPFog.d(2122968934);

    public static final int m3_sys_color_dynamic_light_on_primary_container = NPFog.d(2122968929);

    public static final int m3_sys_color_dynamic_light_on_secondary = NPFog.d(2122968928);

    public static final int m3_sys_color_dynamic_light_on_secondary_container = NPFog.d(2122968931);

    public static final int m3_sys_color_dynamic_light_on_surface = NPFog.d(2122968930);

    public static final int m3_sys_color_dynamic_light_on_surface_variant = NPFog.d(2122968941);

    public static final int m3_sys_color_dynamic_light_on_tertiary = NPFog.d(2122968940);

    public static final int m3_sys_color_dynamic_light_on_tertiary_container = NPFog.d(2122968943);

    public static final int m3_sys_color_dynamic_light_outline = NPFog.d(2122968942);

    public static final int m3_sys_color_dynamic_light_primary = NPFog.d(2122968937);

    public static final int m3_sys_color_dynamic_light_primary_container = NPFog.d(2122968936);

    public static final int m3_sys_color_dynamic_light_secondary = NPFog.d(2122968939);

    public static final int m3_sys_color_dynamic_light_secondary_container = NPFog.d(2122968938);

    public static final int m3_sys_color_dynamic_light_surface = NPFog.d(2122968917);

    public static final int m3_sys_color_dynamic_light_surface_variant = NPFog.d(2122968916);

    public static final int m3_sys_color_dynamic_light_tertiary = NPFog.d(2122968919);

    public static final int m3_sys_color_dynamic_light_tertiary_container = NPFog.d(2122968918);

    /**
     * m3_sys_color_light_ mirrors the suffix list of m3_sys_color_dark_, including the four
     * error-related names that the dynamic blocks lack.
     */
    public static final int m3_sys_color_light_background = NPFog.d(2122968913);

    public static final int m3_sys_color_light_error = NPFog.d(2122968912);

    public static final int m3_sys_color_light_error_container = NPFog.d(2122968915);

    public static final int m3_sys_color_light_inverse_on_surface = NPFog.d(2122968914);

    public static final int m3_sys_color_light_inverse_primary = NPFog.d(2122968925);

    public static final int m3_sys_color_light_inverse_surface = NPFog.d(2122968924);

    public static final int m3_sys_color_light_on_background = NPFog.d(2122968927);

    public static final int m3_sys_color_light_on_error = NPFog.d(2122968926);

    public static final int m3_sys_color_light_on_error_container = NPFog.d(2122968921);

    public static final int m3_sys_color_light_on_primary = NPFog.d(2122968920);

    public static final int m3_sys_color_light_on_primary_container = NPFog.d(2122968923);

    public static final int m3_sys_color_light_on_secondary = NPFog.d(2122968922);

    public static final int m3_sys_color_light_on_secondary_container = NPFog.d(2122968901);

    public static final int m3_sys_color_light_on_surface = NPFog.d(2122968900);

    public static final int m3_sys_color_light_on_surface_variant = NPFog.d(2122968903);

    public static final int m3_sys_color_light_on_tertiary = NPFog.d(2122968902);

    public static final int m3_sys_color_light_on_tertiary_container = NPFog.d(2122968897);

    public static final int m3_sys_color_light_outline = NPFog.d(2122968896);

    public static final int m3_sys_color_light_primary = NPFog.d(2122968899);

    public static final int m3_sys_color_light_primary_container = NPFog.d(2122968898);

    public static final int m3_sys_color_light_secondary = NPFog.d(2122968909);

    public static final int m3_sys_color_light_secondary_container = NPFog.d(2122968908);

    public static final int m3_sys_color_light_surface = NPFog.d(2122968911);

    public static final int m3_sys_color_light_surface_variant = NPFog.d(2122968910);

    public static final int m3_sys_color_light_tertiary = NPFog.d(2122968905);

    public static final int m3_sys_color_light_tertiary_container = NPFog.d(2122968904);

    public static final int m3_tabs_icon_color = NPFog.d(2122968907);

    public static final int m3_tabs_ripple_color = NPFog.d(2122968906);

    /**
     * m3_text_button_ entries precede m3_textfield_ because the underscore (0x5F) sorts below f
     * (0x66) at the first position where "text_" and "textf" differ.
     */
    public static final int m3_text_button_background_color_selector = NPFog.d(2122968245);

    public static final int m3_text_button_foreground_color_selector = NPFog.d(2122968244);

    public static final int m3_text_button_ripple_color_selector = NPFog.d(2122968247);

    public static final int m3_textfield_filled_background_color = NPFog.d(2122968246);

    public static final int m3_textfield_indicator_text_color = NPFog.d(2122968241);

    public static final int m3_textfield_input_text_color = NPFog.d(2122968240);

    public static final int m3_textfield_label_color = NPFog.d(2122968243);

    public static final int m3_textfield_stroke_color = NPFog.d(2122968242);

    /**
     * m3_timepicker_ follows m3_textfield_ on "ti" > "te". Its secondary_text_button entries come
     * after display_ because s > d.
     */
    public static final int m3_timepicker_button_background_color = NPFog.d(2122968253);

    public static final int m3_timepicker_button_ripple_color = NPFog.d(2122968252);

    public static final int m3_timepicker_button_text_color = NPFog.d(2122968255);

    public static final int m3_timepicker_clock_text_color = NPFog.d(2122968254);

    public static final int m3_timepicker_display_background_color = NPFog.d(2122968249);

    public static final int m3_timepicker_display_ripple_color = NPFog.d(2122968248);

    public static final int m3_timepicker_display_stroke_color = NPFog.d(2122968251);

    public static final int m3_timepicker_display_text_color = NPFog.d(2122968250);

    public static final int m3_timepicker_secondary_text_button_ripple_color = NPFog.d(2122968229);

    public static final int m3_timepicker_secondary_text_button_text_color = NPFog.d(2122968228);

    public static final int m3_tonal_button_ripple_color_selector = NPFog.d(2122968231);

    /**
     * material_ entries sit before mtrl_ because a < t at the second character.
     * material_blue_grey_800, 900 and 950 happen to rise both as text and as numbers.
     */
    public static final int material_blue_grey_800 = NPFog.d(2122968239);

    public static final int material_blue_grey_900 = NPFog.d(2122968238);

    public static final int material_blue_grey_950 = NPFog.d(2122968233);

    public static final int material_cursor_color = NPFog.d(2122968232);

    public static final int material_deep_teal_200 = NPFog.d(2122968235);

    public static final int material_deep_teal_500 = NPFog.d(2122968234);

    public static final int material_divider_color = NPFog.d(2122968213);

    /**
     * The material_dynamic_ families follow the same text ordering of tones as the m3_ref_palette_
     * families. For example, material_dynamic_neutral100 is placed between neutral10 and
     * neutral20.
     */
    public static final int material_dynamic_neutral0 = NPFog.d(2122968212);

    public static final int material_dynamic_neutral10 = NPFog.d(2122968215);

    public static final int material_dynamic_neutral100 = NPFog.d(2122968214);

    public static final int material_dynamic_neutral20 = NPFog.d(2122968209);

    public static final int material_dynamic_neutral30 = NPFog.d(2122968208);

    public static final int material_dynamic_neutral40 = NPFog.d(2122968211);

    public static final int material_dynamic_neutral50 = NPFog.d(2122968210);

    public static final int material_dynamic_neutral60 = NPFog.d(2122968221);

    public static final int material_dynamic_neutral70 = NPFog.d(2122968220);

    public static final int material_dynamic_neutral80 = NPFog.d(2122968223);

    public static final int material_dynamic_neutral90 = NPFog.d(2122968222);

    public static final int material_dynamic_neutral95 = NPFog.d(2122968217);

    public static final int material_dynamic_neutral99 = NPFog.d(2122968216);

    public static final int material_dynamic_neutral_variant0 = NPFog.d(2122968219);

    public static final int material_dynamic_neutral_variant10 = NPFog.d(2122968218);

    public static final int material_dynamic_neutral_variant100 = NPFog.d(2122968197);

    public static final int material_dynamic_neutral_variant20 = NPFog.d(2122968196);

    public static final int material_dynamic_neutral_variant30 = NPFog.d(2122968199);

    public static final int material_dynamic_neutral_variant40 = NPFog.d(2122968198);

    public static final int material_dynamic_neutral_variant50 = NPFog.d(2122968193);

    public static final int material_dynamic_neutral_variant60 = NPFog.d(2122968192);

    public static final int material_dynamic_neutral_variant70 = NPFog.d(2122968195);

    public static final int material_dynamic_neutral_variant80 = NPFog.d(2122968194);

    public static final int material_dynamic_neutral_variant90 = NPFog.d(2122968205);

    public static final int material_dynamic_neutral_variant95 = NPFog.d(2122968204);

    public static final int material_dynamic_neutral_variant99 = NPFog.d(2122968207);

    public static final int material_dynamic_primary0 = NPFog.d(2122968206);

    public static final int material_dynamic_primary10 = NPFog.d(2122968201);

    public static final int material_dynamic_primary100 = NPFog.d(2122968200);

    public static final int material_dynamic_primary20 = NPFog.d(2122968203);

    public static final int material_dynamic_primary30 = NPFog.d(2122968202);

    public static final int material_dynamic_primary40 = NPFog.d(2122968309);

    public static final int material_dynamic_primary50 = NPFog.d(2122968308);

    public static final int material_dynamic_primary60 = NPFog.d(2122968311);

    public static final int material_dynamic_primary70 = NPFog.d(2122968310);

    public static final int material_dynamic_primary80 = NPFog.d(2122968305);

    public static final int material_dynamic_primary90 = NPFog.d(2122968304);

    public static final int material_dynamic_primary95 = NPFog.d(2122968307);

    public static final int material_dynamic_primary99 = NPFog.d(2122968306);

    public static final int material_dynamic_secondary0 = NPFog.d(2122968317);

    public static final int material_dynamic_secondary10 = NPFog.d(2122968316);

    public static final int material_dynamic_secondary100 = NPFog.d(2122968319);

    public static final int material_dynamic_secondary20 = NPFog.d(2122968318);

    public static final int material_dynamic_secondary30 = NPFog.d(2122968313);

    public static final int material_dynamic_secondary40 = NPFog.d(2122968312);

    public static final int material_dynamic_secondary50 = NPFog.d(2122968315);

    public static final int material_dynamic_secondary60 = NPFog.d(2122968314);

    public static final int material_dynamic_secondary70 = NPFog.d(2122968293);

    public static final int material_dynamic_secondary80 = NPFog.d(2122968292);

    public static final int material_dynamic_secondary90 = NPFog.d(2122968295);

    public static final int material_dynamic_secondary95 = NPFog.d(2122968294);

    public static final int material_dynamic_secondary99 = NPFog.d(2122968289);

    public static final int material_dynamic_tertiary0 = NPFog.d(2122968288);

    public static final int material_dynamic_tertiary10 = NPFog.d(2122968291);

    public static final int material_dynamic_tertiary100 = NPFog.d(2122968290);

    public static final int material_dynamic_tertiary20 = NPFog.d(2122968301);

    public static final int material_dynamic_tertiary30 = NPFog.d(2122968300);

    public static final int material_dynamic_tertiary40 = NPFog.d(2122968303);

    public static final int material_dynamic_tertiary50 = NPFog.d(2122968302);

    public static final int material_dynamic_tertiary60 = NPFog.d(2122968297);

    public static final int material_dynamic_tertiary70 = NPFog.d(2122968296);

    public static final int material_dynamic_tertiary80 = NPFog.d(2122968299);

    public static final int material_dynamic_tertiary90 = NPFog.d(2122968298);

    public static final int material_dynamic_tertiary95 = NPFog.d(2122968277);

    public static final int material_dynamic_tertiary99 = NPFog.d(2122968276);

    /**
     * material_grey_50 sits after material_grey_300 and before material_grey_600 because 5 sorts
     * after 3 and before 6 at the first digit, even though 50 is numerically the smallest.
     */
    public static final int material_grey_100 = NPFog.d(2122968279);

    public static final int material_grey_300 = NPFog.d(2122968278);

    public static final int material_grey_50 = NPFog.d(2122968273);

    public static final int material_grey_600 = NPFog.d(2122968272);

    public static final int material_grey_800 = NPFog.d(2122968275);

    public static final int material_grey_850 = NPFog.d(2122968274);

    public static final int material_grey_900 = NPFog.d(2122968285);

    /**
     * material_harmonized_color_ runs error, error_container, on_error, on_error_container: a
     * prefix name always precedes its extensions, and "e" precedes "o".
     */
    public static final int material_harmonized_color_error = NPFog.d(2122968284);

    public static final int material_harmonized_color_error_container = NPFog.d(2122968287);

    public static final int material_harmonized_color_on_error = NPFog.d(2122968286);

    public static final int material_harmonized_color_on_error_container = NPFog.d(2122968281);

    public static final int material_on_background_disabled = NPFog.d(2122968280);

    /**
     * emphasis_high_type precedes emphasis_medium on h < m. Background, primary and surface then
     * group by the word after "material_on_".
     */
    public static final int material_on_background_emphasis_high_type = NPFog.d(2122968283);

    public static final int material_on_background_emphasis_medium = NPFog.d(2122968282);

    public static final int material_on_primary_disabled = NPFog.d(2122968261);

    public static final int material_on_primary_emphasis_high_type = NPFog.d(2122968260);

    public static final int material_on_primary_emphasis_medium = NPFog.d(2122968263);

    public static final int material_on_surface_disabled = NPFog.d(2122968262);

    public static final int material_on_surface_emphasis_high_type = NPFog.d(2122968257);

    public static final int material_on_surface_emphasis_medium = NPFog.d(2122968256);

    public static final int material_on_surface_stroke = NPFog.d(2122968259);

    /**
     * material_slider_active_tick_marks_color precedes material_slider_active_track_color because
     * "ti" < "tr". The inactive_ pair repeats that order.
     */
    public static final int material_slider_active_tick_marks_color = NPFog.d(2122968258);

    public static final int material_slider_active_track_color = NPFog.d(2122968269);

    public static final int material_slider_halo_color = NPFog.d(2122968268);

    public static final int material_slider_inactive_tick_marks_color = NPFog.d(2122968271);

    public static final int material_slider_inactive_track_color = NPFog.d(2122968270);

    public static final int material_slider_thumb_color = NPFog.d(2122968265);

    public static final int material_timepicker_button_background = NPFog.d(2122968264);

    public static final int material_timepicker_button_stroke = NPFog.d(2122968267);

    public static final int material_timepicker_clock_text_color = NPFog.d(2122968266);

    public static final int material_timepicker_clockface = NPFog.d(2122968117);

    public static final int material_timepicker_modebutton_tint = NPFog.d(2122968116);

    /**
     * mtrl_btn_ entries run bg, ripple, stroke, then the text_ names, then transparent. Within the
     * text names, text_btn precedes text_color on b < c, and "te" < "tr" keeps transparent last.
     */
    public static final int mtrl_btn_bg_color_selector = NPFog.d(2122968124);

    public static final int mtrl_btn_ripple_color = NPFog.d(2122968127);

    public static final int mtrl_btn_stroke_color_selector = NPFog.d(2122968126);

    public static final int mtrl_btn_text_btn_bg_color_selector = NPFog.d(2122968121);

    public static final int mtrl_btn_text_btn_ripple_color = NPFog.d(2122968120);

    public static final int mtrl_btn_text_color_disabled = NPFog.d(2122968123);

    /**
     * mtrl_btn_text_color_disabled precedes mtrl_btn_text_color_selector on d < s, after the
     * shared "mtrl_btn_text_color_" prefix.
     */
    public static final int mtrl_btn_text_color_selector = NPFog.d(2122968122);

    public static final int mtrl_btn_transparent_bg_color = NPFog.d(2122968101);

    public static final int mtrl_calendar_item_stroke_color = NPFog.d(2122968100);

    public static final int mtrl_calendar_selected_range = NPFog.d(2122968103);

    public static final int mtrl_card_view_foreground = NPFog.d(2122968102);

    public static final int mtrl_card_view_ripple = NPFog.d(2122968097);

    public static final int mtrl_chip_background_color = NPFog.d(2122968096);

    public static final int mtrl_chip_close_icon_tint = NPFog.d(2122968099);

    public static final int mtrl_chip_surface_color = NPFog.d(2122968098);

    public static final int mtrl_chip_text_color = NPFog.d(2122968109);

    public static final int mtrl_choice_chip_background_color = NPFog.d(2122968108);

    public static final int mtrl_choice_chip_ripple_color = NPFog.d(2122968111);

    public static final int mtrl_choice_chip_text_color = NPFog.d(2122968110);

    public static final int mtrl_error = NPFog.d(2122968105);

    public static final int mtrl_fab_bg_color_selector = NPFog.d(2122968104);

    public static final int mtrl_fab_icon_text_color_selector = NPFog.d(2122968107);

    public static final int mtrl_fab_ripple_color = NPFog.d(2122968106);

    public static final int mtrl_filled_background_color = NPFog.d(2122968085);

    public static final int mtrl_filled_icon_tint = NPFog.d(2122968084);

    public static final int mtrl_filled_stroke_color = NPFog.d(2122968087);

    public static final int mtrl_indicator_text_color = NPFog.d(2122968086);

    /**
     * mtrl_navigation_bar_colored_item_tint and colored_ripple_color come before the plain
     * item_tint and ripple_color because "co" sorts before "it" and "ri".
     */
    public static final int mtrl_navigation_bar_colored_item_tint = NPFog.d(2122968081);

    public static final int mtrl_navigation_bar_colored_ripple_color = NPFog.d(2122968080);

    public static final int mtrl_navigation_bar_item_tint = NPFog.d(2122968083);

    public static final int mtrl_navigation_bar_ripple_color = NPFog.d(2122968082);

    public static final int mtrl_navigation_item_background_color = NPFog.d(2122968093);

    public static final int mtrl_navigation_item_icon_tint = NPFog.d(2122968092);

    public static final int mtrl_navigation_item_text_color = NPFog.d(2122968095);

    public static final int mtrl_on_primary_text_btn_text_color_selector = NPFog.d(2122968094);

    public static final int mtrl_on_surface_ripple_color = NPFog.d(2122968089);

    public static final int mtrl_outlined_icon_tint = NPFog.d(2122968088);

    public static final int mtrl_outlined_stroke_color = NPFog.d(2122968091);

    public static final int mtrl_popupmenu_overlay_color = NPFog.d(2122968090);

    public static final int mtrl_scrim_color = NPFog.d(2122968069);

    public static final int mtrl_tabs_colored_ripple_color = NPFog.d(2122968068);

    /**
     * mtrl_tabs_icon_color_selector precedes mtrl_tabs_icon_color_selector_colored because the
     * shorter name is a prefix of the longer one.
     */
    public static final int mtrl_tabs_icon_color_selector = NPFog.d(2122968071);

    public static final int mtrl_tabs_icon_color_selector_colored = NPFog.d(2122968070);

    public static final int mtrl_tabs_legacy_text_color_selector = NPFog.d(2122968065);

    public static final int mtrl_tabs_ripple_color = NPFog.d(2122968064);

    public static final int mtrl_text_btn_text_color_selector = NPFog.d(2122968067);

    /**
     * The mtrl_textinput_ entries order default, disabled, filled, focused, hovered. "def" <
     * "dis", and "fil" < "foc", by character comparison.
     */
    public static final int mtrl_textinput_default_box_stroke_color = NPFog.d(2122968066);

    public static final int mtrl_textinput_disabled_color = NPFog.d(2122968077);

    public static final int mtrl_textinput_filled_box_default_background_color = NPFog.d(2122968076);

    public static final int mtrl_textinput_focused_box_stroke_color = NPFog.d(2122968079);

    public static final int mtrl_textinput_hovered_box_stroke_color = NPFog.d(2122968078);

    public static final int notification_action_color_filter = NPFog.d(2122968183);

    public static final int notification_icon_bg_color = NPFog.d(2122968182);

    /**
     * primary_dark_material_dark precedes primary_material_dark because d < m after "primary_".
     * The primary_text_ entries follow on t.
     */
    public static final int primary_dark_material_dark = NPFog.d(2122968176);

    public static final int primary_dark_material_light = NPFog.d(2122968179);

    public static final int primary_material_dark = NPFog.d(2122968178);

    public static final int primary_material_light = NPFog.d(2122968189);

    public static final int primary_text_default_material_dark = NPFog.d(2122968188);

    public static final int primary_text_default_material_light = NPFog.d(2122968191);

    public static final int primary_text_disabled_material_dark = NPFog.d(2122968190);

    public static final int primary_text_disabled_material_light = NPFog.d(2122968185);

    /**
     * radiobutton_ precedes ripple_ on a < i at the second letter. The secondary_ entries then
     * follow on s.
     */
    public static final int radiobutton_themeable_attribute_color = NPFog.d(2122968141);

    public static final int ripple_material_dark = NPFog.d(2122968138);

    public static final int ripple_material_light = NPFog.d(2122968501);

    public static final int secondary_text_default_material_dark = NPFog.d(2122968500);

    public static final int secondary_text_default_material_light = NPFog.d(2122968503);

    public static final int secondary_text_disabled_material_dark = NPFog.d(2122968502);

    public static final int secondary_text_disabled_material_light = NPFog.d(2122968497);

    /**
     * switch_thumb_disabled, switch_thumb_material and switch_thumb_normal follow d < m < n, each
     * with its dark entry before its light one.
     */
    public static final int switch_thumb_disabled_material_dark = NPFog.d(2122968499);

    public static final int switch_thumb_disabled_material_light = NPFog.d(2122968498);

    public static final int switch_thumb_material_dark = NPFog.d(2122968509);

    public static final int switch_thumb_material_light = NPFog.d(2122968508);

    public static final int switch_thumb_normal_material_dark = NPFog.d(2122968511);

    public static final int switch_thumb_normal_material_light = NPFog.d(2122968510);

    /**
     * test_color precedes test_mtrl_calendar_day, and test_mtrl_calendar_day precedes its
     * _selected extension because the shorter name is a prefix.
     */
    public static final int test_color = NPFog.d(2122968506);

    public static final int test_mtrl_calendar_day = NPFog.d(2122968485);

    public static final int test_mtrl_calendar_day_selected = NPFog.d(2122968484);

    /**
     * The tooltip_ entries close the table because "to" sorts after "te". As everywhere else,
     * their values are fixed only when class initialization reaches these last two initializers.
     */
    public static final int tooltip_background_dark = NPFog.d(2122968486);

    public static final int tooltip_background_light = NPFog.d(2122968481);
}
