/*
 * Two compile-time int constants with consecutive values, playwidget first.
 */
package app.galmelix;

public final class XmlIds {
	public static final int playwidget = 2131034112;
	public static final int preferences = 2131034113;
}
