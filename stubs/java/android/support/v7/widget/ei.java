package android.support.v7.widget;

import android.view.View;

/**
 * Stand-in for RecyclerView's view holder, under the shrunk name the app uses: e() is its position.
 */
public abstract class ei {
    public final View itemView;
    int position = -1;

    public ei(View itemView) {
        this.itemView = itemView;
    }

    public final int e() {
        return position;
    }
}
