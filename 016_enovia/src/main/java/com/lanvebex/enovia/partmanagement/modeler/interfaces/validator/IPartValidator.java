/*
 * Declares one validation method that takes a database Context, a part service and part input,
 * plus string constants that name part operations. The constants are plain strings, so matching an
 * operation depends on the exact text of each value.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.validator;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPartValidator {
	
	public static final String OPERATION_ADD = "Add";
	/**
	 * The constant is named DELETE but its value is "Remove", so any code that matches on the
	 * string must use "Remove".
	 */
	public static final String OPERATION_DELETE = "Remove";
	
	public static final String OPERATION_MODIFY = "Modify";
	public static final String OPERATION_ADD_RAW_MATERIALS = "AddRawMaterials";
	public static final String OPERATION_REMOVE_RAW_MATERIALS = "RemoveRawMaterials";
	public static final String OPERATION_REVISE="Revise";
	
	public static final String OPERATION_CLONE = "Clone";
	public static final String OPERATION_PUSH_TO_PRODUCTION = "PushToProduction";
	
	/**
	 * Each add constant in this group has a remove constant whose value differs only in the
	 * leading word.
	 */
	public static final String OPERATION_ADD_SPARE_PART = "AddSparePart";
	public static final String OPERATION_REMOVE_SPARE_PART = "RemoveSparePart";
	public static final String OPERATION_ADD_ALTERNATE_PART = "AddAlternatePart";
	public static final String OPERATION_REMOVE_ALTERNATE_PART = "RemoveAlternatePart";
	public static final String OPERATION_ADD_PART_SPECIFICATIONS = "AddPartSpecifications";
	public static final String OPERATION_REMOVE_PART_SPECIFICATIONS = "RemovePartSpecifications";
	public static final String OPERATION_ADD_REFERENCE_DOCUMENTS = "AddReferenceDocuments";
	public static final String OPERATION_REMOVE_REFERENCE_DOCUMENTS = "RemoveReferenceDocuments";
	
	/**
	 * These values end in the plural "Parts", while the constant names end in the singular.
	 */
	public static final String OPERATION_ADD_MANUFACTURER_EQUIVALENT_PART = "AddManufacturerEquivalentParts";
	public static final String OPERATION_REMOVE_MANUFACTURER_EQUIVALENT_PART = "RemoveManufacturerEquivalentParts";
	
	
	
	/**
	 * The method returns nothing, so an implementation can only report an outcome by throwing a
	 * PartMgtException or MatrixException.
	 */
	public void validate(Context context , IPartService partService, IPartIngress ipartIngress) throws MatrixException, PartMgtException;

}
