/*
 * Binds the task element: a datetime string, optional interactive and automated parts, three
 * required strings, and an optional toList, marshalled in that order. Field access lets JAXB fill
 * the fields directly, and the accessors add no checks.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datetime",
    "interactive",
    "automated",
    "processRef",
    "activityDefName",
    "activityName",
    "toList"
})
@XmlRootElement(name = "task")
public class Task {

    // Kept as raw text. Nothing here parses or validates it as a date.
    @XmlElement(required = true)
    protected String datetime;
    // Both parts are optional, and nothing here stops both or neither from being set.
    protected Interactive interactive;
    protected Automated automated;
    // Required only in the generated schema. Without schema validation, a missing element leaves
    // this field null after unmarshalling.
    @XmlElement(required = true)
    protected String processRef;
    @XmlElement(required = true)
    protected String activityDefName;
    @XmlElement(required = true)
    protected String activityName;
    // When null, no toList element is written.
    protected ToList toList;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String value) {
        this.datetime = value;
    }

    public Interactive getInteractive() {
        return interactive;
    }

    public void setInteractive(Interactive value) {
        this.interactive = value;
    }

    public Automated getAutomated() {
        return automated;
    }

    public void setAutomated(Automated value) {
        this.automated = value;
    }

    public String getProcessRef() {
        return processRef;
    }

    public void setProcessRef(String value) {
        this.processRef = value;
    }

    public String getActivityDefName() {
        return activityDefName;
    }

    public void setActivityDefName(String value) {
        this.activityDefName = value;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String value) {
        this.activityName = value;
    }

    public ToList getToList() {
        return toList;
    }

    public void setToList(ToList value) {
        this.toList = value;
    }

}
