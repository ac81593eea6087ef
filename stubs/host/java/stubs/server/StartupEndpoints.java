// Stand-in server module: the start-up's config endpoints, from stubs/server-data/startup/.
package stubs.server;

import com.google.gson.JsonObject;

/**
 * Common config (Config/GetCommonConfig), the dynamic host config (Product/GetCommonConfig, whose
 * host config names the host that was asked), the base config file (3658_config.json) and the
 * app's own config (Index/GetConfig).
 */
public class StartupEndpoints implements StubServer.Module {

    @Override
    public void register(StubServer s) {
        s.route("Config/GetCommonConfig", ex -> ex.replyData(s.loadJson("startup", "common_config.json")));
        s.route("Product/GetCommonConfig", ex -> {
            JsonObject config = s.loadJson("startup", "common_config.json").getAsJsonObject();
            String host = ex.header("X-Original-Host");
            if (host != null) {
                JsonObject hostConfig = config.getAsJsonObject("HostConfig");
                String bare = host.startsWith("api-base.") ? host.substring("api-base.".length()) : host;
                if (bare.matches("[0-9.]+")) {
                    hostConfig.addProperty("HostBaseIpAddress", bare);
                } else {
                    hostConfig.addProperty("BaseHostUrl", bare);
                    hostConfig.addProperty("BusinessHostUrl", bare);
                }
            }
            ex.replyData(config);
        });
        s.route("3658_config.json", ex -> ex.replyJson(s.loadJson("startup", "base_config.json").toString()));
        s.route("Index/GetConfig", ex -> ex.replyData(s.loadJson("startup", "own_config.json")));
    }
}
