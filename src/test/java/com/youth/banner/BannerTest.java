package com.youth.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerTest {

    @Test
    public void pagesOnDelayAndReportsClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<Object, ImageView> shown = new HashMap<>();
        int[] clicked = {-1};
        Banner banner = new Banner(activity);
        activity.setContentView(banner);
        banner.setImages(Arrays.asList("a", "b", "c"))
                .setDelayTime(5000)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        shown.put(path, imageView);
                    }
                })
                .setOnBannerListener(position -> clicked[0] = position)
                .start();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, pager.getCurrentItem());
        shown.get("b").performClick();
        assertEquals(1, clicked[0]);

        banner.stopAutoPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals("stopped auto-play turns no page", 1, pager.getCurrentItem());
    }
}
