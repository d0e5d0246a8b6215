/*
 * Named int constants, some of which MessageDialog passes to findViewById to reach the views of
 * its content layout. MessageDialog reads five of them: tv_message, title, btn_positive,
 * btn_negative and btn_close. If the layout has no view with one of these values, findViewById
 * returns null and the following call on it throws a NullPointerException. If the view has another
 * type, the cast or assignment in MessageDialog throws a ClassCastException. Like any static final
 * int set from a literal, each value is copied into the reading classes at compile time, so those
 * classes must be recompiled after a value changes.
 */
package call;

public final class ViewIds {
  public static final int action_bar = 2131296319;

  public static final int action_bar_activity_content = 2131296320;

  public static final int action_bar_container = 2131296321;

  public static final int action_bar_root = 2131296322;

  public static final int action_bar_spinner = 2131296323;

  public static final int action_bar_subtitle = 2131296324;

  public static final int action_bar_title = 2131296325;

  public static final int action_container = 2131296326;

  public static final int action_context_bar = 2131296327;

  public static final int action_divider = 2131296328;

  public static final int action_image = 2131296329;

  public static final int action_menu_divider = 2131296330;

  public static final int action_menu_presenter = 2131296331;

  public static final int action_mode_bar = 2131296332;

  public static final int action_mode_bar_stub = 2131296333;

  public static final int action_mode_close_button = 2131296334;

  public static final int action_text = 2131296335;

  public static final int actions = 2131296336;

  public static final int activity_chooser_view_content = 2131296337;

  public static final int add = 2131296338;

  public static final int alertTitle = 2131296343;

  public static final int async = 2131296348;

  public static final int blocking = 2131296369;

  public static final int bottom = 2131296372;

  /**
   * MessageDialog uses the view with this value as an ImageButton; a click dismisses the dialog,
   * then calls Listener.onClose if a Listener is set.
   */
  public static final int btn_close = 2131296419;

  /**
   * Used as a Button; a click goes to the negative View.OnClickListener, else to
   * Listener.onNegative, else only logs a warning.
   */
  public static final int btn_negative = 2131296477;

  /**
   * Used as a Button; a click goes to the positive View.OnClickListener, else to
   * Listener.onPositive, else only logs a warning.
   */
  public static final int btn_positive = 2131296491;

  public static final int buttonPanel = 2131296563;

  public static final int checkbox = 2131296620;

  public static final int chronometer = 2131296622;

  public static final int content = 2131296682;

  public static final int contentPanel = 2131296683;

  public static final int custom = 2131296696;

  public static final int customPanel = 2131296697;

  public static final int decor_content_parent = 2131296718;

  public static final int default_activity_button = 2131296719;

  public static final int edit_query = 2131296761;

  public static final int end = 2131296794;

  public static final int expand_activities_button = 2131296806;

  public static final int expanded_menu = 2131296808;

  public static final int forever = 2131296824;

  public static final int group_divider = 2131296890;

  public static final int home = 2131296905;

  public static final int icon = 2131296949;

  public static final int icon_group = 2131296957;

  public static final int image = 2131296966;

  public static final int info = 2131297107;

  public static final int iv_back = 2131297153;

  public static final int italic = 2131297142;

  public static final int left = 2131297362;

  public static final int line1 = 2131297366;

  public static final int line3 = 2131297368;

  public static final int listMode = 2131297399;

  public static final int list_item = 2131297401;

  public static final int message = 2131297430;

  public static final int multiply = 2131297442;

  public static final int none = 2131297450;

  public static final int normal = 2131297451;

  public static final int notification_background = 2131297453;

  public static final int notification_main_column = 2131297454;

  public static final int notification_main_column_container = 2131297455;

  public static final int parentPanel = 2131297471;

  public static final int progress_circular = 2131297508;

  public static final int progress_horizontal = 2131297509;

  public static final int radio = 2131297517;

  public static final int right = 2131297596;

  public static final int right_icon = 2131297597;

  public static final int right_side = 2131297598;

  public static final int screen = 2131297628;

  public static final int scrollIndicatorDown = 2131297631;

  public static final int scrollIndicatorUp = 2131297632;

  public static final int scrollView = 2131297633;

  public static final int search_badge = 2131297637;

  public static final int search_bar = 2131297638;

  public static final int search_button = 2131297639;

  public static final int search_close_btn = 2131297640;

  public static final int search_edit_frame = 2131297641;

  public static final int search_go_btn = 2131297643;

  public static final int search_mag_icon = 2131297644;

  public static final int search_plate = 2131297645;

  public static final int search_src_text = 2131297647;

  public static final int search_voice_btn = 2131297648;

  public static final int select_dialog_listview = 2131297653;

  public static final int shortcut = 2131297661;

  public static final int spacer = 2131297679;

  public static final int split_action_bar = 2131297690;

  public static final int src_atop = 2131297695;

  public static final int src_in = 2131297696;

  public static final int src_over = 2131297697;

  public static final int start = 2131297700;

  public static final int submenuarrow = 2131297707;

  public static final int submit_area = 2131297708;

  public static final int tabMode = 2131297723;

  public static final int tag_transition_group = 2131297735;

  public static final int tag_unhandled_key_event_manager = 2131297736;

  public static final int tag_unhandled_key_listeners = 2131297737;

  public static final int text = 2131297742;

  public static final int text2 = 2131297743;

  public static final int textSpacerNoButtons = 2131297776;

  public static final int textSpacerNoTitle = 2131297777;

  public static final int time = 2131297835;

  /**
   * Read as a TextView only when the dialog's title is non-empty; with a null or empty title, this
   * view keeps whatever text the layout gives it.
   */
  public static final int title = 2131297838;

  public static final int titleDividerNoCustom = 2131297840;

  public static final int title_template = 2131297847;

  public static final int top = 2131297849;

  public static final int topPanel = 2131297850;

  /**
   * Read as a TextView and given the dialog's message on every onCreate, even when no message was
   * set.
   */
  public static final int tv_message = 2131297928;

  public static final int uniform = 2131298126;

  public static final int up = 2131298130;

  public static final int wrap_content = 2131298229;

  public static final int wv_chat = 2131298230;
}
