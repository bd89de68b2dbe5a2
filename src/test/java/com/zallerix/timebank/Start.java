package com.zallerix.timebank;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zallerix.timebank.activity.IntroductionActivity;

import org.junit.Test;

/**
 * The README's start command: the backend stand-in comes up, then MyApp and the launcher
 * IntroductionActivity run under Robolectric, and each screen's visible texts are printed while the
 * guide is swiped to its last page and its button is tapped.
 */
public class Start extends Harness {

    @Test
    public void start() {
        System.out.println("backend stand-in on http://localhost:" + server.getPort() + "/timebank/");
        Activity guide = start(IntroductionActivity.class);
        show(guide);
        ViewPager pages = find((ViewGroup) guide.findViewById(R.id.cb_test));
        for (int i = 1; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i, false);
            settle();
            show(guide);
        }
        click(guide, R.id.btn_test);
        show(next(guide));
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.print(screen(activity));
    }

    private static ViewPager find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) group.getChildAt(i);
            }
        }
        return null;
    }
}
