/*
 * Fetches one page of draw records and hands it to an AccountScreen. run builds the GET path from
 * kind, taskId and the optional cursor. handle checks the response, adds its data array as records
 * for taskId, and attaches a DeferredTask so the screen can request the next page.
 */
package unnamed;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public final class DrawRecordsTask implements ResultFetcher, ApiCall {
    public final int kind;
    public final AccountScreen client;
    public final String cursor;
    public final String taskId;

    public DrawRecordsTask(int kind, AccountScreen client, String taskId, String cursor) {
        this.kind = kind;
        this.client = client;
        this.taskId = taskId;
        this.cursor = cursor;
    }

    @Override
    public void handle(ApiResponse response) throws JSONException {
        this.client.checkResponse(response);
        JSONArray array = response.json.optJSONArray("data");
        String taskId = this.taskId;
        this.client.addRecords(array, taskId);
        this.client.addLoadMore(response, new DeferredTask(this.client, this.cursor, taskId, response, 0));
    }

    @Override
    public ApiResponse run() throws IOException {
        switch (this.kind) {
            case 0:
                // Example: taskId 7 with cursor 99 gives
                // /api/v1/tasks/7/draw-records?limit=20&beforeId=99, while a null cursor fetches
                // the first page.
                StringBuilder append2 = new StringBuilder("/api/v1/tasks/").append(this.taskId).append("/draw-records?limit=20");
                String str = "";
                String cursor = this.cursor;
                if (cursor != null) {
                    str = "&beforeId=".concat(cursor);
                }
                return this.client.sessionToken.get(append2.append(str).toString());
            default:
                String str2 = "";
                String cursor2 = this.cursor;
                if (cursor2 != null) {
                    str2 = "?beforeId=".concat(cursor2);
                }
                // Here taskId is used as the whole path, so the cursor starts the query string
                // with '?' instead of '&'.
                return this.client.sessionToken.get(this.taskId.concat(str2));
        }
    }
}
