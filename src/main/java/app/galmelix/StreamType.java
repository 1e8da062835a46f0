/*
 * Audio stream formats. FavoriteStation picks one by ordinal, so reordering these constants
 * changes which type a stored index means.
 */
package app.galmelix;

public enum StreamType {
	UNKNOWN, MP3, AAC, MP2;
}
