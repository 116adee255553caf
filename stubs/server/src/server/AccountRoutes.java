// Part of the replacement server (see Server.java): accounts. SMS codes (request 22) are only written to the
// server's log, the stand-in of an SMS gateway; registering (21), logging in (20), validating a code (26),
// resetting the password (23) and the profile (10) work on the accounts the requests create; the update
// check's version.json is served from the store's "versions" table (seed.json).
package server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AccountRoutes {
    private static final SecureRandom random = new SecureRandom();

    static void register() {
        Server.route("request_auth_code", r -> {
            String phone = r.arg("phone"), type = r.arg("type");
            if (phone == null || phone.isEmpty()) return Server.fail("手机号不能为空");
            boolean taken = Server.store.find("accounts", "phone", phone) != null;
            if ("0".equals(type) && taken) return Server.fail("该手机号已注册");
            if ("1".equals(type) && !taken) return Server.fail("该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            Server.store.delete("sms_codes", "phone", phone);
            Server.store.insert("sms_codes", new JSONObject().put("phone", phone).put("type", type).put("code", code));
            Server.log("SMS to " + phone + ": 验证码 " + code);
            return Server.ok("验证码已发送");
        });
        Server.route("request_auth_validate_code", r ->
                codeMatches(r.arg("phone"), r.arg("code")) ? Server.ok("验证成功") : Server.fail("验证码错误"));
        Server.route("request_auth_register", r -> {
            String phone = r.arg("phone");
            if (Server.store.find("accounts", "phone", phone) != null) return Server.fail("该手机号已注册");
            if (!codeMatches(phone, r.arg("code"))) return Server.fail("验证码错误");
            Server.store.delete("sms_codes", "phone", phone);
            return Server.ok(session(createAccount(phone, r.arg("password"))));
        });
        Server.route("request_auth_login", r -> {
            JSONObject account = Server.store.find("accounts", "phone", r.arg("username"));
            if (account == null || !account.getString("password").equals(r.arg("password")))
                return Server.fail("用户名或密码错误");
            return Server.ok(session(account));
        });
        Server.route("request_auth_findpwd", r -> {
            String phone = r.arg("phone");
            JSONObject account = Server.store.find("accounts", "phone", phone);
            if (account == null) return Server.fail("该手机号未注册");
            if (!codeMatches(phone, r.arg("code"))) return Server.fail("验证码错误");
            Server.store.delete("sms_codes", "phone", phone);
            account.put("password", r.arg("password"));
            return Server.ok("密码修改成功");
        });
        Server.route("request_account_info", r -> {
            JSONObject account = Server.store.find("accounts", "user", r.restAt(0));
            if (account == null) return Server.status(404, "Not found.");
            if ("PUT".equals(r.method)) return MeRoutes.updateProfile(r, account);
            if (r.user != account) return Server.status(r.user == null ? 401 : 403, r.user == null ? "身份认证信息未提供。" : "您没有执行该操作的权限。");
            return profile(account);
        });
        // The update check's version file (MainActivity.updateVersion): the newest release in the store.
        Server.routePath("/version.json", r -> {
            JSONObject newest = null;
            for (JSONObject v : Server.store.table("versions"))
                if (newest == null || v.getInt("version") > newest.getInt("version")) newest = v;
            return newest == null ? Server.status(404, "Not found.") : newest;
        });
    }

    private static boolean codeMatches(String phone, String code) throws Exception {
        JSONObject sent = Server.store.find("sms_codes", "phone", phone);
        return sent != null && sent.getString("code").equals(code);
    }

    /** A new account; the password arrives as the app sends it (lowercase MD5). Also used by tests. */
    public static JSONObject createAccount(String phone, String password) throws Exception {
        int id = Server.store.nextId();
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        byte[] key = new byte[20];
        random.nextBytes(key);
        StringBuilder token = new StringBuilder();
        for (byte b : key) token.append(String.format("%02x", b));
        return Server.store.insert("accounts", new JSONObject().put("id", id).put("user", String.valueOf(id))
                .put("phone", phone).put("password", password).put("key", token.toString())
                .put("nick", "用户" + phone.substring(Math.max(0, phone.length() - 4)))
                .put("logo", "").put("logo_url", "").put("birthday", "1990-01-01").put("sex", 0).put("signature", "")
                .put("vip", false).put("vip_time", now).put("user_prov", false).put("live_prov", false)
                .put("money", 0).put("coins", 0).put("points", 0).put("tkb", false));
    }

    /** The detail of a login or a registration. */
    static JSONObject session(JSONObject a) throws Exception {
        return new JSONObject().put("user", a.getString("user")).put("key", a.getString("key")).put("nick", a.getString("nick"))
                .put("user_prov", a.getBoolean("user_prov")).put("vip", a.getBoolean("vip")).put("vip_time", a.getString("vip_time"));
    }

    /** The profile (request 10): a flat object, no status wrapper. */
    static JSONObject profile(JSONObject a) throws Exception {
        JSONObject p = new JSONObject();
        for (String key : new String[]{"user", "phone", "logo", "logo_url", "birthday", "sex", "nick", "signature", "vip",
                "user_prov", "live_prov", "money", "vip_time", "coins", "points", "tkb"})
            p.put(key, a.get(key));
        return p;
    }
}
