/*
 * Removes the current user's event subscriptions on change objects, and turns transaction history
 * text into per-object event summaries. deleteSubscriptionEvents walks each object's publish and
 * event structure and disconnects subscribed person connections that point at the user.
 * parseHistory splits a history dump into object blocks on the delimiters below and passes each
 * trail to parseEvents, whose "<event>_to_<name>" entries getAffectedObjectsList can reduce to the
 * names. getCAObjects maps business object and connection keys to ids of Change Action objects.
 */
package com.lanvebex.enovia.enterprisechangemgt.common;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ChangeSubscription extends ChangeManagement {
    /**
     * Markers that split history text; the parsers skip them with fixed offsets equal to their
     * lengths (3 for id=, 5 for type=, 8 for history=, 7 for - user:), so changing a marker means
     * changing those offsets.
     */
    static String TRANS_HISTORY_OBJECT_DELIMITER = "id=";
    static String TRANS_HISTORY_HISTORY_START_DELIMITER = "history=";
    static String TRANS_HISTORY_EVENT_DELIMITER = "- user:";
    private static String OBJECT = "object";
    private static String RELATIONSHIP = "relationship";
    static String TRANS_HISTORY_TYPE_DELIMITER = "type=";
    static String TRANS_HISTORY_TRIGGER_DELIMITER = "triggerName=";

    public ChangeSubscription() throws Exception {
    }

    public ChangeSubscription(String id) throws Exception {
        super(id);
    }


    /**
     * Returns the names of all given objects joined with commas, whether or not any subscription
     * was removed; any failure is rethrown as a FrameworkException.
     */
    public static String deleteSubscriptionEvents(Context context, StringList objList) throws Exception {
        Map oidMap = null;
        StringList subscriptionList = new StringList();
        StringList objNames = new StringList();
        String relToRel = "";
        String objToRel = "";
        try {
            // Person id of the logged-in user, compared case-insensitively with each subscriber id
            // below.
            String strPersonId = PersonUtil.getPersonObject(context).getInfo(context, DomainObject.SELECT_ID);
            StringBuffer sbWhereClause = new StringBuffer();
            StringList relSelects = new StringList();
            String strRel = "";
            String strObj = "";
            StringList relStmts = new StringList();
            StringList objStmts = new StringList();


            for (Iterator i = objList.iterator(); i.hasNext();) {
                String objectId = (String)i.next();
                DomainObject dobj = DomainObject.newInstance(context, objectId);
                objNames.addElement(dobj.getInfo(context, DomainObject.SELECT_NAME));

                // Selects on each event: the ids of its subscribed person connections and of the
                // persons at their far end, returned as parallel values.
                strRel = "from[" + ChangeConstants.RELATIONSHIP_SUBSCRIBED_PERSON + "].id";
                strObj = "from[" + ChangeConstants.RELATIONSHIP_SUBSCRIBED_PERSON + "].to.id";
                relSelects.addElement(DomainObject.SELECT_ID);
                relSelects.addElement("attribute[" + ChangeConstants.ATTRIBUTE_EVENT_TYPE + "]");
                relSelects.addElement(strRel);
                relSelects.addElement(strObj);

                // Expands two levels from the object through the publish subscribe and publish
                // relationships; the trailing relationship and type patterns keep rows for Event
                // objects reached through Publish.
                for (Iterator i1 = dobj.getRelatedObjects(context, ChangeConstants.RELATIONSHIP_PUBLISH_SUBSCRIBE + "," +
                                                          ChangeConstants.RELATIONSHIP_PUBLISH, //pattern to match relationship
                        ChangeConstants.TYPE_PUBLISH_SUBSCRIBE + "," + ChangeConstants.TYPE_EVENT, // pattern to match types
                        false, //getTo
                        true, //getFrom
                        2, //recurtion Level
                        relSelects, // object selects
                        null, // relationship selects
                        "", //object where clause
                        "", //relationshipWhere clause
                        0,
                        ChangeConstants.RELATIONSHIP_PUBLISH,
                        ChangeConstants.TYPE_EVENT, null).iterator(); i1.hasNext(); ) {
                    Map mp = (Map)i1.next();
                    String eventObjectId = (String)mp.get(DomainObject.SELECT_ID);

                    try {
                        String strRelStr = "from[" + ChangeConstants.RELATIONSHIP_SUBSCRIBED_PERSON + "].id";
                        String strObjStr = "from[" + ChangeConstants.RELATIONSHIP_SUBSCRIBED_PERSON + "].to.id";
                        // The connection at a given position of strRelList leads to the person at
                        // the same position of strObjList, so a matching person selects the
                        // connection at that index.
                        StringList strRelList = (StringList)mp.get(strRelStr);
                        StringList strObjList = (StringList)mp.get(strObjStr);
                        if (strObjList != null) {
                            for (Iterator i3 = strObjList.iterator(); i3.hasNext(); ) {
                                String str = (String)i3.next();
                                if (str.equalsIgnoreCase(strPersonId))
                                    subscriptionList.addElement((String)strRelList.get(strObjList.indexOf(str)));
                            }
                        }
                    } catch (Exception e) {
                        // single-valued selects come back as String rather than StringList
                        String strRelStr = "from[" + ChangeConstants.RELATIONSHIP_SUBSCRIBED_PERSON + "].id";
                        String strObjStr = "from[" + ChangeConstants.RELATIONSHIP_SUBSCRIBED_PERSON + "].to.id";
                        String strRelvalue = (String)mp.get(strRelStr);
                        String strObjValue = (String)mp.get(strObjStr);
                        if (strObjValue.equalsIgnoreCase(strPersonId))
                            subscriptionList.addElement(strRelvalue);
                    }
                }
            }
            String[] oidStringArray = new String[subscriptionList.size()];
            subscriptionList.toArray(oidStringArray);
            // All matching connections from every input object are removed in this one call, after
            // both loops finish.
            DomainRelationship.disconnect(context, oidStringArray);
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        return FrameworkUtil.join(objNames, ",");
    }

    /**
     * For each entry, appends the text starting three characters after its first "to", with no
     * separator between results; entries without "to", or with it at index 0, add nothing.
     * Example: connect_to_P1 has "to" at index 8, so P1 from index 11 is appended.
     */
    public static String getAffectedObjectsList(Context context, StringList subscribedObjects) {
        String strStr = "";
        String delimiter = "";
        StringBuffer sb = new StringBuffer();

        for (Iterator iterator = subscribedObjects.iterator(); iterator.hasNext(); ) {

            String strEntry = (String)iterator.next();

            int toLocation = strEntry.indexOf("to");
            if (toLocation > 0)
                sb.append(strEntry.substring(toLocation + 3));
        }
        return sb.toString();
    }

    /**
     * Keys have the form "<id>_businessobject" or "<id>_connection"; values are never read. A
     * business object id is kept as is, while a connection contributes the id of its from-side
     * object, printed through MQL. Types are then fetched in one call and only ids whose type
     * equals the Change Action type, ignoring case, are returned.
     */
    public static StringList getCAObjects(Context context, HashMap objectMap) throws FrameworkException {
        MapList mapType = new MapList();
        StringList strList = new StringList();
        String strType = "";
        String objId = "";
        String connId = "";
        StringList baseList = new StringList();
        StringList objIdList = new StringList();
        StringList selList = new StringList();
        selList.addElement(DomainConstants.SELECT_TYPE); // Select Type
        selList.addElement(DomainObject.SELECT_ID); // Select Id

        for (Iterator iterator = objectMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry mapEntry = (Map.Entry)iterator.next();
            StringList keySetList = FrameworkUtil.split((String)mapEntry.getKey(), "_");
            String s = (String)keySetList.get(0);
            String type = (String)keySetList.get(1);
            if (type.equalsIgnoreCase("businessobject"))
                objIdList.addElement(s);
            if (type.equalsIgnoreCase("connection"))
                objIdList.addElement(MqlUtil.mqlCommand(context, "print connection $1 select $2 dump", new String[] { s, "from.id" }));
        }
        MapList objList = DomainObject.getInfo(context, (String[])objIdList.toArray(new String[objIdList.size()]), selList);
        for (Iterator iterator = objList.iterator(); iterator.hasNext();) {

            Map mapId = (Map)iterator.next();
            strType = (String)mapId.get(DomainConstants.SELECT_TYPE);
            connId = (String)mapId.get(DomainConstants.SELECT_ID);
            if (strType.equalsIgnoreCase(ChangeConstants.TYPE_CHANGE_ACTION))
                strList.addElement(connId);
        }
        return strList;
    }


    /**
     * Expects blocks of "id=<id> type=<text> triggerName=... history=<trail>", each later block
     * starting on a new line with id=. Returns a map from "<id>_<text before triggerName=>" to
     * that block's parseEvents output joined with "|". A block's events are stored when the next
     * id= is met or, for the last block, after the loop.
     */
    public static HashMap parseHistory(Context context, String historyEvents) throws Exception {
        try {
            HashMap eventFromTO = new HashMap();
            StringList events = new StringList();
            String objectId = null;
            String event = "";
            String objName = "";
            int historyStartIndex = -1;
            int historyEndIndex = -1;
            int objectId_startPos = -1;
            int type_startPos = -1;
            int triggerName_startPos = -1;
            do {
                objectId_startPos = historyEvents.indexOf(TRANS_HISTORY_OBJECT_DELIMITER);
                if (objectId_startPos != -1) {
                    if (objectId != null) {
                        eventFromTO.put(objectId, FrameworkUtil.join(events, "|"));
                    }
                    events = new StringList();


                    type_startPos = historyEvents.indexOf(TRANS_HISTORY_TYPE_DELIMITER);
                    if (type_startPos != -1) {
                        // For "id=123 type=Part P1 triggerName=t history=...", objectId becomes
                        // 123 and the remaining text starts at "Part P1", so objName is "Part P1"
                        // and the key is "123_Part P1".
                        objectId = historyEvents.substring(objectId_startPos + 3, type_startPos).trim();
                        historyEvents = historyEvents.substring(type_startPos + 5);
                    }

                    triggerName_startPos = historyEvents.indexOf(TRANS_HISTORY_TRIGGER_DELIMITER);
                    historyStartIndex = historyEvents.indexOf(TRANS_HISTORY_HISTORY_START_DELIMITER);
                    objName = historyEvents.substring(0, triggerName_startPos).trim();
                    if (objectId != null)
                        objectId = objectId + "_" + objName;

                    historyEvents = historyEvents.substring(historyStartIndex + 8);
                    // The trail ends just before the next line starting with id=; without one, the
                    // rest of the text is the last trail and the loop stops.
                    historyEndIndex = historyEvents.indexOf("\n" + TRANS_HISTORY_OBJECT_DELIMITER);
                    String oneObjEventTrail = "";

                    if (historyEndIndex != -1) {
                        oneObjEventTrail = historyEvents.substring(0, historyEndIndex);
                        historyEvents = historyEvents.substring(historyEndIndex);
                    } else {
                        oneObjEventTrail = historyEvents;
                    }
                    events = parseEvents(context, oneObjEventTrail);
                }
            } while (historyEndIndex != -1);

            // Stores the final block; when the input had no id= at all, objectId is still null
            // here and becomes the key.
            eventFromTO.put(objectId, FrameworkUtil.join(events, "|"));

            return eventFromTO;
        }

        catch (Exception e) {
            e.printStackTrace();
            throw e;

        }

    }

    /**
     * Each event name is taken from the text just before "- user:", after which the trail is cut
     * past the marker. If "to:" occurs before the end of that same line, the text from four
     * characters after it to the line end is appended as "_to_<name>". Example: "\nconnect - user:
     * u1 to: P1\n" yields connect_to_P1, while a line without to:, or a last line with no newline,
     * yields just the event name.
     */
    public static StringList parseEvents(Context context, String historyTrail) throws Exception {
        StringList events = new StringList();
        int eventStartIndex = -1;
        int eventEndIndex = -1;
        int relnStartIndex = -1;
        String event;
        String relnName = "";

        for (eventEndIndex = historyTrail.indexOf(TRANS_HISTORY_EVENT_DELIMITER);
             eventEndIndex != -1;
             eventEndIndex = historyTrail.indexOf(TRANS_HISTORY_EVENT_DELIMITER)) {
            event = historyTrail.substring(0, eventEndIndex).trim();
            relnStartIndex = event.lastIndexOf("\n");
            event = historyTrail.substring(relnStartIndex + 1, eventEndIndex).trim();

            historyTrail = historyTrail.substring(eventEndIndex + 7);
            int lineEndIndex = historyTrail.indexOf("\n");
            relnStartIndex = historyTrail.indexOf("to:");
            if (relnStartIndex != -1 && relnStartIndex < lineEndIndex) {
                relnName = historyTrail.substring(relnStartIndex + 4, lineEndIndex);
                event = event + "_to_" + relnName;
            }

            events.add(event);

        }
        return events;
    }

}
