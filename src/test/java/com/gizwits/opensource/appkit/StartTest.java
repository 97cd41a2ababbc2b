/*
 * Robolectric checks of the launcher flow. launcherIntent resolves the single launcher activity
 * from the manifest, and launch builds it through a full setup. The test drives the welcome screen
 * on a first launch and on a repeated launch.
 */
package com.gizwits.opensource.appkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.gizwits.opensource.appkit.UserModule.GosUserLoginActivity;
import com.mirorio.konka.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The activity the manifest names for the launcher intent, as a launcher would start it. */
    static Intent launcherIntent() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Exactly one activity in this package must answer the launcher intent; finding more or
        // none fails here.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        // The resolved class name becomes the explicit component, as in the intent a launcher
        // would send.
        return main.setClassName(context, found.get(0).activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    static Activity launch() throws ClassNotFoundException {
        Intent intent = launcherIntent();
        // The class comes from the resolved name, so the test follows whatever activity the
        // manifest names.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void welcomeOpensLoginAndIsSkippedOnTheNextLaunch() throws Exception {
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        // Entering starts the login screen and finishes the welcome screen.
        welcome.findViewById(R.id.btn_enter).performClick();
        assertEquals(GosUserLoginActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // State from the first launch persists within the test, so the second launch finishes at
        // once and forwards straight to login.
        Activity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(GosUserLoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
