/* Stand-in for the PLM platform's plmprovider service data: an upload ticket of the file server (the ticket and the URL to send the file to) (JAXB-bound, serializable as a program argument). */
package com.calnera.apps.plmprovider;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Ticket implements Serializable {

    private static final long serialVersionUID = 1L;

    public String ticket;
    public String url;
}
