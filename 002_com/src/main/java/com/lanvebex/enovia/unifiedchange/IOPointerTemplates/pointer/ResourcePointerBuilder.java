/*
 * Collects the resource handlers that one future pointer will reference by acting as a consumer
 * that appends every visited handler. It then checks those handlers against a query shared with
 * other builders. It adds the ids of its resources and one selectable per forbidden type to that
 * query. After the query runs, checkPointerIsValid rejects any found object flagged as kind of a
 * forbidden type and then defers to the subclass check. The caller then enriches the builder,
 * which does nothing by default, and has the subclass build the pointer for a holder.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactoryConsumer;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class ResourcePointerBuilder<PointerType, PointerHolder> extends ResourceFactoryConsumer<Void> {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	/**
	 * Stored as given without a copy; it must not be null because both selectable population and
	 * the type check iterate over it.
	 */
	private final EnumSet<PointerForbiddenType> _forbiddenTypeList;
	protected final List<ResourceHandler> _resourceList;

	public ResourcePointerBuilder(EnumSet<PointerForbiddenType> iForbiddenTypeList) {
		_forbiddenTypeList = iForbiddenTypeList;
		_resourceList = new ArrayList<>();
	}

	@Override
	public Void consumeBusinessObject(BusinessObjectHandler iBusHandler) throws Exception {
		// Every consume callback appends to the same list regardless of handler kind, keeping
		// visit order; the list drives both the query ids and the type check.
		_resourceList.add(iBusHandler);
		return null;
	}

	@Override
	public Void consumeRelationship(RelationshipHandler iRelHandler) throws Exception {
		_resourceList.add(iRelHandler);
		return null;
	}

	@Override
	public Void consumeExternalLink(ExternalLinkHandler iExtHandler) throws Exception {
		_resourceList.add(iExtHandler);
		return null;
	}

	@Override
	public Void consumeComposee(ComposeeHandler<?> iComposeeHandler) throws Exception {
		_resourceList.add(iComposeeHandler);
		return null;
	}

	public EnumSet<PointerForbiddenType> getForbiddenType() {
		return _forbiddenTypeList;
	}

	public void populateQueryIds(QueriesSelectParams oQueries) {
		for (ResourceHandler rph : _resourceList) {
			rph.populateQueryId(oQueries);
		}
	}

	public void populateTypeKindSelectable(QueriesSelectParams oQueries) {
		for (PointerForbiddenType ptype : _forbiddenTypeList) {
			// Each forbidden type adds its kind-of selectable on the object query, which the
			// private checkTypeAllowed later reads back from the results.
			oQueries.addSelectable(QueriesSelectParams.QueryType.OBJECT, ptype.getTypeKindOfSelectable());
		}
	}

	/**
	 * ECM warning and error exceptions pass through unchanged. Any other exception becomes an
	 * ECMErrorException keyed by the resource URI only when exactly one resource was consumed;
	 * with zero or several resources no single object can be blamed, so the original exception is
	 * rethrown.
	 */
	public boolean checkPointerIsValid(Context iCtx, QueriesWithResults iQueryResults) throws Exception {
		try {
			checkTypeAllowed(iCtx, iQueryResults);
			return checkIsValid(iCtx, iQueryResults);
		} catch (ECMErrorException e) {
			throw e;
		} catch (ECMWarningException e) {
			throw e;
		} catch (Exception e) {
			if (_resourceList == null || _resourceList.isEmpty() || _resourceList.size() > 1) {
				throw e; // Work only for single generation
			}
			throw new ECMErrorException(_resourceList.get(0).getURI(), e.getMessage());
		}
	}

	private void checkTypeAllowed(Context iCtx, QueriesWithResults iQueryResults) throws Exception {
		_log.trace("checkTypeAllowed start");
		for (ResourceHandler resource : _resourceList) {
			_log.trace("resource : {}", resource);
			// Resources with no object in the query results are skipped rather than rejected, so
			// only found objects are type-checked.
			if (!iQueryResults.containsBusinessObjectWithSelect(resource.getURI())) {
				// No object found for this resource
				continue;
			}
			checkTypeAllowed(iQueryResults.getBusinessObjectWithSelect(resource.getURI()));
		}
		_log.trace("checkTypeAllowed end");
	}

	private void checkTypeAllowed(BusinessObjectWithSelect iBws) throws Exception {
		String busPid = iBws.getSelectData("physicalid");
		_log.trace("busPid : {}", busPid);
		for (PointerForbiddenType pt : _forbiddenTypeList) {
			String resultTypeKind = iBws.getSelectData(pt.getTypeKindOfSelectable());
			_log.trace("kind of {} : {}", pt.getDbTypeName(), resultTypeKind);
			// Only the exact string "TRUE" counts, and null or any other value passes. The first
			// matching forbidden type throws a warning keyed by the object's physicalid: with two
			// forbidden types where only the second selects "TRUE", the warning names the second
			// one's database type name.
			if (resultTypeKind != null && resultTypeKind.equals("TRUE")) {
				throw new ECMWarningException(busPid, "item cannot be kind of type " + pt.getDbTypeName());
			}
		}
	}

	protected abstract boolean checkIsValid(Context iCtx, QueriesWithResults iQueryResults) throws Exception;

	// Default behaviour: nothing to enrich
	public void enrichBuilderFromQueryResults(Context ctx, QueriesWithResults queryResults) throws Exception {
	}

	public abstract PointerType buildPointer(Context iCtx, PointerHolder iHolder);

}
