/*
 * A mutable holder for one playable item: title, subtitle, url, station id and image, all public
 * and null unless set. Two items are equal when every one of the five fields matches, and two
 * nulls count as a match.
 */
package app.player;

import android.graphics.Bitmap;

/**
 * Holds the title, subtitle, url, station identifier and image of an item.
 */
public final class MediaItem {
    public String title = null;
    public String subtitle = null;
    public String url = null;
    public String stationId = null;
    public Bitmap image = null;

    /** Creates an empty item. */
    public MediaItem() { }

    /**
     * Construct a MediaItem with optional metadata and image.
     *
     * @param title title
     * @param subtitle subtitle
     * @param url url
     * @param stationId station identifier
     * @param image optional {@link Bitmap}
     */
    public MediaItem(String title, String subtitle, String url, String stationId, Bitmap image) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.stationId = stationId;
        this.image = image;
    }

    /**
     * The check requires the exact class MediaItem. It then compares the fields in a fixed order
     * and returns false at the first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        boolean titleOK;
        boolean subtitleOK;
        boolean urlOK;
        boolean stationOK;
        boolean imageOK;

        boolean otherObjectsEqual;

        // Using getClass rather than instanceof means null or any other type gives false at once.
        if (o != null && MediaItem.class == o.getClass()) {

            MediaItem   foreign = (MediaItem) o;

            // Each field uses the same three-way rule: both null matches, exactly one null fails,
            // otherwise String.equals decides. For example, title "A" against a null title sets
            // titleOK to false and returns immediately.
            if (title == null) {
                titleOK = (foreign.title == null);
            }
            else {
                if (foreign.title != null) {
                    titleOK = title.equals(foreign.title);
                }
                else {
                    titleOK = false;
                }
            }
            // Returning early here means later fields are only compared once every earlier one
            // matched.
            if (titleOK == false) {
                return false;
            }

            if (subtitle == null) {
                subtitleOK = (foreign.subtitle == null);
            }
            else {
                if (foreign.subtitle != null) {
                    subtitleOK = subtitle.equals(foreign.subtitle);
                }
                else {
                    subtitleOK = false;
                }
            }
            if (subtitleOK == false) {
                return false;
            }

            if (url == null) {
                urlOK = (foreign.url == null);
            }
            else {
                if (foreign.url != null) {
                    urlOK = url.equals(foreign.url);
                }
                else {
                    urlOK = false;
                }
            }
            if (urlOK == false) {
                return false;
            }

            if (stationId == null) {
                stationOK = (foreign.stationId == null);
            }
            else {
                if (foreign.stationId != null) {
                    stationOK = stationId.equals(foreign.stationId);
                }
                else {
                    stationOK = false;
                }
            }
            if (stationOK == false) {
                return false;
            }

            // The image is compared with Bitmap's own equals, not by pixel content written here.
            if (image == null) {
                imageOK = (foreign.image == null);
            }
            else {
                if (foreign.image != null) {
                    imageOK = image.equals(foreign.image);
                }
                else {
                    imageOK = false;
                }
            }

            // By this point all four strings have matched, so the image result alone decides the
            // answer.
            otherObjectsEqual = imageOK;
        }
        else {
            otherObjectsEqual = false;
        }

        return (otherObjectsEqual);
    }
}
