/*
 * Binds the taskList element, which has a required count attribute and a repeated task child, each
 * unmarshalled into one Task in document order.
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
    "task"
})
@XmlRootElement(name = "taskList")
public class TaskList {

    // Filled directly by JAXB through field access; it stays null until the getter or the
    // unmarshaller creates it.
    @XmlElement(required = true)
    protected List<Task> task;
    // A plain string that is never checked against the list size.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list lazily and returns the live list, so callers change its contents in place
    // because there is no setter.
    public List<Task> getTask() {
        if (task == null) {
            task = new ArrayList<Task>();
        }
        return this.task;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
