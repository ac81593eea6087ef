// Stand-in server module: the audio column list (Audio120/GetColumnList) from stubs/server-data/column/columns.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The file holds every column, audio and video (IsAudioColumn), with its order (Sort) and whether
 * it is on line (Online). The audio list is the on-line audio columns in Sort order, with the
 * fields of the app's column bean.
 */
public class ColumnEndpoints implements StubServer.Module {

    private static final String[] FIELDS = {"ID", "Name", "IsMixture", "IsRecommend", "IsRedHint4First", "Style"};

    @Override
    public void register(StubServer s) {
        s.route("Audio120/GetColumnList", ex -> {
            List<JsonObject> columns = new ArrayList<>();
            for (JsonElement e : s.loadJson("column", "columns.json").getAsJsonArray()) {
                JsonObject column = e.getAsJsonObject();
                if (column.get("IsAudioColumn").getAsInt() == 1 && column.get("Online").getAsInt() == 1) {
                    columns.add(column);
                }
            }
            columns.sort(Comparator.comparingInt(c -> c.get("Sort").getAsInt()));
            JsonArray data = new JsonArray();
            for (JsonObject column : columns) {
                JsonObject out = new JsonObject();
                for (String field : FIELDS) {
                    out.add(field, column.get(field));
                }
                data.add(out);
            }
            ex.replyData(data);
        });
    }
}
