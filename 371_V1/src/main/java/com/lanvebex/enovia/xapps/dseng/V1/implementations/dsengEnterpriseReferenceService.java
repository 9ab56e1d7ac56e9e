/*
 * Sets the part number of an enterprise reference. It reads "EnterpriseExtension.V_PartNumber"
 * from the attribute map and calls updateEnterpriseReference(Context, String, String) by
 * reflection on a new instance of the authoring class named by a constant. Failures reach the
 * caller as an ENOXException. Any ENOXException thrown inside the target is passed through
 * unchanged, and every other error becomes status 400. The class also holds a license check for
 * the AOM_EnterpriseExtension option.
 */
package com.lanvebex.enovia.xapps.dseng.V1.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import matrix.db.Context;
import matrix.util.LicenseUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class dsengEnterpriseReferenceService implements IENOXType {

  private static final XLogger _log = XLoggerFactory.getXLogger(dsengEnterpriseReferenceService.class);
  private static final String AOM_EnterpriseExtension = "AOM_EnterpriseExtension";
  private static final String V_PartNumber_Attr = "EnterpriseExtension.V_PartNumber";
  private static final String dsengAuthoring = "com.lanvebex.enovia.xapps.dseng.V1.procedures.dsengAuthoring";
  private static final String updateEnterpriseReference = "updateEnterpriseReference";

  public void setAttributes(ENOXContext iContext, String partType, String partId,
      Map<String, Object> iAttributeMap) throws ENOXException {


    _log.entry("type: {} pid: {} attributesMap: {}", partType, partId, iAttributeMap);

    try {
      Context context = (Context)iContext.getContext();

      // If the key is absent this value is null, and it is passed on unchanged.
      String partNumberValue = (String)iAttributeMap.get(V_PartNumber_Attr);
      
      Class dsengAuthoring_class = Class.forName(dsengAuthoring);
      // getDeclaredMethod finds only a method declared directly in that class with exactly the
      // parameter types Context, String, String.
      Method UpdateEnterpriseRef_method = dsengAuthoring_class.getDeclaredMethod(updateEnterpriseReference,Context.class,String.class,String.class);
      
      ArrayList arguments = new ArrayList();
      arguments.add(context);
      arguments.add(partId);
      arguments.add(partNumberValue);
      
     // newInstance needs an accessible no-argument constructor. The list order (context, partId,
     // partNumber) must match the method's parameters.
     UpdateEnterpriseRef_method.invoke(dsengAuthoring_class.newInstance(), arguments.toArray());
     
      _log.exit();
    } catch (Exception ex) {
      // Reflection wraps exceptions thrown by the target method in InvocationTargetException, so
      // the cause is unwrapped to keep the real error.
      Throwable T =  ex;
      if (ex instanceof InvocationTargetException) {
    	  T = ex.getCause();
  	  }
      if(T instanceof ENOXException) {
    	  throw (ENOXException) T;
      }else {
    	  // Reflection problems such as a missing class or method, or a cast failure, also end up
    	  // here as 400 with the message of the cause.
    	  throw new ENOXException(400 , T.getMessage());
      }
    }
   
  }

 
  private boolean isModifyEINAuthorized(Context context) throws Exception {
    return checkModifyEINOption(context);
  }

  /**
   * Checks the single option and compares the first response entry with "true", ignoring case. For
   * example, "TRUE" gives true and any other value gives false.
   */
  private boolean checkModifyEINOption(Context context) throws Exception {
    _log.entry();
    final String[] options = { AOM_EnterpriseExtension };
    // Retrieve the option status
    String[] response = LicenseUtil.validateOptions(context, options);
    boolean featureInfo = "true".equalsIgnoreCase(response[0]);
    _log.debug("checking option {}: {}", options[0], featureInfo);
    _log.exit();
    return featureInfo;
  }

}
