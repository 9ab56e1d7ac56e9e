package com.lanvebex.enovia.docdir.catlet.object;

import java.util.Vector;

/**
 * The dependent documents of a document (the files a CAD document refers to),
 * checked in and out with it. The implementation is loaded by name.
 */
public interface ENOVIDependentDocuments {

    /**
     * Returns the ENOVDepDocCIStatus of each dependent document of the file, before the check in.
     */
    public Vector GetAllCIStatusBefore(String fileName, String path);

    /**
     * Returns the ENOVDepDocCOStatus of each dependent document of the document, before the check out.
     */
    public Vector GetAllCOStatusBefore(String documentId);

    /**
     * Creates the dependent documents of the checked in document.
     */
    public void CreateChildrenDocs(String specId);

    /**
     * Creates the dependent documents of the checked in document, with the check in status chosen
     * for each one.
     */
    public void CreateChildrenDocs(String documentUuid, String fileName, String path, boolean deleteFiles,
                                   Vector statuses);

    /**
     * Releases the dependent documents of the document; returns those removed.
     */
    public Vector UnreleaseDocs(String documentUuid, String documentId, Vector statuses);

    /**
     * Cancels the check in of the dependent documents.
     */
    public void cancelCheckIn();

    /**
     * Returns the document name to give to the file.
     */
    public String get_Name(String fileName);
}
