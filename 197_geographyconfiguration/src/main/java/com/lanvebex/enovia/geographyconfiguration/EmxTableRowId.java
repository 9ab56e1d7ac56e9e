/*
 * Parses a pipe-separated table row id into its object id, relationship id, parent object id and
 * level, or builds one from those parts directly. Fields the input lacks stay null, and
 * getTableRowIds turns an array of raw ids into a list in the same order.
 */
package com.lanvebex.enovia.geographyconfiguration;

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
	
	/**
	 * The number of parts sets the field order: one part is the object id alone, three are object,
	 * parent and level, and four put the relationship id first, so "r|o|p|1" gives relationshipId
	 * r and objectId o. Two or five parts throw.
	 */
	public EmxTableRowId(String rowId) throws GeographyConfigurationException {
		StringList s = FrameworkUtil.split(rowId, "|");
		switch (s.size()) {
		case 1: {
			this.objectId = s.get(0);
			break;
		}
		case 3: {
			this.objectId = s.get(0);
			this.parentObjectId = s.get(1);
			this.level = s.get(2);
			break;
		}
		case 4: {
			this.relationshipId = s.get(0);
			this.objectId = s.get(1);
			this.parentObjectId = s.get(2);
			this.level = s.get(3);
			break;
		}
		default:
			throw new GeographyConfigurationException("Invalid emxTableRowId '" + rowId + "'");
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

	public static List<EmxTableRowId> getTableRowIds(String[] ids) throws GeographyConfigurationException {
		List<EmxTableRowId> newIds = new ArrayList<EmxTableRowId>(ids.length);
		for (String id : ids)
			newIds.add(new EmxTableRowId(id));
		return newIds;
	}

	@Override
	public String toString() {
		return "[objectId=" + objectId +
				",relationshipId=" + relationshipId +
				",parentObjectId=" + parentObjectId +
				",level=" + level + "]";
	}
	
}
