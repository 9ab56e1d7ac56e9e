/*
 * Base type for pointers to resources. It holds environment, service, URI, type and a sort order,
 * and classifies the pointed element once, at construction, from the service and URI. Subclasses
 * supply existence checks, query ids, cloning and the acceptConsumerVisit dispatch to a
 * ResourceFactoryConsumer. Equality and hashing use only the class and URI, while natural ordering
 * uses only the order field, so the two can disagree. Instances are built through InternalBuilder
 * subclasses whose setters return the concrete builder type.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changecommon.interfaces.PointedElementType;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Objects;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@SuppressWarnings("deprecation")
public abstract class ResourceHandler implements IResourceHandler, Comparable<ResourceHandler>
{
	protected static final XLogger _log = XLoggerFactory.getXLogger("ResourcePointer");

	protected String _environment;

	public static final Pattern PATTERN_M1ID = Pattern.compile("^[0-9]{1,5}\\.[0-9]{1,5}\\.[0-9]{1,5}\\.[0-9]{1,5}(\\.[0-9]{1,5})?$");

	public static final Pattern PATTERN_PID = Pattern.compile("^[A-F0-9]{32}$");

	/**
	 * An i3dx URI with a word-character segment, then "!", then two colon-separated 32-hex ids.
	 */
	public static final Pattern PATTERN_MIB = Pattern.compile("^i3dx:\\w*![A-F0-9]{32}:[A-F0-9]{32}$");

	protected String _service;

	protected String _uri;

	protected String _type;

	protected PointedElementType _pointedElementType;

	protected int _order;

	/**
	 * The order is not copied, so a copy made here starts with order 0; the element type is
	 * recomputed from the copied service and URI.
	 */
	public ResourceHandler(ResourceHandler piph)
	{

		_environment = piph._environment;
		_service = piph._service;
		_uri = piph._uri;
		_type = piph._type;
		_pointedElementType= computePointedElementType();
	}

	public ResourceHandler(InternalBuilder<?> bld)
	{

		_environment = bld._environment;
		_service = bld._service;
		_uri = bld._uri;
		_type = bld._type;
		_order = bld._order;
		_pointedElementType= computePointedElementType();

	}

	/**
	 * Checks run in order. A non-null service other than 3DSpace always gives CSD; otherwise the
	 * URI is matched, so a null URI throws here. Example: service "3DSpace" with a 32-character
	 * uppercase hex id gives LEGACY_3DSPACE, and a URI matching neither pattern falls back to CSD.
	 */
	private PointedElementType computePointedElementType() {
		if(_service!= null && !_service.equalsIgnoreCase("3DSpace")) {
			return PointedElementType.CSD;
		}
		if(PATTERN_MIB.matcher(_uri).find()) {
			return PointedElementType.NEW_MIB;
		}
		if(PATTERN_PID.matcher(_uri).find()) {
			return PointedElementType.LEGACY_3DSPACE;
		}
		return PointedElementType.CSD;
	}

	public String getEnvironment()
	{

		return _environment;
	}

	public String getService()
	{

		return _service;
	}
	/**
	 * @return the value of uri 
	 */
	@Deprecated
	public String getPhysicalId()
	{

		return _uri;
	}

	public String getURI()
	{

		return _uri;
	}

	public String getType()
	{

		return _type;
	}

	public PointedElementType getPointedElementType() {
		return _pointedElementType;
	}

	public int getOrder()
	{
		return _order;
	}

	public void setOrder(int order)
	{
		_order = order;
	}
	public abstract boolean elementExists(Context ctx) throws Exception;

	public abstract boolean isExternalResource();

	public abstract void populateQueryId(QueriesSelectParams qsp);

	public abstract <ResourceConsumer> ResourceConsumer acceptConsumerVisit(
		ResourceFactoryConsumer<ResourceConsumer> consumerFactory) throws Exception;

	public abstract <ResourceConsumer> ResourceConsumer acceptConsumerVisit(Context ctx,
		ResourceFactoryConsumer<ResourceConsumer> consumerFactory) throws Exception;

	/**
	 * Throws a ClassCastException when the handler is a different subclass.
	 */
	public BusinessObjectHandler getAsBusinessObjectHandler() throws ClassCastException {
		return (BusinessObjectHandler) this;
	}
	
	public RelationshipHandler getAsRelationshipHandler() throws ClassCastException {
		return (RelationshipHandler) this;
	}
	
	@Override
	public boolean equals(Object object)
	{

		// Two handlers are equal only if they are the same class and share a URI; environment,
		// service, type and order are ignored.
		if (this == object)
			return true;
		if (object == null)
			return false;
		if (getClass() != object.getClass())
			return false;
		ResourceHandler other = (ResourceHandler) object;
		return Objects.equals(_uri, other._uri);
	}

	@Override
	public int hashCode()
	{

		return Objects.hash(_uri);
	}

	/**
	 * Compares by order alone, so handlers with equal order but different URIs compare as 0.
	 */
	@Override
	public int compareTo(ResourceHandler rh)
	{

		return _order - rh._order;
	}

	@Override
	public String toString()
	{

		return "ResourceHandler [environment=" + _environment + ", service=" + _service + ", uri=" + _uri + ", type=" + _type + "]";
	}
	
	@Override
	public abstract ResourceHandler clone();

	/**
	 * Self-typed builder: T is the concrete builder, so each setter returns it through self() and
	 * chained calls keep the subclass setters available.
	 */
	protected static abstract class InternalBuilder<T extends InternalBuilder<T>>
	{
		protected String _environment;

		protected String _service;

		protected String _uri;

		protected String _type;

		protected int _order;

		public T setEnvironment(String environment)
		{

			_environment = environment;
			return self();
		}

		public T setService(String service)
		{

			_service = service;
			return self();
		}

		public T setURI(String uri)
		{

			_uri = uri;
			return self();
		}

		public T setType(String type)
		{

			_type = type;
			return self();
		}

		public T setOrder(int order)
		{
			_order = order;
			return self();
		}

		public abstract ResourceHandler build() throws MatrixException;

		public abstract T self();
	}
}
