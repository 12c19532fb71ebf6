/*
 * Test support shared by the activity tests. reset puts the static switches of both activities and
 * Parameter back to their defaults, so values set in one test don't leak into the next. idle
 * advances the main looper by simulated time, and logs reads captured Log messages by tag.
 * assertExits turns a System.exit request into an exception, so the exit path can be checked
 * without ending the JVM.
 */
package com.privara.sshjyycjk.huawei;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.privara.sshjyycjk.huawei.custom.HuaweiInitActivity;
import com.privara.sshjyycjk.huawei.unity.UnityPlayerActivity;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Test helper: resets the app's statics, runs the main looper, reads logs and sees exits. */
public final class Host {
    /**
     * Thrown from checkExit so assertExits can tell an exit request apart from any other failure.
     */
    private static final class ExitAsked extends SecurityException {
    }

    public static void reset() {
        UnityPlayerActivity.hasInit = false;
        UnityPlayerActivity.isShowFloatWindow = false;
        HuaweiInitActivity.isShowFloatWindow = false;
        HuaweiInitActivity.mAuthService = null;
        UnityPlayerActivity.isHaiWai = false;
        // The chained assignment gives the Parameter default and the activity's own copy the same
        // value.
        UnityPlayerActivity.isExistAd = Parameter.isExistAd = true;
        UnityPlayerActivity.isTestAd = Parameter.isTestAd = "false";
        UnityPlayerActivity.isHorizontal = false;
        Parameter.isBannerBottom = true;
        // isCanPreload is reset through reflection rather than by direct assignment.
        setPreload(true);
    }

    /** Sets UnityPlayerActivity's preload switch, which it copies from Parameter once. */
    public static void setPreload(boolean preload) {
        try {
            // getDeclaredField reaches the field whatever its access. setBoolean with a null
            // target works because the field is static.
            Field field = UnityPlayerActivity.class.getDeclaredField("isCanPreload");
            field.setAccessible(true);
            field.setBoolean(null, preload);
        } catch (ReflectiveOperationException e) {
            // A missing field becomes an AssertionError, so the test fails instead of running with
            // a stale switch.
            throw new AssertionError(e);
        }
    }

    public static void idle(double seconds) {
        // Seconds are rounded to whole milliseconds, so 2.9 becomes 2900 ms. idle(0) runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Runs action, which must exit: tell Umeng the process ends, finish activity and ask for
     * System.exit, which a SecurityManager stops here.
     */
    public static void assertExits(Activity activity, Runnable action) {
        // checkPermission is left empty so that installing the manager and the test's other calls
        // are not refused. Only checkExit throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitAsked();
            }
        });
        try {
            action.run();
            // Reached only when the action returned without asking to exit.
            fail("no exit asked for");
        } catch (ExitAsked expected) {
            // Once the exit request is caught, the Umeng kill notice and finish() must both have
            // happened before it.
            assertTrue(logs("Umeng").contains("onKillProcess"));
            assertTrue(activity.isFinishing());
        } finally {
            // Removing the manager in finally lets later tests exit-check again even when an
            // assertion here fails.
            System.setSecurityManager(null);
        }
    }
}
