/*
 * Holds shared string keys for business object selects, such as physical, logical and major ids,
 * type, name and revision, plus one path kind value, so that the select lists and the reads from
 * their results use the same text.
 */
package com.lanvebex.enovia.changeaction.impl;

/**
 * Public class to keep common constants used in ChangeActionServices class and others
 */
public class ChangeActionConstants {

	/**
	 * These fields are static but not final, so reassigning one changes the key that every later
	 * reader sees.
	 */
	public static String TYPE_SELECTABLE = "type";
	public static String NAME_SELECTABLE = "name";
	public static String REVISION_SELECTABLE = "revision";
	public static String DESCRIPTION_SELECTABLE = "description";
	public static String PHYSICALID_SELECTABLE = "physicalid";
	public static String LOGICALID_SELECTABLE = "logicalid";
	public static String MAJORID_SELECTABLE = "majorid";
	public static String M1ID_SELECTABLE = "id";
	public static String PROPOSED_CE_STAMP_SELECTABLE = "cestamp";
	public static String MODIFIED_GENERIC_SELECTABLE = "modified.generic";
	
	public static String PATH_KIND_VALUE_BUSINESSOBJECT = "businessobject";
}
