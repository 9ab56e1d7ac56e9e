package com.lanvebex.enovia.dataimport.reader;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.logger.ImportToolLogger;
import com.lanvebex.enovia.dataimport.reader.impl.CustomTransaction;
import com.lanvebex.enovia.dataimport.reader.impl.RelTransaction;
import com.lanvebex.enovia.dataimport.reader.impl.TypeTransaction;

/**
 * Transaction Factory Implementation class
 *
 */

public class TransactionFactory {
  /**
   * Same as the three-argument form with no mop, so a relationship transaction gets null.
   */
  public static Transaction getTrasactionType(String transactionType, ImportToolLogger logger) throws DIMPException {
    
    try {
  
      return getTrasactionType(transactionType, null, logger);
      
    }catch(Exception e) {
      logger.logError(e.toString());
      throw new DIMPException(e);
    }
  }
  
  /**
   * This method return Transaction object based on transaction type. 
   * @param transactionType is transaction type like.
   * @param mop is an object passed on to the relationship transaction
   * @throws DIMPException 
   */
  public static Transaction getTrasactionType(String transactionType, Object mop, ImportToolLogger logger) throws DIMPException {
    
    try {
  
    // Types are matched by case-sensitive prefix, in this order. A name like "relationship_x"
    // gives a RelTransaction, and a name matching neither prefix gives a CustomTransaction.
    if (transactionType.startsWith("type")) {
      return new TypeTransaction(logger);
    } else if (transactionType.startsWith("relationship")) {
      return new RelTransaction(mop, logger);
    } else {
      return new CustomTransaction(logger);
    }
    }catch(Exception e) {
      logger.logError(e.toString());
      throw new DIMPException(e);
    }
  }
}
