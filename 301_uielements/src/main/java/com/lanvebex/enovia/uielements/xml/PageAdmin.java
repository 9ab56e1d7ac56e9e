package com.lanvebex.enovia.uielements.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A page: its name and the path of its file under AppInstall/Programs.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pageAdmin")
public class PageAdmin {

	/**
	 * Both are attributes with getters only, so their values come from the XML read in. Each is
	 * null when absent.
	 */
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "path")
	protected String path;

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
