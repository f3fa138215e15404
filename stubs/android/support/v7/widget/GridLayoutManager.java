/*
 * Stand-in for the Android support library's android.support.v7.widget.GridLayoutManager: spanCount
 * items a row.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    int getColumnCount() {
        return this.spanCount;
    }
}
