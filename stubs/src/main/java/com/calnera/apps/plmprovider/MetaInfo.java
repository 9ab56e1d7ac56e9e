/*
 * Stand-in for the PLM platform's plmprovider service data: the provider's meta information (JAXB-bound,
 * serializable as a program argument): the language asked, and the types of the schema, each with the type it
 * derives from and the policies that govern it.
 */
package com.calnera.apps.plmprovider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class MetaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String language;
    public List<TypeInfo> type = new ArrayList<>();

    /** One type of the schema. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class TypeInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String name;
        public String parent;
        public List<String> policy = new ArrayList<>();
    }
}
