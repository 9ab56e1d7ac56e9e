/*
 * Turns the pipe-separated row ids sent by a table into objects with named fields, or builds one
 * directly from its four parts. The String constructor chooses the fields by how many parts the
 * split yields, and getTableRowIds applies it to a whole request array. Instances are read-only
 * once built.
 */
package com.lanvebex.enovia.questionnaire;

import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

public class TableRowId {
	private String objectId;
	private String relationshipId;
	private String parentObjectId;
	private String level;
	
	public TableRowId(String objectId, String relationshipId, String parentObjectId, String level) {
		this.objectId = objectId;
		this.relationshipId = relationshipId;
		this.parentObjectId = parentObjectId;
		this.level = level;
	}
	
	/**
	 * With four parts, the first is the relationship id; with three, relationshipId stays null;
	 * with one, only objectId is set. For example, r1|o1|p1|0 gives relationshipId r1, objectId
	 * o1, parentObjectId p1 and level 0, and o1|p1|0 gives objectId o1, parentObjectId p1 and
	 * level 0.
	 */
	public TableRowId(String tableRowId) throws Exception {
      StringList tableRowIdSplitList = FrameworkUtil.split(tableRowId, "|");
      
      switch (tableRowIdSplitList.size()) {
      	case 1:
      		objectId = (String)tableRowIdSplitList.get(0);
      		break;
      	case 3:
      		objectId = (String)tableRowIdSplitList.get(0);
      		parentObjectId = (String)tableRowIdSplitList.get(1);
      		level = (String)tableRowIdSplitList.get(2);
      		break;
      	case 4:
      		relationshipId  = (String)tableRowIdSplitList.get(0);
      		objectId = (String)tableRowIdSplitList.get(1);
      		parentObjectId = (String)tableRowIdSplitList.get(2);
      		level = (String)tableRowIdSplitList.get(3);
      		break;
      	// A count of two, or five or more, is rejected, and the message includes the raw text.
      	default:
      		throw new Exception("Invalid emxTableRowId '" + tableRowId + "'");
      }
	}

	public String getObjectId() {
		return objectId;
	}

	public String getRelationshipId() {
		return relationshipId;
	}

	public String getParentObjectId() {
		return parentObjectId;
	}

	public String getLevel() {
		return level;
	}
	
	/**
	 * A null array throws NullPointerException at rowIds.length. The first invalid entry throws
	 * and aborts the whole call, so no partial list is returned.
	 */
	public static List<TableRowId> getTableRowIds(String[] rowIds) throws Exception {
	    List<TableRowId> tableRowIds = new ArrayList<>(rowIds.length);
	    
	    for (String rowId : rowIds) {
	    	tableRowIds.add(new TableRowId(rowId));
	    }
	    
	    return tableRowIds;
	}
}
