package com.calnera.fcs.mcs;

/**
 * The policy of a file URL when the caller sets none: it never expires. It is exported as a date
 * policy without a date, and parse reads it back as a default policy.
 */
public class FileURLDefaultPolicy
  extends FileURLDatePolicy
{
  private static final long serialVersionUID = 1L;
  
  /**
   * No date: expires stays 0, so validate never refuses it.
   */
  public FileURLDefaultPolicy() {}
}
