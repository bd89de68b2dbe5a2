/*
 * Tests the launch path, from the guide pages to the home shell. The first test swipes to the
 * guide's last page, taps its button and then works the home screen: tab buttons against the
 * pager, the pop-up menu, and the back press that needs two presses. The second test writes the
 * seen flag to shared preferences first, so the guide forwards at once. Timing in the back-press
 * check is advanced by idling the main looper.
 */
package com.zallerix.timebank;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.zallerix.timebank.activity.HomePageActivity;
import com.zallerix.timebank.activity.IntroductionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends Harness {

    // Start: the guide's last page leads to the home shell; tabs, the "+" menu and the double back press.
    @Test
    public void guideLeadsToTheHomeShell() {
        Activity guide = start(IntroductionActivity.class);
        // The pager is taken as the first child of the container view.
        ViewPager pages = (ViewPager) ((ViewGroup) guide.findViewById(R.id.cb_test)).getChildAt(0);
        // The button label is absent until the last page is shown.
        assertFalse(screen(guide).contains("立即体验"));
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        settle();
        assertTrue(screen(guide).contains("立即体验"));
        click(guide, R.id.btn_test);
        assertTrue(guide.isFinishing());
        HomePageActivity home = next(guide);
        assertTrue(screen(home).startsWith("搜索\n登录\n"));
        ViewPager tabs = home.findViewById(R.id.home_pager);
        int[] buttons = {R.id.but_all, R.id.but_Low_interest_rate, R.id.but_new_products, R.id.but_new_productss};
        // Going in reverse starts away from page 0, so each click has to move the pager.
        for (int i = buttons.length - 1; i >= 0; i--) {
            click(home, buttons[i]);
            assertEquals(i, tabs.getCurrentItem());
        }
        // Setting the page directly must also update the checked radio button.
        tabs.setCurrentItem(2, false);
        assertEquals(R.id.but_new_products, ((RadioGroup) home.findViewById(R.id.home_radio)).getCheckedRadioButtonId());

        click(home, R.id.image_pop);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        click(menu.getContentView().findViewById(R.id.volunteer_sign));
        assertEquals("正在开发中，敬请期待!", toast());
        click(menu.getContentView().findViewById(R.id.pop_close));
        assertFalse(menu.isShowing());

        back(home);
        assertEquals("再按一次退出应用", toast());
        // Idling 2000 ms lets the exit window lapse, so the next press counts as a first press
        // again and the screen stays; the press after it, within the window, finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        back(home);
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    // Start: once the guide has been seen, a launch goes straight to the home shell and leaves no guide behind it.
    @Test
    public void seenGuideIsSkipped() {
        // The flag is stored in the preferences file a and committed before launch, so the guide
        // reads it on start.
        RuntimeEnvironment.getApplication().getSharedPreferences("a", Context.MODE_PRIVATE).edit()
                .putBoolean(IntroductionActivity.IS_LOGIN, true).commit();
        Activity guide = start(IntroductionActivity.class);
        assertEquals(HomePageActivity.class, classOf(shadowOf(guide).getNextStartedActivity()));
        assertTrue(guide.isFinishing());
    }

    /**
     * Both key down and key up are dispatched to make up one full press.
     */
    private void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
