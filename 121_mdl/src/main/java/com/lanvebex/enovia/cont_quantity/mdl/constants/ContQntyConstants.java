/*
 * Shared constants for the contained-quantity model: type names, select expressions, attribute and
 * interface names, schema keys and message keys. Because the type is an interface, every field
 * here is implicitly public, static and final. Some values are built from others, such as the
 * AsRequired attribute name from its interface name.
 */
package com.lanvebex.enovia.cont_quantity.mdl.constants;

import java.util.Arrays;
import java.util.List;

public interface ContQntyConstants {

    /**
     * Marker string placed at the start of exception messages, so callers can recognise messages
     * raised by this model.
     */
    String EXCEPTIONPREFIX = "MdlException:";
    String T_VPMREFERENCE = "VPMReference";
    String T_RawMaterial = "Raw_Material";
    String current="current";
    String KIND_OF="type.kindof";
   	String TYPE = "type";
	String ATTRIBUTE ="attribute";
    String QuantityType = "quantityType";
    String Quantity="quantity";
    String QuantityUOM="quantityUOM";
    String AsRequired="AsRequired";
    String VContQuantity="V_ContQuantity";
	/**
	 * Same text as KIND_OF followed by T_VPMREFERENCE in square brackets, written out in full;
	 * KINDOF_RM does the same for T_RawMaterial.
	 */
	String KINDOF_PRD = "type.kindof[VPMReference]";
	String KINDOF_RM = "type.kindof[Raw_Material]";
	String CESTAMP = "cestamp";
    String TO_PHYSICAL_ID = "to.physicalid";
	String TO_TYPE = "to.type";
	String FROM_PHYSICAL_ID = "from.physicalid";
	/**
	 * Suffix that already includes its leading dot, so it is appended directly to an attribute
	 * name; ATTR_INPUTUNIT works the same way.
	 */
	String ATTR_INPUTVALUE = ".inputvalue";
	String ATTR_INPUTUNIT=".inputunit";
	String INTERFACE ="interface";
	String INTERFACE_ATTRIBUTE="interface.attribute";
	String TO="to";
	String DOT_SYMB=".";
	String OPEN_BRACE="[";
	String CLOSE_BRACE="]";
	/**
	 * Arrays.asList gives a fixed-size list, so add or remove on this shared constant throws
	 * UnsupportedOperationException.
	 */
	List<String> RM_DimensionTypes = Arrays.asList("Mass","Length","Volume","Area");
	String DIMN_PREFIX = "DSDim_";
	String UOM_LIST_CACHE_KEY = "XSR_DIMN_UOM_CACHE";
	String Dimension_TYPE="attribute[V_DimensionType]";
	/**
	 * One interface name for each dimension, in the same Mass, Length, Area, Volume spelling as
	 * RM_DimensionTypes.
	 */
	List<String> OOTB_QUANTTITY_ITF= Arrays.asList("VPMInstanceQuantity_Mass","VPMInstanceQuantity_Length","VPMInstanceQuantity_Area","VPMInstanceQuantity_Volume");
	String OOTB_ASREQUIRED_ITF="VPMInstanceQuantity_AsRequired";
	/**
	 * Built as a compile-time constant from the interface name, so it evaluates to
	 * "VPMInstanceQuantity_AsRequired.AsRequired".
	 */
	String OOTB_ASREQUIRED_ATTR=OOTB_ASREQUIRED_ITF+".AsRequired";
	String name="PLMInstance.PLM_ExternalID";
	String ALL="All";
	/**
	 * Keys for schema lookups; Schema_RangeDimension is the dotted form of a dimension held inside
	 * a range.
	 */
	String Schema_Dimension="Dimension";
	String Schema_RangeDimension="Range.Dimension";
	String Schema_Type="Type";
	String Schema_Extension="Interface";
	String Schema_Attribute="Attribute";
	String UNDERSCORE="_";
	int ZERO=0;
	String OTHER_ATTRIBUTES= "other_attributes";
	String SELECT_TITLE ="attribute[PLMEntity.V_Name]";
	String SELECT_DESC ="attribute[PLMEntity.V_description]";
	String SELECT_RELDESC = "attribute[PLMInstance.V_description]";
	
	String SELECT_INSTANCE_TITLE ="attribute[PLMInstance.PLM_ExternalID]";
	String SELECT_ENTR_ITEM_NUM ="attribute[EnterpriseExtension.V_PartNumber]";
	/**
	 * Message keys: those under eno.contqnty.message are outcome messages, and those under
	 * eno.contqnty.error name failure cases.
	 */
	String DELETE_SUCCESS = "eno.contqnty.message.delete";
	String QTY_NOT_APPLICABLE_ON_PRD = "eno.contqnty.message.qntynotapplicableonprd";
	String INVALID_INPUTS = "eno.contqnty.error.invalidinputs";
	String BLANK_CHILD_INFO = "eno.contqnty.error.blankchilditems";
	String CONNECT_TWO_WAY = "eno.contqnty.error.connecttoself";
	String CONNECT_CYCLIC = "eno.contqnty.error.connectcyclic";
	String QUANTY_UOM_MAND = "eno.contqnty.error.mandquantityuom";
	String QUANTITY_IS_NOTVALID = "eno.contqnty.error.notvalidquantity";
	String UOM_IS_INVALID = "eno.contqnty.error.uomisnotvalid";
	String TO_SIDE_ISNOT_RM = "eno.contqnty.error.tosideisnotrm";
	String MULTIPLE_DIMN_APPLIED = "eno.contqnty.error.multidimnapplied";
	String RM_UPDATED = "eno.contqnty.error.rmupdated";
	String QTY_NOT_APPLICABLE_FOR_TO_SIDE_PP = "eno.contqnty.error.notapplicabletoprd";
	String INSTANCE_NOT_PRESENT = "eno.contqnty.error.instancenotexist";
	String FROMSIDE_IS_RM = "eno.contqnty.error.parentisrmtype";
	String INSTANTIATION_NOTALLOWED = "eno.contqnty.error.instatiationnotallowed";
    String RELATIONSHIP_VPMINSTANCE = "VPMInstance";
    String SOME_INSTANCE_NOT_CREATED = "eno.contqnty.error.someinstancesnotcreated";
    String V_DimensionType = "V_DimensionType";
    /**
     * Select expression that reads the IPML.InstantiationOwnerTypes property from a type.
     */
    String Instantiation_OwnerTypes = "type.property[IPML.InstantiationOwnerTypes]";
    String NO_MODIFY_ACCESS = "eno.contqnty.error.nomodify";
    String dimensionType = "dimensionType";
}
