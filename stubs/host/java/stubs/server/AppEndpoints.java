// Stand-in server module: app detail, the app list and a small apk, from stubs/server-data/apps/.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * App/GetAppDetail {AppKey} answers the app's detail, or code -1 for an unknown key; App/GetAppList
 * answers every app in the shape of the app table.
 */
public class AppEndpoints implements StubServer.Module {

    @Override
    public void register(StubServer s) {
        s.route("App/GetAppDetail", ex -> {
            String key = ex.jsonBody().get("AppKey").getAsString();
            for (JsonElement e : s.loadJson("apps", "apps.json").getAsJsonArray()) {
                JsonObject app = e.getAsJsonObject();
                if (app.get("AppKey").getAsString().equals(key)) {
                    JsonObject detail = app.deepCopy();
                    detail.addProperty("AppAge", app.get("AgePlus").getAsString());
                    detail.add("AppDownloadUrl", RecommendEndpoints.appBean(app).get("AppDownloadUrl"));
                    ex.replyData(detail);
                    return;
                }
            }
            ex.replyError(-1, "no app " + key);
        });
        s.route("App/GetAppList", ex -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : s.loadJson("apps", "apps.json").getAsJsonArray()) {
                JsonObject app = e.getAsJsonObject();
                JsonObject row = RecommendEndpoints.pick(app, "AppKey", "AppName", "AgePlus");
                row.add("Logo", app.get("AppLogo"));
                row.add("Size", app.get("AppSize"));
                row.add("TargetUrl", RecommendEndpoints.appBean(app).get("AppDownloadUrl"));
                data.add(row);
            }
            ex.replyData(data);
        });
        s.prefix("/media/apps/", ex -> ex.replyFile(s.dataFile("apps", "app.apk"), "application/vnd.android.package-archive"));
    }
}
