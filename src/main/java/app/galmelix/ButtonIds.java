/*
 * Two int constants, fixed at compile time and copied into any class that reads them.
 */
package app.galmelix;

public final class ButtonIds {
	public static final int button_main = 2131296256;
	public static final int button_top = 2131296257;
}
