/* Stand-in for the PLM platform's plmprovider service data: the receipt of an uploaded file (JAXB-bound). */
package com.calnera.apps.plmprovider;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class FileReceipt implements Serializable {

    private static final long serialVersionUID = 1L;

    private String receipt;

    public String getReceipt() {
        return receipt;
    }
}
