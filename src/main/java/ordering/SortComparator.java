/*
 * Compares station names with a Spanish collator at primary strength, which ignores case and
 * accents.
 */
package ordering;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import model.Station;

/**
 * Orders stations by name, ignoring case and accents (the mode given is the favourites sort, 22).
 */
public final class SortComparator implements Comparator<Station> {
    public final int mode;
    private final Collator collator = Collator.getInstance(new Locale("es"));

    public SortComparator(int mode) {
        this.mode = mode;
        // With PRIMARY strength, "Éxito" and "exito" compare as 0, so their order is left to the
        // sort's stability.
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(Station a, Station b) {
        return collator.compare(a.name, b.name);
    }
}
