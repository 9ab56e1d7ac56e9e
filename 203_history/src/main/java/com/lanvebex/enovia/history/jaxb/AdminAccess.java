package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * AdminAccess XML binding class
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "all", "none", "attributeDefAccess", "typeAccess", "relationshipDefAccess",
		"formatAccess", "personAccess", "groupAccess", "roleAccess", "associationAccess", "policyAccess",
		"programAccess", "wizardAccess", "reportAccess", "formAccess", "ruleAccess", "relationshipRuleAccess",
		"propertyAccess", "siteAccess", "storeAccess", "vaultAccess", "serverAccess", "locationAccess", "processAccess",
		"portalAccess", "expressionObjectAccess", "pageAccess", "resourceAccess", "menuAccess", "inquiryAccess",
		"tableAccess", "moduleAccess" })
@XmlRootElement(name = "adminAccess")
public class AdminAccess {

	// With field access, each field name must match an entry in propOrder. Renaming a field
	// without updating that list makes the JAXBContext fail to build. Marshalled elements follow
	// the propOrder sequence, not the order the fields are declared in.
	protected All		all;
	protected None	none;
	// The remaining access fields have no XmlElement annotation, so each maps to an optional child
	// element named after the field. A null field is simply not written.
	protected AttributeDefAccess	attributeDefAccess;
	protected TypeAccess	typeAccess;
	protected RelationshipDefAccess	relationshipDefAccess;
	protected FormatAccess	formatAccess;
	protected PersonAccess	personAccess;
	protected GroupAccess	groupAccess;
	protected RoleAccess	roleAccess;
	protected AssociationAccess	associationAccess;
	protected PolicyAccess	policyAccess;
	protected ProgramAccess	programAccess;
	protected WizardAccess	wizardAccess;
	protected ReportAccess	reportAccess;
	protected FormAccess	formAccess;
	protected RuleAccess	ruleAccess;
	protected RelationshipRuleAccess	relationshipRuleAccess;
	protected PropertyAccess	propertyAccess;
	protected SiteAccess	siteAccess;
	protected StoreAccess	storeAccess;
	protected VaultAccess	vaultAccess;
	protected ServerAccess	serverAccess;
	protected LocationAccess	locationAccess;
	protected ProcessAccess	processAccess;
	protected PortalAccess	portalAccess;
	protected ExpressionObjectAccess	expressionObjectAccess;
	protected PageAccess	pageAccess;
	protected ResourceAccess	resourceAccess;
	protected MenuAccess	menuAccess;
	protected InquiryAccess	inquiryAccess;
	protected TableAccess	tableAccess;
	protected ModuleAccess	moduleAccess;

	/**
	 * Gets the value of the all property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link All }
	 *     
	 */
	public All getAll() {
		return all;
	}

	/**
	 * Sets the value of the all property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link All }
	 *     
	 */
	public void setAll(All value) {
		// Passing null clears the marker, and the element disappears on the next marshal.
		this.all = value;
	}

	/**
	 * Gets the value of the none property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link None }
	 *     
	 */
	public None getNone() {
		return none;
	}

	/**
	 * Sets the value of the none property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link None }
	 *     
	 */
	public void setNone(None value) {
		// No check stops none and all from both being set. Both elements are then written, in
		// propOrder sequence.
		this.none = value;
	}

	/**
	 * Gets the value of the attributeDefAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link AttributeDefAccess }
	 *     
	 */
	public AttributeDefAccess getAttributeDefAccess() {
		return attributeDefAccess;
	}

	/**
	 * Sets the value of the attributeDefAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link AttributeDefAccess }
	 *     
	 */
	public void setAttributeDefAccess(AttributeDefAccess value) {
		this.attributeDefAccess = value;
	}

	/**
	 * Gets the value of the typeAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link TypeAccess }
	 *     
	 */
	public TypeAccess getTypeAccess() {
		return typeAccess;
	}

	/**
	 * Sets the value of the typeAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link TypeAccess }
	 *     
	 */
	public void setTypeAccess(TypeAccess value) {
		this.typeAccess = value;
	}

	/**
	 * Gets the value of the relationshipDefAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RelationshipDefAccess }
	 *     
	 */
	public RelationshipDefAccess getRelationshipDefAccess() {
		return relationshipDefAccess;
	}

	/**
	 * Sets the value of the relationshipDefAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RelationshipDefAccess }
	 *     
	 */
	public void setRelationshipDefAccess(RelationshipDefAccess value) {
		this.relationshipDefAccess = value;
	}

	/**
	 * Gets the value of the formatAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link FormatAccess }
	 *     
	 */
	public FormatAccess getFormatAccess() {
		return formatAccess;
	}

	/**
	 * Sets the value of the formatAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link FormatAccess }
	 *     
	 */
	public void setFormatAccess(FormatAccess value) {
		this.formatAccess = value;
	}

	/**
	 * Gets the value of the personAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PersonAccess }
	 *     
	 */
	public PersonAccess getPersonAccess() {
		return personAccess;
	}

	/**
	 * Sets the value of the personAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PersonAccess }
	 *     
	 */
	public void setPersonAccess(PersonAccess value) {
		this.personAccess = value;
	}

	/**
	 * Gets the value of the groupAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link GroupAccess }
	 *     
	 */
	public GroupAccess getGroupAccess() {
		return groupAccess;
	}

	/**
	 * Sets the value of the groupAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link GroupAccess }
	 *     
	 */
	public void setGroupAccess(GroupAccess value) {
		this.groupAccess = value;
	}

	/**
	 * Gets the value of the roleAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RoleAccess }
	 *     
	 */
	public RoleAccess getRoleAccess() {
		return roleAccess;
	}

	/**
	 * Sets the value of the roleAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RoleAccess }
	 *     
	 */
	public void setRoleAccess(RoleAccess value) {
		this.roleAccess = value;
	}

	/**
	 * Gets the value of the associationAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link AssociationAccess }
	 *     
	 */
	public AssociationAccess getAssociationAccess() {
		return associationAccess;
	}

	/**
	 * Sets the value of the associationAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link AssociationAccess }
	 *     
	 */
	public void setAssociationAccess(AssociationAccess value) {
		this.associationAccess = value;
	}

	/**
	 * Gets the value of the policyAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PolicyAccess }
	 *     
	 */
	public PolicyAccess getPolicyAccess() {
		return policyAccess;
	}

	/**
	 * Sets the value of the policyAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PolicyAccess }
	 *     
	 */
	public void setPolicyAccess(PolicyAccess value) {
		this.policyAccess = value;
	}

	/**
	 * Gets the value of the programAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ProgramAccess }
	 *     
	 */
	public ProgramAccess getProgramAccess() {
		return programAccess;
	}

	/**
	 * Sets the value of the programAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ProgramAccess }
	 *     
	 */
	public void setProgramAccess(ProgramAccess value) {
		this.programAccess = value;
	}

	/**
	 * Gets the value of the wizardAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WizardAccess }
	 *     
	 */
	public WizardAccess getWizardAccess() {
		return wizardAccess;
	}

	/**
	 * Sets the value of the wizardAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WizardAccess }
	 *     
	 */
	public void setWizardAccess(WizardAccess value) {
		this.wizardAccess = value;
	}

	/**
	 * Gets the value of the reportAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ReportAccess }
	 *     
	 */
	public ReportAccess getReportAccess() {
		return reportAccess;
	}

	/**
	 * Sets the value of the reportAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ReportAccess }
	 *     
	 */
	public void setReportAccess(ReportAccess value) {
		this.reportAccess = value;
	}

	/**
	 * Gets the value of the formAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link FormAccess }
	 *     
	 */
	public FormAccess getFormAccess() {
		return formAccess;
	}

	/**
	 * Sets the value of the formAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link FormAccess }
	 *     
	 */
	public void setFormAccess(FormAccess value) {
		this.formAccess = value;
	}

	/**
	 * Gets the value of the ruleAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RuleAccess }
	 *     
	 */
	public RuleAccess getRuleAccess() {
		return ruleAccess;
	}

	/**
	 * Sets the value of the ruleAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RuleAccess }
	 *     
	 */
	public void setRuleAccess(RuleAccess value) {
		this.ruleAccess = value;
	}

	/**
	 * Gets the value of the relationshipRuleAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RelationshipRuleAccess }
	 *     
	 */
	public RelationshipRuleAccess getRelationshipRuleAccess() {
		return relationshipRuleAccess;
	}

	/**
	 * Sets the value of the relationshipRuleAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RelationshipRuleAccess }
	 *     
	 */
	public void setRelationshipRuleAccess(RelationshipRuleAccess value) {
		this.relationshipRuleAccess = value;
	}

	/**
	 * Gets the value of the propertyAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PropertyAccess }
	 *     
	 */
	public PropertyAccess getPropertyAccess() {
		return propertyAccess;
	}

	/**
	 * Sets the value of the propertyAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PropertyAccess }
	 *     
	 */
	public void setPropertyAccess(PropertyAccess value) {
		this.propertyAccess = value;
	}

	/**
	 * Gets the value of the siteAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SiteAccess }
	 *     
	 */
	public SiteAccess getSiteAccess() {
		return siteAccess;
	}

	/**
	 * Sets the value of the siteAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SiteAccess }
	 *     
	 */
	public void setSiteAccess(SiteAccess value) {
		this.siteAccess = value;
	}

	/**
	 * Gets the value of the storeAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link StoreAccess }
	 *     
	 */
	public StoreAccess getStoreAccess() {
		return storeAccess;
	}

	/**
	 * Sets the value of the storeAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link StoreAccess }
	 *     
	 */
	public void setStoreAccess(StoreAccess value) {
		this.storeAccess = value;
	}

	/**
	 * Gets the value of the vaultAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link VaultAccess }
	 *     
	 */
	public VaultAccess getVaultAccess() {
		return vaultAccess;
	}

	/**
	 * Sets the value of the vaultAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link VaultAccess }
	 *     
	 */
	public void setVaultAccess(VaultAccess value) {
		this.vaultAccess = value;
	}

	/**
	 * Gets the value of the serverAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ServerAccess }
	 *     
	 */
	public ServerAccess getServerAccess() {
		return serverAccess;
	}

	/**
	 * Sets the value of the serverAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ServerAccess }
	 *     
	 */
	public void setServerAccess(ServerAccess value) {
		this.serverAccess = value;
	}

	/**
	 * Gets the value of the locationAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LocationAccess }
	 *     
	 */
	public LocationAccess getLocationAccess() {
		return locationAccess;
	}

	/**
	 * Sets the value of the locationAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LocationAccess }
	 *     
	 */
	public void setLocationAccess(LocationAccess value) {
		this.locationAccess = value;
	}

	/**
	 * Gets the value of the processAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ProcessAccess }
	 *     
	 */
	public ProcessAccess getProcessAccess() {
		return processAccess;
	}

	/**
	 * Sets the value of the processAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ProcessAccess }
	 *     
	 */
	public void setProcessAccess(ProcessAccess value) {
		this.processAccess = value;
	}

	/**
	 * Gets the value of the portalAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PortalAccess }
	 *     
	 */
	public PortalAccess getPortalAccess() {
		return portalAccess;
	}

	/**
	 * Sets the value of the portalAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PortalAccess }
	 *     
	 */
	public void setPortalAccess(PortalAccess value) {
		this.portalAccess = value;
	}

	/**
	 * Gets the value of the expressionObjectAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ExpressionObjectAccess }
	 *     
	 */
	public ExpressionObjectAccess getExpressionObjectAccess() {
		return expressionObjectAccess;
	}

	/**
	 * Sets the value of the expressionObjectAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ExpressionObjectAccess }
	 *     
	 */
	public void setExpressionObjectAccess(ExpressionObjectAccess value) {
		this.expressionObjectAccess = value;
	}

	/**
	 * Gets the value of the pageAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PageAccess }
	 *     
	 */
	public PageAccess getPageAccess() {
		return pageAccess;
	}

	/**
	 * Sets the value of the pageAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PageAccess }
	 *     
	 */
	public void setPageAccess(PageAccess value) {
		this.pageAccess = value;
	}

	/**
	 * Gets the value of the resourceAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ResourceAccess }
	 *     
	 */
	public ResourceAccess getResourceAccess() {
		return resourceAccess;
	}

	/**
	 * Sets the value of the resourceAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ResourceAccess }
	 *     
	 */
	public void setResourceAccess(ResourceAccess value) {
		this.resourceAccess = value;
	}

	/**
	 * Gets the value of the menuAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MenuAccess }
	 *     
	 */
	public MenuAccess getMenuAccess() {
		return menuAccess;
	}

	/**
	 * Sets the value of the menuAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MenuAccess }
	 *     
	 */
	public void setMenuAccess(MenuAccess value) {
		this.menuAccess = value;
	}

	/**
	 * Gets the value of the inquiryAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link InquiryAccess }
	 *     
	 */
	public InquiryAccess getInquiryAccess() {
		return inquiryAccess;
	}

	/**
	 * Sets the value of the inquiryAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link InquiryAccess }
	 *     
	 */
	public void setInquiryAccess(InquiryAccess value) {
		this.inquiryAccess = value;
	}

	/**
	 * Gets the value of the tableAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link TableAccess }
	 *     
	 */
	public TableAccess getTableAccess() {
		return tableAccess;
	}

	/**
	 * Sets the value of the tableAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link TableAccess }
	 *     
	 */
	public void setTableAccess(TableAccess value) {
		this.tableAccess = value;
	}

	/**
	 * Gets the value of the moduleAccess property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ModuleAccess }
	 *     
	 */
	public ModuleAccess getModuleAccess() {
		return moduleAccess;
	}

	/**
	 * Sets the value of the moduleAccess property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ModuleAccess }
	 *     
	 */
	public void setModuleAccess(ModuleAccess value) {
		this.moduleAccess = value;
	}

}
