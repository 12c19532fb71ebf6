package com.privara.sshjyycjk.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privara.sshjyycjk.huawei.custom.HuaweiInitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: Robolectric hosts the app as Android would. Starts the launcher activity, runs the
 * main looper past the start-up delays and prints what is on the screen. Run it with the README's
 * start command; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // Sends android.util.Log output to the console, so log lines appear between the printed
        // screens.
        ShadowLog.stream = System.out;
        // setup() brings the activity up to resumed and visible, so this print comes before any
        // delayed step.
        Activity launcher = Robolectric.buildActivity(HuaweiInitActivity.class).setup().get();
        print(launcher);
        // Posted work runs only when the looper is idled; 3 s passes the launcher's 2 s init.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print(launcher);
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== On top: " + activity.getClass().getSimpleName() + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown drops texts of hidden views and of views under a hidden parent.
        if (view instanceof TextView && view.isShown()) texts.append("\n   ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
