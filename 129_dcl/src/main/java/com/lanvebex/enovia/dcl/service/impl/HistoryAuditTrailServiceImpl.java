/*
 * Writes custom history entries onto business objects, reads an object's history back as filtered
 * rows, and lists controlled documents reached through a change order or a change request.
 * customHistoryUpdation runs inside its own transaction. When the "user: " prefix plus the text
 * would exceed 251 UTF-8 bytes, it splits the text into word-bounded parts with multiBytesCheck
 * and writes one numbered entry per part through setCustomHistory. getHistory reads the parallel
 * history lists and strips parentheses from custom actions with trimCustomActionInList. It then
 * filters by action and text and builds each row with populateHistoryData. The two affected-item
 * methods query related objects and keep only the controlled-document rows.
 */
package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLServiceUtil;
import com.lanvebex.enovia.dcl.DCLUtil;
import com.lanvebex.enovia.dcl.componentframework.AbstractService;
import com.lanvebex.enovia.dcl.service.ControlledDocumentService;
import com.lanvebex.enovia.dcl.service.HistoryAuditTrailService;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeOrder;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Holds no fields, so each call works only from its arguments and the database.
 */
public class HistoryAuditTrailServiceImpl
    extends AbstractService
    implements HistoryAuditTrailService
{

    public HistoryAuditTrailServiceImpl()
    {
    }

    /**
     * Returns 0 on success. Any failure aborts the transaction, so parts already written in this
     * call are rolled back, and it is rethrown as a DCLException that carries only the message.
     */
    public int customHistoryUpdation(Context context, String objectId, String userName, String history,
            String event)
        throws DCLException
    {
        try
        {
            // Opens a transaction that the commit below or the abort in the catch ends.
            ContextUtil.startTransaction(context, true);
            int multiPartFlagUT = 0;
            if(!UIUtil.isNullOrEmpty(userName)){
                // Byte size of the "user: " prefix. For user "bob" it is 5 bytes, so history
                // longer than 246 UTF-8 bytes is split. With an empty user name no splitting is
                // attempted.
                int userNameBytes = ((new StringBuilder(String.valueOf(userName))).append(": ").toString()).getBytes("UTF-8").length;
                if(history.getBytes("UTF-8").length > 251-userNameBytes && !UIUtil.isNullOrEmpty(history)){
                    multiPartFlagUT = 1;
                }
            }
            // Entries too long for a single history comment are stored as numbered parts
            if(multiPartFlagUT==1){
                // The header only measures the fixed text of a part label, with spaces reserving
                // room for the part numbers. For user "bob" it is 23 bytes, which leaves 251 - 23
                // = 228 bytes per part in multiBytesCheck.
                StringBuilder header = new StringBuilder();
                header.append("comment:");
                header.append(userName);
                header.append("(");
                header.append("   of ");
                header.append("  ): ");
                int x = 0;
                StringList EntryAttributes = multiBytesCheck(history, (header.toString()).getBytes("UTF-8").length);
                String s2 = "";
                x++;
                // x numbers the parts from 1 while l indexes them, so each entry reads like "bob(2
                // of 3): " followed by that part's text.
                for(int l = 0; l<EntryAttributes.size(); x++){
                    StringBuilder previousComment = new StringBuilder();
                    previousComment.append(userName);
                    previousComment.append("(");
                    previousComment.append(x);
                    previousComment.append(" of ");
                    previousComment.append(EntryAttributes.size());
                    previousComment.append("): ");
                    // The history argument is overwritten here; the original text survives only as
                    // the parts in EntryAttributes.
                    history = previousComment.toString();
                    history+=(String)EntryAttributes.get(l);
                    setCustomHistory(context, objectId, event, history);
                    l++;
                }
            } else{
                // Short entries, and every entry with an empty user name, are written unchanged as
                // a single history record.
                setCustomHistory(context, objectId, event, history);
            }
            ContextUtil.commitTransaction(context);
        }
        catch(Exception e)
        {
            ContextUtil.abortTransaction(context);
            throw new DCLException(e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * Adds one history record with the event as its action and the text as its comment. The values
     * are passed as MQL parameters $1 to $3 rather than spliced into the command string.
     */
    private void setCustomHistory(Context mContext, String objectID, String event, String history)
        throws DCLException
    {
        DCLUtil.mqlCommand(mContext, "Modify bus $1 add history $2 comment $3", false, new String[] {
            objectID, event, history
        });
    }

    /**
     * Packs whole pieces of the text greedily into parts that stay under 251 minus j UTF-8 bytes.
     * The last buffer is always added, so at least one element is returned.
     */
    private StringList multiBytesCheck(String sLongDesc, int j)
        throws DCLException
    {
        try
        {
            // Double quotes are removed before splitting, so no stored part contains one.
            if(sLongDesc.indexOf("\"") > -1)
                sLongDesc = sLongDesc.replaceAll("\"", "");
            // The lookbehind splits after each space, tab or newline and keeps that whitespace at
            // the end of the piece; "a b c" gives "a ", "b " and "c".
            String EntryAttristbuesArray[] = sLongDesc.split("(?<=[ \\t\\n])");
            int intialBufferSize = 0;
            int maxBufferSize = 251 - j;
            String sBuffer = "";
            StringList EntryAttributesString = new StringList();
            int i = 0;
            do
            {
                if(i >= EntryAttristbuesArray.length)
                    break;
                String EntryAttribute = EntryAttristbuesArray[i];
                // A piece joins the buffer only while the combined byte count stays below the
                // limit. Otherwise the buffer is emitted and the piece starts a new one, so a
                // single piece larger than the limit is kept whole rather than cut.
                if(sBuffer.getBytes("UTF-8").length + EntryAttribute.getBytes("UTF-8").length < maxBufferSize)
                {
                    // Each appended piece is preceded by a space, so a part built this way starts
                    // with a space.
                    sBuffer = (new StringBuilder(String.valueOf(sBuffer))).append(" ").append(EntryAttribute).toString();
                } else
                {
                    EntryAttributesString.add(sBuffer);
                    sBuffer = EntryAttribute;
                }
                i++;
            } while(true);
            // Emits the final buffer, which the loop itself never flushes.
            EntryAttributesString.add(sBuffer);
            return EntryAttributesString;
        }
        catch(UnsupportedEncodingException e)
        {
            throw new DCLException(e);
        }
    }

    /**
     * Returns an empty list when filterName is neither "All" nor an action present in the history.
     * Otherwise the first row carries the object id and name, and each later row is one matching
     * history entry.
     */
    public MapList getHistory(Context context, String objectId, String filterName, String filterValue)
        throws DCLException
    {
        try
        {
            MapList historyList = new MapList();
            new HashMap();
            // The map holds parallel lists keyed time, description, state, user and action, which
            // are all read at the same index below.
            Map mp = UINavigatorUtil.getHistoryData(context, objectId);
            DomainObject dobj = DomainObject.newInstance(context, objectId);
            String name = dobj.getInfo(context, "name");
            // The value selected here is the object id; it fills the id slot of the first row.
            String type = dobj.getInfo(context, "id");
            // Spaces in the policy become underscores so it can form part of a string-resource
            // key.
            String policy = dobj.getInfo(context, "policy").replace(" ", "_");
            List list_time = (List)mp.get("time");
            List list_description = (List)mp.get("description");
            List list_state = (List)mp.get("state");
            List list_user = (List)mp.get("user");
            List list_action = (List)mp.get("action");
            List list_actionValues = trimCustomActionInList(list_action);
            int historyKeyCount = list_action.size();
            // This contains check is case-sensitive, while the per-entry check below ignores case.
            if(filterName.equals("All") || list_actionValues.contains(filterName))
            {
                String revision = "";
                String originator = "";
                String ownership = "";
                String date = "";
                String userRole = "";
                String event = "";
                Map hashmap = populateHistoryData(type, name, originator, ownership, date, userRole, event);
                historyList.add(hashmap);
                for(int i = 0; i < historyKeyCount; i++)
                {
                    String compare = "";
                    String match = "";
                    // User, state and time entries hold text of the form "label: value". The
                    // segment after the first ": " is kept, so "state: Released" gives "Released".
                    originator = ((String)list_user.get(i)).split(": ")[1];
                    ownership = ((String)list_state.get(i)).split(": ")[1];
                    // The key is emxFramework.State.<policy>.<state> with underscores for spaces.
                    // For example, policy "Doc Policy" and state "In Work" give
                    // emxFramework.State.Doc_Policy.In_Work.
                    String stateLabel = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), (new StringBuilder("emxFramework.State.")).append(policy).append(".").append(ownership.replace(" ", "_")).toString());
                    date = ((String)list_time.get(i)).split(": ")[1];
                    userRole = (String)list_description.get(i);
                    event = (String)list_actionValues.get(i);
                    String eventLabel = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), (new StringBuilder("emxFramework.History.")).append(event.replace(" ", "_")).toString());
                    // filterValue is matched as a substring of user, action, state, time and
                    // description run together, and "*" accepts every entry.
                    String filterString = (new StringBuilder(String.valueOf(originator))).append(event).append(ownership).append(date).append(userRole).toString();
                    if((filterName.equalsIgnoreCase(event) || filterName.equalsIgnoreCase("All")) && (filterString.contains(filterValue) || filterValue.equals("*")))
                    {
                        // Localized labels are used only when both resolve to non-empty text.
                        // Otherwise the raw state and action names are kept together, never mixed
                        // with labels.
                        if(!DCLUtil.isNullOrEmpty(stateLabel) && !DCLUtil.isNullOrEmpty(eventLabel))
                            hashmap = populateHistoryData(compare, match, originator, stateLabel, date, userRole, eventLabel);
                        else
                            hashmap = populateHistoryData(compare, match, originator, ownership, date, userRole, event);
                        historyList.add(hashmap);
                    }
                }

            }
            return historyList;
        }
        catch(Exception e)
        {
            throw new DCLException(e.getLocalizedMessage());
        }
    }

    /**
     * Builds one row with the same keys as the history map plus id and name. The state argument
     * goes under "state" and role under "description".
     */
    public Map populateHistoryData(String id, String name, String originator, String state, String date, String role,
            String event)
    {
        Map map = new HashMap();
        map.put("id", id);
        map.put("name", name);
        map.put("time", date);
        map.put("user", originator);
        map.put("state", state);
        map.put("description", role);
        map.put("action", event);
        return map;
    }

    /**
     * Strips the enclosing parentheses from actions written as "(name)". "(approve)" becomes
     * "approve", while "modify" and "(a)b" stay as they are. Order and size match the input, so
     * indexes still line up with the other history lists.
     */
    public List trimCustomActionInList(List actionlist)
    {
        List updatedActionList = new StringList();
        String action;
        for(Iterator iterator = actionlist.iterator(); iterator.hasNext(); updatedActionList.add(action))
        {
            action = (String)iterator.next();
            if(action.indexOf("(") == 0 && action.indexOf(")") == action.length() - 1)
                action = action.substring(action.indexOf("(") + 1, action.length() - 1);
        }

        return updatedActionList;
    }

    /**
     * Collects, across every change action affected by the change order, the proposed items whose
     * type is a controlled-document type.
     */
    public MapList getAllChangeAffectedItems(Context context, String objectId)
        throws DCLException
    {
        MapList result = new MapList();
        new MapList();
        String composite = "";
        try
        {
             final StringList objectSelects = new StringList();
             objectSelects.add("id");
             objectSelects.add("name");
             objectSelects.add("type");

            // Schema name of the controlled-document types, used to build the kindof selectable
            // that marks each item.
            final String controlledDocumentTypes = PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS");

              final StringBuilder kindOfSelectable = new StringBuilder();
              kindOfSelectable.append("type.kindof[");
              kindOfSelectable.append(controlledDocumentTypes);
              kindOfSelectable.append("]");

              objectSelects.add(kindOfSelectable.toString());

              ControlledDocumentService controlledDocumentService = DCLServiceUtil.getControlledDocumentService(context);
              ChangeOrder changeOrder = new ChangeOrder(objectId);
              List listchangeAction = changeOrder.getAffectedChangeActions(context);
              List<Map> solutionItems = new ArrayList();
            
              for(Iterator iterator = listchangeAction.iterator(); iterator.hasNext(); )
              {
                  Map caChangeAction = (Map)iterator.next();
                  String changeActionObjectId = (String)caChangeAction.get("id");
                  // Each item is fetched together with the kindof selectable, so the filter below
                  // needs no second query.
                  solutionItems.addAll(controlledDocumentService.getProposedFromChangeAction(context, changeActionObjectId, objectSelects));
              }
              
              for(Iterator solutionItemIterator = solutionItems.iterator(); solutionItemIterator.hasNext(); )
              {
                  Map affecteditem = (Map)solutionItemIterator.next();
                  StringBuilder strVar = new StringBuilder();
                  strVar.append("type.kindof[");
                  strVar.append(controlledDocumentTypes);
                  strVar.append("]");
                  // The selectable's value is read as a list, and an item is kept only when its
                  // first element is "TRUE", ignoring case.
                  Object obj = affecteditem.get(strVar.toString());
                  List obj2= (List)obj;
                  if("TRUE".equalsIgnoreCase(obj2.get(0).toString()))
                      result.add(affecteditem);

                  }
           }
        catch(Exception e)
        {
            // Any failure is wrapped in a DCLException with its cause.
            throw new DCLException(e);
        }
        return result;
    }
   
    /**
     * Returns the controlled documents reached from a change request, either directly or through
     * its change actions, leaving out the change actions themselves.
     */
    public MapList getChangeRequestAffectedItems(Context context, String objectId)
    	       throws DCLException
    {
    	       MapList result = new MapList();
    	       new MapList();
    	       try
    	       {
    	        final DomainObject changeRequestObject = DomainObject.newInstance(context, objectId);
    	        final String changeActionRel = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
    	        final String candidateAffectedRel = PropertyUtil.getSchemaProperty(context, "relationship_CandidateAffectedItem");
    	        final String affectedItemRel = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAffectedItem");
    	  	  final String referenceDocumentRel = PropertyUtil.getSchemaProperty(context, "relationship_ReferenceDocument");
    	  
    	    	final String controlledDocumentTypes = PropertyUtil.getSchemaProperty(context, "type_CONTROLLEDDOCUMENTS");
    	    	final String changeActionType = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
    	    	
    	    	// Comma-separated patterns: the four relationships to follow, and the two types
    	    	// allowed at the far end.
    	    	StringBuilder relPattern = new StringBuilder();
    	    	relPattern.append(changeActionRel);
    	    	relPattern.append(",");
    	    	relPattern.append(affectedItemRel);
    	    	relPattern.append(",");
    	    	relPattern.append(candidateAffectedRel);
    	    	relPattern.append(",");
    	    	relPattern.append(referenceDocumentRel);
    	    	
  	    	  final StringBuilder listAffectedItemsROLLUP = new StringBuilder();
  	    	  listAffectedItemsROLLUP.append(changeActionType);
  	    	  listAffectedItemsROLLUP.append(",");
  	    	  listAffectedItemsROLLUP.append(controlledDocumentTypes);
  	    	  
  	    	  StringList objectSelects = new StringList();
  	    	  objectSelects.add("id");
  	    	  objectSelects.add("name");
  	    	  objectSelects.add("type");
  	    	  
  	    	  // Follows outgoing relationships only, two levels deep, with no where clauses and no
  	    	  // limit. The second level brings back items attached to a change action as well as
  	    	  // those attached to the request itself.
  	    	  final MapList relatedObjects = changeRequestObject.getRelatedObjects(context, // Context context
  	    	  relPattern.toString(),               // java.lang.String relPattern
  	    	  listAffectedItemsROLLUP.toString(),                  // java.lang.String objectPattern
  	    	  objectSelects,                      // matrix.util.StringList objectSelects
  	    	  null,                      // matrix.util.StringList relationshipSelects
  	    	  false,                      // boolean getTo
  	    	  true,                      // boolean getFrom
  	    	  (short)2,                  // short recurseToLevel
  	    	  "",                      // java.lang.String objectWhere
  	    	  "",                      // java.lang.String relWhere
  	    	  0                         // int limit
  	    	);
  	  
  	    	          for (final Iterator iter = relatedObjects.iterator(); iter.hasNext(); ) {
  	    	          final Map infoMap = (Map) iter.next();
  	    	          // Change actions are matched only so they can be expanded through; their own
  	    	          // rows are dropped by exact type name.
  	    	          if (!changeActionType.equals((String)infoMap.get("type"))) {
  	    	          result.add(infoMap);
  	    	          }
  	    	          }
           }
        catch (FrameworkException e) {
	    	            throw new DCLException(e);
	    	      }
	    	      return result;
	       }
}
