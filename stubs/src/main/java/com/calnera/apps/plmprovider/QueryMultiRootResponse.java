/* Stand-in for the PLM platform's plmprovider service data: the expand of several roots, each root's objects (JAXB-bound, serializable as a program argument). */
package com.calnera.apps.plmprovider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class QueryMultiRootResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Root> root = new ArrayList<>();

    /** One root and the objects its expansion reached. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Root implements Serializable {

        private static final long serialVersionUID = 1L;

        public String objectId;
        public List<PlmObject> object = new ArrayList<>();
    }
}
