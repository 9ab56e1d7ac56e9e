/*
 * Runs a custom program method that is named as a "program:method" string through JPO.invoke. For
 * transaction types starting with "relationship_", the string and the arguments come from the
 * first row of the input group. For other types, the string is the transaction type itself, and
 * the method runs with no arguments inside a transaction. Failures are logged and wrapped in
 * DIMPException, and a successful run returns null.
 */
package com.lanvebex.enovia.dataimport.reader.impl;

import com.lanvebex.enovia.dataimport.DIMPException;
import com.lanvebex.enovia.dataimport.config.AdminConfiguration;
import com.lanvebex.enovia.dataimport.data.EnoviaDetails;
import com.lanvebex.enovia.dataimport.data.Group;
import com.lanvebex.enovia.dataimport.logger.ImportToolLogger;
import com.lanvebex.enovia.dataimport.reader.Transaction;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class CustomTransaction implements Transaction {
  XPathFactory factory = XPathFactory.newInstance();
  XPath xpath = factory.newXPath();
  String type;
  ImportToolLogger logger;
  
  public CustomTransaction(ImportToolLogger logger) throws DIMPException {
    
    this.logger = logger;
    
    logger.logInfo("ImportBatch.LogInfo.IntializingLoggerFor", "CustomTransaction");
    
  }
  

  /**
   * This method do transaction.
   * 
   * @param context is context object.
   * @param transactionType is a type of transaction
   * @param input is a Group of EnoviaDetails objects
   * @param adminConfig AdminConfiguration object
   * @return Group<EnoviaDetails> group of EnoviaDetails object.
   * @throws DIMPException 
   */
  @Override
  public Group<EnoviaDetails> executeTransaction(Context context,
      String transactionType, Group<EnoviaDetails> input, AdminConfiguration adminConfig) throws DIMPException {
    try { 
      
      // The "relationship_" prefix selects the path where the program reference and its arguments
      // come from the data rather than from transactionType.
      if(transactionType.startsWith("relationship_")) {
        
        
        // Only the first EnoviaDetails of the group is read, and its whole map, including the
        // "program" entry, is packed as the method arguments.
        Map<String, String> params = ((EnoviaDetails) input.getEnoviaDetail(0)).getEnoviaMap();
        // A value such as "MyProg:run" splits on ":" into index 0, the program, and index 1, the
        // method, so the value must contain ":" for get(1) to exist.
        String methodPrm = params.get("program");
        
        /*
         * This will split params into jpo and method
         */
        StringList methodInfo = FrameworkUtil.split( methodPrm , ":");

        try {
          /*
           * Pack arguments so it can send to method
           */
          String args[] = JPO.packArgs(params);
          logger.logInfo("ImportBatch.LogInfo.ExecutingCustomMethod",(String) methodInfo.get(1));

          // This path starts no transaction of its own, so the invoked method runs under whatever
          // transaction state the context already has.
          JPO.invoke(context,(String) methodInfo.get(0),null,(String) methodInfo.get(1),args,null);
          
        }catch(Throwable e) {
          
          logger.logError(e.getLocalizedMessage().toString());
          throw new DIMPException(e);
        }  
      
      }else {
        // Here transactionType itself must have the "program:method" form, split the same way as
        // the program value above.
        StringList methodInfo = FrameworkUtil.split( transactionType , ":");
        try {

          // The transaction wraps only the invoke, so commit is reached only when the method
          // returns without throwing.
          ContextUtil.startTransaction(context, true);
          logger.logInfo("ImportBatch.LogInfo.ExecutingCustomMethod",(String) methodInfo.get(1));
          JPO.invoke(context,(String) methodInfo.get(0),null,(String) methodInfo.get(1),null,null);
          ContextUtil.commitTransaction(context);

        }catch(Throwable e) {
          // Catching Throwable makes even errors thrown by the invoked program abort the
          // transaction instead of leaving it open.
          ContextUtil.abortTransaction(context);
          logger.logError(e.getLocalizedMessage().toString());
          throw new DIMPException(e);
        }
      }      
    }catch(Exception e) {
      logger.logError(e.getLocalizedMessage().toString());
      throw new DIMPException(e);
    }
    // No result group is produced on either path.
    return null;
    
  }

  

}
