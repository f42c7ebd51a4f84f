/*
 * Checks the privacy consent that the login screen asks for on the first start. Agreeing stores
 * the REQUEST_POLICY_PERMISSION flag, sets AppInstance's initialized flag, and is not asked again
 * after a relaunch. Disagreeing finishes the activity and leaves both flags false. Each test
 * starts the API server before the launch and ends the launch through Steps.end() afterwards.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.pgycommon.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The privacy consent that the login screen asks for on the first start. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        // A new process: the services have not started.
        AppInstance.getInstance().initialized = false;
        steps = Steps.launch();
    }

    @After
    public void stop() throws Exception {
        Steps.end();
    }

    @Test
    public void agreeIsStoredStartsTheServicesAndIsNotAskedAgain() {
        assertEquals(R.id.login, steps.screen());
        assertTrue(ScreenText.ofAllWindows().containsAll(java.util.List.of("Disagree", "Agree")));
        assertFalse(AppInstance.getInstance().initialized);

        steps.step("tap Agree");
        assertTrue(SPUtils.getBoolean("REQUEST_POLICY_PERMISSION", false));
        assertTrue(AppInstance.getInstance().initialized);

        // The wait gives the relaunched app time to reach the login screen again; at that point,
        // the absence of Agree shows that the stored flag kept the dialog away.
        steps.step("relaunch").step("wait 5");
        assertEquals(R.id.login, steps.screen());
        assertFalse(ScreenText.ofAllWindows().toString(), ScreenText.ofAllWindows().contains("Agree"));
    }

    @Test
    public void disagreeEndsTheApp() {
        steps.step("tap Disagree");
        // Disagree ends the app by finishing the current activity, so no destination id is checked
        // here.
        assertTrue(steps.current().isFinishing());
        assertFalse(SPUtils.getBoolean("REQUEST_POLICY_PERMISSION", false));
        assertFalse(AppInstance.getInstance().initialized);
    }
}
