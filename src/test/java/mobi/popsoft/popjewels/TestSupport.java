package mobi.popsoft.popjewels;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.drasario.sdk.Phone;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowTelephonyManager;

public class TestSupport {

	// 换一张 SIM 卡 (imsi 为 null 时无卡); 下一次 Phone.init(context) 读入它
	public static void sim(Context context, String imsi, String iccid) throws Exception {
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setSubscriberId(imsi);
		tm.setSimSerialNumber(iccid);
		// The device ID is the same for every SIM, so only the subscriber ID and SIM serial change
		// between calls.
		tm.setDeviceId("860000000000001");
		tm.setSimState(imsi == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
		set(Phone.class, "context", null);
		set(Phone.class, "tm", null);
	}

	/**
	 * Works only on static fields: the null receiver makes an instance field throw, and
	 * getDeclaredField does not find inherited fields.
	 */
	public static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * The same static-only rule as set applies here.
	 */
	public static Object get(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	// 运行主线程上的消息, 直到条件成立 (最多 10 秒)
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// The limit is 10000 ms of wall-clock time.
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			// Queued main-looper work runs first, and then the condition is checked.
			shadowOf(getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The pause lets work on other threads progress between idles.
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
