/* Stand-in for the PLM platform's plmprovider service data: an upload ticket (JAXB-bound, serializable as a program argument). */
package com.calnera.apps.plmprovider;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Ticket implements Serializable {

    private static final long serialVersionUID = 1L;
}
