/*
 * Tests the gesture lock under Robolectric: setting a pattern from the security screen, refusing a
 * short or mismatched pattern, asking for the pattern at launch, updating it, turning it off, and
 * forgetting it. A pattern is a list of cell indices on a 3x3 grid, and draw() turns it into one
 * touch stroke on the lock view. Z and L are two different valid patterns, so each serves as the
 * wrong answer for the other. Each test drives every activity separately, so when a child screen
 * finishes, its result code is handed back to the caller with the shadow's receiveResult before
 * the caller's reaction is checked.
 */
package com.lanbenix.ZMXG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.GestureSetActivity;
import com.lanbenix.ZMXG.ui.activity.GestureTestActivity;
import com.lanbenix.ZMXG.ui.activity.LoginActivity;
import com.lanbenix.ZMXG.ui.activity.SecurityActivity;

import org.junit.Test;

public class GestureLockTest extends AppTestBase {

    /**
     * Cells are numbered row by row, with row = i / 3 and column = i % 3. Z covers the top row,
     * the centre and the bottom row (seven cells), and L covers the left column and then the
     * bottom row (five cells).
     */
    private static final int[] Z = {0, 1, 2, 4, 6, 7, 8};
    private static final int[] L = {0, 3, 6, 7, 8};

    /** Draws the pattern on the screen's 3x3 view, point by point, by touch. */
    private static void draw(Activity screen, int... points) {
        View view = screen.findViewById(R.id.gesture_lockView);
        // The cell size comes from the smaller side, so the grid stays square. For example, a
        // 900x1200 view gives a cell of 300, and point 5 (column 2, row 1) lands at (750, 450),
        // the centre of that cell.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = (points[i] % 3 + 0.5f) * cell;
            float y = (points[i] / 3 + 0.5f) * cell;
            // Every event shares the same down time and is one millisecond after the previous one.
            // The first point is DOWN and the rest are MOVE, so the view sees a single continuous
            // stroke; the UP at the last point's coordinates ends it, and a one-point pattern gets
            // only DOWN then UP.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == points.length - 1) view.dispatchTouchEvent(MotionEvent.obtain(time, time + i + 1, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** Turns the lock on from the security centre with the pattern. */
    private SecurityActivity lockOn(int... pattern) {
        SecurityActivity security = launch(SecurityActivity.class);
        click(security, R.id.password_openTB);
        // The intent is only peeked, not taken, so it can be passed to receiveResult once the set
        // screen has finished.
        Intent setIntent = shadowOf(security).peekNextStartedActivity();
        GestureSetActivity set = next(security, GestureSetActivity.class);
        // The first drawing proposes the pattern and the second confirms it; the set screen
        // finishes only when the two match.
        draw(set, pattern);
        draw(set, pattern);
        assertTrue(set.isFinishing());
        // No data is returned, only the result code, and that is enough for the toggle and the
        // update row to show the lock as on.
        shadowOf(security).receiveResult(setIntent, shadowOf(set).getResultCode(), null);
        return security;
    }

    /** Starts the launcher with the lock on and returns the unlock screen it asks for. */
    private GestureTestActivity unlockScreenAtLaunch() {
        MainActivity main = launch(MainActivity.class);
        // The hidden home title shows that the launcher holds home back until the pattern is
        // drawn.
        assertFalse(shown(main, R.id.home_information_titleTV));
        return next(main, GestureTestActivity.class);
    }

    @Test
    public void theToggleSetsAPatternDrawnTwiceAndShowsTheUpdateRow() throws Exception {
        loginAs(MOBILE, PASSWORD);
        SecurityActivity security = lockOn(Z);
        assertTrue(PreferenceCache.isGesture());
        assertTrue(((ToggleButton) security.findViewById(R.id.password_openTB)).isChecked());
        assertTrue(shown(security, R.id.gesture_updateRL));
    }

    @Test
    public void aShortPatternOrADifferentConfirmationIsRefusedAndNothingStored() {
        GestureSetActivity set = launch(GestureSetActivity.class);
        draw(set, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(set, R.id.gesture_hintTV));
        // A valid first drawing (Z) followed by a different confirmation (L) gives the second hint
        // and leaves the screen open.
        draw(set, Z);
        draw(set, L);
        assertEquals("两次绘制不一致，请重新设置", text(set, R.id.gesture_hintTV));
        assertFalse(set.isFinishing());
        // Neither the flag nor the stored pattern changes after the refused attempts.
        assertFalse(PreferenceCache.getGestureFlag());
        assertEquals("", PreferenceCache.getGesturePwd());
    }

    @Test
    public void withTheLockOnTheLauncherAsksForThePatternBeforeHome() throws Exception {
        loginAs(MOBILE, PASSWORD);
        lockOn(Z);
        MainActivity main = launch(MainActivity.class);
        assertFalse(shown(main, R.id.home_information_titleTV));
        Intent unlockIntent = shadowOf(main).peekNextStartedActivity();
        GestureTestActivity unlock = next(main, GestureTestActivity.class);
        // A wrong pattern keeps the unlock screen open with a hint, and only the stored pattern
        // (Z) closes it.
        draw(unlock, L);
        assertEquals("手势密码错误，请重新绘制", text(unlock, R.id.gesture_hintTV));
        assertFalse(unlock.isFinishing());
        draw(unlock, Z);
        assertTrue(unlock.isFinishing());
        shadowOf(main).receiveResult(unlockIntent, shadowOf(unlock).getResultCode(), null);
        // Home content appears only after the unlock result has been delivered and pending work
        // has run.
        settle();
        assertTrue(shown(main, R.id.home_information_titleTV));
    }

    @Test
    public void updatingTheGestureReplacesThePattern() throws Exception {
        loginAs(MOBILE, PASSWORD);
        SecurityActivity security = lockOn(Z);
        click(security, R.id.gesture_updateRL);
        GestureTestActivity update = next(security, GestureTestActivity.class);
        // The update screen first checks the current pattern: L is refused, Z passes, and then L
        // drawn twice becomes the new pattern.
        draw(update, L);
        assertEquals("手势密码错误，请重新绘制", text(update, R.id.gesture_hintTV));
        draw(update, Z);
        draw(update, L);
        draw(update, L);
        assertTrue(update.isFinishing());

        // On a fresh launch the old pattern Z no longer unlocks, while the new one (L) does.
        GestureTestActivity unlock = unlockScreenAtLaunch();
        draw(unlock, Z);
        assertFalse(unlock.isFinishing());
        draw(unlock, L);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void turningTheToggleOffAsksForThePatternAndBackingOutLeavesItOn() throws Exception {
        loginAs(MOBILE, PASSWORD);
        SecurityActivity security = lockOn(Z);

        click(security, R.id.password_openTB);
        // This intent from the first click is reused at the second result, because both clicks
        // start the same kind of screen from the same toggle.
        Intent offIntent = shadowOf(security).peekNextStartedActivity();
        GestureTestActivity cancelled = next(security, GestureTestActivity.class);
        // Backing out gives a result that leaves the lock on and the toggle checked.
        cancelled.onBackPressed();
        shadowOf(security).receiveResult(offIntent, shadowOf(cancelled).getResultCode(), null);
        assertTrue(PreferenceCache.isGesture());
        assertTrue(((ToggleButton) security.findViewById(R.id.password_openTB)).isChecked());

        click(security, R.id.password_openTB);
        GestureTestActivity off = next(security, GestureTestActivity.class);
        draw(off, Z);
        assertTrue(off.isFinishing());
        shadowOf(security).receiveResult(offIntent, shadowOf(off).getResultCode(), null);
        assertFalse(PreferenceCache.isGesture());
        assertFalse(shown(security, R.id.gesture_updateRL));

        // With the lock off, the launcher goes straight to home without an unlock screen.
        MainActivity main = launch(MainActivity.class);
        assertTrue(shown(main, R.id.home_information_titleTV));
    }

    @Test
    public void forgettingTheGestureAtLaunchClearsTheLoginAndOpensTheSmsCodeLogin() throws Exception {
        loginAs(MOBILE, PASSWORD);
        lockOn(Z);
        GestureTestActivity unlock = unlockScreenAtLaunch();
        click(unlock, R.id.gesture_forgetTV);
        // Forgetting the pattern clears the login state and the token before the login screen
        // opens.
        assertFalse(PreferenceCache.isFirstLogin());
        assertEquals("", PreferenceCache.getToken());

        LoginActivity login = next(unlock, LoginActivity.class);
        // The login screen opens on the SMS-code form, not the password form.
        assertTrue(shown(login, R.id.fragment_quick_login_mobileET));
        assertFalse(shown(login, R.id.fragment_password_mobileET));
        assertEquals(login.getResources().getColor(R.color.colorDeepBlue),
                ((TextView) login.findViewById(R.id.login_passwordTV)).getCurrentTextColor());
    }
}
