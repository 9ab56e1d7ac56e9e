/* Stand-in for the PLM platform's plmprovider service data: a request for the navigation representation URLs of objects (objectId, several) (JAXB-bound, serializable as a program argument). */
package com.calnera.apps.plmprovider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class NavRepRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<String> objectId = new ArrayList<>();
}
