/*
 * A plain group record; getId returns key, so a group's id and its title are the same string.
 */
package model;

/**
 * A group of local stations. key is its title; encodedText is its image address, scrambled.
 */
public class StationGroup {
    public String key;
    public String encodedText;
    public String category;
    public StationList stations = new StationList();

    public String getId() {
        return key;
    }

    public String getCategory() {
        return category;
    }
}
