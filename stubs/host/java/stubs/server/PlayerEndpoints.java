// Host-side stand-in server endpoints of the video player (album videos, play policy, reports, media).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Album detail joins recommend/albums.json and recommend/videos.json (the album is the topic) with
 * player/videos.json (file, audio, definition, Youku vid). The play policy answers an mp4 URL
 * under /media/player/ (served from download/ with Range support), or for policy type 0 of a
 * video with a vid, that vid. Reports answer code 0.
 */
public class PlayerEndpoints implements StubServer.Module {

    @Override
    public void register(StubServer s) {
        s.route("Video/GetAlbumDetail", ex -> {
            int topicId = ex.jsonBody().get("topicId").getAsInt();
            JsonObject album = null;
            for (JsonElement e : s.loadJson("recommend", "albums.json").getAsJsonArray()) {
                if (e.getAsJsonObject().get("ID").getAsInt() == topicId) {
                    album = e.getAsJsonObject();
                }
            }
            if (album == null) {
                ex.replyError(404, "no such album");
                return;
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : s.loadJson("recommend", "videos.json").getAsJsonArray()) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("AlbumID").getAsInt() != topicId) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("ID", v.get("ID").getAsInt());
                item.addProperty("Name", v.get("Name").getAsString());
                item.addProperty("Img", v.get("Img").getAsString());
                item.addProperty("No", v.get("No").getAsInt());
                item.addProperty("MediaType", 1);
                item.addProperty("Flag", album.get("Flag").getAsInt());
                JsonObject media = media(s, v.get("ID").getAsInt());
                item.addProperty("AudioV2_ID", media == null ? 0 : media.get("AudioV2_ID").getAsInt());
                item.addProperty("VideoDefinition", media == null ? "360" : media.get("Definition").getAsString());
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("Name", album.get("Name").getAsString());
            data.add("List", list);
            ex.replyData(data);
        });
        s.route("Video/GetPlayPolicy", ex -> {
            JsonObject body = ex.jsonBody();
            int videoId = body.get("videoId").getAsInt();
            int policyType = body.get("policyType").getAsInt();
            int stage = body.get("stage").getAsInt();
            JsonObject media = media(s, videoId);
            if (media == null) {
                ex.replyError(404, "no such video");
                return;
            }
            // A slow network (stage 2) gets the lowest definition.
            String definition = stage == 2 ? "270" : media.get("Definition").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("PolicyId", "policy-" + policyType + "-" + stage);
            data.addProperty("PolicyType", policyType);
            data.addProperty("DefinitionKey", definition);
            data.addProperty("BitType", Integer.parseInt(definition));
            data.addProperty("Url", policyType == 0 && media.has("Vid") ? media.get("Vid").getAsString()
                    : s.baseUrl() + "/media/player/" + media.get("File").getAsString());
            ex.replyData(data);
        });
        s.route("Video/PlayReport", ex -> ex.replyData(new JsonObject()));
        s.route("Video/PlayErrorReport", ex -> ex.replyData(new JsonObject()));
        s.route("Audio120/PlayCountReport", ex -> ex.replyData(new JsonObject()));
        s.prefix("/media/player/", ex -> ex.replyFile(s.dataFile("download", ex.path().substring("/media/player/".length())), "video/mp4"));
    }

    private static JsonObject media(StubServer s, int videoId) {
        for (JsonElement e : s.loadJson("player", "videos.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("ID").getAsInt() == videoId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
