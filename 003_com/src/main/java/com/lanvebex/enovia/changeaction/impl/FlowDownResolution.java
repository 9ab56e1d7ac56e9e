/*
 * Tracks, for one impacted object, which flow-down identifiers are accepted and which are
 * rejected, and writes both lists to the connection named by the path id. The constructor copies
 * the given lists, dropping empty strings, and the getters return copies, so callers cannot change
 * the internal lists. Each mutating method first moves the identifier so that it ends up in at
 * most one list. It then writes the lists back as the flowdown identifier and rejected identifier
 * attributes. Removing the last remaining identifier deletes the connection instead.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.flowdown.IXFlowDownResolution;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownResolution;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.Path;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class FlowDownResolution
		implements IFlowDownResolution, IXFlowDownResolution {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	private List<String> _validIdentifiers = new ArrayList<>();
	private List<String> _rejectedIdentifiers = new ArrayList<>();
	private String _pointedPhysicalId;
	private String _pathId;
	private boolean _isProposed = false;
	
	/**
	 * Constructs an IFlowDownResolution but copies the list parameters
	 * @param pointedPhysicalId
	 * @param pathId
	 * @param validIdentifiers
	 * @param rejectedIdentifiers
	 * @param isProposed
	 */
	public FlowDownResolution(String pointedPhysicalId, String pathId, List<String> validIdentifiers, List<String>rejectedIdentifiers, boolean isProposed)
	{
		this._pointedPhysicalId = pointedPhysicalId;
		this._pathId = pathId;
		this._isProposed = isProposed;
		
		// Empty identifiers are skipped; a null list or a null entry throws NullPointerException
		// here.
		for(String identifier : validIdentifiers)
		{
			if(!identifier.isEmpty())
				this._validIdentifiers.add(identifier);
		}
		
		for(String identifier : rejectedIdentifiers)
		{
			if(!identifier.isEmpty())
				this._rejectedIdentifiers.add(identifier);
		}
		
		
	}
	
	@Override
	public String getPointedPhysicalId()
	{
		return this._pointedPhysicalId;
	}
	
	@Override
	public boolean isProposed()
	{
		return this._isProposed;
	}
	
	@Override
	public List<String> getValidIdentifiers()
	{
		_log.trace("_validIdentifiers : {}",this._validIdentifiers);
		// Returns a copy, so editing the result cannot bypass the attribute write-back.
		return new ArrayList<>(this._validIdentifiers);
	}
	
	public List<String> getRejectedIdentifiers()
	{
		_log.trace("_rejectedIdentifiers : {}",this._rejectedIdentifiers);
		return new ArrayList<>(this._rejectedIdentifiers);
	}
	
	/**
	 * Moves iIdentifier into the valid list without duplicating it, then writes both multi-value
	 * attributes in one setAttributes call. Example: with valid [A] and rejected [B], adding B
	 * gives valid [A, B] and rejected [].
	 */
	public void addIdentifierToResolution(Context context, String iIdentifier) throws Exception
	{
		_log.trace("addIdentifierToResolution start identifier : {}",iIdentifier);
		this._rejectedIdentifiers.remove(iIdentifier);
		
		if(!_validIdentifiers.contains(iIdentifier))
			this._validIdentifiers.add(iIdentifier);
		
		_log.trace("_validIdentifiers : {}",this._validIdentifiers);
		_log.trace("_rejectedIdentifiers : {}",this._rejectedIdentifiers);
		
		Path path = new Path(this._pathId);
		AttributeList al = new AttributeList();
		
		AttributeType identifierAT = new AttributeType(ChangeActionUtil.getAttribute_FlowdownIdentifier(context));
		identifierAT.open(context);
		StringList sl = new StringList();
		// An empty list still puts the attribute into the write, with an empty StringList as its
		// value.
		if(!this._validIdentifiers.isEmpty())
			sl.addAll(this._validIdentifiers);
		al.add(new Attribute(identifierAT , sl));
		
		AttributeType identifierRejectedAT = new AttributeType(ChangeActionUtil.getAttribute_FlowdownRejectedIdentifier(context));
		identifierRejectedAT.open(context);
		StringList slr = new StringList();
		if(!this._rejectedIdentifiers.isEmpty())
			slr.addAll(this._rejectedIdentifiers);
		al.add(new Attribute(identifierRejectedAT , slr));

		path.setAttributes(context, al);
	}
	
	/**
	 * Drops iIdentifier from both lists. If nothing remains, the whole connection is removed and
	 * the pointed id becomes null, so getPointedPhysicalId returns null afterwards; otherwise both
	 * attributes are rewritten.
	 */
	public void removeIdentifierFromResolution(Context context, String iIdentifier) throws Exception
	{
		_log.trace("removeIdentifierFromResolution start identifier : {}",iIdentifier);
		this._validIdentifiers.remove(iIdentifier);
		this._rejectedIdentifiers.remove(iIdentifier);
		
		_log.trace("_validIdentifiers : {}",this._validIdentifiers);
		_log.trace("_rejectedIdentifiers : {}",this._rejectedIdentifiers);
		
		Path path = new Path(this._pathId);
		
		// Example: with valid [A] and rejected [], removing A empties both lists, so the path is
		// removed and no attribute is written.
		if(this._rejectedIdentifiers.isEmpty() && this._validIdentifiers.isEmpty())
		{
			path.remove(context);
			this._pointedPhysicalId = null;
			return;
		}
		
		AttributeList al = new AttributeList();
		
		AttributeType identifierAT = new AttributeType(ChangeActionUtil.getAttribute_FlowdownIdentifier(context));
		identifierAT.open(context);
		StringList sl = new StringList();
		if(!this._validIdentifiers.isEmpty())
			sl.addAll(this._validIdentifiers);
		al.add(new Attribute(identifierAT , sl));
		
		AttributeType identifierRejectedAT = new AttributeType(ChangeActionUtil.getAttribute_FlowdownRejectedIdentifier(context));
		identifierRejectedAT.open(context);
		StringList slr = new StringList();
		if(!this._rejectedIdentifiers.isEmpty())
			slr.addAll(this._rejectedIdentifiers);
		al.add(new Attribute(identifierRejectedAT , slr));

		path.setAttributes(context, al);
	}
	
	/**
	 * Moves iIdentifier into the rejected list, so that list is never empty after this call and
	 * the connection is always kept. The valid and rejected attributes are then written in two
	 * separate setAttributeValues calls, valid first. Example: with valid [A, B], rejecting A
	 * gives valid [B] and rejected [A].
	 */
	public void rejectIdentifierFromResolution(Context context, String iIdentifier) throws Exception
	{
		_log.trace("rejectIdentifierFromResolution start identifier : {}",iIdentifier);
		this._validIdentifiers.remove(iIdentifier);
		
		if(!this._rejectedIdentifiers.contains(iIdentifier))
			this._rejectedIdentifiers.add(iIdentifier);
		
		_log.trace("_validIdentifiers : {}",this._validIdentifiers);
		_log.trace("_rejectedIdentifiers : {}",this._rejectedIdentifiers);
		Path path = new Path(this._pathId);
		AttributeList al = new AttributeList();
		
		AttributeType identifierAT = new AttributeType(ChangeActionUtil.getAttribute_FlowdownIdentifier(context));
		identifierAT.open(context);
		StringList sl = new StringList();
		if(!this._validIdentifiers.isEmpty())
			sl.addAll(this._validIdentifiers);
		al.add(new Attribute(identifierAT , sl));
		
		path.setAttributeValues(context, al);
		
		AttributeList al3 = new AttributeList();
		
		AttributeType identifierRejectedAT = new AttributeType(ChangeActionUtil.getAttribute_FlowdownRejectedIdentifier(context));
		identifierRejectedAT.open(context);
		StringList slr = new StringList();
		if(!this._rejectedIdentifiers.isEmpty())
			slr.addAll(this._rejectedIdentifiers);
		al3.add(new Attribute(identifierRejectedAT , slr));
		
		path.setAttributeValues(context, al3);
		
	}

}
