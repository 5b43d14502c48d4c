/*
 * Tells DiffUtil which station rows are the same and which need rebinding, using id and name.
 */
package diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import model.Station;

/**
 * Two rows are the same station when their ids match.
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback<Station> {

    @Override
    public boolean areItemsTheSame(Station oldItem, Station newItem) {
        return Objects.equals(oldItem.id, newItem.id);
    }

    @Override
    public boolean areContentsTheSame(Station oldItem, Station newItem) {
        // Only id and name are compared, so a change in playing, loading or favorite alone doesn't
        // mark a row as changed.
        return areItemsTheSame(oldItem, newItem) && Objects.equals(oldItem.name, newItem.name);
    }
}
