/*
 * Splash activity that sets no content of its own and, on start, decides by channel when to open
 * the game. SELF opens Plane at once, DT schedules nothing, and every other channel waits one
 * second on a background thread. The handler then starts Plane and finishes this activity, with
 * logoOver carrying the signal back to the main thread.
 */
package mobi.zendanix.lianxuxjld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class QRLogoActivity extends Activity {
	private static final int LOGO_OVER = 1;
	

	/**
	 * Assigned in onStart; logoOver depends on it being set.
	 */
	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LOGO_OVER:

					Intent gameIntent = new Intent(QRLogoActivity.this, Plane.class);
					// Clears any activities above an existing Plane instance so the game is not
					// stacked twice.
					gameIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					QRLogoActivity.this.startActivity(gameIntent);
					finish();
					
					break;

				default:
					break;
				}
			}
		};
		//检测不同版本跳过logo界面
		switch (GamePlatform.getPlatform()) {
		case GamePlatform.GAME_PLATFORM_SELF:
			logoOver();
			break;
		case GamePlatform.GAME_PLATFORM_DT:
			// Nothing is scheduled, so this channel stays on this screen.
			break;
		default://整合版本
			new Thread(new logoThread()).start();
			break;
		}
	}

	public void logoOver() {
		Message message = new Message();
		message.what = LOGO_OVER;
		handler.sendMessage(message);
	}

	/**
	 * A non-static inner class, so it can call logoOver on its enclosing activity after the
	 * one-second sleep.
	 */
	public class logoThread implements Runnable {

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				logoOver();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
