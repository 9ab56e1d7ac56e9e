/*
 * For each Change Action in a batch, replaces the access grants on the objects reached through
 * "Proposed Activities" relationships. The code expands forward up to two levels and reads each
 * target's physical id plus two parallel lists: the objects granting access and the comments on
 * those grants. It removes every existing grant by its grantor and comment pair, then adds one
 * read,show grant from the Change Action under the comment "ProposedChangeAccessInheritance". init
 * and close only log.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeProposedActivityACLIssueMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {
	private final XLogger _log = XLoggerFactory.getXLogger("UnifiedChangeProposedActivityACLIssueMigration");

	@Override
	public void init(Context context) {
		_log.debug("init");
	}

	@Override
	public void close(Context context) {
		_log.debug("close");
	}

	@Override
	public void process(Context context, List<BusinessObjectWithSelect> rellist) throws Exception {
		_log.debug("process start at : {}", System.currentTimeMillis());
		// The $n placeholders are filled by position from the String array given to
		// MqlUtil.mqlCommand: target, grantor and comment for removal, plus the two access names
		// for the add.
		String MQL_REMOVE_ACCESS_COMMAND = "mod bus $1 remove access bus $2 for $3";
		String MQL_ADD_ACCESS_COMMAND = "mod bus $1 add access bus $2 for $3 as $4,$5";
		String CHANGE_ACTION_PROPOSED_ACTIVITY_ACCESS_INHERITANCE = "ProposedChangeAccessInheritance";
		
		for (BusinessObjectWithSelect changeActionBusinessObjectWithSelect : rellist) {
			String changeActionId = changeActionBusinessObjectWithSelect.getSelectData("id");
			
	        // The expansion needs an object handle, so a BusinessObject is built from the selected
	        // id.
	        BusinessObject changeActionBusinessObjectWithoutSelfID = new BusinessObject(changeActionId);
			StringList busSelects = new StringList();
			busSelects.add("physicalid");
			busSelects.add("access.businessobject");
			busSelects.add("access.comment");
		    ExpandParams expandParams = ExpandParams.getParams();
			// Follows only the "from" side of "Proposed Activities" relationships, to targets of
			// any type including derived types, with the three selectables requested on each
			// target.
			expandParams.setRelPattern("Proposed Activities");
			expandParams.setTypePattern("*");
			expandParams.setBusSelects(busSelects);
			expandParams.setRelSelects(new StringList());
			expandParams.setGetTo(false);
			expandParams.setGetFrom(true);
			expandParams.setRecurse((short)2);
			expandParams.setObjWhere("");
			expandParams.setRelWhere("");
			expandParams.setLimit((short)0);
			expandParams.setCheckHidden(false);
			expandParams.setPreventDuplicates(true);
			expandParams.setSubstitute(false);
			expandParams.setPageSize((short)1024);		
			expandParams.setDerivedTypes(true);
			// The returned iterator pages results and must be closed, which the finally block
			// does.
			ExpansionIterator expansionIterator = changeActionBusinessObjectWithoutSelfID.getExpansionIterator(context, expandParams);
			String proposedActivityPhysicalId = null;

			try {
				RelationshipWithSelect relationshipWithSelect = null;		
					while (expansionIterator != null && expansionIterator.hasNext()) {
						// Each expansion element is a relationship; getTarget gives the object at
						// its far end, carrying the requested bus selects.
						relationshipWithSelect = (RelationshipWithSelect) expansionIterator.next();
						BusinessObjectWithSelect proposedActivityBusinessObjectWithSelect = relationshipWithSelect.getTarget();
						proposedActivityPhysicalId = proposedActivityBusinessObjectWithSelect.getSelectData("physicalid");
						_log.trace("proposedActivityPhysicalId: {}", proposedActivityPhysicalId);				
						StringList proposedActivityAccessBusinessObjectList = proposedActivityBusinessObjectWithSelect.getSelectDataList("access.businessobject");
						_log.trace("proposedActivityAccessBusinessObjectList: {}", proposedActivityAccessBusinessObjectList);	
						StringList proposedActivityAccessCommentList = proposedActivityBusinessObjectWithSelect.getSelectDataList("access.comment");
						_log.trace("proposedActivityAccessCommentList: {}", proposedActivityAccessCommentList);
						// The lists are paired by index: entry i of "access.businessobject" is a
						// grantor and entry i of "access.comment" is its comment. With grantors
						// [A,B] and comments [x,y], two removes run, (A,x) and (B,y). If the sizes
						// differ, no removal runs, but the add below still happens.
						if (proposedActivityAccessBusinessObjectList != null && !proposedActivityAccessBusinessObjectList.isEmpty() &&
							proposedActivityAccessCommentList  != null && !proposedActivityAccessCommentList.isEmpty() &&
							proposedActivityAccessBusinessObjectList.size() == proposedActivityAccessCommentList.size()) {
							for (int accessCount = 0; accessCount < proposedActivityAccessBusinessObjectList.size(); accessCount++) {
								String proposedActivityAccessBusinessObject = (String)proposedActivityAccessBusinessObjectList.get(accessCount);
								String proposedActivityAccessComment = (String)proposedActivityAccessCommentList.get(accessCount);
								_log.trace("Removing access with command:{}, param1:{}, param2:{}, param3:{}", MQL_REMOVE_ACCESS_COMMAND, proposedActivityPhysicalId, proposedActivityAccessBusinessObject, proposedActivityAccessComment);
								MqlUtil.mqlCommand(context, MQL_REMOVE_ACCESS_COMMAND, false, new String[]{proposedActivityPhysicalId, proposedActivityAccessBusinessObject, proposedActivityAccessComment});
							}
						}
						// The add runs for every target, even one with no existing grants. On a
						// second run, the grant added here appears in the lists and is removed
						// first, so the target still ends with one grant from the Change Action.
						_log.trace("Adding access with command:{}, param1:{}, param2:{}, param3:{}", MQL_ADD_ACCESS_COMMAND, proposedActivityPhysicalId, changeActionId, CHANGE_ACTION_PROPOSED_ACTIVITY_ACCESS_INHERITANCE);
						MqlUtil.mqlCommand(context, MQL_ADD_ACCESS_COMMAND, false, new String[]{proposedActivityPhysicalId, changeActionId, CHANGE_ACTION_PROPOSED_ACTIVITY_ACCESS_INHERITANCE, "read", "show"});
					}
			} finally {
			 // The iterator is closed even when an MQL command throws, before the exception leaves
			 // the batch.
			 if (expansionIterator != null)
			         expansionIterator.close();
			}		
		}
	}	
}
