/*
 * Holds the parts of a table row id split on '|', and turns an array of such ids into a list. A
 * constructor sets all four fields, and afterwards they are only read.
 */
package com.lanvebex.enovia.riskmgmt;

import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

/**
 * Parsed value of an 'emxTableRowId' table column. Supported formats:
 * ----------------------------------------------------------------------------------------------
 *  objectId
 *  objectId|parentObjectId|level
 *  relationshipId|objectId|parentObjectId|level
 * ----------------------------------------------------------------------------------------------
 */
public class EmxTableRowId {

	private String objectId;
	private String relationshipId;
	private String parentObjectId;
	private String level;

	public EmxTableRowId(String objectId, String relationshipId,
			String parentObjectId, String level) {
		this.objectId = objectId;
		this.relationshipId = relationshipId;
		this.parentObjectId = parentObjectId;
		this.level = level;
	}

	/**
	 * Which fields are set depends on the part count: 'a|b|c' sets objectId=a, parentObjectId=b
	 * and level=c. Fields the format lacks stay null.
	 */
	public EmxTableRowId(String encodedTableRowId) throws Exception {
		StringList li = FrameworkUtil.split(encodedTableRowId, "|");
		switch (li.size()) {
		case 1:
			this.objectId = li.get(0);
			break;

		case 3:
			this.objectId = li.get(0);
			this.parentObjectId = li.get(1);
			this.level = li.get(2);
			break;

		// With four parts the relationship id comes first, so the object id moves to the second
		// position.
		case 4:
			this.relationshipId = li.get(0);
			this.objectId = li.get(1);
			this.parentObjectId = li.get(2);
			this.level = li.get(3);
			break;

		// Any other count, such as two or five, throws.
		default:
			throw new Exception("Invalid emxTableRowId '"+encodedTableRowId+"'");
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
	 * Keeps input order, and the first malformed id throws, so no partial list is returned.
	 */
	public static List<EmxTableRowId> getTableRowIds(String[] paramArrayRowId) throws Exception {
		List<EmxTableRowId> li = new ArrayList<EmxTableRowId>(paramArrayRowId.length);
		for (String rowId : paramArrayRowId) {
			li.add(new EmxTableRowId(rowId));
		}
		return li;
	}

	@Override
	public String toString() {
		return "[objectId=" + objectId + ",relationshipId=" + relationshipId
				+ ",parentObjectId=" + parentObjectId + ",level=" + level + "]";
	}

}
