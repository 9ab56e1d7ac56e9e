package com.lanvebex.enovia.docdir.catlet.model;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This class stores XML information for a Check Out of a document from an e-Vault.
 */
public class CheckOutInformation extends RevisionInformation {

    /**
     * Whether the file is copied from the vault to the local file at check out.
     */
    private boolean mRetrieveFromVault = true;

    /**
     * Constuctor.
     *
     * @param xNode Tree of nodes.
     * @throws DocumentModelServerException Unable to obtain revision information.
     */
    public CheckOutInformation(XNode xNode) throws DocumentModelServerException {
        // Reading the revision fields from the node is left to RevisionInformation; its
        // DocumentModelServerException reaches the caller unchanged.
        super(xNode);
    }

    /**
     * Tells whether the file is to be copied from the vault at check out.
     *
     * @return true when the file is copied from the vault.
     */
    public boolean retrieveFromVault() {
        // True for a new instance, until setRetrieveFromVault(false) is called.
        return mRetrieveFromVault;
    }

    /**
     * Sets whether the file is to be copied from the vault at check out.
     *
     * @param retrieve true to copy the file from the vault.
     */
    public void setRetrieveFromVault(boolean retrieve) {
        this.mRetrieveFromVault = retrieve;
    }

    /**
     * Gets the operation name.
     *
     * @return the operation name.
     */
    public String getName() {
        // The name and the type are the same fixed text.
        return "Checkout";
    }

    /**
     * Gets the operation type.
     *
     * @return the operation type.
     */
    public String getType() {
        return "Checkout";
    }
}
