/*
 * Exercises shared UI helpers under Robolectric, each test on its own fresh plain Activity or
 * BaseActivity. The helpers are CircleAlertDialog's buttons, the NotDoubleClickUtils one-second
 * click window and LanguageUtil's stored locale. The rest are SingleBaseAdapter's row reuse,
 * BGATitleBar's delegate, MagicProgressBar's smooth animation, BaseActivity's loading dialog and
 * CustomPromotionView's card marks. Time-based checks drive ShadowSystemClock or idle the main
 * Looper for set durations, so results do not depend on wall-clock time.
 */
package com.albebex.framewrok.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.base.BaseActivity;
import com.albebex.framewrok.utils.CircleAlertDialog;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.page.mine.myinvition.adapter.PostListAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** Rules of the shared dialog, click guard, language switch, list adapter and title bar. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkViewsTest {

    /**
     * Builds a new, fully set-up Activity on every call and applies the app theme so the app's
     * layouts can inflate; callers get separate activities even within one test.
     */
    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        return activity;
    }

    @Test
    public void circleAlertDialogReportsButtonsAndLeavesClosingToCaller() {
        final List<String> clicks = new ArrayList<>();
        // An empty title and an empty second button text leave those views GONE, as the asserts
        // below expect.
        CircleAlertDialog dialog = new CircleAlertDialog(activity(), "", "OK", "", "Done", false);
        dialog.show();
        // The listener is attached after show(); clicks made later still reach it.
        dialog.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
            @Override
            public void clickYes() {
                clicks.add("yes");
            }

            @Override
            public void clickNo() {
                clicks.add("no");
            }
        });
        assertEquals(View.GONE, dialog.findViewById(R.id.circle_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.circle_no).getVisibility());
        assertEquals("Done", ((TextView) dialog.findViewById(R.id.circle_content)).getText().toString());
        dialog.findViewById(R.id.circle_yes).performClick();
        assertEquals("[yes]", clicks.toString());
        // Tapping yes only reports the click: the dialog stays showing, so dismissing it is up to
        // the listener.
        assertTrue(dialog.isShowing());

        CircleAlertDialog twoButtons = new CircleAlertDialog(activity(), "Exit", "Yes", "No", "Sure?");
        twoButtons.show();
        twoButtons.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
            @Override
            public void clickYes() {
            }

            @Override
            public void clickNo() {
                clicks.add("no");
            }
        });
        assertEquals("Exit", ((TextView) twoButtons.findViewById(R.id.circle_title)).getText().toString());
        twoButtons.findViewById(R.id.circle_no).performClick();
        assertEquals("[yes, no]", clicks.toString());
    }

    @Test
    public void clickGuardDropsTapsWithinOneSecond() {
        // Moves the clock two seconds ahead first so that the first call is more than a second
        // from any earlier accepted tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertTrue(NotDoubleClickUtils.isFastClick());
        assertFalse(NotDoubleClickUtils.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        // 999 ms after the accepted tap is still inside the window. The next check, at exactly
        // 1000 ms, passes, which shows the rejected taps did not restart the window.
        assertFalse(NotDoubleClickUtils.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(NotDoubleClickUtils.isFastClick());
    }

    @Test
    public void switchLanguageStoresTheChoiceTheScreensRead() {
        Context app = RuntimeEnvironment.getApplication();
        // switchLanguage writes the code to the private_data preferences under current_language
        // and changes the application's configuration locale; both are checked.
        LanguageUtil.switchLanguage("ja");
        assertEquals("ja", app.getSharedPreferences("private_data", Context.MODE_PRIVATE).getString("current_language", ""));
        assertEquals("ja", LanguageUtil.getSystemLauguage());
        assertEquals(Locale.JAPANESE.getLanguage(), app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertFalse(LanguageUtil.getCountryIsChian());
        LanguageUtil.switchLanguage("zh-HK");
        // The zh-HK code makes getCountryIsChian true, and en makes getCountryIsUS true.
        assertTrue(LanguageUtil.getCountryIsChian());
        LanguageUtil.switchLanguage("en");
        assertTrue(LanguageUtil.getCountryIsUS());
    }

    @Test
    public void singleBaseAdapterShowsCallersListAndReusesRowHolders() {
        final int[] inflated = {0};
        List<String> rows = new ArrayList<>();
        rows.add("a");
        SingleBaseAdapter<String, Holder> adapter = new SingleBaseAdapter<String, Holder>(activity(), rows) {
            @Override
            public Holder initViewHolder() {
                inflated[0]++;
                return new Holder();
            }

            @Override
            public void onBindView(int position, List<String> list, Holder holder) {
                holder.text.setText(list.get(position));
            }

            @Override
            public int getLayoutRes() {
                return R.layout.tab_contract_item_layout;
            }
        };
        // The row is added after the adapter was built, and getCount reports 2, so the adapter
        // reads the caller's list rather than a snapshot of it.
        rows.add("b");
        adapter.notifyDataSetChanged();
        assertEquals(2, adapter.getCount());
        FrameLayout parent = new FrameLayout(activity());
        View row = adapter.getView(0, null, parent);
        // Passing the first row back as convertView returns the same view rebound to position 1,
        // so initViewHolder ran only once for two getView calls.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("b", ((TextView) row.findViewById(R.id.tab_contract_item_text)).getText().toString());
        assertEquals(1, inflated[0]);
    }

    /**
     * onInFlate receives the newly inflated row once and keeps its text view, so later binds skip
     * the findViewById lookup.
     */
    static class Holder implements SingleViewHolder {
        TextView text;

        @Override
        public void onInFlate(View convertView) {
            text = convertView.findViewById(R.id.tab_contract_item_text);
        }
    }

    @Test
    public void titleBarSendsTapsToDelegate() {
        final List<String> taps = new ArrayList<>();
        BGATitleBar bar = new BGATitleBar(activity());
        // SimpleDelegate lets the test override only the left button's callback.
        bar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                taps.add("left");
            }
        });
        bar.setLeftText("BTCUSD");
        bar.getLeftCtv().performClick();
        assertEquals("[left]", taps.toString());
        assertEquals("BTCUSD", bar.getLeftCtv().getText().toString());
    }

    @Test
    public void smoothProgressReachesAimAndDirectPercentStopsIt() {
        MagicProgressBar bar = new MagicProgressBar(activity());
        // The animation is asked to take 100 ms; idling 300 ms lets it finish so getPercent lands
        // on 0.5.
        bar.setSmoothPercent(0.5f, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0.5f, bar.getPercent(), 0.0001f);
        bar.setSmoothPercent(1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // A direct setPercent in the middle of a smooth run must cancel it. Otherwise the two
        // seconds of idling below would carry the bar on to 1.
        bar.setPercent(0.2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0.2f, bar.getPercent(), 0.0001f);
    }

    @Test
    public void loadingDialogClosesWithItsScreen() {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        screen.get().showDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Taking the screen through pause, stop and destroy must dismiss the dialog that
        // showDialog opened.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void promotionCardTapMarksTheCardWhileTheOtherIsOffScreen() {
        Activity activity = activity();
        CustomPromotionView panel = new CustomPromotionView(activity, null);
        // narrower than one card, so only one card is laid out at a time
        activity.setContentView(panel, new ViewGroup.LayoutParams(100, 600));
        // Empty strings are enough to fill the cards; the loop then visits two of them.
        panel.setShareOne("", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        for (int card = 0; card < 2; card++) {
            // Scrolling to each card in turn, then idling so layout runs, brings that card on
            // screen as the only laid-out child.
            panel.recyclerView.scrollToPosition(card);
            shadowOf(Looper.getMainLooper()).idle();
            PostListAdapter.ViewHolder shown = (PostListAdapter.ViewHolder) panel.recyclerView.findViewHolderForAdapterPosition(card);
            assertEquals(1, panel.recyclerView.getChildCount());
            shown.cardView.performClick();
            // The tapped card's own mark becomes visible even though the other card's holder is
            // not laid out.
            assertEquals(View.VISIBLE, shown.imageViews.getVisibility());
        }
    }
}
