/* Stand-in for the PLM platform's plmprovider service data: a request for files of several objects (fileRequest, several) (JAXB-bound, serializable as a program argument). */
package com.calnera.apps.plmprovider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class FileRequestWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<FileRequest> fileRequest = new ArrayList<>();
}
