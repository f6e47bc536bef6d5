// Stand-in for the billing SDK's payment method type: the billing service is not rebuilt.
package mobi.zendanix.sdk.billing;

public class PaymentMethod {
}
