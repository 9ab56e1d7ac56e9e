package com.lanvebex.enovia.lsa;

import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

/**
 * EmxTableRowId represents an emxTableRowId
 */
public class EmxTableRowId {
	
	/** the current objectId **/
	private String objectId = "";
	/** the relationship used for the expand (possibly empty) **/
	private String relationshipId = "";
	/** the parentObjectId (possibly empty) **/
	private String parentObjectId = "";
	/** the level in the tree **/
	private String level = "";
	
	public EmxTableRowId(String objectId, String relationshipId, String parentObjectId, String level) {
		this.objectId = objectId;
		this.relationshipId = relationshipId;
		this.parentObjectId = parentObjectId;
		this.level = level;
	}
	
	/**
	 * Parses "objectId", "objectId|parentObjectId|level", or
	 * "relationshipId|objectId|parentObjectId|level"; note that with four parts the relationship
	 * comes first. Any other number of parts is rejected.
	 */
	public EmxTableRowId(String emxTableRowId) throws LSAException {
		StringList sl = FrameworkUtil.split(emxTableRowId,"|");
		switch( sl.size() ) {
			case 1:
				this.objectId = (String) sl.get(0);
				break;
			case 3:
				this.objectId = (String) sl.get(0);
				this.parentObjectId = (String) sl.get(1);
				this.level = (String) sl.get(2);
				break;
			case 4:
				this.relationshipId = (String) sl.get(0);
				this.objectId = (String) sl.get(1);
				this.parentObjectId = (String) sl.get(2);
				this.level = (String) sl.get(3);
				break;
			default:
				throw new LSAException("Invalid emxTableRowId '" + emxTableRowId + "'");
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
	 * initialize an array of emxTableRowId
	 * @param emxTableRowIds array of strings representing emxTableRowId
	 * @return the array of emxTableRowId
	 * @throws LSAException
	 */
	public static List<EmxTableRowId> getTableRowIds(String[] emxTableRowIds) throws LSAException {
		// One entry per input string in the same order; a single malformed string fails the whole
		// call.
		List<EmxTableRowId> l = new ArrayList<EmxTableRowId>(emxTableRowIds.length);
		for( String emxTableRowId : emxTableRowIds ) {
			l.add( new EmxTableRowId(emxTableRowId));
		}
		return l;
	}
	
	/**
	 * extract the emxTableRowId as an array of object ids
	 * @param emxTableRowIds the array as input
	 * @return the array of object ids
	 * @throws LSAException if rowIds is null or empty 
	 */
	public static String[] getObjectIds(String[] emxTableRowIds) throws LSAException {
		
		// check
		Helper.ensureNotEmpty(emxTableRowIds, "emxTableRowIds");
		
		// extract object ids
		List<EmxTableRowId> l = getTableRowIds(emxTableRowIds);
		String[] objectIds = new String[l.size()];
		int i = 0;
		for( EmxTableRowId emxTableRowId : l ) {
			objectIds[i++] = emxTableRowId.getObjectId();
		}
		return objectIds;
	}

	@Override
	public String toString() {
		return "[objectId=" + objectId + ",relationshipId=" + relationshipId + ",parentObjectId=" + parentObjectId + ",level=" + level + "]";
	}
	
}
