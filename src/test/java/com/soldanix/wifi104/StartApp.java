package com.soldanix.wifi104;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.soldanix.stub.ControllerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app as Android would, under Robolectric (its host here). It launches the
 * manifest's launcher activity, follows each startActivity to the next screen, lets the app search
 * with the controller stand-in of stubs/ running, and writes a PNG of each screen it reaches.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String[] udp = System.getProperty("wifi104.udp", "127.0.0.1:48898").split(":");
		try (ControllerStandIn standIn = new ControllerStandIn(udp[0], Integer.parseInt(udp[1]))) {
			standIn.add("127.0.0.2", "ACCF23A10001", "LED-Living", "12345678", 8, 2, 3, 4, 1);
			standIn.add("127.0.0.3", "ACCF23A10002", "LED-Kitchen", "", 2, 2, 4, 4);
			standIn.start();
			Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
			for (int screen = 1; activity != null; screen++) {
				Intent next = run(12);
				shoot(activity, screen);
				activity = next == null ? null : (Activity) Robolectric
						.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
			}
		}
	}

	/** Runs the main looper for up to seconds, or until the app starts another screen. */
	private Intent run(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	private void shoot(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
	}
}
