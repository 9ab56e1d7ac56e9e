package com.lanvebex.enovia.snapshot.services.data;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.lanvebex.enovia.snapshot.services.data package.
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
     * Uses the same unqualified "snapshot" element name as the admin package. The two are kept
     * apart only by their Java packages and JAXB contexts.
     */
    private final static QName _Snapshot_QNAME = new QName("", "snapshot");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.lanvebex.enovia.snapshot.services.data
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SnapshotInfo }
     * 
     */
    public SnapshotInfo createSnapshotInfo() {
        return new SnapshotInfo();
    }

    /**
     * Create an instance of {@link ObjectListInfo }
     * 
     */
    public ObjectListInfo createObjectListInfo() {
        return new ObjectListInfo();
    }

    /**
     * Create an instance of {@link FileInfo }
     * 
     */
    public FileInfo createFileInfo() {
        return new FileInfo();
    }

    /**
     * Create an instance of {@link AttributeInfo }
     * 
     */
    public AttributeInfo createAttributeInfo() {
        return new AttributeInfo();
    }

    /**
     * Create an instance of {@link RootObjectInfo }
     * 
     */
    public RootObjectInfo createRootObjectInfo() {
        return new RootObjectInfo();
    }

    /**
     * Create an instance of {@link ChildStructureObjectInfo }
     * 
     */
    public ChildStructureObjectInfo createChildStructureObjectInfo() {
        return new ChildStructureObjectInfo();
    }

    /**
     * Create an instance of {@link AttributeListInfo }
     * 
     */
    public AttributeListInfo createAttributeListInfo() {
        return new AttributeListInfo();
    }

    /**
     * Create an instance of {@link FileListInfo }
     * 
     */
    public FileListInfo createFileListInfo() {
        return new FileListInfo();
    }

    /**
     * Create an instance of {@link RelationshipListInfo }
     * 
     */
    public RelationshipListInfo createRelationshipListInfo() {
        return new RelationshipListInfo();
    }

    /**
     * Create an instance of {@link RelationshipInfo }
     * 
     */
    public RelationshipInfo createRelationshipInfo() {
        return new RelationshipInfo();
    }

    /**
     * Create an instance of {@link StructureInfo }
     * 
     */
    public StructureInfo createStructureInfo() {
        return new StructureInfo();
    }

    /**
     * Create an instance of {@link ObjectInfo }
     * 
     */
    public ObjectInfo createObjectInfo() {
        return new ObjectInfo();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link SnapshotInfo }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "snapshot")
    public JAXBElement<SnapshotInfo> createSnapshot(SnapshotInfo value) {
        // Binds the "snapshot" element to SnapshotInfo. The null scope marks it as a global
        // element.
        return new JAXBElement<SnapshotInfo>(_Snapshot_QNAME,
                SnapshotInfo.class, null, value);
    }

}
