/*
 * Checks the three secondary screens opened from the main screen, and that each of the four
 * screens reports its resume and pause. open() clicks a main-screen button, asserts which activity
 * the resulting intent names, and builds that activity from the intent. stopped() and rotated()
 * read each screen's private worker thread by reflection and give it 3 s to end after the screen
 * closes or is rebuilt. Colours are compared as ColorDrawable colours, and images as source
 * resource ids.
 */
package com.talsalio.shoudiantong;

import static com.talsalio.shoudiantong.MainActivityTest.sleep;
import static com.talsalio.shoudiantong.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Presses a button of the main screen and starts the screen it asks for. */
	private static <T extends Activity> T open(int button, Class<T> screen) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static int background(Activity activity, int id) {
		// Casts to ColorDrawable, so this works only while the background is a plain colour.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	private static int light(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void stopped(Activity activity, String thread) throws InterruptedException {
		Thread worker = ReflectionHelpers.getField(activity, thread);
		// join(3000) returns early once the thread ends, so isAlive fails only for a thread still
		// running after 3 s.
		worker.join(3000);
		assertFalse(worker.isAlive());
		assertTrue(activity.isFinishing());
	}

	/** Builds the screen again, as a rotation does; the old screen's thread must end. */
	private static void rotated(Class<? extends Activity> screen, String thread) throws InterruptedException {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		Thread worker = ReflectionHelpers.getField(controller.get(), thread);
		// recreate destroys the first instance, so its thread ends only if onDestroy stops it.
		controller.recreate();
		worker.join(3000);
		assertFalse(worker.isAlive());
	}

	@Test
	public void sosScreenAlternatesWhiteAndBlackUntilClosed() throws InterruptedException {
		SosActivity sos = open(R.id.button_sos, SosActivity.class);
		// Waiting for white and then black shows the background is alternating, not just set once.
		waitFor(() -> background(sos, R.id.sosLayout) == Color.WHITE);
		waitFor(() -> background(sos, R.id.sosLayout) == Color.BLACK);
		sos.findViewById(R.id.sos_close).performClick();
		stopped(sos, "sosThread");

		SosActivity back = Robolectric.buildActivity(SosActivity.class).setup().get();
		// The back key must stop the thread just as the close button does.
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		stopped(back, "sosThread");
		rotated(SosActivity.class, "sosThread");
	}

	@Test
	public void colourScreenPaintsEachSwatchAndCloses() {
		ColorActivity color = open(R.id.button_caideng, ColorActivity.class);
		int[] swatches = {R.id.dark_red, R.id.yellow, R.id.orange, R.id.green, R.id.blue, R.id.lavender, R.id.darkorchid};
		int[] colours = {R.drawable.dark_red, R.drawable.yellow, R.drawable.orange, R.drawable.green, R.drawable.blue,
				R.drawable.lavender, R.drawable.darkorchid};
		// swatches and colours are paired by index: the i-th swatch must paint the layout with the
		// colour of the i-th drawable.
		for (int i = 0; i < swatches.length; i++) {
			color.findViewById(swatches[i]).performClick();
			assertEquals(((ColorDrawable) color.getResources().getDrawable(colours[i])).getColor(),
					background(color, R.id.colorRelativeLayout));
		}
		color.findViewById(R.id.color_close).performClick();
		assertTrue(color.isFinishing());
	}

	@Test
	public void warningScreenSwapsItsLightsUntilClosed() throws InterruptedException {
		EmergencyActivity warning = open(R.id.button_jinggao, EmergencyActivity.class);
		// Both phases are awaited, and each time the second lamp must be the opposite of the
		// first, which shows the two lights swap.
		waitFor(() -> light(warning, R.id.w_warning1) == R.drawable.w_warning_light_on);
		assertEquals(R.drawable.w_warning_light_off, light(warning, R.id.w_warning2));
		waitFor(() -> light(warning, R.id.w_warning1) == R.drawable.w_warning_light_off);
		assertEquals(R.drawable.w_warning_light_on, light(warning, R.id.w_warning2));
		warning.findViewById(R.id.warning_close).performClick();
		stopped(warning, "warningThread");
		rotated(EmergencyActivity.class, "warningThread");
	}

	@Test
	public void everyScreenReportsResumeAndPause() {
		List<Class<? extends Activity>> screens = new ArrayList<>();
		screens.add(MainActivity.class);
		screens.add(ColorActivity.class);
		screens.add(SosActivity.class);
		screens.add(EmergencyActivity.class);
		for (Class<? extends Activity> screen : screens) {
			// Clearing the log for each screen keeps earlier screens' entries out of the counts.
			ShadowLog.clear();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			// Right after setup only the resume entry exists. Pausing adds the end entry after it,
			// and each entry names the activity's simple class name.
			assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").size());
			controller.pause();
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
			assertEquals("page start: " + screen.getSimpleName(), logs.get(0).msg);
			assertEquals("page end: " + screen.getSimpleName(), logs.get(1).msg);
		}
	}
}
