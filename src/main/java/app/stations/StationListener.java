package app.stations;

import model.Station;

/**
 * Interface to be implemented by the class that will provide methods to be
 * invoked by event controls added to the cards view
 */
public interface StationListener {

    /**
     * Called when a station is selected
     *
     * @param station The selected station
     */
    void onStationSelected(Station station);
}
