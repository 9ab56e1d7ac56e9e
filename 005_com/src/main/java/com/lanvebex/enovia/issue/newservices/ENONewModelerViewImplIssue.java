/*
 * Builds the LWCECMTemplate proxy used when an Issue is about to be created. In order, it reads
 * the type name from params, checks the Issue license, confirms through an MQL query that the type
 * is a kind of Issue, and then has the knowledge factory create the proxy with the "Issue"
 * business logic. It copies the proxy's own policy value into setPolicy. When the proxy has no
 * name, it builds one from the eService Object Generator's prefix, counter and suffix. Every
 * failure reaches the caller as an ENONewException with only the original message.
 */
package com.lanvebex.enovia.issue.newservices;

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

public class ENONewModelerViewImplIssue extends ENONewModelerViewImpl {

	protected static final XLogger _log = XLoggerFactory
			.getXLogger("Issue");

	private String _typeName;

	/**
	 * get a Proxy-like object needed to call the Knowledge's RuleBase Engine
	 * 
	 * @return a ENX object (package: com.lanvebex.knowledge_itfs) obtained
	 *         using a dedicated ENX Factory (package :
	 *         com.lanvebex.knowledge_itfs)
	 * @throws ENONewException 
	 */
	public IKweInstance getProxyInstance() throws ENONewException {	
		
		_log.trace("getProxyInstance for ENONewModelerViewImplIssue starts");
		
		if (params != null && params.containsKey("typeName")) {
			_typeName = (String) params.get("typeName");
		}
		
		_log.trace("_typeName is : {}", _typeName);

		try {
			// A failed license check stops before any type query or object creation.
			PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(_context);
		} catch (Exception e) {
			throw new ENONewException(e.getMessage());
		}
		
		String typeToUse = _typeName;
		
		_log.trace("_type is : {}", _type);

		if ((_type != null) && (!_type.isEmpty())) {
			typeToUse = _type;
		}

		_log.trace("typeToUse is : {}", typeToUse);
		
		try {
			String cmd = "list type $1 select $2 dump";

			// kindof[...] prints TRUE when the type derives from Issue, so any output without TRUE
			// rejects the type.
			String cmdResult = MqlUtil.mqlCommand(_context, cmd,true,new String[] {_typeName, "kindof["
			+ PLMJUnifiedChangeUtils.getType_Issue(_context) + "]"});

			if (!cmdResult.contains("TRUE")) {
				throw new Exception("Type " + _typeName + " is not a Issue type");
			}
		}
		catch(Exception e) {
			throw new ENONewException(e.getMessage());
		}
	
		
		try {
			IPLMKweFactoryWithBLs service = KweInterfacesServices.getPLMKweFactoryWithBLs();

			LWCECMTemplateFactory factory = new LWCECMTemplateFactory();

			// The factory supplies LWCECMTemplate instances, which is what makes the casts below
			// valid.
			IKweInstance proxyInstance = service.createBusinessObject(_context,
					factory, null, _typeName, null, "Issue");

			((LWCECMTemplate) proxyInstance).setPolicy(proxyInstance.getValue(_context,
					"policy").stringValue());

			IKweValue kweValue = proxyInstance.getValue(_context, "name");
			
			// A name is generated only when the proxy's name value is null or empty.
			if (!(kweValue != null && kweValue.stringValue() != null && !kweValue.stringValue().isEmpty())) {
				// The output is dumped with "#" as the separator, so after the generator's type,
				// name and revision, positions 3 to 7 hold retry count, retry delay, prefix,
				// suffix and counter id.
				String queryRes = MqlUtil.mqlCommand(_context,"temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9",
						true,
						new String[] {"eService Object Generator","type_Issue","","attribute[eService Retry Count]" , 
								"attribute[eService Retry Delay]" ,
								"attribute[eService Name Prefix]" ,"attribute[eService Name Suffix]" ,
								"from[eService Number Generator].to.id","#"});

				String queryRes_array[] =  queryRes.split("#");
				_log.trace("resultSplit is : {}", queryRes_array);

				String sObjRtyCnt = queryRes_array[3];
				_log.trace("retryCount is : {}", sObjRtyCnt);

				String sObjRtyDly = queryRes_array[4];
				_log.trace("retryDelay is : {}", sObjRtyDly);

				String sObjNms = queryRes_array[5];
				_log.trace("prefix is : {}", sObjNms);

				String sObjNmsSuf = queryRes_array[6];
				_log.trace("suffix is : {}", sObjNmsSuf);

				String sObjRtyId = queryRes_array[7];
				_log.trace("counterId is : {}", sObjRtyId);


				// The counter program takes the retry count, the delay and the counter object id,
				// and its output is trimmed before use.
				String autoNumCtrId = MqlUtil.mqlCommand(_context,"exec program $1 $2 $3 $4 dump",true,                
						new String[] {
								"eServicecommonGetNextNumber.tcl",sObjRtyCnt,sObjRtyDly,sObjRtyId});

				// For example, prefix "ISS-", counter output "0001 " and an empty suffix give the
				// name "ISS-0001".
				String sObjNm = sObjNms + autoNumCtrId.trim() + sObjNmsSuf;
				
				((LWCECMTemplate) proxyInstance).setName(sObjNm);
			}
			
			_log.trace("getProxyInstance for ENONewModelerViewImplIssue ends");
			
			return proxyInstance;
		}
		catch(Exception e) {
			throw new ENONewException(e.getMessage());
		}
	}

}
