/*
 * JAXB binding for the connect-operations element: three optional flags, add, modify and remove.
 * Each is stored as a Boolean so absence can be told from false, and each is read through a getter
 * that turns a missing attribute into true.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connect-operations")
public class ConnectOperations
    implements Serializable
{

    private final static long serialVersionUID = 12345L;
    @XmlAttribute(name = "add")
    protected Boolean add;
    @XmlAttribute(name = "modify")
    protected Boolean modify;
    @XmlAttribute(name = "remove")
    protected Boolean remove;

    /**
     * Null means the attribute was absent, which counts as allowed; only an explicit false returns
     * false. isModify and isRemove follow the same rule.
     */
    public boolean isAdd() {
        if (add == null) {
            return true;
        } else {
            return add;
        }
    }

    public void setAdd(Boolean value) {
        this.add = value;
    }

    public boolean isModify() {
        if (modify == null) {
            return true;
        } else {
            return modify;
        }
    }

    public void setModify(Boolean value) {
        this.modify = value;
    }

    public boolean isRemove() {
        if (remove == null) {
            return true;
        } else {
            return remove;
        }
    }

    public void setRemove(Boolean value) {
        this.remove = value;
    }

}
