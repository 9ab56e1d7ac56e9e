/*
 * Defines the new-evolution proposed-change operation and the two builders that produce it.
 * ParsingBuilder fills the evolution name and target revision from positional string arguments,
 * while ExplicitBuilder takes them through setters, assembles a validation check chain for the
 * target resource and serializes both values. Both constructors copy the name and revision from
 * their builder and resolve the target from the builder's resource handler. No code here assigns
 * the semantic field, so getSemantic returns the initial -1. getMetaData, toString and the
 * deprecated getWhatArguments all expose the same name and revision pair.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operation;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationNewEvolution;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ChangeActionIsBeforeInWork;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ExternalOperationOpening;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsAllowedTypeProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsKindOfPLMReference;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotConfigured;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotOnceInstantiable;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.NoProposedChangeSimilarVersioning;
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
 * 'NewEvolution' ProposedPointer Operation definition
 *
 */
public class OperationNewEvolution extends OperationProposedChange implements IXOperationNewEvolution {

    /** semantic of the evolution, -1 when not set */
    protected int _semanticOfTheEvolution = -1;

    /**
     * name of the evolution
     */
    protected String _nameOfTheEvolution;

    /**
     * Target revision
     */
    protected String _targetRevision;

    public OperationNewEvolution(ParsingBuilder builder) {
        super(builder);
        this._nameOfTheEvolution = builder._nameOfTheEvolution;
        this._targetRevision = builder._targetRevision;
        try {

            // The resource handler's URI becomes the target physical id. Any exception in this
            // block is logged at trace level and swallowed, so construction never fails here and
            // the target fields keep whatever the superclass left in them.
            _targetPid = _where.getURI();
            // Only a business-object handler gets a BusinessObject opened on its id; for any other
            // handler kind, _targetBusinessObject and _targetBusOrRel are left untouched.
            if (_where instanceof BusinessObjectHandler) {
                _targetBusinessObject = new BusinessObject(_targetPid);
                _targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
            }
        } catch (Exception e) {
            _log.trace("Caught deprecated exception for new evolution operation : {}", e.getMessage());
        }
    }

    /**
     * Same target resolution as the ParsingBuilder constructor; the two must be kept in step
     * because either builder can produce the operation.
     */
    public OperationNewEvolution(ExplicitBuilder builder) {
        super(builder);
        this._nameOfTheEvolution = builder._nameOfTheEvolution;
        this._targetRevision = builder._targetRevision;
        try {

            _targetPid = _where.getURI();
            if (_where instanceof BusinessObjectHandler) {
                _targetBusinessObject = new BusinessObject(_targetPid);
                _targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
            }
        } catch (Exception e) {
            _log.trace("Caught deprecated exception for new evolution operation : {}", e.getMessage());
        }
    }

    /**
     * @return the semantic of the evolution, -1 when not set
     */
    @Override
    public int getSemantic() {
        return _semanticOfTheEvolution;
    }

    /**
     * @return the evolution name, null if not available
     */
    @Override
    public String getEvolutionName() {
        return _nameOfTheEvolution;
    }

    /**
     * @return the evolution target version
     */
    @Override
    public String getTargetRevision() {
        return _targetRevision;
    }

	/**
	 * Returns a fresh map on each call with keys evolutionName and targetRevision; HashMap accepts
	 * null values, so an unset revision yields targetRevision mapped to null rather than a missing
	 * key.
	 */
	public Map<String, String> getMetaData() {
		Map<String, String> metaData = new HashMap<String, String>();
		metaData.put("evolutionName", _nameOfTheEvolution);
		metaData.put("targetRevision", _targetRevision);
		return metaData;

	}

	@Override
	public String toString() {
		return "OperationNewEvolution [_semanticOfTheEvolution=" + _semanticOfTheEvolution + ", _nameOfTheEvolution="
				+ _nameOfTheEvolution + ", _targetRevision=" + _targetRevision + ", _operationType=" + _operationType
				+ "]";
	}

    /**
     * Rebuilds the operation from parsed positional arguments; the name defaults to
     * evolutionFromChange when no argument at index 0 arrives.
     */
    public static class ParsingBuilder extends
            OperationProposedChange.ParsingBuilder<OperationNewEvolution, OperationNewEvolution.ParsingBuilder> {
        /**
         * name of the evolution
         */
        private String _nameOfTheEvolution = "evolutionFromChange";

        /**
         * Target revision
         */
        private String _targetRevision = null;

        public ParsingBuilder(ResourceHandler rh) {
            super(rh, XOperationType.NEW_EVOLUTION);
        }

        @Override
        public ParsingBuilder addInternalStringArgument(int iArgumentIndex, String stringArgument) {
            // Index 0 sets the name and index 1 the revision; any other index is silently ignored.
            // For string arguments evo1 then B at indices 0 and 1, the result is name evo1 and
            // revision B.
            if (iArgumentIndex == 0) {
                _nameOfTheEvolution = stringArgument;
            } else if (iArgumentIndex == 1) {
                _targetRevision = stringArgument;
            }
            return self();
        }

        /**
         * Object, relationship and external arguments are accepted and discarded, since this
         * operation only carries string values.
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
        public OperationNewEvolution build() {
            return new OperationNewEvolution(this);
        }

        @Override
        protected ParsingBuilder self() {
            return this;
        }
    }

    /**
     * ExplicitBuilder for NewEvolution
     */
    public static class ExplicitBuilder extends
            OperationProposedChange.ExplicitBuilder<OperationNewEvolution, OperationNewEvolution.ExplicitBuilder>
            implements IXOperationNewEvolution.Builder {

        /**
         * name of the evolution, or null if not set
         */
        private String _nameOfTheEvolution = "evolutionFromChange";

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
            super(XOperationType.NEW_EVOLUTION);
        }

        /**
         * Registers the given resource handler as the operation's single resource at construction.
         */
        public ExplicitBuilder(ResourceHandler rh) throws Exception {
            super(XOperationType.NEW_EVOLUTION, rh);
        }

		public Map<String, String> getMetaData() {
			Map<String, String> metaData = new HashMap<String, String>();
			metaData.put("evolutionName", _nameOfTheEvolution);
			metaData.put("targetRevision", _targetRevision);
			return metaData;

		}

        /**
         * Chaining variant of setEvolutionName. Setting null drops the name token from the
         * serialized operation string, because computeOperationDetails skips null values.
         */
        public OperationNewEvolution.ExplicitBuilder setInternalEvolutionName(final String name) {
            setEvolutionName(name);
            return self();
        }

        public void setEvolutionName(final String name) {
            this._nameOfTheEvolution = name;
        }

        public OperationNewEvolution.ExplicitBuilder setInternalTargetRevision(final String revision) {
            setTargetRevision(revision);
            return self();
        }

        public void setTargetRevision(final String revision) {
            this._targetRevision = revision;
        }

        /**
         * Checks run in this order: allowed type, released state defined, not once-instantiable,
         * PLM reference kind, not configured. An external resource returns before any chain is
         * started, so it gets no checks at all. No owner change action is known here, so no
         * change-action checks are added.
         */
        @Override
        public void buildCheckChain() throws Exception {

            if (_where == null)
                throw new Exception("New Evolution operation must have exactly one resource");

            if (this._where.isExternalResource())
                return;

            String resourceToCheckId = _where.getURI();
            _checkChain.startNewChain(this, new IsAllowedTypeProposedChange(_where))
                                   .append(new StateReleasedDefined(resourceToCheckId))
                                   .append(new IsNotOnceInstantiable(resourceToCheckId))
                                   .append(new IsKindOfPLMReference(resourceToCheckId))
                                   .append(new IsNotConfigured(resourceToCheckId));

        }

	/**
	 * Extends the standalone checks with three owner-dependent links: the change action must be
	 * before In Work, no similar versioning change may already exist on the resource, and an
	 * external opening check keyed by the operation name and the change action physical id.
	 */
	@Override
        public void buildCheckChain(final ChangeAction ownerChangeAction) throws Exception {

            if (_where == null)
                throw new Exception("New Evolution operation must have exactly one resource");

            if (this._where.isExternalResource())
                return;

            String resourceToCheckId = this._where.getURI();
            _checkChain.startNewChain(this, new IsAllowedTypeProposedChange(_where))
                                   .append(new StateReleasedDefined(resourceToCheckId))
                                   .append(new IsNotOnceInstantiable(resourceToCheckId))
                                   .append(new IsKindOfPLMReference(resourceToCheckId))
                                   .append(new IsNotConfigured(resourceToCheckId))
                                   .append(new ChangeActionIsBeforeInWork(ownerChangeAction))
                                   .append(new NoProposedChangeSimilarVersioning(ownerChangeAction, resourceToCheckId))
                                   .append(new ExternalOperationOpening(resourceToCheckId, XOperationType.NEW_EVOLUTION.getName(), ownerChangeAction.getChangeActionPhysicalId()));
        }

        @Override
        public void buildCheckChain(ProposedChange whichProposedChange) throws Exception {

            /* fall back on the resource cached by the ProposedChange when none was given */
            ChangeAction ca = whichProposedChange.getOwnerChangeAction();
            // When no resource was given, falls back on the resource cached by the ProposedChange;
            // the second null test throws only if that cache yielded nothing either.
            if (_where == null)
                addResourceHandler(whichProposedChange.getWhereResourceCache());
            if (_where == null) 
                throw new Exception("New Evolution operation must have exactly one resource");

            if (this._where.isExternalResource())
                return;

            String pid = _where.getURI();
            // Same links as the ChangeAction overload, but the similar-versioning check also
            // receives the ProposedChange itself.
            _checkChain.startNewChain(this, new IsAllowedTypeProposedChange(_where))
                       .append(new StateReleasedDefined(pid)).append(new IsNotOnceInstantiable(pid))
                       .append(new IsKindOfPLMReference(pid)).append(new IsNotConfigured(pid))
                       .append(new ChangeActionIsBeforeInWork(ca))
                       .append(new NoProposedChangeSimilarVersioning(ca, pid, whichProposedChange))
                       .append(new ExternalOperationOpening(pid,
                               XOperationType.NEW_EVOLUTION.getName(),
                               ca.getChangeActionPhysicalId()));
        }

        /**
         * Appends one token per non-null value, a space, the prefix str and the Mime64 encoding of
         * the value's bytes, with the name first and the revision second. getBytes uses the
         * platform default charset. Because the name defaults to evolutionFromChange, it is
         * normally present, so the revision lands at the position ParsingBuilder reads as index 1.
         */
        @Override
        protected void computeOperationDetails() throws IOException {
            if (_nameOfTheEvolution != null) {
                _operationStr.append(" str")
                             .append(Mime64.encode(_nameOfTheEvolution.getBytes()));
            }

            if (_targetRevision != null) {
                _operationStr.append(" str")
                             .append(Mime64.encode(_targetRevision.getBytes()));
            }
        }

        @Override
        protected OperationNewEvolution buildInternal() {
            return new OperationNewEvolution(this);
        }

        @Override
        protected OperationNewEvolution.ExplicitBuilder self() {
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
			return "ExplicitBuilder [_nameOfTheEvolution=" + _nameOfTheEvolution + ", _targetRevision="
					+ _targetRevision +", _operationType=" + _operationType + "]";
		}



    }

    /*
     * XOperation.getWhatArguments() is deprecated, kept only for compatibility
     */
    @Override
    @Deprecated
    public List<IOperationArgument> getWhatArguments() throws Exception {
        // Wraps the name and revision, in that order, as two arguments; either may wrap null when
        // not set.
        return Arrays.asList(new ProposedActivityArgument(_nameOfTheEvolution), 
                             new ProposedActivityArgument(_targetRevision));
    }
}
