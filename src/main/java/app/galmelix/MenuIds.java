/*
 * Two compile-time int constants with consecutive values, menu first.
 */
package app.galmelix;

public final class MenuIds {
    public static final int menu = 2131361792;
    public static final int select_menu = 2131361793;
}
