// Part of the replacement server (see Server.java): the content gate, the players and paying. An item's detail
// (videos 71, audios 81/100, documents 107) and the permission requests (121 videos, 108 audios and documents) are
// decided from the item's permission (0 anyone, 1 certified, 2 VIP, 3 bought, 4 password) and the user's account;
// a locked item's detail carries no play or file address. Comments (77), recommendations (120), ads (78), the VIP
// card (160), WeChat pay orders (123, table "orders", status 2 unpaid: the stand-in of WeChat never pays one; only
// the tests do, through AppTest.markPaid), the pay callback and the points for shares and payments (124).
// The files behind the catalogue's addresses are made here: a video holds only its header (its duration), an audio
// a minute of silence, a document one page per text, an image a plain square.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;


public final class PlayRoutes {
    static final int OP_VIP = 6, OP_VIDEO = 7;
    static final String APP_ID = "YOUR_WECHAT_APP_ID", PARTNER_ID = "1900000000";
    static final int SHARE_POINTS = 5;

    static void register() {
        Server.route("request_video_detail", r -> detail(r, "videos"));
        Server.route("request_music_by_id", r -> detail(r, "audios"));
        Server.route("request_music", r -> detail(r, "audios"));
        Server.route("request_data_by_data", r -> detail(r, "documents"));
        Server.route("request_videos_permission_by_id", r -> permission(r, "videos"));
        Server.route("request_permisson_by_id", r -> {
            String type = r.query.get("type");
            if ("1".equals(type)) return permission(r, "audios");
            if ("2".equals(type)) return permission(r, "documents");
            return Server.status(400, "type: 1 audio, 2 document");
        });
        Server.route("request_video_comment", PlayRoutes::comments);
        Server.route("request_videos_recommand_by_id", r -> {
            JSONObject video = Server.store.find("videos", "id", r.query.get("id"));
            if (video == null) return Server.status(404, "Not found.");
            JSONArray out = new JSONArray();
            for (JSONObject other : Server.store.where("videos", "type", video.optString("type")))
                if (!other.getString("id").equals(video.getString("id"))) out.put(gated(r.user, other, "videos"));
            return out;
        });
        Server.route("request_video_ad", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject ad : Server.store.where("video_ads", "video", r.restAt(0))) out.put(ad);
            return out;
        });
        Server.route("get_vip_price", r -> vipCard());
        Server.route("request_post_wechat_pay", PlayRoutes::pay);
        Server.routePath("/callback/api/payresponse/", r -> {
            JSONObject order = Server.store.find("orders", "order", r.restAt(0));
            if (order == null) return Server.status(404, "Not found.");
            boolean paid = order.getInt("status") == 0;
            return new JSONObject().put("status", paid ? 1 : 0).put("detail", paid ? "已支付" : "未支付");
        });
        Server.route("request_integral_home_data", PlayRoutes::points);
        Server.routePath("/web/open_vip/", r -> {
            JSONObject card = vipCard();
            return new Server.Reply(200, "<html><body><h3>" + card.getString("title") + "</h3><p>￥" + card.getInt("price") / 100.0
                    + " / " + card.getInt("days") + "天</p></body></html>", "text/html; charset=utf-8");
        });
        Server.routePath("/site/details/tip", r -> new Server.Reply(200,
                "<html><body><p>资料请在学美APP内阅读；需要下载时请联系客服。</p></body></html>", "text/html; charset=utf-8"));
        Server.routePath("/video/", r -> {
            JSONObject video = byAddress("videos", "play_url", r.path);
            return video == null ? Server.status(404, "Not found.") : new Server.Reply(200, mp4(video.optInt("duration")), "video/mp4");
        });
        Server.routePath("/audio/", r -> {
            JSONObject audio = byAddress("audios", "path_url", r.path);
            return audio == null ? Server.status(404, "Not found.") : new Server.Reply(200, mp3(60), "audio/mpeg");
        });
        Server.routePath("/doc/", r -> {
            JSONObject doc = byAddress("documents", "file_url", r.path);
            return doc == null ? Server.status(404, "Not found.")
                    : new Server.Reply(200, pdf(doc.optString("title"), doc.optString("desc")), "application/pdf");
        });
        Server.routePath("/img/", r -> new Server.Reply(200, png(r.path), "image/png"));
        Server.routePath("/year_card2.jpg", r -> new Server.Reply(200, png(r.path), "image/png"));
    }

    // The gate.

    /** Why the user may not open the item, or null when he may. */
    static String denial(JSONObject user, JSONObject item, String table) throws Exception {
        String verb = "videos".equals(table) ? "观看" : "audios".equals(table) ? "收听" : "阅读";
        switch (item.optInt("permission")) {
            case 0:
                return null;
            case 1:
                return user != null && user.optBoolean("user_prov") ? null : "认证后才能" + verb;
            case 2:
                return user != null && user.optBoolean("vip") ? null : "开通会员后才能" + verb;
            case 3:
                return bought(user, item.getString("id"), table) ? null : "购买后才能" + verb;
            default:
                return "需要密码才能" + verb;
        }
    }

    private static boolean bought(JSONObject user, String id, String table) throws Exception {
        if (user == null || !"videos".equals(table)) return false;
        for (JSONObject order : Server.store.where("orders", "user", user.getString("user")))
            if (order.getInt("status") == 0 && product(order).getInt("op_type") == OP_VIDEO && id.equals(product(order).getString("work_id")))
                return true;
        return false;
    }

    /** The item as this user may see it: no address when locked; a video's status 0 playable, 1 to buy, 2 not for sale. */
    private static JSONObject gated(JSONObject user, JSONObject item, String table) throws Exception {
        JSONObject copy = new JSONObject(item.toString());
        boolean locked = denial(user, item, table) != null;
        if (locked) for (String key : new String[]{"play_url", "play_url_https", "path_url", "file_url"})
            if (copy.has(key)) copy.put(key, "");
        if ("videos".equals(table)) copy.put("status", !locked ? 0 : item.optInt("permission") == 4 ? 2 : 1);
        return copy;
    }

    private static Object detail(Server.Request r, String table) throws Exception {
        JSONObject item = Server.store.find(table, "id", r.restAt(0));
        return item == null ? Server.status(404, "Not found.") : gated(r.user, item, table);
    }

    private static Object permission(Server.Request r, String table) throws Exception {
        JSONObject item = Server.store.find(table, "id", r.restAt(0));
        if (item == null) return Server.status(404, "Not found.");
        String denial = denial(r.user, item, table);
        return denial == null ? Server.ok("有权限") : Server.fail(denial);
    }

    // Comments: GET <video id>/ lists them, newest first; POST adds one as the logged-in user.

    private static Object comments(Server.Request r) throws Exception {
        if ("GET".equals(r.method)) {
            JSONArray out = new JSONArray();
            List<JSONObject> rows = Server.store.where("video_comments", "work_id", r.restAt(0));
            for (int i = rows.size() - 1; i >= 0; i--) out.put(rows.get(i));
            return out;
        }
        if (r.user == null) return Server.status(401, "请先登录");
        String content = r.arg("content");
        if (content == null || content.trim().isEmpty()) return Server.status(400, "内容不能为空");
        if (Server.store.find("videos", "id", r.arg("work_id")) == null) return Server.status(404, "Not found.");
        return Server.store.insert("video_comments", new JSONObject().put("id", String.valueOf(Server.store.nextId()))
                .put("user", r.user.getString("user")).put("work_id", r.arg("work_id")).put("type", r.arg("type"))
                .put("nick", r.user.optString("nick")).put("logo_url", r.user.optString("logo_url"))
                .put("content", content.trim()).put("create_time", now(new Date())));
    }

    // Paying.

    static JSONObject vipCard() {
        return Server.store.table("vip_cards").get(0);
    }

    /** Request 123: {amount, type 6 VIP / 7 video, id, number} → an unpaid order and the parameters WeChat pays it with. */
    private static Object pay(Server.Request r) throws Exception {
        if (r.user == null) return Server.status(401, "请先登录");
        int type = Server.parse(r.arg("type"), 0);
        JSONObject info = new JSONObject();
        int price;
        if (type == OP_VIDEO) {
            JSONObject video = Server.store.find("videos", "id", r.arg("id"));
            if (video == null || video.optInt("permission") != 3 || video.optInt("price") <= 0) return Server.fail("该视频不能购买");
            if (bought(r.user, video.getString("id"), "videos")) return Server.fail("已购买该视频");
            price = video.getInt("price");
            info.put("image_url", video.optString("img_url")).put("title", video.optString("title")).put("teacher", video.optString("teachers"));
        } else if (type == OP_VIP && vipCard().getString("id").equals(r.arg("id"))) {
            price = vipCard().getInt("price");
            info.put("image_url", vipCard().optString("image_url")).put("title", vipCard().optString("title")).put("teacher", "");
        } else {
            return Server.fail("商品不存在");
        }
        if (price != Server.parse(r.arg("amount"), -1)) return Server.fail("价格错误");
        int number = Math.max(1, Server.parse(r.arg("number"), 1));
        String created = now(new Date());
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + Server.store.nextId();
        info.put("play_time", created);
        JSONObject product = new JSONObject().put("op_type", type).put("work_id", r.arg("id")).put("create_time", created)
                .put("order", orderNo).put("price", price).put("info", info);
        Server.store.insert("orders", new JSONObject().put("user", r.user.getString("user")).put("order", orderNo)
                .put("status", 2).put("fact", 0).put("amount", price * number).put("retrieve", 0).put("ret_state", 0)
                .put("create_time", created).put("order_product", new JSONArray().put(product)));
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appid", APP_ID);
        params.put("partnerid", PARTNER_ID);
        // The prepay id is built here from the order number, whereas in WeChat Pay it is returned
        // by WeChat's unified-order call.
        params.put("prepayid", "wx" + orderNo);
        params.put("package", "Sign=WXPay");
        params.put("noncestr", Integer.toHexString(orderNo.hashCode()));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (String key : params.keySet()) signed.append(key).append('=').append(params.get(key)).append('&');
        // The signature follows WeChat Pay's MD5 scheme: the parameters in key order as
        // key=value&, then key=, with the hex digest in capitals. Here the key is a fixed text,
        // where WeChat signs with the merchant's API key.
        params.put("sign", md5(signed.append("key=stand-in").toString()).toUpperCase());
        return Server.ok(new JSONObject().put("order", orderNo).put("params", new JSONObject(params).toString()));
    }

    /** Request 124 {type, id, scene}: 1 or 2 a share (to a chat or the moments), 3 a paid order of that item, once. */
    private static Object points(Server.Request r) throws Exception {
        if (r.user == null) return Server.status(401, "请先登录");
        int scene = Server.parse(r.arg("scene"), 0), earned;
        if (scene == 1 || scene == 2) {
            earned = SHARE_POINTS;
        } else if (scene == 3) {
            JSONObject order = null;
            for (JSONObject o : Server.store.where("orders", "user", r.user.getString("user")))
                if (o.getInt("status") == 0 && !o.optBoolean("points_given") && product(o).getString("work_id").equals(r.arg("id")))
                    order = o;
            if (order == null) return Server.fail("没有可获得积分的已支付订单");
            order.put("points_given", true);
            earned = order.getInt("fact") / 100;
        } else {
            return Server.fail("scene: 1, 2 or 3");
        }
        r.user.put("points", r.user.optInt("points") + earned);
        return Server.ok("获得" + earned + "积分");
    }

    private static JSONObject product(JSONObject order) throws Exception {
        return order.getJSONArray("order_product").getJSONObject(0);
    }

    // Helpers and the files behind the catalogue's addresses.

    static String now(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static JSONObject byAddress(String table, String key, String path) {
        for (JSONObject row : Server.store.table(table))
            if (row.optString(key).endsWith(path)) return row;
        return null;
    }

    /** An MP4 of only its header boxes: ftyp and moov/mvhd with the duration (timescale 1000). */
    static byte[] mp4(int seconds) {
        ByteBuffer mvhd = ByteBuffer.allocate(108).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII))
                .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x10000).putShort((short) 0x100);
        ByteBuffer out = ByteBuffer.allocate(16 + 8 + 108).putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                .putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII)).put(mvhd.array());
        return out.array();
    }

    /** An MP3 of silence: MPEG-2 layer III frames, 16 kHz mono at 8 kbit/s, 36 bytes and 36 ms each. */
    static byte[] mp3(int seconds) {
        int frames = (seconds * 1000 + 35) / 36;
        ByteBuffer out = ByteBuffer.allocate(frames * 36);
        for (int i = 0; i < frames; i++) out.putInt(i * 36, 0xFFF318C0);
        return out.array();
    }

    /** A PDF with one page for each text. */
    static byte[] pdf(String... texts) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < texts.length; i++) kids.append(3 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + texts.length + " >>");
        for (int i = 0; i < texts.length; i++) {
            String stream = "BT /F1 18 Tf 72 720 Td <" + hex(texts[i]) + "> Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents " + (4 + 2 * i) + " 0 R"
                    + " /Resources << /Font << /F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >> >>");
            objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** A plain square whose colour comes from the address. */
    static byte[] png(String path) throws Exception {
        return Server.png(120, 120, new Color(path.hashCode()).brighter().getRGB());
    }
}
