/*
 * Every look-up scans the list in order, compares ids with equals and acts on the first match. A
 * duplicate id later in the list is never found or removed.
 */
package model;

import java.util.ArrayList;

/**
 * A list of stations with look-ups by station id.
 */
public class StationList extends ArrayList<Station> {

    public int indexOfId(String id) {
        for (int i = 0; i < size(); i++) {
            if (get(i).id.equals(id)) return i;
        }
        return -1;
    }

    public boolean containsId(String id) {
        return indexOfId(id) >= 0;
    }

    public Station getById(String id) {
        int index = indexOfId(id);
        return index >= 0 ? get(index) : null;
    }

    /**
     * An id that isn't in the list changes nothing.
     */
    public void removeById(String id) {
        int index = indexOfId(id);
        if (index >= 0) remove(index);
    }
}
