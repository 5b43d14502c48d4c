/*
 * A plain station record. Its public fields are read and written by reflection in StationJson and
 * PreferenceHelper, so every public instance field is stored and sent.
 */
package model;

/**
 * One radio station as the lists, the player and the alarm use it. streamUrl and cookie arrive
 * scrambled and are read through FavoritesManager.unscrambleText.
 */
public class Station {
    public String id;
    public String name;
    public String comment;
    public String place;
    public String streamUrl;
    public String cookie;
    public String web;
    public String logo;
    public String country;
    public String city;
    public String frequency;
    public String category;
    public int order;
    public long lastPlayed;
    public boolean favorite;
    public boolean selected;
    public boolean playing;
    public boolean loading;

    /**
     * Returns logo as stored, unchanged.
     */
    public String getLogoUrl() {
        return logo;
    }
}
