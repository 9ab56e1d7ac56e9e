/*
 * JAXB binding for the schema type "expand-data". It describes a traversal from the objects named
 * by the id field. Relationship and type patterns choose what to follow, getTo and getFrom choose
 * directions, recurseToLevel sets depth, two where clauses filter objects and relationships, and
 * limit caps the result. Only the direction flags have a default in their getters. Every other
 * getter returns null when its attribute is absent.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * An expansion a widget reads its data from: the relationships and types to follow from the objects of the id field, in which directions, how deep, with which filters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "expand-data")
public class ExpandData {

    @XmlAttribute(name = "relationshipPattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relationshipPattern;
    @XmlAttribute(name = "typePattern")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String typePattern;
    /**
     * The two direction flags are boxed so that an absent attribute can be told apart from an
     * explicit false. The getters still hide that difference.
     */
    @XmlAttribute(name = "getTo")
    protected Boolean getTo;
    @XmlAttribute(name = "getFrom")
    protected Boolean getFrom;
    /**
     * Depth is kept as a BigDecimal, so a fractional value in the XML parses. No range is checked
     * here.
     */
    @XmlAttribute(name = "recurseToLevel")
    protected BigDecimal recurseToLevel;
    /**
     * The filter expressions are stored as text. Only whitespace collapsing is applied on
     * unmarshal.
     */
    @XmlAttribute(name = "objectWhere")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String objectWhere;
    @XmlAttribute(name = "relationshipWhere")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relationshipWhere;
    /**
     * The limit is an unbounded BigInteger with no range check here. It stays null when the
     * attribute is missing.
     */
    @XmlAttribute(name = "limit")
    protected BigInteger limit;
    @XmlAttribute(name = "idField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String idField;

    public String getRelationshipPattern() {
        return relationshipPattern;
    }

    public void setRelationshipPattern(String value) {
        this.relationshipPattern = value;
    }

    public String getTypePattern() {
        return typePattern;
    }

    public void setTypePattern(String value) {
        this.typePattern = value;
    }

    /**
     * Maps a missing attribute to false. Example: with no getTo attribute, or after
     * setGetTo(null), this returns false, and marshalling writes no getTo attribute.
     */
    public boolean isGetTo() {
        if (getTo == null) {
            return false;
        }
        return getTo;
    }

    public void setGetTo(Boolean value) {
        this.getTo = value;
    }

    /**
     * Same defaulting as isGetTo. Both flags false means neither direction was set in the XML.
     */
    public boolean isGetFrom() {
        if (getFrom == null) {
            return false;
        }
        return getFrom;
    }

    public void setGetFrom(Boolean value) {
        this.getFrom = value;
    }

    public BigDecimal getRecurseToLevel() {
        return recurseToLevel;
    }

    public void setRecurseToLevel(BigDecimal value) {
        this.recurseToLevel = value;
    }

    public String getObjectWhere() {
        return objectWhere;
    }

    public void setObjectWhere(String value) {
        this.objectWhere = value;
    }

    public String getRelationshipWhere() {
        return relationshipWhere;
    }

    public void setRelationshipWhere(String value) {
        this.relationshipWhere = value;
    }

    public BigInteger getLimit() {
        return limit;
    }

    public void setLimit(BigInteger value) {
        this.limit = value;
    }

    public String getIdField() {
        return idField;
    }

    public void setIdField(String value) {
        this.idField = value;
    }
}
