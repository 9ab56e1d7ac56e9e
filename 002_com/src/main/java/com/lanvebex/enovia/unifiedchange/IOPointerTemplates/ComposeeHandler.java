/*
 * Wraps an element that belongs to a parent handler. The parent answers both whether the element
 * is external and whether it exists. The query id contributed is this handler's own URI, and only
 * when the parent is not external. The parent is fixed at build time through the Builder
 * constructor, and the copy constructor and clone share the same parent reference.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import matrix.db.Context;

public class ComposeeHandler<ParentHandler extends ResourceHandler> extends ResourceHandler {

	private final ParentHandler _parentHandler;

	public ComposeeHandler(ComposeeHandler<ParentHandler> handler ) {
		super(handler);
		_parentHandler = handler._parentHandler;
	}

	private ComposeeHandler(InternalBuilder<?, ParentHandler> builder) {
		super(builder);
		_parentHandler = builder._parentHandler;
	}

	public ParentHandler getParentHandler() {
		return _parentHandler;
	}

	@Override
	public boolean isExternalResource() {
		return _parentHandler.isExternalResource();
	}

	@Override
	public void populateQueryId(QueriesSelectParams params) {
		// When the parent is external, nothing is added, matching ExternalLinkHandler, which
		// contributes no query id either.
		if(!_parentHandler.isExternalResource()) {
			params.addPid(QueriesSelectParams.QueryType.OBJECT, _uri);
		}
	}

	@Override
	public boolean elementExists(Context context) throws Exception {
		// No lookup of its own is made: the composee counts as existing exactly when its parent
		// does.
		return _parentHandler.elementExists(context);
	}

	@Override
	public <ResourceConsumer> ResourceConsumer acceptConsumerVisit(ResourceFactoryConsumer<ResourceConsumer> consumer) throws Exception {
		return consumer.consumeComposee(this);
	}

	@Override
	public <ResourceConsumer> ResourceConsumer acceptConsumerVisit(Context context, ResourceFactoryConsumer<ResourceConsumer> consumer) throws Exception {
		return consumer.consumeComposee(context, this);
	}

	@Override
	public String toString() {
		return "ComposeeHandler [_parentHandler=" + _parentHandler + "]";
	}

	@Override
	public ComposeeHandler<ParentHandler> clone() {
		try {
			return new ComposeeHandler<>(this);
		} catch (Exception e) {
			return null;
		}
	}

	protected static abstract class InternalBuilder<T extends ResourceHandler.InternalBuilder<T>, ParentHandler extends ResourceHandler> extends ResourceHandler.InternalBuilder<T> {

		private final ParentHandler _parentHandler;

		/**
		 * The parent must be supplied here because the field is final and the built handler
		 * dereferences it in isExternalResource, populateQueryId and elementExists.
		 */
		public InternalBuilder(ParentHandler handler) {
			super();
			_parentHandler = handler;
		}
	}

	public static class Builder<ParentHandler extends ResourceHandler> extends InternalBuilder<Builder<ParentHandler>, ParentHandler> {

		public Builder(ParentHandler handler) {
			super(handler);
		}

		@Override
		public ComposeeHandler<ParentHandler> build() {
			return new ComposeeHandler<>(this);
		}

		@Override
		public Builder<ParentHandler> self() {
			return this;
		}
	}
}
