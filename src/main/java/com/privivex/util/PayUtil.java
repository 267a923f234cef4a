/*
 * Routes SMS purchases to one of three pay classes, chosen by the operator string Phone reports,
 * and passes results to one registered PayCallBack. All state is static, so init must run first:
 * it stores the Activity and buyer, builds the pay objects and sets initFlag, which smsPay checks.
 * The name and pid smsPay overloads store the operator's paycode in the shared paycode field, and
 * the four-argument smsPay then reads it. The transaction fields hold only the latest purchase,
 * and PayResult maps goods back to a pid before calling PayOk or PayFailed.
 */
package com.privivex.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.drasario.sdk.Phone;
import com.privivex.pay.lovegame.LoveGamePay;
import com.privivex.pay.mm.MMPay;
import com.privivex.pay.wo.WOPay;

public class PayUtil {

    public static final String GAMEID = "I1eikPhAw0sB1007"; //游戏ID

    // 计费库版本	
    public static final String PAY_VER = "3.5";

    /**
     * Result codes given to PayResult; only PAY_OK reaches PayOk, and every other value goes to
     * PayFailed with the text Trans.getPayError gives for it.
     */
    public static final int PAY_OK         =  0; // 计费成功
    public static final int PAY_FAILED     =  1; // 计费失败
    public static final int PAY_WAIT       = -1; // 等待
    public static final int PAY_CANCEL     = -2; // 用户取消
    public static final int PAY_TIMEOUT    = -3; // 计费超时
    public static final int PAY_POINTERR   =-10; // 查找计费点失败
    public static final int PAY_NOCARD     =-11; // 无SIM卡或卡故障
    public static final int PAY_CARDERR    =-12; // 计费卡类型不匹配
    public static final int PAY_OPREARERR  =-13; // 移动运营商错误
    public static final int PAY_OVERSTEP   =-20; // 超过计费次数
    public static final int PAY_INIT       =-30; // 没有成功初始化
    public static final int PAY_NETWORK    =-31; // 网络错误
    public static final int PAY_NOTPID     =-32; // 没有该计费PID
    public static final int PAY_UNKNOW     =-33; // 未知错误
    

    /**
     * Set by init, setActivity and backData; the last caller wins.
     */
    private static Activity activity    = null;   // 当前运行的Activity
    /**
     * Holds the IMEI from Phone when init is given an empty buyer.
     */
    private static String buyer         = "";     // 记录当前购买者

    // 以下为保存的交易数据
    private static String money = "";       // 记录当前计费点价格
    private static String goods = "";       // 记录当前计费点名称
    private static String param = "";       // 记录当前计费额外数据
    private static String orderId = "";     // 记录当前交易订单ID
    private static String thirdId = "";     // 第三方支付的流水号
    /**
     * Written by the name and pid smsPay overloads and read by the four-argument one; calling that
     * overload directly sends whatever code the previous lookup left here.
     */
    private static String paycode = "";     // SMS/WAP 的计费代码
    /**
     * Set only as the last step of init, so if init throws before then, smsPay keeps answering
     * PAY_INIT.
     */
    private static boolean initFlag = false;// 是否已经初始化

    // 计费方式的调用
    private static MMPay     mmPay     = null; // 移动MM计费类
    private static WOPay     wopay     = null;  // 联通SMS/WAP计费类
    private static LoveGamePay lovepay = null; // 电信SMS计费类

    /**
     * While this is null, PayResult drops every result.
     */
    private static PayCallBack pcb = null;    // 计费回调接口类

    private static String TAG = PayUtil.class.getName();

    /**
     * After init this holds the installed versionName rather than the ver argument.
     */
    public static String GAME_VER = "";

    /**
     * 初始化计费参数
     */
    public static void init(Activity act, String _buyer, String ver, int level) {
        // The ver argument is replaced by the package versionName and survives only if the lookup
        // throws NameNotFoundException; a null versionName becomes the text "null" through the
        // string concatenation.
        PackageManager pm = act.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(act.getPackageName(), 0);
            ver =	"" + info.versionName;
            Log.d(TAG, "version code: " + ver );

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        activity    = act;
        GAME_VER    = ver;
        // Phone must be initialised before the buyer line, because the IMEI fallback reads from
        // it.
        Phone.init(act);

        // _buyer must not be null, since isEmpty is called on it.
        buyer = _buyer.isEmpty() ? Phone.getIMEI() : _buyer;

        Constants.GAMEVERSION = ver;
        Control.init(act);
        // The three pay objects are created only here, so before init they are null, and the
        // initFlag check in smsPay keeps them from being used.
        mmPay   = new MMPay(act);
        wopay   = new WOPay(act, GAME_VER);
        lovepay = new LoveGamePay(act, GAME_VER);
        initFlag = true;
    }
    
    public static void relase(){
    }
    
    /**
     * 获得当前的Activity
     */
    public static Activity getActivity() {
        return activity;
    }
    
    /**
     * 设置当前的Activity
     */
    public static void setActivity(Activity activity) {
        PayUtil.activity = activity;
    }

    /**
     * 获得当前的购买者ID
     */
    public static String getBuyer() {
        return buyer;
    }

    /**
     * 设置当前的购买者ID
     */
    public static void setBuyer(String buyer) {
        PayUtil.buyer = buyer;
    }

    /**
     * 获取当前的计费价格
     */
    public static String getMoney() {
        return money;
    }
    public static void setMoney(String money) {
        PayUtil.money = money;
    }

    /**
     *  获得给予游戏的额外数据
     */
    public static String getParam() {
        return param;
    }
    public static void setParam(String pa) {
        param = pa;
    }
    
    /**
     * 获取当前的计费名称
     */
    public static String getGoods() {
        return goods;
    }
    public static void setGoods(String goods) {
        PayUtil.goods = goods;
    }
    
    /**
     * 获取当前交易的第三方订单ID
     */
    public static String getThirdId() {
        return thirdId;
    }

    /**
     * 设置当前交易的第三方订单ID
     */
    public static void setThirdId(String thirdId) {
        PayUtil.thirdId = thirdId;
    }
    
    /**
     * 获取当前软件生成的订单ID
     */
    public static String getOrderId() {
        return orderId;
    }
    
    /**
     * 暂时保存交易数据
     */
    public static void backData(Activity activity, String _goods, String _money, String _param) {
        // Replaces the previous goods, money and param; orderId and thirdId are left as they were.
        goods = _goods; money = _money; param = _param;
        PayUtil.activity    = activity;
    }

    /**
     * 设置当前软件生成的订单ID
     */
    public static void setOrderId(String orderId) {
        PayUtil.orderId = orderId;
    }

    /**
     * 设置计费的回调接口
     */
    public static void setPayCallBack(PayCallBack payCallBack) {
        pcb = payCallBack;
    }
    
    /**
     * SMS根据名称计费
     */
    public static void smsPay(Activity activity, String _goods, String _param) {
        Log.i(TAG, "SMS购买");

        // Any operator string other than the two compared here goes to the MM route.
        String _operator = Phone.getOperator();
        if (_operator.equals("chinaunicom"))	{
            paycode = Trans.ltPointByGoods(_goods);
        }
        else if (_operator.equals("chinatele")) {
            paycode = Trans.dxPointByGoods(_goods);
        }
        else { // 非联通、非电信时按移动处理
            paycode = Trans.ydPointByGoods(_goods);
        }
        // The price comes back as a float and is passed on as text, so a price of 2 is stored in
        // money as "2.0".
        float d = Trans.moneyByGoods(_goods);
        smsPay(activity, _goods, ""+d, _param);
    }

    /**
     * SMS根据pid计费
     */
    public static void smsPay(Activity activity, String _pid) {
        Log.i(TAG, "SMS购买");
        // Trans returns "-1" when the pid has no goods; that case is reported as PAY_NOTPID with
        // empty goods, so PayResult uses the pid itself as the id.
        String _goods = Trans.goodsByProduct(_pid);

        if ( _goods.equals("-1")) {
            // 没有该计费点
            PayResult(PAY_NOTPID, "", _pid);
        }
        else {
            // Same operator-to-paycode choice as the name overload, keyed by the goods found for
            // the pid.
            String _operator = Phone.getOperator();
            if (_operator.equals("chinaunicom")) {
                paycode = Trans.ltPointByGoods(_goods);
            }
            else if (_operator.equals("chinatele")) {
                paycode = Trans.dxPointByGoods(_goods);
            }
            else { // 非联通、非电信时按移动处理
                paycode = Trans.ydPointByGoods(_goods);
            }
            float d = Trans.moneyByGoods(_goods);
            smsPay(activity, _goods, ""+d, param);
        }
    }

    /**
     * 获取当前计费点的paycode
     */
    public static String getPaycode() {
        return paycode;
    }

    /**
     * WAP计费：仅保存交易数据
     */
    public static void wapPay(Activity act, String _goods, String _money, String _param, boolean portrait) {
        Log.i(TAG, "WAP购买");
        // Only records goods, money and param through backData; no pay object is called.
        backData(act, _goods, _money, _param);
    }

    /**
     * SMS 计费的真实执行方法
     */
    public static void smsPay(Activity activity, String _goods, String _money, String _param) {
        // Checked before the SIM state so that wopay, lovepay and mmPay are never reached while
        // they are still null.
        if (!initFlag) {
            Log.e(TAG, "尚未初始化~");
            PayResult(PAY_INIT, _goods, _money); return;
        }
        String info = Phone.getSIMCardState();
        // Any SIM state other than this exact string is reported as PAY_NOCARD.
        if (info.equals("正常")) {
            Log.d(TAG, "SIM卡正常");
            // Saved before pay starts, so the getters already describe this purchase while it
            // runs.
            backData(activity, _goods, ""+_money, _param);
            
            String _operator = Phone.getOperator();
            if (_operator.equals("chinaunicom")) {
                wopay.pay(paycode);
            }
            else if (_operator.equals("chinatele")) {
                lovepay.pay(paycode);
            }
            else { // 非联通、非电信时按移动处理
                mmPay.pay(paycode);
            }
        } else {
            Log.e(TAG, "SIM卡错误或无卡");
            PayResult(PAY_NOCARD, _goods, _money);
        }
    }

    /**
     * 当计费异步返回时，执行此回调
     */
    public static void PayResult(int isPayOk, String _goods, String _money) {
        // Empty goods means the money argument carries the pid, as in the PAY_NOTPID call; for
        // example, PayResult(PAY_NOTPID, "", "p1") reports pid "p1" with the error text for -32.
        String _pid = "";
        if (_goods.isEmpty()) _pid = _money;
        else _pid = Trans.productByGoods(_goods);
        // PayOk receives the money string exactly as passed, for example "2.0"; a failure reports
        // only the pid and the error text.
        if (pcb != null && isPayOk == PAY_OK)
            pcb.PayOk(_pid, _money);
        else if (pcb != null) {
            pcb.PayFailed(_pid, Trans.getPayError(isPayOk));
        }
    }
    /**
     * Int-price form: 6 becomes "6" before the String version runs.
     */
    public static void PayResult(int isPayOk, String _goods, int _money) {
        PayResult(isPayOk, _goods, ""+_money);
    }
}
