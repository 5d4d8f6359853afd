/*
 * Pairs int arrays of attribute identifiers with int index constants that pick single entries out
 * of them: each array is named for a view or layout, and each constant named Array_attr gives the
 * position of attr within that array. A lookup takes the whole array and then uses the index
 * constants to reach entries, so AbsListView[AbsListView_cacheColorHint] is AbsListView[6], which
 * is 2130772154. Each array lists consecutive ascending values, and every index constant shown
 * falls inside its array's bounds. Index constants are compile-time constants copied into callers,
 * while the arrays are read from this class at run time.
 */
package com.baidu.gamecenter;

/**
 * Holds no methods or instance state; the arrays are built when the class is initialised, which
 * reading an index constant alone does not trigger, since those values are fixed when callers are
 * compiled.
 */
public final class R$styleable {
    /**
     * Eleven entries, indexes 0 to 10, each used by exactly one AbsListView_ constant; the
     * constants are listed by name, not by index, so listSelector is 0 and fastScrollAlwaysVisible
     * is 10. Final fixes only the array reference: writing into an element changes it for every
     * reader of this field.
     */
    public static final int[] AbsListView = {2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158};
    public static final int AbsListView_cacheColorHint = 6;
    public static final int AbsListView_choiceMode = 9;
    public static final int AbsListView_drawSelectorOnTop = 1;
    public static final int AbsListView_fastScrollAlwaysVisible = 10;
    public static final int AbsListView_fastScrollEnabled = 7;
    public static final int AbsListView_listSelector = 0;
    public static final int AbsListView_scrollingCache = 3;
    public static final int AbsListView_smoothScrollbar = 8;
    public static final int AbsListView_stackFromBottom = 2;
    public static final int AbsListView_textFilterEnabled = 4;
    public static final int AbsListView_transcriptMode = 5;
    /**
     * Eleven entries matched by indexes 0 to 10; for example BtnDefaultDownload_txtSize is 5,
     * which selects 2130772032, and isUpdateStateSelf is 10, the last entry 2130772037.
     */
    public static final int[] BtnDefaultDownload = {2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037};
    public static final int BtnDefaultDownload_background = 0;
    public static final int BtnDefaultDownload_isProgressNumberShowed = 8;
    public static final int BtnDefaultDownload_isSmartUpdateSizeDisable = 9;
    public static final int BtnDefaultDownload_isUpdateStateSelf = 10;
    public static final int BtnDefaultDownload_isUseProgressBar = 3;
    public static final int BtnDefaultDownload_launcherSize = 7;
    public static final int BtnDefaultDownload_normalTextColor = 1;
    public static final int BtnDefaultDownload_smartUpdateSize = 6;
    public static final int BtnDefaultDownload_txtOnUpdate = 4;
    public static final int BtnDefaultDownload_txtSize = 5;
    public static final int BtnDefaultDownload_updatableTextColor = 2;
    /**
     * Seven entries, indexes 0 to 6; CircleProgressBar_progress_with is 5, selecting 2130772018,
     * and stroke_with is 6, selecting 2130772019.
     */
    public static final int[] CircleProgressBar = {2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019};
    public static final int CircleProgressBar_background_fill_color = 2;
    public static final int CircleProgressBar_background_stroke_color = 1;
    public static final int CircleProgressBar_center_fill_color = 4;
    public static final int CircleProgressBar_center_stroke_color = 3;
    public static final int CircleProgressBar_progress_color = 0;
    public static final int CircleProgressBar_progress_with = 5;
    public static final int CircleProgressBar_stroke_with = 6;
    /**
     * Six entries, indexes 0 to 5; maxRadius at index 2 selects 2130772005.
     */
    public static final int[] CircleWaveView = {2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008};
    public static final int CircleWaveView_centerAlign = 3;
    public static final int CircleWaveView_centerPaddingBottom = 4;
    public static final int CircleWaveView_isUseHalo = 5;
    public static final int CircleWaveView_maxRadius = 2;
    public static final int CircleWaveView_waveColor = 0;
    public static final int CircleWaveView_waveInterval = 1;
    /**
     * A two-entry array, so only indexes 0 and 1 are valid; the DxActionButton and DxEmptyView
     * arrays that follow have the same size.
     */
    public static final int[] ColorfullProgressBar = {2130772025, 2130772026};
    public static final int ColorfullProgressBar_is_show_progress_anim = 1;
    public static final int ColorfullProgressBar_progress_arrow = 0;
    public static final int[] DxActionButton = {2130772060, 2130772061};
    public static final int DxActionButton_dxicon = 0;
    public static final int DxActionButton_dxlabel = 1;
    public static final int[] DxEmptyView = {2130772062, 2130772063};
    public static final int DxEmptyView_image = 0;
    public static final int DxEmptyView_tips = 1;
    /**
     * A single-entry array: index 0 is the only valid one, and any other index throws
     * ArrayIndexOutOfBoundsException. FoldingMenu and expandstyleable have the same shape.
     */
    public static final int[] DxPageBottomButton = {2130772064};
    public static final int DxPageBottomButton_text = 0;
    /**
     * FlowLayout and FlowLayout_LayoutParams are two separate arrays with overlapping attribute
     * names, and the same name sits at different positions: FlowLayout_horizontalSpacing is 0,
     * giving FlowLayout[0] = 2130772047, while FlowLayout_LayoutParams_layout_horizontalSpacing is
     * 1, giving FlowLayout_LayoutParams[1] = 2130772052. Using an index with the wrong array reads
     * a different attribute without any error.
     */
    public static final int[] FlowLayout = {2130772047, 2130772048, 2130772049, 2130772050};
    /**
     * Its index constants carry the longer FlowLayout_LayoutParams_ prefix: newLine 0,
     * horizontalSpacing 1, verticalSpacing 2.
     */
    public static final int[] FlowLayout_LayoutParams = {2130772051, 2130772052, 2130772053};
    public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
    public static final int FlowLayout_LayoutParams_layout_newLine = 0;
    public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
    public static final int FlowLayout_debugDraw = 3;
    public static final int FlowLayout_horizontalSpacing = 0;
    public static final int FlowLayout_orientation = 2;
    public static final int FlowLayout_verticalSpacing = 1;
    public static final int[] FoldingMenu = {2130772046};
    public static final int FoldingMenu_foldNumber = 0;
    /**
     * Three entries, indexes 0 to 2: text size, text colour, then drawable padding.
     */
    public static final int[] HomeCardScrollUpdateView = {2130772057, 2130772058, 2130772059};
    public static final int HomeCardScrollUpdateView_updateviewDrawablePadding = 2;
    public static final int HomeCardScrollUpdateView_updateviewTextColor = 1;
    public static final int HomeCardScrollUpdateView_updateviewTextSize = 0;
    public static final int[] IndicatorShortcutView = {2130771993, 2130771994};
    public static final int IndicatorShortcutView_icon = 0;
    public static final int IndicatorShortcutView_label = 1;
    /**
     * Five entries, indexes 0 to 4; IndicatorView_count is 4, the last entry, 2130771990.
     */
    public static final int[] IndicatorView = {2130771986, 2130771987, 2130771988, 2130771989, 2130771990};
    public static final int IndicatorView_autoHide = 3;
    public static final int IndicatorView_count = 4;
    public static final int IndicatorView_drawable = 1;
    public static final int IndicatorView_selector = 2;
    public static final int IndicatorView_spacing = 0;
    /**
     * Five entries kept apart from AbsListView, so its indexes 0 to 4 restart at dividerHeight and
     * must not be applied to the AbsListView array.
     */
    public static final int[] ListView = {2130772159, 2130772160, 2130772161, 2130772162, 2130772163};
    public static final int ListView_dividerHeight = 0;
    public static final int ListView_footerDividersEnabled = 2;
    public static final int ListView_headerDividersEnabled = 1;
    public static final int ListView_overScrollFooter = 4;
    public static final int ListView_overScrollHeader = 3;
    /**
     * Four entries; content_id at index 3 selects 2130772045, the last one.
     */
    public static final int[] ParallaxHeaderWidget = {2130772042, 2130772043, 2130772044, 2130772045};
    public static final int ParallaxHeaderWidget_content_id = 3;
    public static final int ParallaxHeaderWidget_header_height = 0;
    public static final int ParallaxHeaderWidget_pinned_bottom_height = 1;
    public static final int ParallaxHeaderWidget_pinned_header_height = 2;
    /**
     * Four entries: column number 0, landscape column number 1, then left and right column padding
     * at 2 and 3.
     */
    public static final int[] PinterestLikeAdapterView = {2130772067, 2130772068, 2130772069, 2130772070};
    public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
    public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
    public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
    public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
    /**
     * Six entries, indexes 0 to 5, with direction first and empty_view last.
     */
    public static final int[] RefresherView = {2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985};
    public static final int RefresherView_direction = 0;
    public static final int RefresherView_empty_view = 5;
    public static final int RefresherView_max_height = 1;
    public static final int RefresherView_refresher_content = 4;
    public static final int RefresherView_refresher_head = 3;
    public static final int RefresherView_threshold_height = 2;
    /**
     * Three entries: width 0, height 1, progress_width 2.
     */
    public static final int[] RotateProgress = {2130772009, 2130772010, 2130772011};
    public static final int RotateProgress_height = 1;
    public static final int RotateProgress_progress_width = 2;
    public static final int RotateProgress_width = 0;
    /**
     * Twelve entries holding the lowest values in this class, from 2130771968; indexes run 0 to
     * 11, so TbRichTextView_videoImage, 11, selects 2130771979.
     */
    public static final int[] TbRichTextView = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979};
    public static final int TbRichTextView_defaultImage = 8;
    public static final int TbRichTextView_faceHeight = 10;
    public static final int TbRichTextView_faceWidth = 9;
    public static final int TbRichTextView_lineSpacing = 5;
    public static final int TbRichTextView_linkColor = 4;
    public static final int TbRichTextView_maxImageHeight = 7;
    public static final int TbRichTextView_maxImageWidth = 6;
    public static final int TbRichTextView_segmentMargin = 0;
    public static final int TbRichTextView_textColor = 3;
    public static final int TbRichTextView_textPadding = 1;
    public static final int TbRichTextView_textSize = 2;
    public static final int TbRichTextView_videoImage = 11;
    /**
     * Three entries: the two flip images at 0 and 1, scroll orientation at 2.
     */
    public static final int[] TransFlippableImageView = {2130772054, 2130772055, 2130772056};
    public static final int TransFlippableImageView_flip_img_1 = 0;
    public static final int TransFlippableImageView_flip_img_2 = 1;
    public static final int TransFlippableImageView_flip_img_scoll_orientation = 2;
    /**
     * Five entries, indexes 0 to 4, from upload_img 0 to anim_translate_step 4.
     */
    public static final int[] UploadStateImageView = {2130772020, 2130772021, 2130772022, 2130772023, 2130772024};
    public static final int UploadStateImageView_anim_translate_step = 4;
    public static final int UploadStateImageView_frame_rate = 3;
    public static final int UploadStateImageView_upload_fail_img = 2;
    public static final int UploadStateImageView_upload_img = 0;
    public static final int UploadStateImageView_upload_over_img = 1;
    /**
     * Sixty-seven consecutive entries from 2130772071 to 2130772137, with one View_ constant for
     * every index from 0 to 66. Because the values are consecutive, View[i] equals 2130772071 + i:
     * View_padding is 4, giving 2130772075.
     */
    public static final int[] View = {2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137};
    /**
     * Index 66, the highest, selects the last entry, 2130772137; by the same rule View_alpha, 50,
     * selects 2130772121.
     */
    public static final int View_accessibilityFocusable = 66;
    public static final int View_alpha = 50;
    public static final int View_clickable = 36;
    public static final int View_contentDescription = 47;
    public static final int View_drawingCacheQuality = 40;
    public static final int View_duplicateParentState = 42;
    public static final int View_fadeScrollbars = 18;
    public static final int View_fadingEdge = 28;
    public static final int View_fadingEdgeLength = 30;
    public static final int View_filterTouchesWhenObscured = 39;
    public static final int View_fitsSystemWindows = 14;
    public static final int View_focusable = 11;
    public static final int View_focusableInTouchMode = 12;
    public static final int View_hapticFeedbackEnabled = 46;
    public static final int View_id = 0;
    public static final int View_importantForAccessibility = 65;
    public static final int View_isScrollContainer = 17;
    public static final int View_keepScreenOn = 41;
    public static final int View_layerType = 61;
    public static final int View_layoutDirection = 62;
    public static final int View_longClickable = 37;
    public static final int View_minHeight = 43;
    public static final int View_minWidth = 44;
    public static final int View_nextFocusDown = 34;
    public static final int View_nextFocusForward = 35;
    public static final int View_nextFocusLeft = 31;
    public static final int View_nextFocusRight = 32;
    public static final int View_nextFocusUp = 33;
    public static final int View_onClick = 48;
    public static final int View_overScrollMode = 49;
    public static final int View_padding = 4;
    public static final int View_paddingBottom = 8;
    public static final int View_paddingEnd = 10;
    public static final int View_paddingLeft = 5;
    public static final int View_paddingRight = 7;
    public static final int View_paddingStart = 9;
    public static final int View_paddingTop = 6;
    public static final int View_requiresFadingEdge = 29;
    public static final int View_rotation = 55;
    public static final int View_rotationX = 56;
    public static final int View_rotationY = 57;
    public static final int View_saveEnabled = 38;
    public static final int View_scaleX = 58;
    public static final int View_scaleY = 59;
    public static final int View_scrollX = 2;
    public static final int View_scrollY = 3;
    public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
    public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
    public static final int View_scrollbarDefaultDelayBeforeFade = 20;
    public static final int View_scrollbarFadeDuration = 19;
    public static final int View_scrollbarSize = 21;
    public static final int View_scrollbarStyle = 16;
    public static final int View_scrollbarThumbHorizontal = 22;
    public static final int View_scrollbarThumbVertical = 23;
    public static final int View_scrollbarTrackHorizontal = 24;
    public static final int View_scrollbarTrackVertical = 25;
    public static final int View_scrollbars = 15;
    public static final int View_soundEffectsEnabled = 45;
    public static final int View_tag = 1;
    public static final int View_textAlignment = 64;
    public static final int View_textDirection = 63;
    public static final int View_transformPivotX = 53;
    public static final int View_transformPivotY = 54;
    public static final int View_translationX = 51;
    public static final int View_translationY = 52;
    public static final int View_verticalScrollbarPosition = 60;
    public static final int View_visibility = 13;
    /**
     * Ten entries, indexes 0 to 9; ViewGroup_clipToPadding is 2, selecting 2130772140.
     */
    public static final int[] ViewGroup = {2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147};
    public static final int ViewGroup_addStatesFromChildren = 7;
    public static final int ViewGroup_alwaysDrawnWithCache = 6;
    public static final int ViewGroup_animateLayoutChanges = 0;
    public static final int ViewGroup_animationCache = 4;
    public static final int ViewGroup_clipChildren = 1;
    public static final int ViewGroup_clipToPadding = 2;
    public static final int ViewGroup_descendantFocusability = 8;
    public static final int ViewGroup_layoutAnimation = 3;
    public static final int ViewGroup_persistentDrawingCache = 5;
    public static final int ViewGroup_splitMotionEvents = 9;
    /**
     * Eight entries, indexes 0 to 7; maxTabNumInScreen, 5, selects 2130772000.
     */
    public static final int[] ViewPagerIndicator = {2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002};
    public static final int ViewPagerIndicator_maxTabNumInScreen = 5;
    public static final int ViewPagerIndicator_tabBackgroundNormal = 1;
    public static final int ViewPagerIndicator_tabBackgroundSelected = 2;
    public static final int ViewPagerIndicator_tabDividerWidth = 4;
    public static final int ViewPagerIndicator_tabMinWidth = 6;
    public static final int ViewPagerIndicator_tabTextColor = 3;
    public static final int ViewPagerIndicator_vpiTabPageIndicatorFadeColor = 7;
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
    /**
     * These index constants come before their array, which is harmless: they are constant
     * expressions and the array initialiser does not refer to them.
     */
    public static final int XListView_hine_line_margin_to_center = 2;
    public static final int XListView_hint_line_color = 1;
    public static final int XListView_horizontal_space = 3;
    public static final int XListView_list_background_color = 0;
    /**
     * Four entries, 2130772038 to 2130772041, matched by the XListView_ indexes 0 to 3 above.
     */
    public static final int[] XListView = {2130772038, 2130772039, 2130772040, 2130772041};
    /**
     * A single entry, 2130772012, reached only through expandstyleable_layout, 0.
     */
    public static final int[] expandstyleable = {2130772012};
    public static final int expandstyleable_layout = 0;
}
