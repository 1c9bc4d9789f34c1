package com.soldato.common.android.view;

public final class R
{
  public static final class anim
  {
    public static final int push_bottom_in = 2130968584;
    public static final int push_bottom_out = 2130968585;
  }

  public static final class attr
  {
    public static final int borderColor = 2130771977;
    public static final int borderWidth = 2130771978;
    public static final int centered = 2130771968;
    public static final int clipPadding = 2130772153;
    public static final int fadeDelay = 2130772178;
    public static final int fadeLength = 2130772179;
    public static final int fades = 2130772177;
    public static final int fillColor = 2130772007;
    public static final int footerColor = 2130772154;
    public static final int footerIndicatorHeight = 2130772157;
    public static final int footerIndicatorStyle = 2130772156;
    public static final int footerIndicatorUnderlinePadding = 2130772158;
    public static final int footerLineHeight = 2130772155;
    public static final int footerPadding = 2130772159;
    public static final int gapWidth = 2130772022;
    public static final int linePosition = 2130772160;
    public static final int lineWidth = 2130772021;
    public static final int pageColor = 2130772008;
    public static final int radius = 2130772009;
    public static final int roundWidth = 2130771979;
    public static final int selectedBold = 2130772161;
    public static final int selectedColor = 2130771973;
    public static final int snap = 2130772010;
    public static final int strokeColor = 2130772011;
    public static final int strokeWidth = 2130771974;
    public static final int titlePadding = 2130772162;
    public static final int topPadding = 2130772163;
    public static final int unselectedColor = 2130771976;
    public static final int vpiCirclePageIndicatorStyle = 2130772182;
    public static final int vpiIconPageIndicatorStyle = 2130772183;
    public static final int vpiLinePageIndicatorStyle = 2130772184;
    public static final int vpiTabPageIndicatorStyle = 2130772186;
    public static final int vpiTitlePageIndicatorStyle = 2130772185;
    public static final int vpiUnderlinePageIndicatorStyle = 2130772187;
  }

  public static final class bool
  {
    public static final int default_circle_indicator_centered = 2131034118;
    public static final int default_circle_indicator_snap = 2131034119;
    public static final int default_line_indicator_centered = 2131034120;
    public static final int default_title_indicator_selected_bold = 2131034121;
    public static final int default_underline_indicator_fades = 2131034122;
  }

  public static final class color
  {
    public static final int default_circle_indicator_fill_color = 2131099669;
    public static final int default_circle_indicator_page_color = 2131099670;
    public static final int default_circle_indicator_stroke_color = 2131099671;
    public static final int default_line_indicator_selected_color = 2131099672;
    public static final int default_line_indicator_unselected_color = 2131099673;
    public static final int default_title_indicator_footer_color = 2131099674;
    public static final int default_title_indicator_selected_color = 2131099675;
    public static final int default_title_indicator_text_color = 2131099676;
    public static final int default_underline_indicator_selected_color = 2131099677;
    public static final int vpi__background_holo_dark = 2131099728;
    public static final int vpi__background_holo_light = 2131099729;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131099730;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131099731;
    public static final int vpi__bright_foreground_holo_dark = 2131099732;
    public static final int vpi__bright_foreground_holo_light = 2131099733;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131099734;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131099735;
    public static final int vpi__dark_theme = 2131099748;
    public static final int vpi__light_theme = 2131099749;
  }

  public static final class dimen
  {
    public static final int default_circle_indicator_radius = 2131165223;
    public static final int default_circle_indicator_stroke_width = 2131165224;
    public static final int default_line_indicator_gap_width = 2131165225;
    public static final int default_line_indicator_line_width = 2131165226;
    public static final int default_line_indicator_stroke_width = 2131165227;
    public static final int default_title_indicator_clip_padding = 2131165228;
    public static final int default_title_indicator_footer_indicator_height = 2131165229;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131165230;
    public static final int default_title_indicator_footer_line_height = 2131165231;
    public static final int default_title_indicator_footer_padding = 2131165232;
    public static final int default_title_indicator_text_size = 2131165233;
    public static final int default_title_indicator_title_padding = 2131165234;
    public static final int default_title_indicator_top_padding = 2131165235;
  }

  public static final class drawable
  {
    public static final int common_slip_bg_btn = 2130837562;
    public static final int common_slip_bg_off = 2130837563;
    public static final int common_slip_bg_on = 2130837564;
    public static final int ic_launcher = 2130837566;
    public static final int vpi__tab_indicator = 2130837583;
    public static final int vpi__tab_selected_focused_holo = 2130837584;
    public static final int vpi__tab_selected_holo = 2130837585;
    public static final int vpi__tab_selected_pressed_holo = 2130837586;
    public static final int vpi__tab_unselected_focused_holo = 2130837587;
    public static final int vpi__tab_unselected_holo = 2130837588;
    public static final int vpi__tab_unselected_pressed_holo = 2130837589;
    public static final int xlistview_arrow = 2130837590;
  }

  public static final class id
  {
    public static final int bottom = 2131230750;
    public static final int none = 2131230742;
    public static final int pop_layout = 2131230804;
    public static final int top = 2131230754;
    public static final int triangle = 2131230763;
    public static final int underline = 2131230764;
    public static final int xlistview_footer_content = 2131230848;
    public static final int xlistview_footer_hint_textview = 2131230850;
    public static final int xlistview_footer_progressbar = 2131230849;
    public static final int xlistview_footer_root = 2131230847;
    public static final int xlistview_header_arrow = 2131230855;
    public static final int xlistview_header_content = 2131230851;
    public static final int xlistview_header_hint_textview = 2131230853;
    public static final int xlistview_header_progressbar = 2131230856;
    public static final int xlistview_header_text = 2131230852;
    public static final int xlistview_header_time = 2131230854;
  }

  public static final class integer
  {
    public static final int default_circle_indicator_orientation = 2131296257;
    public static final int default_title_indicator_footer_indicator_style = 2131296258;
    public static final int default_title_indicator_line_position = 2131296259;
    public static final int default_underline_indicator_fade_delay = 2131296260;
    public static final int default_underline_indicator_fade_length = 2131296261;
  }

  public static final class layout
  {
    public static final int bottom_popup_window = 2130903064;
    public static final int xlistview_footer = 2130903077;
    public static final int xlistview_header = 2130903078;
  }

  public static final class string
  {
    public static final int common_btn_cancel = 2131361810;
    public static final int common_btn_confirm = 2131361811;
    public static final int common_btn_delete = 2131361812;
    public static final int common_hint_input = 2131361813;
    public static final int xlistview_footer_hint_normal = 2131361826;
    public static final int xlistview_footer_hint_ready = 2131361827;
    public static final int xlistview_header_hint_loading = 2131361828;
    public static final int xlistview_header_hint_normal = 2131361829;
    public static final int xlistview_header_hint_ready = 2131361830;
    public static final int xlistview_header_last_time = 2131361831;
  }

  public static final class style
  {
    public static final int AnimBottom = 2131427328;
    public static final int TextAppearance_TabPageIndicator = 2131427484;
    public static final int Theme_PageIndicatorDefaults = 2131427498;
    public static final int Widget = 2131427504;
    public static final int Widget_IconPageIndicator = 2131427556;
    public static final int Widget_TabPageIndicator = 2131427558;
  }

  public static final class styleable
  {
    public static final int[] CirclePageIndicator = { 16842948, 16842964, 2130771968, 2130771974, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011 };
    public static final int CirclePageIndicator_android_background = 1;
    public static final int CirclePageIndicator_android_orientation = 0;
    public static final int CirclePageIndicator_centered = 2;
    public static final int CirclePageIndicator_fillColor = 4;
    public static final int CirclePageIndicator_pageColor = 5;
    public static final int CirclePageIndicator_radius = 6;
    public static final int CirclePageIndicator_snap = 7;
    public static final int CirclePageIndicator_strokeColor = 8;
    public static final int CirclePageIndicator_strokeWidth = 3;
    public static final int[] LinePageIndicator = { 16842964, 2130771968, 2130771973, 2130771974, 2130771976, 2130772021, 2130772022 };
    public static final int LinePageIndicator_android_background = 0;
    public static final int LinePageIndicator_centered = 1;
    public static final int LinePageIndicator_gapWidth = 6;
    public static final int LinePageIndicator_lineWidth = 5;
    public static final int LinePageIndicator_selectedColor = 2;
    public static final int LinePageIndicator_strokeWidth = 3;
    public static final int LinePageIndicator_unselectedColor = 4;
    public static final int[] TitlePageIndicator;
    public static final int TitlePageIndicator_android_background = 2;
    public static final int TitlePageIndicator_android_textColor = 1;
    public static final int TitlePageIndicator_android_textSize = 0;
    public static final int TitlePageIndicator_clipPadding = 4;
    public static final int TitlePageIndicator_footerColor = 5;
    public static final int TitlePageIndicator_footerIndicatorHeight = 8;
    public static final int TitlePageIndicator_footerIndicatorStyle = 7;
    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
    public static final int TitlePageIndicator_footerLineHeight = 6;
    public static final int TitlePageIndicator_footerPadding = 10;
    public static final int TitlePageIndicator_linePosition = 11;
    public static final int TitlePageIndicator_selectedBold = 12;
    public static final int TitlePageIndicator_selectedColor = 3;
    public static final int TitlePageIndicator_titlePadding = 13;
    public static final int TitlePageIndicator_topPadding = 14;
    public static final int[] UnderlinePageIndicator;
    public static final int UnderlinePageIndicator_android_background = 0;
    public static final int UnderlinePageIndicator_fadeDelay = 3;
    public static final int UnderlinePageIndicator_fadeLength = 4;
    public static final int UnderlinePageIndicator_fades = 2;
    public static final int UnderlinePageIndicator_selectedColor = 1;
    public static final int[] ViewPagerIndicator = { 2130772182, 2130772183, 2130772184, 2130772185, 2130772186, 2130772187 };
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    public static final int[] _widget_RoundImageView;
    public static final int _widget_RoundImageView_borderColor = 0;
    public static final int _widget_RoundImageView_borderWidth = 1;
    public static final int _widget_RoundImageView_roundWidth = 2;

    static
    {
      TitlePageIndicator = new int[] { 16842901, 16842904, 16842964, 2130771973, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163 };
      UnderlinePageIndicator = new int[] { 16842964, 2130771973, 2130772177, 2130772178, 2130772179 };
      _widget_RoundImageView = new int[] { 2130771977, 2130771978, 2130771979 };
    }
  }
}
