package app.touch;

/**
 * Marks a row that can be dragged to a new place.
 */
public interface Draggable {
}
