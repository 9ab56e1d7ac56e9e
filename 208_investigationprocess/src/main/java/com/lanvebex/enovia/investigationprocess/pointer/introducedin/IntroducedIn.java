/*
 * Represents a pointer from an investigation to the resource an item was introduced in, built
 * through the nested InternalBuilder, which carries the scope, connection, resource and family
 * identifier. The key is derived from the resource URI at construction. equals and hashCode
 * compare only that key, so two pointers at the same URI are equal whatever their connection or
 * family identifier. The connection stays mutable so that persistence code can attach a database
 * link or path after saving and clear it after deletion.
 */
package com.lanvebex.enovia.investigationprocess.pointer.introducedin;

import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointer;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder;
import com.lanvebex.enovia.pointer.introducedin.IXIntroducedIn;
import com.lanvebex.enovia.pointer.introducedin.XIntroducedInKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.kernelutils.ecmconnection.ECMConnection;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Objects;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class IntroducedIn implements IXIntroducedIn, InvestigationResourcePointer {

    protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

    private final ResourceHandler _resource;
    private final XIntroducedInKey _key;

    private final IRCommonHolder.IntroducedInHolder _scope;
    private ECMConnection _connection;
    private String _familyIdentifier;

    public IntroducedIn (final IntroducedIn.InternalBuilder builder) {
        this._scope = builder._scope;
        this._connection = builder._connection;
        this._resource = builder._resource;
        this._familyIdentifier = builder._familyIdentifier;
        // The resource must be non-null here because its URI is read at once to build the key.
        this._key = new XIntroducedInKey(_resource.getURI());
    }

    public ResourceHandler getPointedResource() {
        return _resource;
    }

    @Override
    public ECMConnection getConnection() {
        return this._connection;
    }

    @Override
    public void setConnection(ECMConnection con) {
        this._connection = con;
    }

    public XIntroducedInKey getKey() {
        return this._key;
    }

    @Override
    public String getFamilyIdentifier() {
        return _familyIdentifier;
    }

    /**
     * Accepts every resource; none of the arguments is inspected.
     */
    public static boolean checkIsValid(final Context context, final ResourceHandler resource, final QueriesWithResults queriesResults) {
        return true;
    }

    /**
     * The scope comes from the constructor and the other fields are optional setters. The resource
     * is the exception, because build needs it to be non-null.
     */
    public static class InternalBuilder {
        private IRCommonHolder.IntroducedInHolder _scope;
        private ECMConnection _connection;
        private ResourceHandler _resource;
        private String _familyIdentifier;

        public InternalBuilder(final IRCommonHolder.IntroducedInHolder scope) {
            _scope = scope;
        }

        public InternalBuilder setConnection (final ECMConnection connection) {
            this._connection = connection;
            return this;
        }

        public InternalBuilder setResourceHandler (final ResourceHandler handler) {
            this._resource = handler;
            return this;
        }

        public InternalBuilder setfamilyIdentifier (final String familyIdentifier) {
            this._familyIdentifier = familyIdentifier;
            return this;
        }

        public IntroducedIn build() {
            return new IntroducedIn(this);
        }
    }

    @Override
    public String toString() {
        // The connection is printed under the label _link.
        return "IntroducedIn [_resource=" + _resource + ", _link=" + _connection + "]";
    }

    @Override
    public int hashCode() {
        return Objects.hash(_key);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        IntroducedIn other = (IntroducedIn) obj;
        // Key comparison alone decides equality, which matches hashCode hashing only the key.
        return Objects.equals(_key, other._key);
    }

}
