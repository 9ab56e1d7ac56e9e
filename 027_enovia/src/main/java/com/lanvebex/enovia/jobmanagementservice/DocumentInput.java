package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An input document of a job: the inherited file name and the folder it is read from.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentInput", propOrder = {
    "folder"
})
public class DocumentInput
    extends Document
{

    // The Folder element follows the elements inherited from Document. A null folder is left out
    // of the XML rather than sent empty.
    @XmlElement(name = "Folder")
    protected String folder;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String value) {
        this.folder = value;
    }

}
