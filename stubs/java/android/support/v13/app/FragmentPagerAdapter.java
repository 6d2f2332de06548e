package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's fragment pager adapter over android.app.FragmentManager:
 * getItem(position) gives the page's fragment, getCount() the page count, getPageTitle(position)
 * the title.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Puts the fragment of the given page into the pager. */
    public void show(ViewGroup pager, int position) {
        fragmentManager.beginTransaction().replace(pager.getId(), getItem(position)).commit();
    }
}
