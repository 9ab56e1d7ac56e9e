/*
 * Models a single Reported Against link from an investigation request holder to a resource,
 * identified by the resource URI. Instances come from the nested InternalBuilder, which
 * ReportedAgainstBuilder uses for new pointers and ReportedAgainstDAO uses when loading stored
 * paths and links. Only the connection can change after construction: it stays null for newly
 * built pointers until the DAO saves them and sets the created path or link, and the DAO resets it
 * to null after deletion. Equality and hashing go by the URI-based key alone, and the add and
 * remove processors also check for duplicates and presence through this key.
 */
package com.lanvebex.enovia.investigationprocess.pointer.reportedagainst;

import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointer;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder;
import com.lanvebex.enovia.pointer.reportedagainst.IXReportedAgainst;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection.ECMConnection;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Objects;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ReportedAgainst implements IXReportedAgainst,InvestigationResourcePointer
{
	/** The Constant _log. */
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	private final ResourceHandler _resource;
	private final XReportedAgainstKey _key;
	private final IRCommonHolder.ReportedAgainstHolder _ir;
	/**
	 * Database record behind this pointer; it is not final because saving and deleting replace it
	 * after construction.
	 */
	private ECMConnection _connection;
	private String _familyIdentifier;

	/**
	 * Constructor with builder
	 *
	 * @param builder - internal builder
	 */
	private ReportedAgainst(InternalBuilder builder)
	{
		this._ir = builder._ir;

		this._connection = builder._connection;
		this._resource = builder._resource;
		this._familyIdentifier = builder._familyIdentifier;

		// The key is derived once from the resource URI, so build() throws a NullPointerException
		// if no resource handler was set.
		this._key = new XReportedAgainstKey(_resource.getURI());
	}
	
	/**
	 * Copy Constructor
	 * 
	 * @param reportedAgainstToCopy ReportedAgainst to copy
	 */
	public ReportedAgainst(ReportedAgainst reportedAgainstToCopy)
	{
		this._ir = reportedAgainstToCopy._ir;

		this._connection = reportedAgainstToCopy._connection;
		this._resource = reportedAgainstToCopy._resource;
		this._familyIdentifier = reportedAgainstToCopy._familyIdentifier;

		// Copies references, not objects: the copy shares the holder, connection, resource and key
		// with the original, but a later setConnection on either instance only replaces that
		// instance's field.
		this._key = reportedAgainstToCopy._key;
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.pointer.reportedagainst.IXReportedAgainst#getPointedResource()
	 */
	@Override
	public ResourceHandler getPointedResource() {
		return _resource;
	}
	
	@Override
	public ECMConnection getConnection() {		
		return this._connection;
	}

	@Override
	public void setConnection(ECMConnection connection) {
		this._connection = connection;

	}
	
	/**
	 * Returns the key of this pointer
	 *
	 * @return key
	 */
	public XReportedAgainstKey getKey() {
		return this._key;
	}
	
	@Override
	public String getFamilyIdentifier() {		
		return this._familyIdentifier;
	}

	public static boolean checkIsValid(Context context, ResourceHandler resource, QueriesWithResults resultQueries) throws Exception
	{
		return true;
	}

	/**
	 * Internal Builder service class
	 */
	public static class InternalBuilder						
	{
		private IRCommonHolder.ReportedAgainstHolder _ir;

		private ECMConnection _connection;			
		private ResourceHandler _resource;
		private String _familyIdentifier;

		public InternalBuilder(IRCommonHolder.ReportedAgainstHolder root)
		{
			this._ir = root;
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
		
		public InternalBuilder setFamilyIdentifier(String familyIdentifier)
		{
			this._familyIdentifier = familyIdentifier;
			return this;
		}

		public ReportedAgainst build()
		{
			return new ReportedAgainst(this);
		}
	}
	
	@Override
	public String toString() {
		return "ReportedAgainst [_resource=" + _resource
				+ ", _connection=" + _connection + ", _familyIdentifier=" + _familyIdentifier + "]";
	}

	@Override
	public int hashCode() {
		// Hash uses only the key, matching equals, so pointers with the same URI but different
		// connections or family identifiers compare equal and hash alike.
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
		ReportedAgainst other = (ReportedAgainst) obj;
		return Objects.equals(_key, other._key);
	}
}
