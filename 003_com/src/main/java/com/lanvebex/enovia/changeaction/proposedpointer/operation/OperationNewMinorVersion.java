/*
 * Defines the new-minor-version proposed-change operation and the two builders that produce it.
 * ParsingBuilder takes the target revision from the first positional string argument, while
 * ExplicitBuilder takes it through a setter, assembles a validation check chain for the target
 * resource and serializes the revision. Both constructors copy the revision from their builder and
 * resolve the target from the builder's resource handler. getMetaData, toString and the deprecated
 * getWhatArguments all expose the same revision value.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operation;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ChangeActionIsBeforeInWork;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ExternalOperationOpening;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsAllowedTypeProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotConfigured;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotOnceInstantiable;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.MinorIsApplicable;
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
 * 
 * 'NewMinorVersion' ProposedPointer Operation definition
 *
 */
public class OperationNewMinorVersion extends OperationProposedChange implements IXOperationNewMinorVersion {

    /**
     * Revision the minor version should target; stays null when the builder never received one.
     */
    protected String _targetRevision = null;

    public OperationNewMinorVersion(ParsingBuilder builder) {
        super(builder);
        this._targetRevision = builder._targetRevision;
        try {

            // The resource handler's URI becomes the target physical id. Any exception in this
            // block is logged at trace level and swallowed, so construction never fails here and
            // the target fields keep whatever the superclass left in them.
            _targetPid = _where.getURI();
            // Only a business-object handler gets a BusinessObject opened on its id; for any other
            // handler kind, the business object and the target argument are left untouched.
            if (_where instanceof BusinessObjectHandler) {
                _targetBusinessObject = new BusinessObject(_targetPid);
                _targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
            }
        } catch (Exception e) {
            _log.trace("Caught deprecated exception for new minor version operation : {}", e.getMessage());
        }
    }

    /**
     * Same target resolution as the ParsingBuilder constructor; keep the two in step because
     * either builder can produce the operation.
     */
    public OperationNewMinorVersion(ExplicitBuilder builder) {
        super(builder);
        this._targetRevision = builder._targetRevision;
        try {

            _targetPid = _where.getURI();
            if (_where instanceof BusinessObjectHandler) {
                _targetBusinessObject = new BusinessObject(_targetPid);
                _targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
            }
        } catch (Exception e) {
            _log.trace("Caught deprecated exception for new minor version operation : {}", e.getMessage());
        }
    }

    /**
     * @return the targeted revision, null if not set
     */
    @Override
    public String getTargetRevision() {
        return _targetRevision;
    }

	/**
	 * Returns a fresh single-entry map under the key targetRevision, whose value is null when no
	 * revision was set.
	 */
	public Map<String, String> getMetaData() {
		Map<String, String> metaData = new HashMap<String, String>();
		metaData.put("targetRevision", _targetRevision);
		return metaData;

	}

	@Override
	public String toString() {
		return "OperationNewMinorVersion [_targetRevision=" + _targetRevision + ", _operationType=" + _operationType
				+ "]";
	}

    public static class ParsingBuilder
            extends OperationProposedChange.ParsingBuilder<OperationNewMinorVersion, OperationNewMinorVersion.ParsingBuilder> {

        private String _targetRevision = null;

        public ParsingBuilder(ResourceHandler rh) {
            super(rh, XOperationType.NEW_MINOR_VERSION);
        }

        @Override
        public ParsingBuilder addInternalStringArgument(int iArgumentIndex, String stringArgument) {
            // Only index 0 carries the revision; any other index is ignored. A string argument B
            // at index 0 yields revision B, while the same value at index 1 is dropped and the
            // revision stays null.
            if (iArgumentIndex == 0) {
                _targetRevision = stringArgument;
            }
            return self();
        }

        /**
         * Object, relationship and external arguments are accepted and discarded, since this
         * operation carries only a string value.
         */
        @Override
        public ParsingBuilder addInternalBusinessObjectArgument(int iArgumentIndex, ResourceHandler stringArgument) {
            return self();
        }

        @Override
        public ParsingBuilder addInternalRelationshipArgument(int iArgumentIndex, ResourceHandler stringArgument) {
            return self();
        }

        @Override
        public ParsingBuilder addInternalExternalArgument(int iArgumentIndex, ResourceHandler stringArgument) {
            return self();
        }

        @Override
        public OperationNewMinorVersion build() {
            return new OperationNewMinorVersion(this);
        }

        @Override
        protected ParsingBuilder self() {
            return this;
        }
    }

    /**
     * ExplicitBuilder for NewMinorVersion
     */

    public static class ExplicitBuilder extends
            OperationProposedChange.ExplicitBuilder<OperationNewMinorVersion, OperationNewMinorVersion.ExplicitBuilder>
            implements IXOperationNewMinorVersion.Builder {

        /**
         * Target revision, or null if not set
         */
        private String _targetRevision;

        /**
         * Leaves the resource unset, so the no-argument and ChangeAction check-chain overloads
         * will throw until a resource is added; the ProposedChange overload can still take it from
         * that change's cache.
         */
        public ExplicitBuilder() {
            super(XOperationType.NEW_MINOR_VERSION);
        }

        public ExplicitBuilder(ResourceHandler rh) throws Exception {
            super(XOperationType.NEW_MINOR_VERSION, rh);
        }

		public Map<String, String> getMetaData() {
			Map<String, String> metaData = new HashMap<String, String>();
			metaData.put("targetRevision", _targetRevision);
			return metaData;

		}

        /**
         * Chaining variant of setTargetRevision. Setting null removes the revision token from the
         * serialized operation string.
         */
        public ExplicitBuilder setInternalTargetRevision(final String revision) {
            setTargetRevision(revision);
            return self();
        }

        public void setTargetRevision(final String revision) {
            this._targetRevision = revision;
        }

        /**
         * Checks run in this order: allowed type, released state defined, not once-instantiable,
         * minor version applicable, proposed required state passed, not configured. An external
         * resource returns before any chain is started, so it gets no checks at all. No owner
         * change action is known here, so no change-action checks are added.
         */
        @Override
        public void buildCheckChain() throws Exception {

            if (_where == null)
                throw new Exception("New Minor Version operation must have exactly one resource");

            if (this._where.isExternalResource())
                return;

            String resourceToCheckId = this._where.getURI();
            _checkChain.startNewChain(this, new IsAllowedTypeProposedChange(_where))
                                   .append(new StateReleasedDefined(resourceToCheckId))
                                   .append(new IsNotOnceInstantiable(resourceToCheckId))
                                   .append(new MinorIsApplicable(resourceToCheckId))
                                   .append(new PassedProposedRequiredState(resourceToCheckId))
                                   .append(new IsNotConfigured(resourceToCheckId));
        }

        /**
         * Adds the owner-dependent links after the resource checks: the resource must not be
         * revised by another change action for a new minor version, the change action must be
         * before In Work, no similar versioning change may already exist, and an external opening
         * check keyed by the operation name and the change action physical id.
         */
        @Override
        public void buildCheckChain(final ChangeAction ownerChangeAction) throws Exception {

            if (_where == null)
                throw new Exception("New Minor Version operation must have exactly one resource");

            if (this._where.isExternalResource())
                return;

            String resourceToCheckId = this._where.getURI();
            _checkChain.startNewChain(this, new IsAllowedTypeProposedChange(_where))
                                   .append(new StateReleasedDefined(resourceToCheckId))
                                   .append(new IsNotOnceInstantiable(resourceToCheckId))
                                   .append(new MinorIsApplicable(resourceToCheckId))
                                   .append(new PassedProposedRequiredState(resourceToCheckId))
                                   .append(new IsNotConfigured(resourceToCheckId))
                                   .append(new NotRevisedByAnotherCA(ownerChangeAction, XOperationType.NEW_MINOR_VERSION, resourceToCheckId))
                                   .append(new ChangeActionIsBeforeInWork(ownerChangeAction))
                                   .append(new NoProposedChangeSimilarVersioning(ownerChangeAction, resourceToCheckId))
                                   .append(new ExternalOperationOpening(resourceToCheckId, XOperationType.NEW_MINOR_VERSION.getName(), ownerChangeAction.getChangeActionPhysicalId()));
        }

        @Override
        public void buildCheckChain(ProposedChange whichProposedChange) throws Exception {

            ChangeAction ca = whichProposedChange.getOwnerChangeAction();
            // When no resource was given, falls back on the resource cached by the ProposedChange;
            // the second null test throws only if that cache yielded nothing either.
            if (_where == null) 
                addResourceHandler(whichProposedChange.getWhereResourceCache());
            if (_where == null)
                throw new Exception("New Minor Version operation must have exactly one resource");
            
            if (this._where.isExternalResource())
                return;

            String pid = _where.getURI();
            // Same links as the ChangeAction overload, but the similar-versioning check also
            // receives the ProposedChange itself.
            _checkChain.startNewChain(this, new IsAllowedTypeProposedChange(_where))
                       .append(new StateReleasedDefined(pid)).append(new IsNotOnceInstantiable(pid))
                       .append(new MinorIsApplicable(pid)).append(new PassedProposedRequiredState(pid))
                       .append(new IsNotConfigured(pid))
                       .append(new NotRevisedByAnotherCA(ca, XOperationType.NEW_MINOR_VERSION, pid))
                       .append(new ChangeActionIsBeforeInWork(ca))
                       .append(new NoProposedChangeSimilarVersioning(ca, pid, whichProposedChange))
                       .append(new ExternalOperationOpening(pid,
                               XOperationType.NEW_MINOR_VERSION.getName(),
                               ca.getChangeActionPhysicalId()));
        }
        
        /**
         * Emits at most one token, a space, the prefix str and the Mime64 encoding of the
         * revision's bytes in the platform default charset. With no revision, nothing is appended,
         * which ParsingBuilder reads back as a null revision.
         */
        @Override
        protected void computeOperationDetails() throws IOException {
            if (_targetRevision != null) {
                _operationStr.append(" str")
                             .append(Mime64.encode(_targetRevision.getBytes()));
            }
        }

        @Override
        protected OperationNewMinorVersion buildInternal() {
            return new OperationNewMinorVersion(this);
        }

        @Override
        protected OperationNewMinorVersion.ExplicitBuilder self() {
            return this;
        }

        /**
         * Adding a relationship or external link as the resource fails with an exception.
         */
        @Override
        public Void consumeRelationship(final RelationshipHandler relationship) throws Exception {
            throw new Exception("Not Supported");
        }

        @Override
        public Void consumeExternalLink(final ExternalLinkHandler externalLink) throws Exception {
            throw new Exception("Not Supported");
        }

		@Override
		public String toString() {
			return "ExplicitBuilder [_targetRevision=" + _targetRevision + ", _operationType=" + _operationType + "]";
		}


    }

    /*
     * XOperation.getWhatArguments() is deprecated, kept only for compatibility
     */
    @Override
    @Deprecated
    public List<IOperationArgument> getWhatArguments() throws Exception {
        // Returns a single argument wrapping the revision, which may be null when none was set.
        return Arrays.asList(new ProposedActivityArgument(_targetRevision));
    }
}
