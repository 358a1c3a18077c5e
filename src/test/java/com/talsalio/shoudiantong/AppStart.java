/*
 * Renders the main screen in a simulated Android run and saves it as a PNG. It then prints whether
 * the activity's camera is in torch mode, and it asserts nothing.
 */
package com.talsalio.shoudiantong;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as its host would: MainActivity is created, started, resumed and given window
 * focus; then the screen goes to target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws IOException, InterruptedException {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.windowFocusChanged(true);
		// The 1.5 s pause gives work posted from other threads time to arrive before idle() runs
		// everything queued on the main looper.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();

		View screen = controller.get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Reads the private camera field by reflection, so a null camera would throw on the next
		// line.
		Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
		System.out.println("torch on: " + Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()));
	}
}
