// Stand-in for the billing SDK: the billing service is not rebuilt, and no payment is ever made.
package mobi.zendanix.sdk.billing;

import android.app.Activity;

public class BillingSDK {
	private static BillingSDK instance;

	private boolean initialised;
	private String gameName;
	private String servicePhone;

	public static synchronized BillingSDK getInstance(Activity activity) {
		if (instance == null) {
			instance = new BillingSDK();
		}
		return instance;
	}

	public void init() {
		initialised = true;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	/** Answers unpaid, every time. */
	public void startPay(Activity activity, String billingIndex, BillingSDKListener listener) {
		listener.onTransactionError(-1, "未付款：计费服务不可用");
	}
}
