/*
 * Declares a final class with no members, so it provides no constants.
 */
package app.galmelix;

public final class AttrResourceIds
{

}
