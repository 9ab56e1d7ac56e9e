package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Document complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Document", propOrder = {
    "fileLength",
    "hashType",
    "fileHash",
    "fileName",
    "documentId",
    "metadata"
})
@XmlSeeAlso({
    // Listing both subclasses lets a Document field unmarshal into DocumentOutput or DocumentInput
    // when an xsi:type is present.
    DocumentOutput.class,
    DocumentInput.class
})
public class Document {

    // A primitive long defaults to 0 when the element is absent, so a missing length reads the
    // same as an empty file.
    @XmlElement(name = "FileLength")
    protected long fileLength;
    // hashType and fileHash are both free strings carried as given. Nothing here checks that they
    // agree with each other or with fileLength.
    @XmlElement(name = "HashType")
    protected String hashType;
    @XmlElement(name = "FileHash")
    protected String fileHash;
    @XmlElement(name = "FileName")
    protected String fileName;
    @XmlElement(name = "DocumentId")
    protected String documentId;
    // Unlike the request classes, this element is named "Metadata", so its spelling differs from
    // the request-level "metadata" elements.
    @XmlElement(name = "Metadata")
    protected ArrayOfMetadata metadata;

    /**
     * Gets the value of the fileLength property.
     * 
     */
    public long getFileLength() {
        return fileLength;
    }

    /**
     * Sets the value of the fileLength property.
     * 
     */
    public void setFileLength(long value) {
        this.fileLength = value;
    }

    /**
     * Gets the value of the hashType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHashType() {
        return hashType;
    }

    /**
     * Sets the value of the hashType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHashType(String value) {
        this.hashType = value;
    }

    /**
     * Gets the value of the fileHash property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileHash() {
        return fileHash;
    }

    /**
     * Sets the value of the fileHash property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileHash(String value) {
        this.fileHash = value;
    }

    /**
     * Gets the value of the fileName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the value of the fileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Gets the value of the documentId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocumentId() {
        return documentId;
    }

    /**
     * Sets the value of the documentId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocumentId(String value) {
        this.documentId = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfMetadata }
     *     
     */
    public ArrayOfMetadata getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfMetadata }
     *     
     */
    public void setMetadata(ArrayOfMetadata value) {
        this.metadata = value;
    }

}
