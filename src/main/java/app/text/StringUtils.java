package app.text;

import org.apache.commons.text.WordUtils;

public abstract class StringUtils {

    /**
     * Counts the number of times the hyphen appears in the string.
     *
     * @param str the string to check, may be null
     * @return the number of occurrences, 0 if the string is null or empty
     */
    public static int countHyphens(final String str) {
        if (isEmpty(str)) {
            return 0;
        }
        int count = 0;
        int index = 0;
        // The search resumes just past each match, so adjacent hyphens count separately. For
        // example, "a-b--c" gives 3.
        while ((index = indexOf(str, "-", index)) != -1) {
            count++;
            index += "-".length();
        }
        return count;
    }

    /**
     * Each word capitalised and the rest lowered; null delimiters mean white space.
     */
    public static String capitalizeFully(String text, char... delimiters) {
        return WordUtils.capitalizeFully(text, delimiters);
    }

    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Both arguments are turned into Strings. cs must not be null; countHyphens checks that before
     * calling.
     */
    private static int indexOf(final CharSequence cs, final CharSequence searchChar, final int start) {
        return cs.toString().indexOf(searchChar.toString(), start);
    }

}
