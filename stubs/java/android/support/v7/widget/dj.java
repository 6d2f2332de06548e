package android.support.v7.widget;

import android.view.ViewGroup;

/**
 * Stand-in for RecyclerView's adapter, under the shrunk name the app uses: a() the item count,
 * a(holder, position) binds, b(parent, viewType) creates a holder.
 */
public abstract class dj {
    public abstract int a();

    public abstract void a(ei holder, int position);

    public abstract ei b(ViewGroup parent, int viewType);
}
