/*
 * Collects business-object and relationship resources, then sets, unsets or reads change control
 * for all of them through ChangeActionServices. Resources arrive through the consume callbacks of
 * the ResourceFactoryConsumer base and are stored in two lists that every operation reads. clear
 * empties both lists, so the instance can be reused. Callers must add resources before invoking an
 * operation. Each operation first checks a license in the given context: the full license for
 * changing state and the read license for queries.
 */
package com.lanvebex.enovia.changeaction.dslcservices;

import com.lanvebex.enovia.changeaction.dslc.IXDSLCChangeControlServices;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.service.XChangeControlDetails;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactoryConsumer;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DSLCChangeControlServices extends ResourceFactoryConsumer<Void> implements IXDSLCChangeControlServices {
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	/**
	 * Holds the business-object handlers recorded by consumeBusinessObject; their URIs go to the
	 * pid-list service calls.
	 */
	private List<ResourceHandler> _busResources = new ArrayList<>();
	/**
	 * Holds the relationship handlers recorded by consumeRelationship; their URIs go to the
	 * relationship variants of each service call.
	 */
	private List<ResourceHandler> _relResources = new ArrayList<>();


	@Override
	public Void consumeBusinessObject(BusinessObjectHandler businessObjectHandler) {
		_busResources.add(businessObjectHandler);
		return null;
	}


	@Override
	public Void consumeRelationship(RelationshipHandler relationshipHandler) {
		_relResources.add(relationshipHandler);
		return null;
	}


	@Override
	public Void consumeExternalLink(ExternalLinkHandler externalLinkHandler) {
		// External links and composees are rejected outright, so only business objects and
		// relationships ever reach the two lists.
		throw new IllegalArgumentException("Change Control Service does not accept external item as input");
	}


	@Override
	public Void consumeComposee(ComposeeHandler<?> composeeHandler) {
		throw new IllegalArgumentException("Change Control Service does not accept composee as input");
	}

	
	@Override
	public void clear() {
		// Both lists must be emptied together, or a reused instance would act on stale resources
		// of one kind.
		_busResources.clear();
		_relResources.clear();
	}

	@Override
	public void activateChangeControl(Context ctx) throws Exception {
		_log.trace("activateChangeControl start : {} and {}", _busResources, _relResources);
		// The license is checked before any service call, so a refused license leaves every
		// resource untouched.
		ChangeActionUtil.checkForFullLicenseAllowed(ctx);
		ChangeActionServices cas = new ChangeActionServices();
		// Business objects and relationships are set in two separate service calls, bus first. If
		// the first call throws, the relationship call is never made.
		cas.setChangeControlFromPidList(ctx, _busResources.stream().map(e->e.getURI()).toList());
		cas.setChangeControlFromRelPidList(ctx, _relResources.stream().map(e->e.getURI()).toList());
	}

	@Override
	public void deactivateChangeControl(Context ctx) throws Exception {
		_log.trace("deactivateChangeControl start : {} and {}", _busResources, _relResources);
		ChangeActionUtil.checkForFullLicenseAllowed(ctx);
		ChangeActionServices cas = new ChangeActionServices();
		// Unset follows the same order as activateChangeControl, bus before relationships.
		cas.unsetChangeControlFromPidList(ctx, _busResources.stream().map(e->e.getURI()).toList());
		cas.unsetChangeControlFromRelPidList(ctx, _relResources.stream().map(e->e.getURI()).toList());
	}

	public Map<String, String> getChangeControlFromResources(Context ctx) throws Exception {
		_log.trace("getChangeControlFromPidList start : {} and {}", _busResources, _relResources);
		Map<String, String> result = new HashMap<>();
		ChangeActionUtil.checkForReadLicenseAllowed(ctx);
		ChangeActionServices cas = new ChangeActionServices();

		// Relationship results are merged after bus results, so a key present in both maps keeps
		// the relationship value.
		result.putAll(cas.getChangeControlFromBusPidList(ctx, _busResources.stream().map(e->e.getURI()).toList()));
		result.putAll(cas.getChangeControlFromRelPidList(ctx, _relResources.stream().map(e->e.getURI()).toList()));

		return result;
	}

	@Override
	public Map<String, XChangeControlDetails> getChangeControlDetailsFromResources(Context ctx) throws Exception {
		_log.trace("getChangeControlFromPidList start : {} and {}", _busResources, _relResources);
		Map<String, XChangeControlDetails> result = new HashMap<>();
		ChangeActionUtil.checkForReadLicenseAllowed(ctx);
		ChangeActionServices cas = new ChangeActionServices();

		// The merge order matches getChangeControlFromResources: relationship details overwrite
		// bus details on a shared key.
		result.putAll(cas.getChangeControlDetailsFromBusPidList(ctx, _busResources.stream().map(e->e.getURI()).toList()));
		result.putAll(cas.getChangeControlDetailsFromRelPidList(ctx, _relResources.stream().map(e->e.getURI()).toList()));

		return result;
	}
}
