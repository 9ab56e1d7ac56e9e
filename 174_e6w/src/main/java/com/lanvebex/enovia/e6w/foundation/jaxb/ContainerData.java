/*
 * FieldData variant that adds one required returnedData attribute of type ReturnedData, kept in a
 * field with a plain getter and setter and null until unmarshalled or set.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "container-data")
public class ContainerData
    extends FieldData
{

    @XmlAttribute(name = "returnedData", required = true)
    protected ReturnedData returnedData;

    public ReturnedData getReturnedData() {
        return returnedData;
    }
    
    public void setReturnedData(ReturnedData value) {
        this.returnedData = value;
    }

}
