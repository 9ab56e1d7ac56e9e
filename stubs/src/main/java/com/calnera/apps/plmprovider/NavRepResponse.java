/* Stand-in for the PLM platform's plmprovider service data: navigation representation URLs, by object (JAXB-bound, serializable as a program argument). */
package com.calnera.apps.plmprovider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class NavRepResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Representation> representation = new ArrayList<>();

    /** The representation URLs of one object. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Representation implements Serializable {

        private static final long serialVersionUID = 1L;

        public String objectId;
        public List<String> url = new ArrayList<>();
    }
}
