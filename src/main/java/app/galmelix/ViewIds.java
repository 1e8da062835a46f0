/*
 * Named int constants for views, one per name, listed alphabetically rather than by value.
 * Together the 127 values fill 2131427328 to 2131427454 with no gaps and no repeats, so a new
 * constant given any value in that span would share it with an existing name.
 */
package app.galmelix;

/**
 * All fields are compile-time constants, so a class that reads one holds a copied value and sees
 * an edit here only after it is recompiled.
 */
public final class ViewIds {
    /**
     * Numeric order differs from name order here: TextView02 is 2131427329, two below TextView01
     * at 2131427331, with 2131427330 taken by text_about_version; TextView03 to TextView07 then
     * run from 2131427332 to 2131427336.
     */
    public static final int TextView01 = 2131427331;
    public static final int TextView02 = 2131427329;
    public static final int TextView03 = 2131427332;
    public static final int TextView04 = 2131427333;
    public static final int TextView05 = 2131427334;
    public static final int TextView06 = 2131427335;
    public static final int TextView07 = 2131427336;
    /**
     * about, help, exit, check_all and uncheck_all hold the five highest values, 2131427450 to
     * 2131427454, although alphabetical order places them far apart.
     */
    public static final int about = 2131427450;
    public static final int adframe = 2131427391;
    public static final int animator_favorite_delete = 2131427370;
    /**
     * The four camel-case buttons are not consecutive: buttonPlay and buttonStopPlay are
     * 2131427432 and 2131427433, while buttonRecord and buttonStopRecord are 2131427436 and
     * 2131427437, with linearLayout2 and linearLayout3 between them.
     */
    public static final int buttonPlay = 2131427432;
    public static final int buttonRecord = 2131427436;
    public static final int buttonStopPlay = 2131427433;
    public static final int buttonStopRecord = 2131427437;
    public static final int button_cancel = 2131427396;
    /**
     * The fourteen names containing details_, the button, text, image and layout ones, fill
     * 2131427402 to 2131427415 exactly, from button_details_back up to button_details_website.
     */
    public static final int button_details_back = 2131427402;
    public static final int button_details_call = 2131427414;
    public static final int button_details_favorite = 2131427408;
    public static final int button_details_play = 2131427409;
    public static final int button_details_website = 2131427415;
    /**
     * The favorite names sit between 2131427368 for text_favorite_name and 2131427379 for
     * switcher_favorites_playing, with frameLayout1 and relativeLayout1 also inside that span.
     */
    public static final int button_favorite_delete = 2131427371;
    public static final int button_favorites_add = 2131427375;
    public static final int button_favorites_done = 2131427378;
    public static final int button_favorites_edit = 2131427377;
    public static final int button_new_cancel = 2131427389;
    public static final int button_new_ok = 2131427390;
    public static final int button_open_search_city = 2131427394;
    public static final int button_playing_info = 2131427383;
    /**
     * button_playing_play, button_playing_pause and button_playing_stop are 2131427362, 2131427363
     * and 2131427365; 2131427364, between them, belongs to volume_bar.
     */
    public static final int button_playing_pause = 2131427363;
    public static final int button_playing_play = 2131427362;
    public static final int button_playing_stop = 2131427365;
    public static final int button_search_city = 2131427398;
    public static final int button_search_gps = 2131427395;
    public static final int callsign = 2131427420;
    public static final int check_all = 2131427453;
    public static final int data = 2131427357;
    public static final int exit = 2131427452;
    public static final int flipper_about_logo = 2131427337;
    public static final int flipper_loading = 2131427400;
    public static final int flipper_top = 2131427392;
    public static final int frameLayout1 = 2131427373;
    public static final int frameLayout2 = 2131427382;
    public static final int frequency = 2131427417;
    public static final int genre = 2131427419;
    public static final int has_stream = 2131427421;
    public static final int help = 2131427451;
    /**
     * imageView values follow numeric suffix order apart from the first two: imageView2 is
     * 2131427338 and imageView1 is 2131427339, then imageView3 through imageView18 run from
     * 2131427340 to 2131427355, so sorting by name here does not sort by value.
     */
    public static final int imageView1 = 2131427339;
    public static final int imageView10 = 2131427347;
    public static final int imageView11 = 2131427348;
    public static final int imageView12 = 2131427349;
    public static final int imageView13 = 2131427350;
    public static final int imageView14 = 2131427351;
    public static final int imageView15 = 2131427352;
    public static final int imageView16 = 2131427353;
    public static final int imageView17 = 2131427354;
    public static final int imageView18 = 2131427355;
    public static final int imageView2 = 2131427338;
    public static final int imageView3 = 2131427340;
    public static final int imageView4 = 2131427341;
    public static final int imageView5 = 2131427342;
    public static final int imageView6 = 2131427343;
    public static final int imageView7 = 2131427344;
    public static final int imageView8 = 2131427345;
    public static final int imageView9 = 2131427346;
    public static final int image_details_signal_strength = 2131427413;
    public static final int image_favorite_streaming = 2131427372;
    public static final int image_tab_icon = 2131427438;
    public static final int label = 2131427356;
    public static final int layout_details_station_buttons = 2131427407;
    public static final int linearLayout1 = 2131427386;
    public static final int linearLayout2 = 2131427434;
    public static final int linearLayout3 = 2131427435;
    public static final int list_item = 2131427416;
    public static final int progressBar1 = 2131427381;
    public static final int relativeLayout1 = 2131427374;
    public static final int relativeLayout2 = 2131427393;
    public static final int scrollView1 = 2131427328;
    public static final int settings_text_view = 2131427399;
    public static final int signal_strength = 2131427418;
    public static final int spinner_new_genre = 2131427387;
    public static final int stationFrequency = 2131427423;
    public static final int stationName = 2131427422;
    public static final int switcher_favorites_editor = 2131427376;
    public static final int switcher_favorites_playing = 2131427379;
    public static final int switcher_playing_play = 2131427361;
    public static final int switcher_preparing = 2131427380;
    public static final int textView1 = 2131427358;
    public static final int textView2 = 2131427384;
    public static final int text_about_version = 2131427330;
    public static final int text_city = 2131427366;
    public static final int text_details_callsign = 2131427404;
    public static final int text_details_distance = 2131427406;
    public static final int text_details_frequency = 2131427405;
    public static final int text_details_genre = 2131427403;
    public static final int text_details_location = 2131427411;
    public static final int text_details_mod = 2131427412;
    public static final int text_details_name = 2131427410;
    public static final int text_favorite_genre = 2131427369;
    public static final int text_favorite_name = 2131427368;
    public static final int text_loading = 2131427401;
    public static final int text_new_name = 2131427385;
    public static final int text_new_stream = 2131427388;
    public static final int text_playing_band = 2131427359;
    public static final int text_playing_song = 2131427360;
    public static final int text_search_city = 2131427397;
    public static final int text_state = 2131427367;
    public static final int text_tab_name = 2131427439;
    public static final int txtSource = 2131427431;
    public static final int uncheck_all = 2131427454;
    /**
     * The seven view_main_ names fill 2131427424 to 2131427430, with view_main_edit_url lowest and
     * view_main_button_stop highest.
     */
    public static final int view_main_button_play = 2131427429;
    public static final int view_main_button_stop = 2131427430;
    public static final int view_main_edit_url = 2131427424;
    public static final int view_main_progress = 2131427427;
    public static final int view_main_text_bufaudio = 2131427425;
    public static final int view_main_text_bufdecode = 2131427426;
    public static final int view_main_text_status = 2131427428;
    public static final int volume_bar = 2131427364;
    /**
     * The ten widget_ names fill 2131427440 to 2131427449, starting at widget_title_view and
     * ending at widget_stop_button.
     */
    public static final int widget_content_frame = 2131427441;
    public static final int widget_genre_text = 2131427443;
    public static final int widget_item_frequency = 2131427448;
    public static final int widget_item_name = 2131427447;
    public static final int widget_next_button = 2131427446;
    public static final int widget_play_button = 2131427445;
    public static final int widget_prev_button = 2131427444;
    public static final int widget_station_text = 2131427442;
    public static final int widget_stop_button = 2131427449;
    public static final int widget_title_view = 2131427440;
}
