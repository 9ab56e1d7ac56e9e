/*
 * Maps <programRefList>: a run of <programRef> strings with a required count attribute, stored as
 * text.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "programRef"
})
@XmlRootElement(name = "programRefList")
public class ProgramRefList {

    // Each string becomes one <programRef>; three entries marshal as three sibling elements in
    // list order.
    @XmlElement(required = true)
    protected List<String> programRef;
    // Not recomputed from the list, so after edits it keeps whatever value was last set.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list lazily and hands back the live instance; callers add or remove through it
    // since no setter exists, and it never returns null.
    public List<String> getProgramRef() {
        if (programRef == null) {
            programRef = new ArrayList<String>();
        }
        return this.programRef;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
