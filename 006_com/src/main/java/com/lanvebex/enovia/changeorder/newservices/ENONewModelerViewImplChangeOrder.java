/*
 * Builds the Change Order template used by the view service. It reads the type and policy from
 * params, checks the license, and confirms through MQL that the chosen type is a kind of Change
 * Order. It then creates the template through the Kwe factory and, when the template has no name,
 * builds one from the Change Order object generator and a counter program. Every failure is
 * rethrown as an ENONewException with one error code and the cause's message as its title.
 */
package com.lanvebex.enovia.changeorder.newservices;

import com.lanvebex.createcontent.ErrorMngt.ENONewException;
import com.lanvebex.createcontent.modelers.view.ENONewModelerViewImpl;
import com.lanvebex.enovia.unifiedchange.utils.LWCECMTemplate;
import com.lanvebex.enovia.unifiedchange.utils.LWCECMTemplateFactory;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.calnera.apps.domain.util.MqlUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class ENONewModelerViewImplChangeOrder.
 */
public class ENONewModelerViewImplChangeOrder extends ENONewModelerViewImpl {
  
  protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

  /**
   * Type name from the "typeName" param; a non-empty inherited _type takes precedence over it.
   */
  private String _typeName;

  /**
   * Policy from "internalCreatePolicy"; null or empty lets the factory choose.
   */
  private String _policyInternalCreate;

  /**
   * create an instance of the business object with the type specified in the indexing service call.
   */
  @Override
  public IKweInstance getProxyInstance() throws ENONewException {
    
    _log.trace("getProxyInstance for ENONewModelerViewImplChangeOrder starts");

    if (params != null && params.containsKey("typeName")) {
      _typeName = (String) params.get("typeName");
    }
    
    _log.trace("_typeName is : {}", _typeName);
    
    if (params != null && params.containsKey("internalCreatePolicy")) {
      _policyInternalCreate = (String) params.get("internalCreatePolicy");
    }
    
    _log.trace("_policyInternalCreate is : {}", _policyInternalCreate);

    try{
		// The license check runs before the type is validated or any template is built; a refusal
		// stops the call here.
		com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(_context);
	}catch (Exception e){
		ENONewException newException =  new ENONewException("ENONEW_ERROR_4000",e);
	    newException.setErrorTitle(e.getMessage());
	    throw newException;
	}
	
    String typeToUse = _typeName;
    
    _log.trace("_type is : {}", _type);

    if (_type != null && !_type.isEmpty()) {
      typeToUse = _type;
    }

    _log.trace("typeToUse is : {}", typeToUse);
    
    try
    {
    	// Asks MQL whether the type is a kind of Change Order; any output without "TRUE" is
    	// rejected. An unknown type that makes the command itself fail is wrapped the same way.
    	String content = MqlUtil.mqlCommand(_context , "list type $1 select $2 dump" , true , new String[] { typeToUse , "kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(_context) + "]" });
    	if (!content.contains("TRUE")) {
		  throw new Exception("Type " + _typeName + " is not a Change Order type");
	  	  }      	
    }catch (Exception e) {
        ENONewException newException = new ENONewException("ENONEW_ERROR_4000", e);
        newException.setErrorTitle(e.getMessage());
        throw newException;
    }
    
    
    try {

      IPLMKweFactoryWithBLs businessObjectFactory = KweInterfacesServices.getPLMKweFactoryWithBLs();
      LWCECMTemplateFactory templateFactory = new LWCECMTemplateFactory();

      IKweInstance boTemplate = null;

      // create an instance of ECMChangeOrder type
      if (_policyInternalCreate != null && !_policyInternalCreate.isEmpty()) {
        // The policy is passed only when it is non-empty; otherwise null is passed.
        boTemplate = businessObjectFactory.createBusinessObject(_context, templateFactory, null, typeToUse, null, _policyInternalCreate);
      }
      else {
        boTemplate = businessObjectFactory.createBusinessObject(_context, templateFactory, null, typeToUse, null, null);
      }

      ((LWCECMTemplate) boTemplate).setPolicy(boTemplate.getValue(_context, "policy").stringValue());
      
      // no name given: generate one from the Change Order object generator
      IKweValue nameValue = boTemplate.getValue(_context, "name");
      // A null value, a null string or an empty string all trigger name generation; a name that is
      // already present is kept.
      if (nameValue == null || nameValue.stringValue() == null || nameValue.stringValue().isEmpty()) {
        // Queries the generator object and splits its dump on "#", the separator given as the last
        // argument.
        String[] splitResult = MqlUtil.mqlCommand(_context , "temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9" , true , new String[] { "eService Object Generator" , "type_ChangeOrder" , "" , "attribute[eService Retry Count]", "attribute[eService Retry Delay]", "attribute[eService Name Prefix]", "attribute[eService Name Suffix]", "from[eService Number Generator].to.id","#" }).split("#");
          _log.trace("resultSplit is : {}", splitResult);
          // The five selected values are read from positions 3 to 7, after the three leading
          // fields of the result row.
          String retryCount =splitResult[3];
          _log.trace("retryCount is : {}", retryCount);
          String retryDelay = splitResult[4];
          _log.trace("retryDelay is : {}", retryDelay);
          String prefix = splitResult[5];
          _log.trace("prefix is : {}", prefix);
          String suffix = splitResult[6];
          _log.trace("suffix is : {}", suffix);
          String counterId = splitResult[7];
          _log.trace("counterId is : {}", counterId);
          	// Runs the named program with the generator's retry count, retry delay and counter id;
          	// its output is trimmed before use.
          	String nextNumber = MqlUtil.mqlCommand(_context
							 , "exec program $1 $2 $3 $4 dump" , true
							 , new String[] { "eServicecommonGetNextNumber.tcl"
							 , retryCount
							 , retryDelay
							 , counterId });
        // For example, prefix "CO-", output " 0000123 " and an empty suffix give the name
        // "CO-0000123".
        String fullName = prefix + nextNumber.trim() + suffix;
        ((LWCECMTemplate) boTemplate).setName(fullName);
      }
      
      
      _log.trace("getProxyInstance for ENONewModelerViewImplChangeOrder ends");
      return boTemplate;

    }
    catch (Exception e) {
    	// Errors while building the template or generating its name reach the caller under the
    	// same code as the license and type checks.
    	ENONewException newException = new ENONewException("ENONEW_ERROR_4000", e);
        newException.setErrorTitle(e.getMessage());
        throw newException;
    }
  }

}
