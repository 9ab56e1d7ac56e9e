/*
 * Writes comments into a business object's history and reads that history back as table rows.
 * customHistoryUpdation checks its inputs, opens a transaction and either writes the value as one
 * entry or, when it would overflow one entry, cuts it into slices with multiBytesCheck and writes
 * each slice through setCustomHistory under an "(n of m)" header, then commits or aborts.
 * getHistory takes the parallel history lists from UINavigatorUtil, strips enclosing parentheses
 * from actions with trimCustomActionInList, filters by action and search text, and builds each row
 * with populateHistoryData after a first row carrying the object id and name.
 */
package com.lanvebex.enovia.periodicreview.service.impl;

import com.lanvebex.enovia.periodicreview.PeriodicReviewException;
import com.lanvebex.enovia.periodicreview.PeriodicReviewUtil;
import com.lanvebex.enovia.periodicreview.componentframework.AbstractService;
import com.lanvebex.enovia.periodicreview.service.HistoryAuditTrailService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Service that deals with the Periodic Reviw History for an object.
 *
 */

public class HistoryAuditTrailServiceImpl extends AbstractService implements HistoryAuditTrailService {
    /**
     * @see com.lanvebex.enovia.periodicreview.service.HistoryAuditTrailService#customHistoryUpdation(matrix.db.Context, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public int customHistoryUpdation(Context oContext,String objectId, String packageName, String strAttrValue, String strEvent) throws PeriodicReviewException{
        // Every failure inside this block is rethrown as a PeriodicReviewException built from the
        // localized message only.
        try {

            PeriodicReviewUtil.ensureNotNull(objectId, "strObjectId");
            PeriodicReviewUtil.ensureNotEmpty(objectId, "strObjectId");
            PeriodicReviewUtil.ensureNotNull(strAttrValue, "strAttrValue");
            PeriodicReviewUtil.ensureNotNull(strEvent, "strEvent");

            boolean isNullString = false;
            String strHistory = "";
            // All history entries written below belong to this one transaction, so a multi-slice
            // comment is committed at the end or rolled back in the catch as a whole.
            ContextUtil.startTransaction(oContext, true);
            int packageLength = 0;
            // Each history comment gets a 251-byte budget; with a package name, the UTF-8 bytes of
            // "name: " come off it. Example: packageName "PR" gives "PR: " of 4 bytes, leaving
            // 247, so a 300-byte value is split. Without a package name the value is never split.
            int noOfCharactersforSlice = 251;
            if (!UIUtil.isNullOrEmpty(packageName)) {
                packageLength = (packageName + ": ").getBytes("UTF-8").length;
                noOfCharactersforSlice = noOfCharactersforSlice - packageLength;
                byte[] attrValueByte = strAttrValue.getBytes("UTF-8");
                if (attrValueByte.length > noOfCharactersforSlice && !UIUtil.isNullOrEmpty(strAttrValue)) {
                    isNullString = true;
                }
            }
            if (isNullString) {
                // Template of the "(n of m)" header, used to reserve room in each slice
                StringBuilder stringBuffer = new StringBuilder();
                stringBuffer.append("Comment:");
                stringBuffer.append(packageName);
                stringBuffer.append("(");
                stringBuffer.append("   ");
                stringBuffer.append("of ");
                stringBuffer.append("  ");
                stringBuffer.append("):");
                stringBuffer.append(" ");
                // The byte length of the template is passed as the room to reserve for the header.
                // For "PR" the template "Comment:PR(   of   ): " is 22 bytes, so each slice stays
                // below 251 - 22 = 229 bytes.
                StringList sListComments = multiBytesCheck(strAttrValue, stringBuffer.toString().getBytes("UTF-8").length);
                // j is the 1-based slice number, and every slice becomes its own history entry,
                // for example "PR(2 of 3): text".
                for (int i = 0,j=1; i < sListComments.size(); i++,j++) {
                    StringBuilder stringBufferHistory = new StringBuilder();
                    stringBufferHistory.append(packageName);
                    stringBufferHistory.append("(");
                    stringBufferHistory.append(j);
                    stringBufferHistory.append(" of ");
                    stringBufferHistory.append(sListComments.size());
                    stringBufferHistory.append("):");
                    stringBufferHistory.append(" ");
                    stringBufferHistory.append(sListComments.get(i));
                    strHistory = stringBufferHistory.toString();
                    setCustomHistory(oContext, objectId, strEvent,strHistory);
                }
            } else {
                // The value goes into history unchanged as a single entry.
                strHistory = strAttrValue;
                setCustomHistory(oContext, objectId, strEvent,strHistory);
            }

            ContextUtil.commitTransaction(oContext);
        } catch (Exception e) {
            ContextUtil.abortTransaction(oContext);
            throw new PeriodicReviewException(e.getLocalizedMessage());
        }

        // Success always returns 0; failures surface only as the exception.
        return 0;
    }

    /**
     * This Method is used to set the custom history.
     * @param oContext
     *            the ENOVIA Context object
     * @param objectId
     *            object id
     * @param strEvent
     *            event based on which history has to be update
     * @param strHistory
     *            history content
     * @throws PeriodicReviewException
     */
    private void setCustomHistory(Context oContext,String objectId, String strEvent, String strHistory) throws PeriodicReviewException {
        // The placeholders $1, $2 and $3 take objectId, strEvent and strHistory in that order.
        String modifyBusCommand = "Modify bus $1 add history $2 comment $3";
        PeriodicReviewUtil.mqlCommand(oContext, modifyBusCommand, false, objectId, strEvent, strHistory);
    }

    /**
     * Splits a comment into slices that fit into a history entry.
     *
     * @param commentString the comment to split
     * @param stringLength the number of bytes reserved for the slice header
     * @return the comment slices
     * @throws PeriodicReviewException
     */
    private StringList multiBytesCheck(String commentString, int stringLength) throws PeriodicReviewException {

        try {
            // Double quotes are dropped from the comment before it is cut, so no slice contains
            // one.
            if (commentString.indexOf("\"") > -1) {
                commentString = commentString.replaceAll("\"", "");
            }
            // The lookbehind keeps each delimiter on the piece before it, so "a b" gives "a " and
            // "b" and joining the pieces restores the text.
            String[] sArray = commentString.split("(?<=[ \\t\\n])"); // Splits the string after each space, tab and newline
            String sCommentsExtract = "";
            int noOfCharacterToCheck = 251 - stringLength;
            String persistentCmnt = "";
            StringList sCommentsSlicedList = new StringList();
            for (int iCounter = 0; iCounter < sArray.length; iCounter++) {
                String strWord = sArray[iCounter];
                // The strict less-than keeps each slice below the limit. Example: with a 229-byte
                // limit, a 220-byte slice plus a 10-byte word makes 230, so the slice is closed
                // and the word opens the next one. A single word longer than the limit is kept
                // whole in its own slice.
                if ((sCommentsExtract.getBytes("UTF-8").length + strWord.getBytes("UTF-8").length) < noOfCharacterToCheck) {
                    // The word keeps its own delimiter, so it is appended as is.
                    sCommentsExtract = sCommentsExtract + strWord;
                    continue;
                }
                sCommentsSlicedList.add(sCommentsExtract);
                sCommentsExtract = strWord;
            }
            // The last pending slice is always added, so the result holds at least one element.
            sCommentsSlicedList.add(sCommentsExtract);
            return sCommentsSlicedList;
        } catch (UnsupportedEncodingException e) {
            throw new PeriodicReviewException(e);
        }
    }

    /**
     * @see com.lanvebex.enovia.periodicreview.service.HistoryAuditTrailService#getHistory(matrix.db.Context, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public MapList getHistory(Context context, String objectId, String strFilter,String strSearch) throws PeriodicReviewException
    {

        try {
          PeriodicReviewUtil.ensureNotEmpty(objectId, "id");

          PeriodicReviewUtil.ensureNotNull(objectId, "id");


          MapList dataList = new MapList();
          Map<String,List> dataMap = new HashMap<String,List>();

          // The map holds parallel lists under "time", "description", "state", "user" and
          // "action"; index i in each list describes the same history entry.
          dataMap = UINavigatorUtil.getHistoryData(context, objectId);

          DomainObject domOBJ = DomainObject.newInstance(context, objectId);
          String name = domOBJ.getInfo(context, DomainConstants.SELECT_NAME);
          String IDName = domOBJ.getInfo(context, DomainConstants.SELECT_ID);

          String policyName = domOBJ.getInfo(context, DomainConstants.SELECT_POLICY);
          // Spaces in the policy name become underscores so it can form part of a resource key.
          policyName = policyName.replace(" ", "_");

          List<String> timeList = dataMap.get("time");
          List<String> descriptionList = dataMap.get("description");
          List<String> stateList = dataMap.get("state");
          List<String> userList = dataMap.get("user");
          List<String> actionList = dataMap.get("action");
          // The trimmed list has the same size and order as actionList, so it can be indexed with
          // the same i.
          List<String> actionListNew = trimCustomActionInList(actionList);

          int size = actionList.size();
          // When the filter is neither "All" nor one of the trimmed actions, an empty list is
          // returned with no header row.
          if (strFilter.equals("All") || (actionListNew.contains(strFilter))){
          String description = "";
          String time = "";
          String  state = "";
          String user = "";
          String action = "";
          String actionName="";
          String stateName ="";
          // Header row carrying the object id and name
          Map dataMapTemp = populateHistoryData(IDName, name, "","",time,description,"");

          dataList.add(dataMapTemp);
           for (int i = 0; i < size; i++) {
             user = userList.get(i);
             // Raw entries carry a "label: value" form; element 1 of the split keeps the text
             // after the first ": ", for example "state: In Work" gives "In Work". An entry
             // without ": " throws and ends up as a PeriodicReviewException.
             user = user.split(": ")[1];
             state = stateList.get(i);
             state = state.split(": ")[1];
             // The state label is looked up under "emxFramework.State.<policy>.<state>", with
             // spaces in the state replaced by underscores.
             stateName = EnoviaResourceBundle.getProperty(context,
                     "emxFrameworkStringResource", context.getLocale(),
                     "emxFramework.State." + policyName + "."
                     + state.replace(" ", "_"));

             time = timeList.get(i);
             time = time.split(": ")[1];
             description = descriptionList.get(i);
             action = actionListNew.get(i);
             // The action label is looked up under "emxFramework.History.<action>", again with
             // spaces replaced by underscores.
             actionName = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",context.getLocale(),"emxFramework.History." + action.replace(" ","_"));
             // The fields are joined without separators just for the search test, so a search
             // string can match across two adjacent fields.
             StringBuilder sbTemp = new StringBuilder();
             sbTemp.append(user);
             sbTemp.append(action);
             sbTemp.append(state);
             sbTemp.append(time);
             sbTemp.append(description);
             String strFullString = sbTemp.toString();
             // The filter test ignores case, while the search test is case-sensitive; a search of
             // "*" accepts every entry.
             if((strFilter.equalsIgnoreCase(action) || strFilter.equalsIgnoreCase("All")) && (strFullString.contains(strSearch) || strSearch.equals("*")))
             {
             // Translated labels are used only when both lookups return text; otherwise the raw
             // state and action are shown.
             if(!PeriodicReviewUtil.isNullOrEmpty(stateName) && !PeriodicReviewUtil.isNullOrEmpty(actionName))
             {
                 dataMapTemp = populateHistoryData("", "", user,stateName,time,description,actionName);
               }
             else{
                dataMapTemp = populateHistoryData("", "", user,state,time,description,action);
             }
             dataList.add(dataMapTemp);
            }
        }

      }
          return dataList;
        } catch (Exception e) {
            throw new PeriodicReviewException(e.getLocalizedMessage());
        }

    }

    /**
     * @see com.lanvebex.enovia.periodicreview.service.HistoryAuditTrailService#populateHistoryData(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public Map populateHistoryData(String idName, String name, String user, String state, String time,String description,String action) {

        // The header row fills only "id" and "name", while entry rows leave those two keys empty
        // and fill the other five.
        Map dataMapTemp = new HashMap();

        dataMapTemp.put("id", idName);
        dataMapTemp.put("name", name);
        dataMapTemp.put("time", time);
        dataMapTemp.put("user", user);
        dataMapTemp.put("state", state);
        dataMapTemp.put("description", description);
        dataMapTemp.put("action", action);
        return dataMapTemp;

    }

    /**
     * @see com.lanvebex.enovia.periodicreview.service.HistoryAuditTrailService#trimCustomActionInList(java.util.List)
     */
    @Override
    public List trimCustomActionInList(List actionList) {

        // Only an action that starts with "(" and whose first ")" is its last character is
        // unwrapped: "(Custom)" gives "Custom", while "(a)(b)" is kept as it is.
        List<String> actionListNew = new StringList();
        String Action;
        int size;
        final String bracketFirst = "(";
        final String bracketSecond = ")";
        String actioStr;
        for (Iterator iterator = actionList.iterator(); iterator.hasNext();) {
            Action = (String) iterator.next();
            size = Action.length();
            if((Action.indexOf(bracketFirst)==0)&&((size-1)==Action.indexOf(bracketSecond)))
            {
                actioStr = Action.substring(Action.indexOf(bracketFirst)+1,size-1);
                  actionListNew.add(actioStr);
            }
            else
            {
                actionListNew.add(Action);
            }

        }

        return actionListNew;
    }

}
