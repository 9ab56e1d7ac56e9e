package com.lanvebex.enovia.snapshot.services;

import com.calnera.apps.domain.DomainSymbolicConstants;

/**
 *         Interface to defined Required Constant value.
 */
public interface SnapshotConstants extends DomainSymbolicConstants {

	/**
	 * 	Snapshot Type Symbolic Name.
	 *  type_Snapshot
	 */
	String SYMBOLIC_TYPE_SNAPSHOT = "type_Snapshot";
	
	/**
	 * Snapshot Relationship Type Symbolic Name
	 * relationship_Snapshot
	 */
	String SYMBOLIC_REL_SNAPSHOT = "relationship_Snapshot";

	/**
	 * Snapshot Policy Symbolic Name
	 * policy_Snapshot.
	 */
	String SYMBOLIC_POLICY_SNAPSHOT = "policy_Snapshot";
	
	/**
	 * Attribute Snapshot Type Symbolic Name 
	 * attribute_SnapshotType
	 */
	String SYMBOLIC_ATTRIBUTE_SNAPSHOT_TYPE = "attribute_SnapshotType";
	
	/**
	 * indent
	 */
	String INDENT = "indent";
	
	/**
	 * yes
	 */
	String YES = "yes";
	
	/**
	 * snapshot_admin_validator
	 */
	String XSD_VALIDIATOR = "snapshot_admin_validator";
	
	/**
	 * snapshot_data_validator
	 */
	String XSD_DATA_VALIDIATOR = "snapshot_data_validator";
	
	/**
	 * snapshot_xsd.xsd
	 */
	String XSD_TEMP_FILE_NAME = "snapshot_xsd.xsd";
	
	/**
	 * admin_snapshot.xml
	 */
	String XML_TEMP_FILE_NAME = "admin_snapshot.xml";
	
	/**
	 * admin_snapshot
	 */
	String ADMIN_XML = "admin_snapshot";
	
	/**
	 * To identify expression data from content.
	 */
	String EXPRESSION = "expression";
	
	/**
	 * Key to log header columns.
	 */
	String HEADER_KEY = "headerKey";
	
	/**
	 * Framework name,
	 */
	String FRAMEWORK = "Framework";
	
	/**
	 * Registered suite key.
	 */
	String REGISTERED_SUITE = "Registered Suite";
	
	/**
	 * Constant to get the rel name given value.
	 * 
	 */
	String REL_NAME = "relName";
	
	/**
	 * Constant to get the rel id given value.
	 * 
	 */
	String REL_ID = "rid";
	
	/**
	 * Constant to get the title given value.
	 */
	String TITLE="title";
	
	/**
	 * Property String to use in the table field value.
	 */
	String PROPERTY = "emxSnapshotStringResource";
	
	/**
	 * Constant to hold the File Name.
	 */
	String FILE_NAME = "fileName";
	
	/**
	 * Constant to hold File Format.
	 */
	String FILE_FORMAT="fileFormat";

	/**
	 * Constant to hold the Doc Version information.
	 */
	String DOC_VERSION="docVersion";
	
	/**
	 * Map keys for the object file list, relationship attribute list and object attribute list.
	 */
	String OBJ_FILE_LIST = "objFileList";
	
	String REL_ATTR_LIST = "relAttrList";
	
	String OBJ_ATTR_LIST = "objAttrList";
	
	/**
	 * Select expressions written with symbolic names. They need QueryUtil substitution before
	 * being used in a query, and the results come back keyed by these strings.
	 */
	String ACTIVE_VERSION_OWNER = "from[relationship_ActiveVersion].to.owner";
	
	String ACTIVE_VERSION_ID = "from[relationship_ActiveVersion].to.id";
	
	String ACTIVE_VERSION_REVISION = "from[relationship_ActiveVersion].to.revision";
	
	String ACTIVE_VERSION_TITLE = "from[relationship_ActiveVersion].to.attribute[attribute_Title]";
	
	String ACTIVE_VERSION_ORIGINATED = "from[relationship_ActiveVersion].to.originated";
	
	String ACTIVE_VERSION_POLICY = "from[relationship_ActiveVersion].to.policy";
	
	/**
	 * Plain select expressions for file data on the object's formats.
	 */
	String FORMAT_FILE_FORMAT = "format.file.format";
	
	String FORMAT_FILE_NAME = "format.file.name"; 
	
	String FORMAT_FILE_MODIFIED = "format.file.modified";
	
	String FORMAT_FILE_SIZE = "format.file.size";
	
	/**
	 * Plain map keys, not select expressions.
	 */
	String PACKAGED = "packaged";
	
	String EXPORT_NAME = "exportName";
	
	/**
	 * Uses the literal type name DOCUMENTS inside kindof, not a symbolic name.
	 */
	String TYPE_KINDOF_DOCUMENTS = "type.kindof[DOCUMENTS]";
	
	/**
	 * Select telling whether any format holds a file.
	 */
	String  FORMAT_HASFILE = "format.hasfile";
	
}
