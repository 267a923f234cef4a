/*
 * Robolectric tests for the goods lookup tables. Trans converts goods names to and from each kind
 * of billing point and to product ids and money. MMTrans, WOTrans and LoveGameTrans do the same
 * per operator through parallel arrays. Every known entry must round-trip. Unknown keys give -1
 * strings and money in Trans, and empty strings and -1 money in the operator tables.
 * getPayCondition is checked against SIM presence and state.
 */
package com.privivex.util;

import static mobi.popsoft.popjewels.TestSupport.sim;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.drasario.sdk.Phone;
import com.privivex.pay.lovegame.LoveGameTrans;
import com.privivex.pay.mm.MMTrans;
import com.privivex.pay.wo.WOTrans;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransTest {

	/**
	 * Goods names that every Trans table must know.
	 */
	private static final String[] GOODS = { "20宝石", "80宝石", "道具解锁", "50宝石", "体力加满", "超值礼包", "畅玩礼包" };

	@Test
	public void transEachWay() {
		for (String g : GOODS) {
			assertEquals(g, Trans.goodsByDXPoint(Trans.dxPointByGoods(g)));
			assertEquals(g, Trans.goodsByYDPoint(Trans.ydPointByGoods(g)));
			assertEquals(g, Trans.goodsByLTPoint(Trans.ltPointByGoods(g)));
			assertEquals(g, Trans.goodsByJDPoint(Trans.jdPointByGoods(g)));
			assertEquals(g, Trans.goodsByDKPoint(Trans.dkPointByGoods(g)));
			assertEquals(g, Trans.goodsByProduct(Trans.productByGoods(g)));
			// Money by goods and by product must agree, and a delta of 0 demands exact float
			// equality.
			assertEquals(Trans.moneyByGoods(g), Trans.moneyByProduct(Trans.productByGoods(g)), 0);
		}
		assertEquals("30000881696605", Trans.ydPointByGoods("50宝石"));
		assertEquals(29.0f, Trans.moneyByGoods("畅玩礼包"), 0);
		for (String unknown : new String[] { Trans.dxPointByGoods("x"), Trans.goodsByDXPoint("x"), Trans.ydPointByGoods("x"),
				Trans.goodsByYDPoint("x"), Trans.ltPointByGoods("x"), Trans.goodsByLTPoint("x"), Trans.jdPointByGoods("x"),
				Trans.goodsByJDPoint("x"), Trans.dkPointByGoods("x"), Trans.goodsByDKPoint("x"), Trans.goodsByProduct("x"),
				Trans.productByGoods("x") }) {
			assertEquals("-1", unknown);
		}
		assertEquals(-1, Trans.moneyByProduct("x"), 0);
		// getPayError turns a negative code into its message.
		assertEquals("未知商品名称", Trans.getPayError(-32));
	}

	private static Object call(Class<?> c, String name, Object arg) throws Exception {
		// Chooses the parameter type from the argument, so an Integer calls the int overload and
		// anything else the String one. The methods are static, hence invoke with a null target.
		Method m = c.getMethod(name, arg instanceof Integer ? int.class : String.class);
		return m.invoke(null, arg);
	}

	@Test
	public void carrierTransEachWay() throws Exception {
		for (Class<?> c : new Class<?>[] { MMTrans.class, WOTrans.class, LoveGameTrans.class }) {
			// The four arrays are read by reflection and must be parallel: index i of each
			// describes the same item.
			String[] points = (String[]) c.getField("POINT_ARRAY").get(null);
			String[] goods = (String[]) c.getField("GOODS_ARRAY").get(null);
			String[] products = (String[]) c.getField("PRODUCT_ARRAY").get(null);
			int[] money = (int[]) c.getField("MONEY_ARRAY").get(null);
			for (int i = 0; i < points.length; i++) {
				assertEquals(points[i], call(c, "getPointByGoods", goods[i]));
				assertEquals(goods[i], call(c, "getGoodsByPoint", points[i]));
				assertEquals(goods[i], call(c, "getGoodsByProduct", products[i]));
				assertEquals(products[i], call(c, "getProductByGoods", goods[i]));
				assertEquals(money[i], call(c, "getMoneyByPoint", points[i]));
				assertEquals(money[i], call(c, "getMoneyByGoods", goods[i]));
				assertEquals(money[i], call(c, "getMoneyByProduct", products[i]));
			}
			for (String name : new String[] { "getPointByGoods", "getGoodsByPoint", "getGoodsByProduct", "getProductByGoods" }) {
				assertEquals("", call(c, name, "x"));
			}
			for (String name : new String[] { "getMoneyByPoint", "getMoneyByGoods", "getMoneyByProduct" }) {
				assertEquals(-1, call(c, name, "x"));
			}
			// Ids outside 0 to length-1 give an empty string, checked just past the end and at -1.
			assertEquals("", call(c, "getPointByID", points.length));
			assertEquals("", call(c, "getGoodsByID", -1));
		}
		// MMTrans also holds goods such as 250宝石 that are not in GOODS.
		assertEquals("30000843079904", MMTrans.getPointByGoods("250宝石"));
		// Error -13 names the card each operator's payment needs.
		assertEquals("请使用联通卡完成支付", WOTrans.getPayError(-13));
		assertEquals("请使用电信卡完成支付", LoveGameTrans.getPayError(-13));
	}

	@Test
	public void payCondition() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		sim(context, "460011234567890", null);
		Phone.init(context);
		// The same SIM passes WOTrans's check with 0 and fails MMTrans's with -13.
		assertEquals(0, WOTrans.getPayCondition("chinaunicom"));
		assertEquals(-13, MMTrans.getPayCondition("chinamobile"));
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
		// A SIM waiting for its PIN gives -12.
		assertEquals(-12, LoveGameTrans.getPayCondition("chinatele"));
		sim(context, null, null);
		Phone.init(context);
		// With no SIM at all the result is -11. Phone.init runs again after sim() changes the
		// card.
		assertEquals(-11, LoveGameTrans.getPayCondition("chinatele"));
	}
}
