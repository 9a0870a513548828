/*
 * Stands in for the payment side of the backend, but its order texts and signatures are built
 * without any merchant key, unlike the real Alipay and WeChat Pay flows, where signatures are made
 * with the merchant's secret and checked by the provider.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend stand-in's money (test scope): the wallet (F-coins and cash), its records, recharge
 * orders for the two payment SDKs, the payment notification that credits an order, the bank card,
 * the trade password and withdrawals.
 * <p>
 * Nothing in the app or the other stand-ins pays an order: the notification is the path
 * {@code /pay/notify?id=<order id>} (or a JSON body {@code {"id": ...}}), which a test may call.
 * It credits the package's F-coins plus its bonus, once.
 */
class Money {
    /** myBankCard: success with no data (no card bound). */
    static final int NO_DATA = 200011;

    private final Backend backend;
    private final Store store;

    Money(Backend backend, Store store) {
        this.backend = backend;
        this.store = store;
    }

    void register() {
        backend.on("getMyWalletInfo", this::getMyWalletInfo);
        backend.on("getCashAccAmts", this::getCashAccAmts);
        backend.on("chargeDetail", this::chargeDetail);
        backend.on("getMyConsumeRecord", this::getMyConsumeRecord);
        backend.on("withdrawRecords", this::withdrawRecords);
        backend.on("payAmtList", call -> Store.all(Store.objects(store.list("payAmounts"))));
        backend.on("alipay", this::alipay);
        backend.on("wechatpay", this::wechatpay);
        backend.on("bankList", call -> Store.all(Store.objects(store.list("banks"))));
        backend.on("bindingBankCard", this::bindingBankCard);
        backend.on("myBankCard", this::myBankCard);
        backend.on("removeBankCard", this::removeBankCard);
        backend.on("isFirstModifyDealPwd", this::isFirstModifyDealPwd);
        backend.on("resetDealPsw", this::resetDealPsw);
        backend.on("modifyDealPsw", this::modifyDealPsw);
        backend.on("withdrawCash", this::withdrawCash);
        backend.route("/pay/notify", this::payNotify);
    }

    /** F-coins, cash, and the number of gifts received. */
    private Object getMyWalletInfo(Backend.Call call) throws Backend.Fail, JSONException {
        Store.User me = store.me(call);
        int gifts = 0;
        for (Store.GiftSent sent : store.gifts) {
            if (sent.hostId.equals(me.id)) {
                gifts += sent.count;
            }
        }
        return new JSONObject().put("shareAmt", Store.fmt(me.fcoins)).put("cashAmt", Store.fmt(me.cash))
                .put("giftCount", String.valueOf(gifts));
    }

    /** Cash earned today, the cash balance, and what may be withdrawn: its whole yuan. */
    private Object getCashAccAmts(Backend.Call call) throws Backend.Fail, JSONException {
        Store.User me = store.me(call);
        BigDecimal today = BigDecimal.ZERO;
        for (Store.Earned line : store.earned) {
            if (line.userId.equals(me.id) && Store.today(line.time)) {
                today = today.add(line.amount);
            }
        }
        return new JSONObject().put("todayAmt", Store.fmt(today)).put("totalAmt", Store.fmt(me.cash))
                .put("totalFoz", String.valueOf(withdrawable(me)));
    }

    /** Paid recharges, newest first (amount in yuan). */
    private Object chargeDetail(Backend.Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (Store.Order order : store.orders.values()) {
            if (order.userId.equals(call.userId) && order.paid) {
                items.add(0, new JSONObject().put("amount", new BigDecimal(order.amount).doubleValue())
                        .put("date", Store.date(order.paidAt))
                        .put("typeName", order.channel.equals("alipay") ? "支付宝充值" : "微信充值"));
            }
        }
        return Store.page(items, call);
    }

    /** F-coins spent (gifts: typeId 0; tickets, rewards: 1) and given back, newest first. */
    private Object getMyConsumeRecord(Backend.Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (Store.Spent line : store.spent) {
            if (line.userId.equals(call.userId)) {
                items.add(0, new JSONObject().put("typeId", line.typeId).put("dateStr", Store.date(line.time))
                        .put("amt", line.amt).put("typeName", line.typeName).put("giftUrl", line.giftUrl)
                        .put("giftCount", line.giftCount));
            }
        }
        return Store.page(items, call);
    }

    private Object withdrawRecords(Backend.Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (Store.Withdrawal w : store.withdrawals) {
            if (w.userId.equals(call.userId)) {
                items.add(0, new JSONObject().put("date", Store.date(w.time)).put("amount", w.amount)
                        .put("card", w.card).put("status", w.status));
            }
        }
        return Store.page(items, call);
    }

    /** An unpaid order for the package whose price (amt, yuan) is amount, with the Alipay SDK's order text. */
    private Object alipay(Backend.Call call) throws Backend.Fail, JSONException {
        Store.Order order = order(call, "alipay");
        String orderStr = "partner=\"sharetv\"&out_trade_no=\"" + order.id + "\"&subject=\"F码充值\"&body=\""
                + Store.fmt(order.fAmt.add(order.presentAmt)) + "F码\"&total_fee=\"" + order.amount
                + "\"&notify_url=\"" + backend.url() + "/pay/notify\"";
        // signStr is the Base64 of a plain, unkeyed SHA-256 digest of orderStr, even though
        // signType says RSA; with the Alipay SDK, RSA means a signature made with the merchant's
        // private RSA key.
        return new JSONObject().put("id", order.id).put("orderStr", orderStr)
                .put("signStr", Base64.getEncoder().encodeToString(sha256(orderStr))).put("signType", "RSA");
    }

    /** An unpaid order for the package whose price is amount, with the WeChat SDK's pay request fields. */
    private Object wechatpay(Backend.Call call) throws Backend.Fail, JSONException {
        Store.Order order = order(call, "wechat");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(order.created / 1000);
        String signed = "appid=wxsharetv&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=sharetv&prepayid=wx"
                + order.id + "&timestamp=" + timestamp;
        // sign is the uppercase hex SHA-256 of the signed string with no key in it; WeChat Pay's
        // app request signs the sorted fields together with the merchant's API key, so this value
        // would not pass a real check.
        return new JSONObject().put("id", order.id).put("appid", "wxsharetv").put("noncestr", nonce)
                .put("partnerid", "sharetv").put("prepayid", "wx" + order.id).put("timestamp", timestamp)
                .put("wpackage", "Sign=WXPay").put("sign", HexFormat.of().formatHex(sha256(signed)).toUpperCase());
    }

    /** The payment provider's notification: the order is paid, its F-coins (package + bonus) are credited once. */
    private void payNotify(HttpExchange ex) throws IOException {
        String id = "";
        String query = ex.getRequestURI().getQuery();
        if (query != null && query.startsWith("id=")) {
            id = query.substring(3);
        } else {
            String text = Backend.text(ex.getRequestBody());
            try {
                id = new JSONObject(text.trim().isEmpty() ? "{}" : text).optString("id");
            } catch (JSONException e) {
                id = "";
            }
        }
        String answer;
        synchronized (backend) {
            Store.Order order = store.orders.get(id);
            if (order == null) {
                answer = "{\"code\":" + Store.REFUSED + ",\"msg\":\"订单不存在\"}";
            } else {
                if (!order.paid) {
                    order.paid = true;
                    order.paidAt = System.currentTimeMillis();
                    Store.User user = store.users.get(order.userId);
                    user.fcoins = user.fcoins.add(order.fAmt).add(order.presentAmt);
                }
                answer = "{\"code\":0,\"msg\":\"\",\"data\":{\"id\":" + JSONObject.quote(order.id) + ",\"paid\":true}}";
            }
        }
        Backend.reply(ex, answer);
    }

    private Object bindingBankCard(Backend.Call call) throws Backend.Fail, JSONException {
        Store.User me = store.me(call);
        if (call.str("card").isEmpty() || call.str("name").isEmpty()) {
            throw new Backend.Fail(Store.REFUSED, "请填写持卡人和卡号");
        }
        JSONObject card = new JSONObject();
        for (String key : new String[] {"name", "card", "idNo", "bankId", "bankName", "branch", "bankIconUrl"}) {
            card.put(key, call.str(key));
        }
        me.bankCard = card;
        return null;
    }

    /** The bound card; none: code 200011 (success without data). */
    private Object myBankCard(Backend.Call call) throws Backend.Fail {
        Store.User me = store.me(call);
        if (me.bankCard == null) {
            throw new Backend.Fail(NO_DATA, "还没有绑定银行卡");
        }
        return me.bankCard;
    }

    private Object removeBankCard(Backend.Call call) throws Backend.Fail {
        Store.User me = store.me(call);
        if (me.bankCard == null) {
            throw new Backend.Fail(Store.REFUSED, "还没有绑定银行卡");
        }
        me.bankCard = null;
        return null;
    }

    /** isFirst: no trade password set yet. */
    private Object isFirstModifyDealPwd(Backend.Call call) throws Backend.Fail, JSONException {
        return new JSONObject().put("isFirst", store.me(call).dealPassword == null);
    }

    /** Sets the trade password; once one is set, passPwd must be it. */
    private Object resetDealPsw(Backend.Call call) throws Backend.Fail {
        Store.User me = store.me(call);
        if (me.dealPassword != null && !me.dealPassword.equals(call.str("passPwd"))) {
            throw new Backend.Fail(Store.REFUSED, "原交易密码错误");
        }
        setDealPassword(me, call.str("psw"));
        return null;
    }

    /** Sets the trade password with the SMS code sent to the caller's phone (verifyCode type "1"). */
    private Object modifyDealPsw(Backend.Call call) throws Backend.Fail {
        Store.User me = store.me(call);
        if (!me.phone.equals(call.str("phone"))) {
            throw new Backend.Fail(Store.REFUSED, "请使用注册手机号");
        }
        store.checkCode(me.phone, "1", call.str("code"));
        setDealPassword(me, call.str("psw"));
        return null;
    }

    /** Whole yuan, up to the withdrawable amount, to the bound card, with the trade password. */
    private Object withdrawCash(Backend.Call call) throws Backend.Fail {
        Store.User me = store.me(call);
        if (me.dealPassword == null) {
            throw new Backend.Fail(Store.REFUSED, "请先设置交易密码");
        }
        if (!me.dealPassword.equals(call.str("dealPwd"))) {
            throw new Backend.Fail(Store.REFUSED, "交易密码错误");
        }
        if (me.bankCard == null) {
            throw new Backend.Fail(Store.REFUSED, "请先绑定银行卡");
        }
        long amount;
        try {
            amount = Long.parseLong(call.str("amount").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            throw new Backend.Fail(Store.REFUSED, "请输入正确的提现金额");
        }
        if (amount > withdrawable(me)) {
            throw new Backend.Fail(Store.REFUSED, "超出可提现金额");
        }
        me.cash = me.cash.subtract(BigDecimal.valueOf(amount));
        Store.Withdrawal w = new Store.Withdrawal();
        w.userId = me.id;
        w.amount = String.valueOf(amount);
        String card = me.bankCard.optString("card");
        w.card = me.bankCard.optString("bankName") + " 尾号" + card.substring(Math.max(0, card.length() - 4));
        w.status = "处理中";
        store.withdrawals.add(w);
        return null;
    }

    private static void setDealPassword(Store.User me, String psw) throws Backend.Fail {
        if (psw.isEmpty()) {
            throw new Backend.Fail(Store.REFUSED, "请输入交易密码");
        }
        me.dealPassword = psw;
    }

    private static long withdrawable(Store.User user) {
        return user.cash.setScale(0, RoundingMode.DOWN).longValue();
    }

    private Store.Order order(Backend.Call call, String channel) throws Backend.Fail, JSONException {
        JSONObject pack = store.find("payAmounts", "amt", call.str("amount"));
        if (pack == null) {
            throw new Backend.Fail(Store.REFUSED, "请选择充值金额");
        }
        Store.Order order = new Store.Order();
        order.id = store.newId();
        order.userId = call.userId;
        order.channel = channel;
        order.amount = pack.getString("amt");
        order.fAmt = new BigDecimal(pack.getString("fAmt"));
        order.presentAmt = new BigDecimal(pack.getString("presentAmt"));
        store.orders.put(order.id, order);
        return order;
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
