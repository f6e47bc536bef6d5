/*
 * Main Cocos2d-x game activity, which also connects the native game code to the billing SDK. A
 * purchase request enters through sendMessage with an item index. On the SELF channel it is
 * granted at once. Otherwise it is posted to PayHandler, which calls checkFee, and checkFee starts
 * the SDK payment on the UI thread. Both payment callbacks show a toast and then report the
 * outcome back to native code through nativeSmsResult. onCreate sets the static activity, handler
 * and SDK, so the static helpers depend on it having run first.
 */
package mobi.zendanix.lianxuxjld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.media.AudioManager;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Plane extends Cocos2dxActivity{
	/**
	 * Set in onCreate and used by getImei, IsNetworkAvailable and the exit dialog to reach the
	 * activity from static code.
	 */
	private static Plane	cur_game		= null;
	/**
	 * Null until onCreate runs, so a non-SELF sendMessage needs the activity to have been created.
	 */
	public static Handler	sendHandler		= null;
	
	private static BillingSDK sdk;
	
	//计费信息
	public static final String[] smsBillingIndex = {
		"BID00000191",
		"BID00000192",
		"BID00000193",
		"BID00000194",
		"BID00000195",
		"BID00000196",
		"BID00000197",
		"BID00000198",
		"BID00000199"
	};
	
	/**
	 * Parallel to smsBillingIndex and smsBuyOK: the same index selects an item's billing ID, its
	 * log name and its success toast, so valid indices are 0 to 8.
	 */
	public static final String[] smsBuyName={
		"购买无尽关卡",
		"购买台风战机",
		"购买幻影战机",
		"购买终结者战机",
		"购买4枚中子弹",
		"购买原地复活",
		"购买200钻石",
		"购买600钻石",
		"购买超值大礼包"
	};
	public static final String[] smsBuyOK={
		"开启无尽关卡",
		"成功解锁台风战机",
		"成功解锁购买幻影战机",
		"成功解锁终结者战机",
		"中子弹+4",
		"复活成功,战机强化。",
		"钻石 +200",
		"钻石 +600",
		"钻石+2500中子弹+12生命+5"
	};
	
	static {
		// Loads the native library when the class loads, before nativeSmsResult can be called.
		System.loadLibrary("cocos2dcpp");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cur_game = this;
		
		// Created inside onCreate on the main thread, so its handleMessage runs on the main
		// looper.
		sendHandler = new PayHandler(this);	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设置游戏音量与系统音量关联
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The SDK is bound to this activity and initialised before its game name and phone are
		// set.
		sdk = BillingSDK.getInstance(cur_game);
		sdk.init();
		// 游戏名称
		sdk.setGameName(getString(R.string.app_name));
		sdk.setServicePhone("020-12345678");
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Plane should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRe = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Only the first Back press opens the exit dialog; auto-repeat events fall through
				// to default handling.
				if (event.getRepeatCount() == 0) {
					openExitDialog();
				}else
					bRe = super.onKeyDown(keyCode, event);
				break;
			default:
				bRe = super.onKeyDown(keyCode, event);
		}
		
		return bRe;
	}
	protected void openExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.is_exit);
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						cur_game.finish();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	
	/**
	 * Returns an empty string when the device ID is null or when the lookup throws, so callers
	 * never receive null.
	 */
	public static String getImei() {
		String strResult = "";
		try {
			TelephonyManager tm = (TelephonyManager) cur_game.getSystemService(Context.TELEPHONY_SERVICE);
			
			strResult = tm.getDeviceId();
			
			if(strResult == null)
				strResult = "";
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strResult;
	}
	
	/**
	 * Makes a blocking network round trip and returns 0 if it fails.
	 */
	public static int getSignInDays(){
		return DateUtil.getSignInDays();
	}

	/**
	 * 检查网络是否连接
	 */
	public static boolean IsNetworkAvailable() {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) cur_game
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {

				NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
				if (networkInfo!= null && networkInfo.isAvailable()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The whole purchase flow is posted to the UI thread, because it creates toasts and hands the
	 * activity to the SDK. An out-of-range what throws there, not here.
	 */
	public void checkFee(final int what) {
		Runnable action = new Runnable() {
			@Override
			public void run() {
				Log.i("计费", "*****开始购买" + smsBuyName[what] + "*******");
				BillingSDKListener callBack = new BillingSDKListener() {
					public void onTransactionFinished(PaymentMethod paymentMethod,String orderId, double amount) {
						Log.i("计费", "成功" + smsBuyName[what]);
						//成功界面提示
						String sms_info = smsBuyOK[what];
						if(sms_info!=null){
							Toast toast = Toast.makeText(Plane.this, sms_info, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						// 计费回调
						new Thread() {
							@Override
							public void run() {
								try {
									sleep(100);
									nativeSmsResult(what, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
					}

					// Mirrors the success path, with the SDK's message in the toast and false
					// passed to native code.
					public void onTransactionError(int errorCode, String message) {
						Log.i("计费", smsBuyName[what] + "失败");
						//失败界面提示
						Toast toast = Toast.makeText(Plane.this, "支付失败:" + message,Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						new Thread() {
							@Override
							public void run() {
								try {
									sleep(100);
									nativeSmsResult(what, false);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
					}
				};

				// 调用计费
				sdk.startPay(Plane.this, smsBillingIndex[what], callBack);
			}
		};
		runOnUiThread(action);
	}
	public static class PayHandler extends Handler {
		/**
		 * A weak reference, so queued messages do not keep a finished activity alive.
		 */
		WeakReference<Plane> mActivity;
		
		PayHandler( Plane activity ) {
			mActivity = new WeakReference<Plane>(activity);
		}
        @Override
        public void handleMessage(final Message msg) {
        	final Plane theActivity = mActivity.get();
        	// 界面已被回收时忽略
        	if (theActivity == null) {
        		return;
        	}
        	theActivity.checkFee(msg.what);
        }
	}

	/**
	 * Entry point for purchases. With gamePlat fixed to SM this always goes through the handler.
	 * For example, what = 6 ends up paying with the seventh billing ID. On SELF, success is
	 * reported on the caller's thread without any payment.
	 */
	public static void sendMessage(int what)
	{
		if(GamePlatform.getPlatform()== GamePlatform.GAME_PLATFORM_SELF){
			nativeSmsResult(what, true);
		}else{
			Message msg = new Message();
			msg.what = what;
			sendHandler.sendMessage(msg);
		}
	}

	/**
	 * Implemented in the loaded native library; mode is the item index and success is the payment
	 * outcome.
	 */
	private static native void nativeSmsResult(int mode,boolean success);
}
