package app.galmelix;

/**
 * Animation resource identifiers.
 */
public final class AnimResourceIds
{

	/** R.anim.view_rotate_clockwise */
	public static final int view_rotate_clockwise = 2130968576;
	/** R.anim.view_transition_in_left */
	public static final int view_transition_in_left = 2130968577;
	/** R.anim.view_transition_in_top */
	public static final int view_transition_in_top = 2130968578;
}
