package com.brivatia.pgyent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import server.ApiServer;

/**
 * The screens on a phone of 360 by 740 dp, drawn with native graphics: the walk from the start by
 * touch (a press and release at the control's centre, which must land on it), through sign-in, the
 * dialogs after it and the tabs. On each screen every control with a click listener has a size, lies
 * in its window (a list's rows may scroll) and is the one a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenLayoutTest {
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        steps = Steps.launch();
    }

    @After
    public void stop() throws Exception {
        Steps.end();
    }

    @Test
    public void theWalkFromTheStartReachesEachControlByTouch() {
        touch("Agree");
        touch("I know");
        touch("Log in another way");
        steps.step("type @et_account demo").step("type @et_password demo1234");
        touch("@eye_button");
        touch("Log in");
        assertEquals(R.id.main, steps.screen());
        // The account's PC-online tip and the update popup come up after the login.
        touch("@iv_cancel_update");
        touch("Confirm");
        touch("Network");
        touch("Mine");
        touch("@img_settings");
        touch("@img_back");
        touch("Resources");
    }

    /** Checks the screen, then presses and releases at the centre of the control with that text or id. */
    private void touch(String target) {
        checkControls();
        View view = Steps.find(steps.current(), target);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        List<View> roots = ScreenText.roots();
        assertSame(target + " lies under another window", roots.get(roots.size() - 1), view.getRootView());
        checkControl(view.getRootView(), view, false);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        steps.settle();
    }

    /** Each control of the shown windows: a size, inside its window (unless a list's row), reached by a touch at its centre. */
    private void checkControls() {
        for (View root : ScreenText.roots()) {
            if (root.isShown()) {
                checkControls(root, root, false);
            }
        }
    }

    private void checkControls(View root, View view, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners()) {
            checkControl(root, view, scrolls);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean scrolling = scrolls || view instanceof RecyclerView || view instanceof ScrollView
                    || view instanceof NestedScrollView || view instanceof AbsListView || view instanceof ViewPager;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (ScreenText.inView(group, group.getChildAt(i))) {
                    checkControls(root, group.getChildAt(i), scrolling);
                }
            }
        }
    }

    /** A size, inside its window (a list's row may scroll out) and the view that a touch at its centre reaches. */
    private static void checkControl(View root, View view, boolean scrolls) {
        String name = describe(view);
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(name + " lies off the screen at " + at[0] + "," + at[1], scrolls || at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        View hit = hit(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        View up = hit;
        while (up != null && up != view) {
            up = up.getParent() instanceof View ? (View) up.getParent() : null;
        }
        assertTrue(name + " is covered by " + (hit == null ? "nothing that takes the touch" : describe(hit)),
                scrolls || up == view);
    }

    /** The topmost view under the point that takes a touch, as the window's dispatch finds it (last child first). */
    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth()
                || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = hit(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static String describe(View view) {
        String name = view.getClass().getSimpleName();
        return view.getId() == View.NO_ID ? name : name + " @" + view.getResources().getResourceEntryName(view.getId());
    }
}
