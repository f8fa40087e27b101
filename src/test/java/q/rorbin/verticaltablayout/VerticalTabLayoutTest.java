package q.rorbin.verticaltablayout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import q.rorbin.verticaltablayout.widget.TabView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerticalTabLayoutTest {

    @Test
    public void tabClickSelectsTabAndTurnsPager() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "page" + position;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        VerticalTabLayout layout = new VerticalTabLayout(pager.getContext());
        layout.setupWithViewPager(pager);
        int[] selected = {-1};
        layout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                selected[0] = position;
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        });
        ViewGroup tabs = (ViewGroup) layout.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("page2", ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0)).getText().toString());

        tabs.getChildAt(2).performClick();
        assertEquals(2, selected[0]);
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(1);
        assertEquals("the tabs follow the pager", 1, selected[0]);
    }
}
