package com.lanvebex.enovia.docdir.catlet.object;

/**
 * Check in status of one dependent document: its name, whether it is new, the
 * status it had before the check in and the one chosen for it.
 */
public interface ENOVIDepDocCIStatus {

    public String getNameOfDoc();

    public boolean IsNew();

    public int GetCIStatusBefore();

    /**
     * Sets the status chosen for the check in; no getter reads it back here.
     */
    public void SetCIStatusAfter(int status);
}
