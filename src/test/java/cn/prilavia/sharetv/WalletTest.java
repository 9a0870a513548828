/*
 * Drives the wallet screens on the simulated phone and checks them against the backend. Money and
 * settings are prepared through Api calls (recharge orders confirmed by posting to /pay/notify,
 * gifts, bank card, trade password), so each UI flow starts from known balances; openWallet
 * launches as the user and jumps straight to WalletActivity. The message from withdrawCash is used
 * as a probe: a wrong trade password gets the password error, while an accepted one gets as far as
 * the missing-card message.
 */
package cn.prilavia.sharetv;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.prilavia.sharetv.activity.CashActivity;
import cn.prilavia.sharetv.activity.ChongZhiJiaoYiMiMaSuccessActivity;
import cn.prilavia.sharetv.activity.JiaoYiMiMaGuanLiActivity;
import cn.prilavia.sharetv.activity.MyBankCardActivity;
import cn.prilavia.sharetv.activity.MyLiWuActivity;
import cn.prilavia.sharetv.activity.SheZhiJiaoYiMiMaActivity;
import cn.prilavia.sharetv.activity.SheZhiJiaoYiMiMaWeiZhaoHuiActivity;
import cn.prilavia.sharetv.activity.TiXianSuccessActivity;
import cn.prilavia.sharetv.activity.WalletActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 17-20 (wallet, cash, trade password, gifts received); the wallet opens as the Me tab would open it. */
public class WalletTest extends AppCase {

    /**
     * Launches logged in as user and calls goToPage on the top activity; settle waits for the
     * wallet to load before views are read.
     */
    private void openWallet(Api user) throws Exception {
        launchAs(user);
        WalletActivity.goToPage(phone.top());
        phone.settle();
    }

    /** Recharge stays unpaid through both pay buttons; once the payment notification comes, the F-coins grow. */
    @Test
    public void rechargeStaysUnpaidUntilThePaymentNotification() throws Exception {
        Api me = signUp("13900000001", "钱包");
        openWallet(me);
        assertEquals("0", phone.text("fcode"));
        phone.tap("rl_f");
        // With no amount chosen zhifubaozhifu only toasts; shifu index 1 then picks an amount.
        phone.tap("login");
        phone.tap("zhifubaozhifu");
        assertEquals("请选择充值金额", phone.toast());
        phone.tap("shifu", 1);
        phone.tap("zhifubaozhifu");
        phone.waitFor(500);
        // The payment is cancelled, and after both pay buttons money must still read ￥0.
        assertEquals("支付一不小心被你取消了,再来一次吧~", phone.toast());
        phone.tap("weixinzhifu");
        phone.back();
        assertEquals("￥0", phone.text("money"));

        // Pays outside the UI: the order for 30 is marked paid by the notification, and reopening
        // rl_f shows ￥310.
        String order = me.data("alipay", "amount", "30").getString("id");
        me.post("/pay/notify", new JSONObject().put("id", order));
        phone.back();
        phone.tap("rl_f");
        assertEquals("￥310", phone.text("money"));
        phone.tap("rl_chonghzijilu");
        // The charge record opens on the ViewPager page at index 1, whose row shows the 30 paid.
        assertEquals(1, ((ViewPager) phone.find("viewpager")).getCurrentItem());
        assertEquals("30.0", phone.text("jine"));
    }

    /** A card is bound from the bank list, shown masked, and unbound by swiping; withdrawing asks for a card first. */
    @Test
    public void bankCardBindsMaskedAndUnbindsBySwiping() throws Exception {
        Api me = signUp("13900000002", "持卡人");
        openWallet(me);
        phone.tap("rl_xianjin");
        // Withdrawing before any card is bound stops at the card toast.
        phone.tap("login");
        assertEquals("请先绑定银行卡", phone.toast());
        MyBankCardActivity.goToPage(phone.top());
        phone.settle();
        phone.tap("weitianjia");
        phone.type("name", "张三");
        phone.type("kahao", "6225880112345678");
        phone.type("shenfenzheng", "110101199001011234");
        phone.type("zhihang", "北京分行");
        // The bank is checked before the agreement: without a bank the bank toast, then without
        // xieyi the agreement toast.
        phone.tap("login");
        assertEquals("请选择银行", phone.toast());
        phone.tap("yinhang", 4);
        phone.tap("login");
        assertEquals("请阅读并同意绑卡协议", phone.toast());
        phone.tap("xieyi");
        phone.tap("login");
        // Only the last four digits of 6225880112345678 stay readable.
        assertEquals("**** **** **** 5678", phone.text("kahao"));
        // The bank at index 4 of the list is what the backend stores as the bound card's bankName.
        assertEquals("招商银行", me.data("myBankCard").getString("bankName"));

        // Swiping row 0 reveals llshanchu; after unbinding, weitianjia must be found again and
        // myBankCard answers code 200011, read through call because it gives the whole answer with
        // its code.
        phone.swipe("swipe", 0);
        phone.tap("llshanchu");
        phone.find("weitianjia");
        assertEquals(200011, me.call("myBankCard").getInt("code"));
    }

    /** Set (no trade password yet), change (the old one must match), and recover by SMS. */
    @Test
    public void tradePasswordIsSetChangedAndRecovered() throws Exception {
        Api me = signUp("13900000003", "交易");
        launchAs(me);
        JiaoYiMiMaGuanLiActivity.goToPage(phone.top());
        phone.settle();
        phone.tap("rl_choangzhijiaoyimiam");
        phone.type("pswView", "000000");
        // The set flow leaves 123456 as the trade password, which the change below relies on.
        phone.type("pswView", "123456");
        phone.tap("login");
        phone.tap("rl_choangzhijiaoyimiam");
        // A wrong old password 999999 keeps the phone on SheZhiJiaoYiMiMaActivity; back returns to
        // the first entry.
        phone.type("pswView", "999999");
        phone.type("pswView", "654321");
        assertEquals(SheZhiJiaoYiMiMaActivity.class, phone.top().getClass());
        phone.back();
        phone.type("pswView", "123456");
        phone.type("pswView", "654321");
        assertEquals(ChongZhiJiaoYiMiMaSuccessActivity.class, phone.top().getClass());
        // The card message, not the password error, shows that 654321 was accepted.
        assertEquals("请先绑定银行卡", withdraw(me, "654321"));
        phone.tap("login");

        phone.tap("rl_zhaohuijiaoyimima");
        // The number 13900000003 shows with its middle four digits masked.
        assertEquals("您绑定的手机号:139****0003", phone.text("phonenumber"));
        phone.tap("button");
        // Types a code sure to differ from the real one: 1111 if the real one is 0000, otherwise
        // 0000.
        phone.type("code", "0000".equals(sms(me.phone)) ? "1111" : "0000");
        phone.tap("login");
        phone.type("pswView", "777777");
        assertEquals("验证码错误", phone.toast());
        assertEquals(SheZhiJiaoYiMiMaWeiZhaoHuiActivity.class, phone.top().getClass());
        phone.back();
        phone.type("code", sms(me.phone));
        phone.tap("login");
        phone.type("pswView", "777777");
        phone.tap("login");
        assertEquals(JiaoYiMiMaGuanLiActivity.class, phone.top().getClass());
        // After recovery the old password fails and 777777 gets through to the card check.
        assertEquals("交易密码错误", withdraw(me, "654321"));
        assertEquals("请先绑定银行卡", withdraw(me, "777777"));
    }

    /**
     * Asks to withdraw 1 and returns only the message, which tells the password check and the card
     * check apart.
     */
    private static String withdraw(Api user, String dealPwd) throws Exception {
        return user.call("withdrawCash", "amount", "1", "dealPwd", dealPwd).getString("msg");
    }

    /** A viewer pays for gifts in the host's room: the host sees them, then withdraws the cash with the trade password. */
    @Test
    public void giftsReceivedBecomeCashThatIsWithdrawn() throws Exception {
        Api host = signUp("13900000004", "主播");
        String roomId = host.data("startLiveShow", "title", "钱包", "channelId", "1").getString("roomId");
        Api viewer = signUp("13900000005", "观众");
        viewer.post("/pay/notify", new JSONObject().put("id", viewer.data("alipay", "amount", "30").getString("id")));
        // Two single gifts with distinct groupIds; the wallet later shows 2 gifts and the gift
        // list a count of 2.
        for (String combo : new String[] {"a", "b"}) {
            viewer.data("sendGift", "giftId", "2", "roomId", roomId, "count", 1, "groupId", combo, "conHit", false);
        }
        // Card and trade password are set through the backend so only the withdrawal screens are
        // driven by taps.
        host.data("bindingBankCard", "name", "主播", "card", "6222020200112233445", "idNo", "1", "bankId", "1",
                "bankName", "中国工商银行", "branch", "海淀支行", "bankIconUrl", "", "isAgreeProtocol", true);
        host.data("resetDealPsw", "passPwd", "", "psw", "222222");

        openWallet(host);
        assertEquals("19.8", phone.text("xianjincode"));
        assertEquals("2", phone.text("liwucode"));
        phone.tap("rl_shengqingzhubo");
        assertEquals("包包", phone.text("shui"));
        assertEquals("2", phone.text("shuliang"));
        viewer.data("sendGift", "giftId", "1", "roomId", roomId, "count", 1, "groupId", "c", "conHit", false);
        ((MyLiWuActivity) phone.top()).onRefresh();
        phone.settle();
        assertEquals("玫瑰花", ((TextView) phone.find("shui", 1)).getText().toString());
        phone.back();
        phone.tap("rl_xianjin");
        // Available cash reads 19 while xianjincode read 19.8.
        assertEquals("19", phone.text("can"));
        phone.tap("login");
        // The second tap, with no amount, brings the amount toast; 20 is then above the 19
        // available.
        phone.tap("login");
        assertEquals("请输入正确的提现金额", phone.toast());
        phone.type("shurujine_et", "20");
        phone.tap("login");
        assertEquals("可用金额不足", phone.toast());
        phone.type("shurujine_et", "19");
        phone.tap("login");
        assertEquals("￥19", phone.text("jine"));
        phone.type("pswView", "111111");
        assertEquals("交易密码错误", phone.toast());
        phone.tap("login");
        phone.type("pswView", "222222");
        assertEquals(TiXianSuccessActivity.class, phone.top().getClass());
        phone.tap("login");
        assertEquals(CashActivity.class, phone.top().getClass());
        phone.back();
        phone.tap("rl_xianjin");
        // After withdrawing 19 the cash screen shows 0.9 in money and 19 in jine.
        assertEquals("0.9", phone.text("money"));
        assertEquals("19", phone.text("jine"));
    }
}
