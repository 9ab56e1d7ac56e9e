/* Stand-in for the PLM platform's plmprovider service data: files as one zip archive (its name and its bytes, base64 in XML) (JAXB-bound, serializable as a program argument). */
package com.calnera.apps.plmprovider;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RawFileResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public byte[] data;
}
