package stubs.backend;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend stand-in's accounts (test scope): SMS codes, registration (by phone, with a
 * third-party account bound when one is given), phone and third-party login, tickets, password
 * reset, the user's own fields and their edits, and the upload token.
 */
class Accounts {
    /** platformLogin: no user is bound to that third-party account (the app then opens registration). */
    static final int NOT_BOUND = 200009;

    private final Backend backend;
    private final Store store;
    private final Random random = new Random();

    Accounts(Backend backend, Store store) {
        this.backend = backend;
        this.store = store;
    }

    void register() {
        backend.on("verifyCode", this::verifyCode);
        backend.on("checkPhone", this::checkPhone);
        backend.on("phoneRegister", this::phoneRegister);
        backend.on("phoneLogin", this::phoneLogin);
        backend.on("platformLogin", this::platformLogin);
        backend.on("resetPsw", this::resetPsw);
        backend.on("logout", this::logout);
        backend.on("getUserData", this::getUserData);
        backend.on("editMyInfo", this::editMyInfo);
        backend.on("getQiniuConf", this::getQiniuConf);
    }

    /** Type "1": registration or trade password; type "2": login password reset (a known phone only). */
    private Object verifyCode(Backend.Call call) throws Backend.Fail {
        String phone = call.str("phone");
        String type = call.str("type");
        if (phone.isEmpty()) {
            throw new Backend.Fail(Store.REFUSED, "手机号不能为空");
        }
        if (type.equals("2") && store.byPhone(phone) == null) {
            throw new Backend.Fail(Store.REFUSED, "该手机号还没有注册");
        }
        String code = String.format("%04d", random.nextInt(10000));
        store.codes.put(phone + ":" + type, code);
        System.out.println("SMS to " + phone + ": " + code);
        return null;
    }

    private Object checkPhone(Backend.Call call) throws JSONException {
        return new JSONObject().put("isExist", store.byPhone(call.str("phone")) != null);
    }

    /** Type 0: phone only; 1, 2, 3: also binds the third-party account platformId, when given. */
    private Object phoneRegister(Backend.Call call) throws Backend.Fail, JSONException {
        String phone = call.str("phone");
        if (phone.isEmpty()) {
            throw new Backend.Fail(Store.REFUSED, "手机号不能为空");
        }
        if (store.byPhone(phone) != null) {
            throw new Backend.Fail(Store.REFUSED, "该手机号已注册");
        }
        String binding = call.body.optInt("type") + ":" + call.str("platformId");
        boolean bind = call.body.optInt("type") != 0 && !call.str("platformId").isEmpty();
        if (bind) {
            for (Store.User other : store.users.values()) {
                if (other.bindings.contains(binding)) {
                    throw new Backend.Fail(Store.REFUSED, "该账号已绑定其他手机号");
                }
            }
        }
        store.checkCode(phone, "1", call.str("code"));
        Store.User user = new Store.User(store.newId(), phone);
        user.password = call.str("psw");
        user.info.put("name", call.str("name"));
        user.info.put("gender", call.str("gender"));
        user.info.put("avatar", call.str("avatar"));
        if (bind) {
            user.bindings.add(binding);
        }
        store.users.put(user.id, user);
        return store.login(user);
    }

    private Object phoneLogin(Backend.Call call) throws Backend.Fail, JSONException {
        Store.User user = store.byPhone(call.str("phone"));
        if (user == null || !user.password.equals(call.str("psw"))) {
            throw new Backend.Fail(Store.REFUSED, "手机号或密码错误");
        }
        return store.login(user);
    }

    /** Type "1" QQ/other, "2" Weibo, "3" WeChat, as phoneRegister's int type. */
    private Object platformLogin(Backend.Call call) throws Backend.Fail, JSONException {
        String binding = call.str("type") + ":" + call.str("platformId");
        for (Store.User user : store.users.values()) {
            if (!call.str("platformId").isEmpty() && user.bindings.contains(binding)) {
                return store.login(user);
            }
        }
        throw new Backend.Fail(NOT_BOUND, "该账号还没有注册");
    }

    private Object resetPsw(Backend.Call call) throws Backend.Fail {
        Store.User user = store.byPhone(call.str("phone"));
        if (user == null) {
            throw new Backend.Fail(Store.REFUSED, "该手机号还没有注册");
        }
        store.checkCode(user.phone, "2", call.str("code"));
        user.password = call.str("psw");
        return null;
    }

    private Object logout(Backend.Call call) {
        backend.tickets.remove(call.userId);
        return null;
    }

    /** A user's fields; for the caller itself also its IM login (txIdentifier is the userId). */
    private Object getUserData(Backend.Call call) throws Backend.Fail, JSONException {
        String target = call.str("targetUserId").isEmpty() ? call.userId : call.str("targetUserId");
        Store.User user = store.user(target);
        if (user.id.equals(call.userId)) {
            backend.imSigs.computeIfAbsent(user.id, k -> UUID.randomUUID().toString());
        }
        return store.userInfo(user, call.userId);
    }

    /** Stores the field(s) given: one per call, or the six location fields together. */
    private Object editMyInfo(Backend.Call call) throws Backend.Fail {
        Store.User user = store.me(call);
        for (String key : call.body.keySet()) {
            if (!Store.EDITABLE.contains(key)) {
                throw new Backend.Fail(Store.REFUSED, "不能修改的资料: " + key);
            }
        }
        for (String key : call.body.keySet()) {
            user.info.put(key, call.str(key));
        }
        return null;
    }

    private Object getQiniuConf(Backend.Call call) throws JSONException {
        String token = UUID.randomUUID().toString();
        backend.uploadTokens.add(token);
        return new JSONObject().put("bucket", "sharetv").put("token", token);
    }
}
