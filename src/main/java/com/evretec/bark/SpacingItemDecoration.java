package com.evretec.bark;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the grid's cells the given number of dp apart: half of it on each side of every cell.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public SpacingItemDecoration(Context context, float dp) {
        // Converts dp to pixels and halves the result, so two neighbours add up to the full gap.
        // For example, 4 dp at density 2 gives 4 px per side.
        this.halfSpace = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The grid's outer edges also get the half gap, so the edge spacing is half the inner
        // spacing.
        outRect.set(this.halfSpace, this.halfSpace, this.halfSpace, this.halfSpace);
    }
}
