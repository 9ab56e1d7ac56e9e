package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}adminProperties"/>
 *         &lt;element ref="{}parentGroup" minOccurs="0"/>
 *         &lt;element ref="{}homeSite" minOccurs="0"/>
 *         &lt;element ref="{}queryList" minOccurs="0"/>
 *         &lt;element ref="{}webreportList" minOccurs="0"/>
 *         &lt;element ref="{}dataObjectList" minOccurs="0"/>
 *         &lt;element ref="{}channelList" minOccurs="0"/>
 *         &lt;element ref="{}portalList" minOccurs="0"/>
 *         &lt;element ref="{}cueList" minOccurs="0"/>
 *         &lt;element ref="{}filterList" minOccurs="0"/>
 *         &lt;element ref="{}tipList" minOccurs="0"/>
 *         &lt;element ref="{}toolsetList" minOccurs="0"/>
 *         &lt;element ref="{}setList" minOccurs="0"/>
 *         &lt;element ref="{}tableList" minOccurs="0"/>
 *         &lt;element ref="{}viewList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "parentGroup",
    "homeSite",
    "queryList",
    "webreportList",
    "dataObjectList",
    "channelList",
    "portalList",
    "cueList",
    "filterList",
    "tipList",
    "toolsetList",
    "setList",
    "tableList",
    "viewList"
})
@XmlRootElement(name = "group")
public class Group {

    // Marked required, so a schema-validating unmarshal rejects a group element without
    // adminProperties; without validation the field may still come back null, and callers should
    // check it.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Every field from here to viewList is optional in the schema and stays null when its element
    // is absent from the XML. A null field is left out on marshal rather than written as an empty
    // element.
    protected ParentGroup parentGroup;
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
    // Mapped as an XML attribute rather than a child element, so it is not listed in propOrder. It
    // may be absent, leaving id null.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Obtiene el valor de la propiedad adminProperties.
     * 
     * @return
     *     possible object is
     *     {@link AdminProperties }
     *     
     */
    public AdminProperties getAdminProperties() {
        // Returns the live reference held by this object, so changes made through it are visible
        // in the marshalled output.
        return adminProperties;
    }

    /**
     * Define el valor de la propiedad adminProperties.
     * 
     * @param value
     *     allowed object is
     *     {@link AdminProperties }
     *     
     */
    public void setAdminProperties(AdminProperties value) {
        // No check is made here, so null can be set even though the element is required;
        // marshalling then omits the element and the output no longer matches the schema.
        this.adminProperties = value;
    }

    /**
     * Obtiene el valor de la propiedad parentGroup.
     * 
     * @return
     *     possible object is
     *     {@link ParentGroup }
     *     
     */
    public ParentGroup getParentGroup() {
        return parentGroup;
    }

    /**
     * Define el valor de la propiedad parentGroup.
     * 
     * @param value
     *     allowed object is
     *     {@link ParentGroup }
     *     
     */
    public void setParentGroup(ParentGroup value) {
        // Passing null removes the parentGroup element from the next marshal.
        this.parentGroup = value;
    }

    /**
     * Obtiene el valor de la propiedad homeSite.
     * 
     * @return
     *     possible object is
     *     {@link HomeSite }
     *     
     */
    public HomeSite getHomeSite() {
        return homeSite;
    }

    /**
     * Define el valor de la propiedad homeSite.
     * 
     * @param value
     *     allowed object is
     *     {@link HomeSite }
     *     
     */
    public void setHomeSite(HomeSite value) {
        this.homeSite = value;
    }

    /**
     * Obtiene el valor de la propiedad queryList.
     * 
     * @return
     *     possible object is
     *     {@link QueryList }
     *     
     */
    public QueryList getQueryList() {
        return queryList;
    }

    /**
     * Define el valor de la propiedad queryList.
     * 
     * @param value
     *     allowed object is
     *     {@link QueryList }
     *     
     */
    public void setQueryList(QueryList value) {
        this.queryList = value;
    }

    /**
     * Obtiene el valor de la propiedad webreportList.
     * 
     * @return
     *     possible object is
     *     {@link WebreportList }
     *     
     */
    public WebreportList getWebreportList() {
        return webreportList;
    }

    /**
     * Define el valor de la propiedad webreportList.
     * 
     * @param value
     *     allowed object is
     *     {@link WebreportList }
     *     
     */
    public void setWebreportList(WebreportList value) {
        this.webreportList = value;
    }

    /**
     * Obtiene el valor de la propiedad dataObjectList.
     * 
     * @return
     *     possible object is
     *     {@link DataObjectList }
     *     
     */
    public DataObjectList getDataObjectList() {
        return dataObjectList;
    }

    /**
     * Define el valor de la propiedad dataObjectList.
     * 
     * @param value
     *     allowed object is
     *     {@link DataObjectList }
     *     
     */
    public void setDataObjectList(DataObjectList value) {
        this.dataObjectList = value;
    }

    /**
     * Obtiene el valor de la propiedad channelList.
     * 
     * @return
     *     possible object is
     *     {@link ChannelList }
     *     
     */
    public ChannelList getChannelList() {
        return channelList;
    }

    /**
     * Define el valor de la propiedad channelList.
     * 
     * @param value
     *     allowed object is
     *     {@link ChannelList }
     *     
     */
    public void setChannelList(ChannelList value) {
        this.channelList = value;
    }

    /**
     * Obtiene el valor de la propiedad portalList.
     * 
     * @return
     *     possible object is
     *     {@link PortalList }
     *     
     */
    public PortalList getPortalList() {
        return portalList;
    }

    /**
     * Define el valor de la propiedad portalList.
     * 
     * @param value
     *     allowed object is
     *     {@link PortalList }
     *     
     */
    public void setPortalList(PortalList value) {
        this.portalList = value;
    }

    /**
     * Obtiene el valor de la propiedad cueList.
     * 
     * @return
     *     possible object is
     *     {@link CueList }
     *     
     */
    public CueList getCueList() {
        return cueList;
    }

    /**
     * Define el valor de la propiedad cueList.
     * 
     * @param value
     *     allowed object is
     *     {@link CueList }
     *     
     */
    public void setCueList(CueList value) {
        this.cueList = value;
    }

    /**
     * Obtiene el valor de la propiedad filterList.
     * 
     * @return
     *     possible object is
     *     {@link FilterList }
     *     
     */
    public FilterList getFilterList() {
        return filterList;
    }

    /**
     * Define el valor de la propiedad filterList.
     * 
     * @param value
     *     allowed object is
     *     {@link FilterList }
     *     
     */
    public void setFilterList(FilterList value) {
        this.filterList = value;
    }

    /**
     * Obtiene el valor de la propiedad tipList.
     * 
     * @return
     *     possible object is
     *     {@link TipList }
     *     
     */
    public TipList getTipList() {
        return tipList;
    }

    /**
     * Define el valor de la propiedad tipList.
     * 
     * @param value
     *     allowed object is
     *     {@link TipList }
     *     
     */
    public void setTipList(TipList value) {
        this.tipList = value;
    }

    /**
     * Obtiene el valor de la propiedad toolsetList.
     * 
     * @return
     *     possible object is
     *     {@link ToolsetList }
     *     
     */
    public ToolsetList getToolsetList() {
        return toolsetList;
    }

    /**
     * Define el valor de la propiedad toolsetList.
     * 
     * @param value
     *     allowed object is
     *     {@link ToolsetList }
     *     
     */
    public void setToolsetList(ToolsetList value) {
        this.toolsetList = value;
    }

    /**
     * Obtiene el valor de la propiedad setList.
     * 
     * @return
     *     possible object is
     *     {@link SetList }
     *     
     */
    public SetList getSetList() {
        return setList;
    }

    /**
     * Define el valor de la propiedad setList.
     * 
     * @param value
     *     allowed object is
     *     {@link SetList }
     *     
     */
    public void setSetList(SetList value) {
        this.setList = value;
    }

    /**
     * Obtiene el valor de la propiedad tableList.
     * 
     * @return
     *     possible object is
     *     {@link TableList }
     *     
     */
    public TableList getTableList() {
        return tableList;
    }

    /**
     * Define el valor de la propiedad tableList.
     * 
     * @param value
     *     allowed object is
     *     {@link TableList }
     *     
     */
    public void setTableList(TableList value) {
        this.tableList = value;
    }

    /**
     * Obtiene el valor de la propiedad viewList.
     * 
     * @return
     *     possible object is
     *     {@link ViewList }
     *     
     */
    public ViewList getViewList() {
        return viewList;
    }

    /**
     * Define el valor de la propiedad viewList.
     * 
     * @param value
     *     allowed object is
     *     {@link ViewList }
     *     
     */
    public void setViewList(ViewList value) {
        this.viewList = value;
    }

    /**
     * Obtiene el valor de la propiedad id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Define el valor de la propiedad id.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

}
