/*
 * Shared string keys for the formulated-product services: JSON field names written into response
 * maps, the name of the string resource bundle used for localized messages, the prefix that
 * ResponseRepository strips from exception messages, and resource keys for errors.
 */
package com.lanvebex.enovia.formulated_products.services.constants;

public interface FormulatedProductConstants {
	public static final String MESSAGE="message";
	public static final String STRING_RESOURCE_FILE="ENOFormulatedProductStringResource";
	public static final String MDL_EXCEPTION_PREFIX="MdlException: ";
	public static final String PHYSICAL_ID="physicalId";

	public static final String ALL_UOM_TYPES="fmBatchUOMTypes";

	public static final String RESULT="result";
	public static final String STATUSCODE="statusCode";

	public static final String POST_SERVICE_KEY="instanceDetails";

	public static final String EMPTY_CHILDLIST = "eno.fp.error.nochildselected";
	public static final String TARGET_QUANTITY_KEY = "totalTargetQuantity";
	public static final String QUANTITIIES = "quantities";
	public static final String OBJ_STATUS = "ObjectStatus";
	public static final String REF_QTY = "delfMiRefQuantity";

}
