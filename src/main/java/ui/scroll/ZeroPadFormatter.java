package ui.scroll;

import java.text.DecimalFormatSymbols;
import java.util.Formatter;
import java.util.Locale;

/**
 * Formatter which pads the number with zeroes to 2
 * digits, for example 01, 04, 10, etc. This formatter is locale sensitive.
 */
public final class ZeroPadFormatter implements NumberFormatter {
    public Formatter formatter;
    public char zeroDigit;
    public final StringBuilder builder;
    public final Object[] args;

    public ZeroPadFormatter() {
        builder = new StringBuilder();
        args = new Object[1];
        Locale locale = Locale.getDefault();
        formatter = new Formatter(builder, locale);
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(
                locale);
        zeroDigit = decimalFormatSymbols.getZeroDigit();
    }

    @Override
    public final String format(int value) {
        // Recreate the formatter when the locale's zero digit has changed
        final Locale currentLocale = Locale.getDefault();
        final char currentZeroDigit = new DecimalFormatSymbols(currentLocale).getZeroDigit();
        if (zeroDigit != currentZeroDigit) {
            formatter = new Formatter(builder, currentLocale);
            zeroDigit = new DecimalFormatSymbols(currentLocale).getZeroDigit();
        }
        args[0] = value;
        // Formatter appends to this shared builder, so it must be emptied first or each result
        // would carry every earlier one.
        builder.delete(0, builder.length());
        // %02d pads to at least two digits: 4 gives "04", 10 gives "10", 123 stays "123", -5 stays
        // "-5".
        formatter.format("%02d", args);
        // The formatter writes into builder, so this returns exactly the text just formatted.
        return formatter.toString();
    }
}
