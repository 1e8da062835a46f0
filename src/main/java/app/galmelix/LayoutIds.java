/*
 * Named int constants, one per name; as static finals they are inlined into callers, so a change
 * here takes effect only once those callers are recompiled.
 */
package app.galmelix;

/**
 * Values rise by one in the order the names are listed, from 2130903040 for about to 2130903062
 * for widget_sublayout_playing, giving 23 distinct values.
 */
public final class LayoutIds {
    public static final int about = 2130903040;
    public static final int action_list_item = 2130903041;
    public static final int alert_dialog = 2130903042;
    public static final int better_controller = 2130903043;
    public static final int city_list_item = 2130903044;
    public static final int favorite_list_item = 2130903045;
    public static final int favorites = 2130903046;
    public static final int help = 2130903047;
    public static final int new_stream_form = 2130903048;
    public static final int search = 2130903049;
    public static final int show_settings_layout = 2130903050;
    public static final int startup_screen = 2130903051;
    public static final int station_details = 2130903052;
    public static final int station_list_item = 2130903053;
    public static final int station_reports = 2130903054;
    public static final int streaming = 2130903055;
    public static final int streaming_bak = 2130903056;
    public static final int tabhost = 2130903057;
    public static final int tabs_layout = 2130903058;
    public static final int widget_layout = 2130903059;
    public static final int widget_sublayout_favorites = 2130903060;
    public static final int widget_sublayout_item = 2130903061;
    public static final int widget_sublayout_playing = 2130903062;
}
