/*
 * Parses a pipe-separated table row identifier into object, relationship, parent object and level
 * fields, or builds one directly from those parts. The static list builder runs the parsing
 * constructor on each input string in order, so one malformed entry aborts the whole batch with an
 * ActionTasksException.
 */
package com.lanvebex.enovia.actiontasks;

import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

public class EmxTableRowId {

	private String objectId;
	private String relationshipId;
	private String parentObjectId;
	private String level;

	public EmxTableRowId(String objectId, String relationshipId, String parentObjectId, String level) {
		this.objectId = objectId;
		this.relationshipId = relationshipId;
		this.parentObjectId = parentObjectId;
		this.level = level;
	}

	public EmxTableRowId(String emxTableRowId) throws ActionTasksException {
		StringList idInfo = FrameworkUtil.split(emxTableRowId, "|");

		// The part count picks the layout: "A" gives only an object id, "A|B|C" gives object,
		// parent and level, and "A|B|C|D" puts the relationship id first; fields not assigned stay
		// null.
		switch (idInfo.size()) {
		case 1:
			objectId = idInfo.get(0);
			break;

		case 3:
			objectId = idInfo.get(0);
			parentObjectId = idInfo.get(1);
			level = idInfo.get(2);
			break;

		case 4:
			relationshipId = idInfo.get(0);
			objectId = idInfo.get(1);
			parentObjectId = idInfo.get(2);
			level = idInfo.get(3);
			break;

		// Two parts, or five or more, are rejected.
		default:
			throw new ActionTasksException("Invalid emxTableRowId '" + emxTableRowId + "'");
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

	public static List<EmxTableRowId> getTableRowIds(String[] emxTableRowIds) throws ActionTasksException {
		List<EmxTableRowId> tableRowIds = new ArrayList<EmxTableRowId>(emxTableRowIds.length);

		for (String emxTableRowId : emxTableRowIds) {
			tableRowIds.add(new EmxTableRowId(emxTableRowId));
		}

		return tableRowIds;
	}

	/**
	 * Unset fields print as null, e.g.
	 * "[objectId=A,relationshipId=null,parentObjectId=null,level=null]".
	 */
	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();

		strBuilder.append("[objectId=").append(objectId);
		strBuilder.append(",relationshipId=").append(relationshipId);
		strBuilder.append(",parentObjectId=").append(parentObjectId);
		strBuilder.append(",level=").append(level);
		strBuilder.append("]");

		return strBuilder.toString();
	}

}
