/*
 * JAXB registry through which the unmarshaller creates DownloadPackageType and PackageType
 * instances, and which binds the root element DownloadPackage, with no namespace, to
 * DownloadPackageType.
 */
package com.lanvebex.enovia.downloadpackage.services.admin;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _DownloadPackage_QNAME = new QName("", "DownloadPackage");

	public ObjectFactory() {
	}

	public DownloadPackageType createDownloadPackageType() {
		return new DownloadPackageType();
	}

	public PackageType createPackageType() {
		return new PackageType();
	}

	@XmlElementDecl(namespace = "", name = "DownloadPackage")
	public JAXBElement<DownloadPackageType> createDownloadPackage(DownloadPackageType value) {
		// A null scope marks the element as global, not local to an enclosing type.
		return new JAXBElement<DownloadPackageType>(_DownloadPackage_QNAME, DownloadPackageType.class, null, value);
	}

}
