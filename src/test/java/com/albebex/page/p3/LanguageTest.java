package com.albebex.page.p3;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.set.language.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42: the language screen stores the chosen language, the app takes its locale and the main screen restarts. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingEnglishStoresItAndRestartsTheMainScreenInEnglish() {
        LanguageUtil.switchLanguage("zh-CN");
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_item_true).getVisibility());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> true);
        assertEquals("en", LanguageUtil.getSystemLauguage());
        assertEquals(Locale.ENGLISH, activity.getApplication().getResources().getConfiguration().getLocales().get(0));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("changeLanguage", false));
        waitFor(() -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_item_true).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_item_true).getVisibility());
    }
}
