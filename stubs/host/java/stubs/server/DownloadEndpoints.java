// Stand-in server module: video download URLs and policies, and the media files they point at (Range answered), from stubs/server-data/download/.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * videos.json lists each downloadable video: its cloud (103 is Youku, fetched by Vid through the
 * Youku SDK's stand-in), bit type, file, and whether the answer carries an AuthKey for the app to
 * check the file's head against. policies.json gives the download policy of a category.
 */
public class DownloadEndpoints implements StubServer.Module {

    @Override
    public void register(StubServer s) {
        s.route("Video/GetDownloadUrl", ex -> {
            int id = ex.jsonBody().get("videoID").getAsInt();
            JsonObject video = find(s, "videos.json", "ID", id);
            if (video == null) {
                ex.replyError(404, "no such video");
                return;
            }
            boolean youku = video.get("CloudId").getAsInt() == 103;
            File file = s.dataFile("download", video.get("File").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("CanRetry", 1);
            data.addProperty("CloudId", video.get("CloudId").getAsInt());
            data.addProperty("BitType", video.get("BitType").getAsInt());
            data.addProperty("SdkKey", youku ? "sdk-key-" + id : "");
            data.addProperty("SdkSecret", youku ? "sdk-secret-" + id : "");
            data.addProperty("PlayUrl", youku ? video.get("Vid").getAsString()
                    : s.baseUrl() + "/media/download/" + file.getName());
            data.addProperty("AuthKey", video.get("CheckAuth").getAsInt() == 1 ? authKey(file) : "");
            ex.replyData(data);
        });
        s.route("Index/DownPolicy", ex -> {
            JsonObject policy = find(s, "policies.json", "CategoryID", ex.jsonBody().get("tdownCategoryID").getAsInt());
            if (policy == null) {
                ex.replyError(404, "no such category");
            } else {
                ex.replyData(policy);
            }
        });
        s.prefix("/media/download/", ex -> ex.replyFile(s.dataFile("download", ex.path().substring("/media/download/".length())), "video/mp4"));
        s.prefix("/youku/download/", ex -> {
            String vid = ex.path().substring("/youku/download/".length());
            for (JsonElement e : s.loadJson("download", "videos.json").getAsJsonArray()) {
                if (vid.equals(e.getAsJsonObject().get("Vid").getAsString())) {
                    ex.replyFile(s.dataFile("download", e.getAsJsonObject().get("File").getAsString()), "video/mp4");
                    return;
                }
            }
            ex.reply(404, "text/plain", "no such vid".getBytes(StandardCharsets.UTF_8));
        });
    }

    private static JsonObject find(StubServer s, String file, String key, int value) {
        for (JsonElement e : s.loadJson("download", file).getAsJsonArray()) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** base64(md5hex(base64(md5hex(first 1024 bytes, zero-padded)) + length)), as the app checks it. */
    static String authKey(File file) throws IOException {
        byte[] head = new byte[1024];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.read(head);
        }
        String inner = Base64.getEncoder().encodeToString(md5Hex(head).getBytes(StandardCharsets.UTF_8));
        String outer = md5Hex((inner + file.length()).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(outer.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
