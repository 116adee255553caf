// Part of the replacement server (see Server.java): the fan tool. Its catalogue comes from the seed tables fan_types,
// fan_templates, fan_circles (carousel), fan_models (QR templates), fan_audios and fan_posters; the rest from requests:
// the shop info (138, table fan_shops) with its images (POST /tkb/api/fans/setting/upload), the user's share pages
// (table fan_pages: made from a template by POST /tkb/new/fans/fx, filled in by 155, listed by 143, one by 140, served
// as HTML under /tkb/fans/<id>), his videos (table fan_videos: 150 gives a Qiniu upload token, 151-153), posters (159).
// The VIP gate (157: "vip" for a VIP account) guards videos, music, VIP models, the shop QR code and posters.
// Qiniu's storage server is replaced here too: the real SDK finds it through the hosts file (uc.qbox.me answers the
// zone query with upload.qiniup.com, which is this server): form upload (POST / with token and file) and the chunked
// upload (mkblk, bput, mkfile), checked against the token this server signed.
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Serves the fan tool's catalogue, shop info, share pages, posters and videos from the store's
 * tables. It also answers the Qiniu upload calls itself: get_qiniu_token signs a put policy with
 * HMAC-SHA1, policy() checks that signature and the deadline on every upload request, and stored()
 * turns the uploaded bytes into a fan_videos row of the policy's endUser.
 */
public final class FanRoutes {
    static final String PAGE_HOST = "https://www.fanpage.example", POSTER_HOST = "https://www.poster-host.example";
    private static final String ACCESS_KEY = "fan-tool", SECRET = "fan-tool-secret", BUCKET = "videos", UP_HOST = "upload.qiniup.com";
    /** Qiniu's fsizeLimit of the tokens given out: 200 MB. */
    static final long SIZE_LIMIT = 200L * 1024 * 1024;

    static void register() {
        Server.route("request_home_fans_list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject type : Server.store.table("fan_types")) {
                List<JSONObject> fans = Server.store.where("fan_templates", "type", type.getString("id"));
                out.put(new JSONObject(type.toString()).put("sum", fans.size()).put("fans", new JSONArray(fans.subList(0, Math.min(3, fans.size())))));
            }
            return out;
        });
        Server.route("request_fans_type_list", r -> Server.page(r, Server.store.where("fan_templates", "type", r.restAt(0)), 10));
        Server.route("post_fans_circle", r -> new JSONArray(Server.store.table("fan_circles")));
        Server.route("request_fans_search", r -> {
            String word = search(r.rawQuery);
            JSONArray out = new JSONArray();
            if (word != null && !word.isEmpty())
                for (JSONObject fan : Server.store.table("fan_templates")) if (fan.getString("title").contains(word)) out.put(fan);
            return out;
        });
        Server.route("fans_vm_commission", r -> r.user == null ? Server.fail("请先登录") : Server.ok(vip(r) ? "vip" : "none"));
        Server.route("request_fans_select", r -> Server.page(r, Server.store.table("fan_models"), 10));
        Server.route("fans_select_model", r -> {
            JSONObject model = Server.store.find("fan_models", "id", r.restAt(0));
            if (model == null) return Server.fail("模版不存在");
            return model.optInt("permission") == 0 || vip(r) ? Server.ok("可以使用") : Server.fail("该模版仅限会员使用，请先开通会员");
        });
        Server.route("fans_audio_list", r -> new JSONArray(Server.store.table("fan_audios")));
        Server.route("fans_poster_list", r -> new JSONArray(Server.store.table("fan_posters")));
        Server.route("post_fans_store_info", FanRoutes::shopInfo);
        Server.routePath("/tkb/api/fans/setting/upload", r -> {
            if (r.user == null) return Server.fail("请先登录");
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) return Server.fail("上传失败，没有收到图片");
            String url = Server.store.saveMedia(file, r.fileNames.get("file"));
            return Server.ok(url.substring(url.lastIndexOf('/') + 1)).put("url", url);
        });
        Server.routePath("/tkb/new/fans/fx", r -> {
            if (r.user == null) return Server.fail("请先登录");
            JSONObject page = pageOf(r, text(r, "fans_id"));
            return page == null ? Server.fail("模版不存在") : Server.ok(page);
        });
        Server.route("fans_tkb_create", FanRoutes::createPage);
        Server.route("request_fans_share_list", r -> {
            if (r.user == null) return Server.status(401, "请先登录");
            return Server.page(r, Server.newestFirst(Server.store.where("fan_pages", "user", r.user.getString("user"))), 10);
        });
        Server.route("post_fans_detail", r -> {
            JSONObject page = Server.store.find("fan_pages", "id", r.restAt(0));
            return page == null || r.user == null || !page.getString("user").equals(r.user.getString("user")) ? Server.status(404, "Not found.") : page;
        });
        Server.routePath("/tkb/fans/", r -> {
            JSONObject page = Server.store.find("fan_pages", "id", r.restAt(0));
            return page == null ? Server.status(404, "Not found.") : new Server.Reply(200, html(page), "text/html; charset=utf-8");
        });
        Server.routePath("/tkb/template/", r -> {
            JSONObject fan = Server.store.find("fan_templates", "id", r.restAt(0));
            return fan == null ? Server.status(404, "Not found.") : new Server.Reply(200, "<html><head><meta charset=\"utf-8\"><title>" + fan.getString("title")
                    + "</title></head><body><h3>" + fan.getString("title") + "</h3><p>" + fan.getString("misc_desc") + "</p></body></html>", "text/html; charset=utf-8");
        });
        Server.route("fans_poster_create", FanRoutes::poster);
        // My videos.
        Server.route("get_qiniu_token", r -> {
            if (r.user == null) return Server.status(401, "请先登录");
            if (!vip(r)) return Server.status(403, "开通会员后才能上传视频");
            JSONObject policy = new JSONObject().put("scope", BUCKET).put("deadline", System.currentTimeMillis() / 1000 + 3600)
                    .put("fsizeLimit", SIZE_LIMIT).put("endUser", r.user.getString("user"));
            String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
            return new JSONObject().put("uptoken", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
        });
        Server.route("qiniu_video_list", r -> r.user == null ? Server.status(401, "请先登录")
                : new JSONArray(Server.store.where("fan_videos", "user", r.user.getString("user"))));
        Server.route("qiniu_video_delete", r -> {
            JSONObject video = myVideo(r);
            if (video == null) return Server.fail("视频不存在");
            Server.store.delete("fan_videos", "id", video.getString("id"));
            return Server.ok("删除成功");
        });
        Server.route("qiniu_video_rename", r -> {
            JSONObject video = myVideo(r);
            String name = text(r, "name");
            if (video == null) return Server.fail("视频不存在");
            if (name == null || name.trim().isEmpty()) return Server.fail("名字不能为空");
            video.put("name", name.trim());
            return Server.ok("修改成功");
        });
        // Qiniu's storage: the zone query, the form upload and the chunked upload.
        Server.routePath("/v2/query", r -> {
            JSONObject hosts = new JSONObject().put("main", new JSONArray().put(UP_HOST)).put("backup", new JSONArray().put("up.qiniup.com"));
            return new JSONObject().put("ttl", 86400).put("up", new JSONObject().put("acc", hosts).put("src", hosts)
                    .put("old_acc", hosts).put("old_src", hosts));
        });
        // Qiniu's form upload stores the file under the "key" field when one is sent. This route
        // ignores that field and lets saveMedia name the file.
        Server.routePath("/", r -> {
            if (!"POST".equals(r.method) || !r.body.has("token") || !r.files.containsKey("file")) return Server.status(404, "Not found.");
            JSONObject policy = policy(r.body.getString("token"));
            if (policy == null) return qiniuError(401, "bad token");
            return stored(policy, r.files.get("file"), r.fileNames.get("file"));
        });
        // Qiniu takes the block size in the path and expects the body to match it. This stub never
        // reads the path, so it accepts a first chunk of any length as a block.
        Server.routePath("/mkblk/", r -> {
            if (policy(upToken(r)) == null) return qiniuError(401, "bad token");
            String ctx = "ctx" + Server.store.nextId();
            Server.store.media.put(ctx, r.raw);
            return block(ctx, r.raw);
        });
        Server.routePath("/bput/", r -> {
            byte[] before = Server.store.media.get(r.restAt(0));
            if (policy(upToken(r)) == null) return qiniuError(401, "bad token");
            if (before == null || before.length != Server.parse(r.restAt(1), -1)) return qiniuError(701, "block's context is expired or invalid");
            byte[] joined = new byte[before.length + r.raw.length];
            System.arraycopy(before, 0, joined, 0, before.length);
            System.arraycopy(r.raw, 0, joined, before.length, r.raw.length);
            Server.store.media.put(r.restAt(0), joined);
            return block(r.restAt(0), r.raw).put("offset", joined.length);
        });
        // Only the fname pair after the size is read from the path. A key pair, which Qiniu would
        // store the file under, and any mimeType pair are ignored here.
        Server.routePath("/mkfile/", r -> {
            JSONObject policy = policy(upToken(r));
            if (policy == null) return qiniuError(401, "bad token");
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : new String(r.raw, StandardCharsets.UTF_8).split(",")) {
                byte[] block = Server.store.media.remove(ctx.trim());
                if (block == null) return qiniuError(701, "block's context is expired or invalid");
                file.write(block);
            }
            if (file.size() != Server.parse(r.restAt(0), -1)) return qiniuError(400, "file size mismatch");
            String fname = null;
            for (int i = 1; i + 1 < r.rest.length; i += 2)
                if ("fname".equals(r.rest[i])) fname = new String(Base64.getUrlDecoder().decode(r.rest[i + 1]), StandardCharsets.UTF_8);
            return stored(policy, file.toByteArray(), fname);
        });
        Server.routePath("/log/", r -> new JSONObject());
    }

    static boolean vip(Server.Request r) {
        return r.user != null && r.user.optBoolean("vip");
    }

    /** A text argument of the body or query; JSON null and "" count as absent. */
    private static String text(Server.Request r, String key) {
        String v = r.body.has(key) ? (r.body.isNull(key) ? null : r.body.optString(key)) : r.query.get(key);
        return v == null || v.isEmpty() ? null : v;
    }

    /** The search word: FanSearchActivity sends it Base64-encoded and not URL-encoded, so it is read from the raw query. */
    private static String search(String rawQuery) throws Exception {
        if (rawQuery != null) for (String pair : rawQuery.split("&"))
            if (pair.startsWith("search="))
                return new String(Base64.getMimeDecoder().decode(URLDecoder.decode(pair.substring(7).replace("+", "%2B"), "UTF-8")), StandardCharsets.UTF_8).trim();
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /** The address an upload key (or an address already) stands for. */
    private static String media(String keyOrUrl) {
        return keyOrUrl == null ? "" : keyOrUrl.startsWith("http") ? keyOrUrl : "https://www.api-server.example/media/" + keyOrUrl;
    }

    // Shop info: GET shows it (status 1 while there is none), POST saves it.

    private static Object shopInfo(Server.Request r) throws Exception {
        if (r.user == null) return Server.fail("请先登录");
        JSONObject shop = Server.store.find("fan_shops", "user", r.user.getString("user"));
        if ("GET".equals(r.method)) {
            if (shop == null) return Server.fail("请先完善店铺信息");
            return Server.ok(new JSONObject().put("shop_info", new JSONObject().put("title", shop.getString("title"))
                    .put("image_url", media(shop.getString("shop_image"))).put("person_url", media(shop.getString("person_qrcode")))
                    .put("shop_url", media(shop.optString("shop_qrcode", null))).put("shop_qrcode", shop.optString("shop_qrcode"))
                    .put("df_qr_desc", shop.getString("df_qr_desc"))));
        }
        String title = text(r, "title"), image = text(r, "shop_image"), person = text(r, "person_qrcode");
        if (title == null || image == null || person == null) return Server.fail("店铺名称、店铺图标和个人二维码不能为空");
        if (shop == null) shop = Server.store.insert("fan_shops", new JSONObject().put("user", r.user.getString("user")));
        shop.put("title", title).put("shop_image", image).put("person_qrcode", person)
                .put("shop_qrcode", text(r, "shop_qrcode") == null ? "" : text(r, "shop_qrcode"))
                .put("df_qr_desc", text(r, "df_qr_desc") == null ? "" : text(r, "df_qr_desc"));
        return Server.ok("保存成功");
    }

    // Share pages.

    /** The user's page of that id, or his page made from the template of that id (made now if he has none yet). */
    private static JSONObject pageOf(Server.Request r, String id) throws Exception {
        String user = r.user.getString("user");
        for (JSONObject page : Server.store.where("fan_pages", "id", id)) if (page.getString("user").equals(user)) return page;
        JSONObject fan = Server.store.find("fan_templates", "id", id);
        if (fan == null) return null;
        for (JSONObject page : Server.store.where("fan_pages", "template", id)) if (page.getString("user").equals(user)) return page;
        return makePage(user, fan);
    }

    /** A new share page of the user from the template. Also used by tests. */
    public static JSONObject makePage(String user, JSONObject fan) throws Exception {
        int pageId = Server.store.nextId();
        return Server.store.insert("fan_pages", new JSONObject().put("id", String.valueOf(pageId)).put("user", user).put("template", fan.getString("id"))
                .put("type", fan.getString("type")).put("title", fan.getString("title")).put("image_url", fan.getString("image_url"))
                .put("misc_desc", fan.getString("misc_desc")).put("permission", fan.getString("permission")).put("create_time", now())
                .put("path", PAGE_HOST + "/tkb/fans/" + pageId).put("qr_id", "").put("qr_type", "").put("video", "0").put("position", 0)
                .put("music", "0").put("desc", ""));
    }

    private static Object createPage(Server.Request r) throws Exception {
        if (r.user == null) return Server.fail("请先登录");
        JSONObject shop = Server.store.find("fan_shops", "user", r.user.getString("user"));
        if (shop == null) return Server.fail("请先完善店铺信息");
        String id = text(r, "id"), model = text(r, "qr_id"), qr = text(r, "template"), video = text(r, "video"), music = text(r, "music");
        JSONObject page = id == null ? null : pageOf(r, id), qrModel = Server.store.find("fan_models", "id", model);
        if (page == null) return Server.fail("模版不存在");
        if (qrModel == null) return Server.fail("请选择模版");
        if (!"person".equals(qr) && !"shop".equals(qr)) return Server.fail("请选择二维码");
        if ("shop".equals(qr) && shop.optString("shop_qrcode").isEmpty()) return Server.fail("请先上传店铺二维码");
        boolean withVideo = video != null && !"0".equals(video), withMusic = music != null && !"0".equals(music);
        if ((qrModel.optInt("permission") != 0 || "shop".equals(qr) || withVideo || withMusic) && !vip(r))
            return Server.fail("开通会员后才能使用会员模版、店铺二维码、视频和音频");
        JSONObject mine = withVideo ? Server.store.find("fan_videos", "id", video) : null;
        if (withVideo && (mine == null || !mine.getString("user").equals(r.user.getString("user")))) return Server.fail("视频不存在");
        if (withMusic && Server.store.find("fan_audios", "id", music) == null) return Server.fail("音频不存在");
        page.put("qr_id", model).put("qr_type", qr).put("video", withVideo ? video : "0").put("position", withVideo ? Server.parse(text(r, "position"), 0) : 0)
                .put("music", withMusic ? music : "0").put("desc", text(r, "desc") == null ? "" : text(r, "desc"));
        return Server.ok(page);
    }

    /** The share page as a visitor's browser gets it: the title, the video at its position, the music, the text and the QR code. */
    private static String html(JSONObject page) throws Exception {
        JSONObject shop = Server.store.find("fan_shops", "user", page.getString("user"));
        JSONObject video = Server.store.find("fan_videos", "id", page.getString("video"));
        JSONObject music = Server.store.find("fan_audios", "id", page.getString("music"));
        String videoTag = video == null ? "" : "<video controls src=\"" + video.getString("play_url") + "\"></video>";
        String qr = shop == null ? "" : media("shop".equals(page.getString("qr_type")) ? shop.getString("shop_qrcode") : shop.getString("person_qrcode"));
        return "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title") + "</title></head><body><h3>" + page.getString("title") + "</h3>"
                + (page.getInt("position") == 1 ? videoTag : "") + "<p>" + page.getString("desc") + "</p><p>" + page.getString("misc_desc") + "</p>"
                + (page.getInt("position") == 2 ? videoTag : "") + (music == null ? "" : "<audio autoplay src=\"" + music.getString("url") + "\"></audio>")
                + (qr.isEmpty() ? "" : "<img src=\"" + qr + "\"/>") + (shop == null ? "" : "<p>" + shop.getString("title") + "：" + shop.getString("df_qr_desc") + "</p>")
                + "</body></html>";
    }

    /** A poster of my page: the template's 640x772 card with the QR code of the page's address where the template puts it. */
    private static Object poster(Server.Request r) throws Exception {
        if (r.user == null) return Server.fail("请先登录");
        if (!vip(r)) return Server.fail("开通会员后才能制作海报");
        JSONObject page = Server.store.find("fan_pages", "id", text(r, "id")), poster = Server.store.find("fan_posters", "id", text(r, "poster"));
        if (page == null || !page.getString("user").equals(r.user.getString("user"))) return Server.fail("分享页不存在");
        if (poster == null) return Server.fail("海报模版不存在");
        int side = poster.getInt("qr_code_length"), left = poster.getInt("top_left_x"), top = poster.getInt("top_left_y");
        BitMatrix qr = new QRCodeWriter().encode(POSTER_HOST + "/tkb/fans/" + page.getString("id"), BarcodeFormat.QR_CODE, side, side);
        BufferedImage image = new BufferedImage(640, 772, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++)
            for (int y = 0; y < 772; y++) {
                boolean inQr = x >= left && y >= top && x < left + side && y < top + side;
                image.setRGB(x, y, inQr && qr.get(x - left, y - top) ? 0 : inQr ? 0xffffff : 0xf3e6d8);
            }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Server.ok(Server.store.saveMedia(png.toByteArray(), "poster.png"));
    }

    // Videos and Qiniu.

    private static JSONObject myVideo(Server.Request r) throws Exception {
        JSONObject video = Server.store.find("fan_videos", "id", r.restAt(0));
        return video == null || r.user == null || !video.getString("user").equals(r.user.getString("user")) ? null : video;
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private static String sign(String encodedPolicy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return b64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
    }

    /** The put policy of a token this server signed and that has not expired, or null. */
    private static JSONObject policy(String token) throws Exception {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !sign(parts[2]).equals(parts[1])) return null;
        JSONObject policy = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        return policy.getLong("deadline") < System.currentTimeMillis() / 1000 ? null : policy;
    }

    private static String upToken(Server.Request r) {
        String auth = r.headers.get("authorization");
        return auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
    }

    private static Server.Reply qiniuError(int code, String error) throws Exception {
        return new Server.Reply(code, new JSONObject().put("error", error), null);
    }

    /**
     * The checksum is left empty, whereas Qiniu's mkblk and bput replies carry the block's
     * checksum. Only crc32 is computed, and only over the chunk just received, not the whole
     * block.
     */
    private static JSONObject block(String ctx, byte[] chunk) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(chunk);
        return new JSONObject().put("ctx", ctx).put("checksum", "").put("crc32", crc.getValue()).put("offset", chunk.length)
                .put("host", "http://" + UP_HOST).put("expired_at", System.currentTimeMillis() / 1000 + 86400);
    }

    /** Keeps an uploaded video as one of the token's user's videos; the reply is what the app's completion handler reads. */
    private static Object stored(JSONObject policy, byte[] file, String fileName) throws Exception {
        if (file.length > policy.getLong("fsizeLimit")) return qiniuError(413, "exceed FsizeLimit");
        String url = Server.store.saveMedia(file, fileName), key = url.substring(url.lastIndexOf('/') + 1);
        String name = fileName == null || fileName.isEmpty() ? key : fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
        JSONObject video = Server.store.insert("fan_videos", new JSONObject().put("id", String.valueOf(Server.store.nextId()))
                .put("user", policy.getString("endUser")).put("name", name).put("image_url", "").put("play_url", url).put("key", key));
        return new JSONObject().put("status", 0).put("key", key).put("id", video.getString("id")).put("name", name);
    }
}
