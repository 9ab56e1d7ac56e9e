package com.lanvebex.enovia.snapshot.services.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for snapshotInfo complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snapshotInfo", propOrder = { "objectList", "relationshipList", "structure" })
@XmlRootElement(name = "snapshot")
public class SnapshotInfo {

    // Serialized as the first child of the snapshot element, ahead of relationshipList and
    // structure, per propOrder. Marked required in the generated schema, yet JAXB does not reject
    // a null value when marshalling: the element is simply omitted.
    @XmlElement(required = true)
    protected ObjectListInfo objectList;
    // Optional child with no @XmlElement, so it takes its field name as element name and may be
    // absent; callers must handle null after unmarshalling.
    protected RelationshipListInfo relationshipList;
    // Always written last among the child elements; reordering propOrder changes the XML sequence
    // that readers of the schema expect.
    @XmlElement(required = true)
    protected StructureInfo structure;
    // Mapped to XML attributes rather than child elements, so these three fields sit on the
    // snapshot tag and are left out of propOrder. A null value drops the attribute.
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "originator")
    protected String originator;
    // Schema type date keeps only the calendar date part; when marshalled, time fields set on the
    // calendar are not part of the declared type.
    @XmlAttribute(name = "originated")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar originated;

    /**
     * Gets the value of the objectList property.
     *
     * @return
     *     possible object is
     *     {@link ObjectListInfo }
     *
     */
    public ObjectListInfo getObjectList() {
        return objectList;
    }

    /**
     * Sets the value of the objectList property.
     *
     * @param value
     *     allowed object is
     *     {@link ObjectListInfo }
     *
     */
    public void setObjectList(ObjectListInfo value) {
        this.objectList = value;
    }

    /**
     * Gets the value of the relationshipList property.
     *
     * @return
     *     possible object is
     *     {@link RelationshipListInfo }
     *
     */
    public RelationshipListInfo getRelationshipList() {
        return relationshipList;
    }

    /**
     * Sets the value of the relationshipList property.
     *
     * @param value
     *     allowed object is
     *     {@link RelationshipListInfo }
     *
     */
    public void setRelationshipList(RelationshipListInfo value) {
        this.relationshipList = value;
    }

    /**
     * Gets the value of the structure property.
     *
     * @return
     *     possible object is
     *     {@link StructureInfo }
     *
     */
    public StructureInfo getStructure() {
        return structure;
    }

    /**
     * Sets the value of the structure property.
     *
     * @param value
     *     allowed object is
     *     {@link StructureInfo }
     *
     */
    public void setStructure(StructureInfo value) {
        this.structure = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the originator property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getOriginator() {
        return originator;
    }

    /**
     * Sets the value of the originator property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOriginator(String value) {
        this.originator = value;
    }

    /**
     * Gets the value of the originated property.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getOriginated() {
        return originated;
    }

    /**
     * Sets the value of the originated property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setOriginated(XMLGregorianCalendar value) {
        this.originated = value;
    }

}
