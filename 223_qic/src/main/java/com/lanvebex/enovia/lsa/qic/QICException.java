/*
 * Gives the quality package its own exception type; each constructor passes its argument, or none,
 * to the matching LSAException constructor and adds no state.
 */
package com.lanvebex.enovia.lsa.qic;

import com.lanvebex.enovia.lsa.LSAException;

public class QICException extends LSAException {

   private static final long serialVersionUID = 1L;

   public QICException() {
      super();
   }

   public QICException(final Exception exception) {
      super(exception);
   }

   public QICException(final String exception) {
      super(exception);
   }

   public QICException(final Throwable throwable) {
      super(throwable);
   }

}
