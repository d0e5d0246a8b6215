/*
 * Gives fixed int constants to names of dimension entries, so other code can refer to an entry by
 * name instead of by a raw number. Each member is a public static final int set from a hex
 * literal, so the class holds no changing state and needs no call order: code only reads the
 * fields. Because each initializer is a constant expression, the Java compiler copies the value
 * into every class that reads it. A changed value therefore reaches a caller only once that caller
 * is recompiled as well. These fields can also serve directly as switch case labels.
 */
package app.res;

/**
 * The class is final and declares 117 fields and no methods. The values rise strictly from the
 * first field to the last, so no two fields share a number, and a name can be recovered from a
 * value by searching this ordered list.
 */
public final class DimenRes {
    /**
     * Fields from here through abc_text_size_title_material_toolbar form one unbroken run of 78
     * values, from 0x7f070294 to 0x7f0702e1, each exactly one above the field before it. A value
     * added inside this run would have to shift or collide with a neighbour, so new entries fit
     * more easily at a gap.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070294;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070295;
    public static final int abc_action_bar_default_height_material = 0x7f070296;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070297;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070298;
    public static final int abc_action_bar_elevation_material = 0x7f070299;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07029a;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07029b;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07029c;
    public static final int abc_action_bar_stacked_max_height = 0x7f07029d;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07029e;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07029f;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0702a0;
    public static final int abc_action_button_min_height_material = 0x7f0702a1;
    public static final int abc_action_button_min_width_material = 0x7f0702a2;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0702a3;
    public static final int abc_alert_dialog_button_bar_height = 0x7f0702a4;
    public static final int abc_alert_dialog_button_dimen = 0x7f0702a5;
    public static final int abc_button_inset_horizontal_material = 0x7f0702a6;
    public static final int abc_button_inset_vertical_material = 0x7f0702a7;
    public static final int abc_button_padding_horizontal_material = 0x7f0702a8;
    public static final int abc_button_padding_vertical_material = 0x7f0702a9;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f0702aa;
    public static final int abc_config_prefDialogWidth = 0x7f0702ab;
    public static final int abc_control_corner_material = 0x7f0702ac;
    public static final int abc_control_inset_material = 0x7f0702ad;
    public static final int abc_control_padding_material = 0x7f0702ae;
    public static final int abc_dialog_corner_radius_material = 0x7f0702af;
    public static final int abc_dialog_fixed_height_major = 0x7f0702b0;
    public static final int abc_dialog_fixed_height_minor = 0x7f0702b1;
    public static final int abc_dialog_fixed_width_major = 0x7f0702b2;
    public static final int abc_dialog_fixed_width_minor = 0x7f0702b3;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0702b4;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f0702b5;
    public static final int abc_dialog_min_width_major = 0x7f0702b6;
    public static final int abc_dialog_min_width_minor = 0x7f0702b7;
    public static final int abc_dialog_padding_material = 0x7f0702b8;
    public static final int abc_dialog_padding_top_material = 0x7f0702b9;
    public static final int abc_dialog_title_divider_material = 0x7f0702ba;
    /**
     * Names that contain alpha hold the same kind of int constant as every other field here;
     * nothing in this class stores a fraction or a size, only the number that names the entry.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f0702bb;
    public static final int abc_disabled_alpha_material_light = 0x7f0702bc;
    public static final int abc_dropdownitem_icon_width = 0x7f0702bd;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0702be;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0702bf;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0702c0;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0702c1;
    public static final int abc_edit_text_inset_top_material = 0x7f0702c2;
    public static final int abc_floating_window_z = 0x7f0702c3;
    public static final int abc_list_item_height_large_material = 0x7f0702c4;
    public static final int abc_list_item_height_material = 0x7f0702c5;
    public static final int abc_list_item_height_small_material = 0x7f0702c6;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0702c7;
    public static final int abc_panel_menu_list_width = 0x7f0702c8;
    public static final int abc_progress_bar_height_material = 0x7f0702c9;
    public static final int abc_search_view_preferred_height = 0x7f0702ca;
    public static final int abc_search_view_preferred_width = 0x7f0702cb;
    public static final int abc_seekbar_track_background_height_material = 0x7f0702cc;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0702cd;
    public static final int abc_select_dialog_padding_start_material = 0x7f0702ce;
    public static final int abc_switch_padding = 0x7f0702cf;
    public static final int abc_text_size_body_1_material = 0x7f0702d0;
    public static final int abc_text_size_body_2_material = 0x7f0702d1;
    public static final int abc_text_size_button_material = 0x7f0702d2;
    public static final int abc_text_size_caption_material = 0x7f0702d3;
    public static final int abc_text_size_display_1_material = 0x7f0702d4;
    public static final int abc_text_size_display_2_material = 0x7f0702d5;
    public static final int abc_text_size_display_3_material = 0x7f0702d6;
    public static final int abc_text_size_display_4_material = 0x7f0702d7;
    public static final int abc_text_size_headline_material = 0x7f0702d8;
    public static final int abc_text_size_large_material = 0x7f0702d9;
    public static final int abc_text_size_medium_material = 0x7f0702da;
    public static final int abc_text_size_menu_header_material = 0x7f0702db;
    public static final int abc_text_size_menu_material = 0x7f0702dc;
    public static final int abc_text_size_small_material = 0x7f0702dd;
    public static final int abc_text_size_subhead_material = 0x7f0702de;
    /**
     * The toolbar title pair is split by abc_text_size_title_material, so the run follows
     * alphabetical order of the full name, not grouping by suffix: 0x7f0702df, 0x7f0702e0,
     * 0x7f0702e1.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0702df;
    public static final int abc_text_size_title_material = 0x7f0702e0;
    public static final int abc_text_size_title_material_toolbar = 0x7f0702e1;
    /**
     * The compat group starts at 0x7f0702ff, which is 30 above 0x7f0702e1, so the 29 values
     * between them are not assigned in this class. Values must be distinct, but they are not
     * required to be dense.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f0702ff;
    public static final int compat_button_inset_vertical_material = 0x7f070300;
    public static final int compat_button_padding_horizontal_material = 0x7f070301;
    public static final int compat_button_padding_vertical_material = 0x7f070302;
    public static final int compat_control_corner_material = 0x7f070303;
    public static final int compat_notification_large_icon_max_height = 0x7f070304;
    public static final int compat_notification_large_icon_max_width = 0x7f070305;
    /**
     * The gap before this field is 0x7f070342 minus 0x7f070305, that is 61. Both
     * abc_disabled_alpha_material_dark (0x7f0702bb) and disabled_alpha_material_dark (0x7f070342)
     * exist as separate fields with different values, so the prefix decides which entry a caller
     * gets.
     */
    public static final int disabled_alpha_material_dark = 0x7f070342;
    public static final int disabled_alpha_material_light = 0x7f070343;
    /**
     * The next gap is 0x7f0703be minus 0x7f070343, that is 123. The seven highlight and hint
     * fields then run without gaps up to 0x7f0703c4.
     */
    public static final int highlight_alpha_material_colored = 0x7f0703be;
    public static final int highlight_alpha_material_dark = 0x7f0703bf;
    public static final int highlight_alpha_material_light = 0x7f0703c0;
    public static final int hint_alpha_material_dark = 0x7f0703c1;
    public static final int hint_alpha_material_light = 0x7f0703c2;
    public static final int hint_pressed_alpha_material_dark = 0x7f0703c3;
    public static final int hint_pressed_alpha_material_light = 0x7f0703c4;
    /**
     * The notification group is 15 consecutive values, from 0x7f070409 to 0x7f070417. It sits 69
     * above the last hint field.
     */
    public static final int notification_action_icon_size = 0x7f070409;
    public static final int notification_action_text_size = 0x7f07040a;
    public static final int notification_big_circle_margin = 0x7f07040b;
    public static final int notification_content_margin_start = 0x7f07040c;
    public static final int notification_large_icon_height = 0x7f07040d;
    public static final int notification_large_icon_width = 0x7f07040e;
    public static final int notification_main_column_padding_top = 0x7f07040f;
    public static final int notification_media_narrow_margin = 0x7f070410;
    public static final int notification_right_icon_size = 0x7f070411;
    public static final int notification_right_side_padding_top = 0x7f070412;
    public static final int notification_small_icon_background_padding = 0x7f070413;
    public static final int notification_small_icon_size_as_large = 0x7f070414;
    public static final int notification_subtext_size = 0x7f070415;
    public static final int notification_top_pad = 0x7f070416;
    public static final int notification_top_pad_large_text = 0x7f070417;
    /**
     * The eight tooltip fields, 0x7f07043e to 0x7f070445, hold the highest values in the class.
     * Every value here has upper half 0x7f07, while every value in DrawableRes has 0x7f08, so no
     * number appears in both classes.
     */
    public static final int tooltip_corner_radius = 0x7f07043e;
    public static final int tooltip_horizontal_padding = 0x7f07043f;
    public static final int tooltip_margin = 0x7f070440;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f070441;
    public static final int tooltip_precise_anchor_threshold = 0x7f070442;
    public static final int tooltip_vertical_padding = 0x7f070443;
    public static final int tooltip_y_offset_non_touch = 0x7f070444;
    public static final int tooltip_y_offset_touch = 0x7f070445;
}
