package com.lanvebex.enovia.snapshot.services.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for fileInfo complex type: one file checked in an object, with the version object
 * that holds it (id, revision, owner, originated, policy, title) and whether it was packaged.
 * 
 * <pre>
 * &lt;complexType name="fileInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="format" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="fileId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="revision" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="owner" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="originated" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="policy" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="title" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="packaged" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="exportName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fileInfo")
public class FileInfo {

    /**
     * Marked required in the schema form of this type; JAXB enforces that only when a schema is
     * set on the unmarshaller.
     */
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "format")
    protected String format;
    /**
     * Kept as the text the XML gives; nothing here parses or checks it as a number.
     */
    @XmlAttribute(name = "size")
    protected String size;
    /**
     * fileId through title describe the version object that holds the file, as the class comment
     * lists them.
     */
    @XmlAttribute(name = "fileId")
    protected String fileId;
    @XmlAttribute(name = "revision")
    protected String revision;
    @XmlAttribute(name = "owner")
    protected String owner;
    @XmlAttribute(name = "originated")
    protected String originated;
    @XmlAttribute(name = "policy")
    protected String policy;
    // Only read: a snapshot written by this code has no title, so it is null unless the XML had one.
    @XmlAttribute(name = "title")
    protected String title;
    /**
     * A primitive, so a missing attribute reads as false, and marshalling always writes the
     * attribute.
     */
    @XmlAttribute(name = "packaged")
    protected boolean packaged;
    @XmlAttribute(name = "exportName")
    protected String exportName;

    /**
     * With FIELD access JAXB reads and writes the annotated fields directly; these accessors take
     * no part in the XML.
     */
    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String value) {
        this.format = value;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String value) {
        this.size = value;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String value) {
        this.fileId = value;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String value) {
        this.revision = value;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String value) {
        this.owner = value;
    }

    public String getOriginated() {
        return originated;
    }

    public void setOriginated(String value) {
        this.originated = value;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String value) {
        this.policy = value;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Named get rather than is; with FIELD access that changes nothing in the XML.
     */
    public boolean getPackaged() {
        return packaged;
    }

    public void setPackaged(boolean value) {
        this.packaged = value;
    }

    public String getExportName() {
        return exportName;
    }

    public void setExportName(String value) {
        this.exportName = value;
    }

}
