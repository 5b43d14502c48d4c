/*
 * Each constructor fixes the row type. The header form sets only title and imageUrl, and the
 * station form sets only station, so the fields of the other kind stay null.
 */
package model;

import java.util.ArrayList;

/**
 * A row of the grouped page: type 0 is a group header, type 1 a station. A collapsed group keeps
 * its stations in children; an expanded one has them in the list right after it.
 */
public class StationEntry {
    public int type;
    public String title;
    public String imageUrl;
    public Station station;
    public ArrayList<StationEntry> children = new ArrayList<>();

    public StationEntry(String title, String imageUrl) {
        this.type = 0;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public StationEntry(Station station) {
        this.type = 1;
        this.station = station;
    }
}
