/*
 * Represents one Fixed In pointer held by an investigation scope: the pointed resource, the
 * connection that stores it in the database, and the resource's family identifier. Instances are
 * made through InternalBuilder, which is given the scope and then optionally a connection, a
 * resource handler and a family id before build(). Identity rests solely on an XFixedInKey derived
 * from the resource URI, so two pointers to the same URI are equal and hash alike even when their
 * connections differ. Holders use this key to detect duplicates and membership. The connection is
 * the only field that can change after construction.
 */
package com.lanvebex.enovia.investigationprocess.pointer.fixedin;

import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointer;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder;
import com.lanvebex.enovia.pointer.fixedin.IXFixedIn;
import com.lanvebex.enovia.pointer.fixedin.XFixedInKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection.ECMConnection;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Objects;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class FixedIn implements IXFixedIn, InvestigationResourcePointer
{
	protected final static XLogger	_log	= XLoggerFactory.getXLogger("InvestigationRequest");

	private final ResourceHandler _resource;
	private final XFixedInKey _key;
	private final IRCommonHolder.FixedInHolder _scope;
	/**
	 * Null when the builder was given no connection, as for a freshly built pointer; FixedInDAO
	 * replaces it through setConnection when it creates the link or path, and clears it again on
	 * deletion.
	 */
	private ECMConnection _connection;
	private String _familyIdentifier;

	/*
	 * ============================================
	 * CONSTRUCTOR & BUILDER
	 * ============================================
	 */
	public FixedIn(InternalBuilder builder)
	{
		_scope = builder._scope;
		_connection = builder._connection;
		_resource = builder._resource;
		_familyIdentifier = builder._familyIdentifier;
		// The resource handler must be set on the builder before build(), because the key is
		// computed here from its URI and a null handler fails with a NullPointerException.
		_key = new XFixedInKey(_resource.getURI());
	}

	/**
	 * Collects the constructor arguments; any setter left uncalled leaves that field null in the
	 * built FixedIn.
	 */
	public static class InternalBuilder
	{
		private IRCommonHolder.FixedInHolder	_scope;
		private ECMConnection 	_connection;
		private ResourceHandler _resource;
		private String _familyIdentifier;

		public InternalBuilder(IRCommonHolder.FixedInHolder scope)
		{
			this._scope = scope;
		}
		public InternalBuilder setConnection(ECMConnection connection)
		{
			this._connection = connection;
			return this;
		}
		public InternalBuilder setResourceHandler(ResourceHandler resource)
		{
			this._resource = resource;
			return this;
		}
		public InternalBuilder setfamilyIdentifier(String familyId)
		{
			this._familyIdentifier = familyId;
			return this;
		}

		public FixedIn build()
		{
			return new FixedIn(this);
		}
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

	public XFixedInKey getKey() {
		return _key;
	}
	@Override
	public String getFamilyIdentifier() {
		return _familyIdentifier;
	}

	/*
	 * ============================================
	 * DATA MANAGEMENT
	 * ============================================
	 */
	/**
	 * Check the fixedIn is valid, to be added
	 * @param context
	 * @param resourceToAdd
	 * @param queries : connections and objects or paths linked to the IR with basic selects
	 * 					optional (can be null)
	 */
	public static boolean checkIsValid(Context context, ResourceHandler resourceToAdd, QueriesWithResults queries)
	{
		// for FixedIn, not mandatory validation
		return true;
	}

	@Override
	public String toString() {
		return "FixedIn [_resource=" + _resource + ", _link=" + _connection + "]";
	}

	/**
	 * Hashes only the key so that it agrees with equals; the connection and family id play no part
	 * in identity.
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
		FixedIn other = (FixedIn) obj;
		return Objects.equals(_key, other._key);
	}
}
