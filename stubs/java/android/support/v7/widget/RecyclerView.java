package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the support library's RecyclerView: setAdapter creates and binds a holder for every
 * item and lays them out in rows of the layout manager's number of columns. No recycling.
 */
public class RecyclerView extends LinearLayout {
    private StaggeredGridLayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setAdapter(dj adapter) {
        removeAllViews();
        int columns = layoutManager == null ? 1 : layoutManager.spanCount;
        LinearLayout row = null;
        for (int position = 0; position < adapter.a(); position++) {
            if (position % columns == 0) {
                row = new LinearLayout(getContext());
                addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ei holder = adapter.b(row, 0);
            holder.position = position;
            adapter.a(holder, position);
            row.addView(holder.itemView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
