/*
 * JAXB binding for the schema type "fieldValue": one value of a data element, carried entirely in
 * attributes. It holds a display value and an actual value with their previous forms, an optional
 * image with its size, a link, and a badge made of a status, a badge status and a title. Every
 * accessor passes its field through unchanged. An unset attribute is null and is not written.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One value of a data element: the value shown, the value stored, their previous forms (before an update), and the image or link the value stands for.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldValue")
public class FieldValue {

    /**
     * value is the display form and actualValue the stored form, so the two can differ for the
     * same entry.
     */
    @XmlAttribute(name = "value")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String value;
    @XmlAttribute(name = "actualValue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actualValue;
    /**
     * The previous display and actual values pair with value and actualValue. They are separate
     * attributes and are not derived from them.
     */
    @XmlAttribute(name = "prevDisplay")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String prevDisplay;
    @XmlAttribute(name = "prevActual")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String prevActual;
    @XmlAttribute(name = "imageValue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String imageValue;
    /**
     * The two enum-typed attributes are written with the XML strings of ImageSize and Status, such
     * as "thumbnail" or "warning".
     */
    @XmlAttribute(name = "imageSize")
    protected ImageSize imageSize;
    @XmlAttribute(name = "urlValue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String urlValue;
    /**
     * badgeStatus and status both use the Status enum but are independent attributes, and setting
     * one leaves the other unchanged.
     */
    @XmlAttribute(name = "badgeStatus")
    protected Status badgeStatus;
    @XmlAttribute(name = "status")
    protected Status status;
    @XmlAttribute(name = "badgeTitle")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String badgeTitle;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getActualValue() {
        return actualValue;
    }

    public void setActualValue(String value) {
        this.actualValue = value;
    }

    public String getPrevDisplay() {
        return prevDisplay;
    }

    public void setPrevDisplay(String value) {
        this.prevDisplay = value;
    }

    public String getPrevActual() {
        return prevActual;
    }

    public void setPrevActual(String value) {
        this.prevActual = value;
    }

    public String getImageValue() {
        return imageValue;
    }

    public void setImageValue(String value) {
        this.imageValue = value;
    }

    public ImageSize getImageSize() {
        return imageSize;
    }

    public void setImageSize(ImageSize value) {
        this.imageSize = value;
    }

    public String getUrlValue() {
        return urlValue;
    }

    public void setUrlValue(String value) {
        this.urlValue = value;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status value) {
        this.status = value;
    }

    public Status getBadgeStatus() {
        return badgeStatus;
    }

    public void setBadgeStatus(Status value) {
        this.badgeStatus = value;
    }

    public String getBadgeTitle() {
        return badgeTitle;
    }

    public void setBadgeTitle(String value) {
        this.badgeTitle = value;
    }
}
