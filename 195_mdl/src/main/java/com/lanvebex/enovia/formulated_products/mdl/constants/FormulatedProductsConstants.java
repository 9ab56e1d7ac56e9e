/*
 * Collects string constants shared by the formulated-products model code: type and interface
 * names, attribute select expressions, JSON-style result keys, and message keys for a string
 * resource file. Several values are pieces meant to be joined, such as prefixes and suffixes that
 * combine with a dimension name to form an interface or attribute name. Some values appear under
 * more than one constant name, so code comparing by value treats those names alike. Nothing here
 * holds state beyond the fixed values.
 */
package com.lanvebex.enovia.formulated_products.mdl.constants;

import java.util.Arrays;
import java.util.List;

import matrix.util.StringList;

public class FormulatedProductsConstants {

    public static final String EMPTY_STRING = "";


    public static final String MDL_EXCEPTION_PREFIX = "MdlException: ";


    public static final String T_FormulatedProduct = "Formulated_Product";


    /**
     * Dimension names in capitalized form; Arrays.asList gives a fixed-size list, so add or remove
     * throws UnsupportedOperationException.
     */
    public static final List<String> Batch_References = Arrays.asList("Area","Mass","Volume","Length");

    /**
     * Prefix joined with a dimension name and APPLICABLE_BATCH_QUANTITY; for example
     * "DELFmiRefQuantity_" + "Mass" + ".V_RefQuantity" gives
     * "DELFmiRefQuantity_Mass.V_RefQuantity".
     */
    public static final String DEFMI_REF_BATCH_QUANTITY = "DELFmiRefQuantity_" ;

    public static final String APPLICABLE_BATCH_QUANTITY =  ".V_RefQuantity";

    public static final String MASS = "Mass";

    /**
     * Same four dimension names as Batch_References but in a different order, held in a
     * StringList.
     */
    public static final StringList FP_DimensionTypes = StringList.create("Mass", "Length", "Volume", "Area");

    public static final String X3DSPACE_STRING_RESOURCE = "x3DSpaceNlsResources";

    public static final String NLS_emx_Prefix = "emxFramework";

    /**
     * Key under which a list of units per dimension is stored and looked up in a cache.
     */
    public static final String UOM_LIST_CACHE_KEY = "XSR_DIMN_UOM_CACHE";

    /**
     * From here, most values are message keys looked up in the resource named by
     * STRING_RESOURCE_FILE, not text shown to users.
     */
    public static final String TITLE_IS_NULL = "eno.fp.error.title.null";

    public static final String TYPE_IS_NOT_FORMULATEDPRODUCT = "eno.fp.error.not_fp_type";

    public static final String NOT_VALID_REFERNCE_BATCH_DIMENSION = "eno.fp.error.not_valid_batch_dimension";

    public static final String REFERNCE_BATCH_DATA_EMPTY = "eno.fp.error.reference_batch_data_empty";

    public static final String EMPTY_BATCH_DIMENSION = "eno.fp.error.empty.batch_dimension";

    public static final String DIMENSION_IS_NULL = "eno.fp.error.dimension.null";

    public static final String BTACH_SIZE_UPDATE_SUCCESS = "eno.fp.sucess.update_batch_size";

    public static final String BTACH_SIZE_UPDATE_FAIL = "eno.fp.error.update_batch_size";

    public static final String BATCHSIZE_ERROR = "eno.fp.error.get_batch_size";

    public static final String INVALID_INPUTS =  "eno.fp.error.invalidinputs";

    public static final String MIN_PERCENTAGE_IS_NOTVALID = "eno.fp.error.minpercentageisnotvalid";

    public static final String MAX_PERCENTAGE_IS_NOTVALID = "eno.fp.error.maxpercentageisnotvalid";

    public static final String TARGET_PERCENTAGE_IS_NOTVALID = "eno.fp.error.targetpercentageisnotvalid";

    public static final String MIN_QUANTITY_IS_NOTVALID = "eno.fp.error.minquantityisnotvalid";

    public static final String MAX_QUANTITY_IS_NOTVALID = "eno.fp.error.maxquantityisnotvalid";

    public static final String TARGET_QUANTITY_IS_NOTVALID = "eno.fp.error.targetquantityisnotvalid";

    public static final String LOSS_IS_NOTVALID = "eno.fp.error.lossisnotvalid";

    public static final String UOM_IS_INVALID = "eno.fp.error.uomisnotvalid";

    public static final String CONNECT_CYCLIC = "eno.fp.error.connectcyclic";

    public static final String BLANK_CHILD_INFO = "eno.fp.error.blankchilditems";

    public static final String INVALID_QS = "eno.fp.error.QSInvalid";

    public static final String INSTANTIATION_NOTALLOWED = "eno.fp.error.instatiationnotallowed";

    public static final String SOME_INSTANCE_NOT_CREATED = "eno.fp.error.someinstancesnotcreated";

    public static final String QTY_NOT_APPLICABLE_ON_PRD = "eno.fp.message.qntynotapplicableonprd";

    public static final String TARGET_PERCENT_OUT_OFRANGE = "eno.fp.error.targetpercentagenotwithinrange";

    public static final String MIN_MAX_PERCENT_OUT_OFRANGE = "eno.fp.error.invalidminormaxpercentage";

    public static final String INPUTS_NOT_IN_RANGE = "eno.fp.error.invalidinputrange";

    public static final String INVALID_INSTANCE = "eno.fp.error.instanceTypeNotSupported";

    /**
     * Building blocks for select expressions, joined with a name; for example ATTRIBUTE + "[" +
     * name + "]" follows the same pattern as SELECT_TITLE.
     */
    public static final String INTERFACE = "interface";

    public static final String ATTRIBUTE = "attribute";

    public static final String TO = "to";

    public static final String ATTR_INPUTVALUE = ".inputvalue";

    public static final String TO_PHYSICAL_ID = "to.physicalid";

    public static final String DOT_SYMB = ".";

    /**
     * The bare attribute name from V_DimensionType wrapped in an attribute select.
     */
    public static final String Dimension_TYPE = "attribute[V_DimensionType]";

    public static final String V_DimensionType = "V_DimensionType";

    /**
     * Each entry equals DIM_ITF plus a dimension name, for example
     * "FormulaIngredientQuantityRange_" + "Mass"; the enum constants add an "interface_" prefix to
     * the same names.
     */
    public static final List<String> OOTB_QUANTTITY_ITF = Arrays.asList("FormulaIngredientQuantityRange_Mass","FormulaIngredientQuantityRange_Length","FormulaIngredientQuantityRange_Area","FormulaIngredientQuantityRange_Volume");

    /**
     * Each entry equals TARGET_ITF_ plus a dimension name; order is Mass, Length, Area, Volume.
     */
    public static final List<String> TARGET_QUANTTITY_ITF = Arrays.asList("VPMInstanceQuantity_Mass","VPMInstanceQuantity_Length","VPMInstanceQuantity_Area","VPMInstanceQuantity_Volume");

    public static final String ASREQUIRED_ITF = "VPMInstanceQuantity_AsRequired";

    /**
     * Interface name and attribute name joined by a dot, the same value as OOTB_ASREQUIRED_ATTR.
     */
    public static final String ASREQUIRED_ATTR = "VPMInstanceQuantity_AsRequired.AsRequired";

    public static final String FORMULA_INGREDIENT_PERCENT_ITF = "FormulaIngredientPercent";

    public static final String UNDERSCORE = "_";

    public static final String SELECT_TITLE = "attribute[PLMEntity.V_Name]";

    public static final String SELECT_DESC = "attribute[PLMEntity.V_description]";

    public static final String CESTAMP = "cestamp";

    public static final String SELECT_ENTR_ITEM_NUM = "attribute[EnterpriseExtension.V_PartNumber]";

    /**
     * MIN_PERCENT and MIN_QUANTITY both hold "Min", and the MAX pair both hold "Max", so a map
     * keyed on these values cannot tell percent from quantity.
     */
    public static final String MIN_PERCENT = "Min";

    public static final String MAX_PERCENT = "Max";

    public static final String TARGET_PERCENT = "Target";

    public static final String LOSS = "Loss";

    public static final String MIN_QUANTITY = "Min";

    public static final String MAX_QUANTITY = "Max";

    /**
     * Same value as V_QTY.
     */
    public static final String TARGET_QUANTITY = "V_ContQuantity";

    public static final String ATTR_INPUTUNIT = ".inputunit";

    public static final String FROM_PHYSICAL_ID = "from.physicalid";

    public static final String TO_TYPE = "to.type";

    public static final String SELECT_INSTANCE_TITLE = "attribute[PLMInstance.PLM_ExternalID]";

    /**
     * Same value as QS_ITF.
     */
    public static final String FORMULA_INGREDIENT_QS_ITF = "FormulaIngredientQS";

    /**
     * Selects a property on the object's type rather than on the object itself.
     */
    public static final String Instantiation_OwnerTypes = "type.property[IPML.InstantiationOwnerTypes]";

    public static final String RELATIONSHIP_VPMINSTANCE = "VPMInstance";

    public static final String Schema_Type = "Type";

    public static final String QS_ITF = "FormulaIngredientQS";

    public static final String AsRequired = "AsRequired";

    public static final String OOTB_ASREQUIRED_ATTR = "VPMInstanceQuantity_AsRequired.AsRequired";

    /**
     * Same value as T_FormulatedProduct.
     */
    public static final String FORMULATED_PRODUCT = "Formulated_Product";

    public static final String RAW_MATERIAL = "Raw_Material";

    /**
     * Each entry is DEFMI_REF_BATCH_QUANTITY plus one name from Batch_References, listed in a
     * different order.
     */
    public static final List<String> Batch_Interfaces = Arrays.asList("DELFmiRefQuantity_Area",
            "DELFmiRefQuantity_Volume",
            "DELFmiRefQuantity_Mass",
            "DELFmiRefQuantity_Length");



    public static final String STRING_RESOURCE_FILE = "ENOFormulatedProductStringResource";

    /**
     * Keys used when building result maps returned to callers, alongside message keys as values.
     */
    public static final String MESSAGE = "message";

    public static final String INSTANCE_DETAILS = "instanceDetails";

    public static final String CHILD_ID = "childId";

    public static final String CHILD_TITLE = "childTitle";

    public static final String CONNECTED = "isConnected";

    public static final String RESULT = "result";
    public static final String BATCH_QUANTITY ="V_RefQuantity";
    public static final String INSTANCE_ID = "instanceID";
    /**
     * Declared as Object rather than String, so using it where a String is expected needs a cast.
     */
    public static final Object UPDATED = "eno.fp.success.formula_ingredient_updated";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String ERR_INST_COUNT ="eno.fp.error.instancecount";
    /**
     * Keys naming the select expressions for min, max, target and loss percentages; the quantity
     * counterparts follow further down.
     */
    public static final String MIN_SELECT = "minSelect";
    public static final String MAX_SELECT = "maxSelect";
    public static final String TARGET_SELECT = "targetSelect";
    public static final String LOSS_SELECT = "lossSelect";
    public static final String EMPTY_CHILDLIST = "eno.fp.error.nochildselected";
    public static final String UPDATINGVALUE = "value";
    public static final String EMPTY_OBJECT_ID ="eno.fp.error.emptyobjectid";
    public static final String CURRENT = "current";
    public static final String STATUS = "status";
    public static final String POLICY = "policy";
    public static final String MIN_MAX_QTY_OUT_OFRANGE = "eno.fp.error.invalidminormax";
    public static final String TARGET_QTY_OUT_OFRANGE = "eno.fp.error.invalidtarget";
    /**
     * Prefix that, joined with a capitalized dimension name, gives an entry of OOTB_QUANTTITY_ITF.
     */
    public static final String DIM_ITF = "FormulaIngredientQuantityRange_";
    public static final String TARGET_ITF_MASS = "VPMInstanceQuantity_Mass";
    public static final String TARGET_ITF_ = "VPMInstanceQuantity_";
    /**
     * Schema type name; DIMN_PREFIX and Schema_RangeDimension sit beside it for building or
     * reading dimension names.
     */
    public static final String Schema_Dimension = "Dimension";
    public static final String DIMN_PREFIX = "DSDim_";
    public static final String Schema_RangeDimension = "Range.Dimension";
    public static final String MIN_QTY_SELECT = "minQtySelect";
    public static final String MAX_QTY_SELECT = "maxQtySelect";
    public static final String TARGET_QTY_SELECT = "targetQtySelect";
    /**
     * Suffix for the stored value, in contrast to ATTR_INPUTVALUE and ATTR_INPUTUNIT, which select
     * the value and unit as entered.
     */
    public static final String ATTR_VALUE = ".value";
    public static final String TARGET_BASE_VALUE = "targetQuantityBaseValue";
    public static final String V_QTY ="V_ContQuantity";
    public static final String EMPTY_SPACE = " ";
    /**
     * TARGET_ITF_MASS wrapped in an interface select, the same pattern as INTERFACE + "[" + name +
     * "]".
     */
    public static final String ITF_MASS = "interface[VPMInstanceQuantity_Mass]";
}
