package android.support.v7.widget;

/**
 * Stand-in for the support library's staggered grid: it only holds the number of columns that
 * RecyclerView lays its items out in.
 */
public class StaggeredGridLayoutManager {
    public static final int VERTICAL = 1;

    final int spanCount;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
    }
}
