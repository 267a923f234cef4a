package com.privivex.util;

/**
 * Maps goods names to each channel's point codes and back. Each forward method and its reverse
 * must list the same pairs. Unknown input gives "-1", and null input throws because equals is
 * called on the argument.
 */
public class Trans {
	/**
	 * Codes do not follow the goods order: "体力加满" is 5008923 and "50宝石" is 5008924.
	 */
	public static String dxPointByGoods(String goods){
		if(goods.equals("20宝石"))
		{
			return "5008920";
		}else if(goods.equals("80宝石"))
		{
			return "5008921";
		}else if(goods.equals("道具解锁"))
		{
			return "5008922";
		}else if(goods.equals("50宝石"))
		{
			return "5008924";
		}else if(goods.equals("体力加满"))
		{
			return "5008923";
		}else if(goods.equals("超值礼包"))
		{
			return "5008925";
		}else if(goods.equals("畅玩礼包"))
		{
			return "5015429";
		}
		
		return "-1";
	}
	
	public static String goodsByDXPoint(String dxPoint){
		if(dxPoint.equals("5008920"))
		{
			return "20宝石";
		}else if(dxPoint.equals("5008921"))
		{
			return "80宝石";
		}else if(dxPoint.equals("5008922"))
		{
			return "道具解锁";
		}else if(dxPoint.equals("5008924"))
		{
			return "50宝石";
		}else if(dxPoint.equals("5008923"))
		{
			return "体力加满";
		}else if(dxPoint.equals("5008925"))
		{
			return "超值礼包";
		}else if(dxPoint.equals("5015429"))
		{
			return "畅玩礼包";
		}else{
			return "-1";
		}
	}
	
	/**
	 * Here "50宝石" ends in 05 and "体力加满" in 04, so the suffix does not follow the goods order
	 * either.
	 */
	public static String ydPointByGoods(String goods){
		if(goods.equals("20宝石"))
		{
			return "30000881696601";
		}else if(goods.equals("80宝石"))
		{
			return "30000881696602";
		}else if(goods.equals("道具解锁"))
		{
			return "30000881696603";
		}else if(goods.equals("50宝石"))
		{
			return "30000881696605";
		}else if(goods.equals("体力加满"))
		{
			return "30000881696604";
		}else if(goods.equals("超值礼包"))
		{
			return "30000881696607";
		}else if(goods.equals("畅玩礼包"))
		{
			return "30000881696606";
		}
		
		return "-1";
	}
	
	public static String goodsByYDPoint(String ydPoint){
		if(ydPoint.equals("30000881696601"))
		{
			return "20宝石";
		}else if(ydPoint.equals("30000881696602"))
		{
			return "80宝石";
		}else if(ydPoint.equals("30000881696603"))
		{
			return "道具解锁";
		}else if(ydPoint.equals("30000881696605"))
		{
			return "50宝石";
		}else if(ydPoint.equals("30000881696604"))
		{
			return "体力加满";
		}else if(ydPoint.equals("30000881696607"))
		{
			return "超值礼包";
		}else if(ydPoint.equals("30000881696606"))
		{
			return "畅玩礼包";
		}else{
			return "-1";
		}
	}
	
	/**
	 * Codes from different channels overlap, for example "004" is "体力加满" both here and in
	 * jdPointByGoods. A code alone does not tell the channel, so callers must use the reverse
	 * method for the same channel.
	 */
	public static String ltPointByGoods(String goods){
		if(goods.equals("20宝石"))
		{
			return "001";
		}else if(goods.equals("80宝石"))
		{
			return "002";
		}else if(goods.equals("道具解锁"))
		{
			return "003";
		}else if(goods.equals("50宝石"))
		{
			return "005";
		}else if(goods.equals("体力加满"))
		{
			return "004";
		}else if(goods.equals("超值礼包"))
		{
			return "006";
		}else if(goods.equals("畅玩礼包"))
		{
			return "008";
		}
		
		return "-1";
	}
	
	public static String goodsByLTPoint(String ltPoint){
		if(ltPoint.equals("001"))
		{
			return "20宝石";
		}else if(ltPoint.equals("002"))
		{
			return "80宝石";
		}else if(ltPoint.equals("003"))
		{
			return "道具解锁";
		}else if(ltPoint.equals("005"))
		{
			return "50宝石";
		}else if(ltPoint.equals("004"))
		{
			return "体力加满";
		}else if(ltPoint.equals("006"))
		{
			return "超值礼包";
		}else if(ltPoint.equals("008"))
		{
			return "畅玩礼包";
		}else{
			return "-1";
		}
	}
	
	public static String jdPointByGoods(String goods){
		if(goods.equals("20宝石"))
		{
			return "010";
		}else if(goods.equals("80宝石"))
		{
			return "011";
		}else if(goods.equals("道具解锁"))
		{
			return "013";
		}else if(goods.equals("50宝石"))
		{
			return "018";
		}else if(goods.equals("体力加满"))
		{
			return "004";
		}else if(goods.equals("超值礼包"))
		{
			return "015";
		}else if(goods.equals("畅玩礼包"))
		{
			return "016";
		}
		
		return "-1";
	}
	
	public static String goodsByJDPoint(String jdPoint){
		if(jdPoint.equals("010"))
		{
			return "20宝石";
		}else if(jdPoint.equals("011"))
		{
			return "80宝石";
		}else if(jdPoint.equals("013"))
		{
			return "道具解锁";
		}else if(jdPoint.equals("018"))
		{
			return "50宝石";
		}else if(jdPoint.equals("004"))
		{
			return "体力加满";
		}else if(jdPoint.equals("015"))
		{
			return "超值礼包";
		}else if(jdPoint.equals("016"))
		{
			return "畅玩礼包";
		}else{
			return "-1";
		}
	}
	
	
	public static String dkPointByGoods(String goods){
		if(goods.equals("20宝石"))
		{
			return "2257";
		}else if(goods.equals("80宝石"))
		{
			return "2258";
		}else if(goods.equals("道具解锁"))
		{
			return "2259";
		}else if(goods.equals("50宝石"))
		{
			return "2260";
		}else if(goods.equals("体力加满"))
		{
			return "2261";
		}else if(goods.equals("超值礼包"))
		{
			return "2262";
		}else if(goods.equals("畅玩礼包"))
		{
			return "2567";
		}
		
		return "-1";
	}
	
	/**
	 * Returns "-1" after the chain instead of in an else branch, which gives the same result as
	 * the other reverse methods.
	 */
	public static String goodsByDKPoint(String dkPoint){
		if(dkPoint.equals("2257"))
		{
			return "20宝石";
		}else if(dkPoint.equals("2258"))
		{
			return "80宝石";
		}else if(dkPoint.equals("2259"))
		{
			return "道具解锁";
		}else if(dkPoint.equals("2260"))
		{
			return "50宝石";
		}else if(dkPoint.equals("2261"))
		{
			return "体力加满";
		}else if(dkPoint.equals("2262"))
		{
			return "超值礼包";
		}else if(dkPoint.equals("2567"))
		{
			return "畅玩礼包";
		}
		
		return "-1";
	}
	
	
	
	/**
	 * Product ids must match the store ids exactly; equals is case-sensitive.
	 */
	public static String goodsByProduct(String product){
		if(product.equals("mobi.popsoft.pj.gems_20"))
		{
			return "20宝石";
		}else if(product.equals("mobi.popsoft.pj.gems_80"))
		{
			return "80宝石";
		}else if(product.equals("mobi.popsoft.pj.unlock"))
		{
			return "道具解锁";
		}else if(product.equals("mobi.popsoft.pj.gems_50"))
		{
			return "50宝石";
		}else if(product.equals("mobi.popsoft.pj.power_1"))
		{
			return "体力加满";
		}else if(product.equals("mobi.popsoft.pj.libao"))
		{
			return "超值礼包";
		}else if(product.equals("mobi.popsoft.pj.cwlibao"))
		{
			return "畅玩礼包";
		}
		
		return "-1";
		
	}

	public static String productByGoods(String goods){
		if(goods.equals("20宝石"))
		{
			return "mobi.popsoft.pj.gems_20";
		}else if(goods.equals("80宝石"))
		{
			return "mobi.popsoft.pj.gems_80";
		}else if(goods.equals("道具解锁"))
		{
			return "mobi.popsoft.pj.unlock";
		}else if(goods.equals("50宝石"))
		{
			return "mobi.popsoft.pj.gems_50";
		}else if(goods.equals("体力加满"))
		{
			return "mobi.popsoft.pj.power_1";
		}else if(goods.equals("超值礼包"))
		{
			return "mobi.popsoft.pj.libao";
		}else if(goods.equals("畅玩礼包"))
		{
			return "mobi.popsoft.pj.cwlibao";
		}
		
		return "-1";
	}
	
	/**
	 * Prices are floats, and -1 means unknown goods. For example "超值礼包" gives 15.0 and "20宝石"
	 * gives 2.0.
	 */
	public static float moneyByGoods(String goods){
		float money = -1;
		if(goods.equals("20宝石"))
		{
			money = 2.0f;
		}else if(goods.equals("80宝石"))
		{
			money = 6.0f;
		}else if(goods.equals("道具解锁"))
		{
			money = 2.0f;
		}else if(goods.equals("50宝石"))
		{
			money = 4.0f;
		}else if(goods.equals("体力加满"))
		{
			money = 2.0f;
		}else if(goods.equals("超值礼包"))
		{
			money = 15.0f;
		}else if(goods.equals("畅玩礼包"))
		{
			money = 29.0f;
		}
		
		return money;
	}
	
	/**
	 * Goes from product to goods to price. For example "mobi.popsoft.pj.gems_80" gives "80宝石" and
	 * then 6.0. An unknown product returns -1 without calling moneyByGoods.
	 */
	public static float moneyByProduct(String product){
		String goods = Trans.goodsByProduct(product);
		
		if(!goods.equals("-1"))
		{
			return Trans.moneyByGoods(goods);
		}else{
			return -1;
		}
	}
	
	//共有的
	public static String getPayError(int errorCode){
		
		// Codes not listed below return this empty string, the same as PAY_OK, so an empty result
		// does not by itself mean success.
		String error = "";
		
		// The case labels must be distinct compile-time constants in PayUtil, or this switch will
		// not compile.
		switch (errorCode) {
			case PayUtil.PAY_WAIT:
				error = "支付等待";
				break;
			case PayUtil.PAY_CANCEL:
				error = "取消支付";
				break;
			case PayUtil.PAY_TIMEOUT:
				error = "支付超时";
				break;
			
	
			case PayUtil.PAY_OK:
				error = "";
				break;
			case PayUtil.PAY_FAILED:
				error = "支付失败";
				break;
				
			case PayUtil.PAY_POINTERR:
				error = "计费点错误";
				break;
			case PayUtil.PAY_NOCARD:
				error = "无SIM卡";
				break;
			case PayUtil.PAY_CARDERR:
				error = "SIM卡无效";
				break;
			case PayUtil.PAY_OPREARERR:
				error = "不支持的运营商";
				break;
				
			case PayUtil.PAY_OVERSTEP:
				error = "超出当日限额";
				break;
				
				
			case PayUtil.PAY_INIT:
				error = "未完成初始化";
				break;
			case PayUtil.PAY_NETWORK:
				error = "无法访问网络";
				break;
			case PayUtil.PAY_NOTPID:
				error = "未知商品名称";
				break;
		}
		
		return error;
	}
	
}
