/*
 * Base for item and discipline references: it keeps an id and the maturity read from an attribute
 * map. The constructor stores the helper and id, then reads the state and policy from the map. It
 * sets the matching released, frozen or in-work flag by a case-insensitive compare and looks up
 * the state name in the user's language. Two references are equal when their ids match.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.Map;

import matrix.db.Context;

public abstract class Reference 
{
	protected Helper helper = null;
	public final String id;
	// stored policy;
	private String policy = null;
	// db value
	private String stateDB = null;
	// state translated to the user's language
	private String stateNLS = null;
	private boolean released = false;
	private boolean frozen = false ;
	private boolean inwork = false ;
	
	
	// contructor with base data
	protected Reference (Context context,Helper helper, String id, Map<String, Object> info ) throws ENOXException
	{
		this.helper = helper;
		this.id = id;
		updateAttributes(context, info);
	}

	// @return DB state 
	public String getStateDB()
	{
		return this.stateDB;
	}

	// @return current State in NLS 
	public  String getStateNLS()
	{
		return this.stateNLS;
	}

	public boolean isReleased()
	{
		return this.released;
	}
	
	public boolean isFrozen()
	{
		return this.frozen;
	}
	
	public boolean isInWork()
	{
		return this.inwork;
	}
	
	// references are equal when their ids match
	@Override
	public boolean equals(Object other)
	{
		if (other!=null && other instanceof Reference)
		{
			return this.id.equals(((Reference)other).id);
		}
		return false;
	}

	private void updateAttributes(Context context, Map<String, Object> info) throws ENOXException
	{
		// With a null or empty map nothing is read, so the state stays null and all three flags
		// stay false.
		if (info==null || info.isEmpty())
		{
			return;
		}
		this.stateDB = (String)info.get("current");

		// For example, "frozen" sets only the frozen flag, and any other state name leaves all
		// three flags false.
		this.released = "RELEASED".equalsIgnoreCase(this.stateDB);
		this.frozen   = "FROZEN".equalsIgnoreCase(this.stateDB);
		this.inwork = "IN_WORK".equalsIgnoreCase(this.stateDB);
		this.policy = (String)info.get("policy");
		// value of the state
		try
		{
			this.stateNLS = EnoviaResourceBundle.getMXI18NString(context, this.stateDB, this.policy, context.getLocale().getLanguage(), "State");

			return;
		}
		catch (Exception excp)
			{
				// Any failure of the translation lookup is rethrown wrapped in ENOXExceptionER.
				throw new ENOXExceptionER(context, excp);
			}
	}
}
