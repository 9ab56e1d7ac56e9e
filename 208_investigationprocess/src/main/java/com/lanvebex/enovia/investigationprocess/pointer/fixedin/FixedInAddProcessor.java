/*
 * Adds Fixed In pointers to a ScopeAnalysis through the add-processor hooks of its base class,
 * with each hook delegating to the scope. Before creation, the scope checks that Fixed In
 * management is allowed. For each pointer, the scope validates it against the pointers already
 * accepted in this run and rejects any whose URI-based key it already holds. The accepted pointer
 * is then added with the scope's no-check method.
 */
package com.lanvebex.enovia.investigationprocess.pointer.fixedin;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerAddProcessor;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

/**
 * Processor adding Fixed In pointers to a ScopeAnalysis
 */
public class FixedInAddProcessor extends ResourcePointerAddProcessor<FixedIn,ScopeAnalysis,FixedInBuilder>
{
	public FixedInAddProcessor(ScopeAnalysis holder) 
	{
		super(holder);
	}
	public FixedInAddProcessor(ScopeAnalysis holder, Collection<FixedInBuilder> operations) 
	{
		super(holder, operations);
	}

	@Override
	protected void populateQuerySelectables(Context context, QueriesSelectParams params) 
	{
		// Registers the family-id selectable as an object query, so the results contain the value
		// that FixedInBuilder reads back in enrichBuilderFromQueryResults.
		params.addAllSelectables(QueriesSelectParams.QueryType.OBJECT,FixedInBuilder.getQuerySelectables(context));
	}

	@Override
	public void preProcessCreation(Context ctx) throws Exception
	{
		_log.trace("preProcessCreation [Fixed In] start");

		// preprocess check on ScopeAnalysis management
		_holder.checkFixedInManagement(ctx);

		_log.trace("preProcessCreation [Fixed In] end");
	}

	@Override
	public void inProcessValidAddition(Context ctx, FixedIn pointer) throws Exception 
	{
		_log.trace("inProcessValidAddition [Fixed In] start : {}",pointer);

		// check the pointer is valid
		_holder.checkFixedInValid(ctx, _validPointerList, pointer);

		// check not already in the internal list
		if(_holder.containsFixedIn(pointer.getKey()))
		{
			// Reported as a warning tied to the URI. Because the key is built from the URI, a
			// second add of the same resource ends here even when it comes from a different
			// builder.
			throw new ECMWarningException(pointer.getPointedResource().getURI(), "Fixed In is already contained for this item : " + pointer.getPointedResource().getURI());
		}

		_log.trace("inProcessValidAddition [Fixed In] end : {}",pointer);
	}

	@Override
	public void inProcessCreation(Context ctx, FixedIn pointer) throws Exception 
	{
		_log.trace("inProcessCreation [Fixed In] start : {}", pointer);

		// add the resource item
		_holder.addNoCheckFixedIn(ctx, pointer);

		_log.trace("inProcessCreation [Fixed In] end : {}", pointer);
	}

	@Override
	public void postProcessCreation(Context ctx) throws Exception 
	{
		// nothing to do after creation
	}


}
