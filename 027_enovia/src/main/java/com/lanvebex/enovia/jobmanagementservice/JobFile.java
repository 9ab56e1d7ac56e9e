/*
 * Describes a job file by file name and relative folder, together with an offset and a bytes-read
 * count. JAXB binds each field directly to a capitalized element.
 */
package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobFile", propOrder = { "bytesRead", "offset", "fileName", "relativeFolder" })
public class JobFile {

	// Both numbers are primitives that read as 0 when their element is absent. Offset is a long,
	// so it can exceed 2147483647, while BytesRead, as an int, cannot.
	@XmlElement(name = "BytesRead")
	protected int bytesRead;
	@XmlElement(name = "Offset")
	protected long offset;
	// The strings stay null when their elements are missing and are then omitted on output.
	@XmlElement(name = "FileName")
	protected String fileName;
	@XmlElement(name = "RelativeFolder")
	protected String relativeFolder;

	public int getBytesRead() {
		return bytesRead;
	}

	public void setBytesRead(int bytesRead) {
		this.bytesRead = bytesRead;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String value) {
		this.fileName = value;
	}

	public String getRelativeFolder() {
		return relativeFolder;
	}

	public void setRelativeFolder(String value) {
		this.relativeFolder = value;
	}

}
