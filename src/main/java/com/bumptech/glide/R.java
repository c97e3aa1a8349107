package com.bumptech.glide;

import np.NPFog;

public final class R {
	public static final class attr {
		public static final int actionBarDivider = NPFog.d(2123099831);

		public static final int actionBarItemBackground = NPFog.d(2123099830);

		public static final int actionBarPopupTheme = NPFog.d(2123099825);

		public static final int actionBarSize = NPFog.d(2123099824);

		public static final int actionBarSplitStyle = NPFog.d(2123099827);

		public static final int actionBarStyle = NPFog.d(2123099826);

		public static final int actionBarTabBarStyle = NPFog.d(2123099837);

		public static final int actionBarTabStyle = NPFog.d(2123099836);

		public static final int actionBarTabTextStyle = NPFog.d(2123099839);

		public static final int actionBarTheme = NPFog.d(2123099838);

		public static final int actionBarWidgetTheme = NPFog.d(2123099833);

		public static final int actionButtonStyle = NPFog.d(2123099832);

		public static final int actionDropDownStyle = NPFog.d(2123099835);

		public static final int actionLayout = NPFog.d(2123099834);

		public static final int actionMenuTextAppearance = NPFog.d(2123099813);

		public static final int actionMenuTextColor = NPFog.d(2123099812);

		public static final int actionModeBackground = NPFog.d(2123099815);

		public static final int actionModeCloseButtonStyle = NPFog.d(2123099814);

		public static final int actionModeCloseDrawable = NPFog.d(2123099808);

		public static final int actionModeCopyDrawable = NPFog.d(2123099811);

		public static final int actionModeCutDrawable = NPFog.d(2123099810);

		public static final int actionModeFindDrawable = NPFog.d(2123099821);

		public static final int actionModePasteDrawable = NPFog.d(2123099820);

		public static final int actionModePopupWindowStyle = NPFog.d(2123099823);

		public static final int actionModeSelectAllDrawable = NPFog.d(2123099822);

		public static final int actionModeShareDrawable = NPFog.d(2123099817);

		public static final int actionModeSplitBackground = NPFog.d(2123099816);

		public static final int actionModeStyle = NPFog.d(2123099819);

		public static final int actionModeWebSearchDrawable = NPFog.d(2123099797);

		public static final int actionOverflowButtonStyle = NPFog.d(2123099796);

		public static final int actionOverflowMenuStyle = NPFog.d(2123099799);

		public static final int actionProviderClass = NPFog.d(2123099798);

		public static final int actionViewClass = NPFog.d(2123099792);

		public static final int activityChooserViewStyle = NPFog.d(2123099795);

		public static final int alertDialogButtonGroupStyle = NPFog.d(2123099794);

		public static final int alertDialogCenterButtons = NPFog.d(2123099805);

		public static final int alertDialogStyle = NPFog.d(2123099804);

		public static final int alertDialogTheme = NPFog.d(2123099807);

		public static final int allowStacking = NPFog.d(2123099800);

		public static final int alpha = NPFog.d(2123099803);

		public static final int alphabeticModifiers = NPFog.d(2123099802);

		public static final int arrowHeadLength = NPFog.d(2123099788);

		public static final int arrowShaftLength = NPFog.d(2123099791);

		public static final int autoCompleteTextViewStyle = NPFog.d(2123099787);

		public static final int autoSizeMaxTextSize = NPFog.d(2123099786);

		public static final int autoSizeMinTextSize = NPFog.d(2123099893);

		public static final int autoSizePresetSizes = NPFog.d(2123099892);

		public static final int autoSizeStepGranularity = NPFog.d(2123099895);

		public static final int autoSizeTextType = NPFog.d(2123099894);

		public static final int background = NPFog.d(2123099888);

		public static final int backgroundSplit = NPFog.d(2123099897);

		public static final int backgroundStacked = NPFog.d(2123099896);

		public static final int backgroundTint = NPFog.d(2123099899);

		public static final int backgroundTintMode = NPFog.d(2123099898);

		public static final int barLength = NPFog.d(2123099869);

		public static final int borderlessButtonStyle = NPFog.d(2123099702);

		public static final int buttonBarButtonStyle = NPFog.d(2123099682);

		public static final int buttonBarNegativeButtonStyle = NPFog.d(2123099693);

		public static final int buttonBarNeutralButtonStyle = NPFog.d(2123099692);

		public static final int buttonBarPositiveButtonStyle = NPFog.d(2123099695);

		public static final int buttonBarStyle = NPFog.d(2123099694);

		public static final int buttonGravity = NPFog.d(2123099688);

		public static final int buttonIconDimen = NPFog.d(2123099691);

		public static final int buttonPanelSideLayout = NPFog.d(2123099690);

		public static final int buttonStyle = NPFog.d(2123099668);

		public static final int buttonStyleSmall = NPFog.d(2123099671);

		public static final int buttonTint = NPFog.d(2123099670);

		public static final int buttonTintMode = NPFog.d(2123099665);

		public static final int checkboxStyle = NPFog.d(2123099766);

		public static final int checkedTextViewStyle = NPFog.d(2123099768);

		public static final int closeIcon = NPFog.d(2123099716);

		public static final int closeItemLayout = NPFog.d(2123099725);

		public static final int collapseContentDescription = NPFog.d(2123099724);

		public static final int collapseIcon = NPFog.d(2123099727);

		public static final int color = NPFog.d(2123100081);

		public static final int colorAccent = NPFog.d(2123100080);

		public static final int colorBackgroundFloating = NPFog.d(2123100083);

		public static final int colorButtonNormal = NPFog.d(2123100082);

		public static final int colorControlActivated = NPFog.d(2123100092);

		public static final int colorControlHighlight = NPFog.d(2123100095);

		public static final int colorControlNormal = NPFog.d(2123100094);

		public static final int colorError = NPFog.d(2123100089);

		public static final int colorPrimary = NPFog.d(2123100072);

		public static final int colorPrimaryDark = NPFog.d(2123100074);

		public static final int colorSwitchThumbNormal = NPFog.d(2123100063);

		public static final int commitIcon = NPFog.d(2123100056);

		public static final int contentDescription = NPFog.d(2123100035);

		public static final int contentInsetEnd = NPFog.d(2123100034);

		public static final int contentInsetEndWithActions = NPFog.d(2123100045);

		public static final int contentInsetLeft = NPFog.d(2123100044);

		public static final int contentInsetRight = NPFog.d(2123100047);

		public static final int contentInsetStart = NPFog.d(2123100046);

		public static final int contentInsetStartWithNavigation = NPFog.d(2123100041);

		public static final int controlBackground = NPFog.d(2123100147);

		public static final int coordinatorLayoutStyle = NPFog.d(2123100146);

		public static final int customNavigationLayout = NPFog.d(2123100119);

		public static final int defaultQueryHint = NPFog.d(2123100126);

		public static final int dialogCornerRadius = NPFog.d(2123100101);

		public static final int dialogPreferredPadding = NPFog.d(2123100100);

		public static final int dialogTheme = NPFog.d(2123100103);

		public static final int displayOptions = NPFog.d(2123100102);

		public static final int divider = NPFog.d(2123100097);

		public static final int dividerHorizontal = NPFog.d(2123100108);

		public static final int dividerPadding = NPFog.d(2123100105);

		public static final int dividerVertical = NPFog.d(2123100107);

		public static final int drawableSize = NPFog.d(2123099954);

		public static final int drawerArrowStyle = NPFog.d(2123099961);

		public static final int dropDownListViewStyle = NPFog.d(2123099962);

		public static final int dropdownListPreferredItemHeight = NPFog.d(2123099941);

		public static final int editTextBackground = NPFog.d(2123099942);

		public static final int editTextColor = NPFog.d(2123099937);

		public static final int editTextStyle = NPFog.d(2123099936);

		public static final int elevation = NPFog.d(2123099939);

		public static final int expandActivityOverflowButtonDrawable = NPFog.d(2123099929);

		public static final int firstBaselineToTopHeight = NPFog.d(2123100031);

		public static final int font = NPFog.d(2123099999);

		public static final int fontFamily = NPFog.d(2123099998);

		public static final int fontProviderAuthority = NPFog.d(2123099993);

		public static final int fontProviderCerts = NPFog.d(2123099992);

		public static final int fontProviderFetchStrategy = NPFog.d(2123099994);

		public static final int fontProviderFetchTimeout = NPFog.d(2123099973);

		public static final int fontProviderPackage = NPFog.d(2123099972);

		public static final int fontProviderQuery = NPFog.d(2123099975);

		public static final int fontStyle = NPFog.d(2123099969);

		public static final int fontVariationSettings = NPFog.d(2123099968);

		public static final int fontWeight = NPFog.d(2123099971);

		public static final int gapBetweenBars = NPFog.d(2123099983);

		public static final int goIcon = NPFog.d(2123099977);

		public static final int height = NPFog.d(2123099316);

		public static final int hideOnContentScroll = NPFog.d(2123099325);

		public static final int homeAsUpIndicator = NPFog.d(2123099323);

		public static final int homeLayout = NPFog.d(2123099322);

		public static final int icon = NPFog.d(2123099302);

		public static final int iconTint = NPFog.d(2123099308);

		public static final int iconTintMode = NPFog.d(2123099311);

		public static final int iconifiedByDefault = NPFog.d(2123099310);

		public static final int imageButtonStyle = NPFog.d(2123099285);

		public static final int indeterminateProgressStyle = NPFog.d(2123099282);

		public static final int initialActivityCount = NPFog.d(2123099288);

		public static final int isLightTheme = NPFog.d(2123099290);

		public static final int itemPadding = NPFog.d(2123099273);

		public static final int keylines = NPFog.d(2123099367);

		public static final int lastBaselineToBottomHeight = NPFog.d(2123099362);

		public static final int layout = NPFog.d(2123099368);

		public static final int layout_anchor = NPFog.d(2123099351);

		public static final int layout_anchorGravity = NPFog.d(2123099350);

		public static final int layout_behavior = NPFog.d(2123099345);

		public static final int layout_dodgeInsetEdges = NPFog.d(2123099168);

		public static final int layout_insetEdge = NPFog.d(2123099159);

		public static final int layout_keyline = NPFog.d(2123099158);

		public static final int lineHeight = NPFog.d(2123099142);

		public static final int listChoiceBackgroundIndicator = NPFog.d(2123099138);

		public static final int listDividerAlertDialog = NPFog.d(2123099151);

		public static final int listItemLayout = NPFog.d(2123099150);

		public static final int listLayout = NPFog.d(2123099145);

		public static final int listMenuViewStyle = NPFog.d(2123099144);

		public static final int listPopupWindowStyle = NPFog.d(2123099147);

		public static final int listPreferredItemHeight = NPFog.d(2123099146);

		public static final int listPreferredItemHeightLarge = NPFog.d(2123099253);

		public static final int listPreferredItemHeightSmall = NPFog.d(2123099252);

		public static final int listPreferredItemPaddingLeft = NPFog.d(2123099254);

		public static final int listPreferredItemPaddingRight = NPFog.d(2123099249);

		public static final int logo = NPFog.d(2123099250);

		public static final int logoDescription = NPFog.d(2123099260);

		public static final int maxButtonHeight = NPFog.d(2123099213);

		public static final int measureWithLargestChild = NPFog.d(2123099573);

		public static final int multiChoiceItemLayout = NPFog.d(2123099545);

		public static final int navigationContentDescription = NPFog.d(2123099544);

		public static final int navigationIcon = NPFog.d(2123099547);

		public static final int navigationMode = NPFog.d(2123099525);

		public static final int numericModifiers = NPFog.d(2123099522);

		public static final int overlapAnchor = NPFog.d(2123099530);

		public static final int paddingBottomNoButtons = NPFog.d(2123099636);

		public static final int paddingEnd = NPFog.d(2123099638);

		public static final int paddingStart = NPFog.d(2123099635);

		public static final int paddingTopNoTitle = NPFog.d(2123099634);

		public static final int panelBackground = NPFog.d(2123099647);

		public static final int panelMenuListTheme = NPFog.d(2123099646);

		public static final int panelMenuListWidth = NPFog.d(2123099641);

		public static final int popupMenuStyle = NPFog.d(2123099605);

		public static final int popupTheme = NPFog.d(2123099604);

		public static final int popupWindowStyle = NPFog.d(2123099607);

		public static final int preserveIconSpacing = NPFog.d(2123099603);

		public static final int progressBarPadding = NPFog.d(2123099613);

		public static final int progressBarStyle = NPFog.d(2123099612);

		public static final int queryBackground = NPFog.d(2123099589);

		public static final int queryHint = NPFog.d(2123099588);

		public static final int radioButtonStyle = NPFog.d(2123099585);

		public static final int ratingBarStyle = NPFog.d(2123099586);

		public static final int ratingBarStyleIndicator = NPFog.d(2123099597);

		public static final int ratingBarStyleSmall = NPFog.d(2123099596);

		public static final int searchHintIcon = NPFog.d(2123099430);

		public static final int searchIcon = NPFog.d(2123099425);

		public static final int searchViewStyle = NPFog.d(2123099424);

		public static final int seekBarStyle = NPFog.d(2123099427);

		public static final int selectableItemBackground = NPFog.d(2123099426);

		public static final int selectableItemBackgroundBorderless = NPFog.d(2123099437);

		public static final int showAsAction = NPFog.d(2123099423);

		public static final int showDividers = NPFog.d(2123099418);

		public static final int showText = NPFog.d(2123099399);

		public static final int showTitle = NPFog.d(2123099398);

		public static final int singleChoiceItemLayout = NPFog.d(2123099394);

		public static final int spinBars = NPFog.d(2123099508);

		public static final int spinnerDropDownItemStyle = NPFog.d(2123099511);

		public static final int spinnerStyle = NPFog.d(2123099510);

		public static final int splitTrack = NPFog.d(2123099505);

		public static final int srcCompat = NPFog.d(2123099518);

		public static final int state_above_anchor = NPFog.d(2123099494);

		public static final int statusBarBackground = NPFog.d(2123099500);

		public static final int subMenuArrow = NPFog.d(2123099498);

		public static final int submitBackground = NPFog.d(2123099473);

		public static final int subtitle = NPFog.d(2123099472);

		public static final int subtitleTextAppearance = NPFog.d(2123099474);

		public static final int subtitleTextColor = NPFog.d(2123099485);

		public static final int subtitleTextStyle = NPFog.d(2123099484);

		public static final int suggestionRowLayout = NPFog.d(2123099480);

		public static final int switchMinWidth = NPFog.d(2123099482);

		public static final int switchPadding = NPFog.d(2123099461);

		public static final int switchStyle = NPFog.d(2123099460);

		public static final int switchTextAppearance = NPFog.d(2123099463);

		public static final int textAllCaps = NPFog.d(2123098790);

		public static final int textAppearanceLargePopupMenu = NPFog.d(2123098783);

		public static final int textAppearanceListItem = NPFog.d(2123098777);

		public static final int textAppearanceListItemSecondary = NPFog.d(2123098776);

		public static final int textAppearanceListItemSmall = NPFog.d(2123098779);

		public static final int textAppearancePopupMenuHeader = NPFog.d(2123098757);

		public static final int textAppearanceSearchResultSubtitle = NPFog.d(2123098756);

		public static final int textAppearanceSearchResultTitle = NPFog.d(2123098759);

		public static final int textAppearanceSmallPopupMenu = NPFog.d(2123098758);

		public static final int textColorAlertDialogListItem = NPFog.d(2123098763);

		public static final int textColorSearchUrl = NPFog.d(2123098762);

		public static final int theme = NPFog.d(2123098849);

		public static final int thickness = NPFog.d(2123098851);

		public static final int thumbTextPadding = NPFog.d(2123098857);

		public static final int thumbTint = NPFog.d(2123098856);

		public static final int thumbTintMode = NPFog.d(2123098859);

		public static final int tickMark = NPFog.d(2123098839);

		public static final int tickMarkTint = NPFog.d(2123098838);

		public static final int tickMarkTintMode = NPFog.d(2123098833);

		public static final int tint = NPFog.d(2123098834);

		public static final int tintMode = NPFog.d(2123098845);

		public static final int title = NPFog.d(2123098844);

		public static final int titleMargin = NPFog.d(2123098840);

		public static final int titleMarginBottom = NPFog.d(2123098843);

		public static final int titleMarginEnd = NPFog.d(2123098842);

		public static final int titleMarginStart = NPFog.d(2123098821);

		public static final int titleMarginTop = NPFog.d(2123098820);

		public static final int titleMargins = NPFog.d(2123098823);

		public static final int titleTextAppearance = NPFog.d(2123098817);

		public static final int titleTextColor = NPFog.d(2123098816);

		public static final int titleTextStyle = NPFog.d(2123098819);

		public static final int toolbarNavigationButtonStyle = NPFog.d(2123098829);

		public static final int toolbarStyle = NPFog.d(2123098828);

		public static final int tooltipForegroundColor = NPFog.d(2123098830);

		public static final int tooltipFrameBackground = NPFog.d(2123098825);

		public static final int tooltipText = NPFog.d(2123098827);

		public static final int track = NPFog.d(2123098678);

		public static final int trackTint = NPFog.d(2123098687);

		public static final int trackTintMode = NPFog.d(2123098686);

		public static final int ttcIndex = NPFog.d(2123098656);

		public static final int viewInflaterClass = NPFog.d(2123098624);

		public static final int voiceIcon = NPFog.d(2123098638);

		public static final int windowActionBar = NPFog.d(2123098708);

		public static final int windowActionBarOverlay = NPFog.d(2123098711);

		public static final int windowActionModeOverlay = NPFog.d(2123098710);

		public static final int windowFixedHeightMajor = NPFog.d(2123098705);

		public static final int windowFixedHeightMinor = NPFog.d(2123098704);

		public static final int windowFixedWidthMajor = NPFog.d(2123098707);

		public static final int windowFixedWidthMinor = NPFog.d(2123098706);

		public static final int windowMinWidthMajor = NPFog.d(2123098717);

		public static final int windowMinWidthMinor = NPFog.d(2123098716);

		public static final int windowNoTitle = NPFog.d(2123098719);

		private attr() {}
	}

	public static final class animator {
		public static final int fragment_close_enter = NPFog.d(2123230902);

		public static final int fragment_close_exit = NPFog.d(2123230897);

		public static final int fragment_fade_enter = NPFog.d(2123230896);

		public static final int fragment_fade_exit = NPFog.d(2123230899);

		public static final int fragment_open_enter = NPFog.d(2123230898);

		public static final int fragment_open_exit = NPFog.d(2123230909);

		private animator() {}
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = NPFog.d(2123034293);

		public static final int abc_config_actionMenuItemAllCaps = NPFog.d(2123034292);

		private bool() {}
	}

	public static final class anim {
		public static final int abc_fade_in = NPFog.d(2123296437);

		public static final int abc_fade_out = NPFog.d(2123296436);

		public static final int abc_grow_fade_in_from_bottom = NPFog.d(2123296439);

		public static final int abc_popup_enter = NPFog.d(2123296438);

		public static final int abc_popup_exit = NPFog.d(2123296433);

		public static final int abc_shrink_fade_out_from_bottom = NPFog.d(2123296432);

		public static final int abc_slide_in_bottom = NPFog.d(2123296435);

		public static final int abc_slide_in_top = NPFog.d(2123296434);

		public static final int abc_slide_out_bottom = NPFog.d(2123296445);

		public static final int abc_slide_out_top = NPFog.d(2123296444);

		public static final int abc_tooltip_enter = NPFog.d(2123296447);

		public static final int abc_tooltip_exit = NPFog.d(2123296446);

		public static final int fragment_fast_out_extra_slow_in = NPFog.d(2123296407);

		private anim() {}
	}
}
