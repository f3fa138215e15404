/*
 * Stand-in for the Android support library's android.support.v7.widget.RecyclerView, which no
 * registry here serves; only the members this app calls. setAdapter creates and binds a holder for
 * every item, and the items are laid out in the layout manager's columns with the decorations'
 * offsets. There is no recycling or animation.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final State state = new State();
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is ignored here, whereas the library's RecyclerView stores it.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
        // Every item is laid out at once, so the size is known either way.
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layoutManager = layout;
        this.requestLayout();
    }

    public void addItemDecoration(ItemDecoration decor) {
        this.decorations.add(decor);
        this.requestLayout();
    }

    /**
     * Creates and binds a view for every item at once, always with view type 0. The library's
     * RecyclerView creates only the views its layout manager needs, asks the adapter for each view
     * type, and recycles views.
     */
    public void setAdapter(Adapter adapter) {
        this.removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            this.addView(holder.itemView);
            adapter.onBindViewHolder(holder, position);
        }
    }

    private Rect getOffsets(View child) {
        Rect offsets = new Rect();
        Rect itemOffsets = new Rect();
        for (ItemDecoration decor : this.decorations) {
            itemOffsets.setEmpty();
            decor.getItemOffsets(itemOffsets, child, this, this.state);
            offsets.left += itemOffsets.left;
            offsets.top += itemOffsets.top;
            offsets.right += itemOffsets.right;
            offsets.bottom += itemOffsets.bottom;
        }
        return offsets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        this.setMeasuredDimension(width, resolveSize(this.arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.arrange(r - l, true);
    }

    /**
     * Goes through the items row by row: measures them, or with place lays them out, each in its
     * column inside its decorations' offsets. Returns the height of all the rows.
     */
    private int arrange(int width, boolean place) {
        // Falls back to one column when no layout manager is set, whereas the library's
        // RecyclerView lays out no children without one.
        int columns = this.layoutManager != null ? this.layoutManager.getColumnCount() : 1;
        int columnWidth = width / columns;
        int top = 0;
        int rowHeight = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            Rect offsets = this.getOffsets(child);
            if (place) {
                int left = (i % columns) * columnWidth + offsets.left;
                child.layout(left, top + offsets.top,
                        left + child.getMeasuredWidth(), top + offsets.top + child.getMeasuredHeight());
            } else {
                child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                                offsets.left + offsets.right, child.getLayoutParams().width),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                offsets.top + offsets.bottom, child.getLayoutParams().height));
            }
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + offsets.top + offsets.bottom);
            if (i % columns == columns - 1 || i == this.getChildCount() - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
        return top;
    }

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return this.position;
        }
    }

    public abstract static class LayoutManager {
        abstract int getColumnCount();
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
