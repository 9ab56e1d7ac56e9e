/*
 * Stand-in for the PLM platform's lifecycle maturity service: moves each object named in the request to the state
 * asked, in the store, and reports per object (an empty "error" when done).
 */
package com.lanvebex.rest.service.lifecycle;

import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class MaturityResource {

    /** Request: {"data":[{"physicalid":ID,"tostate":STATE}...]}; answer: {"report":[{"physicalid":ID,"error":TEXT}...]}. */
    public JSONObject maturityChange_internal(Context context, String request) throws MatrixException {
        JSONArray data = new JSONObject(request).getJSONArray("data");
        JSONArray report = new JSONArray();
        Store store = Store.get();
        for (int i = 0; i < data.length(); i++) {
            JSONObject entry = data.getJSONObject(i);
            String id = entry.getString("physicalid");
            Store.Obj obj = store.object(id);
            JSONObject line = new JSONObject();
            line.put("physicalid", id);
            if (obj == null) {
                line.put("error", "No object " + id);
            } else {
                obj.state = entry.getString("tostate");
                store.record(obj.id, context.getUser(), "change state");
                line.put("error", "");
            }
            report.put(line);
        }
        return new JSONObject().put("report", report);
    }
}
