/* Stand-in for the PLM platform's plmprovider service data: the files (or their URLs) of a request (JAXB-bound, serializable as a program argument). */
package com.calnera.apps.plmprovider;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FileResponse implements Serializable {

    private static final long serialVersionUID = 1L;
}
