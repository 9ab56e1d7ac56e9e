/*
 * JAXB binding for a connect-data element: a required relationship name and fromParent flag, an
 * optional chunk size, and an optional nested operations element whose ConnectOperations
 * attributes default to true. It is one of the element choices held in the editjpo field of
 * Datafunctions.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connect-data", propOrder = {"operations"})
public class ConnectData
    implements Serializable
{

    private final static long serialVersionUID = 12345L;
    protected ConnectOperations operations;
    @XmlAttribute(name = "relationship", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relationship;
    // Because the field is primitive, an absent attribute leaves it false rather than null, so
    // absence cannot be told apart from an explicit false.
    @XmlAttribute(name = "fromParent", required = true)
    protected boolean fromParent;
    @XmlAttribute(name = "chunkSize")
    protected Short chunkSize;

    public ConnectOperations getOperations() {
        return operations;
    }

    public void setOperations(ConnectOperations value) {
        this.operations = value;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String value) {
        this.relationship = value;
    }

    public boolean isFromParent() {
        return fromParent;
    }

    public void setFromParent(boolean value) {
        this.fromParent = value;
    }

    // An absent attribute reads as 0, and callers cannot tell that from an explicit 0.
    public short getChunkSize() {
        if (chunkSize == null) {
            return 0;
        } else {
            return chunkSize;
        }
    }

    public void setChunkSize(Short value) {
        this.chunkSize = value;
    }

}
