/*
 * Creates the proxy instance for a new Change Request object. It reads the type and an optional
 * creation policy from params, checks the lite license, and uses an MQL query to confirm that the
 * chosen type is a kind of Change Request. It then creates the business object through the
 * knowledge factory. If the new object has no name, a name generator object and a numbering
 * program supply one.
 */
package com.lanvebex.enovia.changerequest.newservices;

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

public class ENONewModelerViewImplChangeRequest extends ENONewModelerViewImpl {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	/**
	 * Both fields are set only when params holds the key, so a value from an earlier call stays
	 * when the key is missing.
	 */
	private String _typeName;
	private String _policyInternalCreate;
	
	@SuppressWarnings("unchecked")
	@Override
	public IKweInstance getProxyInstance() throws ENONewException {
		_log.trace("getProxyInstance for ENONewModelerViewImplChangeRequest starts");
		
		if(params!= null && params.containsKey("typeName")){
			_typeName = (String) params.get("typeName");
		}
		_log.trace("_typeName is : {}", _typeName);
		
		if(params!= null && params.containsKey("internalCreatePolicy")){
			_policyInternalCreate = (String)params.get("internalCreatePolicy");
		}
		_log.trace("_policyInternalCreate is : {}", _policyInternalCreate );
		
		try {
			PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(_context);
		}catch(Exception e) { 
			// A license failure is rethrown with only its message and without the
			// ENONEW_ERROR_4000 code used by the later steps.
			throw new ENONewException(e.getMessage());
		}
		
		String typeToUse = _typeName;
		
		_log.trace("_type is : {}", _type);
		
		// A non-empty _type overrides the typeName param: with typeName "A" and _type "B",
		// typeToUse becomes "B".
		if(_type != null && !_type.isEmpty()) {
			typeToUse = _type;
		}
		
		_log.trace("typeToUse is : {}", typeToUse);
		
		// Check if the type is subtype of Change Request or not - throws an exception if the type is not a Change Request
		try {
			String isKindOfChangeRequestReponse = MqlUtil.mqlCommand(_context, "list type $1 select $2 dump", true, 
		      		new String[] {
		      			typeToUse,
		    			"kindof["+ PLMJUnifiedChangeUtils.getType_ChangeRequest(_context)+"]" });
			
			// The dump prints TRUE only when typeToUse derives from the Change Request type. The
			// exception thrown here is caught just below and rewrapped with its message as the
			// error title.
			if(!isKindOfChangeRequestReponse.contains("TRUE")) {
				throw new Exception("Type "+typeToUse+" is not a Change Request type");
			}
		}
		catch (Exception e) { 
			ENONewException e1 = new ENONewException("ENONEW_ERROR_4000",e);
			e1.setErrorTitle(e.getMessage());
			throw e1;
		}
		
		
		// Create the object now
		try {

			IPLMKweFactoryWithBLs plmKweFactoryWithBLs = KweInterfacesServices.getPLMKweFactoryWithBLs();
			LWCECMTemplateFactory factory = new LWCECMTemplateFactory();

			String sRandomName = null;

			IKweInstance instance = null;
			// An empty policy string is treated like an absent one, so null is passed to the
			// factory.
			if(_policyInternalCreate != null && !_policyInternalCreate.isEmpty()){
				instance = plmKweFactoryWithBLs.createBusinessObject(_context, factory, null, typeToUse, null, _policyInternalCreate);
			}
			else{
				instance = plmKweFactoryWithBLs.createBusinessObject(_context, factory, null, typeToUse, null, null);
			}

			((LWCECMTemplate) instance).setPolicy(instance.getValue(_context, "policy").stringValue());

			// If the created object has no name, generate one via the Name Generator
			IKweValue value = instance.getValue(_context, "name");
			// A name counts as missing when the value is null, its string is null, or its string
			// is empty.
			if(value == null || value.stringValue() == null || value.stringValue().isEmpty()) { 
				
				
					// Each dumped row holds the generator's type, name and revision, followed by
					// the five selected values, so the fields used here are at indexes 3 to 7. If
					// no row is found, the indexing below fails and is wrapped as
					// ENONEW_ERROR_4000.
					String []resultSplit = MqlUtil.mqlCommand(
							_context,
							"temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9", true,
							new String[] { "eService Object Generator",
									"type_ChangeRequest", "",
									"attribute[eService Retry Count]",
									"attribute[eService Retry Delay]",
									"attribute[eService Name Prefix]",
									"attribute[eService Name Suffix]",
									"from[eService Number Generator].to.id",
									"#" }).split("#");
					
					_log.trace("resultSplit is : {}", resultSplit);
					
					String retryCount = resultSplit[3];
					_log.trace("retryCount is : {}", retryCount);
					
					String retryDelay = resultSplit[4];
					_log.trace("retryDelay is : {}", retryDelay);
					
					String prefix = resultSplit[5];
					_log.trace("prefix is : {}", prefix);
					
					String suffix = resultSplit[6];
					_log.trace("suffix is : {}", suffix);
					
					String counterId = resultSplit[7];
					_log.trace("counterId is : {}", counterId);
					
					String nextNumberString = MqlUtil.mqlCommand(_context, 
							"exec program $1 $2 $3 $4 dump", true,
							new String[] {
									"eServicecommonGetNextNumber.tcl", retryCount, retryDelay,
									counterId });
					
					// With prefix "CR-", program output " 00012" and an empty suffix, the name
					// becomes "CR-00012".
					sRandomName = prefix + nextNumberString.trim() + suffix;

					((LWCECMTemplate) instance).setName(sRandomName);
				
			}
			_log.trace("getProxyInstance for ENONewModelerViewImplChangeRequest ends");
			return instance; 
		}
		catch (Exception e) { 
			// This also catches a failed cast to LWCECMTemplate and failed MQL calls, keeping the
			// cause attached.
			ENONewException e1 = new ENONewException("ENONEW_ERROR_4000",e);
			e1.setErrorTitle(e.getMessage());
			throw e1;
		}

	}

}
