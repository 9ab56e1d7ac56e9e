/*
 * Binds a policy XML element through JAXB field access. Fifteen child elements are written in
 * propOrder order, and id becomes an attribute. Unmarshalling fills the fields and marshalling
 * reads them; the accessor pairs only read or replace single fields, without checks.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "mibpolicy",
    "sequence",
    "majorsequence",
    "delimiter",
    "storeRef",
    "typeRefList",
    "formatRefList",
    "defaultFormat",
    "enforceLocking",
    "allowAllTypes",
    "allowAllFormats",
    "allstateDef",
    "stateDefList",
    "excludeSecurityIndex"
})
@XmlRootElement(name = "policy")

public class Policy {

    // adminProperties and sequence are the two elements flagged required=true. The flag shapes
    // generated schemas; a null in either still marshals, with the element left out.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Optional plain text element, omitted from output while null.
    protected String mibpolicy;
    @XmlElement(required = true)
    protected String sequence;
    // majorsequence, delimiter and storeRef are optional text values. storeRef is kept as a plain
    // string, so this class does no lookup on it.
    protected String majorsequence;
    protected String delimiter;
    protected String storeRef;
    // The fields from typeRefList to excludeSecurityIndex hold objects of other JAXB-bound
    // classes. Each appears in the output only when non-null, in the listed order.
    protected TypeRefList typeRefList;
    protected FormatRefList formatRefList;
    protected DefaultFormat defaultFormat;
    protected EnforceLocking enforceLocking;
    protected AllowAllTypes allowAllTypes;
    protected AllowAllFormats allowAllFormats;
    protected AllstateDef allstateDef;
    protected StateDefList stateDefList;
    protected ExcludeSecurityIndex excludeSecurityIndex;
    // Optional attribute on the policy element, outside propOrder.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    public String getMibpolicy() {
        return mibpolicy;
    }

    public void setMibpolicy(String value) {
        this.mibpolicy = value;
    }

    // May return null after unmarshalling input without a sequence element, since the required
    // flag is not checked on read unless a schema is set on the unmarshaller.
    public String getSequence() {
        return sequence;
    }

    public void setSequence(String value) {
        this.sequence = value;
    }

    public String getMajorsequence() {
        return majorsequence;
    }

    public void setMajorsequence(String value) {
        this.majorsequence = value;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(String value) {
        this.delimiter = value;
    }

    public String getStoreRef() {
        return storeRef;
    }

    public void setStoreRef(String value) {
        this.storeRef = value;
    }

    // Returns the wrapper object or null; it is not created on demand like the lists in this
    // package's list classes.
    public TypeRefList getTypeRefList() {
        return typeRefList;
    }

    public void setTypeRefList(TypeRefList value) {
        this.typeRefList = value;
    }

    public FormatRefList getFormatRefList() {
        return formatRefList;
    }

    public void setFormatRefList(FormatRefList value) {
        this.formatRefList = value;
    }

    public DefaultFormat getDefaultFormat() {
        return defaultFormat;
    }

    public void setDefaultFormat(DefaultFormat value) {
        this.defaultFormat = value;
    }

    public EnforceLocking getEnforceLocking() {
        return enforceLocking;
    }

    public void setEnforceLocking(EnforceLocking value) {
        this.enforceLocking = value;
    }

    public AllowAllTypes getAllowAllTypes() {
        return allowAllTypes;
    }

    public void setAllowAllTypes(AllowAllTypes value) {
        this.allowAllTypes = value;
    }

    public AllowAllFormats getAllowAllFormats() {
        return allowAllFormats;
    }

    public void setAllowAllFormats(AllowAllFormats value) {
        this.allowAllFormats = value;
    }

    public AllstateDef getAllstateDef() {
        return allstateDef;
    }

    public void setAllstateDef(AllstateDef value) {
        this.allstateDef = value;
    }

    public StateDefList getStateDefList() {
        return stateDefList;
    }

    public void setStateDefList(StateDefList value) {
        this.stateDefList = value;
    }

    public ExcludeSecurityIndex getExcludeSecurityIndex() {
        return excludeSecurityIndex;
    }

    public void setExcludeSecurityIndex(ExcludeSecurityIndex value) {
        this.excludeSecurityIndex = value;
    }

    public String getId() {
        return id;
    }

    // Replaces the id attribute text; null removes the attribute from the marshalled element.
    public void setId(String value) {
        this.id = value;
    }
}
