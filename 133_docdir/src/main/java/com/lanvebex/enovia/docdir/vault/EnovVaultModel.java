package com.lanvebex.enovia.docdir.vault;

import com.lanvebex.enovia.docdir.catlet.object.EnovFile;

/**
 * A vault, where the files of documents are kept.
 */
public interface EnovVaultModel {

    public String getName();

    /**
     * Copies the file to its vault document.
     */
    public void sendFile(EnovFile aFile, boolean transferAsZip) throws EnovVaultException;
}
