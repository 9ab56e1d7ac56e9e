package com.lanvebex.enovia.investigationprocess.pointer.fixedin;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

/**
 * Processor removing Fixed In pointers from a ScopeAnalysis
 */
public class FixedInRemoveProcessor extends ResourcePointerRemoveProcessor<FixedIn,ScopeAnalysis>
{
	/**
	 * Remove flow: management check, presence check by key, then removal from the holder.
	 */
	public FixedInRemoveProcessor(ScopeAnalysis holder) 
	{
		super(holder);
	}
	public FixedInRemoveProcessor(ScopeAnalysis holder, Collection<FixedIn> operations) 
	{
		super(holder, operations);
	}

	@Override
	public void populateQueryParams(Context ctx, QueriesSelectParams queries)
	{
		// no query param used
	}

	@Override
	public void preProcessDeletion(Context ctx) throws Exception
	{
		_log.trace("preProcessDeletion [Fixed In] start");

		// preprocess check on ScopeAnalysis management
		_holder.checkFixedInManagement(ctx);

		_log.trace("preProcessDeletion [Fixed In] end");
	}

	@Override
	public void inProcessValidDeletion(Context ctx, FixedIn pointer) throws Exception 
	{
		_log.trace("inProcessValidDeletion [Fixed In] start : {}",pointer);

		// no business check

		// check this fixed in is still in the internal list
		if(!_holder.containsFixedIn(pointer.getKey()))
		{
			throw new ECMWarningException(pointer.getPointedResource().getURI(), "Fixed In item was not present in the Investigation");
		}

		_log.trace("inProcessValidDeletion [Fixed In] end : {}",pointer);
	}

	@Override
	public void inProcessDeletion(Context ctx, FixedIn pointer) throws Exception 
	{
		_log.trace("inProcessDeletion [Fixed In] start : {}",pointer);

		// do remove from holder list
		_holder.removeNoCheckFixedIn(ctx, pointer);

		_log.trace("inProcessDeletion [Fixed In] end : {}",pointer);
	}

	@Override
	public void postProcessDeletion(Context ctx) throws Exception 
	{
		// nothing to do after deletion
	}



}
