package app.galmelix;

/**
 * Drawable resource identifiers.
 */
public final class DrawableResourceIds
{

	/** R.drawable.background_lite */
	public static final int background_lite = 2130837504;
	/** R.drawable.black_button_white */
	public static final int black_button_white = 2130837505;
	/** R.drawable.blue_button */
	public static final int blue_button = 2130837506;
	/** R.drawable.call_button */
	public static final int call_button = 2130837507;
	/** R.drawable.fair */
	public static final int fair = 2130837508;
	/** R.drawable.favorite */
	public static final int favorite = 2130837509;
	/** R.drawable.favorites_icon */
	public static final int favorites_icon = 2130837510;
	/** R.drawable.favorites_icon_white */
	public static final int favorites_icon_white = 2130837511;
	/** R.drawable.gradient_one */
	public static final int gradient_one = 2130837512;
	/** R.drawable.gradient_three */
	public static final int gradient_three = 2130837513;
	/** R.drawable.gradient_two */
	public static final int gradient_two = 2130837514;
	/** R.drawable.has_stream */
	public static final int has_stream = 2130837515;
	/** R.drawable.help */
	public static final int help = 2130837516;
	/** R.drawable.ic_alert */
	public static final int ic_alert = 2130837517;
	/** R.drawable.ic_info */
	public static final int ic_info = 2130837518;
	/** R.drawable.ic_menu_close_clear_cancel */
	public static final int ic_menu_close_clear_cancel = 2130837519;
	/** R.drawable.ic_tab_favorites */
	public static final int ic_tab_favorites = 2130837520;
	/** R.drawable.ic_tab_options */
	public static final int ic_tab_options = 2130837521;
	/** R.drawable.ic_tab_playing */
	public static final int ic_tab_playing = 2130837522;
	/** R.drawable.ic_tab_stations */
	public static final int ic_tab_stations = 2130837523;
	/** R.drawable.icon */
	public static final int icon = 2130837524;
	/** R.drawable.is_streaming */
	public static final int is_streaming = 2130837525;
	/** R.drawable.jps_logo_anim_0 */
	public static final int jps_logo_anim_0 = 2130837526;
	/** R.drawable.jps_logo_anim_1 */
	public static final int jps_logo_anim_1 = 2130837527;
	/** R.drawable.jps_logo_anim_10 */
	public static final int jps_logo_anim_10 = 2130837528;
	/** R.drawable.jps_logo_anim_11 */
	public static final int jps_logo_anim_11 = 2130837529;
	/** R.drawable.jps_logo_anim_12 */
	public static final int jps_logo_anim_12 = 2130837530;
	/** R.drawable.jps_logo_anim_13 */
	public static final int jps_logo_anim_13 = 2130837531;
	/** R.drawable.jps_logo_anim_14 */
	public static final int jps_logo_anim_14 = 2130837532;
	/** R.drawable.jps_logo_anim_15 */
	public static final int jps_logo_anim_15 = 2130837533;
	/** R.drawable.jps_logo_anim_16 */
	public static final int jps_logo_anim_16 = 2130837534;
	/** R.drawable.jps_logo_anim_17 */
	public static final int jps_logo_anim_17 = 2130837535;
	/** R.drawable.jps_logo_anim_2 */
	public static final int jps_logo_anim_2 = 2130837536;
	/** R.drawable.jps_logo_anim_3 */
	public static final int jps_logo_anim_3 = 2130837537;
	/** R.drawable.jps_logo_anim_4 */
	public static final int jps_logo_anim_4 = 2130837538;
	/** R.drawable.jps_logo_anim_5 */
	public static final int jps_logo_anim_5 = 2130837539;
	/** R.drawable.jps_logo_anim_6 */
	public static final int jps_logo_anim_6 = 2130837540;
	/** R.drawable.jps_logo_anim_7 */
	public static final int jps_logo_anim_7 = 2130837541;
	/** R.drawable.jps_logo_anim_8 */
	public static final int jps_logo_anim_8 = 2130837542;
	/** R.drawable.jps_logo_anim_9 */
	public static final int jps_logo_anim_9 = 2130837543;
	/** R.drawable.list_background */
	public static final int list_background = 2130837544;
	/** R.drawable.location */
	public static final int location = 2130837545;
	/** R.drawable.next_track */
	public static final int next_track = 2130837546;
	/** R.drawable.not_favorite */
	public static final int not_favorite = 2130837547;
	/** R.drawable.now_playing_icon */
	public static final int now_playing_icon = 2130837548;
	/** R.drawable.now_playing_icon_white */
	public static final int now_playing_icon_white = 2130837549;
	/** R.drawable.options_icon */
	public static final int options_icon = 2130837550;
	/** R.drawable.options_icon_white */
	public static final int options_icon_white = 2130837551;
	/** R.drawable.pause */
	public static final int pause = 2130837552;
	/** R.drawable.play */
	public static final int play = 2130837553;
	/** R.drawable.play_it */
	public static final int play_it = 2130837554;
	/** R.drawable.plus */
	public static final int plus = 2130837555;
	/** R.drawable.poor */
	public static final int poor = 2130837556;
	/** R.drawable.prev_track */
	public static final int prev_track = 2130837557;
	/** R.drawable.radio_locator_icon */
	public static final int radio_locator_icon = 2130837558;
	/** R.drawable.radio_locator_logo */
	public static final int radio_locator_logo = 2130837559;
	/** R.drawable.red_button */
	public static final int red_button = 2130837560;
	/** R.drawable.search */
	public static final int search = 2130837561;
	/** R.drawable.search_icon */
	public static final int search_icon = 2130837562;
	/** R.drawable.search_icon_white */
	public static final int search_icon_white = 2130837563;
	/** R.drawable.search_white */
	public static final int search_white = 2130837564;
	/** R.drawable.seek_bar */
	public static final int seek_bar = 2130837565;
	/** R.drawable.seek_bar_bg */
	public static final int seek_bar_bg = 2130837566;
	/** R.drawable.seek_bar_fg */
	public static final int seek_bar_fg = 2130837567;
	/** R.drawable.signal_fair */
	public static final int signal_fair = 2130837568;
	/** R.drawable.signal_high */
	public static final int signal_high = 2130837569;
	/** R.drawable.signal_none */
	public static final int signal_none = 2130837570;
	/** R.drawable.signal_poor */
	public static final int signal_poor = 2130837571;
	/** R.drawable.station_website */
	public static final int station_website = 2130837572;
	/** R.drawable.stop */
	public static final int stop = 2130837573;
	/** R.drawable.strong */
	public static final int strong = 2130837574;
	/** R.drawable.strongest */
	public static final int strongest = 2130837575;
	/** R.drawable.tab_divider */
	public static final int tab_divider = 2130837576;
	/** R.drawable.tinted_background */
	public static final int tinted_background = 2130837577;
	/** R.drawable.title_screen_lite */
	public static final int title_screen_lite = 2130837578;
	/** R.drawable.widget_background */
	public static final int widget_background = 2130837579;
	/** R.drawable.main_background */
	public static final int main_background = 2130837580;
	/** R.drawable.translucent_white */
	public static final int translucent_white = 2130837581;
}
