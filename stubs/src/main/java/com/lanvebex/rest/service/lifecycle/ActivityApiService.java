/*
 * Stand-in for the PLM platform's lifecycle activity service: the transfers of ownership of an object, read from its
 * history in the store (the events "change owner"; the store keeps no comment with them).
 */
package com.lanvebex.rest.service.lifecycle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import matrix.db.Context;
import matrix.db.Store;

public class ActivityApiService {

    /** One entry of an object's history. */
    public static class historyParts {
        /** When, as yyyy/MM/dd@HH:mm:ss:zzz. */
        public String timeGeneric;
        public String user;
        public String event;
    }

    /** One transfer of ownership: its history entry and the comment given with it. */
    public static class transferHistoryParts {
        public historyParts transferHistory = new historyParts();
        public String transferComment = "";
    }

    /** The transfers of ownership of the object (id or physical id), oldest first; a list of transferHistoryParts. */
    public static ArrayList getTransferAndChangeHistories(Context context, String id) throws Exception {
        ArrayList<transferHistoryParts> transfers = new ArrayList<>();
        Store.Obj obj = Store.get().object(id);
        if (obj == null) {
            throw new Exception("No business object with id '" + id + "'");
        }
        for (Store.Event event : obj.history) {
            if (event.event.equals("change owner")) {
                transferHistoryParts transfer = new transferHistoryParts();
                transfer.transferHistory.timeGeneric = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:zzz", Locale.US).format(event.time);
                transfer.transferHistory.user = event.agent;
                transfer.transferHistory.event = event.event;
                transfers.add(transfer);
            }
        }
        return transfers;
    }
}
