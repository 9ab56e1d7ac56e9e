/*
 * Prepares the unsaved knowledge instance used to view a Change Action being created. It takes the
 * type from "typeName" or, when non-empty, from _type, and first confirms through an MQL query
 * that this type is a kind of Change Action. Only then does it build the instance through an
 * LWCECMTemplateFactory, optionally with the internal create policy, and copy the instance's
 * policy value onto the template.
 */
package com.lanvebex.enovia.changeaction.newservices;

import com.lanvebex.createcontent.ErrorMngt.ENONewException;
import com.lanvebex.createcontent.modelers.view.ENONewModelerViewImpl;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionTypeNotCompliantException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.utils.LWCECMTemplate;
import com.lanvebex.enovia.unifiedchange.utils.LWCECMTemplateFactory;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.calnera.apps.domain.util.MqlUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * View implementation used during the creation of an ENOChangeAction.
 *
 */
public class ENONewModelerViewImplChangeAction extends ENONewModelerViewImpl{
	/**
	 * The logger is obtained for ChangeAction.class, so these traces share that class's logger
	 * category.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private String _typeName;
	private String _policyInternalCreate;
	
	@Override
	public IKweInstance getProxyInstance() throws ENONewException
	{
		_log.trace("getProxyInstance for ENONewModelerViewImplChangeAction starts");

		if(params != null && params.containsKey("typeName"))
		{
			_typeName = (String) params.get("typeName");
		}
		_log.trace("_typeName is : {}",_typeName);

		if(params != null && params.containsKey("internalCreatePolicy"))
		{
			_policyInternalCreate = (String) params.get("internalCreatePolicy");
		}
		_log.trace("_policyInternalCreate is : {}",_policyInternalCreate);

		String typeToUse = _typeName;
		_log.trace("_type is : {}",_type);
		// For example, typeName "X" with _type "Y" validates and builds "Y"; a null or empty _type
		// keeps "X".
		if(_type != null && !_type.isEmpty())
		{
			typeToUse = _type;
		}
		_log.trace("typeToUse is : {}",typeToUse);


		// check whether the type specified is compliant
		boolean compliantType = true;
		String subTypeAdapt ="";
		try
		{
			// The dump output is tested only for containing "TRUE". Any exception from the query
			// is treated the same as a non-compliant type.
			subTypeAdapt = MqlUtil.mqlCommand(_context, "list type $1 select $2 dump",true, new String [] {typeToUse, "kindof["+PLMJUnifiedChangeUtils.getType_ChangeAction(_context)+"]"} );
			if(!subTypeAdapt.contains("TRUE"))
			{
				compliantType = false;
			}
		}
		catch(Exception ex)
		{
			compliantType = false;
		}

		if(!compliantType)
		{
			 // The message, for example "Type X is not a subtype of 'Change Action'", is used both
			 // in the ChangeActionTypeNotCompliantException cause and as the error title.
			 ENONewException exc = new ENONewException("ENONEW_ERROR_4000", new ChangeActionTypeNotCompliantException("Type " + typeToUse + " is not a subtype of 'Change Action'"));
			 exc.setErrorTitle("Type " + typeToUse + " is not a subtype of 'Change Action'");

			 throw exc;
		}

		try {
			// Get DS Kweinstance factory
			IPLMKweFactoryWithBLs plmKweFactoryWithBLs = KweInterfacesServices.getPLMKweFactoryWithBLs();

			LWCECMTemplateFactory myFactory= new LWCECMTemplateFactory();
			String physicalIdProposal = null;

			IKweInstance kwecaresult = null;

			// Both calls pass null in the policy argument; the last argument is either the
			// non-empty internal create policy or null.
			if(_policyInternalCreate != null && !_policyInternalCreate.isEmpty())
			{
				kwecaresult = plmKweFactoryWithBLs.createBusinessObject(_context,
																		myFactory,
																		null,
																		typeToUse,
																		null, // policy
																		_policyInternalCreate
																		);
			}
			else
			{
				kwecaresult = plmKweFactoryWithBLs.createBusinessObject(_context,
																		myFactory,
																		null,
																		typeToUse,
																		null, // policy
																		null
																		);
			}
			((LWCECMTemplate)kwecaresult).setPolicy(kwecaresult.getValue(_context, "policy").stringValue());
			_log.trace("getProxyInstance for ENONewModelerViewImplChangeAction ends");
			return kwecaresult;

		}
		catch(Exception ex)
		{
			ENONewException ene = new ENONewException("ENONEW_ERROR_4000",ex);
			ene.setErrorTitle(ex.getMessage());
			throw ene;
		}
	}

}
