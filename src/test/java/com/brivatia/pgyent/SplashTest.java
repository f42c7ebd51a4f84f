package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiServer;

/**
 * The start-up ad of the stand-in's data file: the splash screen asks for it once the privacy
 * policy is agreed and keeps it, and shows the kept ad on the start after that.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        // First start: agree; second: the ad is fetched and kept; third: it shows.
        steps = Steps.launch().step("tap Agree").step("relaunch").step("wait 2").step("relaunch");
    }

    @After
    public void stop() throws Exception {
        Steps.end();
    }

    @Test
    public void adShowsWithCountdownAndSkipLeadsToLogin() throws Exception {
        assertEquals(R.id.adUI, steps.screen());
        List<String> texts = ScreenText.ofAllWindows();
        assertTrue(texts.toString(), texts.containsAll(List.of("View details", "Skip")));
        int countdown = Integer.parseInt(texts.get(texts.indexOf("Skip") - 1));
        // The countdown goes down a number a second.
        steps.step("wait 1.1");
        List<String> later = ScreenText.ofAllWindows();
        assertTrue(later.toString(), Integer.parseInt(later.get(later.indexOf("Skip") - 1)) < countdown);
        steps.step("tap Skip");
        assertEquals(R.id.login, steps.screen());
    }

    @Test
    public void tappingTheAdOpensItsPageThenTheGuidePageLeadsToLogin() throws Exception {
        steps.step("tap View details");
        assertEquals(R.id.guide_web_ui, steps.screen());
        assertTrue(ScreenText.ofAllWindows().contains("web page: https://www.vendor.example/sdwan"));
        steps.step("back");
        assertEquals(R.id.guideUI, steps.screen());
        // The guide page moves on after a second.
        steps.step("wait 1.1");
        assertEquals(R.id.login, steps.screen());
    }
}
