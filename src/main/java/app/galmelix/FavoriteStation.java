package app.galmelix;

public final class FavoriteStation {
    private final int id;
    private final String name, genre, url;
    private final int index;
    private final float frequency;
    private final boolean hasStream;
    private final int streamTypeIndex;
    final WidgetUpdateService service;

    public FavoriteStation(WidgetUpdateService serviceParent, int pboId, int pboIndex, String pboName, float frequency, String pboGenre, String pboUrl, boolean pboHasStream, int pboStreamTypeIndex) {
        service = serviceParent;
        id = pboId;
        index = pboIndex;
        name = pboName;
        genre = pboGenre;
        url = pboUrl;
        hasStream = pboHasStream;
        streamTypeIndex = pboStreamTypeIndex;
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
    
    private String formatFrequency() {
    	String text = "";
    	// A frequency of 0 gives an empty string, and 88.0 gives "88".
    	if (frequency != 0f) {
    		String para = Float.toString(frequency);
    		if (para.endsWith(".0"))
    			para = para.substring(0, para.lastIndexOf('.'));
    		text = para;
    	}
    	return text;
    }

    public StationStream toStation() {
        // streamTypeIndex is a StreamType ordinal. A value outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        StationStream para = new StationStream(url, StreamType.values()[streamTypeIndex], name, formatFrequency(), index, hasStream);
        return para;
    }
}
