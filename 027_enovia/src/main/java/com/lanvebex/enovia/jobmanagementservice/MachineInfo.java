/*
 * Holds a machine's id, name and IP as three JAXB-bound text elements, written in the order Id,
 * Name, Ip set by propOrder.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The machine a registering component runs on.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MachineInfo", propOrder = {
    "id",
    "name",
    "ip"
})
public class MachineInfo {

    @XmlElement(name = "Id")
    protected String id;
    @XmlElement(name = "Name")
    protected String name;
    // Kept as free text: no address format is checked.
    @XmlElement(name = "Ip")
    protected String ip;

    // Plain accessors with no validation; a null field leaves its element out.
    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String value) {
        this.ip = value;
    }

}
