/*
 * Named int constants with fixed literal values, held in a final class with no methods. Because
 * each is a static final int set from a literal, the Java compiler copies the value into every
 * class that reads it. A changed value therefore only takes effect in those classes after they are
 * recompiled. Within this class the values rise in declaration order, from the first constant to
 * the last.
 */
package call;

public final class StringIds {
  public static final int abc_action_bar_home_description = 2131755020;

  public static final int abc_action_bar_up_description = 2131755021;

  public static final int abc_action_menu_overflow_description = 2131755022;

  public static final int abc_action_mode_done = 2131755023;

  public static final int abc_activity_chooser_view_see_all = 2131755024;

  public static final int abc_activitychooserview_choose_application = 2131755025;

  public static final int abc_capital_off = 2131755026;

  public static final int abc_capital_on = 2131755027;

  public static final int abc_menu_alt_shortcut_label = 2131755028;

  public static final int abc_menu_ctrl_shortcut_label = 2131755029;

  public static final int abc_menu_delete_shortcut_label = 2131755030;

  public static final int abc_menu_enter_shortcut_label = 2131755031;

  public static final int abc_menu_function_shortcut_label = 2131755032;

  public static final int abc_menu_meta_shortcut_label = 2131755033;

  public static final int abc_menu_shift_shortcut_label = 2131755034;

  public static final int abc_menu_space_shortcut_label = 2131755035;

  public static final int abc_menu_sym_shortcut_label = 2131755036;

  public static final int abc_prepend_shortcut_label = 2131755037;

  public static final int abc_search_hint = 2131755038;

  public static final int abc_searchview_description_clear = 2131755039;

  public static final int abc_searchview_description_query = 2131755040;

  public static final int abc_searchview_description_search = 2131755041;

  public static final int abc_searchview_description_submit = 2131755042;

  public static final int abc_searchview_description_voice = 2131755043;

  public static final int abc_shareactionprovider_share_with = 2131755044;

  public static final int abc_shareactionprovider_share_with_application = 2131755045;

  public static final int abc_toolbar_collapse_description = 2131755046;

  public static final int app_name = 2131755080;

  public static final int chat_call_host = 2131755144;

  public static final int chat_dial_message_call_calling = 2131755145;

  public static final int chat_dial_message_call_connected = 2131755146;

  public static final int chat_dial_message_call_connecting = 2131755147;

  public static final int choose_request = 2131755152;

  public static final int error_create_dial_call = 2131755352;

  public static final int label_btn_close = 2131755567;

  public static final int label_btn_new_call = 2131755582;

  public static final int label_btn_try_again = 2131755606;

  public static final int label_close = 2131755628;

  public static final int label_customer_service_name = 2131755643;

  public static final int label_ok = 2131755794;

  public static final int label_xac_nhan = 2131755931;

  public static final int message_error_create_video_call = 2131756009;

  public static final int message_error_rconnect_network = 2131756010;

  public static final int message_error_request_permission = 2131756011;

  public static final int message_make_other_dial_call = 2131756013;

  public static final int search_menu_title = 2131756501;

  public static final int server_url = 2131756518;

  public static final int status_bar_notification_info_overflow = 2131756542;
}
