package com.lanvebex.enovia.docdir.catlet.object;

/**
 * Check out status of one dependent document: its name, the lock status it had
 * before the check out, and the lock and copy choices made for it.
 */
public interface ENOVIDepDocCOStatus {

    public String getNameOfDoc();

    public int GetCOLockStatusBefore();

    /**
     * The lock and copy choices are set separately; neither has a getter here.
     */
    public void SetCOLockStatusAfter(int status);

    public void SetCOCopyStatusAfter(int status);
}
