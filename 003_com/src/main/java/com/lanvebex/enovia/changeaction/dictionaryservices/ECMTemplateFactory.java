/*
 * Knowledge-layer factory that builds an ECMTemplate for a requested type and wraps any
 * construction failure in a PLMKweException, so callers only see the factory's checked exception
 * type.
 */
package com.lanvebex.enovia.changeaction.dictionaryservices;

import com.lanvebex.knowledge_itfs.IPLMKweFactory;
import com.lanvebex.knowledge_itfs.PLMKweException;
import com.lanvebex.knowledge_itfs.PLMKweFactoryAdapter;

import matrix.db.Context;

public class ECMTemplateFactory extends PLMKweFactoryAdapter implements
IPLMKweFactory{
	
	@Override
	public ECMTemplate createBusinessObject(Context context, String type) throws PLMKweException {
		ECMTemplate inst =null;
		try
		{
			inst = new ECMTemplate(context, type);
		}
		catch (Exception e)
		{
			throw new PLMKweException( "ECMTemplateFactory.createBusinessObject fails",e);
		}
		return inst;
	}
}
