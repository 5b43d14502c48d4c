/*
 * A LinearLayoutManager built without a context, so it keeps its default vertical, non-reversed
 * layout.
 */
package app.base;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The search results' layout: a vertical list.
 */
public final class ResultsLayoutManager extends LinearLayoutManager {
    public ResultsLayoutManager() {
        super(null);
    }
}
