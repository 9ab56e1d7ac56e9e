/*
 * Reads an object's recorded history, keeps the entries that match an activity and a search text,
 * and returns them as a list of maps. getHistory takes parallel lists keyed "time", "description",
 * "state", "user" and "action", strips parentheses from the actions through
 * trimCustomActionInList, and builds each row through populateHistoryData. A separate method
 * fetches objects related to a given domain object through QueryUtil. Failures come back as
 * TicketException.
 */
package com.lanvebex.enovia.lsa.ticket.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.ticket.TicketException;
import com.lanvebex.enovia.lsa.ticket.services.HistoryService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.framework.ui.UINavigatorUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class HistoryServiceImpl extends AbstractService implements HistoryService {

    /**
     * Returns an empty list when activity is neither exactly "All" nor one of the trimmed actions;
     * otherwise the first row holds the object's id and name, followed by one row per matching
     * entry.
     */
    public MapList getHistory(Context context, String objectID, String activity, String searchText) throws TicketException {
        try {
            MapList results = new MapList();
            Map<String, List> historyDataMap = new HashMap<String, List>();

            historyDataMap = UINavigatorUtil.getHistoryData(context, objectID);

            DomainObject complaintAffiliation = DomainObject.newInstance(context, objectID);
            String objectName = complaintAffiliation.getInfo(context, "name");
            String objectId = complaintAffiliation.getInfo(context, "id");

            // All five lists are read at the same index i, so they must line up entry by entry.
            List<String> histories_Time = historyDataMap.get("time");
            List<String> histories_user = historyDataMap.get("description");
            List<String> histories_eventName = historyDataMap.get("state");
            List<String> histories_owner = historyDataMap.get("user");
            List<String> currentHistoryEvent = historyDataMap.get("action");

            // The count comes from the action list; if any other list is shorter, get(i) throws
            // and the catch turns that into a TicketException.
            int limit = currentHistoryEvent.size();

            List<String> newAction = trimCustomActionInList(currentHistoryEvent);
            String date = null;
            String hisToryUser = null;
            String customAuditDescription = null;
            String actualAuditAction = null;
            String newEventName = "";
            String owner = "";
            String name = "";
            String searchCriteria = null;
            boolean activityCorresponds;
            boolean searchCriteriaCorresponds;

            // "All" must match exactly here, while the check in the loop ignores case. Example:
            // actions ["(Promote)", "modify"] become ["Promote", "modify"], so activity "Promote"
            // passes.
            if (activity.equals("All") || newAction.contains(activity)) {
                // first row carries the object itself, the following rows its history entries
                results.add(populateHistoryData(objectId, objectName, "", "", "", "", ""));

                for (int i = 0; i < limit; i++) {

                    // Keeps only the piece between the first and second ": ", so "state: A: B"
                    // gives "A"; an entry without ": " throws.
                    hisToryUser = histories_owner.get(i).split(": ")[1];

                    newEventName = histories_eventName.get(i).split(": ")[1];

                    date = histories_Time.get(i).split(": ")[1];

                    customAuditDescription = histories_user.get(i);

                    actualAuditAction = newAction.get(i);

                    // Fields are joined with no separator, so a search text can match across two
                    // adjacent fields.
                    searchCriteria = hisToryUser + actualAuditAction + newEventName + date + customAuditDescription;

                    activityCorresponds = (activity.equalsIgnoreCase(actualAuditAction) || activity.equalsIgnoreCase("All"));

                    // "*" turns the text filter off; otherwise the match is a case-sensitive
                    // substring test, and an empty searchText matches every entry.
                    searchCriteriaCorresponds = (searchCriteria.contains(searchText) || searchText.equals("*"));
                    if (!activityCorresponds || !searchCriteriaCorresponds) {
                        continue;
                    }

                    // owner and name are never reassigned from "", so only the first row carries
                    // an id and a name.
                    results.add(populateHistoryData(owner, name, hisToryUser, newEventName, date, customAuditDescription, actualAuditAction));
                }
            }

            return results;
        } catch (Exception e) {
            // Keeps only the message, so the original exception type is lost.
            throw new TicketException(e.getLocalizedMessage());
        }
    }

    /**
     * The keys mirror those read in getHistory, so each row uses the same key names as the history
     * data it came from.
     */
    public Map populateHistoryData(String id, String name, String user, String eventName, String time, String description, String action) {
        Map<String, String> newGenericMap = new HashMap<String, String>();

        newGenericMap.put("id", id);
        newGenericMap.put("name", name);
        newGenericMap.put("time", time);
        newGenericMap.put("user", user);
        newGenericMap.put("state", eventName);
        newGenericMap.put("description", description);
        newGenericMap.put("action", action);

        return newGenericMap;
    }

    // strips the enclosing parentheses from custom actions such as "(MyAction)"
    public List trimCustomActionInList(List actions) {
        // The result keeps the input's size and order, so index i in getHistory still matches the
        // other lists.
        List actionsNew = new StringList();

        for (String action : (List<String>) actions) {
            // Trims only when "(" is the first character and ")" the last: "(Approve)" becomes
            // "Approve", "()" becomes "", and "Approve(x)" or "(" stay as they are.
            if (action.indexOf("(") == 0 && action.indexOf(")") == action.length() - 1) {
                action = action.substring(action.indexOf("(") + 1, action.length() - 1);
            }

            actionsNew.add(action);
        }

        return actionsNew;
    }

    /**
     * Selects id, name and type for each related object and the connection id for each
     * relationship, passing the flags and the zero short as shown.
     */
    public List<Map<?, ?>> getAllComplaintRelatedItems(Context context, DomainObject complaintTicketDomainObj, String relName, String typeName) throws TicketException {
        try {
            return QueryUtil.getRelatedObjects(context, complaintTicketDomainObj, relName, typeName,
                    Helper.stringList(new String[]{"id", "name", "type"}),
                    Helper.stringList(new String[]{"id[connection]"}), Boolean.FALSE, Boolean.TRUE, (short) 0, null, null);
        } catch (Exception e) {
            // Unlike getHistory, this keeps the whole exception rather than only its message.
            throw new TicketException(e);
        }
    }
}
