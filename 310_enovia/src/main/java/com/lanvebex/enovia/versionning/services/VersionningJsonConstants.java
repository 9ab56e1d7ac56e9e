/*
 * Holds the key names used in the version-graph JSON built by the utilities below.
 */
package com.lanvebex.enovia.versionning.services;

public class VersionningJsonConstants 
{
	/********** JSON data pattern */
	public static final String JSON_ITEM 			= "item";
	public static final String JSON_ID 				= "id";
	public static final String JSON_LABEL 			= "label";
	public static final String JSON_CODE 			= "code";
	public static final String JSON_VERSIONS 		= "versions";
	/**
	 * This key contains a space, so clients must read it exactly as "creation date".
	 */
	public static final String JSON_CREATIONDATE 	= "creation date";
	public static final String JSON_ANCESTORS 		= "ancestors";
	public static final String JSON_SEMANTIC 		= "semantic";
	
}
