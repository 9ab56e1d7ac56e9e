package com.lanvebex.enovia.projectmgmtextensions;

import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

/**
 * Class representing an emxTableRowId. Provides parsing capabilities
 * against emxTableRowId strings.
 *
 */
public class EmxTableRowId {

	/** Business object ID value. */
	private String objectId;
	/** Relationship ID value. */
	private String relationshipId;
	/** Parent business object ID value. */
	private String parentObjectId;
	/** Hierarchy level value. */
	private String level;

	/**
	 * Constructor.
	 * 
	 * @param objectId
	 *            business object ID value.
	 * @param relationshipId
	 *            relationship Id ID value.
	 * @param parentObjectId
	 *            parent business object ID value.
	 * @param level
	 *            hierarchical level value.
	 */
	public EmxTableRowId(String objectId, String relationshipId, String parentObjectId, String level) {
		this.objectId = objectId;
		this.relationshipId = relationshipId;
		this.parentObjectId = parentObjectId;
		this.level = level;
	}

	/**
	 * Constructor for parsing emxTableRowId strings.
	 * 
	 * @param tableRowId
	 *            all emxTableRowId strings.
	 * 
	 * @throws Exception
	 *             when tableRowId string is of invalid format.
	 */
	public EmxTableRowId(String tableRowId) throws Exception {
		// The meaning of each field depends on how many '|' parts there are: 1 is the object id; 3
		// is object, parent and level; 4 puts the relationship id first. Any other count,
		// including 2, is rejected.
		StringList list;

		list = FrameworkUtil.split(tableRowId, "|");
		switch (list.size()) {
		case 1:
			// only object id is present
			this.objectId = (String) list.get(0);
			break;
		case 3:
			// only object id, parent object id, level are present
			this.objectId = (String) list.get(0);
			this.parentObjectId = (String) list.get(1);
			this.level = (String) list.get(2);
			break;
		case 4:
			// relationship id, object id, parent object id, level
			this.relationshipId = (String) list.get(0);
			this.objectId = (String) list.get(1);
			this.parentObjectId = (String) list.get(2);
			this.level = (String) list.get(3);
			break;
		default:
			throw new Exception("Invalid emxTableRowId '" + tableRowId + "'");
		}
	}

	public String getObjectId() {
		return this.objectId;
	}

	public String getRelationshipId() {
		return this.relationshipId;
	}

	public String getParentObjectId() {
		return this.parentObjectId;
	}

	public String getLevel() {
		return this.level;
	}

	/**
	 * Gets a list of parsed tableRowIds.
	 * 
	 * @param tableRowIds
	 * @return
	 * @throws Exception
	 *             when tableRowId string is of invalid format.
	 */
	public static List<EmxTableRowId> getTableRowIds(String[] tableRowIds) throws Exception {
		// A null array throws NullPointerException, and the first bad entry stops the whole call;
		// the result keeps the input order.
		List<EmxTableRowId> ids;

		ids = new ArrayList<EmxTableRowId>(tableRowIds.length);

		for (String tableRowId : tableRowIds)
			ids.add(new EmxTableRowId(tableRowId));

		return ids;
	}

	/**
	 * Returns a string representation of an EmxTableRowId object
	 */
	@Override
	public String toString() {
		return "[objectId=" + objectId + "," + "relationshipId=" + relationshipId + "," + "parentObjectId="
				+ parentObjectId + "," + "level=" + level + "]";
	}
}
