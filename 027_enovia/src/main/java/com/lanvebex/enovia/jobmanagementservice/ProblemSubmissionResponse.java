package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The problem submission of a job, as the bytes of one file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProblemSubmissionResponse", propOrder = {
    "binaryData"
})
public class ProblemSubmissionResponse
    extends BaseResponse
{

    // JAXB writes a byte array as base64 text; a null array leaves the element out.
    @XmlElement(name = "BinaryData")
    protected byte[] binaryData;

    // Returns the held array itself, not a copy, so changing its bytes changes this response.
    public byte[] getBinaryData() {
        return binaryData;
    }

    public void setBinaryData(byte[] value) {
        this.binaryData = value;
    }

}
