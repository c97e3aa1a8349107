/*
 * Holds the int identifiers for style resources, one public static final field per style name,
 * each assigned once during class initialization from the result of NPFog.d called with the
 * literal shown. Callers only read the fields; there is no other state and no method to call, and
 * nothing here needs a call order. Because every value comes from a method call rather than a
 * literal, none of the fields is a compile-time constant. The values are not inlined into other
 * classes and cannot serve as switch case labels or annotation arguments. The first read of any
 * field runs every initializer, in the order the fields appear.
 */
package com.google.android.material;

import np.NPFog;

/** Style resource ids of the Material library. */
public final class R$style {
  /**
   * Never called within the class, so no instance can be created. With the class declared final it
   * also cannot be subclassed, which leaves the static fields as the only thing to use.
   */
  private R$style() {}

  /**
   * Like every field below, this one is assigned exactly once, while the class is statically
   * initialized. Its value is whatever NPFog.d returns for the literal, so code must read the
   * field at run time instead of copying the literal as if it were the id.
   */
  public static final int AlertDialog_AppCompat = NPFog.d(2071207628);

  public static final int AlertDialog_AppCompat_Light = NPFog.d(2071207619);

  public static final int AndroidThemeColorAccentYellow = NPFog.d(2071207618);

  public static final int Animation_AppCompat_Dialog = NPFog.d(2071207617);

  public static final int Animation_AppCompat_DropDownUp = NPFog.d(2071207616);

  public static final int Animation_AppCompat_Tooltip = NPFog.d(2071207623);

  public static final int Animation_Design_BottomSheetDialog = NPFog.d(2071207622);

  public static final int Animation_MaterialComponents_BottomSheetDialog = NPFog.d(2071207621);

  /**
   * Initialization runs in textual order, one NPFog.d call per field from the top of the class to
   * the bottom. Moving a declaration therefore changes when its call runs relative to the others,
   * though not what argument it receives.
   */
  public static final int Base_AlertDialog_AppCompat = NPFog.d(2071207646);

  public static final int Base_AlertDialog_AppCompat_Light = NPFog.d(2071207645);

  public static final int Base_Animation_AppCompat_Dialog = NPFog.d(2071207644);

  public static final int Base_Animation_AppCompat_DropDownUp = NPFog.d(2071207635);

  public static final int Base_Animation_AppCompat_Tooltip = NPFog.d(2071207634);

  public static final int Base_CardView = NPFog.d(2071207633);

  public static final int Base_DialogWindowTitleBackground_AppCompat = NPFog.d(2071207639);

  public static final int Base_DialogWindowTitle_AppCompat = NPFog.d(2071207632);

  public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = NPFog.d(2071207638);

  public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = NPFog.d(2071207637);

  public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = NPFog.d(2071207636);

  /**
   * Different literals are not shown here to produce different results. Code that keys a map or
   * lookup table on these ids should compare the values actually returned, not assume that
   * distinct names give distinct ints.
   */
  public static final int Base_TextAppearance_AppCompat = NPFog.d(2071207659);

  public static final int Base_TextAppearance_AppCompat_Body1 = NPFog.d(2071207658);

  public static final int Base_TextAppearance_AppCompat_Body2 = NPFog.d(2071207657);

  public static final int Base_TextAppearance_AppCompat_Button = NPFog.d(2071207656);

  public static final int Base_TextAppearance_AppCompat_Caption = NPFog.d(2071207663);

  public static final int Base_TextAppearance_AppCompat_Display1 = NPFog.d(2071207662);

  public static final int Base_TextAppearance_AppCompat_Display2 = NPFog.d(2071207661);

  public static final int Base_TextAppearance_AppCompat_Display3 = NPFog.d(2071207660);

  public static final int Base_TextAppearance_AppCompat_Display4 = NPFog.d(2071207651);

  public static final int Base_TextAppearance_AppCompat_Headline = NPFog.d(2071207650);

  public static final int Base_TextAppearance_AppCompat_Inverse = NPFog.d(2071207649);

  public static final int Base_TextAppearance_AppCompat_Large = NPFog.d(2071207648);

  public static final int Base_TextAppearance_AppCompat_Large_Inverse = NPFog.d(2071207655);

  public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = NPFog.d(2071207654);

  public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = NPFog.d(2071207653);

  public static final int Base_TextAppearance_AppCompat_Medium = NPFog.d(2071207652);

  public static final int Base_TextAppearance_AppCompat_Medium_Inverse = NPFog.d(2071207675);

  public static final int Base_TextAppearance_AppCompat_Menu = NPFog.d(2071207674);

  public static final int Base_TextAppearance_AppCompat_SearchResult = NPFog.d(2071207673);

  public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = NPFog.d(2071207672);

  public static final int Base_TextAppearance_AppCompat_SearchResult_Title = NPFog.d(2071207679);

  public static final int Base_TextAppearance_AppCompat_Small = NPFog.d(2071207678);

  public static final int Base_TextAppearance_AppCompat_Small_Inverse = NPFog.d(2071207677);

  public static final int Base_TextAppearance_AppCompat_Subhead = NPFog.d(2071207676);

  public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = NPFog.d(2071207667);

  public static final int Base_TextAppearance_AppCompat_Title = NPFog.d(2071207666);

  public static final int Base_TextAppearance_AppCompat_Title_Inverse = NPFog.d(2071207665);

  public static final int Base_TextAppearance_AppCompat_Tooltip = NPFog.d(2071207664);

  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = NPFog.d(2071207671);

  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = NPFog.d(2071207670);

  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = NPFog.d(2071207669);

  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = NPFog.d(2071207668);

  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = NPFog.d(2071207563);

  public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = NPFog.d(2071207562);

  public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = NPFog.d(2071207561);

  public static final int Base_TextAppearance_AppCompat_Widget_Button = NPFog.d(2071207560);

  public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = NPFog.d(2071207567);

  public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = NPFog.d(2071207566);

  public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = NPFog.d(2071207565);

  public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = NPFog.d(2071207564);

  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = NPFog.d(2071207555);

  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = NPFog.d(2071207554);

  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = NPFog.d(2071207553);

  public static final int Base_TextAppearance_AppCompat_Widget_Switch = NPFog.d(2071207552);

  public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = NPFog.d(2071207559);

  public static final int Base_TextAppearance_MaterialComponents_Badge = NPFog.d(2071207558);

  public static final int Base_TextAppearance_MaterialComponents_Button = NPFog.d(2071207557);

  public static final int Base_TextAppearance_MaterialComponents_Headline6 = NPFog.d(2071207556);

  public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = NPFog.d(2071207579);

  public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = NPFog.d(2071207578);

  public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = NPFog.d(2071207577);

  public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = NPFog.d(2071207576);

  /**
   * These fields are not constant expressions, so code that branches on a style id cannot list
   * them as case labels. It has to compare against them with if/else or equals-style checks
   * instead.
   */
  public static final int Base_ThemeOverlay_AppCompat = NPFog.d(2071207607);

  public static final int Base_ThemeOverlay_AppCompat_ActionBar = NPFog.d(2071207606);

  public static final int Base_ThemeOverlay_AppCompat_Dark = NPFog.d(2071207605);

  public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = NPFog.d(2071207604);

  public static final int Base_ThemeOverlay_AppCompat_Dialog = NPFog.d(2071207499);

  public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = NPFog.d(2071207498);

  public static final int Base_ThemeOverlay_AppCompat_Light = NPFog.d(2071207497);

  public static final int Base_ThemeOverlay_Material3_AutoCompleteTextView = NPFog.d(2071207496);

  public static final int Base_ThemeOverlay_Material3_BottomSheetDialog = NPFog.d(2071207503);

  public static final int Base_ThemeOverlay_Material3_Dialog = NPFog.d(2071207502);

  public static final int Base_ThemeOverlay_Material3_TextInputEditText = NPFog.d(2071207501);

  public static final int Base_ThemeOverlay_MaterialComponents_Dialog = NPFog.d(2071207500);

  public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = NPFog.d(2071207491);

  public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = NPFog.d(2071207490);

  public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = NPFog.d(2071207489);

  public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = NPFog.d(2071207488);

  /**
   * Initialization fails as a whole if NPFog.d throws for any literal in the class. The first
   * access then raises ExceptionInInitializerError, and every later access to any field raises
   * NoClassDefFoundError, so one failing entry makes all of them unreadable.
   */
  public static final int Base_Theme_AppCompat = NPFog.d(2071207583);

  public static final int Base_Theme_AppCompat_CompactMenu = NPFog.d(2071207582);

  public static final int Base_Theme_AppCompat_Dialog = NPFog.d(2071207581);

  public static final int Base_Theme_AppCompat_DialogWhenLarge = NPFog.d(2071207569);

  public static final int Base_Theme_AppCompat_Dialog_Alert = NPFog.d(2071207580);

  public static final int Base_Theme_AppCompat_Dialog_FixedSize = NPFog.d(2071207571);

  public static final int Base_Theme_AppCompat_Dialog_MinWidth = NPFog.d(2071207570);

  public static final int Base_Theme_AppCompat_Light = NPFog.d(2071207568);

  public static final int Base_Theme_AppCompat_Light_DarkActionBar = NPFog.d(2071207575);

  public static final int Base_Theme_AppCompat_Light_Dialog = NPFog.d(2071207574);

  public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = NPFog.d(2071207594);

  public static final int Base_Theme_AppCompat_Light_Dialog_Alert = NPFog.d(2071207573);

  public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = NPFog.d(2071207572);

  public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = NPFog.d(2071207595);

  public static final int Base_Theme_Material3_Dark = NPFog.d(2071207593);

  public static final int Base_Theme_Material3_Dark_BottomSheetDialog = NPFog.d(2071207592);

  public static final int Base_Theme_Material3_Dark_Dialog = NPFog.d(2071207599);

  public static final int Base_Theme_Material3_Light = NPFog.d(2071207598);

  public static final int Base_Theme_Material3_Light_BottomSheetDialog = NPFog.d(2071207597);

  public static final int Base_Theme_Material3_Light_Dialog = NPFog.d(2071207596);

  public static final int Base_Theme_MaterialComponents = NPFog.d(2071207587);

  public static final int Base_Theme_MaterialComponents_Bridge = NPFog.d(2071207586);

  public static final int Base_Theme_MaterialComponents_CompactMenu = NPFog.d(2071207585);

  public static final int Base_Theme_MaterialComponents_Dialog = NPFog.d(2071207584);

  public static final int Base_Theme_MaterialComponents_DialogWhenLarge = NPFog.d(2071207611);

  public static final int Base_Theme_MaterialComponents_Dialog_Alert = NPFog.d(2071207591);

  public static final int Base_Theme_MaterialComponents_Dialog_Bridge = NPFog.d(2071207590);

  public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = NPFog.d(2071207589);

  public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = NPFog.d(2071207588);

  public static final int Base_Theme_MaterialComponents_Light = NPFog.d(2071207610);

  public static final int Base_Theme_MaterialComponents_Light_Bridge = NPFog.d(2071207609);

  public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = NPFog.d(2071207608);

  public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = NPFog.d(2071207615);

  public static final int Base_Theme_MaterialComponents_Light_Dialog = NPFog.d(2071207614);

  public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = NPFog.d(2071207601);

  public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = NPFog.d(2071207613);

  public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = NPFog.d(2071207612);

  public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = NPFog.d(2071207603);

  public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = NPFog.d(2071207602);

  /**
   * The field name takes no part in computing the value, and digits or suffixes in the name do not
   * affect it either. Only the literal is passed to NPFog.d.
   */
  public static final int Base_V14_ThemeOverlay_Material3_BottomSheetDialog = NPFog.d(2071207504);

  public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog = NPFog.d(2071207511);

  public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = NPFog.d(2071207510);

  public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = NPFog.d(2071207509);

  public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = NPFog.d(2071207508);

  public static final int Base_V14_Theme_Material3_Dark = NPFog.d(2071207495);

  public static final int Base_V14_Theme_Material3_Dark_BottomSheetDialog = NPFog.d(2071207494);

  public static final int Base_V14_Theme_Material3_Dark_Dialog = NPFog.d(2071207493);

  public static final int Base_V14_Theme_Material3_Light = NPFog.d(2071207492);

  public static final int Base_V14_Theme_Material3_Light_BottomSheetDialog = NPFog.d(2071207515);

  public static final int Base_V14_Theme_Material3_Light_Dialog = NPFog.d(2071207514);

  public static final int Base_V14_Theme_MaterialComponents = NPFog.d(2071207513);

  public static final int Base_V14_Theme_MaterialComponents_Bridge = NPFog.d(2071207512);

  public static final int Base_V14_Theme_MaterialComponents_Dialog = NPFog.d(2071207519);

  public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = NPFog.d(2071207518);

  public static final int Base_V14_Theme_MaterialComponents_Light = NPFog.d(2071207517);

  public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = NPFog.d(2071207516);

  public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = NPFog.d(2071207507);

  public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = NPFog.d(2071207506);

  public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = NPFog.d(2071207505);

  public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = NPFog.d(2071207523);

  public static final int Base_V21_ThemeOverlay_Material3_BottomSheetDialog = NPFog.d(2071207522);

  public static final int Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog = NPFog.d(2071207521);

  public static final int Base_V21_Theme_AppCompat = NPFog.d(2071207531);

  public static final int Base_V21_Theme_AppCompat_Dialog = NPFog.d(2071207530);

  public static final int Base_V21_Theme_AppCompat_Light = NPFog.d(2071207529);

  public static final int Base_V21_Theme_AppCompat_Light_Dialog = NPFog.d(2071207528);

  public static final int Base_V21_Theme_MaterialComponents = NPFog.d(2071207535);

  public static final int Base_V21_Theme_MaterialComponents_Dialog = NPFog.d(2071207534);

  public static final int Base_V21_Theme_MaterialComponents_Light = NPFog.d(2071207533);

  public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = NPFog.d(2071207532);

  public static final int Base_V22_Theme_AppCompat = NPFog.d(2071207520);

  public static final int Base_V22_Theme_AppCompat_Light = NPFog.d(2071207527);

  public static final int Base_V23_Theme_AppCompat = NPFog.d(2071207526);

  public static final int Base_V23_Theme_AppCompat_Light = NPFog.d(2071207525);

  public static final int Base_V24_Theme_Material3_Dark = NPFog.d(2071207524);

  public static final int Base_V24_Theme_Material3_Dark_Dialog = NPFog.d(2071207547);

  public static final int Base_V24_Theme_Material3_Light = NPFog.d(2071207546);

  public static final int Base_V24_Theme_Material3_Light_Dialog = NPFog.d(2071207545);

  public static final int Base_V26_Theme_AppCompat = NPFog.d(2071207544);

  public static final int Base_V26_Theme_AppCompat_Light = NPFog.d(2071207551);

  public static final int Base_V26_Widget_AppCompat_Toolbar = NPFog.d(2071207550);

  public static final int Base_V28_Theme_AppCompat = NPFog.d(2071207549);

  public static final int Base_V28_Theme_AppCompat_Light = NPFog.d(2071207548);

  public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = NPFog.d(2071207543);

  public static final int Base_V7_Theme_AppCompat = NPFog.d(2071207539);

  public static final int Base_V7_Theme_AppCompat_Dialog = NPFog.d(2071207538);

  public static final int Base_V7_Theme_AppCompat_Light = NPFog.d(2071207537);

  public static final int Base_V7_Theme_AppCompat_Light_Dialog = NPFog.d(2071207536);

  public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = NPFog.d(2071207542);

  public static final int Base_V7_Widget_AppCompat_EditText = NPFog.d(2071207541);

  public static final int Base_V7_Widget_AppCompat_Toolbar = NPFog.d(2071207540);

  /**
   * Other classes read these fields with a run-time static field access rather than an inlined
   * number. Changing a literal here takes effect for callers without recompiling them, which would
   * not hold for a plain int constant.
   */
  public static final int Base_Widget_AppCompat_ActionBar = NPFog.d(2071207435);

  public static final int Base_Widget_AppCompat_ActionBar_Solid = NPFog.d(2071207434);

  public static final int Base_Widget_AppCompat_ActionBar_TabBar = NPFog.d(2071207433);

  public static final int Base_Widget_AppCompat_ActionBar_TabText = NPFog.d(2071207432);

  public static final int Base_Widget_AppCompat_ActionBar_TabView = NPFog.d(2071207439);

  public static final int Base_Widget_AppCompat_ActionButton = NPFog.d(2071207438);

  public static final int Base_Widget_AppCompat_ActionButton_CloseMode = NPFog.d(2071207437);

  public static final int Base_Widget_AppCompat_ActionButton_Overflow = NPFog.d(2071207436);

  public static final int Base_Widget_AppCompat_ActionMode = NPFog.d(2071207427);

  public static final int Base_Widget_AppCompat_ActivityChooserView = NPFog.d(2071207426);

  public static final int Base_Widget_AppCompat_AutoCompleteTextView = NPFog.d(2071207425);

  public static final int Base_Widget_AppCompat_Button = NPFog.d(2071207424);

  public static final int Base_Widget_AppCompat_ButtonBar = NPFog.d(2071207450);

  public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = NPFog.d(2071207449);

  public static final int Base_Widget_AppCompat_Button_Borderless = NPFog.d(2071207431);

  public static final int Base_Widget_AppCompat_Button_Borderless_Colored = NPFog.d(2071207430);

  public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = NPFog.d(2071207429);

  public static final int Base_Widget_AppCompat_Button_Colored = NPFog.d(2071207428);

  public static final int Base_Widget_AppCompat_Button_Small = NPFog.d(2071207451);

  public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = NPFog.d(2071207448);

  public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = NPFog.d(2071207455);

  public static final int Base_Widget_AppCompat_CompoundButton_Switch = NPFog.d(2071207454);

  public static final int Base_Widget_AppCompat_DrawerArrowToggle = NPFog.d(2071207453);

  public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = NPFog.d(2071207452);

  public static final int Base_Widget_AppCompat_DropDownItem_Spinner = NPFog.d(2071207443);

  public static final int Base_Widget_AppCompat_EditText = NPFog.d(2071207442);

  public static final int Base_Widget_AppCompat_ImageButton = NPFog.d(2071207441);

  public static final int Base_Widget_AppCompat_Light_ActionBar = NPFog.d(2071207440);

  public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = NPFog.d(2071207447);

  public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = NPFog.d(2071207446);

  public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = NPFog.d(2071207445);

  public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = NPFog.d(2071207444);

  public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = NPFog.d(2071207467);

  public static final int Base_Widget_AppCompat_Light_PopupMenu = NPFog.d(2071207466);

  public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = NPFog.d(2071207465);

  public static final int Base_Widget_AppCompat_ListMenuView = NPFog.d(2071207464);

  public static final int Base_Widget_AppCompat_ListPopupWindow = NPFog.d(2071207471);

  public static final int Base_Widget_AppCompat_ListView = NPFog.d(2071207470);

  public static final int Base_Widget_AppCompat_ListView_DropDown = NPFog.d(2071207469);

  public static final int Base_Widget_AppCompat_ListView_Menu = NPFog.d(2071207468);

  public static final int Base_Widget_AppCompat_PopupMenu = NPFog.d(2071207459);

  public static final int Base_Widget_AppCompat_PopupMenu_Overflow = NPFog.d(2071207458);

  public static final int Base_Widget_AppCompat_PopupWindow = NPFog.d(2071207457);

  public static final int Base_Widget_AppCompat_ProgressBar = NPFog.d(2071207456);

  public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = NPFog.d(2071207463);

  public static final int Base_Widget_AppCompat_RatingBar = NPFog.d(2071207462);

  public static final int Base_Widget_AppCompat_RatingBar_Indicator = NPFog.d(2071207461);

  public static final int Base_Widget_AppCompat_RatingBar_Small = NPFog.d(2071207460);

  public static final int Base_Widget_AppCompat_SearchView = NPFog.d(2071207483);

  public static final int Base_Widget_AppCompat_SearchView_ActionBar = NPFog.d(2071207482);

  public static final int Base_Widget_AppCompat_SeekBar = NPFog.d(2071207481);

  public static final int Base_Widget_AppCompat_SeekBar_Discrete = NPFog.d(2071207480);

  public static final int Base_Widget_AppCompat_Spinner = NPFog.d(2071207487);

  public static final int Base_Widget_AppCompat_Spinner_Underlined = NPFog.d(2071207486);

  public static final int Base_Widget_AppCompat_TextView = NPFog.d(2071207485);

  public static final int Base_Widget_AppCompat_TextView_SpinnerItem = NPFog.d(2071207484);

  public static final int Base_Widget_AppCompat_Toolbar = NPFog.d(2071207475);

  public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = NPFog.d(2071207474);

  public static final int Base_Widget_Design_TabLayout = NPFog.d(2071207473);

  public static final int Base_Widget_Material3_ActionBar_Solid = NPFog.d(2071207472);

  public static final int Base_Widget_Material3_ActionMode = NPFog.d(2071207479);

  public static final int Base_Widget_Material3_CardView = NPFog.d(2071207478);

  public static final int Base_Widget_Material3_Chip = NPFog.d(2071207477);

  public static final int Base_Widget_Material3_CollapsingToolbar = NPFog.d(2071207476);

  public static final int Base_Widget_Material3_CompoundButton_CheckBox = NPFog.d(2071207883);

  public static final int Base_Widget_Material3_CompoundButton_RadioButton = NPFog.d(2071207882);

  public static final int Base_Widget_Material3_CompoundButton_Switch = NPFog.d(2071207881);

  public static final int Base_Widget_Material3_ExtendedFloatingActionButton = NPFog.d(2071207880);

  public static final int Base_Widget_Material3_ExtendedFloatingActionButton_Icon = NPFog.d(2071207887);

  public static final int Base_Widget_Material3_FloatingActionButton = NPFog.d(2071207886);

  public static final int Base_Widget_Material3_FloatingActionButton_Large = NPFog.d(2071207885);

  public static final int Base_Widget_Material3_Light_ActionBar_Solid = NPFog.d(2071207884);

  public static final int Base_Widget_Material3_MaterialCalendar_NavigationButton = NPFog.d(2071207875);

  public static final int Base_Widget_Material3_Snackbar = NPFog.d(2071207874);

  public static final int Base_Widget_Material3_TabLayout = NPFog.d(2071207873);

  public static final int Base_Widget_Material3_TabLayout_OnSurface = NPFog.d(2071207872);

  public static final int Base_Widget_Material3_TabLayout_Secondary = NPFog.d(2071207879);

  public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = NPFog.d(2071207878);

  public static final int Base_Widget_MaterialComponents_CheckedTextView = NPFog.d(2071207877);

  public static final int Base_Widget_MaterialComponents_Chip = NPFog.d(2071207876);

  public static final int Base_Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = NPFog.d(2071207899);

  public static final int Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = NPFog.d(2071207898);

  public static final int Base_Widget_MaterialComponents_PopupMenu = NPFog.d(2071207897);

  public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = NPFog.d(2071207896);

  public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = NPFog.d(2071207903);

  public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = NPFog.d(2071207902);

  public static final int Base_Widget_MaterialComponents_Slider = NPFog.d(2071207901);

  public static final int Base_Widget_MaterialComponents_Snackbar = NPFog.d(2071207900);

  public static final int Base_Widget_MaterialComponents_TextInputEditText = NPFog.d(2071207891);

  public static final int Base_Widget_MaterialComponents_TextInputLayout = NPFog.d(2071207890);

  public static final int Base_Widget_MaterialComponents_TextView = NPFog.d(2071207889);

  /**
   * A short name does not make this field cheaper to reach. Reading it triggers the same one-time
   * initialization of every field in the class as reading any other.
   */
  public static final int CardView = NPFog.d(2071207888);

  public static final int CardView_Dark = NPFog.d(2071207895);

  public static final int CardView_Light = NPFog.d(2071207894);

  /**
   * Static initialization follows the Java rules for class initialization, so threads reading
   * fields concurrently for the first time wait for it to finish. After that, every thread sees
   * the same final values.
   */
  public static final int EmptyTheme = NPFog.d(2071207914);

  public static final int MaterialAlertDialog_Material3 = NPFog.d(2071207913);

  public static final int MaterialAlertDialog_Material3_Body_Text = NPFog.d(2071207912);

  public static final int MaterialAlertDialog_Material3_Body_Text_CenterStacked = NPFog.d(2071207919);

  public static final int MaterialAlertDialog_Material3_Title_Icon = NPFog.d(2071207918);

  public static final int MaterialAlertDialog_Material3_Title_Icon_CenterStacked = NPFog.d(2071207917);

  public static final int MaterialAlertDialog_Material3_Title_Panel = NPFog.d(2071207916);

  public static final int MaterialAlertDialog_Material3_Title_Panel_CenterStacked = NPFog.d(2071207907);

  public static final int MaterialAlertDialog_Material3_Title_Text = NPFog.d(2071207906);

  public static final int MaterialAlertDialog_Material3_Title_Text_CenterStacked = NPFog.d(2071207905);

  public static final int MaterialAlertDialog_MaterialComponents = NPFog.d(2071207904);

  public static final int MaterialAlertDialog_MaterialComponents_Body_Text = NPFog.d(2071207911);

  public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = NPFog.d(2071207910);

  public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = NPFog.d(2071207909);

  public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = NPFog.d(2071207908);

  public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = NPFog.d(2071207931);

  public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = NPFog.d(2071207930);

  public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = NPFog.d(2071207929);

  public static final int MaterialAlertDialog_MaterialComponents_Title_Text = NPFog.d(2071207928);

  public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = NPFog.d(2071207935);

  /**
   * The fields are public and final with no setter, so the value each one receives during
   * initialization stays fixed for the life of the class.
   */
  public static final int Platform_AppCompat = NPFog.d(2071207926);

  public static final int Platform_AppCompat_Light = NPFog.d(2071207925);

  public static final int Platform_MaterialComponents = NPFog.d(2071207924);

  public static final int Platform_MaterialComponents_Dialog = NPFog.d(2071207819);

  public static final int Platform_MaterialComponents_Light = NPFog.d(2071207818);

  public static final int Platform_MaterialComponents_Light_Dialog = NPFog.d(2071207817);

  public static final int Platform_ThemeOverlay_AppCompat = NPFog.d(2071207816);

  public static final int Platform_ThemeOverlay_AppCompat_Dark = NPFog.d(2071207823);

  public static final int Platform_ThemeOverlay_AppCompat_Light = NPFog.d(2071207822);

  public static final int Platform_V21_AppCompat = NPFog.d(2071207821);

  public static final int Platform_V21_AppCompat_Light = NPFog.d(2071207820);

  public static final int Platform_V25_AppCompat = NPFog.d(2071207811);

  public static final int Platform_V25_AppCompat_Light = NPFog.d(2071207810);

  public static final int Platform_Widget_AppCompat_Spinner = NPFog.d(2071207809);

  /**
   * Each initializer stands alone: no field's value is computed from another field. Adding or
   * removing a declaration leaves the values of the others unchanged, apart from the order in
   * which their calls run.
   */
  public static final int RtlOverlay_DialogWindowTitle_AppCompat = NPFog.d(2071207814);

  public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = NPFog.d(2071207813);

  public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = NPFog.d(2071207812);

  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = NPFog.d(2071207835);

  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = NPFog.d(2071207834);

  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = NPFog.d(2071207833);

  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = NPFog.d(2071207832);

  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = NPFog.d(2071207839);

  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = NPFog.d(2071207838);

  public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = NPFog.d(2071207824);

  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = NPFog.d(2071207837);

  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = NPFog.d(2071207836);

  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = NPFog.d(2071207827);

  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = NPFog.d(2071207826);

  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = NPFog.d(2071207825);

  public static final int RtlUnderlay_Widget_AppCompat_ActionButton = NPFog.d(2071207831);

  public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = NPFog.d(2071207830);

  /**
   * Adding a style means adding another public static final int assigned from NPFog.d. A plain
   * literal there would instead become a compile-time constant that callers inline, which behaves
   * differently from its neighbours.
   */
  public static final int ShapeAppearanceOverlay = NPFog.d(2071207856);

  public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = NPFog.d(2071207863);

  public static final int ShapeAppearanceOverlay_BottomRightCut = NPFog.d(2071207862);

  public static final int ShapeAppearanceOverlay_Cut = NPFog.d(2071207861);

  public static final int ShapeAppearanceOverlay_DifferentCornerSize = NPFog.d(2071207860);

  public static final int ShapeAppearanceOverlay_Material3_Button = NPFog.d(2071207755);

  public static final int ShapeAppearanceOverlay_Material3_Chip = NPFog.d(2071207754);

  public static final int ShapeAppearanceOverlay_Material3_FloatingActionButton = NPFog.d(2071207753);

  public static final int ShapeAppearanceOverlay_Material3_NavigationView_Item = NPFog.d(2071207752);

  public static final int ShapeAppearanceOverlay_Material3_TextField_Filled = NPFog.d(2071207759);

  public static final int ShapeAppearanceOverlay_MaterialAlertDialog_Material3 = NPFog.d(2071207758);

  public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = NPFog.d(2071207757);

  public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = NPFog.d(2071207756);

  public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = NPFog.d(2071207747);

  public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = NPFog.d(2071207746);

  public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = NPFog.d(2071207745);

  public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = NPFog.d(2071207744);

  public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = NPFog.d(2071207751);

  public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = NPFog.d(2071207750);

  public static final int ShapeAppearanceOverlay_TopLeftCut = NPFog.d(2071207749);

  public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = NPFog.d(2071207748);

  public static final int ShapeAppearance_M3_Sys_Shape_Corner_ExtraLarge = NPFog.d(2071207829);

  public static final int ShapeAppearance_M3_Sys_Shape_Corner_ExtraLarge_Top = NPFog.d(2071207828);

  public static final int ShapeAppearance_M3_Sys_Shape_Corner_ExtraSmall = NPFog.d(2071207851);

  public static final int ShapeAppearance_M3_Sys_Shape_Corner_ExtraSmall_Top = NPFog.d(2071207850);

  public static final int ShapeAppearance_M3_Sys_Shape_Corner_Full = NPFog.d(2071207849);

  public static final int ShapeAppearance_M3_Sys_Shape_Corner_Large = NPFog.d(2071207848);

  public static final int ShapeAppearance_M3_Sys_Shape_Corner_Large_End = NPFog.d(2071207855);

  public static final int ShapeAppearance_M3_Sys_Shape_Corner_Large_Top = NPFog.d(2071207854);

  public static final int ShapeAppearance_M3_Sys_Shape_Corner_Medium = NPFog.d(2071207853);

  public static final int ShapeAppearance_M3_Sys_Shape_Corner_None = NPFog.d(2071207852);

  public static final int ShapeAppearance_M3_Sys_Shape_Corner_Small = NPFog.d(2071207843);

  public static final int ShapeAppearance_Material3_Corner_ExtraLarge = NPFog.d(2071207842);

  public static final int ShapeAppearance_Material3_Corner_ExtraSmall = NPFog.d(2071207841);

  public static final int ShapeAppearance_Material3_Corner_Full = NPFog.d(2071207840);

  public static final int ShapeAppearance_Material3_Corner_Large = NPFog.d(2071207847);

  public static final int ShapeAppearance_Material3_Corner_Medium = NPFog.d(2071207846);

  public static final int ShapeAppearance_Material3_Corner_None = NPFog.d(2071207845);

  public static final int ShapeAppearance_Material3_Corner_Small = NPFog.d(2071207844);

  public static final int ShapeAppearance_Material3_LargeComponent = NPFog.d(2071207867);

  public static final int ShapeAppearance_Material3_MediumComponent = NPFog.d(2071207866);

  public static final int ShapeAppearance_Material3_NavigationBarView_ActiveIndicator = NPFog.d(2071207865);

  public static final int ShapeAppearance_Material3_SmallComponent = NPFog.d(2071207864);

  public static final int ShapeAppearance_Material3_Tooltip = NPFog.d(2071207871);

  public static final int ShapeAppearance_MaterialComponents = NPFog.d(2071207870);

  public static final int ShapeAppearance_MaterialComponents_LargeComponent = NPFog.d(2071207869);

  public static final int ShapeAppearance_MaterialComponents_MediumComponent = NPFog.d(2071207868);

  public static final int ShapeAppearance_MaterialComponents_SmallComponent = NPFog.d(2071207859);

  public static final int ShapeAppearance_MaterialComponents_Test = NPFog.d(2071207858);

  public static final int ShapeAppearance_MaterialComponents_Tooltip = NPFog.d(2071207857);

  /**
   * The names are used exactly as written, and other code refers to these fields by those
   * identifiers. Renaming one breaks every reference to it, even though its value does not change.
   */
  public static final int TestStyleWithLineHeight = NPFog.d(2071207773);

  public static final int TestStyleWithLineHeightAppearance = NPFog.d(2071207772);

  public static final int TestStyleWithThemeLineHeightAttribute = NPFog.d(2071207763);

  public static final int TestStyleWithoutLineHeight = NPFog.d(2071207762);

  public static final int TestThemeWithLineHeight = NPFog.d(2071207761);

  public static final int TestThemeWithLineHeightDisabled = NPFog.d(2071207760);

  public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = NPFog.d(2071207770);

  public static final int Test_Theme_MaterialComponents_MaterialCalendar = NPFog.d(2071207769);

  public static final int Test_Widget_MaterialComponents_MaterialCalendar = NPFog.d(2071207768);

  public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = NPFog.d(2071207775);

  public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = NPFog.d(2071207774);

  /**
   * Nothing in the class restricts the range of the returned ints. Callers that treat zero or a
   * negative number as meaning no style cannot tell that marker apart from a returned id without
   * checking the actual value.
   */
  public static final int TextAppearance_AppCompat = NPFog.d(2071207767);

  public static final int TextAppearance_AppCompat_Body1 = NPFog.d(2071207766);

  public static final int TextAppearance_AppCompat_Body2 = NPFog.d(2071207765);

  public static final int TextAppearance_AppCompat_Button = NPFog.d(2071207764);

  public static final int TextAppearance_AppCompat_Caption = NPFog.d(2071207787);

  public static final int TextAppearance_AppCompat_Display1 = NPFog.d(2071207786);

  public static final int TextAppearance_AppCompat_Display2 = NPFog.d(2071207785);

  public static final int TextAppearance_AppCompat_Display3 = NPFog.d(2071207784);

  public static final int TextAppearance_AppCompat_Display4 = NPFog.d(2071207791);

  public static final int TextAppearance_AppCompat_Headline = NPFog.d(2071207790);

  public static final int TextAppearance_AppCompat_Inverse = NPFog.d(2071207789);

  public static final int TextAppearance_AppCompat_Large = NPFog.d(2071207788);

  public static final int TextAppearance_AppCompat_Large_Inverse = NPFog.d(2071207779);

  public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = NPFog.d(2071207778);

  public static final int TextAppearance_AppCompat_Light_SearchResult_Title = NPFog.d(2071207777);

  public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = NPFog.d(2071207776);

  public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = NPFog.d(2071207783);

  public static final int TextAppearance_AppCompat_Medium = NPFog.d(2071207782);

  public static final int TextAppearance_AppCompat_Medium_Inverse = NPFog.d(2071207781);

  public static final int TextAppearance_AppCompat_Menu = NPFog.d(2071207780);

  public static final int TextAppearance_AppCompat_SearchResult_Subtitle = NPFog.d(2071207803);

  public static final int TextAppearance_AppCompat_SearchResult_Title = NPFog.d(2071207802);

  public static final int TextAppearance_AppCompat_Small = NPFog.d(2071207801);

  public static final int TextAppearance_AppCompat_Small_Inverse = NPFog.d(2071207800);

  public static final int TextAppearance_AppCompat_Subhead = NPFog.d(2071207807);

  public static final int TextAppearance_AppCompat_Subhead_Inverse = NPFog.d(2071207806);

  public static final int TextAppearance_AppCompat_Title = NPFog.d(2071207805);

  public static final int TextAppearance_AppCompat_Title_Inverse = NPFog.d(2071207804);

  public static final int TextAppearance_AppCompat_Tooltip = NPFog.d(2071207795);

  public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = NPFog.d(2071207794);

  public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = NPFog.d(2071207793);

  public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = NPFog.d(2071207792);

  public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = NPFog.d(2071207799);

  public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = NPFog.d(2071207798);

  public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = NPFog.d(2071207797);

  public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = NPFog.d(2071207796);

  public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = NPFog.d(2071207691);

  public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = NPFog.d(2071207690);

  public static final int TextAppearance_AppCompat_Widget_Button = NPFog.d(2071207689);

  public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = NPFog.d(2071207688);

  public static final int TextAppearance_AppCompat_Widget_Button_Colored = NPFog.d(2071207695);

  public static final int TextAppearance_AppCompat_Widget_Button_Inverse = NPFog.d(2071207694);

  public static final int TextAppearance_AppCompat_Widget_DropDownItem = NPFog.d(2071207693);

  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = NPFog.d(2071207692);

  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = NPFog.d(2071207683);

  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = NPFog.d(2071207682);

  public static final int TextAppearance_AppCompat_Widget_Switch = NPFog.d(2071207681);

  public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = NPFog.d(2071207680);

  public static final int TextAppearance_Compat_Notification = NPFog.d(2071207687);

  public static final int TextAppearance_Compat_Notification_Info = NPFog.d(2071207686);

  public static final int TextAppearance_Compat_Notification_Line2 = NPFog.d(2071207685);

  public static final int TextAppearance_Compat_Notification_Time = NPFog.d(2071207684);

  public static final int TextAppearance_Compat_Notification_Title = NPFog.d(2071207707);

  public static final int TextAppearance_Design_CollapsingToolbar_Expanded = NPFog.d(2071207706);

  public static final int TextAppearance_Design_Counter = NPFog.d(2071207705);

  public static final int TextAppearance_Design_Counter_Overflow = NPFog.d(2071207704);

  public static final int TextAppearance_Design_Error = NPFog.d(2071207711);

  public static final int TextAppearance_Design_HelperText = NPFog.d(2071207710);

  public static final int TextAppearance_Design_Hint = NPFog.d(2071207709);

  public static final int TextAppearance_Design_Placeholder = NPFog.d(2071207708);

  public static final int TextAppearance_Design_Prefix = NPFog.d(2071207699);

  public static final int TextAppearance_Design_Snackbar_Message = NPFog.d(2071207698);

  public static final int TextAppearance_Design_Suffix = NPFog.d(2071207697);

  public static final int TextAppearance_Design_Tab = NPFog.d(2071207696);

  public static final int TextAppearance_M3_Sys_Typescale_BodyLarge = NPFog.d(2071207703);

  public static final int TextAppearance_M3_Sys_Typescale_BodyMedium = NPFog.d(2071207702);

  public static final int TextAppearance_M3_Sys_Typescale_BodySmall = NPFog.d(2071207701);

  public static final int TextAppearance_M3_Sys_Typescale_DisplayLarge = NPFog.d(2071207700);

  public static final int TextAppearance_M3_Sys_Typescale_DisplayMedium = NPFog.d(2071207723);

  public static final int TextAppearance_M3_Sys_Typescale_DisplaySmall = NPFog.d(2071207722);

  public static final int TextAppearance_M3_Sys_Typescale_HeadlineLarge = NPFog.d(2071207721);

  public static final int TextAppearance_M3_Sys_Typescale_HeadlineMedium = NPFog.d(2071207720);

  public static final int TextAppearance_M3_Sys_Typescale_HeadlineSmall = NPFog.d(2071207727);

  public static final int TextAppearance_M3_Sys_Typescale_LabelLarge = NPFog.d(2071207726);

  public static final int TextAppearance_M3_Sys_Typescale_LabelMedium = NPFog.d(2071207725);

  public static final int TextAppearance_M3_Sys_Typescale_LabelSmall = NPFog.d(2071207724);

  public static final int TextAppearance_M3_Sys_Typescale_TitleLarge = NPFog.d(2071207715);

  public static final int TextAppearance_M3_Sys_Typescale_TitleMedium = NPFog.d(2071207714);

  public static final int TextAppearance_M3_Sys_Typescale_TitleSmall = NPFog.d(2071207713);

  public static final int TextAppearance_Material3_ActionBar_Subtitle = NPFog.d(2071207712);

  public static final int TextAppearance_Material3_ActionBar_Title = NPFog.d(2071207719);

  public static final int TextAppearance_Material3_BodyLarge = NPFog.d(2071207718);

  public static final int TextAppearance_Material3_BodyMedium = NPFog.d(2071207717);

  public static final int TextAppearance_Material3_BodySmall = NPFog.d(2071207716);

  public static final int TextAppearance_Material3_DisplayLarge = NPFog.d(2071207739);

  public static final int TextAppearance_Material3_DisplayMedium = NPFog.d(2071207738);

  public static final int TextAppearance_Material3_DisplaySmall = NPFog.d(2071207737);

  public static final int TextAppearance_Material3_HeadlineLarge = NPFog.d(2071207736);

  public static final int TextAppearance_Material3_HeadlineMedium = NPFog.d(2071207743);

  public static final int TextAppearance_Material3_HeadlineSmall = NPFog.d(2071207742);

  public static final int TextAppearance_Material3_LabelLarge = NPFog.d(2071207741);

  public static final int TextAppearance_Material3_LabelMedium = NPFog.d(2071207740);

  public static final int TextAppearance_Material3_LabelSmall = NPFog.d(2071207731);

  public static final int TextAppearance_Material3_MaterialTimePicker_Title = NPFog.d(2071207730);

  public static final int TextAppearance_Material3_TitleLarge = NPFog.d(2071207729);

  public static final int TextAppearance_Material3_TitleMedium = NPFog.d(2071207728);

  public static final int TextAppearance_Material3_TitleSmall = NPFog.d(2071207735);

  public static final int TextAppearance_MaterialComponents_Badge = NPFog.d(2071207734);

  public static final int TextAppearance_MaterialComponents_Body1 = NPFog.d(2071207733);

  public static final int TextAppearance_MaterialComponents_Body2 = NPFog.d(2071207732);

  public static final int TextAppearance_MaterialComponents_Button = NPFog.d(2071207115);

  public static final int TextAppearance_MaterialComponents_Caption = NPFog.d(2071207114);

  public static final int TextAppearance_MaterialComponents_Chip = NPFog.d(2071207113);

  public static final int TextAppearance_MaterialComponents_Headline1 = NPFog.d(2071207112);

  public static final int TextAppearance_MaterialComponents_Headline2 = NPFog.d(2071207119);

  public static final int TextAppearance_MaterialComponents_Headline3 = NPFog.d(2071207118);

  public static final int TextAppearance_MaterialComponents_Headline4 = NPFog.d(2071207117);

  public static final int TextAppearance_MaterialComponents_Headline5 = NPFog.d(2071207116);

  public static final int TextAppearance_MaterialComponents_Headline6 = NPFog.d(2071207107);

  public static final int TextAppearance_MaterialComponents_Overline = NPFog.d(2071207106);

  public static final int TextAppearance_MaterialComponents_Subtitle1 = NPFog.d(2071207105);

  public static final int TextAppearance_MaterialComponents_Subtitle2 = NPFog.d(2071207104);

  public static final int TextAppearance_MaterialComponents_TimePicker_Title = NPFog.d(2071207111);

  public static final int TextAppearance_MaterialComponents_Tooltip = NPFog.d(2071207110);

  public static final int TextAppearance_Test_NoTextSize = NPFog.d(2071207109);

  public static final int TextAppearance_Test_UsesDp = NPFog.d(2071207108);

  public static final int TextAppearance_Test_UsesSP = NPFog.d(2071207131);

  public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = NPFog.d(2071207130);

  public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = NPFog.d(2071207129);

  public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = NPFog.d(2071207128);

  /**
   * The name is placed apart from the underscored ThemeOverlay names that follow it. Position in
   * the file only affects when its initializer runs, not the value it gets.
   */
  public static final int ThemeOverlayColorAccentRed = NPFog.d(2071206934);

  public static final int ThemeOverlay_AppCompat = NPFog.d(2071207089);

  public static final int ThemeOverlay_AppCompat_ActionBar = NPFog.d(2071207088);

  public static final int ThemeOverlay_AppCompat_Dark = NPFog.d(2071207095);

  public static final int ThemeOverlay_AppCompat_Dark_ActionBar = NPFog.d(2071207094);

  public static final int ThemeOverlay_AppCompat_DayNight = NPFog.d(2071207093);

  public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = NPFog.d(2071207092);

  public static final int ThemeOverlay_AppCompat_Dialog = NPFog.d(2071206987);

  public static final int ThemeOverlay_AppCompat_Dialog_Alert = NPFog.d(2071206986);

  public static final int ThemeOverlay_AppCompat_Light = NPFog.d(2071206985);

  public static final int ThemeOverlay_Design_TextInputEditText = NPFog.d(2071206984);

  public static final int ThemeOverlay_Material3 = NPFog.d(2071206991);

  public static final int ThemeOverlay_Material3_ActionBar = NPFog.d(2071206990);

  public static final int ThemeOverlay_Material3_AutoCompleteTextView = NPFog.d(2071206989);

  public static final int ThemeOverlay_Material3_AutoCompleteTextView_FilledBox = NPFog.d(2071206988);

  public static final int ThemeOverlay_Material3_AutoCompleteTextView_FilledBox_Dense = NPFog.d(2071206979);

  public static final int ThemeOverlay_Material3_AutoCompleteTextView_OutlinedBox = NPFog.d(2071206978);

  public static final int ThemeOverlay_Material3_AutoCompleteTextView_OutlinedBox_Dense = NPFog.d(2071206977);

  public static final int ThemeOverlay_Material3_BottomAppBar = NPFog.d(2071206976);

  public static final int ThemeOverlay_Material3_BottomSheetDialog = NPFog.d(2071206983);

  public static final int ThemeOverlay_Material3_Button = NPFog.d(2071206982);

  public static final int ThemeOverlay_Material3_Button_ElevatedButton = NPFog.d(2071206981);

  public static final int ThemeOverlay_Material3_Button_TextButton = NPFog.d(2071206980);

  public static final int ThemeOverlay_Material3_Button_TextButton_Snackbar = NPFog.d(2071207003);

  public static final int ThemeOverlay_Material3_Button_TonalButton = NPFog.d(2071207002);

  public static final int ThemeOverlay_Material3_Chip = NPFog.d(2071207001);

  public static final int ThemeOverlay_Material3_Chip_Assist = NPFog.d(2071207000);

  public static final int ThemeOverlay_Material3_Dark = NPFog.d(2071207007);

  public static final int ThemeOverlay_Material3_Dark_ActionBar = NPFog.d(2071207006);

  public static final int ThemeOverlay_Material3_DayNight_BottomSheetDialog = NPFog.d(2071207005);

  public static final int ThemeOverlay_Material3_Dialog = NPFog.d(2071207004);

  public static final int ThemeOverlay_Material3_Dialog_Alert = NPFog.d(2071206995);

  public static final int ThemeOverlay_Material3_Dialog_Alert_Framework = NPFog.d(2071206994);

  public static final int ThemeOverlay_Material3_DynamicColors_Dark = NPFog.d(2071206993);

  public static final int ThemeOverlay_Material3_DynamicColors_DayNight = NPFog.d(2071206992);

  public static final int ThemeOverlay_Material3_DynamicColors_Light = NPFog.d(2071206999);

  public static final int ThemeOverlay_Material3_FloatingActionButton_Primary = NPFog.d(2071206998);

  public static final int ThemeOverlay_Material3_FloatingActionButton_Secondary = NPFog.d(2071206997);

  public static final int ThemeOverlay_Material3_FloatingActionButton_Surface = NPFog.d(2071206996);

  public static final int ThemeOverlay_Material3_FloatingActionButton_Tertiary = NPFog.d(2071207019);

  public static final int ThemeOverlay_Material3_HarmonizedColors = NPFog.d(2071207018);

  public static final int ThemeOverlay_Material3_HarmonizedColors_Empty = NPFog.d(2071207017);

  public static final int ThemeOverlay_Material3_Light = NPFog.d(2071207016);

  public static final int ThemeOverlay_Material3_Light_Dialog_Alert_Framework = NPFog.d(2071207023);

  public static final int ThemeOverlay_Material3_MaterialAlertDialog = NPFog.d(2071207022);

  public static final int ThemeOverlay_Material3_MaterialAlertDialog_Centered = NPFog.d(2071207021);

  public static final int ThemeOverlay_Material3_MaterialCalendar = NPFog.d(2071207020);

  public static final int ThemeOverlay_Material3_MaterialCalendar_Fullscreen = NPFog.d(2071207011);

  public static final int ThemeOverlay_Material3_MaterialCalendar_HeaderCancelButton = NPFog.d(2071207010);

  public static final int ThemeOverlay_Material3_MaterialTimePicker = NPFog.d(2071207009);

  public static final int ThemeOverlay_Material3_MaterialTimePicker_Display_TextInputEditText = NPFog.d(2071207008);

  public static final int ThemeOverlay_Material3_NavigationView = NPFog.d(2071207015);

  public static final int ThemeOverlay_Material3_Snackbar = NPFog.d(2071207014);

  public static final int ThemeOverlay_Material3_TextInputEditText = NPFog.d(2071207013);

  public static final int ThemeOverlay_Material3_TextInputEditText_FilledBox = NPFog.d(2071207012);

  public static final int ThemeOverlay_Material3_TextInputEditText_FilledBox_Dense = NPFog.d(2071207035);

  public static final int ThemeOverlay_Material3_TextInputEditText_OutlinedBox = NPFog.d(2071207034);

  public static final int ThemeOverlay_Material3_TextInputEditText_OutlinedBox_Dense = NPFog.d(2071207033);

  public static final int ThemeOverlay_Material3_Toolbar_Surface = NPFog.d(2071207032);

  public static final int ThemeOverlay_MaterialAlertDialog_Material3_Title_Icon = NPFog.d(2071207039);

  public static final int ThemeOverlay_MaterialComponents = NPFog.d(2071207038);

  public static final int ThemeOverlay_MaterialComponents_ActionBar = NPFog.d(2071207037);

  public static final int ThemeOverlay_MaterialComponents_ActionBar_Primary = NPFog.d(2071207036);

  public static final int ThemeOverlay_MaterialComponents_ActionBar_Surface = NPFog.d(2071207027);

  public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView = NPFog.d(2071207026);

  public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox = NPFog.d(2071207025);

  public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = NPFog.d(2071207024);

  public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox = NPFog.d(2071207031);

  public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = NPFog.d(2071207030);

  public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Primary = NPFog.d(2071207029);

  public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Surface = NPFog.d(2071207028);

  public static final int ThemeOverlay_MaterialComponents_BottomSheetDialog = NPFog.d(2071206923);

  public static final int ThemeOverlay_MaterialComponents_Dark = NPFog.d(2071206922);

  public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = NPFog.d(2071206921);

  public static final int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog = NPFog.d(2071206920);

  public static final int ThemeOverlay_MaterialComponents_Dialog = NPFog.d(2071206927);

  public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = NPFog.d(2071206926);

  public static final int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = NPFog.d(2071206925);

  public static final int ThemeOverlay_MaterialComponents_Light = NPFog.d(2071206924);

  public static final int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = NPFog.d(2071206915);

  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog = NPFog.d(2071206914);

  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered = NPFog.d(2071206913);

  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date = NPFog.d(2071206912);

  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar = NPFog.d(2071206919);

  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text = NPFog.d(2071206918);

  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day = NPFog.d(2071206917);

  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner = NPFog.d(2071206916);

  public static final int ThemeOverlay_MaterialComponents_MaterialCalendar = NPFog.d(2071206939);

  public static final int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen = NPFog.d(2071206938);

  public static final int ThemeOverlay_MaterialComponents_TextInputEditText = NPFog.d(2071206937);

  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = NPFog.d(2071206936);

  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = NPFog.d(2071206943);

  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = NPFog.d(2071206942);

  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = NPFog.d(2071206941);

  public static final int ThemeOverlay_MaterialComponents_TimePicker = NPFog.d(2071206940);

  public static final int ThemeOverlay_MaterialComponents_TimePicker_Display = NPFog.d(2071206931);

  public static final int ThemeOverlay_MaterialComponents_TimePicker_Display_TextInputEditText = NPFog.d(2071206930);

  public static final int ThemeOverlay_MaterialComponents_Toolbar_Popup_Primary = NPFog.d(2071206929);

  public static final int ThemeOverlay_MaterialComponents_Toolbar_Primary = NPFog.d(2071206928);

  public static final int ThemeOverlay_MaterialComponents_Toolbar_Surface = NPFog.d(2071206935);

  /**
   * The Theme_ fields are initialized only after all earlier declarations, including the
   * ThemeOverlay block above, have had their NPFog.d calls run.
   */
  public static final int Theme_AppCompat = NPFog.d(2071207135);

  public static final int Theme_AppCompat_CompactMenu = NPFog.d(2071207134);

  public static final int Theme_AppCompat_DayNight = NPFog.d(2071207133);

  public static final int Theme_AppCompat_DayNight_DarkActionBar = NPFog.d(2071207132);

  public static final int Theme_AppCompat_DayNight_Dialog = NPFog.d(2071207123);

  public static final int Theme_AppCompat_DayNight_DialogWhenLarge = NPFog.d(2071207120);

  public static final int Theme_AppCompat_DayNight_Dialog_Alert = NPFog.d(2071207122);

  public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = NPFog.d(2071207121);

  public static final int Theme_AppCompat_DayNight_NoActionBar = NPFog.d(2071207127);

  public static final int Theme_AppCompat_Dialog = NPFog.d(2071207126);

  public static final int Theme_AppCompat_DialogWhenLarge = NPFog.d(2071207147);

  public static final int Theme_AppCompat_Dialog_Alert = NPFog.d(2071207125);

  public static final int Theme_AppCompat_Dialog_MinWidth = NPFog.d(2071207124);

  public static final int Theme_AppCompat_Empty = NPFog.d(2071207146);

  public static final int Theme_AppCompat_Light = NPFog.d(2071207145);

  public static final int Theme_AppCompat_Light_DarkActionBar = NPFog.d(2071207144);

  public static final int Theme_AppCompat_Light_Dialog = NPFog.d(2071207151);

  public static final int Theme_AppCompat_Light_DialogWhenLarge = NPFog.d(2071207148);

  public static final int Theme_AppCompat_Light_Dialog_Alert = NPFog.d(2071207150);

  public static final int Theme_AppCompat_Light_Dialog_MinWidth = NPFog.d(2071207149);

  public static final int Theme_AppCompat_Light_NoActionBar = NPFog.d(2071207139);

  public static final int Theme_AppCompat_NoActionBar = NPFog.d(2071207138);

  public static final int Theme_Design = NPFog.d(2071207137);

  public static final int Theme_Design_BottomSheetDialog = NPFog.d(2071207136);

  public static final int Theme_Design_Light = NPFog.d(2071207143);

  public static final int Theme_Design_Light_BottomSheetDialog = NPFog.d(2071207142);

  public static final int Theme_Design_Light_NoActionBar = NPFog.d(2071207141);

  public static final int Theme_Design_NoActionBar = NPFog.d(2071207140);

  public static final int Theme_Material3_Dark = NPFog.d(2071207162);

  public static final int Theme_Material3_Dark_BottomSheetDialog = NPFog.d(2071207161);

  public static final int Theme_Material3_Dark_Dialog = NPFog.d(2071207160);

  public static final int Theme_Material3_Dark_DialogWhenLarge = NPFog.d(2071207165);

  public static final int Theme_Material3_Dark_Dialog_Alert = NPFog.d(2071207167);

  public static final int Theme_Material3_Dark_Dialog_MinWidth = NPFog.d(2071207166);

  public static final int Theme_Material3_Dark_NoActionBar = NPFog.d(2071207164);

  public static final int Theme_Material3_DayNight = NPFog.d(2071207155);

  public static final int Theme_Material3_DayNight_BottomSheetDialog = NPFog.d(2071207154);

  public static final int Theme_Material3_DayNight_Dialog = NPFog.d(2071207153);

  public static final int Theme_Material3_DayNight_DialogWhenLarge = NPFog.d(2071207158);

  public static final int Theme_Material3_DayNight_Dialog_Alert = NPFog.d(2071207152);

  public static final int Theme_Material3_DayNight_Dialog_MinWidth = NPFog.d(2071207159);

  public static final int Theme_Material3_DayNight_NoActionBar = NPFog.d(2071207157);

  public static final int Theme_Material3_DynamicColors_Dark = NPFog.d(2071207156);

  public static final int Theme_Material3_DynamicColors_DayNight = NPFog.d(2071207051);

  public static final int Theme_Material3_DynamicColors_Light = NPFog.d(2071207050);

  public static final int Theme_Material3_Light = NPFog.d(2071207049);

  public static final int Theme_Material3_Light_BottomSheetDialog = NPFog.d(2071207048);

  public static final int Theme_Material3_Light_Dialog = NPFog.d(2071207055);

  public static final int Theme_Material3_Light_DialogWhenLarge = NPFog.d(2071207052);

  public static final int Theme_Material3_Light_Dialog_Alert = NPFog.d(2071207054);

  public static final int Theme_Material3_Light_Dialog_MinWidth = NPFog.d(2071207053);

  public static final int Theme_Material3_Light_NoActionBar = NPFog.d(2071207043);

  public static final int Theme_MaterialComponents = NPFog.d(2071207042);

  public static final int Theme_MaterialComponents_BottomSheetDialog = NPFog.d(2071207041);

  public static final int Theme_MaterialComponents_Bridge = NPFog.d(2071207040);

  public static final int Theme_MaterialComponents_CompactMenu = NPFog.d(2071207047);

  public static final int Theme_MaterialComponents_DayNight = NPFog.d(2071207046);

  public static final int Theme_MaterialComponents_DayNight_BottomSheetDialog = NPFog.d(2071207045);

  public static final int Theme_MaterialComponents_DayNight_Bridge = NPFog.d(2071207044);

  public static final int Theme_MaterialComponents_DayNight_DarkActionBar = NPFog.d(2071207067);

  public static final int Theme_MaterialComponents_DayNight_DarkActionBar_Bridge = NPFog.d(2071207066);

  public static final int Theme_MaterialComponents_DayNight_Dialog = NPFog.d(2071207065);

  public static final int Theme_MaterialComponents_DayNight_DialogWhenLarge = NPFog.d(2071207057);

  public static final int Theme_MaterialComponents_DayNight_Dialog_Alert = NPFog.d(2071207064);

  public static final int Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge = NPFog.d(2071207071);

  public static final int Theme_MaterialComponents_DayNight_Dialog_Bridge = NPFog.d(2071207070);

  public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize = NPFog.d(2071207069);

  public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize_Bridge = NPFog.d(2071207068);

  public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth = NPFog.d(2071207059);

  public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth_Bridge = NPFog.d(2071207058);

  public static final int Theme_MaterialComponents_DayNight_NoActionBar = NPFog.d(2071207056);

  public static final int Theme_MaterialComponents_DayNight_NoActionBar_Bridge = NPFog.d(2071207063);

  public static final int Theme_MaterialComponents_Dialog = NPFog.d(2071207062);

  public static final int Theme_MaterialComponents_DialogWhenLarge = NPFog.d(2071207086);

  public static final int Theme_MaterialComponents_Dialog_Alert = NPFog.d(2071207061);

  public static final int Theme_MaterialComponents_Dialog_Alert_Bridge = NPFog.d(2071207060);

  public static final int Theme_MaterialComponents_Dialog_Bridge = NPFog.d(2071207083);

  public static final int Theme_MaterialComponents_Dialog_FixedSize = NPFog.d(2071207082);

  public static final int Theme_MaterialComponents_Dialog_FixedSize_Bridge = NPFog.d(2071207081);

  public static final int Theme_MaterialComponents_Dialog_MinWidth = NPFog.d(2071207080);

  public static final int Theme_MaterialComponents_Dialog_MinWidth_Bridge = NPFog.d(2071207087);

  public static final int Theme_MaterialComponents_Light = NPFog.d(2071207085);

  public static final int Theme_MaterialComponents_Light_BarSize = NPFog.d(2071207084);

  public static final int Theme_MaterialComponents_Light_BottomSheetDialog = NPFog.d(2071207075);

  public static final int Theme_MaterialComponents_Light_Bridge = NPFog.d(2071207074);

  public static final int Theme_MaterialComponents_Light_DarkActionBar = NPFog.d(2071207073);

  public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = NPFog.d(2071207072);

  public static final int Theme_MaterialComponents_Light_Dialog = NPFog.d(2071207079);

  public static final int Theme_MaterialComponents_Light_DialogWhenLarge = NPFog.d(2071207103);

  public static final int Theme_MaterialComponents_Light_Dialog_Alert = NPFog.d(2071207078);

  public static final int Theme_MaterialComponents_Light_Dialog_Alert_Bridge = NPFog.d(2071207077);

  public static final int Theme_MaterialComponents_Light_Dialog_Bridge = NPFog.d(2071207076);

  public static final int Theme_MaterialComponents_Light_Dialog_FixedSize = NPFog.d(2071207099);

  public static final int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge = NPFog.d(2071207098);

  public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = NPFog.d(2071207097);

  public static final int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge = NPFog.d(2071207096);

  public static final int Theme_MaterialComponents_Light_LargeTouch = NPFog.d(2071207102);

  public static final int Theme_MaterialComponents_Light_NoActionBar = NPFog.d(2071207101);

  public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = NPFog.d(2071207100);

  public static final int Theme_MaterialComponents_NoActionBar = NPFog.d(2071207091);

  public static final int Theme_MaterialComponents_NoActionBar_Bridge = NPFog.d(2071207090);

  /**
   * From here to the end of the class the Widget_ fields use the same initialization pattern, and
   * they are reached only after every earlier initializer has completed without throwing.
   */
  public static final int Widget_AppCompat_ActionBar = NPFog.d(2071206933);

  public static final int Widget_AppCompat_ActionBar_Solid = NPFog.d(2071206932);

  public static final int Widget_AppCompat_ActionBar_TabBar = NPFog.d(2071206955);

  public static final int Widget_AppCompat_ActionBar_TabText = NPFog.d(2071206954);

  public static final int Widget_AppCompat_ActionBar_TabView = NPFog.d(2071206953);

  public static final int Widget_AppCompat_ActionButton = NPFog.d(2071206952);

  public static final int Widget_AppCompat_ActionButton_CloseMode = NPFog.d(2071206959);

  public static final int Widget_AppCompat_ActionButton_Overflow = NPFog.d(2071206958);

  public static final int Widget_AppCompat_ActionMode = NPFog.d(2071206957);

  public static final int Widget_AppCompat_ActivityChooserView = NPFog.d(2071206956);

  public static final int Widget_AppCompat_AutoCompleteTextView = NPFog.d(2071206947);

  public static final int Widget_AppCompat_Button = NPFog.d(2071206946);

  public static final int Widget_AppCompat_ButtonBar = NPFog.d(2071206948);

  public static final int Widget_AppCompat_ButtonBar_AlertDialog = NPFog.d(2071206971);

  public static final int Widget_AppCompat_Button_Borderless = NPFog.d(2071206945);

  public static final int Widget_AppCompat_Button_Borderless_Colored = NPFog.d(2071206944);

  public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = NPFog.d(2071206951);

  public static final int Widget_AppCompat_Button_Colored = NPFog.d(2071206950);

  public static final int Widget_AppCompat_Button_Small = NPFog.d(2071206949);

  public static final int Widget_AppCompat_CompoundButton_CheckBox = NPFog.d(2071206970);

  public static final int Widget_AppCompat_CompoundButton_RadioButton = NPFog.d(2071206969);

  public static final int Widget_AppCompat_CompoundButton_Switch = NPFog.d(2071206968);

  public static final int Widget_AppCompat_DrawerArrowToggle = NPFog.d(2071206975);

  public static final int Widget_AppCompat_DropDownItem_Spinner = NPFog.d(2071206974);

  public static final int Widget_AppCompat_EditText = NPFog.d(2071206973);

  public static final int Widget_AppCompat_ImageButton = NPFog.d(2071206972);

  public static final int Widget_AppCompat_Light_ActionBar = NPFog.d(2071206963);

  public static final int Widget_AppCompat_Light_ActionBar_Solid = NPFog.d(2071206962);

  public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = NPFog.d(2071206961);

  public static final int Widget_AppCompat_Light_ActionBar_TabBar = NPFog.d(2071206960);

  public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = NPFog.d(2071206967);

  public static final int Widget_AppCompat_Light_ActionBar_TabText = NPFog.d(2071206966);

  public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = NPFog.d(2071206965);

  public static final int Widget_AppCompat_Light_ActionBar_TabView = NPFog.d(2071206964);

  public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = NPFog.d(2071207371);

  public static final int Widget_AppCompat_Light_ActionButton = NPFog.d(2071207370);

  public static final int Widget_AppCompat_Light_ActionButton_CloseMode = NPFog.d(2071207369);

  public static final int Widget_AppCompat_Light_ActionButton_Overflow = NPFog.d(2071207368);

  public static final int Widget_AppCompat_Light_ActionMode_Inverse = NPFog.d(2071207375);

  public static final int Widget_AppCompat_Light_ActivityChooserView = NPFog.d(2071207374);

  public static final int Widget_AppCompat_Light_AutoCompleteTextView = NPFog.d(2071207373);

  public static final int Widget_AppCompat_Light_DropDownItem_Spinner = NPFog.d(2071207372);

  public static final int Widget_AppCompat_Light_ListPopupWindow = NPFog.d(2071207363);

  public static final int Widget_AppCompat_Light_ListView_DropDown = NPFog.d(2071207362);

  public static final int Widget_AppCompat_Light_PopupMenu = NPFog.d(2071207361);

  public static final int Widget_AppCompat_Light_PopupMenu_Overflow = NPFog.d(2071207360);

  public static final int Widget_AppCompat_Light_SearchView = NPFog.d(2071207367);

  public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = NPFog.d(2071207366);

  public static final int Widget_AppCompat_ListMenuView = NPFog.d(2071207365);

  public static final int Widget_AppCompat_ListPopupWindow = NPFog.d(2071207364);

  public static final int Widget_AppCompat_ListView = NPFog.d(2071207387);

  public static final int Widget_AppCompat_ListView_DropDown = NPFog.d(2071207386);

  public static final int Widget_AppCompat_ListView_Menu = NPFog.d(2071207385);

  public static final int Widget_AppCompat_PopupMenu = NPFog.d(2071207384);

  public static final int Widget_AppCompat_PopupMenu_Overflow = NPFog.d(2071207391);

  public static final int Widget_AppCompat_PopupWindow = NPFog.d(2071207390);

  public static final int Widget_AppCompat_ProgressBar = NPFog.d(2071207389);

  public static final int Widget_AppCompat_ProgressBar_Horizontal = NPFog.d(2071207388);

  public static final int Widget_AppCompat_RatingBar = NPFog.d(2071207379);

  public static final int Widget_AppCompat_RatingBar_Indicator = NPFog.d(2071207378);

  public static final int Widget_AppCompat_RatingBar_Small = NPFog.d(2071207377);

  public static final int Widget_AppCompat_SearchView = NPFog.d(2071207376);

  public static final int Widget_AppCompat_SearchView_ActionBar = NPFog.d(2071207383);

  public static final int Widget_AppCompat_SeekBar = NPFog.d(2071207382);

  public static final int Widget_AppCompat_SeekBar_Discrete = NPFog.d(2071207381);

  public static final int Widget_AppCompat_Spinner = NPFog.d(2071207380);

  public static final int Widget_AppCompat_Spinner_DropDown = NPFog.d(2071207403);

  public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = NPFog.d(2071207402);

  public static final int Widget_AppCompat_Spinner_Underlined = NPFog.d(2071207401);

  public static final int Widget_AppCompat_TextView = NPFog.d(2071207400);

  public static final int Widget_AppCompat_TextView_SpinnerItem = NPFog.d(2071207407);

  public static final int Widget_AppCompat_Toolbar = NPFog.d(2071207406);

  public static final int Widget_AppCompat_Toolbar_Button_Navigation = NPFog.d(2071207405);

  public static final int Widget_Compat_NotificationActionContainer = NPFog.d(2071207404);

  public static final int Widget_Compat_NotificationActionText = NPFog.d(2071207395);

  public static final int Widget_Design_AppBarLayout = NPFog.d(2071207394);

  public static final int Widget_Design_BottomNavigationView = NPFog.d(2071207393);

  public static final int Widget_Design_BottomSheet_Modal = NPFog.d(2071207392);

  public static final int Widget_Design_CollapsingToolbar = NPFog.d(2071207399);

  public static final int Widget_Design_FloatingActionButton = NPFog.d(2071207398);

  public static final int Widget_Design_NavigationView = NPFog.d(2071207397);

  public static final int Widget_Design_ScrimInsetsFrameLayout = NPFog.d(2071207396);

  public static final int Widget_Design_Snackbar = NPFog.d(2071207419);

  public static final int Widget_Design_TabLayout = NPFog.d(2071207418);

  public static final int Widget_Design_TextInputEditText = NPFog.d(2071207417);

  public static final int Widget_Design_TextInputLayout = NPFog.d(2071207416);

  /**
   * Reading one of these fields from code that runs during this class's own static initialization,
   * before this line is reached, would see the default value zero rather than the assigned id. No
   * such read exists within the class.
   */
  public static final int Widget_Material3_ActionBar_Solid = NPFog.d(2071207423);

  public static final int Widget_Material3_ActionMode = NPFog.d(2071207422);

  public static final int Widget_Material3_AppBarLayout = NPFog.d(2071207421);

  public static final int Widget_Material3_AutoCompleteTextView_FilledBox = NPFog.d(2071207420);

  public static final int Widget_Material3_AutoCompleteTextView_FilledBox_Dense = NPFog.d(2071207411);

  public static final int Widget_Material3_AutoCompleteTextView_OutlinedBox = NPFog.d(2071207410);

  public static final int Widget_Material3_AutoCompleteTextView_OutlinedBox_Dense = NPFog.d(2071207409);

  public static final int Widget_Material3_Badge = NPFog.d(2071207408);

  public static final int Widget_Material3_BottomAppBar = NPFog.d(2071207415);

  public static final int Widget_Material3_BottomNavigationView = NPFog.d(2071207414);

  public static final int Widget_Material3_BottomNavigationView_ActiveIndicator = NPFog.d(2071207413);

  public static final int Widget_Material3_BottomSheet = NPFog.d(2071207412);

  public static final int Widget_Material3_BottomSheet_Modal = NPFog.d(2071207307);

  public static final int Widget_Material3_Button = NPFog.d(2071207306);

  public static final int Widget_Material3_Button_ElevatedButton = NPFog.d(2071207305);

  public static final int Widget_Material3_Button_ElevatedButton_Icon = NPFog.d(2071207304);

  public static final int Widget_Material3_Button_Icon = NPFog.d(2071207311);

  public static final int Widget_Material3_Button_IconButton = NPFog.d(2071207310);

  public static final int Widget_Material3_Button_OutlinedButton = NPFog.d(2071207309);

  public static final int Widget_Material3_Button_OutlinedButton_Icon = NPFog.d(2071207308);

  public static final int Widget_Material3_Button_TextButton = NPFog.d(2071207299);

  public static final int Widget_Material3_Button_TextButton_Dialog = NPFog.d(2071207298);

  public static final int Widget_Material3_Button_TextButton_Dialog_Flush = NPFog.d(2071207297);

  public static final int Widget_Material3_Button_TextButton_Dialog_Icon = NPFog.d(2071207296);

  public static final int Widget_Material3_Button_TextButton_Icon = NPFog.d(2071207303);

  public static final int Widget_Material3_Button_TextButton_Snackbar = NPFog.d(2071207302);

  public static final int Widget_Material3_Button_TonalButton = NPFog.d(2071207301);

  public static final int Widget_Material3_Button_TonalButton_Icon = NPFog.d(2071207300);

  public static final int Widget_Material3_Button_UnelevatedButton = NPFog.d(2071207323);

  public static final int Widget_Material3_CardView_Elevated = NPFog.d(2071207322);

  public static final int Widget_Material3_CardView_Filled = NPFog.d(2071207321);

  public static final int Widget_Material3_CardView_Outlined = NPFog.d(2071207320);

  public static final int Widget_Material3_CheckedTextView = NPFog.d(2071207327);

  public static final int Widget_Material3_ChipGroup = NPFog.d(2071207316);

  public static final int Widget_Material3_Chip_Assist = NPFog.d(2071207326);

  public static final int Widget_Material3_Chip_Assist_Elevated = NPFog.d(2071207325);

  public static final int Widget_Material3_Chip_Filter = NPFog.d(2071207324);

  public static final int Widget_Material3_Chip_Filter_Elevated = NPFog.d(2071207315);

  public static final int Widget_Material3_Chip_Input = NPFog.d(2071207314);

  public static final int Widget_Material3_Chip_Input_Elevated = NPFog.d(2071207313);

  public static final int Widget_Material3_Chip_Input_Icon = NPFog.d(2071207312);

  public static final int Widget_Material3_Chip_Input_Icon_Elevated = NPFog.d(2071207319);

  public static final int Widget_Material3_Chip_Suggestion = NPFog.d(2071207318);

  public static final int Widget_Material3_Chip_Suggestion_Elevated = NPFog.d(2071207317);

  public static final int Widget_Material3_CircularProgressIndicator = NPFog.d(2071207339);

  public static final int Widget_Material3_CircularProgressIndicator_ExtraSmall = NPFog.d(2071207338);

  public static final int Widget_Material3_CircularProgressIndicator_Medium = NPFog.d(2071207337);

  public static final int Widget_Material3_CircularProgressIndicator_Small = NPFog.d(2071207336);

  public static final int Widget_Material3_CollapsingToolbar = NPFog.d(2071207343);

  public static final int Widget_Material3_CollapsingToolbar_Large = NPFog.d(2071207342);

  public static final int Widget_Material3_CollapsingToolbar_Medium = NPFog.d(2071207341);

  public static final int Widget_Material3_CompoundButton_CheckBox = NPFog.d(2071207340);

  public static final int Widget_Material3_CompoundButton_RadioButton = NPFog.d(2071207331);

  public static final int Widget_Material3_CompoundButton_Switch = NPFog.d(2071207330);

  public static final int Widget_Material3_DrawerLayout = NPFog.d(2071207329);

  public static final int Widget_Material3_ExtendedFloatingActionButton_Icon_Primary = NPFog.d(2071207328);

  public static final int Widget_Material3_ExtendedFloatingActionButton_Icon_Secondary = NPFog.d(2071207335);

  public static final int Widget_Material3_ExtendedFloatingActionButton_Icon_Surface = NPFog.d(2071207334);

  public static final int Widget_Material3_ExtendedFloatingActionButton_Icon_Tertiary = NPFog.d(2071207333);

  public static final int Widget_Material3_ExtendedFloatingActionButton_Primary = NPFog.d(2071207332);

  public static final int Widget_Material3_ExtendedFloatingActionButton_Secondary = NPFog.d(2071207355);

  public static final int Widget_Material3_ExtendedFloatingActionButton_Surface = NPFog.d(2071207354);

  public static final int Widget_Material3_ExtendedFloatingActionButton_Tertiary = NPFog.d(2071207353);

  public static final int Widget_Material3_FloatingActionButton_Large_Primary = NPFog.d(2071207352);

  public static final int Widget_Material3_FloatingActionButton_Large_Secondary = NPFog.d(2071207359);

  public static final int Widget_Material3_FloatingActionButton_Large_Surface = NPFog.d(2071207358);

  public static final int Widget_Material3_FloatingActionButton_Large_Tertiary = NPFog.d(2071207357);

  public static final int Widget_Material3_FloatingActionButton_Primary = NPFog.d(2071207356);

  public static final int Widget_Material3_FloatingActionButton_Secondary = NPFog.d(2071207347);

  public static final int Widget_Material3_FloatingActionButton_Surface = NPFog.d(2071207346);

  public static final int Widget_Material3_FloatingActionButton_Tertiary = NPFog.d(2071207345);

  public static final int Widget_Material3_Light_ActionBar_Solid = NPFog.d(2071207344);

  public static final int Widget_Material3_LinearProgressIndicator = NPFog.d(2071207351);

  public static final int Widget_Material3_MaterialCalendar = NPFog.d(2071207350);

  public static final int Widget_Material3_MaterialCalendar_Day = NPFog.d(2071207349);

  public static final int Widget_Material3_MaterialCalendar_DayOfWeekLabel = NPFog.d(2071207241);

  public static final int Widget_Material3_MaterialCalendar_DayTextView = NPFog.d(2071207240);

  public static final int Widget_Material3_MaterialCalendar_Day_Invalid = NPFog.d(2071207348);

  public static final int Widget_Material3_MaterialCalendar_Day_Selected = NPFog.d(2071207243);

  public static final int Widget_Material3_MaterialCalendar_Day_Today = NPFog.d(2071207242);

  public static final int Widget_Material3_MaterialCalendar_Fullscreen = NPFog.d(2071207247);

  public static final int Widget_Material3_MaterialCalendar_HeaderCancelButton = NPFog.d(2071207246);

  public static final int Widget_Material3_MaterialCalendar_HeaderDivider = NPFog.d(2071207245);

  public static final int Widget_Material3_MaterialCalendar_HeaderLayout = NPFog.d(2071207244);

  public static final int Widget_Material3_MaterialCalendar_HeaderSelection = NPFog.d(2071207235);

  public static final int Widget_Material3_MaterialCalendar_HeaderSelection_Fullscreen = NPFog.d(2071207234);

  public static final int Widget_Material3_MaterialCalendar_HeaderTitle = NPFog.d(2071207233);

  public static final int Widget_Material3_MaterialCalendar_HeaderToggleButton = NPFog.d(2071207232);

  public static final int Widget_Material3_MaterialCalendar_Item = NPFog.d(2071207239);

  public static final int Widget_Material3_MaterialCalendar_MonthNavigationButton = NPFog.d(2071207238);

  public static final int Widget_Material3_MaterialCalendar_MonthTextView = NPFog.d(2071207237);

  public static final int Widget_Material3_MaterialCalendar_Year = NPFog.d(2071207236);

  public static final int Widget_Material3_MaterialCalendar_YearNavigationButton = NPFog.d(2071207257);

  public static final int Widget_Material3_MaterialCalendar_Year_Selected = NPFog.d(2071207259);

  public static final int Widget_Material3_MaterialCalendar_Year_Today = NPFog.d(2071207258);

  public static final int Widget_Material3_MaterialDivider = NPFog.d(2071207256);

  public static final int Widget_Material3_MaterialDivider_Heavy = NPFog.d(2071207263);

  public static final int Widget_Material3_MaterialTimePicker = NPFog.d(2071207262);

  public static final int Widget_Material3_MaterialTimePicker_Button = NPFog.d(2071207261);

  public static final int Widget_Material3_MaterialTimePicker_Clock = NPFog.d(2071207260);

  public static final int Widget_Material3_MaterialTimePicker_Display = NPFog.d(2071207251);

  public static final int Widget_Material3_MaterialTimePicker_Display_Divider = NPFog.d(2071207250);

  public static final int Widget_Material3_MaterialTimePicker_Display_HelperText = NPFog.d(2071207249);

  public static final int Widget_Material3_MaterialTimePicker_Display_TextInputEditText = NPFog.d(2071207248);

  public static final int Widget_Material3_MaterialTimePicker_Display_TextInputLayout = NPFog.d(2071207255);

  public static final int Widget_Material3_MaterialTimePicker_ImageButton = NPFog.d(2071207254);

  public static final int Widget_Material3_NavigationRailView = NPFog.d(2071207253);

  public static final int Widget_Material3_NavigationRailView_ActiveIndicator = NPFog.d(2071207252);

  public static final int Widget_Material3_NavigationView = NPFog.d(2071207275);

  public static final int Widget_Material3_PopupMenu = NPFog.d(2071207274);

  public static final int Widget_Material3_PopupMenu_ContextMenu = NPFog.d(2071207273);

  public static final int Widget_Material3_PopupMenu_ListPopupWindow = NPFog.d(2071207272);

  public static final int Widget_Material3_PopupMenu_Overflow = NPFog.d(2071207279);

  public static final int Widget_Material3_Slider = NPFog.d(2071207278);

  public static final int Widget_Material3_Snackbar = NPFog.d(2071207277);

  public static final int Widget_Material3_Snackbar_FullWidth = NPFog.d(2071207276);

  public static final int Widget_Material3_Snackbar_TextView = NPFog.d(2071207267);

  public static final int Widget_Material3_TabLayout = NPFog.d(2071207266);

  public static final int Widget_Material3_TabLayout_OnSurface = NPFog.d(2071207265);

  public static final int Widget_Material3_TabLayout_Secondary = NPFog.d(2071207264);

  public static final int Widget_Material3_TextInputEditText_FilledBox = NPFog.d(2071207271);

  public static final int Widget_Material3_TextInputEditText_FilledBox_Dense = NPFog.d(2071207270);

  public static final int Widget_Material3_TextInputEditText_OutlinedBox = NPFog.d(2071207269);

  public static final int Widget_Material3_TextInputEditText_OutlinedBox_Dense = NPFog.d(2071207268);

  public static final int Widget_Material3_TextInputLayout_FilledBox = NPFog.d(2071207291);

  public static final int Widget_Material3_TextInputLayout_FilledBox_Dense = NPFog.d(2071207290);

  public static final int Widget_Material3_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = NPFog.d(2071207289);

  public static final int Widget_Material3_TextInputLayout_FilledBox_ExposedDropdownMenu = NPFog.d(2071207288);

  public static final int Widget_Material3_TextInputLayout_OutlinedBox = NPFog.d(2071207295);

  public static final int Widget_Material3_TextInputLayout_OutlinedBox_Dense = NPFog.d(2071207294);

  public static final int Widget_Material3_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = NPFog.d(2071207293);

  public static final int Widget_Material3_TextInputLayout_OutlinedBox_ExposedDropdownMenu = NPFog.d(2071207292);

  public static final int Widget_Material3_Toolbar = NPFog.d(2071207283);

  public static final int Widget_Material3_Toolbar_OnSurface = NPFog.d(2071207282);

  public static final int Widget_Material3_Toolbar_Surface = NPFog.d(2071207281);

  public static final int Widget_Material3_Tooltip = NPFog.d(2071207280);

  /**
   * Values are not cached anywhere else in the class. Each field holds its own result, and there
   * is no table or method that maps names to ids at run time.
   */
  public static final int Widget_MaterialComponents_ActionBar_Primary = NPFog.d(2071207287);

  public static final int Widget_MaterialComponents_ActionBar_PrimarySurface = NPFog.d(2071207286);

  public static final int Widget_MaterialComponents_ActionBar_Solid = NPFog.d(2071207285);

  public static final int Widget_MaterialComponents_ActionBar_Surface = NPFog.d(2071207284);

  public static final int Widget_MaterialComponents_ActionMode = NPFog.d(2071207179);

  public static final int Widget_MaterialComponents_AppBarLayout_Primary = NPFog.d(2071207178);

  public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface = NPFog.d(2071207177);

  public static final int Widget_MaterialComponents_AppBarLayout_Surface = NPFog.d(2071207176);

  public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox = NPFog.d(2071207183);

  public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = NPFog.d(2071207182);

  public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox = NPFog.d(2071207181);

  public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = NPFog.d(2071207180);

  public static final int Widget_MaterialComponents_Badge = NPFog.d(2071207171);

  public static final int Widget_MaterialComponents_BottomAppBar = NPFog.d(2071207170);

  public static final int Widget_MaterialComponents_BottomAppBar_Colored = NPFog.d(2071207169);

  public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface = NPFog.d(2071207168);

  public static final int Widget_MaterialComponents_BottomNavigationView = NPFog.d(2071207175);

  public static final int Widget_MaterialComponents_BottomNavigationView_Colored = NPFog.d(2071207174);

  public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface = NPFog.d(2071207173);

  public static final int Widget_MaterialComponents_BottomSheet = NPFog.d(2071207172);

  public static final int Widget_MaterialComponents_BottomSheet_Modal = NPFog.d(2071207195);

  public static final int Widget_MaterialComponents_Button = NPFog.d(2071207194);

  public static final int Widget_MaterialComponents_Button_Icon = NPFog.d(2071207193);

  public static final int Widget_MaterialComponents_Button_OutlinedButton = NPFog.d(2071207192);

  public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = NPFog.d(2071207199);

  public static final int Widget_MaterialComponents_Button_TextButton = NPFog.d(2071207198);

  public static final int Widget_MaterialComponents_Button_TextButton_Dialog = NPFog.d(2071207197);

  public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush = NPFog.d(2071207196);

  public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = NPFog.d(2071207187);

  public static final int Widget_MaterialComponents_Button_TextButton_Icon = NPFog.d(2071207186);

  public static final int Widget_MaterialComponents_Button_TextButton_Snackbar = NPFog.d(2071207185);

  public static final int Widget_MaterialComponents_Button_UnelevatedButton = NPFog.d(2071207184);

  public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = NPFog.d(2071207191);

  public static final int Widget_MaterialComponents_CardView = NPFog.d(2071207190);

  public static final int Widget_MaterialComponents_CheckedTextView = NPFog.d(2071207189);

  public static final int Widget_MaterialComponents_ChipGroup = NPFog.d(2071207208);

  public static final int Widget_MaterialComponents_Chip_Action = NPFog.d(2071207188);

  public static final int Widget_MaterialComponents_Chip_Choice = NPFog.d(2071207211);

  public static final int Widget_MaterialComponents_Chip_Entry = NPFog.d(2071207210);

  public static final int Widget_MaterialComponents_Chip_Filter = NPFog.d(2071207209);

  public static final int Widget_MaterialComponents_CircularProgressIndicator = NPFog.d(2071207215);

  public static final int Widget_MaterialComponents_CircularProgressIndicator_ExtraSmall = NPFog.d(2071207214);

  public static final int Widget_MaterialComponents_CircularProgressIndicator_Medium = NPFog.d(2071207213);

  public static final int Widget_MaterialComponents_CircularProgressIndicator_Small = NPFog.d(2071207212);

  public static final int Widget_MaterialComponents_CollapsingToolbar = NPFog.d(2071207203);

  public static final int Widget_MaterialComponents_CompoundButton_CheckBox = NPFog.d(2071207202);

  public static final int Widget_MaterialComponents_CompoundButton_RadioButton = NPFog.d(2071207201);

  public static final int Widget_MaterialComponents_CompoundButton_Switch = NPFog.d(2071207200);

  public static final int Widget_MaterialComponents_ExtendedFloatingActionButton = NPFog.d(2071207207);

  public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = NPFog.d(2071207206);

  public static final int Widget_MaterialComponents_FloatingActionButton = NPFog.d(2071207205);

  public static final int Widget_MaterialComponents_Light_ActionBar_Solid = NPFog.d(2071207204);

  public static final int Widget_MaterialComponents_LinearProgressIndicator = NPFog.d(2071207227);

  public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = NPFog.d(2071207226);

  public static final int Widget_MaterialComponents_MaterialCalendar = NPFog.d(2071207225);

  public static final int Widget_MaterialComponents_MaterialCalendar_Day = NPFog.d(2071207224);

  public static final int Widget_MaterialComponents_MaterialCalendar_DayOfWeekLabel = NPFog.d(2071207228);

  public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = NPFog.d(2071207219);

  public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = NPFog.d(2071207231);

  public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = NPFog.d(2071207230);

  public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = NPFog.d(2071207229);

  public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen = NPFog.d(2071207218);

  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderCancelButton = NPFog.d(2071207217);

  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = NPFog.d(2071207216);

  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = NPFog.d(2071207223);

  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = NPFog.d(2071207222);

  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = NPFog.d(2071207221);

  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = NPFog.d(2071207220);

  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = NPFog.d(2071206603);

  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = NPFog.d(2071206602);

  public static final int Widget_MaterialComponents_MaterialCalendar_Item = NPFog.d(2071206601);

  public static final int Widget_MaterialComponents_MaterialCalendar_MonthNavigationButton = NPFog.d(2071206600);

  public static final int Widget_MaterialComponents_MaterialCalendar_MonthTextView = NPFog.d(2071206607);

  public static final int Widget_MaterialComponents_MaterialCalendar_Year = NPFog.d(2071206606);

  public static final int Widget_MaterialComponents_MaterialCalendar_YearNavigationButton = NPFog.d(2071206595);

  public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected = NPFog.d(2071206605);

  public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today = NPFog.d(2071206604);

  public static final int Widget_MaterialComponents_MaterialDivider = NPFog.d(2071206594);

  public static final int Widget_MaterialComponents_NavigationRailView = NPFog.d(2071206593);

  public static final int Widget_MaterialComponents_NavigationRailView_Colored = NPFog.d(2071206592);

  public static final int Widget_MaterialComponents_NavigationRailView_Colored_Compact = NPFog.d(2071206599);

  public static final int Widget_MaterialComponents_NavigationRailView_Compact = NPFog.d(2071206598);

  public static final int Widget_MaterialComponents_NavigationRailView_PrimarySurface = NPFog.d(2071206597);

  public static final int Widget_MaterialComponents_NavigationView = NPFog.d(2071206596);

  public static final int Widget_MaterialComponents_PopupMenu = NPFog.d(2071206619);

  public static final int Widget_MaterialComponents_PopupMenu_ContextMenu = NPFog.d(2071206618);

  public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow = NPFog.d(2071206617);

  public static final int Widget_MaterialComponents_PopupMenu_Overflow = NPFog.d(2071206616);

  public static final int Widget_MaterialComponents_ProgressIndicator = NPFog.d(2071206623);

  public static final int Widget_MaterialComponents_ShapeableImageView = NPFog.d(2071206622);

  public static final int Widget_MaterialComponents_Slider = NPFog.d(2071206621);

  public static final int Widget_MaterialComponents_Snackbar = NPFog.d(2071206620);

  public static final int Widget_MaterialComponents_Snackbar_FullWidth = NPFog.d(2071206611);

  public static final int Widget_MaterialComponents_Snackbar_TextView = NPFog.d(2071206610);

  public static final int Widget_MaterialComponents_TabLayout = NPFog.d(2071206609);

  public static final int Widget_MaterialComponents_TabLayout_Colored = NPFog.d(2071206608);

  public static final int Widget_MaterialComponents_TabLayout_PrimarySurface = NPFog.d(2071206615);

  public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = NPFog.d(2071206614);

  public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = NPFog.d(2071206613);

  public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = NPFog.d(2071206612);

  public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = NPFog.d(2071206635);

  public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = NPFog.d(2071206634);

  public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = NPFog.d(2071206633);

  public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = NPFog.d(2071206632);

  public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = NPFog.d(2071206639);

  public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = NPFog.d(2071206638);

  public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = NPFog.d(2071206637);

  public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = NPFog.d(2071206636);

  public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = NPFog.d(2071206627);

  public static final int Widget_MaterialComponents_TextView = NPFog.d(2071206626);

  public static final int Widget_MaterialComponents_TimePicker = NPFog.d(2071206625);

  public static final int Widget_MaterialComponents_TimePicker_Button = NPFog.d(2071206624);

  public static final int Widget_MaterialComponents_TimePicker_Clock = NPFog.d(2071206631);

  public static final int Widget_MaterialComponents_TimePicker_Display = NPFog.d(2071206630);

  public static final int Widget_MaterialComponents_TimePicker_Display_Divider = NPFog.d(2071206629);

  public static final int Widget_MaterialComponents_TimePicker_Display_HelperText = NPFog.d(2071206628);

  public static final int Widget_MaterialComponents_TimePicker_Display_TextInputEditText = NPFog.d(2071206651);

  public static final int Widget_MaterialComponents_TimePicker_Display_TextInputLayout = NPFog.d(2071206650);

  public static final int Widget_MaterialComponents_TimePicker_ImageButton = NPFog.d(2071206649);

  public static final int Widget_MaterialComponents_TimePicker_ImageButton_ShapeAppearance = NPFog.d(2071206648);

  public static final int Widget_MaterialComponents_Toolbar = NPFog.d(2071206655);

  public static final int Widget_MaterialComponents_Toolbar_Primary = NPFog.d(2071206654);

  public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = NPFog.d(2071206653);

  public static final int Widget_MaterialComponents_Toolbar_Surface = NPFog.d(2071206652);

  public static final int Widget_MaterialComponents_Tooltip = NPFog.d(2071206643);

  /**
   * This is the last initializer in the class. Once it returns, static initialization is complete
   * and every field holds its final value.
   */
  public static final int Widget_Support_CoordinatorLayout = NPFog.d(2071206642);
}
