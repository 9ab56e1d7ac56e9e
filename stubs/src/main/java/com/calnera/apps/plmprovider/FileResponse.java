/* Stand-in for the PLM platform's plmprovider service data: the files (objectId, format, name, url) of a request (JAXB-bound, serializable as a program argument). */
package com.calnera.apps.plmprovider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class FileResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<FileInfo> file = new ArrayList<>();

    /** One file of an object. */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class FileInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String objectId;
        public String format;
        public String name;
        public String url;
    }
}
