package app.galmelix;

/**
 * Color resource identifiers.
 */
public final class ColorResourceIds
{
	/** R.color.white */
	public static final int white = 2131165187;

	/** R.color.selected */
	public static final int selected = 2131165185;

	/** R.color.button_main_color */
	public static final int button_main_color = 2131165184;

	/** R.color.translucent_white */
	public static final int translucent_white = 2131165188;

	/** R.color.text_light */
	public static final int text_light = 2131165186;

	/** R.color.scheme_red_darkest */
	public static final int scheme_red_darkest = 2131165189;

	/** R.color.scheme_red_dark */
	public static final int scheme_red_dark = 2131165190;

	/** R.color.scheme_red_moderate */
	public static final int scheme_red_moderate = 2131165191;

	/** R.color.scheme_red_light */
	public static final int scheme_red_light = 2131165192;

	/** R.color.scheme_red_lightest */
	public static final int scheme_red_lightest = 2131165193;

	/** R.color.scheme_blue_darkest */
	public static final int scheme_blue_darkest = 2131165194;

	/** R.color.scheme_blue_dark */
	public static final int scheme_blue_dark = 2131165195;

	/** R.color.scheme_blue_moderate */
	public static final int scheme_blue_moderate = 2131165196;

	/** R.color.scheme_blue_light */
	public static final int scheme_blue_light = 2131165197;

	/** R.color.scheme_blue_lightest */
	public static final int scheme_blue_lightest = 2131165198;

	/** R.color.list_item_colors */
	public static final int list_item_colors = 2131165199;

	/** R.color.list_item_text_colors */
	public static final int list_item_text_colors = 2131165200;

	/** R.color.list_item_text_colors_light */
	public static final int list_item_text_colors_light = 2131165201;

	/** R.color.tab_colors */
	public static final int tab_colors = 2131165202;

	/** R.color.tab_text_colors */
	public static final int tab_text_colors = 2131165203;
}
