/*
 * Represents one database business object as a resource handler. It keeps the object's physical id
 * (stored as the inherited URI), logical id, major id and update stamp, plus a BusinessObject
 * built from that physical id. Instances come from Builder, which can fill every identifier from
 * one select query, or from the copy constructor that clone uses. The handler adds its id to
 * object queries and dispatches itself to consumers as a business object. It also turns itself
 * into an object path element and checks existence, retrying under a pushed context.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.changecommon.interfaces.IBusinessObjectHandler;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.changecommon.interfaces.PointedElementKindOf;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.calnera.apps.domain.util.ContextUtil;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.util.MatrixException;

public class BusinessObjectHandler extends ResourceHandler implements IBusinessObjectHandler, IPathElementHandler {

	/**
	 * Built in each constructor from the physical id at that moment; buildPathElement updates the
	 * id fields without replacing it.
	 */
	private BusinessObject _businessObject;
	protected String _lid;
	protected String _mid;
	protected String _updateStamp;

	public BusinessObjectHandler(BusinessObjectHandler handler) throws MatrixException {
		super(handler);
		_lid = handler._lid;
		_mid = handler._mid;
		_updateStamp = handler._updateStamp;

		// Built after super(handler) has copied the URI, because getPhysicalId returns that URI.
		_businessObject = new BusinessObject(getPhysicalId());
	}

	private BusinessObjectHandler(InternalBuilder<?> builder) throws MatrixException {
		super(builder);
		_lid = builder._lid;
		_mid = builder._mid;
		_updateStamp = builder._updateStamp;

		_businessObject = new BusinessObject(getPhysicalId());
	}

	public BusinessObject getBusinessObject() {
		return _businessObject;
	}

	@Override
	public String getPhysicalId() {
		// Physical id and URI share one field, so both the builder's setPhysicalId and the reload
		// in buildPathElement write _uri.
		return getURI();
	}

	public String getLogicalId() {
		return _lid;
	}

	public String getMajorId() {
		return _mid;
	}

	public String getUpdateStamp() {
		return _updateStamp;
	}

	public PointedElementKindOf getKindOf() {
		return PointedElementKindOf.BUSINESS_OBJECT;
	}

	@Override
	public boolean isExternalResource() {
		return false;
	}

    @Override
    public void populateQueryId(QueriesSelectParams params) {
        // Adds the physical id to the query under the object query type.
        params.addPid(QueriesSelectParams.QueryType.OBJECT, _uri);
    }

	@Override
	public <ResourceConsumer> ResourceConsumer acceptConsumerVisit(ResourceFactoryConsumer<ResourceConsumer> consumer) throws Exception {
		// Double dispatch: the consumer runs its business-object branch, and its result is
		// returned unchanged.
		return consumer.consumeBusinessObject(this);
	}

	@Override
	public <ResourceConsumer> ResourceConsumer acceptConsumerVisit(Context context, ResourceFactoryConsumer<ResourceConsumer> consumer) throws Exception {
		return consumer.consumeBusinessObject(context, this);
	}

	/**
	 * Returns the object Path.Element of the Business Object.
	 * When any of its identifiers is missing, they are first reloaded from the database.
	 * 
	 * @param context The context
	 * @param index Position of the element in the path
	 * 
	 * @return The Path.Element associated to the Business Object
	 */
	public Path.Element buildPathElement(Context context, int index) throws MatrixException {
		_log.trace("Path Element {} {} {} {} {}", getType(), getPhysicalId(),getLogicalId(),getMajorId(),getUpdateStamp());

		// If any one of the five values is missing, all five are reloaded, looked up by the
		// current URI. Values already set are overwritten with what the database returns.
		if ((getType() == null) || (getURI() == null) || (getLogicalId() == null) || (getMajorId() == null) || (getUpdateStamp() == null)) {
			
			BusinessObjectWithSelect info = getObjectInfo(context, getURI()); 
			_uri = info.getSelectData("physicalid");
			_type = info.getSelectData("type");
			_lid = info.getSelectData("logicalid");
			_mid = info.getSelectData("majorid");
			_updateStamp = info.getSelectData("updatestamp");		
			
		}

		// kind 1: object element
		return new Path.Element(index, 1, getType(), getPhysicalId(), getMajorId(), getLogicalId(), getUpdateStamp(), false);
	}

	@Override
	public boolean elementExists(Context context) throws MatrixException {
		// If the object is visible under the caller's context, no context switch is made.
		if(_businessObject.exists(context)) {
			return true;
		}
		try {
			// Otherwise the check is repeated once under a context pushed with null arguments. The
			// finally block pops it, so the caller's context is restored even when exists throws.
			ContextUtil.pushContext(context, null, null, null);
			return _businessObject.exists(context);
		} finally {
			ContextUtil.popContext(context);
		}
	}

	@Override
	public String toString() {
		return "BusinessObjectHandler [_environment=" + _environment + ", _service=" + _service + ", _uri=" + _uri + ", _type=" + _type + ", _lid=" + _lid
				+ ", _mid=" + _mid + ", _updateStamp=" + _updateStamp + "]";
	}
	
	@Override
	public BusinessObjectHandler clone() {
		try {
			return new BusinessObjectHandler(this);
		} catch (Exception e) {
			return null;
		}
	}

	protected static abstract class InternalBuilder<T extends ResourceHandler.InternalBuilder<T>> extends ResourceHandler.InternalBuilder<T> {

		protected String _lid;
		protected String _mid;
		protected String _updateStamp;

		public InternalBuilder() {
			super();
		}

		/**
		 * Writes the inherited URI field, because the handler treats URI and physical id as one
		 * value.
		 */
		public T setPhysicalId(String physicalId) {
			_uri = physicalId;
			return self();
		}

		public T setLogicalId(String logicalId) {
			_lid = logicalId;
			return self();
		}

		public T setMajorId(String majorId) {
			_mid = majorId;
			return self();
		}

		public T setUpdateStamp(String updateStamp) {
			_updateStamp = updateStamp;
			return self();
		}

		public T setGlobalInfo(Context context, BusinessObject bo) throws Exception {
			return setGlobalInfo(context, bo.getObjectId());
		}

		/**
		 * Fills URI, type and the three identifiers from one query on the given id, and sets the
		 * service to 3DSpace. Any of these fields set earlier by other setters are replaced.
		 */
		public T setGlobalInfo(Context context, String moid) throws Exception {
			BusinessObjectWithSelect info = getObjectInfo(context, moid); 
			_uri = info.getSelectData("physicalid");
			_type = info.getSelectData("type");
			_lid = info.getSelectData("logicalid");
			_mid = info.getSelectData("majorid");
			_updateStamp = info.getSelectData("updatestamp");
			_service = "3DSpace";
			return self();
		}
	}

	public static class Builder extends InternalBuilder<Builder> {

		public Builder() {
			super();
		}

		@Override
		public BusinessObjectHandler build() throws MatrixException {
			return new BusinessObjectHandler(this);
		}

		@Override
		public Builder self() {
			return this;
		}
	}

    /**
     * Selects the five identifying values for one id and reads the result back under the same id
     * that was passed to addPid.
     */
    private static BusinessObjectWithSelect getObjectInfo(Context context, String moid) throws MatrixException {
        SingleObjectQuerySelectParams query = new SingleObjectQuerySelectParams();
        query.addPid(moid);
        query.addSelectable("physicalid", "type", "logicalid", "majorid", "updatestamp");
        return query.query(context).getElementWithSelect(moid);
    }
}
