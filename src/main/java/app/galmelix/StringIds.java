/*
 * Named int constants for text entries; as static finals they are copied into the classes that
 * read them at compile time.
 */
package app.galmelix;

/**
 * Names are listed alphabetically, but the 25 values fill 2131230720 for hello to 2131230744 for
 * about_text, each used once, so sorting by name does not sort by value.
 */
public final class StringIds {
    public static final int about_text = 2131230744;
    public static final int app_name = 2131230721;
    public static final int app_version = 2131230730;
    public static final int button_close = 2131230731;
    public static final int button_play = 2131230732;
    public static final int button_stop = 2131230733;
    public static final int eula_accept = 2131230723;
    public static final int eula_refuse = 2131230724;
    public static final int eula_title = 2131230722;
    public static final int hello = 2131230720;
    public static final int latitude = 2131230727;
    public static final int longitude = 2131230728;
    public static final int player_alert_id = 2131230743;
    public static final int player_notification_id = 2131230742;
    public static final int searchCityHint = 2131230725;
    public static final int searchStateHint = 2131230726;
    public static final int text_buffering = 2131230735;
    public static final int text_buffers = 2131230736;
    public static final int text_buffers_audio = 2131230737;
    public static final int text_buffers_decode = 2131230738;
    public static final int text_exception = 2131230734;
    public static final int text_playing = 2131230740;
    public static final int text_revision = 2131230739;
    public static final int text_stopped = 2131230741;
    public static final int yourlocation = 2131230729;
}
