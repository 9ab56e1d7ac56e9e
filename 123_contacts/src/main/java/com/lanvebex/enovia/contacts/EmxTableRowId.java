package com.lanvebex.enovia.contacts;

import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.util.StringList;

/**
 * This class decodes a structural emxTableRowId.<br>
 * <br>
 * The should be in one of these forms:<br>
 * ------------------------------------<br>
 * objectId<br>
 * objectId|parentObjectId|expandLevel<br>
 * relationshipId|objectId|parentObjectId|expandLevel<br>
 * 
 * Attributes that are not used are null
 * 
 */
public class EmxTableRowId
{
	/**
	 * Fields the parsed form does not supply stay null.
	 */
	private String objectId;
	private String relationshipId;
	private String parentObjectId;
	private String level;

	/**
	 * Normally you don't instantiate this class directly.<br>
	 * <br>
	 * Instead, you would call {getTableRowIds(String[])}
	 * 
	 * @param objectId
	 * @param relationshipId
	 * @param parentObjectId
	 * @param level
	 */
	public EmxTableRowId(String objectId, String relationshipId, String parentObjectId, String level)
	{
		this.objectId = objectId;
		this.relationshipId = relationshipId;
		this.parentObjectId = parentObjectId;
		this.level = level;
	}

	/**
	 * You should not normally call this.<br>
	 * Instead use getTableRowIds(String[])
	 * 
	 * @param tableRowId
	 * @throws ContactsException
	 */
	public EmxTableRowId(String tableRowId) throws ContactsException
	{
		// The count of "|" separated parts picks the layout; two parts, or five and more, fall to
		// the default case and throw.
		StringList relIdList = FrameworkUtil.split(tableRowId, "|");
		switch (relIdList.size())
		{
		case 1:
			objectId = (String) relIdList.get(0);
			break;
		case 3:
			objectId = (String) relIdList.get(0);
			parentObjectId = (String) relIdList.get(1);
			level = (String) relIdList.get(2);
			break;
		// Only the four-part form carries a relationship id, and it comes first, so the object id
		// shifts to index 1.
		case 4:
			relationshipId = (String) relIdList.get(0);
			objectId = (String) relIdList.get(1);
			parentObjectId = (String) relIdList.get(2);
			level = (String) relIdList.get(3);
			break;
		default:
			throw new ContactsException("Invalid emxTableRowId '" + tableRowId + "'");
		}
	}

	public String getObjectId()
	{
		return objectId;
	}

	public String getRelationshipId()
	{
		return relationshipId;
	}

	public String getParentObjectId()
	{
		return parentObjectId;
	}

	public String getLevel()
	{
		return level;
	}

	/**
	 * Creates a List<TableRowId> from an array of emxTableRowIds
	 * 
	 * @param tableRowIds
	 *            The array of emxTableRowIds
	 * @return List of equivalent TableRowIds
	 * @throws ContactsException
	 */
	public static List<EmxTableRowId> getTableRowIds(String[] tableRowIds) throws ContactsException
	{
		// A null array throws NullPointerException here; one bad entry aborts the whole call with
		// no partial list returned.
		List<EmxTableRowId> trIds = new ArrayList<EmxTableRowId>(tableRowIds.length);
		for (String id : tableRowIds)
			trIds.add(new EmxTableRowId(id));

		return trIds;
	}

	@Override
	public String toString()
	{
		return "[objectId=" + objectId + ",relationshipId=" + relationshipId + ",parentObjectId=" + parentObjectId
				+ ",level=" + level + "]";
	}
}
