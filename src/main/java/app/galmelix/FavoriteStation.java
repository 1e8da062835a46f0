/*
 * Stores a favorite station's fields as immutable values and turns them into a playable
 * StationStream. toStation looks up the stream type by its stored index and formats the numeric
 * frequency as display text.
 */
package app.galmelix;

public final class FavoriteStation {
    private final int id;
    private final String name, genre, url;
    private final int index;
    private final float frequency;
    private final boolean custom;
    private final int streamTypeIndex;
    final WidgetUpdateService service;

    public FavoriteStation(WidgetUpdateService service, int id, int index, String name, float frequency, String genre, String url, boolean custom, int streamTypeIndex) {
        this.service = service;
        this.id = id;
        this.index = index;
        this.name = name;
        this.genre = genre;
        this.url = url;
        this.custom = custom;
        this.streamTypeIndex = streamTypeIndex;
        this.frequency = frequency;
    }

    private long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGenre() {
        return genre;
    }
    
    /**
     * Returns an empty string for a zero frequency. Otherwise it drops a trailing ".0", so 101.0
     * becomes "101" while 101.5 stays "101.5".
     */
    private String formatFrequency() {
    	String text = "";
    	if (frequency != 0f) {
    		text = Float.toString(frequency);
    		if (text.endsWith(".0"))
    			text = text.substring(0, text.lastIndexOf('.'));
    	}
    	return text;
    }

    public StationStream toStation() {
        // streamTypeIndex must be a valid StreamType ordinal (0 to 3), or the values() lookup
        // throws ArrayIndexOutOfBoundsException.
        return new StationStream(url, StreamType.values()[streamTypeIndex], name, formatFrequency(), index, custom);
    }
}
