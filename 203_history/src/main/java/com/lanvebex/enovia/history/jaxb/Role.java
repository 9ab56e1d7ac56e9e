/*
 * Maps a <role> element to a plain bean with one field per child element plus an id attribute.
 * Only adminProperties is marked required; the other nineteen children are optional and stay null
 * when absent from the input. JAXB accesses the fields directly and writes the children in the
 * propOrder sequence, and fields such as queryList hold single objects of their own types rather
 * than java.util.List, so each getter may return null.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Every bound field must appear in this propOrder; a new child field left out makes creating the
 * JAXB context fail, and reordering the names changes the element order in marshalled output.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "roleType", "maturity", "category", "onlyactiveacl", "parentRole",
		"assignmentList", "homeSite", "queryList", "webreportList", "dataObjectList", "channelList", "portalList",
		"cueList", "filterList", "tipList", "toolsetList", "setList", "tableList", "viewList" })
@XmlRootElement(name = "role")

public class Role {

	// Required only in a generated schema; plain unmarshalling does not reject a role that lacks
	// it, so getAdminProperties can return null.
	@XmlElement(required = true)
	protected AdminProperties adminProperties;
	protected String roleType;
	protected String maturity;
	protected String category;
	// Unlike the string fields above, these fields hold nested objects, so a present but empty
	// child element yields a non-null instance while an absent one leaves null.
	protected Onlyactiveacl onlyactiveacl;
	protected ParentRole parentRole;
	protected AssignmentList assignmentList;
	protected HomeSite homeSite;
	protected QueryList queryList;
	protected WebreportList webreportList;
	protected DataObjectList dataObjectList;
	protected ChannelList channelList;
	protected PortalList portalList;
	protected CueList cueList;
	protected FilterList filterList;
	protected TipList tipList;
	protected ToolsetList toolsetList;
	protected SetList setList;
	protected TableList tableList;
	protected ViewList viewList;
	// The id is an XML attribute rather than a child element, which is why it is missing from
	// propOrder; it is optional and null when not given.
	@XmlAttribute(name = "id")
	protected String id;

	// Getters return the stored reference itself, so changes made to a returned nested object show
	// up in this role.
	public AdminProperties getAdminProperties() {
		return adminProperties;
	}

	public void setAdminProperties(AdminProperties value) {
		this.adminProperties = value;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String value) {
		this.roleType = value;
	}

	public String getMaturity() {
		return maturity;
	}

	public void setMaturity(String value) {
		this.maturity = value;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String value) {
		this.category = value;
	}

	public Onlyactiveacl getOnlyactiveacl() {
		return onlyactiveacl;
	}

	public void setOnlyactiveacl(Onlyactiveacl value) {
		this.onlyactiveacl = value;
	}

	public ParentRole getParentRole() {
		return parentRole;
	}

	public void setParentRole(ParentRole value) {
		this.parentRole = value;
	}

	public AssignmentList getAssignmentList() {
		return assignmentList;
	}

	public void setAssignmentList(AssignmentList value) {
		this.assignmentList = value;
	}

	public HomeSite getHomeSite() {
		return homeSite;
	}

	public void setHomeSite(HomeSite value) {
		this.homeSite = value;
	}

	public QueryList getQueryList() {
		return queryList;
	}

	public void setQueryList(QueryList value) {
		this.queryList = value;
	}

	public WebreportList getWebreportList() {
		return webreportList;
	}

	public void setWebreportList(WebreportList value) {
		this.webreportList = value;
	}

	public DataObjectList getDataObjectList() {
		return dataObjectList;
	}

	public void setDataObjectList(DataObjectList value) {
		this.dataObjectList = value;
	}

	public ChannelList getChannelList() {
		return channelList;
	}

	public void setChannelList(ChannelList value) {
		this.channelList = value;
	}

	public PortalList getPortalList() {
		return portalList;
	}

	public void setPortalList(PortalList value) {
		this.portalList = value;
	}

	public CueList getCueList() {
		return cueList;
	}

	public void setCueList(CueList value) {
		this.cueList = value;
	}

	public FilterList getFilterList() {
		return filterList;
	}

	public void setFilterList(FilterList value) {
		this.filterList = value;
	}

	public TipList getTipList() {
		return tipList;
	}

	public void setTipList(TipList value) {
		this.tipList = value;
	}

	public ToolsetList getToolsetList() {
		return toolsetList;
	}

	public void setToolsetList(ToolsetList value) {
		this.toolsetList = value;
	}

	public SetList getSetList() {
		return setList;
	}

	public void setSetList(SetList value) {
		this.setList = value;
	}

	public TableList getTableList() {
		return tableList;
	}

	public void setTableList(TableList value) {
		this.tableList = value;
	}

	public ViewList getViewList() {
		return viewList;
	}

	public void setViewList(ViewList value) {
		this.viewList = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

}
