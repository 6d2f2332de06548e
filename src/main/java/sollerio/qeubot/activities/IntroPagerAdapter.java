/*
 * Supplies the nine intro pages to the ViewPager, building each one as an IntroSectionFragment.
 */
package sollerio.qeubot.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

public class IntroPagerAdapter extends FragmentPagerAdapter {


    final IntroActivity activity;


    public IntroPagerAdapter(IntroActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * The fragment takes a 1-based section number, so page 0 becomes section 1, and the fragment
     * subtracts 1 again to index its arrays.
     */
    @Override
    public Fragment getItem(int position)
    {
        // Called to instantiate the fragment for the given page.
        return IntroSectionFragment.newInstance(position+1);
    }

    /**
     * This count must match the nine-entry arrays in IntroSectionFragment and the nine dots and
     * nine colors in IntroActivity.
     */
    @Override
    public int getCount() {
        // Show 9 total pages.
        return 9;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch(position)
        {
            case 0:
                return "SECTION 1";
            case 1:
                return "SECTION 2";
            case 2:
                return "SECTION 3";
            case 3:
                return "SECTION 4";
            case 4:
                return "SECTION 5";
            case 5:
                return "SECTION 6";
            case 6:
                return "SECTION 7";
            case 7:
                return "SECTION 8";
            case 8:
                return "SECTION 9";
        }
        // A position outside 0 to 8 has no title.
        return null;
    }
}
