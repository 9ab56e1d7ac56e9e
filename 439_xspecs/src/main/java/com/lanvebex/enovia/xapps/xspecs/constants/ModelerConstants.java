/*
 * Shared string keys for the create request's JSON fields and results, the Raw_Material type name,
 * a select expression for the dimension-type attribute, and the resource keys of the create error
 * messages.
 */
package com.lanvebex.enovia.xapps.xspecs.constants;

/**
 * This interface holds all the Model constants
 * 
 *
 */
public interface ModelerConstants {
	String TYPE = "type";
	String TITLE = "title";
	
	String DESCRIPTION = "description";


	String INPUT_ITEM_ID = "itemPid";
	
	
	String TEMPLATE = "template";
	
	String SPEC_PID = "specPID";
	String PRODUCT_PID = "productPID";
	
	String TYPE_RAW_MATERIAL = "Raw_Material";
	String PHYSICALID = "physicalid";
	String ATTRIBUTE = "attribute";

	String V_DimensionType = "V_DimensionType";
	/**
	 * Evaluates to attribute[V_DimensionType], the select expression used to read that attribute's
	 * value.
	 */
	String ATTR_DIMENSION_TYPE = ATTRIBUTE+  "["+V_DimensionType+"]";
	String HAS_DIMENSION = "hasDimension";
	String DIMENSION = "dimension";
	
	String MAND_ERROR = "enoXSpecs.error.create.MandatoryValuesMissing";
	String INVALID_INPUT = "enoXSpecs.error.create.InvalidInput";
	String MAND_TEMPLATE = "enoXSpecs.error.create.TemplateMandatoryForSnapshot";
	String EXTENSION_ERROR = "enoXSpecs.error.create.ApplyExtensionError";
	
}
