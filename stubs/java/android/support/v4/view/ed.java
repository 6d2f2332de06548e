package android.support.v4.view;

/**
 * Stand-in for the support library's page change listener, under the shrunk name the app uses:
 * a(position) on a scroll state change, a(position, offset, pixels) while scrolling, b(page) when a
 * page is selected.
 */
public interface ed {
    void a(int position);

    void a(int position, float positionOffset, int positionOffsetPixels);

    void b(int page);
}
