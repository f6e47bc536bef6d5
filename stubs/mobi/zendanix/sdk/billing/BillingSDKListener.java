// Stand-in for the billing SDK's callback: the billing service is not rebuilt.
package mobi.zendanix.sdk.billing;

public interface BillingSDKListener {
	void onTransactionFinished(PaymentMethod paymentMethod, String orderId, double amount);

	void onTransactionError(int errorCode, String message);
}
