/*
 * 替身: 中国移动 MM 短信计费 SDK 的回调。
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

	void onBillingFinish(int code, HashMap arg1);

	void onInitFinish(int code);
}
