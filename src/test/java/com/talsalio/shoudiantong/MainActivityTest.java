/*
 * Drives MainActivity in a simulated Android run, with a fresh activity built and resumed before
 * each test. The helpers read state the screen doesn't expose: torch() reads the private camera
 * field, and image() gives the resource a background was built from. waitFor() polls while
 * draining the main looper, so work posted from background threads gets to run. The tests cover
 * the torch and SOS buttons, the version toast, the two-press exit and the ad banners.
 */
package com.talsalio.shoudiantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Polls for up to 5 s and idles the main looper before each check, so messages from worker
	 * threads get handled. An interrupt or the deadline fails the test with AssertionError.
	 */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out");
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static int image(View v) {
		// Gives the drawable resource id the background was created from, so a test can tell which
		// image a button shows.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private boolean torch() {
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	/**
	 * Gaining focus is what turns the torch on at start, so this waits until the camera reports
	 * torch mode.
	 */
	private void focus() {
		controller.windowFocusChanged(true);
		waitFor(this::torch);
	}

	@Test
	public void startTurnsTheTorchOnAtFirstFocus() {
		assertFalse(torch());
		focus();
		assertEquals(R.drawable.turn_on, image(view(R.id.button1)));
		assertEquals(R.drawable.shou_on, image(view(R.id.btn_light)));
	}

	@Test
	public void torchButtonTurnsTheTorchOffAndOn() {
		focus();
		view(R.id.button1).performClick();
		assertFalse(torch());
		assertEquals(R.drawable.turn_off, image(view(R.id.button1)));
		assertEquals(R.drawable.shou_off, image(view(R.id.btn_light)));
		// a later focus gain does not switch it on again
		controller.windowFocusChanged(false).windowFocusChanged(true);
		sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(torch());
		view(R.id.button1).performClick();
		assertTrue(torch());
		assertEquals(R.drawable.turn_on, image(view(R.id.button1)));
	}

	@Test
	public void sosFlashesUntilPressedAgainOrTheTorchButton() {
		view(R.id.button2).performClick();
		assertEquals(R.drawable.sos_on, image(view(R.id.button2)));
		// Seeing on, then off, then on again shows the SOS pattern is running rather than a single
		// flash.
		waitFor(this::torch);
		waitFor(() -> !torch());
		waitFor(this::torch);
		view(R.id.button2).performClick();
		assertEquals(R.drawable.sos_off, image(view(R.id.button2)));
		sleep(1000);
		assertFalse(torch());

		view(R.id.button2).performClick();
		waitFor(this::torch);
		// The torch button ends SOS, and after a second for the pattern to stop, the torch must
		// still be on.
		view(R.id.button1).performClick();
		assertEquals(R.drawable.sos_off, image(view(R.id.button2)));
		sleep(1000);
		assertTrue(torch());
	}

	@Test
	public void torchButtonAfterSosWithTheTorchOnLeavesItOn() {
		focus();
		view(R.id.button2).performClick();
		waitFor(this::torch);
		sleep(50);
		view(R.id.button1).performClick();
		assertEquals(R.drawable.turn_on, image(view(R.id.button1)));
		sleep(1000);
		assertTrue(torch());
	}

	@Test
	public void versionButtonToastsVersionAndChannel() {
		view(R.id.version).performClick();
		assertEquals("Version: 1.0--lo", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondBackReleasesTheCameraAndCloses() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
		// The first back press only warns with the again_exit toast. The second releases the
		// camera, finishes the activity and kills the process.
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(ReflectionHelpers.getField(activity, "camera"));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void adsShowFromTheStoredIdAndMessagesStoreNewOnes() {
		LinearLayout ads = (LinearLayout) view(R.id.ads);
		waitFor(() -> ads.getChildCount() == 1);
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertEquals("Ad 0000000", ((TextView) ads.getChildAt(0)).getText().toString());

		// Message 2 stores the whole id in the setting preferences and adds a banner named by the
		// part after '&', here 7654321.
		activity.adHandler.obtainMessage(2, "ca-app-pub-12345678&7654321").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ca-app-pub-12345678&7654321", new SharePreferenceUtil(activity, "setting").getAdId(null));
		assertEquals("Ad 7654321", ((TextView) ads.getChildAt(1)).getText().toString());

		activity.adHandler.obtainMessage(3, "ca-app-pub-87654321&1111111").sendToTarget();
		// Message 3, and a message 2 whose id has no '&', add no banner, so the count stays at 2.
		// The id without '&' is still stored under googleid.
		activity.adHandler.obtainMessage(2, "no-place-id").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no-place-id", activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("googleid", null));
		assertEquals(2, ads.getChildCount());
	}
}
