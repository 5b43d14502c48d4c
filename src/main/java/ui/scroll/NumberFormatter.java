package ui.scroll;

/**
 * Definition for class that converts an integer into a formatted string.
 */
public interface NumberFormatter {
    /**
     * Turn a value into a formatted string
     * @param value The raw value
     * @return The equivalent formatted string
     */
    String format(int value);
}
