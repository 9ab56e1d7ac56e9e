/*
 * Stand-in for the platform's sourcing object history service: the history of an object as the store records it
 * (one entry per event: action, time, user, state and description), the full names of users, and the response
 * that the service fills.
 */
package com.lanvebex.dstdp.services.objectHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.calnera.apps.domain.util.PersonUtil;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;
import matrix.util.StringList;

public abstract class HistoryAbstractImplementation {

    /** The history response: its entries. */
    public static class ResponseBean {
        private final List<HistoryBean> body = new ArrayList<>();

        public List<HistoryBean> getBody() {
            return body;
        }
    }

    private final ResponseBean responseBean = new ResponseBean();

    protected ResponseBean getResponseBean() {
        return responseBean;
    }

    /** The user's full name (first and last name of the person), or the user's name where there is none. */
    protected String getFullNameOfUser(Context context, String userId) throws MatrixException {
        return PersonUtil.getFullName(context, userId);
    }

    /**
     * The object's history as lists of the same length: "action", "time", "user", "state" and "description"
     * (the details of the event); the filter and the flag change nothing here.
     */
    protected Map<String, StringList> getHistoryData(Context context, String objectId, String filter, boolean withRelated)
            throws MatrixException {
        Map<String, StringList> data = new HashMap<>();
        for (String key : new String[] {"action", "time", "user", "state", "description"}) {
            data.put(key, new StringList());
        }
        Store.Obj obj = Store.get().object(objectId);
        if (obj == null) {
            throw new MatrixException("No business object with id '" + objectId + "'");
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", java.util.Locale.US);
        for (Store.Event event : obj.history) {
            StringBuilder description = new StringBuilder();
            for (String[] detail : event.details) {
                description.append(description.length() == 0 ? "" : " ").append(detail[0]).append(": ").append(detail[1]);
            }
            data.get("action").add(event.event);
            data.get("time").add(format.format(event.time));
            data.get("user").add(event.agent);
            data.get("state").add(event.state);
            data.get("description").add(description.toString());
        }
        return data;
    }

    /** The index-th entry of the history lists, by their keys. */
    protected Map<String, String> parseRecord(Context context, int index, StringList users, StringList times,
            StringList actions, StringList descriptions, StringList states) {
        Map<String, String> record = new HashMap<>();
        record.put("user", users.get(index));
        record.put("time", times.get(index));
        record.put("action", actions.get(index));
        record.put("description", descriptions.get(index));
        record.put("state", states.get(index));
        return record;
    }
}
