/*
 * Builds a ViewPager whose tabs come from a string array and binds a TabLayout to it. The tab
 * count follows the array's length. getItem maps position 0 to SingleFrame_MyWork, position 1 to
 * Waterfall_MyWork and every other position to Reflection_MyWork.
 */
package activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.xenstudio.waterfallphoto.collagesmaker.R;

/**
 * The saved works: a tab each for single frames, double frames and reflections. The fragments
 * start the picker themselves, so its results reach their onActivityResult through this activity.
 */
public class MyWorks extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_works);
        setTitle(R.string.my_works);
        final String[] titles = getResources().getStringArray(R.array.my_works_tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new SingleFrame_MyWork() : position == 1 ? new Waterfall_MyWork() : new Reflection_MyWork();
            }

            @Override
            public int getCount() {
                // With four titles, the fourth tab would also get a Reflection_MyWork; with two,
                // the reflections tab would never appear.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        // The tab labels are taken from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
