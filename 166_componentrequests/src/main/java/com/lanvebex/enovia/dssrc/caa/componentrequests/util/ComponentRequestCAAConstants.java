/*
 * Holds the string constants that the component request helper compares and fills in: response
 * keys, relative-path templates with a {pid} placeholder, context type names read from payloads,
 * and a message key.
 */
package com.lanvebex.enovia.dssrc.caa.componentrequests.util;

public class ComponentRequestCAAConstants {
	
	// Response
	public static final String RESPONSE_KEY_SOURCE="source";
	public static final String RESPONSE_KEY_RELATIVE_PATH="relativePath";
	/**
	 * Compared against proxy types in computeRelativePath alongside
	 * PAYLOAD_KEY_CONTEXT_TYPE_PROJECT, which holds the same text.
	 */
	public static String TYPE_PROJECT_SPACE="Project Space";
	/**
	 * The helper's computeRelativePath replaces the {pid} placeholder in each of these templates
	 * with the object id; for example, id 123 gives /resources/v1/modeler/projects/123.
	 */
	public static final String RESPONSE_RELATIVE_PATH_PROJECT= "/resources/v1/modeler/projects/{pid}";
	public static final String RESPONSE_RELATIVE_PATH_MEI="/resources/v1/modeler/dssrc/dssrc:ManufacturerEquivalentItems/{pid}"; 
	public static final String RESPONSE_RELATIVE_PATH_ENG_ITEM="/resources/v1/modeler/dseng/dseng:EngItem/{pid}"; 
	public static final String RESPONSE_RELATIVE_PATH_DOCUMENT="/resources/v1/modeler/documents/{pid}";
	
	
	// Payload 
	public static final String PAYLOAD_KEY_CONTEXT_TYPE_MEI = "Manufacturer Equivalent Item";
	/**
	 * getProxyType maps each of these six context type names to a proxy type.
	 */
	public static final String PAYLOAD_KEY_CONTEXT_TYPE_PRODUCT = "Physical Product";
	public static final String PAYLOAD_KEY_CONTEXT_TYPE_PROJECT = "Project Space";
	public static final String PAYLOAD_KEY_CONTEXT_TYPE_PLANT="Plant";
	public static final String PAYLOAD_KEY_CONTEXT_TYPE_MODEL="Model";
	public static final String PAYLOAD_KEY_CONTEXT_TYPE_DOCUMENT="Document";

	
	// NLS keys
	public static final String NLS_KEY_OBJECT_DOES_NOT_EXIST="emxXSourcing.Error.ObjectDoesNotExist";

}
