package com.youth.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.page.ix.activity.BannerDetailActivity;
import com.albebex.page.mine.MainActivity;
import com.albebex.testing.TradingEnv;
import com.albebex.testing.StandIn;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The stand-in through the home tab: the announcements' pictures page by themselves and a click opens one. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void homeBannerPagesAndOpensTheClickedAnnouncement() throws Exception {
        StandIn.start();
        JSONArray notices = TradingEnv.post(null, "announcement/list", "platform", "3").getJSONArray("data");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = activity.findViewById(R.id.banner);
        // The banner's pager is reached as its first child.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        AccountFlows.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(0, pager.getCurrentItem());

        // idleFor advances the looper's clock without real waiting, so the automatic turn must
        // come within these five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, pager.getCurrentItem());
        pager.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Page order follows the server's list order: page 1 opens notice 1.
        assertEquals(notices.getJSONObject(1).getString("url"), opened.getStringExtra("url"));
    }
}
