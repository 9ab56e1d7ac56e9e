/*
 * Binds an association element: a required adminProperties, an optional definition string, twelve
 * optional list children and an optional id attribute. With field access, JAXB fills and reads
 * these fields itself, and propOrder sets the child order on output. Because propOrder must name
 * every mapped field, any new field also needs an entry there. Each accessor is a plain get or set
 * with no checks or copying.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "definition", "queryList",
		"webreportList", "dataObjectList", "channelList", "portalList",
		"cueList", "filterList", "tipList", "toolsetList", "setList",
		"tableList", "viewList" })
@XmlRootElement(name = "association")
public class Association {

	// Required in the binding, yet a newly built instance holds null here until it is set.
	@XmlElement(required = true)
	protected AdminProperties adminProperties;
	protected String definition;
	// This and each list field below is null when its element was absent from the input. A null
	// field is omitted when marshalling, so clearing one drops that element from the output.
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
	// An attribute, not a child element, and optional, unlike the required count attributes on the
	// list wrapper classes.
	@XmlAttribute(name = "id")
	protected String id;

	public AdminProperties getAdminProperties() {
		return adminProperties;
	}


	public void setAdminProperties(AdminProperties value) {
		this.adminProperties = value;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String value) {
		this.definition = value;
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
