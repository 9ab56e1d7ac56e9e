package com.lanvebex.enovia.snapshot.services.admin;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.lanvebex.enovia.snapshot.services.admin package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace URI matches the unqualified element names used throughout this schema,
     * so the root element is written as a plain "snapshot" tag.
     */
    private final static QName _Snapshot_QNAME = new QName("", "snapshot");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.lanvebex.enovia.snapshot.services.admin
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SnapshotAdmin }
     * 
     */
    public SnapshotAdmin createSnapshotAdmin() {
        return new SnapshotAdmin();
    }

    /**
     * Create an instance of {@link TypeAdmin }
     * 
     */
    public TypeAdmin createTypeAdmin() {
        return new TypeAdmin();
    }

    /**
     * Create an instance of {@link RootAdmin }
     * 
     */
    public RootAdmin createRootAdmin() {
        return new RootAdmin();
    }

    /**
     * Create an instance of {@link SelectableAdmin }
     * 
     */
    public SelectableAdmin createSelectableAdmin() {
        return new SelectableAdmin();
    }

    /**
     * Create an instance of {@link RelAdmin }
     * 
     */
    public RelAdmin createRelAdmin() {
        return new RelAdmin();
    }

    /**
     * Create an instance of {@link ViewProgramAdmin }
     * 
     */
    public ViewProgramAdmin createViewProgramAdmin() {
        return new ViewProgramAdmin();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link SnapshotAdmin }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "snapshot")
    public JAXBElement<SnapshotAdmin> createSnapshot(SnapshotAdmin value) {
        // The declared type must be SnapshotAdmin.class so JAXB picks the right binding when
        // unmarshalling this element name.
        return new JAXBElement<SnapshotAdmin>(_Snapshot_QNAME,
                SnapshotAdmin.class, null, value);
    }

}
