/*
 * Stand-in for the Android support library's android.support.v7.widget.LinearLayoutManager: one
 * item a row.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    int getColumnCount() {
        return 1;
    }
}
