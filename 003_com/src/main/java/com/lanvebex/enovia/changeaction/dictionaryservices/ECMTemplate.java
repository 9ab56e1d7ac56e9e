/*
 * Represents a business object of one type that does not exist yet, as a knowledge-layer instance,
 * so that attribute writes named policy, vault and name go into plain fields and can be read back.
 * Once name and policy are set, doInit turns these fields into a BusinessObject handle with
 * revision "-". When no vault was given, doInit takes one from the policy chooser. Every type
 * query goes through a dictionary lookup of the type string given at construction, using the
 * context kept from then.
 */
package com.lanvebex.enovia.changeaction.dictionaryservices;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.i3dx.lwc.LWCExtension;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInstanceAdapter;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.vplmpolicy.chooser.PLMChooserType;
import com.lanvebex.vplmpolicy.chooser.PLMPolicyChooser;
import com.calnera.ipml.util.chooser.ConditionnedObjectFactory;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ECMTemplate extends KweInstanceAdapter implements IKweInstance  {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	private String _m1type=null;
	private String _name=null;
	private String _policy=null;
	private String _vault=null;
	/**
	 * Kept for the dictionary lookups in getTypeInternal; doInit uses the context passed to it
	 * instead.
	 */
	Context _context=null;

	
	public ECMTemplate(Context ctx, String type) throws Exception
	{
		_m1type=type;
		_context=ctx;
	}
	public void setName(String name)
	{
		_name=name;
	}
	public void setPolicy(String policy)
	{
		_policy=policy;
	}
	public void setVault(String vault)
	{
		_vault=vault;
	}
	@Override
	protected int setValueInternal(Object arg0, String arg1, IKweValue arg2) {
		try
		{
			if ("policy".equalsIgnoreCase(arg1))
			{
				setPolicy(arg2.stringValue());
				return 0;
			}
			if ("vault".equalsIgnoreCase(arg1))
			{
				setVault(arg2.stringValue());
				return 0;
			}
			if ("name".equals(arg1))
			{
				setName(arg2.stringValue());
				return 0;
			}
			return 1;	
		}
		catch (Exception ignore)
		{
			return 1;
		}
	}

	@Override
	protected IKweValue getValueInternal(Object arg0, String arg1) {
		if (arg1==null) return null;
		
		if ("policy".equalsIgnoreCase(arg1))
		{
			if (_policy==null)
				return null;
			return KweInterfacesServices.getKweValueFactory().createString(arg0, _policy);
		}
		if ("name".equalsIgnoreCase(arg1))
		{
			if (_name==null)
				return null;
			return KweInterfacesServices.getKweValueFactory().createString(arg0, _name);
		}
		if ("vault".equalsIgnoreCase(arg1))
		{
			if (_vault==null)
				return null;
			return KweInterfacesServices.getKweValueFactory().createString(arg0, _vault);
		}
		return null;
	}

	@Override
	protected IKweType getTypeInternal() {
		return KweInterfacesServices.getKweDictionary().findType(_context,_m1type);
	}

	@Override
	protected boolean isSupportingTypeInternal(IKweType arg0) {
		boolean rc=false;
		IKweType[] listtype=listSupportedTypes();
		if (null!=listtype)
		{
			for (int i=0;i<listtype.length;i++)
			{
				if (listtype[i].isaKindOf(arg0))
				{
					return true;
				}
			}
		}
		
		return rc;
	}

	@Override
	protected IKweType[] listSupportedTypesInternal() {
		IKweType[] types = new IKweType[1];
        types[0] = getTypeInternal();
		return types;
	}

	@Override
	protected List<LWCExtension> getExtensionsInternal() {
		return null;
	}
	@Override
	public String toString()
	{
		return "ECMTemplate "+_m1type+" "+_name;
	}
	public String getPolicy()
	{
		return _policy;
	}
	public BusinessObject doInit(Context context) throws Exception
	{
		if (_name==null)
			throw new Exception("ECMTemplate.doCreate name is null");
		if (_policy==null)
			throw new Exception("ECMTemplate.doCreate policy is null");
		String revision="-";
		if (_vault==null)
		{
			_vault=PLMPolicyChooser.getVault(context, ConditionnedObjectFactory.getConditionedObjectBasedOnTypename(context,_m1type), PLMChooserType.TYPE_VAULT);
		}
		return new BusinessObject(_m1type,_name, revision, _vault);
	}
	
}
