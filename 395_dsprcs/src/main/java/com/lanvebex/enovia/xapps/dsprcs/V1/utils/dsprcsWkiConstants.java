/*
 * Holds string constants for dsprcs work-instruction handling: namespaced type names for
 * references and their instances, attribute and extension names used to read Data Collect rows,
 * the keys and literal values for row target ranges, and the mask names used to fetch instance
 * details.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.utils;

/**
 * Only static String constants, so nothing here holds state or needs setup.
 */
public class dsprcsWkiConstants
{
	
	//type names
	public static final String dsprcs_Alert					= "dsprcs:Alert";
	public static final String dsprcs_SignOff				= "dsprcs:SignOff";
	/**
	 * CheckList and DataCollectRow have a reference type name but no instance type name below.
	 */
	public static final String dsprcs_CheckList				= "dsprcs:CheckList";
	public static final String dsprcs_Instruction			= "dsprcs:Instruction";
	public static final String dsprcs_DataCollect			= "dsprcs:DataCollect";
	public static final String dsprcs_DataCollectRow		= "dsprcs:DataCollectRow";
	public static final String dsprcs_DataCollectPlan		= "dsprcs:DataCollectPlan";
	
	/**
	 * Instance counterparts of the reference types above, each formed by appending Instance to the
	 * reference name.
	 */
	public static final String dsprcs_AlertInstance					= "dsprcs:AlertInstance";
	public static final String dsprcs_SignOffInstance				= "dsprcs:SignOffInstance";
	public static final String dsprcs_InstructionInstance			= "dsprcs:InstructionInstance";
	public static final String dsprcs_DataCollectInstance			= "dsprcs:DataCollectInstance";
	public static final String dsprcs_DataCollectPlanInstance		= "dsprcs:DataCollectPlanInstance";
	
	//create Data Collect row will implement either a NumberCollect, LimitCollect or RangeReportDisposition depending on the value of attribute V_DCTypeMagnitudeUnitOrFormat
	// from PLMSpecifyHowToCollectDataCnx relationship
	public static final String	DataCollectRow_MagnitudeUnitOrFormatAttr			= "PLMSpecifyHowToCollectDataCnx.V_DCTypeMagnitudeUnitOrFormat";
	/**
	 * Qualified as relationship.attribute like the magnitude attribute above, whereas the V_ names
	 * further down are bare attribute names.
	 */
	public static final String	DataCollectRow_DCRichTextAttr						= "PLMSpecifyHowToCollectDataCnx.V_DCRichText";
	/**
	 * Extension root names rather than attributes; per their trailing comments they are used to
	 * test which kind of value a row holds.
	 */
	public static final String	DataCollectRow_TargetValuesExtRoot				= "DELExtTargetValuesAbstract"; //to test value type
	public static final String	DataCollectRow_ControlLimitExtRoot				= "DELExtControlLimitsAbstract"; //to test value type
	public static final String	DataCollectRow_TargetValuesWithRangeExtRoot		= "DELExtTargetValuesWithRangeAbstract"; //to test value type	
	/**
	 * Bare attribute names for a row's value, its min and max bounds, its control-limit bounds and
	 * its target-values management attribute.
	 */
	public static final String	DataCollectRow_attrValue							= "V_Value";
	public static final String	DataCollectRow_attrMin							= "V_MinValue";
	public static final String	DataCollectRow_attrMax							= "V_MaxValue";
	public static final String	DataCollectRow_attrMinCL							= "V_MinControlValue";
	public static final String	DataCollectRow_attrMaxCL							= "V_MaxControlValue";
	public static final String	DataCollectRow_attrValuesMngt					= "V_TargetValuesMngt";
	/**
	 * Key names and literal values rather than attribute names, so they should not be passed where
	 * a V_ attribute name is expected.
	 */
	public static final String	DataCollectRow_keyRangeAndValue					= "RangeAndValue";
	public static final String	DataCollectRow_keyMin								= "Min";
	public static final String	DataCollectRow_keyMax								= "Max";
	public static final String	DataCollectRow_notSet								= "NotSet";
	public static final String	DataCollectRow_boundIncluded						= "Included";
	public static final String	DataCollectRow_boundExcluded						= "Excluded";
	
	
	//mask names of the instance details
	public static final String dsprcs_AlertInstance_DetailedMask					= "dsprcs:AlertInstanceMask.Details";
	/**
	 * Like the Alert entry above, each instance type has a Details mask name formed by appending
	 * Mask.Details to the instance type name; for example, dsprcs:SignOffInstance gives
	 * dsprcs:SignOffInstanceMask.Details.
	 */
	public static final String dsprcs_SignOffInstance_DetailedMask					= "dsprcs:SignOffInstanceMask.Details";
	public static final String dsprcs_InstructionInstance_DetailedMask				= "dsprcs:InstructionInstanceMask.Details";
	public static final String dsprcs_DataCollectInstance_DetailedMask				= "dsprcs:DataCollectInstanceMask.Details";
	public static final String dsprcs_DataCollectPlanInstance_DetailedMask			= "dsprcs:DataCollectPlanInstanceMask.Details";	
	
}
