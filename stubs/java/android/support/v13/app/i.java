package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's fragment pager adapter over android.app.FragmentManager,
 * under the shrunk name the app uses: a(position) gives the page's fragment, b() the page count,
 * c(position) the title.
 */
public abstract class i {
    private final FragmentManager fragmentManager;

    public i(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public CharSequence c(int position) {
        return null;
    }

    /** Puts the fragment of the given page into the pager. */
    public void show(ViewGroup pager, int position) {
        fragmentManager.beginTransaction().replace(pager.getId(), a(position)).commit();
    }
}
