/*
 * Stands for a resource outside the database, known only by its URI and service. It reports itself
 * external, claims to exist without a lookup, adds nothing to queries, and dispatches to consumers
 * as an external link. Its builder can take URI and service from a Link, from a LinkWithSelect
 * row, or from a single link query by id.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;

import matrix.db.Context;

public class ExternalLinkHandler extends ResourceHandler {

	public ExternalLinkHandler(ExternalLinkHandler handler) {
		super(handler);
	}

	public ExternalLinkHandler(Builder builder) {
		super(builder);
	}

	@Override
	public boolean elementExists(Context context) throws Exception {
		// Existence is assumed rather than queried, so a composee whose parent is this handler
		// also always exists.
		return true;
	}

	@Override
	public boolean isExternalResource() {
		return true;
	}

	@Override
	public void populateQueryId(QueriesSelectParams params) {
	}

	@Override
	public <ResourceConsumer> ResourceConsumer acceptConsumerVisit(ResourceFactoryConsumer<ResourceConsumer> consumer) throws Exception {
		return consumer.consumeExternalLink(this);
	}

	@Override
	public <ResourceConsumer> ResourceConsumer acceptConsumerVisit(Context context, ResourceFactoryConsumer<ResourceConsumer> consumer) throws Exception {
		return consumer.consumeExternalLink(context, this);
	}

	@Override
	public String toString() {
		return "ExternalLinkHandler [_environment=" + _environment + ", _service=" + _service + ", _uri=" + _uri + ", _type=" + _type + "]";
	}

	@Override
	public ExternalLinkHandler clone() {
		try {
			return new ExternalLinkHandler(this);
		} catch (Exception e) {
			return null;
		}
	}
	
	protected static abstract class InternalBuilder<T extends ResourceHandler.InternalBuilder<T>> extends ResourceHandler.InternalBuilder<T> {

		/**
		 * Runs a single link query, then takes the same path as the LinkWithSelect overload.
		 */
		public T setGlobalInfo(Context context, String moid) throws Exception {
			return setGlobalInfo(getLinkInfo(context, moid));
		}

		/**
		 * Only uri and service are read from the row; the type that getLinkInfo selects stays as
		 * the builder already had it.
		 */
		public T setGlobalInfo(LinkWithSelect select) {
			_uri = select.getSelectData("uri");
			_service = select.getSelectData("service");
			return self();
		}

		public T setGlobalInfo(Link link) {
			_uri = link.getURI();
			_service = link.getService();
			return self();
		}
	}

	public static class Builder extends ExternalLinkHandler.InternalBuilder<Builder> {

		@Override
		public ExternalLinkHandler build() {
			return new ExternalLinkHandler(this);
		}

		@Override
		public Builder self() {
			return this;
		}
	}

    /**
     * Looks the link up by moid and returns the row stored under that same key.
     */
    private static LinkWithSelect getLinkInfo(Context context, String moid) throws Exception {
        SingleLinkQuerySelectParams query = new SingleLinkQuerySelectParams();
        query.addPid(moid);
        query.addSelectable("id", "uri", "type", "service");
        return query.query(context).getElementWithSelect(moid);

    }
}
