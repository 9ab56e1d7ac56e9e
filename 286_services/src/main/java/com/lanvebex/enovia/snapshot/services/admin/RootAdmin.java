package com.lanvebex.enovia.snapshot.services.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for rootAdmin complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="rootAdmin">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="type" type="{}typeAdmin"/>
 *         &lt;element name="rel" type="{}relAdmin"/>
 *         &lt;element name="direction" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="viewTable" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="program" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="viewProgram" type="{}viewProgramAdmin" minOccurs="0"/>
 *         &lt;element name="compareTable" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="filterProgram" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="change" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rootAdmin", propOrder = { "type", "rel", "direction",
        "viewTable", "program", "viewProgram", "compareTable", "filterProgram" })
public class RootAdmin {

    // Element order on output follows the propOrder list in the class annotation, not the order of
    // these field declarations.
    @XmlElement(required = true)
    protected TypeAdmin type;
    @XmlElement(required = true)
    protected RelAdmin rel;
    @XmlElement(required = true)
    protected String direction;
    @XmlElement(required = true)
    protected String viewTable;
    // program and viewProgram are the only optional elements here. A null value for either is left
    // out of the output instead of being written as an empty element.
    protected String program;
    protected ViewProgramAdmin viewProgram;
    // name and change are XML attributes, so they have no place in propOrder.
    @XmlAttribute(name = "name")
    protected String name;
    // change is a primitive boolean, so an absent attribute reads as false. That means "false" and
    // "not given" cannot be told apart.
    @XmlAttribute(name = "change")
    protected boolean change;
    // compareTable and filterProgram come after viewProgram in the element sequence, even though
    // they are declared after the attributes here.
    @XmlElement(required = true)
    protected String compareTable;
    @XmlElement(required = true)
    protected String filterProgram;

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link TypeAdmin }
     * 
     */
    public TypeAdmin getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link TypeAdmin }
     * 
     */
    public void setType(TypeAdmin value) {
        this.type = value;
    }

    /**
     * Gets the value of the rel property.
     * 
     * @return possible object is {@link RelAdmin }
     * 
     */
    public RelAdmin getRel() {
        return rel;
    }

    /**
     * Sets the value of the rel property.
     * 
     * @param value allowed object is {@link RelAdmin }
     * 
     */
    public void setRel(RelAdmin value) {
        this.rel = value;
    }

    /**
     * Gets the value of the direction property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDirection() {
        return direction;
    }

    /**
     * Sets the value of the direction property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDirection(String value) {
        this.direction = value;
    }

    /**
     * Gets the value of the viewTable property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getViewTable() {
        return viewTable;
    }

    /**
     * Sets the value of the viewTable property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setViewTable(String value) {
        this.viewTable = value;
    }

    /**
     * Gets the value of the program property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getProgram() {
        return program;
    }

    /**
     * Sets the value of the program property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setProgram(String value) {
        this.program = value;
    }

    /**
     * Gets the value of the viewProgram property.
     * 
     * @return possible object is {@link ViewProgramAdmin }
     * 
     */
    public ViewProgramAdmin getViewProgram() {
        return viewProgram;
    }

    /**
     * Sets the value of the viewProgram property.
     * 
     * @param value allowed object is {@link ViewProgramAdmin }
     * 
     */
    public void setViewProgram(ViewProgramAdmin value) {
        this.viewProgram = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the change property.
     * 
     */
    public boolean getChange() {
        return change;
    }

    /**
     * Sets the value of the change property.
     * 
     */
    public void setChange(boolean value) {
        this.change = value;
    }

    /**
     * Gets the value of the compareTable property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCompareTable() {
        return compareTable;
    }

    /**
     * Sets the value of the compareTable property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCompareTable(String value) {
        this.compareTable = value;
    }

    /**
     * Gets the value of the filterProgram property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getFilterProgram() {
        return filterProgram;
    }

    /**
     * Sets the value of the filterProgram property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setFilterProgram(String value) {
        this.filterProgram = value;
    }

}
