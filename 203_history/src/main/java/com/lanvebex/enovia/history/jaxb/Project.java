/*
 * Maps a <project> element whose single required child, userRef, is kept as a plain string with no
 * lookup or validation.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userRef"
})
@XmlRootElement(name = "project")
public class Project {

    // Null means the child is omitted on output despite the required flag.
    @XmlElement(required = true)
    protected String userRef;

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String value) {
        this.userRef = value;
    }

}
