package com.lanvebex.enovia.riskmgmt;

/**
 * The Interface RiskMgmtSymNames.
 *
 */
public interface RiskMgmtSymNames extends RiskMgmtConstants
{
	// type
    /** The Constant SYM_TYPE_RISK. */
	public static final SymbolicName SYM_TYPE_RISK =			new SymbolicName("type_Risk");
	
    /** The Constant SYM_TYPE_RPN. */
    public static final SymbolicName SYM_TYPE_RPN =				new SymbolicName("type_RPN");
    
    /** The Constant SYM_TYPE_TASK. */
    public static final SymbolicName SYM_TYPE_TASK =			new SymbolicName("type_Task");
    
    /** The Constant SYM_TYPE_TASK_MANAGEMENT. */
    public static final SymbolicName SYM_TYPE_TASK_MANAGEMENT =	new SymbolicName("type_TaskManagement");
    
    /** The Constant SYM_TYPE_PROJECT_SPACE. */
    public static final SymbolicName SYM_TYPE_PROJECT_SPACE =   new SymbolicName("type_ProjectSpace");
    
    /** The Constant SYM_TYPE_PROJECT_MANAGEMENT. */
    public static final SymbolicName SYM_TYPE_PROJECT_MANAGEMENT =   new SymbolicName("type_ProjectManagement");
    
    /** The Constant SYM_TYPE_CAPA. */
    public static final SymbolicName SYM_TYPE_CAPA =	               new SymbolicName("type_CAPAProject");
    
    /** The Constant SYM_TYPE_MOE. */
    public static final SymbolicName SYM_TYPE_MOE =           	new SymbolicName("type_MOE");
    
    /** The Constant SYM_TYPE_PHASE. */
    public static final SymbolicName SYM_TYPE_PHASE =           	new SymbolicName("type_Phase");
    
    /** The Constant SYM_TYPE_GATE. */
    public static final SymbolicName SYM_TYPE_GATE =           	new SymbolicName("type_Gate");
    
    /** The Constant SYM_TYPE_MILESTONE. */
    public static final SymbolicName SYM_TYPE_MILESTONE =        new SymbolicName("type_Milestone");
    
    
    /** The Constant SYM_TYPE_HAZARD. */
    public static final SymbolicName SYM_TYPE_HAZARD =        new SymbolicName("type_Hazard");
    
    /** The Constant SYM_TYPE_RISK_REDUCTION_OPTION. */
    public static final SymbolicName SYM_TYPE_RISK_REDUCTION_OPTION =new SymbolicName("type_RiskReductionOption");
    
    /** The Constant SYM_TYPE_REQUIREMENT. */
    public static final SymbolicName SYM_TYPE_REQUIREMENT =          new SymbolicName("type_Requirement");
    
    /** The Constant SYM_TYPE_PRODUCTS. */
    public static final SymbolicName SYM_TYPE_PRODUCTS =          new SymbolicName("type_Products");
    
    /** The Constant SYM_TYPE_DESIGN_PROJECT*/
    public static final SymbolicName SYM_TYPE_DESIGN_PROJECT =          new SymbolicName("type_DesignProject");
    
    /** The Constant SYM_TYPE_PERSON *. */
    public static final SymbolicName SYM_TYPE_PERSON =          new SymbolicName("type_Person");
    
    /** The Constant SYM_TYPE_CONTROLLED_FOLDER *. */
    public static final SymbolicName SYM_TYPE_CONTROLLED_FOLDER =          new SymbolicName("type_ControlledFolder");
    
    /** The Constant SYM_TYPE_SOFTWAREREQUIREMENTSPECIFICATION *. */
    public static final SymbolicName SYM_TYPE_SOFTWAREREQUIREMENTSPECIFICATION =          new SymbolicName("type_SoftwareRequirementSpecification");
    
    /** The Constant SYM_TYPE_CHAPTER *. */
    public static final SymbolicName SYM_TYPE_CHAPTER =          new SymbolicName("type_Chapter");
    
    /** The Constant SYM_TYPE_HAZARD_TEMPLATE *. */
    public static final SymbolicName SYM_TYPE_HAZARD_TEMPLATE =          new SymbolicName("type_HazardTemplate");
    
    /** The Constant SYM_TYPE_DOCUMENTS. */
    public static final SymbolicName SYM_TYPE_DOCUMENTS =          new SymbolicName("type_DOCUMENTS");
    
	// policy
    /** The Constant SYM_POLICY_MANAGED_RISK. */
    public static final SymbolicName SYM_POLICY_MANAGED_RISK =		new SymbolicName("policy_ManagedRisk");
    
    /** The Constant SYM_POLICY_RPN. */
    public static final SymbolicName SYM_POLICY_RPN =			new SymbolicName("policy_RPN");
    
    /** The Constant SYM_POLICY_PROJECT_SPACE. */
    public static final SymbolicName SYM_POLICY_PROJECT_SPACE =			new SymbolicName("policy_ProjectSpace");
    
    /** The Constant SYM_POLICY_CONTROLLED_FOLDER. */
    public static final SymbolicName SYM_POLICY_CONTROLLED_FOLDER =			new SymbolicName("policy_ControlledFolder");
    
    /** The Constant SYM_POLICY_HAZARD_TEMPLATE. */
    public static final SymbolicName SYM_POLICY_HAZARD_TEMPLATE =			new SymbolicName("policy_HazardTemplate");
    
	// state
    /** The Constant SYM_STATE_COMPLETE. */
    public static final SymbolicName SYM_STATE_COMPLETE =	new SymbolicName("state_Complete");
    
    /** The Constant SYM_STATE_IDENTIFIED. */
    public static final SymbolicName SYM_STATE_IDENTIFIED =	new SymbolicName("state_Identified");
    
    /** The Constant SYM_STATE_EVALUATED. */
    public static final SymbolicName SYM_STATE_EVALUATED =	new SymbolicName("state_Evaluated");
    
    /** The Constant SYM_STATE_CONTROLLED. */
    public static final SymbolicName SYM_STATE_CONTROLLED =	new SymbolicName("state_Controlled");
    
    /** The Constant SYM_STATE_SUPERCEDED. */
    public static final SymbolicName SYM_STATE_SUPERCEDED =	new SymbolicName("state_Superceded");
    
    /** The Constant SYM_STATE_ACTIVE. */
    public static final SymbolicName SYM_STATE_ACTIVE =	new SymbolicName("state_Active");
    
    /** The Constant SYM_STATE_INACTIVE. */
    public static final SymbolicName SYM_STATE_INACTIVE =	new SymbolicName("state_Inactive");
    
	// relationship
    /** The Constant SYM_REL_RISK. */
    public static final SymbolicName SYM_REL_RISK =					new SymbolicName("relationship_Risk");
    
    /** The Constant SYM_REL_RISK_RPN. */
    public static final SymbolicName SYM_REL_RISK_RPN =					new SymbolicName("relationship_RiskRPN");
    
    /** The Constant SYM_REL_SUBTASK. */
    public static final SymbolicName SYM_REL_SUBTASK =					new SymbolicName("relationship_Subtask");
    
    /** The Constant SYM_REL_RELATED_TASK. */
    public static final SymbolicName SYM_REL_RELATED_TASK =			new SymbolicName("relationship_RelatedTask");
    
    /** The Constant SYM_REL_REFERENCE_DOCUMENT. */
    public static final SymbolicName SYM_REL_REFERENCE_DOCUMENT =	new SymbolicName("relationship_ReferenceDocument");
    
    /** The Constant SYM_REL_MEMBERS. */
    public static final SymbolicName SYM_REL_MEMBERS =		new SymbolicName("relationship_Member");
    
    /** The Constant SYM_REL_HAZARD. */
    public static final SymbolicName SYM_REL_HAZARD =		new SymbolicName("relationship_Hazard");
    
    /** The Constant SYM_REL_RISK_REDUCTION. */
    public static final SymbolicName SYM_REL_RISK_REDUCTION =		new SymbolicName("relationship_RiskReduction");
    
    /** The Constant SYM_REL_NEW_HAZARD. */
    public static final SymbolicName SYM_REL_NEW_HAZARD =	new SymbolicName("relationship_NewHazard");
    
    /** The Constant SYM_REL_MITIGATED_BY. */
    public static final SymbolicName SYM_REL_MITIGATED_BY =	new SymbolicName("relationship_MitigatedBy");
    
    /** The Constant SYM_REL_RELATED_PROJECTS. */
    public static final SymbolicName SYM_REL_RELATED_PROJECTS =	new SymbolicName("relationship_RelatedProjects");
    
    /** The Constant SYM_REL_LINKED_FOLDERS. */
    public static final SymbolicName SYM_REL_LINKED_FOLDERS =	new SymbolicName("relationship_LinkedFolders");
    
    /** The Constant SYM_REL_PROJECT_VAULTS. */
    public static final SymbolicName SYM_REL_PROJECT_VAULTS =	new SymbolicName("relationship_ProjectVaults");
    
    /** The Constant SYM_REL_SPECIFICATION_STRUCTURE. */
    public static final SymbolicName SYM_REL_SPECIFICATION_STRUCTURE =	new SymbolicName("relationship_SpecificationStructure");
    
    /** The Constant SYM_REL_REQUIREMENT_BREAKDOWN. */
    public static final SymbolicName SYM_REL_REQUIREMENT_BREAKDOWN =	new SymbolicName("relationship_RequirementBreakdown");
    
    /** The Constant SYM_REL_DERIVED_REQUIREMENT. */
    public static final SymbolicName SYM_REL_DERIVED_REQUIREMENT =	new SymbolicName("relationship_DerivedRequirement");

    /** The Constant SYM_REL_TEMPLATE_HAZARDS. */
    public static final SymbolicName SYM_REL_TEMPLATE_HAZARDS =	new SymbolicName("relationship_TemplateHazards");
    
	// attribute
    /** The Constant SYM_ATTR_TITLE. */
    public static final SymbolicName SYM_ATTR_TITLE =				new SymbolicName("attribute_Title");
    
    /** The Constant SYM_ATTR_SEVERITY. */
    public static final SymbolicName SYM_ATTR_SEVERITY =			new SymbolicName("attribute_RiskImpact");
    
    /** The Constant SYM_ATTR_OCCURENCE. */
    public static final SymbolicName SYM_ATTR_OCCURENCE =			new SymbolicName("attribute_RiskProbability");
    
    /** The Constant SYM_ATTR_MEASURE_OF_SUCCESS. */
    public static final SymbolicName SYM_ATTR_MEASURE_OF_SUCCESS =			new SymbolicName("attribute_MeasureofSuccess");
    
    /** The Constant SYM_ATTR_RISK_HAZARD_TYPE. */
    public static final SymbolicName SYM_ATTR_RISK_HAZARD_TYPE =			new SymbolicName("attribute_RiskHazardType");
    
    /** The Constant SYM_ATTR_RISK_IMPACT_TYPE. */
    public static final SymbolicName SYM_ATTR_RISK_IMPACT_TYPE =			new SymbolicName("attribute_RiskImpactType");
    
    /** The Constant SYM_ATTR_RISK_COMMENTS. */
    public static final SymbolicName SYM_ATTR_RISK_COMMENTS =			new SymbolicName("attribute_RiskComments");
    
    /** The Constant SYM_ATTR_NOTES. */
    public static final SymbolicName SYM_ATTR_NOTES =			new SymbolicName("attribute_Notes");
    
    /** The Constant SYM_ATTR_RISK_RPN_VALUE. */
    public static final SymbolicName SYM_ATTR_RISK_RPN_VALUE =			new SymbolicName("attribute_RiskRPNValue");
    
    /** The Constant SYM_ATTR_EFFECTIVE_DATE. */
    public static final SymbolicName SYM_ATTR_EFFECTIVE_DATE =			new SymbolicName("attribute_EffectiveDate");
    
    /** The Constant SYM_ATTR_STATUS. */
    public static final SymbolicName SYM_ATTR_STATUS =			new SymbolicName("attribute_Status");
    
    /** The Constant SYM_ATTR_RISK_REDUCTION_NEEDED. */
    public static final SymbolicName SYM_ATTR_RISK_REDUCTION_NEEDED =			new SymbolicName("attribute_RiskReductionNeeded");
    
    /** The Constant SYM_ATTR_RISK_REDUCTION_NOT_NEEDED_RATIONALE. */
    public static final SymbolicName SYM_ATTR_RISK_REDUCTION_NOT_NEEDED_RATIONALE =new SymbolicName("attribute_RiskReductionNotNeededRationale");
    
    /** The Constant SYM_ATTR_COMMENTS. */
    public static final SymbolicName SYM_ATTR_COMMENTS =			new SymbolicName("attribute_Comments");
    
    /** The Constant SYM_ATTR_PROCESS. */
    public static final SymbolicName SYM_ATTR_PROCESS =			new SymbolicName("attribute_Process");
    
    /** The Constant SYM_ATTR_ORIGINATOR. */
    public static final SymbolicName SYM_ATTR_ORIGINATOR =			new SymbolicName("attribute_Originator");
    
    /** The Constant SYM_ATTR_CONTROL_MEASURE. */
    public static final SymbolicName SYM_ATTR_CONTROL_MEASURE =			new SymbolicName("attribute_ControlMeasure");
    
    /** The Constant SYM_ATTR_EFFECTIVENESS_VERIFICATION. */
    public static final SymbolicName SYM_ATTR_EFFECTIVENESS_VERIFICATION =				new SymbolicName("attribute_EffectivenessVerification");
    
    /** The Constant SYM_ATTR_GENERATES_NEW_HAZARD. */
    public static final SymbolicName SYM_ATTR_GENERATES_NEW_HAZARD =	new SymbolicName("attribute_GeneratesNewHazard");
    
    /** The Constant SYM_ATTR_IMPLEMENTATION_PRACTICABLE. */
    public static final SymbolicName SYM_ATTR_IMPLEMENTATION_PRACTICABLE =	new SymbolicName("attribute_ImplementationPracticable");
    
    /** The Constant SYM_ATTR_IMPLEMENTATION_VERIFICATION. */
    public static final SymbolicName SYM_ATTR_IMPLEMENTATION_VERIFICATION =	new SymbolicName("attribute_ImplementationVerification");
    
    /** The Constant SYM_ATTR_RESIDUAL_RISK. */
    public static final SymbolicName SYM_ATTR_RESIDUAL_RISK =	new SymbolicName("attribute_ResidualRisk");
    
    /** The Constant SYM_ATTR_RESIDUAL_RISK_DISCLOSURE_INFORMATION. */
    public static final SymbolicName SYM_ATTR_RESIDUAL_RISK_DISCLOSURE_INFORMATION =	new SymbolicName("attribute_ResidualRiskDisclosureInformation");
    
    /** The Constant SYM_ATTR_RESIDUAL_RISK_DISCLOSURE_VERIFICATION. */
    public static final SymbolicName SYM_ATTR_RESIDUAL_RISK_DISCLOSURE_VERIFICATION =		new SymbolicName("attribute_ResidualRiskDisclosureVerification");
    
    /** The Constant SYM_ATTR_DISCLOSE_RESIDUAL_RISK. */
    public static final SymbolicName SYM_ATTR_DISCLOSE_RESIDUAL_RISK =		new SymbolicName("attribute_DiscloseResidualRisk");
    
    /** The Constant SYM_ATTR_DOCUMENT_CLASSIFICATION. */
    public static final SymbolicName SYM_ATTR_DOCUMENT_CLASSIFICATION =		new SymbolicName("attribute_DocumentClassification");
    
	// interface
    /** The Constant SYM_INTERFACE_MANAGED_RISK. */
    public static final SymbolicName SYM_INTERFACE_MANAGED_RISK =	new SymbolicName("interface_ManagedRisk");
}
