/*
 * The single callback through which a cover search reports its outcome; CoverResultHandler
 * implements it.
 */
package http;

/**
 * Told the result of a cover search for a song title: the cover's address and the album page,
 * both null when nothing was found.
 */
public interface SearchResultListener {
    void onResult(String title, String artworkUrl, String albumUrl);
}
