/*
 * One compile-time boolean constant, true, which is inlined into the classes that read it.
 */
package app.galmelix;

public final class Flags {
	public static final boolean enabled	= true;
}
