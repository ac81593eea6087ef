// Stand-in server module: the video home (columns, recommend page, song and album columns) from stubs/server-data/recommend/.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Columns, albums and videos live in their own files; the recommend page file names which albums,
 * videos and apps it shows, and the rows are built from them here.
 */
public class RecommendEndpoints implements StubServer.Module {

    private static final String[] COLUMN_FIELDS = {"ID", "Name", "IsRecommend", "Style", "IsRedHint4First", "IsAudioColumn"};

    @Override
    public void register(StubServer s) {
        s.route("Index/GetColumnList", ex -> {
            List<JsonObject> columns = new ArrayList<>();
            for (JsonElement e : s.loadJson("recommend", "columns.json").getAsJsonArray()) {
                if (e.getAsJsonObject().get("Online").getAsInt() == 1) {
                    columns.add(e.getAsJsonObject());
                }
            }
            columns.sort(Comparator.comparingInt(c -> c.get("Sort").getAsInt()));
            JsonArray data = new JsonArray();
            for (JsonObject column : columns) {
                data.add(pick(column, COLUMN_FIELDS));
            }
            ex.replyData(data);
        });
        s.route("Index/GetBriefRecommendPage", ex -> ex.replyData(page(s)));
        s.route("Index/GetSongList", ex -> {
            int columnId = ex.jsonBody().get("ColumnID").getAsInt();
            JsonArray data = new JsonArray();
            for (JsonObject album : objects(s, "albums.json")) {
                if (album.get("ColumnID").getAsInt() != columnId) {
                    continue;
                }
                if (data.size() > 0) {
                    JsonObject divider = new JsonObject();
                    divider.addProperty("ItemType", 3);
                    data.add(divider);
                }
                JsonObject image = new JsonObject();
                image.addProperty("ItemType", 2);
                image.addProperty("ID", album.get("ID").getAsInt());
                image.add("Img", album.get("Img"));
                data.add(image);
                for (JsonObject video : objects(s, "videos.json")) {
                    if (video.get("AlbumID").getAsInt() == album.get("ID").getAsInt()) {
                        JsonObject song = pick(video, "ID", "No", "Name", "Img");
                        song.addProperty("ItemType", 1);
                        song.add("TopicID", album.get("ID"));
                        song.add("AlbumName", album.get("Name"));
                        data.add(song);
                    }
                }
            }
            ex.replyData(data);
        });
        s.route("Index/GetAlbumList", ex -> {
            JsonObject body = ex.jsonBody();
            int columnId = body.get("ColumnID").getAsInt();
            int figureId = body.has("FigureID") ? body.get("FigureID").getAsInt() : 0;
            JsonArray data = new JsonArray();
            for (JsonObject album : objects(s, "albums.json")) {
                boolean match = figureId > 0 ? album.get("FigureID").getAsInt() == figureId
                        : album.get("ColumnID").getAsInt() == columnId;
                if (match) {
                    data.add(albumRow(album, 5));
                }
            }
            ex.replyData(data);
        });
        s.prefix("/media/recommend/", ex -> {
            String name = ex.path().substring(ex.path().lastIndexOf('/') + 1);
            ex.replyFile(s.dataFile("recommend", name), name.endsWith(".png") ? "image/png" : "video/mp4");
        });
    }

    private static JsonObject page(StubServer s) {
        JsonObject page = s.loadJson("recommend", "page.json").getAsJsonObject();
        List<JsonObject> albums = objects(s, "albums.json");
        List<JsonObject> videos = objects(s, "videos.json");
        List<JsonObject> apps = objects(s, "../apps/apps.json");
        JsonArray rows = new JsonArray();

        JsonObject banner = new JsonObject();
        banner.addProperty("ItemType", 0);
        JsonArray children = new JsonArray();
        for (JsonElement id : page.getAsJsonArray("Banners")) {
            JsonObject child = albumRow(find(albums, "ID", id.getAsInt()), 1);
            child.add("TopicID", child.get("ID"));
            children.add(child);
        }
        banner.add("RecommendBeanList", children);
        rows.add(banner);

        for (JsonElement e : page.getAsJsonArray("Figures")) {
            JsonObject figure = pick(e.getAsJsonObject(), "Name", "Img");
            figure.addProperty("ItemType", 3);
            figure.addProperty("TargetType", 2);
            figure.add("TopicID", e.getAsJsonObject().get("ID"));
            rows.add(figure);
        }
        for (JsonElement e : page.getAsJsonArray("Sections")) {
            JsonObject section = e.getAsJsonObject();
            JsonObject title = pick(section, "Name", "ColumnID", "HasMore", "Img");
            title.addProperty("ItemType", 4);
            rows.add(title);
            if (section.has("Albums")) {
                for (JsonElement id : section.getAsJsonArray("Albums")) {
                    rows.add(albumRow(find(albums, "ID", id.getAsInt()), 5));
                }
            }
            if (section.has("Videos")) {
                for (JsonElement id : section.getAsJsonArray("Videos")) {
                    rows.add(videoRow(find(videos, "ID", id.getAsInt()), albums, 6));
                }
            }
        }
        rows.add(videoRow(find(videos, "ID", page.get("RandomVideo").getAsInt()), albums, 7));

        appTopic(rows, page.getAsJsonObject("AppTopic"), 10, apps);
        JsonObject bannerData = page.getAsJsonObject("NativeBanner");
        JsonObject nativeBanner = appBean(find(apps, "AppKey", bannerData.get("App").getAsString()));
        for (String field : new String[]{"id", "layoutType", "ShowClose", "ShowTag", "TagText", "TagType", "NativeBannerImg"}) {
            nativeBanner.add(field, bannerData.get(field));
        }
        rows.add(selfMediaRow(9, nativeBanner));
        appTopic(rows, page.getAsJsonObject("AppTopic2"), 12, apps);
        JsonObject scroll = page.getAsJsonObject("ScrollBanner");
        JsonArray banners = new JsonArray();
        for (JsonElement e : scroll.getAsJsonArray("Banners")) {
            JsonObject bannerBean = appBean(find(apps, "AppKey", e.getAsJsonObject().get("App").getAsString()));
            bannerBean.add("PositionId", e.getAsJsonObject().get("PositionId"));
            bannerBean.add("ImageUrl", e.getAsJsonObject().get("ImageUrl"));
            banners.add(bannerBean);
        }
        JsonObject scrollBean = pick(scroll, "id", "layoutType", "ShowClose");
        scrollBean.add("ScrollBannerList", banners);
        rows.add(selfMediaRow(13, scrollBean));

        JsonObject data = new JsonObject();
        data.add("RecommendList", rows);
        data.add("AdPosition", page.get("AdPosition"));
        data.add("SelfMedia", page.get("SelfMedia"));
        data.add("AnnunciateConfig", page.get("Notice"));
        data.add("ExitRecomm", appBean(find(apps, "AppKey", page.get("ExitRecomm").getAsString())));
        return data;
    }

    /** An app topic: its title row (10 with an image, 12 with a title on a background), then a tile per app. */
    private static void appTopic(JsonArray rows, JsonObject topic, int itemType, List<JsonObject> apps) {
        rows.add(selfMediaRow(itemType, pick(topic, "id", "layoutType", "ShowClose", "AppTopicImg", "AppTopicTitle", "AppTopicBgImg")));
        int index = 0;
        for (JsonElement key : topic.getAsJsonArray("Apps")) {
            JsonObject app = appBean(find(apps, "AppKey", key.getAsString()));
            app.addProperty("Index", index++);
            app.add("layoutType", topic.get("layoutType"));
            app.addProperty("UseTurnToAppDetail", false);
            rows.add(selfMediaRow(11, app));
        }
    }

    private static JsonObject selfMediaRow(int itemType, JsonObject bean) {
        JsonObject row = new JsonObject();
        row.addProperty("ItemType", itemType);
        row.add("RecommendSelfMediaBean", bean);
        return row;
    }

    private static JsonObject albumRow(JsonObject album, int itemType) {
        JsonObject row = pick(album, "ID", "Name", "Img", "Flag", "SerialInfo", "ColumnID");
        row.addProperty("ItemType", itemType);
        row.add("Extra", album.get("Name"));
        return row;
    }

    private static JsonObject videoRow(JsonObject video, List<JsonObject> albums, int itemType) {
        JsonObject row = pick(video, "ID", "Name", "Img", "Url", "No");
        row.addProperty("ItemType", itemType);
        row.add("MediaID", video.get("ID"));
        row.add("TopicID", video.get("AlbumID"));
        row.add("AlbumName", find(albums, "ID", video.get("AlbumID").getAsInt()).get("Name"));
        row.add("Extra", video.get("Name"));
        return row;
    }

    static JsonObject appBean(JsonObject app) {
        JsonObject bean = pick(app, "AppKey", "AppName", "AppLogo");
        bean.addProperty("AppDownloadUrl", app.get("AppLogo").getAsString().replace("/media/recommend/app.png", "/media/apps/" + app.get("AppKey").getAsString() + ".apk"));
        return bean;
    }

    static List<JsonObject> objects(StubServer s, String file) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.loadJson("recommend", file).getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject find(List<JsonObject> list, String key, Object value) {
        for (JsonObject o : list) {
            if (o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        throw new IllegalArgumentException(key + "=" + value + " is not in the data");
    }

    static JsonObject pick(JsonObject from, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            if (from.has(field)) {
                out.add(field, from.get(field));
            }
        }
        return out;
    }
}
