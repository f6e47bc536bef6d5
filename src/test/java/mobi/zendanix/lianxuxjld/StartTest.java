/*
 * Robolectric tests of app start-up. The first test launches whatever activity the manifest marks
 * as launcher and waits for it to start Plane after at least a second with CLEAR_TOP and finish
 * itself, then builds Plane from that very intent. The second test checks the engine view, screen
 * and volume settings Plane applies, and reads the billing stub's private fields by reflection to
 * confirm Plane set it up.
 */
package mobi.zendanix.lianxuxjld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import mobi.zendanix.sdk.billing.BillingSDK;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** Also the README's start example: it prints what shows once the logo has passed. */
	@Test
	public void launcherLogoOpensTheGameAfterOneSecond() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher activity is resolved from the manifest rather than named, so the test
		// follows the manifest.
		Intent tap = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> launch = Robolectric.buildActivity(
				Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap).create();
		// The clock starts after create(), so the one-second check covers start, resume and the
		// wait.
		long started = System.nanoTime();
		Activity logo = launch.start().resume().visible().get();

		Intent game = null;
		// This polls up to 100 times at 50 ms, about 5 seconds. If no activity was started, game
		// stays null and the asserts below throw.
		for (int i = 0; i < 100 && game == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			game = shadowOf(logo).getNextStartedActivity();
		}
		// At least one second of real time must pass before the game starts.
		assertTrue(System.nanoTime() - started >= 1_000_000_000L);
		assertEquals(Plane.class.getName(), game.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, game.getFlags());
		assertTrue(logo.isFinishing());

		Plane plane = Robolectric.buildActivity(Plane.class, game).setup().get();
		System.out.println("After the logo (" + logo + "), showing " + plane + " with content view " + contentView(plane));
	}

	@Test
	public void gameScreenShowsTheEngineViewAndSetsUpBilling() {
		Plane plane = Robolectric.buildActivity(Plane.class).setup().get();
		assertTrue(contentView(plane) instanceof Cocos2dxGLSurfaceView);
		assertTrue((plane.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(AudioManager.STREAM_MUSIC, plane.getVolumeControlStream());

		BillingSDK sdk = BillingSDK.getInstance(plane);
		// The billing stub has no getters, so init(), setGameName and setServicePhone are checked
		// through its private fields.
		assertEquals(true, ReflectionHelpers.getField(sdk, "initialised"));
		assertEquals(plane.getString(R.string.app_name), ReflectionHelpers.getField(sdk, "gameName"));
		assertEquals("020-12345678", ReflectionHelpers.getField(sdk, "servicePhone"));
	}

	private static View contentView(Activity activity) {
		// The first child of android.R.id.content is the view passed to setContentView.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
}
