/*
 * Exception for an unexpected position in a sequence. The three-argument constructor records the
 * sequence and index in protected fields. Every other constructor leaves them at null and -1.
 */
package com.lanvebex.enovia.versioning.core.exception;

import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;

public class ENOVersioningSequenceException extends ENOVersioningException {
  private static final long serialVersionUID = -3770570500550293893L;

  protected String _sequence = null;
  /**
   * -1 means no position was recorded.
   */
  protected int    _nIndex   = -1;

  public ENOVersioningSequenceException(String sCause, String sPOM){
    super(sCause, sPOM);
  }

  /**
   * Exception because the position in the sequence is unexpected
   * @param ooopsMessage
   * @param sequence
   * @param nIndex
   */
  public ENOVersioningSequenceException(String ooopsMessage, String sequence, int nIndex){
    // Example: ("Bad token", "A.B", 2) passes "Bad token" and "Bad token: A.B at position 2" to
    // the superclass.
    super(ooopsMessage, ooopsMessage+": "+sequence+" at position "+nIndex);
    _sequence = sequence;
    _nIndex = nIndex;
  }

  public ENOVersioningSequenceException(Context context, String sMessageKey, String ... sArray) {
    super(context, sMessageKey, sArray);
  }

  public ENOVersioningSequenceException(Context context, String sMessageKey, Exception t,  String ... sArray) {
    super(context, sMessageKey, t, sArray);
  }

}
