/*
 * Models a resource handler that carries only three plain string values and has no database
 * presence. It reports the element as absent and not external, adds nothing to queries and refuses
 * consumer visits. The values come either from another instance through the copy constructor,
 * which clone uses, or from the fluent Builder, the only public way to create one from raw values.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import matrix.db.Context;
import matrix.util.MatrixException;

@Deprecated
public class UndefinedHandler extends ResourceHandler {

	protected String _lid;
	protected String _mid;
	protected String _ceStamp;

	public UndefinedHandler(UndefinedHandler iHandler) throws MatrixException {
		super(iHandler);
		_lid = iHandler._lid;
		_mid = iHandler._mid;
		_ceStamp = iHandler._ceStamp;
	}

	private UndefinedHandler(InternalBuilder<?> iBuilder) throws MatrixException {
		super(iBuilder);
		_lid = iBuilder._lid;
		_mid = iBuilder._mid;
		_ceStamp = iBuilder._ceStamp;
	}

	@Override
	public boolean elementExists(Context iCtx) throws Exception {
		// Always false and the context is never used, so callers treat such a resource as not
		// existing.
		return false;
	}

	@Override
	public boolean isExternalResource() {
		return false;
	}

	public String getLogicalId() {
		return _lid;
	}

	public String getMajorId() {
		return _mid;
	}

	public String getCeStamp() {
		return _ceStamp;
	}

	/**
	 * Adds no ids, so a query built from such handlers gets nothing from them and finds no object
	 * for them.
	 */
	@Override
	public void populateQueryId(QueriesSelectParams qsp) {
	}

	@Override
	public UndefinedHandler clone() {
		// Any exception from the copy constructor, including a MatrixException from the parent
		// copy, makes clone return null instead of throwing, so callers must check the result for
		// null.
		try {
			return new UndefinedHandler(this);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public <ResourceConsumer> ResourceConsumer acceptConsumerVisit(ResourceFactoryConsumer<ResourceConsumer> iConsumer) throws Exception {
		// Visiting is unsupported, so passing this handler through a visit into a consumer such as
		// a handler list or pointer builder fails at runtime.
		throw new UnsupportedOperationException();
	}

	@Override
	public <ResourceConsumer> ResourceConsumer acceptConsumerVisit(Context iCtx, ResourceFactoryConsumer<ResourceConsumer> iConsumer) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * The self-typed parameter lets each setter return the concrete builder through self(),
	 * keeping chained calls typed to the subclass until build().
	 */
	protected static abstract class InternalBuilder<T extends ResourceHandler.InternalBuilder<T>> extends ResourceHandler.InternalBuilder<T> {
		protected String _lid;
		protected String _mid;
		protected String _ceStamp;

		public T setLogicalId(String iLid) {
			_lid = iLid;
			return self();
		}

		public T setMajorId(String iMid) {
			_mid = iMid;
			return self();
		}

		public T setCeStamp(String iCeStamp) {
			_ceStamp = iCeStamp;
			return self();
		}
	}

	public static class Builder extends InternalBuilder<Builder> {

		@Override
		public UndefinedHandler build() throws MatrixException {
			return new UndefinedHandler(this);
		}

		@Override
		public Builder self() {
			return this;
		}
	}

}
