// Stand-in server module: the mine page's function grid (Index/GetMineList) from stubs/server-data/mine/functions.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The file holds every function with its order (Sort) and whether it is on line (Online); the
 * answer is the on-line ones in Sort order, with the fields of the app's MineBean.
 */
public class MineEndpoints implements StubServer.Module {

    private static final String[] FIELDS = {"FunctionName", "FunctionCode", "FunctionType", "FunctionValue", "IsShowTip", "FunctionArgsJson"};

    @Override
    public void register(StubServer s) {
        s.route("Index/GetMineList", ex -> {
            List<JsonObject> functions = new ArrayList<>();
            for (JsonElement e : s.loadJson("mine", "functions.json").getAsJsonArray()) {
                if (e.getAsJsonObject().get("Online").getAsInt() == 1) {
                    functions.add(e.getAsJsonObject());
                }
            }
            functions.sort(Comparator.comparingInt(f -> f.get("Sort").getAsInt()));
            JsonArray data = new JsonArray();
            for (JsonObject function : functions) {
                JsonObject out = new JsonObject();
                for (String field : FIELDS) {
                    if (function.has(field)) {
                        out.add(field, function.get(field));
                    }
                }
                data.add(out);
            }
            ex.replyData(data);
        });
    }
}
