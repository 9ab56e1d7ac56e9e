/*
 * Models a proposed change that asks for a new version of one resource and may carry a target
 * revision string. Two nested builders create it. ParsingBuilder takes the revision from the
 * string argument at position 0 and ignores object, relationship and external arguments.
 * ExplicitBuilder takes the revision through a setter, writes it in Mime64 form into the operation
 * string, and assembles the validation checks. Both constructors copy the revision, then derive
 * the target physical id from the where resource and, for business objects, wrap a BusinessObject
 * as the target argument.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operation;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationNewVersion;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ChangeActionIsBeforeInWork;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ExternalOperationOpening;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsAllowedTypeProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotConfigured;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotOnceInstantiable;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.MajorIsApplicable;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.NoProposedChangeSimilarVersioning;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.NotRevisedByAnotherCA;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.PassedProposedRequiredState;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.StateReleasedDefined;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.util.Mime64;

/**
 * This class defines the New Version operation within a change action.
 */
public class OperationNewVersion extends OperationProposedChange implements IXOperationNewVersion
{
    /**
     * The target revision.
     */
    protected String _targetRevision;

    /**
     * Constructs a new instance based on the XML parsing builder
     * 
     * @param builder_p The builder for this object.
     */
    public OperationNewVersion(OperationNewVersion.ParsingBuilder builder_p) {
        super(builder_p);

        _targetRevision = builder_p._targetRevision;
        // Deriving the target is best effort. Any exception here is logged at trace level and the
        // statements after the failing call are skipped, so construction still succeeds without
        // those target fields being assigned. That includes the exception thrown when the builder
        // supplied no where resource.
        try {
            _targetPid = _where.getURI();
            // Only business-object resources get a BusinessObject and an argument built from the
            // URI; relationships and external links end up with just the physical id.
            if (_where instanceof BusinessObjectHandler) {
                _targetBusinessObject = new BusinessObject(_targetPid);
                _targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
            }
        } catch (Exception e) {
            _log.trace("Caught deprecated exception for new version operation : {}", e.getMessage());
            /* ignore */
        }
    }

    /**
     * Constructs a new instance based on the Explicit builder
     * 
     * @param builder_p The builder for this object.
     */
    public OperationNewVersion(OperationNewVersion.ExplicitBuilder builder_p) {
        super(builder_p);

        _targetRevision = builder_p._targetRevision;
        // Uses the same best-effort target derivation as the parsing constructor, so failures are
        // only traced.
        try {
            _targetPid = _where.getURI();
            if (_where instanceof BusinessObjectHandler) {
                _targetBusinessObject = new BusinessObject(_targetPid);
                _targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
            }
        } catch (Exception e) {
            _log.trace("Caught deprecated exception for new version operation : {}", e.getMessage());
            /* ignore */
        }
    }

    /**
     * Possibly defines the target revision
     * 
     * @return The target revision
     */
    @Override
    public String getTargetRevision() {
        return _targetRevision;
    }

    /*
     * Returns the meta data for this operation
     */
    public Map<String, String> getMetaData() {
        // A new map is built on each call. The value is null when the operation came from a
        // ParsingBuilder that never received a position-0 string.
        final Map<String, String> meta = new HashMap<String, String>();
        meta.put("targetRevision", this._targetRevision);
        return meta;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "OperationNewVersion [_targetRevision=" + _targetRevision + ", _operationType=" + _operationType + "]";
    }

    /**
     * Internal Builder thanks to the XML parsing.
     * 
     */
    public static class ParsingBuilder extends OperationProposedChange.ParsingBuilder<OperationNewVersion, OperationNewVersion.ParsingBuilder> {

        /**
         * Stays null unless a string argument arrives at position 0, unlike the explicit builder's
         * default.
         */
        private String _targetRevision = null;

        /**
         * Constructs a new instance
         * 
         * @param where_p The resource associated to this operation
         */
        public ParsingBuilder(ResourceHandler where_p) {
            super(where_p, XOperationType.NEW_VERSION);
        }

        /*
         * The string argument at position 0 is the target revision.
         */
        @Override
        public ParsingBuilder addInternalStringArgument(int position_p, String value_p) {
            // Only position 0 is meaningful. A second string at position 0 overwrites the first,
            // and strings at other positions are dropped.
            if (position_p == 0) {
                _targetRevision = value_p;
            }
            return self();
        }

        /**
         * Business object arguments carry no data for this operation and are ignored, as are the
         * relationship and external arguments below; each still returns the builder so fluent
         * calls continue.
         */
        @Override
        public ParsingBuilder addInternalBusinessObjectArgument(int position_p, ResourceHandler value_p) {
            return self();
        }

        @Override
        public ParsingBuilder addInternalRelationshipArgument(int position_p, ResourceHandler value_p) {
            return self();
        }

        @Override
        public ParsingBuilder addInternalExternalArgument(int position_p, ResourceHandler value_p) {
            return self();
        }

        @Override
        public OperationNewVersion build() {
            return new OperationNewVersion(this);
        }

        @Override
        protected ParsingBuilder self() {
            return this;
        }

    }

    /**
     * Explicit Builder for this operation
     * 
     */
    public static class ExplicitBuilder extends OperationProposedChange.ExplicitBuilder<OperationNewVersion, OperationNewVersion.ExplicitBuilder>
            implements IXOperationNewVersion.Builder
    {
        /**
         * Starts empty rather than null, so computeOperationDetails appends an encoded revision
         * even when no setter was called. Setting null is the only way to suppress it.
         */
        private String _targetRevision = "";

        /**
         * Constructs a new instance without any resource
         */
        public ExplicitBuilder() {
            // Creates a builder with no resource. Every buildCheckChain variant throws unless a
            // resource is added later, or, in the proposed-change variant, taken from the cache.
            super(XOperationType.NEW_VERSION);
        }

        /**
         * Constructs a new instance
         * 
         * @param where_p The related resource
         * @throws Exception In case of instantiation trouble.
         */
        public ExplicitBuilder(ResourceHandler where_p) throws Exception {
            super(XOperationType.NEW_VERSION, where_p);
        }

        /*
         * Returns the meta data for this builder
         */
        public Map<String, String> getMetaData() {
            final Map<String, String> meta = new HashMap<String, String>();
            meta.put("targetRevision", this._targetRevision);
            return meta;
        }

        /*
         * Sets the target revision
         */
        public void setTargetRevision(String targetRevision_p) {
            // Delegates to the fluent setter and discards the returned builder.
            setInternalTargetRevision(targetRevision_p);
        }

        /*
         * Sets the target revision and returns this builder
         */
        public ExplicitBuilder setInternalTargetRevision(String targetRevision_p) {

            this._targetRevision = targetRevision_p;

            return self();
        }

        @Override
        protected void computeOperationDetails() throws IOException {
            // The revision is written as " str" followed by the Mime64 encoding of its bytes in
            // the platform default charset. A null revision adds nothing to the operation string.
            if (_targetRevision != null) {
                _operationStr.append(" str").append(Mime64.encode(_targetRevision.getBytes()));
            }
        }

        @Override
        protected OperationNewVersion buildInternal() {
            return new OperationNewVersion(this);
        }

        @Override
        protected ExplicitBuilder self() {
            return this;
        }

        /**
         * Relationships and external links are rejected with an exception, so adding either kind
         * of resource through this builder fails.
         */
        @Override
        public Void consumeRelationship(RelationshipHandler relationship_p) throws Exception {
            throw new Exception("Not Supported");
        }

        @Override
        public Void consumeExternalLink(ExternalLinkHandler externalLink_p) throws Exception {
            throw new Exception("Not Supported");
        }

        /**
         * Validates without a change action context. The resource is mandatory, and an external
         * resource returns before any chain is started, so it gets no checks at all.
         */
        @Override
        public void buildCheckChain() throws Exception
        {
            // A null _where means no resource was ever added. This is reported as an exception
            // rather than building an empty chain.
            if (_where == null) {
                throw new Exception("New Version operation must have exactly one resource");
            }

            if (_where.isExternalResource()) {
                return;
            }

            // Every check after the type check is keyed on the resource URI. The chain starts with
            // the allowed-type check, then appends the state-released, once-instantiable, major,
            // required-state and not-configured checks in that order.
            final String where_key = _where.getURI();
            _checkChain.startNewChain(this, new IsAllowedTypeProposedChange(_where))
                    .append(new StateReleasedDefined(where_key))
                    .append(new IsNotOnceInstantiable(where_key))
                    .append(new MajorIsApplicable(where_key))
                    .append(new PassedProposedRequiredState(where_key))
                    .append(new IsNotConfigured(where_key));
        }

        /**
         * Appends the same six checks as the context-free variant, followed by four that need the
         * parent change action: not revised by another change action, change action before
         * in-work, no similar versioning proposal, and external opening. The external opening
         * check uses the change action physical id.
         */
        @Override
        public void buildCheckChain(ChangeAction parentCA_p) throws Exception   {
            if (_where == null) {
                throw new Exception("New Version operation must have exactly one resource");
            }

            if (_where.isExternalResource()) {
                return;
            }

            final String where_key = _where.getURI();
            _checkChain.startNewChain(this, new IsAllowedTypeProposedChange(_where))
                    .append(new StateReleasedDefined(where_key))
                    .append(new IsNotOnceInstantiable(where_key))
                    .append(new MajorIsApplicable(where_key))
                    .append(new PassedProposedRequiredState(where_key))
                    .append(new IsNotConfigured(where_key))
                    .append(new NotRevisedByAnotherCA(parentCA_p, XOperationType.NEW_VERSION, where_key))
                    .append(new ChangeActionIsBeforeInWork(parentCA_p))
                    .append(new NoProposedChangeSimilarVersioning(parentCA_p, where_key))
                    .append(new ExternalOperationOpening(where_key, XOperationType.NEW_VERSION.getName(), parentCA_p.getChangeActionPhysicalId()))
            ;
        }

        /**
         * Used when validating an existing proposed change. The owner change action is taken from
         * it, and a missing resource is first filled from the proposed change's cached where
         * resource before the null check.
         */
        @Override
        public void buildCheckChain(ProposedChange currentProposedChange_p) throws Exception
        {
            final ChangeAction parentCA = currentProposedChange_p.getOwnerChangeAction();

            // Fills the resource only when none was added explicitly, so an explicitly added
            // resource wins over the cached one.
            if (_where == null) {
                addResourceHandler(currentProposedChange_p.getWhereResourceCache());
            }
            if (_where == null) {
                throw new Exception("New Version operation must have exactly one resource");
            }

            if (_where.isExternalResource()) {
                return;
            }

            final String where_key = _where.getURI();
            // Identical to the change-action variant, except that the similar-versioning check
            // also receives the current proposed change.
            _checkChain.startNewChain(this, new IsAllowedTypeProposedChange(_where))
                    .append(new StateReleasedDefined(where_key))
                    .append(new IsNotOnceInstantiable(where_key))
                    .append(new MajorIsApplicable(where_key))
                    .append(new PassedProposedRequiredState(where_key))
                    .append(new IsNotConfigured(where_key))
                    .append(new NotRevisedByAnotherCA(parentCA, XOperationType.NEW_VERSION, where_key))
                    .append(new ChangeActionIsBeforeInWork(parentCA))
                    .append(new NoProposedChangeSimilarVersioning(parentCA, where_key, currentProposedChange_p))
                    .append(new ExternalOperationOpening(where_key, XOperationType.NEW_VERSION.getName(), parentCA.getChangeActionPhysicalId()))
            ;
        }

        @Override
        public String toString() {
            return "ExplicitBuilder [_targetRevision=" + _targetRevision + ", _operationType=" + _operationType + "]";
        }
    }

    @Deprecated
    @Override
    public List<IOperationArgument> getWhatArguments() throws Exception
    {
        // Exposes the target revision as the single what argument, wrapped in a fixed-size list.
        return Arrays.asList(new IOperationArgument[] { new ProposedActivityArgument(_targetRevision) });
    }
}
