package mobi.zendanix.lianxuxjld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import timeserver.TimeServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaneTest.ShadowPlane.class)
public class PlaneTest {
	/** Sees what Plane reports to the native game. */
	@Implements(Plane.class)
	public static class ShadowPlane extends ShadowActivity {
		/**
		 * The queue is static, so it outlives each test's activity, and buy() clears it before
		 * every purchase. poll with a timeout lets a result that arrives after the looper has
		 * idled still be read.
		 */
		static final BlockingQueue<String> results = new LinkedBlockingQueue<>();

		@Implementation
		protected static void nativeSmsResult(int mode, boolean success) {
			results.add(mode + " " + success);
		}
	}

	/** Test-only billing that takes the payment. */
	@Implements(BillingSDK.class)
	public static class PaidBillingSDK {
		@Implementation
		protected void startPay(Activity activity, String billingIndex, BillingSDKListener listener) {
			listener.onTransactionFinished(null, billingIndex, 1);
		}
	}

	/**
	 * JUnit makes a new instance for each test, so every test gets a freshly created and resumed
	 * activity.
	 */
	private final Plane plane = Robolectric.buildActivity(Plane.class).setup().get();

	/**
	 * This drains the main looper so the posted purchase message is handled, then returns "toast |
	 * result". The result part is "null" if nothing was reported within 5 seconds; for example, a
	 * paid buy(4) gives "中子弹+4 | 4 true".
	 */
	private String buy(int what) throws InterruptedException {
		ShadowPlane.results.clear();
		Plane.sendMessage(what);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast() + " | " + ShadowPlane.results.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void unpaidPurchaseFailsForTheIndexAsked() throws Exception {
		// Two different indices show that the reported mode follows the index asked for. The toast
		// is "支付失败:" plus the billing stub's error message.
		for (int what : new int[] {0, 8}) {
			assertEquals("支付失败:未付款：计费服务不可用 | " + what + " false", buy(what));
		}
	}

	@Test
	@Config(shadows = PaidBillingSDK.class)
	public void paidPurchaseToastsAndReportsSuccess() throws Exception {
		assertEquals("中子弹+4 | 4 true", buy(4));
	}

	/**
	 * A repeat count of 0 is a fresh press and 1 is an auto-repeat from a held key. The result is
	 * null when no dialog was shown during this test.
	 */
	private AlertDialog pressBack(int repeatCount) {
		plane.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, repeatCount));
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void exitDialogConfirmFinishesTheGame() {
		AlertDialog dialog = pressBack(0);
		assertEquals(plane.getString(R.string.is_exit), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets any work posted by the click run before the activity state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(plane.isFinishing());
	}

	@Test
	public void exitDialogCancelKeepsTheGameRunning() {
		AlertDialog dialog = pressBack(0);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(plane.isFinishing());
	}

	@Test
	public void heldBackKeyRepeatOpensNoDialog() {
		// A null result proves that no dialog was built at all, not just that none is showing.
		assertNull(pressBack(1));
		assertFalse(plane.isFinishing());
	}

	@Test
	public void imeiIsTheDeviceIdOrEmpty() {
		ShadowTelephonyManager telephony = shadowOf(plane.getSystemService(TelephonyManager.class));
		telephony.setDeviceId("867530012345678");
		assertEquals("867530012345678", Plane.getImei());
		// A null device id must come back as an empty string rather than null.
		telephony.setDeviceId(null);
		assertEquals("", Plane.getImei());
	}

	@Test
	public void networkIsAvailableOnlyWithAnActiveNetwork() {
		// Robolectric starts with an active network, so removing it below is what makes the result
		// false.
		assertTrue(Plane.IsNetworkAvailable());
		shadowOf(plane.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(Plane.IsNetworkAvailable());
	}

	@Test
	public void signInDaysCountFrom2014ToTheTimeServerDate() throws Exception {
		// The server is not started yet, so the request fails and the count falls back to 0.
		assertEquals(0, Plane.getSignInDays());
		HttpServer server = TimeServer.start();
		try {
			// The server's Date header carries this machine's clock, so the count is the number of
			// days from 2014-01-01 to today.
			assertEquals(ChronoUnit.DAYS.between(LocalDate.of(2014, 1, 1), LocalDate.now()), Plane.getSignInDays());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void signInDaysCloseTheirConnection() throws Exception {
		// This binds the same loopback port 80 as TimeServer, so Plane.getSignInDays reaches this
		// socket instead.
		try (ServerSocket server = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"))) {
			FutureTask<Void> closedByClient = new FutureTask<>(() -> {
				try (Socket socket = server.accept()) {
					socket.setSoTimeout(2000);
					// A Date of 2014-01-02 is one day after 2014-01-01, so the expected count is
					// 1.
					socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: Thu, 02 Jan 2014 12:00:00 GMT\r\n"
							+ "Content-Length: 2\r\n\r\nok").getBytes());
					// End of stream only comes once the client closes its side. If the connection
					// is left open, the 2-second timeout throws, and closedByClient.get() rethrows
					// that as a failure.
					while (socket.getInputStream().read() != -1) {
					}
				}
				return null;
			});
			new Thread(closedByClient).start();
			assertEquals(1, Plane.getSignInDays());
			closedByClient.get();
		}
	}

	@Test
	public void dateDiffTakesEitherOrderAndCountsLeapYears() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date start = format.parse("2016-01-01");
		Date end = format.parse("2017-01-03");
		// 2016 is a leap year, giving 366 days to 2017-01-01, plus 2 more days = 368. Swapping the
		// arguments must give the same count.
		assertEquals(368, DateUtil.getDateDiff(start, end));
		assertEquals(368, DateUtil.getDateDiff(end, start));
	}
}
