/*
 * Shared names for the part-management code: literal keys and select expressions, plus schema
 * names looked up through PropertyUtil.getSchemaProperty. The interface extends DomainConstants,
 * so its fields are implicitly public static final, and implementers see both sets of names
 * unqualified. Literal-only fields are compile-time constants that callers copy at compile time.
 * Lookup-based fields are computed once, in textual order, when the interface is first
 * initialized. Later fields build select strings from earlier ones and from names inherited from
 * DomainConstants.
 */
package com.lanvebex.enovia.partmanagement.modeler.constants;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.PropertyUtil;

public interface PartMgtConstants extends DomainConstants {
    /**
     * The literal fields are inlined into the code that uses them, so changing one of their values
     * means recompiling that code as well as this interface.
     */
    String ATTRIBUTE_VALUES = "attributeValues";
    String SELECT_LOGICAL_ID = "logicalid";
    String SELECT_PHYSICAL_ID = "physicalid";
    String SELECT_RESOURCE_ID = "resourceid";

    String RELEASE_PHASE_DEVELOPMENT = "Development";
    String RELEASE_PHASE_PRODUCTION = "Production";
    String AUTO_NAME_SERIES = "AutoNameSeries";
    String CONFIGURED_PART = "ConfiguredPart";
    String NUMBER_OF_OBJECTS = "NumberOfObjects";

    /**
     * Select text with a property name inside policy.property[...]; the brackets belong to the
     * select syntax and must stay exactly as written.
     */
    String SELECT_POLICY_CLASSIFICATION = "policy.property[PolicyClassification].value";

    String UOM_RANGE_EACH = "EA (each)";
    String UOM = "UOM";

    String SELECT_LAST_CURRENT = "last.current";
    String SELECT_LAST_REVISION = "last.revision";
    /**
     * Lookup-based fields run during interface initialization, so an exception from any
     * getSchemaProperty call aborts initialization of the whole interface, not only the field that
     * failed.
     */
    String INTERFACE_CHANGE_CONTROL = PropertyUtil.getSchemaProperty("interface_ChangeControl");
    String REVISE_WITH_EBOM = "ReviseWithEBOM";
    String CLONE_WITH_EBOM = "CloneWithEBOM";
    String SELECT_TYPE_KINDOF = "type.kindof";
    /**
     * Connection selects: the from. forms read the parent end of a relationship and the to. forms
     * the child end, each by physical id, logical id, major id or type.
     */
    String SELECT_PARENT_PHYSICAL_ID = "from.physicalid";
    String SELECT_PARENT_LOGICAL_ID = "from.logicalid";
    String SELECT_PARENT_MAJOR_ID = "from.majorid";
    String SELECT_PARENT_TYPE = "from.type";
    String SELECT_CHILD_PHYSICAL_ID = "to.physicalid";
    String SELECT_CHILD_LOGICAL_ID = "to.logicalid";
    String SELECT_CHILD_MAJOR_ID = "to.majorid";
    String SELECT_CHILD_TYPE = "to.type";

    String ENG_RESOURCE_FILE = "emxEngineeringCentralStringResource";

    String CMM_RESOURCE_FILE = "emxUnresolvedEBOMStringResource";
    String BOM_MGT_RESOURCE_FILE = "emxBOMPartManagementStringResource";
    String PART_MGT_RESOURCE_FILE = "emxPartManagementStringResource";
    String TYPE_PLM_CORE_REFERENCE = PropertyUtil.getSchemaProperty("type_PLMCoreReference");
    String TYPE_VPLM_VPMREFERENCE = PropertyUtil.getSchemaProperty("type_VPMReference");
    String TYPE_PLM_ENTITY = PropertyUtil.getSchemaProperty("type_PLMEntity");
    String RELATIONSHIP_VPM_PROJECTION = PropertyUtil.getSchemaProperty("relationship_VPLMProjection");
    String TYPE_ITEMMARKUP = PropertyUtil.getSchemaProperty("type_ItemMarkup");
    String TYPE_BOMMARKUP = PropertyUtil.getSchemaProperty("type_BOMMarkup");
    String TYPE_EBOMMARKUP = PropertyUtil.getSchemaProperty("type_EBOMMarkup");

    String POLICY_CONFIGURED_PART = PropertyUtil.getSchemaProperty("policy_ConfiguredPart");
    String POLICY_MANUFACTURING_PART = PropertyUtil.getSchemaProperty("policy_ManufacturingPart");
    String POLICY_PART_SPECIFICATION = PropertyUtil.getSchemaProperty("policy_PartSpecification");

    /**
     * State names use the three-argument lookup, which passes a policy name inherited from
     * DomainConstants together with a symbolic state key. The manufacturer-equivalent entry below
     * uses the same pattern with another inherited policy.
     */
    String STATE_PART_INWORK = PropertyUtil.getSchemaProperty("policy",
            PartMgtConstants.POLICY_EC_PART, "state_Preliminary");
    String STATE_PART_FROZEN = PropertyUtil.getSchemaProperty("policy",
            PartMgtConstants.POLICY_EC_PART, "state_Review");
    String STATE_PART_APPROVED = PropertyUtil.getSchemaProperty("policy",
            PartMgtConstants.POLICY_EC_PART, "state_Approved");
    String STATE_PART_RELEASE = PropertyUtil.getSchemaProperty("policy",
            PartMgtConstants.POLICY_EC_PART, "state_Release");
    String STATE_PART_OBSOLETE = PropertyUtil.getSchemaProperty("policy",
            PartMgtConstants.POLICY_EC_PART, "state_Obsolete");
    String STATE_MANUFACTURER_EQUIVALENT_PART_RELEASE = PropertyUtil.getSchemaProperty("policy",
            PartMgtConstants.POLICY_MANUFACTURER_EQUIVALENT, "state_Release");

    String ATTRIBUTE_CHANGE_ID = PropertyUtil.getSchemaProperty("attribute_ChangeId");
    String ATTRIBUTE_SPARE_PART = PropertyUtil.getSchemaProperty("attribute_SparePart");
    /**
     * Built by concatenation from the field above, giving attribute[<resolved name>]. If the
     * lookup returned null, Java concatenation would produce the text attribute[null] rather than
     * throw.
     */
    String SELECT_ATTRIBUTE_SPARE_PART = "attribute[" + ATTRIBUTE_SPARE_PART + "]";

    String ATTRIBUTE_PART_CLASSIFICATION = PropertyUtil.getSchemaProperty("attribute_PartClassification");
    String ATTRIBUTE_ESTIMATED_COST = PropertyUtil.getSchemaProperty("attribute_EstimatedCost");
    String ATTRIBUTE_LEAD_TIME = PropertyUtil.getSchemaProperty("attribute_LeadTime");
    String ATTRIBUTE_MATERIAL_CATEGORY = PropertyUtil.getSchemaProperty("attribute_MaterialCategory");

    String ATTRIBUTE_TARGET_COST = PropertyUtil.getSchemaProperty("attribute_TargetCost");
    String ATTRIBUTE_ALL_LEVEL_MBOM_GENERATED = PropertyUtil.getSchemaProperty("attribute_AllLevelMBOMGenerated");

    String ATTRIBUTE_DESIGN_PURCHASE = PropertyUtil.getSchemaProperty("attribute_DesignPurchase");

    String ATTRIBUTE_END_ITEM = PropertyUtil.getSchemaProperty("attribute_EndItem");
    String ATTRIBUTE_END_ITEM_OVERRIDE_ENABLED = PropertyUtil.getSchemaProperty("attribute_EndItemOverrideEnabled");
    String ATTRIBUTE_ISVPMVISIBLE = PropertyUtil.getSchemaProperty("attribute_isVPMVisible");
    String SELECT_ATTRIBUTE_ISVPMVISIBLE = "attribute[" + ATTRIBUTE_ISVPMVISIBLE +"]";

    String ATTRIBUTE_ISVersion = PropertyUtil.getSchemaProperty("attribute_IsVersion");

    String ATTRIBUTE_LEAD_TIME_DURATION = PropertyUtil.getSchemaProperty("attribute_LeadTimeDuration");

    String ATTRIBUTE_UOM_TYPE = PropertyUtil.getSchemaProperty("attribute_UOMType");

    String ATTRIBUTE_CHANGE_CONTROLLED = PropertyUtil.getSchemaProperty("attribute_ChangeControlled");
    
    String ATTRIBUTE_RELEASE_PHASE = PropertyUtil.getSchemaProperty("attribute_ReleasePhase");
    
    String ATTRIBUTE_V_NAME = PropertyUtil.getSchemaProperty("attribute_V_Name");
    String ATTRIBUTE_WEIGHT = PropertyUtil.getSchemaProperty("attribute_Weight");

    String ATTRIBUTE_PLM_REFERENCE_ISVPLM_CONTROLLED = PropertyUtil.getSchemaProperty("attribute_PLMReference.V_isVPLMControlled");
    
    String ATTRIBUTE_SOURCE = PropertyUtil.getSchemaProperty("attribute_Source");
    
    String ATTRIBUTE_HASMANUFACTURING_SUBSTITUTE = PropertyUtil.getSchemaProperty("attribute_HasManufacturingSubstitute");

    String ATTRIBUTE_MXSYSINTERFACE = "mxsysinterface";

    String INTERFACE_SET_TO_PRODUCTION  = PropertyUtil.getSchemaProperty("interface_SetToProduction");
    /**
     * Path selects that start at the part, cross the inherited Part Specification relationship
     * name in from[...], and read the connected object's id. The PLM entity variants add the
     * resolved type name inside to[...].
     */
    String SELECT_PRODUCT_ID = "from["+RELATIONSHIP_PART_SPECIFICATION+"].to.id";
    String SELECT_PRODUCT_V_NAME = "attribute["+ATTRIBUTE_V_NAME+"]";
    String SELECT_PLM_ENTITY_PRODUCT_ID = "from["+RELATIONSHIP_PART_SPECIFICATION+"].to["+TYPE_PLM_ENTITY+"].id";

    String SELECT_ATTRIBUTE_RELEASE_PHASE = "attribute["+ATTRIBUTE_RELEASE_PHASE+"]";
    String SELECT_PLM_ENTITY_PRODUCT_PHYSICALID = "from[" + RELATIONSHIP_PART_SPECIFICATION + "].to["	+ TYPE_PLM_ENTITY + "].physicalid";
    
    String ATTRIBUTE_DERIVED_CONTEXT  = PropertyUtil.getSchemaProperty("attribute_DerivedContext");
    String RELATIONSHIP_DERIVED  = PropertyUtil.getSchemaProperty("relationship_Derived");
    String RELATIONSHIP_MAKE_FROM  = PropertyUtil.getSchemaProperty("relationship_MakeFrom");
    String SELECT_MAJOR_ID = "majorid";

    String SELECT_UPDATE_STAMP = "updatestamp";
    String SELECT_PATH_OWNER_ID = "owner.id";
    
    String TYPE_RAW_MATERIAL = PropertyUtil.getSchemaProperty("type_RawMaterial");

    String ROLE_VPLMCreator = PropertyUtil.getSchemaProperty("role_VPLMCreator");
    String ROLE_VPLMProjectLeader = PropertyUtil.getSchemaProperty("role_VPLMProjectLeader");
    /**
     * Uses the same key as RELATIONSHIP_VPM_PROJECTION, so both fields hold equal values;
     * ATTRIBUTE_VPM_CONTROLLED below likewise repeats the V_isVPLMControlled lookup.
     */
    String RELATIONSHIP_VPM_PROJECTION_RELID = PropertyUtil.getSchemaProperty("relationship_VPLMProjection");

    /**
     * Unlike the attribute names above, this value is literal text and is not resolved through the
     * schema lookup.
     */
    String ChangeId="Change Id"; 
    
    String ATTRIBUTE_AUTHORABLE = PropertyUtil.getSchemaProperty("attribute_authorable");
    String SELECT_ATTRIBUTE_AUTHORABLE = "attribute["+ATTRIBUTE_AUTHORABLE+"]";
    
    String POLICY_VPLM_SMB_DEFINITION = PropertyUtil.getSchemaProperty("policy_VPLM_SMB_Definition");
    /**
     * Reads POLICY_VPLM_SMB_DEFINITION through the interface name, which Java allows even before
     * that field is initialized. It gets the resolved policy only because that field is declared
     * on the line above; moving it below would pass null to the lookup.
     */
    String STATE_VPLM_SMB_RELEASE = PropertyUtil.getSchemaProperty("policy",
            PartMgtConstants.POLICY_VPLM_SMB_DEFINITION, "state_Release");
    String ATTRIBUTE_VPM_CONTROLLED	= PropertyUtil.getSchemaProperty("attribute_PLMReference.V_isVPLMControlled");
    String POLICY_VERSION =  PropertyUtil.getSchemaProperty("policy_Version");
    String TYPE_CHANGE = PropertyUtil.getSchemaProperty("type_Change");
    String TYPE_MECO = PropertyUtil.getSchemaProperty("type_MECO");
    String TYPE_MCO = PropertyUtil.getSchemaProperty("type_MCO");
    String TYPE_DCR = PropertyUtil.getSchemaProperty("type_DCR");
    
    String TYPE_PART_SPECIFICATION =  PropertyUtil.getSchemaProperty("type_PartSpecification");
    String COMMA = ",";
    String COMMAND_ENC_SEARCH_DELETE_SELECTED  = PropertyUtil.getSchemaProperty("command_ENCSearchDeleteSelected");
    String ICON_TRASH = "trash";
    
    String MXI18N_STRING_TYPE = "Type";
    String SELECT_CGR_URL = "cgrurl";
	String REL_VPM_REP_INSTANCE =  PropertyUtil.getSchemaProperty("relationship_VPMRepInstance");
	String TYPE_3DSHAPE =  PropertyUtil.getSchemaProperty("type_3DShape");
	/**
	 * Same path pattern as the PLM entity selects, but the to[...] qualifier carries the resolved
	 * VPM reference type.
	 */
	String SELECT_VPM_REFERENCE_PRODUCT_PHYSICALID =
			"from[" + RELATIONSHIP_PART_SPECIFICATION + "].to[" + TYPE_VPLM_VPMREFERENCE + "].physicalid";
	String SELECT_3DSHAPE_PRODUCT_PHYSICALID = "from[" + TYPE_PART_SPECIFICATION + "].to.from[" + REL_VPM_REP_INSTANCE + "].to[" + TYPE_3DSHAPE + "].physicalid";
	String RELATIONSHIP_IMAGE_HOLDER = PropertyUtil.getSchemaProperty("relationship_ImageHolder");

	// Keys for passing localized error messages
	String EXCEPTION_PROPERTY_FILE_KEY = "PartMgtExceptionPropertyKey";
    String EXCEPTION_ERROR_MESSAGE = "PartMgtExceptionErrorMessage";
    String EXCEPTION_ERROR_MESSAGE_LOCALE = "PartMgtExceptionErrorMessageLocale";
}
