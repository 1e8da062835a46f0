/*
 * Drives one widget instance through RemoteViews. The root layout has a content frame that holds
 * either a station-browsing layout or a now-playing layout. showFirstStation, nextStation and
 * previousStation fill the browsing layout from the favorites list and cycle an index through it.
 * showStation swaps in the playing layout for a given stream. Most changes end with
 * updateAppWidget, which pushes the whole root to this widget id.
 */
package app.galmelix;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import java.util.ArrayList;

public final class WidgetController {
    private final int widgetId;
    /**
     * rootViews owns the content frame, and playingViews and stationViews are the two layouts
     * swapped into it.
     */
    private final RemoteViews rootViews, playingViews, stationViews;
    private final AppWidgetManager appWidgetManager;
    /**
     * An untyped list of FavoriteStation objects. A null or empty list shows "No Favorites" and
     * turns next and previous into no-ops.
     */
    private ArrayList stations;
    /**
     * Position of the favorite shown while browsing. It stays 0 when the list is empty.
     */
    private int currentIndex;
    private static final String TAG = "WidgetInstance";

    public WidgetController(int widgetId, RemoteViews rootViews, RemoteViews playingViews, RemoteViews stationViews, AppWidgetManager appWidgetManager, ArrayList stations) {
        this.widgetId = widgetId;
        this.rootViews = rootViews;
        this.playingViews = playingViews;
        this.stationViews = stationViews;
        this.appWidgetManager = appWidgetManager;
        this.stations = stations;
        // The widget is drawn with the first favorite as soon as the controller is constructed.
        showFirstStation();
    }

    public void showFirstStation() {
        currentIndex = 0;
        // The frame is cleared before the browsing layout is added, so repeated calls never stack
        // layouts inside it.
        rootViews.removeAllViews(R.id.widget_content_frame);
        if (stations == null || stations.size() == 0) {
            stationViews.setTextViewText(R.id.widget_station_text, "No Favorites");
            stationViews.setTextViewText(R.id.widget_genre_text, "");
        } else {
            stationViews.setTextViewText(R.id.widget_station_text, ((FavoriteStation)stations.get(currentIndex)).getName());
            stationViews.setTextViewText(R.id.widget_genre_text, ((FavoriteStation)stations.get(currentIndex)).getGenre());
        }
        rootViews.addView(R.id.widget_content_frame, stationViews);
        appWidgetManager.updateAppWidget(widgetId, rootViews);
    }

    /**
     * Changes the icon without calling updateAppWidget, so the change only appears the next time
     * the root is pushed.
     */
    private void showPauseIcon() {
        playingViews.setImageViewResource(R.id.widget_play_button, R.drawable.pause);
    }

    public void showPlayIcon() {
        playingViews.setImageViewResource(R.id.widget_play_button, R.drawable.play);
        // Unlike showPauseIcon, this pushes the root at once.
        appWidgetManager.updateAppWidget(widgetId, rootViews);
    }

    public void showStation(StationStream station) {
        rootViews.removeAllViews(R.id.widget_content_frame);
        playingViews.setTextViewText(R.id.widget_station_text, station.name);
        // The genre line shows the stream's frequency field here.
        playingViews.setTextViewText(R.id.widget_genre_text, station.frequency);
        // Entering the playing layout always shows the pause button. For a paused stream,
        // showPlayIcon then switches it back.
        playingViews.setImageViewResource(R.id.widget_play_button, R.drawable.pause);
        rootViews.addView(R.id.widget_content_frame, playingViews);
        appWidgetManager.updateAppWidget(widgetId, rootViews);
    }

    private void setStations(ArrayList stations) {
        this.stations = stations;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Steps forward with wrap-around: with three favorites the index goes 0, 1, 2, 0.
     */
    public void nextStation() {
        if (stations != null && stations.size() > 0) {
            ++currentIndex;
            if (currentIndex >= stations.size())
                currentIndex = 0;
            stationViews.setTextViewText(R.id.widget_station_text, ((FavoriteStation)stations.get(currentIndex)).getName());
            stationViews.setTextViewText(R.id.widget_genre_text, ((FavoriteStation)stations.get(currentIndex)).getGenre());
            // The root is pushed without re-adding the browsing layout, so the new text only shows
            // when the browsing layout is the one already in the frame.
            appWidgetManager.updateAppWidget(widgetId, rootViews);
        }
    }

    /**
     * Steps back with wrap-around: with three favorites, 0 goes to 2.
     */
    public void previousStation() {
        if (stations != null && stations.size() > 0) {
            --currentIndex;
            if (currentIndex < 0)
                currentIndex = stations.size() - 1;
            stationViews.setTextViewText(R.id.widget_station_text, ((FavoriteStation)stations.get(currentIndex)).getName());
            stationViews.setTextViewText(R.id.widget_genre_text, ((FavoriteStation)stations.get(currentIndex)).getGenre());
            appWidgetManager.updateAppWidget(widgetId, rootViews);
        }
    }
}
