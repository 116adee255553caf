// Part of the replacement server (see Server.java): the calls of eldelio_jenn's MVP test screen (Retrofit services
// on the home-site and app hosts): the home feed at app/api/index/ (the same feed as request_app_index), the login
// form at auth/api/login/ (username and lowercase-MD5 password against the accounts), and the splash list at
// /x/v2/splash (GET and POST alike): the seed table "splashes", those whose start/end times (epoch seconds) hold now.
// The upload (tkb/api/fans/setting/upload) is FanRoutes' route.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

final class MvpRoutes {
    static void register() {
        Server.routePath("/app/api/index/", r -> CatalogueRoutes.homeFeed());
        Server.routePath("/auth/api/login/", r -> {
            JSONObject account = Server.store.find("accounts", "phone", r.arg("username"));
            if (account == null || !account.getString("password").equals(r.arg("password")))
                return Server.fail("用户名或密码错误");
            return Server.ok(AccountRoutes.session(account));
        });
        Server.routePath("/x/v2/splash", r -> {
            long now = System.currentTimeMillis() / 1000;
            JSONArray data = new JSONArray();
            for (JSONObject splash : Server.store.table("splashes"))
                if (splash.getLong("start_time") <= now && now < splash.getLong("end_time")) data.put(splash);
            return new JSONObject().put("code", 0).put("message", "0").put("ttl", 1)
                    .put("ver", String.valueOf(data.toString().hashCode())).put("data", data);
        });
    }
}
