/*
 * Stand-in for the PLM platform's lifecycle delete service: deletes each object named in the request from the store
 * (with its connections) and reports the ones it could not delete.
 */
package com.lanvebex.rest.service.lifecycle;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;

import matrix.db.Context;
import matrix.db.Store;

public class DeleteWebServices {

    /**
     * Request: {"data":[{"physicalid":ID}...],"options":[...]}; answer: {"status":"success"|"error","report":[{"physicalid":ID,
     * "error":TEXT}...]}, one report entry an object not deleted.
     */
    public JsonObject deleteObjects(Context context, JsonObject request) {
        JsonArray data = request.getJsonArray("data");
        JsonArrayBuilder report = Json.createArrayBuilder();
        boolean failed = false;
        Store store = Store.get();
        synchronized (store) {
            for (int i = 0; data != null && i < data.size(); i++) {
                String id = data.getJsonObject(i).getString("physicalid", null);
                Store.Obj obj = id == null ? null : store.object(id);
                if (obj == null) {
                    failed = true;
                    report.add(Json.createObjectBuilder().add("physicalid", id == null ? "" : id).add("error", "No object " + id));
                } else {
                    store.delete(obj.id);
                }
            }
        }
        return Json.createObjectBuilder().add("status", failed ? "error" : "success").add("report", report).build();
    }
}
