// Stand-in server endpoints of the audio pages (audio home tabs, album and module pages, audio files).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

public class AudioEndpoints implements StubServer.Module {

    @Override
    public void register(StubServer s) {
        File media = makeMedia();
        s.route("Audio120/GetRecommendPage", ex -> ex.replyData(recommendPage(s)));
        s.route("Audio120/GetColumnDetail_Style2", ex -> ex.replyData(nursery(s, ex.jsonBody().get("columnID").getAsInt())));
        s.route("Audio120/GetColumnDetail", ex -> {
            JsonObject body = ex.jsonBody();
            int column = body.get("columnID").getAsInt();
            JsonArray rows = new JsonArray();
            for (JsonObject album : page(albumsOfColumn(s, column), body)) {
                JsonObject row = new JsonObject();
                row.add("ID", album.get("AlbumID"));
                row.addProperty("Type", 1);
                row.addProperty("Img", cover(s, album));
                row.addProperty("ImgType", 1);
                row.add("Name", album.get("AlbumName"));
                row.add("Desc", album.get("AlbumDes"));
                row.addProperty("VideoCount", album.getAsJsonArray("Episodes").size());
                for (String flag : new String[]{"IsComplete", "IsNew", "IsHot", "IsRecommend"}) {
                    row.add(flag, album.get(flag));
                }
                rows.add(row);
            }
            ex.replyData(rows);
        });
        s.route("Audio120/GetAlbumDetail", ex -> {
            JsonObject album = album(s, ex.jsonBody().get("albumID").getAsInt());
            if (album == null) {
                ex.replyError(404, "album not found");
            } else {
                ex.replyData(albumDetail(s, album));
            }
        });
        s.route("Audio120/AlbumList4Layout", ex -> {
            JsonObject body = ex.jsonBody();
            JsonObject module = module(s, body.get("moduleID").getAsInt());
            JsonArray rows = new JsonArray();
            if (module != null) {
                java.util.List<JsonObject> albums = new java.util.ArrayList<>();
                for (JsonElement id : module.getAsJsonArray("AlbumIDs")) {
                    albums.add(album(s, id.getAsInt()));
                }
                for (JsonObject album : page(albums, body)) {
                    rows.add(albumCell(s, album));
                }
            }
            ex.replyData(rows);
        });
        s.route("/Audio/Index", ex -> ex.replyData(oldIndex(s)));
        s.route("Audio120/GetAudioUrl", ex -> {
            int audioId = ex.jsonBody().get("audioID").getAsInt();
            JsonObject url = new JsonObject();
            url.addProperty("Url", audioUrl(s, audioId));
            url.addProperty("PolicyID", 1);
            url.addProperty("Rate", "normal");
            ex.replyData(url);
        });
        // Every name ending in .png gets the one generated cover, and every other name gets the
        // one tone, so all albums share a cover and all audio ids play the same sound.
        s.prefix("/media/audio/", ex -> {
            String name = ex.path().substring("/media/audio/".length());
            if (name.endsWith(".png")) {
                ex.replyFile(new File(media, "cover.png"), "image/png");
            } else {
                ex.replyFile(new File(media, "tone.wav"), "audio/wav");
            }
        });
    }

    private static JsonArray albums(StubServer s) {
        return s.loadJson("audio", "albums.json").getAsJsonArray();
    }

    private static JsonObject pageJson(StubServer s) {
        return s.loadJson("audio", "page.json").getAsJsonObject();
    }

    private static JsonObject album(StubServer s, int id) {
        for (JsonElement e : albums(s)) {
            if (e.getAsJsonObject().get("AlbumID").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject module(StubServer s, int id) {
        for (JsonElement e : pageJson(s).getAsJsonArray("Modules")) {
            if (e.getAsJsonObject().get("ID").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static java.util.List<JsonObject> albumsOfColumn(StubServer s, int column) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : albums(s)) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("Columns")) {
                if (c.getAsInt() == column) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** pageIndex from 0, pageSize rows; a size of 0 means all. */
    private static java.util.List<JsonObject> page(java.util.List<JsonObject> all, JsonObject body) {
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 0;
        if (size <= 0) {
            return all;
        }
        // With 7 albums, pageSize 5 and pageIndex 1, from is 5 and the page holds the sixth and
        // seventh albums; pageIndex 2 gives from 7 and an empty page instead of an error.
        int from = Math.min(all.size(), body.get("pageIndex").getAsInt() * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static String cover(StubServer s, JsonObject album) {
        return s.baseUrl() + "/media/audio/" + album.get("AlbumID").getAsInt() + ".png";
    }

    private static String audioUrl(StubServer s, int audioId) {
        return s.baseUrl() + "/media/audio/" + audioId + ".wav";
    }

    private static JsonObject albumCell(StubServer s, JsonObject album) {
        JsonObject cell = new JsonObject();
        cell.add("AlbumID", album.get("AlbumID"));
        cell.add("AlbumName", album.get("AlbumName"));
        cell.add("SubTitle", album.get("SubTitle"));
        cell.addProperty("Img", cover(s, album));
        cell.addProperty("ImgType", 1);
        cell.add("SerialInfo", album.get("SerialInfo"));
        cell.add("Flag", album.get("Flag"));
        return cell;
    }

    private static JsonObject albumDetail(StubServer s, JsonObject album) {
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"AlbumID", "AlbumName", "SubTitle", "SerialInfo", "AlbumDes"}) {
            detail.add(key, album.get(key));
        }
        detail.addProperty("CoverUrl", cover(s, album));
        JsonArray list = new JsonArray();
        for (JsonElement e : album.getAsJsonArray("Episodes")) {
            JsonObject episode = e.getAsJsonObject().deepCopy();
            episode.addProperty("CoverUrl", cover(s, album));
            episode.addProperty("ContentUrl", audioUrl(s, episode.get("AudioID").getAsInt()));
            list.add(episode);
        }
        detail.add("List", list);
        return detail;
    }

    private static JsonObject recommendPage(StubServer s) {
        JsonObject page = pageJson(s);
        JsonObject out = new JsonObject();
        JsonArray banner = new JsonArray();
        banner.add(albumCell(s, album(s, page.get("BannerAlbumID").getAsInt())));
        out.add("RecommendList", banner);
        JsonArray subjects = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("Subjects")) {
            JsonObject subject = albumCell(s, album(s, e.getAsJsonObject().get("AlbumID").getAsInt()));
            subject.add("Name", e.getAsJsonObject().get("Name"));
            subjects.add(subject);
        }
        out.add("SubjectList", subjects);
        JsonArray elite = new JsonArray();
        JsonArray cate = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("Modules")) {
            JsonObject module = e.getAsJsonObject();
            JsonObject group = new JsonObject();
            group.add("ID", module.get("ID"));
            group.add("Name", module.get("Name"));
            group.add("Type", module.get("Type"));
            JsonArray ids = module.getAsJsonArray("AlbumIDs");
            // Only a module's first three albums go into the page, and HasMore is 1 when the
            // module lists more than three.
            group.addProperty("HasMore", ids.size() > 3 ? 1 : 0);
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(3, ids.size()); i++) {
                list.add(albumCell(s, album(s, ids.get(i).getAsInt())));
            }
            group.add("List", list);
            ("Elite".equals(module.get("Kind").getAsString()) ? elite : cate).add(group);
        }
        out.add("EliteList", elite);
        out.add("CateList", cate);
        return out;
    }

    private static JsonObject nursery(StubServer s, int column) {
        JsonObject out = new JsonObject();
        JsonArray topics = new JsonArray();
        for (JsonObject album : albumsOfColumn(s, column)) {
            JsonObject topic = new JsonObject();
            topic.addProperty("Img", cover(s, album));
            topic.addProperty("ImgType", 1);
            topic.add("TopicID", album.get("AlbumID"));
            topic.add("TopicName", album.get("AlbumName"));
            topics.add(topic);
        }
        out.add("RecommendList", topics);
        out.add("MediaRecommend", albumDetail(s, album(s, pageJson(s).get("NurseryMediaAlbumID").getAsInt())));
        return out;
    }

    private static JsonObject oldIndex(StubServer s) {
        JsonObject recommend = recommendPage(s);
        JsonObject out = new JsonObject();
        JsonArray tiles = new JsonArray();
        for (JsonElement e : recommend.getAsJsonArray("SubjectList")) {
            JsonObject tile = e.getAsJsonObject().deepCopy();
            tile.addProperty("Type", 1);
            tiles.add(tile);
        }
        out.add("RecommendList", tiles);
        JsonArray groups = new JsonArray();
        groups.addAll(recommend.getAsJsonArray("EliteList"));
        groups.addAll(recommend.getAsJsonArray("CateList"));
        for (JsonElement g : groups) {
            g.getAsJsonObject().addProperty("Img", "");
            g.getAsJsonObject().addProperty("ImgType", 1);
        }
        out.add("EliteList", groups);
        return out;
    }

    /** A half-second 440 Hz mono WAV and a small cover image, written once per server start. */
    private static File makeMedia() {
        try {
            File dir = java.nio.file.Files.createTempDirectory("stub-audio").toFile();
            int rate = 8000;
            int samples = rate / 2;
            // At 8000 samples a second, half a second is 4000 16-bit samples, so the buffer holds
            // the 44-byte header plus 8000 data bytes.
            ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
            for (int i = 0; i < samples; i++) {
                wav.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, "tone.wav"))) {
                out.write(wav.array());
            }
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, 0x7986CB);
                }
            }
            ImageIO.write(image, "png", new File(dir, "cover.png"));
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
