/*
 * Binds a pathElement XML element to seven string fields through JAXB. Field access means JAXB
 * reads and writes the fields directly, so the getters and setters serve only Java callers and
 * play no part in marshalling. On output, child elements follow the propOrder list, from
 * objectKind first to relevant last.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "objectKind",
    "objectType",
    "physicalid",
    "logicalid",
    "majorid",
    "proxystamp",
    "relevant"
})
@XmlRootElement(name = "pathElement")
public class PathElement {

    // Six of the seven elements carry required=true, which makes them mandatory in a schema
    // generated from this class. A null field still marshals, with its element left out.
    @XmlElement(required = true)
    protected String objectKind;
    @XmlElement(required = true)
    protected String objectType;
    @XmlElement(required = true)
    protected String physicalid;
    @XmlElement(required = true)
    protected String logicalid;
    @XmlElement(required = true)
    protected String majorid;
    @XmlElement(required = true)
    protected String proxystamp;
    // This is the only optional element. It has no annotation but is still mapped, because field
    // access binds every non-static, non-transient field.
    protected String relevant;

    public String getObjectKind() {
        return objectKind;
    }

    public void setObjectKind(String value) {
        this.objectKind = value;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String value) {
        this.objectType = value;
    }

    public String getPhysicalid() {
        return physicalid;
    }

    public void setPhysicalid(String value) {
        this.physicalid = value;
    }

    public String getLogicalid() {
        return logicalid;
    }

    public void setLogicalid(String value) {
        this.logicalid = value;
    }

    public String getMajorid() {
        return majorid;
    }

    public void setMajorid(String value) {
        this.majorid = value;
    }

    public String getProxystamp() {
        return proxystamp;
    }

    public void setProxystamp(String value) {
        this.proxystamp = value;
    }

    public String getRelevant() {
        return relevant;
    }

    public void setRelevant(String value) {
        this.relevant = value;
    }
}
