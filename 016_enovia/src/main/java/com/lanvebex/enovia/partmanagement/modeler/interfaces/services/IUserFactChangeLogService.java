/*
 * Records changes on objects and relationships as user facts. updateObjectUserFact logs an event
 * against a list of object selectables. updateRelationshipUserFact does the same for a list of
 * relationship ids. updateRelationshipDummyUserFact logs an event from explicit parent, source,
 * child, type and direction strings. Event names are given as the string constants declared here.
 * getService builds a new UserFactChangeLogService on every call.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.services;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.impl.UserFactChangeLogService;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * User defined facts helper class. Provides utility methods for capturing
 * changes on objects and relationships as user facts.
 * 
 *
 */
public interface IUserFactChangeLogService {

	public static final String USER_EVENT_OBJECT_CREATE = "Create";
	public static final String USER_EVENT_OBJECT_MODIFY = "Update";
	public static final String USER_EVENT_OBJECT_DELETE = "Delete";
	public static final String USER_EVENT_OBJECT_CLONE = "Clone";
	public static final String USER_EVENT_OBJECT_CLONE_CREATE = "Clone Create";
	public static final String USER_EVENT_OBJECT_REVISE_CREATE = "Revise Create";
	public static final String USER_EVENT_OBJECT_REVISE_NEW_VERSION = "NewMinorVersion";
	/**
	 * The relationship add, modify and remove events reuse the values "Create", "Update" and
	 * "Delete" of the object events. The string alone therefore does not tell an object event from
	 * a relationship one; only the method it is passed to does.
	 */
	public static final String USER_EVENT_RELATIONSHIP_ADD = "Create";
	public static final String USER_EVENT_RELATIONSHIP_MODIFY = "Update";
	public static final String USER_EVENT_RELATIONSHIP_REMOVE = "Delete";
	public static final String USER_EVENT_RELATIONSHIP_REPLACE = "Replace";
	public static final String USER_EVENT_RELATIONSHIP_REPLACE_ADD = "Replace Add";
	public static final String USER_EVENT_RELATIONSHIP_REPLACE_REMOVE = "Replace Delete";
	public static final String USER_EVENT_SPLIT_ADD = "Split Add";
	public static final String USER_EVENT_SPLIT_UPDATE = "Split Update";
	public static final String USER_EVENT_RELATIONSHIP_CLONE_MODIFY = "Relationship Clone Modify";
	public static final String LOG_ONLY_EVENTS = "LogOnlyEvents";

	void setDerivedId(String derivedId);
	
	void updateObjectUserFact(Context context, StringList selects, String event) throws PartMgtException, MatrixException;

	void updateRelationshipUserFact(Context context, StringList relIds, String event) throws PartMgtException, MatrixException;

	/**
	 * Unlike the other update methods, this one takes no ids list. The relationship is described
	 * by plain strings for parent, source, child, type and from/to direction.
	 */
	void updateRelationshipDummyUserFact(Context context, String parentId, String src, String child, String type,
			String fromTo) throws PartMgtException, MatrixException;

	public static IUserFactChangeLogService getService() {
		return new UserFactChangeLogService();
	}
}
