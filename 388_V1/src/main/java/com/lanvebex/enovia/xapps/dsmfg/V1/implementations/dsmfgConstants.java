/*
 * Shared names for the manufacturing item services: front-end type names carrying the dsmfg:
 * prefix, payload property keys, mask names, database type and attribute names, and a page size.
 * Classes that implement or import the interface read these values directly.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.implementations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface dsmfgConstants {
    public final static String DELXMfgItemERServicesLog = "DELXMfgItemERServicesLog";

    /**
     * Front-end type names. The cache utility registers TYPE_MFG_ITEM as its only root type and
     * TYPE_Dependency, TYPE_SCOPED_ENG_ITEM and TYPE_AssignmentFilter as extension types.
     */
    public static final String TYPE_MFG_ITEM  = "dsmfg:MfgItem";
    public static final String TYPE_MFG_ITEM_INSTANCE = "dsmfg:MfgItemInstance";
    public final static String TYPE_RESULTING_ENG_ITEM = "dsmfg:ResultingEngItem";
    public final static String TYPE_SCOPED_ENG_ITEM = "dsmfg:ScopeEngItem";
    public final static String TYPE_PARTIAL_SCOPED_ENG_ITEM = "dsmfg:PartialScopeEngItem";
    public final static String TYPE_AssignmentFilter = "dsmfg:AssignmentFilter";
    public final static String TYPE_MfgResponsibility = "dsmfg:MfgResponsibility";
    public final static String TYPE_Dependency= "dsmfg:Dependency";
    public final static String TYPE_AssignedRequirement = "dsmfg:AssignedRequirement";
    public final static String TYPE_ScopeRequirementSpec = "dsmfg:ScopeRequirementSpec";

    /**
     * JSON keys read from request payloads. The payload utility reads specifiedOccurrence,
     * instancePosition and instanceObject when it parses occurrence lists.
     */
    public final static String PROPERTY_SPECIFIED_OCCURRENCE = "specifiedOccurrence";
    public final static String PROPERTY_INSTANCE_POSITION = "instancePosition";
    public final static String PROPERTY_INSTANCE_OBJECT = "instanceObject";
    public final static String PROPERTY_MFG_ITEMS = "mfgItems";
    public final static String PROPERTY_PARENT_OBJECT = "parentObject";
    public final static String PROPERTY_REFERENCE_ID = "reference";
    public final static String PROPERTY_PARENT_ID =  "parent";

    /**
     * Mask names, each formed as the type name, then the mask name, a dot and the variant.
     */
    public static final String MASK_MFGINSATCE_DEFAULT = "dsmfg:MfgItemInstanceMask.Default";
    public static final String MASK_MFGITEM_DETAILS = "dsmfg:MfgItemMask.Details";
    public static final String MASK_MFGITEM_DEFAULT = "dsmfg:MfgItemMask.Default";
    public static final String MASK_MfgResponsibility_DEFAULT = "dsmfg:MfgResponsibilityMask.Default";

    public static final String ENG_ITEM_ID =  "engItemId";
    public static final String PROPERTY_RELATIONS = "relation";
    public static final String PROPERTY_NAVIAGTE_FROM  =  "navigate_from";
    public static final String PROPERTY_NAVIAGTE_TO = "navigate_to";
    public final static String PROPERTY_SEARCH_CRITERIA = "searchCriteria";

    public final static String PROPERTY_OBJECT_RREFS = "objectReferences";
    
    /**
     * Database type name, kept apart from the front-end name dsmfg:MfgItem above.
     */
    public static final String DB_TYPE_MFG_ITEM =  "DELFmiFunctionReference";

    public static final String type_DELFmiFunctionPPRContinuousReference = "DELFmiFunctionPPRContinuousReference";
    public static final String type_ProcessInstanceContinuous = "ProcessInstanceContinuous";
    public static final String type_DELFmiContinuousFunctionReference = "DELFmiContinuousFunctionReference";

    public static final String TYPE_ENG_ITEM = "dseng:EngItem";
    /**
     * Interface fields are implicitly static and final, but only the reference is final. Both
     * lists are ArrayLists whose contents can still change, and this one starts empty.
     */
    public static final List<String> listSupportedNavFromRel = new ArrayList<>();
    /**
     * Copied into an ArrayList so the list can grow. Arrays.asList alone would give a list of
     * fixed size.
     */
    public static final List<String> listSupportedNavToRel = new ArrayList<>(Arrays.asList("dsmfg:MfgItemInstance"));
    public static final String attrName_MagnitudeExt_DimensionType = "DELFmiMagnitudeExt.V_DimensionType";
    public static final String attrName_ProcessInstanceContinuous_UsageContCoeff = "ProcessInstanceContinuous.V_UsageContCoeff";
    public static final String EnterpriseReference = "dsmfg:EnterpriseReference";
    /**
     * Written in attribute[...] selector form, unlike the bare attribute names above.
     */
    public static final String attrName_EnterpriseExtension_PartNUmber = "attribute[EnterpriseExtension.V_PartNumber]";

    /**
     * Fixed at 10 items; its users are not in this file.
     */
    public static final int GET_ALL_MAX_ITEMS = 10;
}
