/*
 * Builds one intro page from a 1-based section number stored in its arguments. Each per-page array
 * here holds nine entries and is indexed by that number minus 1, so the page's image, text, text
 * placement and image visibility all come from one index. The last section differs: its text is
 * centered and its image is hidden.
 */
package sollerio.qeubot.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sollerio.qeubot.R;

public class IntroSectionFragment extends Fragment
{
    ImageView sectionImage;

    /**
     * Images, titles and descriptions are listed in the same page order, so a change to one array
     * needs the same change in the others.
     */
    int[] sectionBackgrounds = {
            R.drawable.intro_wiki,
            R.drawable.intro_calc,
            R.drawable.intro_news,
            R.drawable.intro_imdb,
            R.drawable.intro_bing,
            R.drawable.intro_weather,
            R.drawable.intro_horoscope,
            R.drawable.intro_stock,
            R.drawable.intro_alert
    };

    int[] titleIds = {
            R.string.it_wiki,
            R.string.it_calculator,
            R.string.it_news,
            R.string.it_imdb,
            R.string.it_bing,
            R.string.it_weather,
            R.string.it_horoscope,
            R.string.it_stock,
            R.string.it_alert
    };

    int[] descIds = {
            R.string.is_wiki,
            R.string.is_calculator,
            R.string.is_news,
            R.string.is_imdb,
            R.string.is_bing,
            R.string.is_weather,
            R.string.is_horoscope,
            R.string.is_stock,
            R.string.is_alert
    };

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * These values go straight to setVisibility, where 0 is View.VISIBLE and 8 is View.GONE, so
     * only the ninth page hides its image.
     */
    int[] sectionVisibilities = new int[]
            {
                    0, 0, 0, 0,
                    0, 0, 0, 0,
                    8
            };

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static IntroSectionFragment newInstance(int sectionNumber)
    {
        // The section number is kept in the arguments Bundle rather than a field, because the
        // platform rebuilds fragments through the empty constructor and keeps their arguments.
        IntroSectionFragment fragment = new IntroSectionFragment();

        Bundle args = new Bundle();

        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The platform needs this public no-argument constructor to recreate the fragment.
     */
    public IntroSectionFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_intro, container, false);

        TextView textView = (TextView) rootView.findViewById(R.id.section_label);
        // Section 1 reads index 0; a section number of 0 or one above 9 would throw
        // ArrayIndexOutOfBoundsException.
        textView.setText(titleIds[getArguments().getInt(ARG_SECTION_NUMBER) - 1]);

        TextView descView = (TextView) rootView.findViewById(R.id.section_desc);
        descView.setText(descIds[getArguments().getInt(ARG_SECTION_NUMBER) - 1]);

        LinearLayout textHolder = (LinearLayout) rootView.findViewById(R.id.text_holder);

        FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.gravity = Gravity.BOTTOM;

        FrameLayout.LayoutParams centerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        centerLayoutParams.gravity = Gravity.CENTER;

        // One entry per page: the text sits at the bottom on sections 1-8 and in the center on
        // section 9. A single bottom params object fills all eight bottom slots.
        FrameLayout.LayoutParams[] layoutParameters = new FrameLayout.LayoutParams[]
                {
                        bottomLayoutParams, bottomLayoutParams, bottomLayoutParams, bottomLayoutParams,
                        bottomLayoutParams, bottomLayoutParams, bottomLayoutParams, bottomLayoutParams,
                        centerLayoutParams
                };

        textHolder.setLayoutParams(layoutParameters[getArguments().getInt(ARG_SECTION_NUMBER) - 1]);

        sectionImage = (ImageView) rootView.findViewById(R.id.section_img);
        // For example, section 9 reads index 8, so its image is gone and the centered params
        // apply, while section 1 shows its image with bottom-aligned text.
        sectionImage.setVisibility(sectionVisibilities[getArguments().getInt(ARG_SECTION_NUMBER) - 1]);

        sectionImage.setBackgroundResource(sectionBackgrounds[getArguments().getInt(ARG_SECTION_NUMBER) - 1]);

        return rootView;
    }
}
