/*
 * Links five purchasable items across four parallel tables, so that a billing point code, item
 * name, product id and amount at the same index describe one purchase. Each lookup scans a table
 * for the first exact match and reuses that index in another table, falling back to "" or -1 when
 * no entry matches. getPayCondition tests the SIM card and carrier against a pay type, and
 * getPayError maps PayUtil result codes to messages.
 */
package com.privivex.pay.wo;

import com.drasario.sdk.Phone;
import com.privivex.util.PayUtil;

/**
 * The point codes are not in numeric order: "007" sits at index 3 and "006" at index 4, so the
 * position in the table decides which item a code belongs to.
 */
public class WOTrans {
	//计费点
	public static final String[] POINT_ARRAY = {
			"001",
			"002",
			"003",
			"007",
			"006" };
	//商品
	public static final String[] GOODS_ARRAY = {
			"20宝石",
			"80宝石",
			"道具解锁",
			"250宝石",
			"超值礼包" };
	//对应的product
	public static final String[] PRODUCT_ARRAY = {
			"mobi.popsoft.pj.gems_20",
			"mobi.popsoft.pj.gems_80",
			"mobi.popsoft.pj.unlock",
			"mobi.popsoft.pj.gems_250",
			"mobi.popsoft.pj.libao" };
	//对应商品的金额
	public static final int[] MONEY_ARRAY = {
			2,
			6,
			2,
			15,
			15 };

	public static String getPointByID(int ID) {
		return (ID < 0 || ID >= MONEY_ARRAY.length) ? ""
				: POINT_ARRAY[ID];
	}

	public static String getGoodsByID(int ID) {
		return (ID < 0 || ID >= MONEY_ARRAY.length) ? ""
				: GOODS_ARRAY[ID];
	}

	/**
	 * Example: "250宝石" is at index 3, so the point is "007".
	 */
	public static String getPointByGoods(String goods) {
		int id = getIndexWithGoods(goods);
		return (-1 != id) ? getPointByID(id) : "";
	}

	public static String getGoodsByProduct(String product) {
		int id = getIndexWithProduct(product);
		return getGoodsByID(id);
	}

	/**
	 * A point that is not in POINT_ARRAY gives -1, and getGoodsByID then returns "".
	 */
	public static String getGoodsByPoint(String point) {
		int id = getIndexWithPoint(point);
		return getGoodsByID(id);
	}

	private static int getIndexWithGoods(String goods) {
		int index = 0;
		for (String content : GOODS_ARRAY) {
			if (content.equals(goods)) {
				return index;
			}
			++index;
		}

		return -1;
	}

	private static int getIndexWithProduct(String product) {
		int index = 0;
		for (String content : PRODUCT_ARRAY) {
			if (content.equals(product)) {
				return index;
			}
			++index;
		}

		return -1;
	}

	private static int getIndexWithPoint(String point) {
		int index = 0;
		for (String content : POINT_ARRAY) {
			if (content.equals(point)) {
				return index;
			}
			++index;
		}

		return -1;
	}

	/**
	 * Example: point "006" is found at index 4, so the amount is 15; an unknown point gives -1.
	 */
	public static int getMoneyByPoint(String point) {
		int index = getIndexWithPoint(point);
		return (index >= 0 && index <= MONEY_ARRAY.length) ? MONEY_ARRAY[index]
				: -1;
	}

	public static int getMoneyByGoods(String goods) {
		int index = getIndexWithGoods(goods);
		return (index >= 0 && index <= MONEY_ARRAY.length) ? MONEY_ARRAY[index]
				: -1;
	}

	public static int getMoneyByProduct(String product) {
		int index = getIndexWithProduct(product);
		return (index >= 0 && index <= MONEY_ARRAY.length) ? MONEY_ARRAY[index]
				: -1;
	}

	public static String getProductByGoods(String goods) {
		int index = getIndexWithGoods(goods);
		return (index >= 0 && index <= PRODUCT_ARRAY.length) ? PRODUCT_ARRAY[index]
				: "";
	}

	//获取支付条件
	public static int getPayCondition(String paytype) {
		// A usable card is checked first, so PAY_OPREARERR can only be returned when the card
		// state is "正常".
		String state = Phone.getSIMCardState();
		if (state.equals("正常")) {
			//判断运营商是否和支付方式匹配
			String operator = Phone.getOperator();
			return operator.equals(paytype) ? PayUtil.PAY_OK : PayUtil.PAY_OPREARERR;
		}

		if (state.equals("无卡")) {
			return PayUtil.PAY_NOCARD;
		}

		return PayUtil.PAY_CARDERR;
	}

	//获取支付错误提示语
	public static String getPayError(int index) {
		String result = "";
		switch (index) {
		case PayUtil.PAY_CANCEL:
			result = "取消支付";
			break;
		case PayUtil.PAY_WAIT:
			result = "支付等待";
			break;
		case PayUtil.PAY_TIMEOUT:
			result = "支付超时";
			break;
		case PayUtil.PAY_POINTERR:
			result = "计费点错误";
			break;
		case PayUtil.PAY_NOCARD:
			result = "无SIM卡";
			break;
		case PayUtil.PAY_CARDERR:
			result = "SIM卡无效";
			break;
		// This message text is what the user sees when getPayCondition finds that the carrier does
		// not match paytype.
		case PayUtil.PAY_OPREARERR:
			result = "请使用联通卡完成支付";
			break;
		case PayUtil.PAY_OVERSTEP:
			result = "超出当日限额";
			break;
		case PayUtil.PAY_INIT:
			result = "未完成初始化";
			break;
		case PayUtil.PAY_NETWORK:
			result = "无法访问网络";
			break;
		case PayUtil.PAY_OK:
			result = "";
			break;
		case PayUtil.PAY_FAILED:
			result = "支付失败";
			break;
		default:
			result = "未知错误!";
			break;
		}

		return result;
	}
}
