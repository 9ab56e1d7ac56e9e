/*
 * Represents one resource that an investigation is impacted by. It stores the resource handler,
 * the owning holder, a family identifier and the database connection that links the two.
 * InternalBuilder assembles instances, and a key derived from the resource URI is the only input
 * to equals and hashCode. The connection is the one field that can change after construction: it
 * is set once the connection is created or loaded, and cleared after deletion.
 */
package com.lanvebex.enovia.investigationprocess.pointer.impactedby;

import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointer;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder.ImpactedByHolder;
import com.lanvebex.enovia.pointer.impactedby.IXImpactedBy;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection.ECMConnection;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Objects;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ImpactedBy  implements IXImpactedBy,InvestigationResourcePointer {

	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	private final ResourceHandler 	_resource;
	private final XImpactedByKey  _key;
	private final ImpactedByHolder _holder;
	/**
	 * Not final because setConnection replaces it after the pointer is saved, and sets it to null
	 * after it is deleted.
	 */
	private ECMConnection  	_connection;

	private final String	_familyIdentifier;



	public ImpactedBy(InternalBuilder builder) {
		_holder = builder._holder;
		_connection = builder._connection;
		_resource = builder._resource;
		_familyIdentifier = builder._familyIdentifier;
		// The key is computed from the resource URI, so the builder must have set a resource; a
		// null resource throws a NullPointerException here.
		_key = new XImpactedByKey(_resource.getURI());

	}

	/**
	 * Copies the references of every field as they are, reusing the existing key rather than
	 * recomputing it from the resource.
	 */
	public ImpactedBy(ImpactedBy impactedBy) {
		_holder = impactedBy._holder;
		_connection = impactedBy._connection;
		_resource = impactedBy._resource;
		_familyIdentifier = impactedBy._familyIdentifier;
		_key = impactedBy._key;
	}

	@Override
	public ResourceHandler getPointedResource() {
		return _resource;
	}

	@Override
	public ECMConnection getConnection() {
		return _connection;
	}

	@Override
	public void setConnection(ECMConnection connection) {
		_connection = connection;
	}

	public XImpactedByKey getKey() {
		return _key;
	}

	@Override
	public String getFamilyIdentifier() {
		return _familyIdentifier;
	}


	/**
	 * Accepts every resource, so in ImpactedByBuilder.checkIsValid the only rejection comes from
	 * its own count check.
	 */
	public static boolean checkIsValid(Context context, ResourceHandler resource,
			QueriesWithResults queryWithResults) {

		return true;
	}

	/**
	 * Used to create and return an immutable ImpactedBy object
	 */
	public static class InternalBuilder {
		
		private ImpactedByHolder 	_holder;
		private ECMConnection   	_connection;
		private ResourceHandler		_resource;
		private String				_familyIdentifier;
		
		public InternalBuilder(ImpactedByHolder impactedByHolder) {
			this._holder = impactedByHolder;
		}
		
		public InternalBuilder setConnection(ECMConnection connection) {
			this._connection = connection;
			return this;
		}
		
		public InternalBuilder setResourceHandler(ResourceHandler resource) {
			this._resource = resource;
			return this;
		}
		
		public InternalBuilder setfamilyIdentifier(String familyIdentifier) {
			this._familyIdentifier = familyIdentifier;
			return this;
		}

		public ImpactedBy build() {
			return new ImpactedBy(this);
		}
	}

	@Override
	public String toString() {
		return "ImpactedBy [_resource=" + _resource + ", _connection=" + _connection + ","
				+ "_familyIdentifier=" + _familyIdentifier + "]";
	}

	/**
	 * Hashes only the key, which matches equals: two pointers to the same URI are equal even when
	 * their connections or family identifiers differ.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(_key);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImpactedBy other = (ImpactedBy) obj;
		return Objects.equals(_key, other._key);
	}

}
