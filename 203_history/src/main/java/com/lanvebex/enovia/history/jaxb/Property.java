/*
 * Maps one <property> entry: a name, an optional admin reference, an optional value and required
 * flags, written in that order.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "adminRef",
    "value",
    "flags"
})
@XmlRootElement(name = "property")
public class Property {

    // name and flags are required while adminRef and value may be null, in which case their
    // elements are dropped when written.
    @XmlElement(required = true)
    protected String name;
    protected AdminRef adminRef;
    // setValue's parameter shadows this field, which is why the setter writes this.value; a bare
    // value = value would only assign the parameter to itself.
    protected String value;
    @XmlElement(required = true)
    protected String flags;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public AdminRef getAdminRef() {
        return adminRef;
    }

    public void setAdminRef(AdminRef value) {
        this.adminRef = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String value) {
        this.flags = value;
    }

}
