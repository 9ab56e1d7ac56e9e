/*
 * Models a proposed change that names one resource but performs no action on it, so it carries no
 * arguments and no metadata. Its constructors derive the target physical id, and for business
 * objects a BusinessObject target, while tolerating failures. ParsingBuilder ignores every
 * argument and ExplicitBuilder serializes nothing extra. Its three check-chain variants each build
 * a forbidden-type and once-instantiable chain. When a change action is known, they add duplicate
 * and external opening checks, and some checks are registered as ignored for external resources.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operation;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationNone;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ExternalOperationOpening;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotForbiddenTypeProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotOnceInstantiable;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.NoProposedChangeDuplicate;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;

/**
 * This operation means that the proposed activity will not do anything on Proposed Objects.
 */
public class OperationNone extends OperationProposedChange implements IXOperationNone
{

    /**
     * Constructs a new instance
     * 
     * @param builder_p The builder to use.
     */
    public OperationNone(OperationNone.ParsingBuilder builder_p)
    {
        super(builder_p);

        // Target derivation is best effort. An exception, including one caused by a missing where
        // resource, is only logged at trace level, and the remaining assignments are skipped.
        try {
            _targetPid = _where.getURI();
            // Only business objects get a BusinessObject and a target argument; other resource
            // kinds end up with just the physical id.
            if(_where instanceof BusinessObjectHandler) {
                _targetBusinessObject = new BusinessObject(_targetPid);
                _targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
            }
        } catch (Exception e) {
            _log.trace("Caught deprecated exception for none operation : {}", e.getMessage());
            /* ignore */
        }
    }

    /**
     * Constructs a new instance
     * 
     * @param builder_p The builder to use.
     */
    public OperationNone(OperationNone.ExplicitBuilder builder_p)
    {
        super(builder_p);

        // Uses the same tolerant target derivation as the parsing constructor.
        try {
            _targetPid = _where.getURI();
            if(_where instanceof BusinessObjectHandler) {
                _targetBusinessObject = new BusinessObject(_targetPid);
                _targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
            }
        } catch (Exception e) {
            _log.trace("Caught deprecated exception for none operation : {}", e.getMessage());
            /* ignore */
        }
    }

    /*
     * Returns the meta data for this operation, always empty
     */
    public Map<String, String> getMetaData()
    {
        // Returns a fresh empty map on each call, so a caller adding entries does not affect later
        // calls.
        return new HashMap<String, String>();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return "OperationNone [_operationType=" + _operationType + "]";
    }

    /**
     * Internal Builder thanks to the XML parsing.
     * 
     */
    public static class ParsingBuilder extends OperationProposedChange.ParsingBuilder<OperationNone, OperationNone.ParsingBuilder>
    {

        /**
         * Constructs a new instance
         * 
         * @param where_p The resource associated to this operation
         */
        public ParsingBuilder(ResourceHandler where_p)
        {
            super(where_p, XOperationType.NONE);
        }

        /**
         * None takes no arguments. String, business object, relationship and external arguments
         * are accepted and dropped without error, and the builder is returned so fluent parsing
         * continues.
         */
        @Override
        public ParsingBuilder addInternalStringArgument(int position_p, String value_p)
        {
            return self();
        }

        @Override
        public ParsingBuilder addInternalBusinessObjectArgument(int position_p, ResourceHandler value_p)
        {
            return self();
        }

        @Override
        public ParsingBuilder addInternalRelationshipArgument(int position_p, ResourceHandler value_p)
        {
            return self();
        }

        @Override
        public ParsingBuilder addInternalExternalArgument(int position_p, ResourceHandler value_p)
        {
            return self();
        }

        @Override
        public OperationNone build()
        {
            return new OperationNone(this);
        }

        @Override
        protected ParsingBuilder self()
        {
            return this;
        }
    }

    /**
     * Explicit Builder for this operation
     * 
     */
    public static class ExplicitBuilder extends OperationProposedChange.ExplicitBuilder<OperationNone, OperationNone.ExplicitBuilder>
            implements IXOperationNone.Builder
    {

        /**
         * Constructs a new instance without any resource
         */
        public ExplicitBuilder()
        {
            // Creates a builder with no resource. Every buildCheckChain variant throws unless a
            // resource is added first, or, for the proposed-change variant, found in the cache.
            super(XOperationType.NONE);
        }
                
        /**
         * Constructs a new instance
         * 
         * @param where_p The related resource
         * @throws Exception In case of instantiation trouble.
         */
        public ExplicitBuilder(ResourceHandler where_p) throws Exception
        {
            super(XOperationType.NONE, where_p);
        }

        /*
         * Returns the meta data for this builder, always empty
         */
        public Map<String, String> getMetaData()
        {
            return new HashMap<String, String>();
        }

        /**
         * Unlike New Version, an external resource still gets a chain here, so the type check
         * applies to it. The once-instantiable check is instead registered as ignored before the
         * chain starts.
         */
        @Override
        public void buildCheckChain() throws Exception
        {
            if (_where == null) {
                throw new Exception("None operation must have exactly one resource");
            }

            // The URI is read before the external test because the ignored check is keyed on it as
            // well.
            final String where_key = _where.getURI();
            if (_where.isExternalResource()) {
                // the once-instantiable check is skipped for external resources
                _checkChain.ignoreCheck(new IsNotOnceInstantiable(where_key));
            }

            _checkChain.startNewChain(this, new IsNotForbiddenTypeProposedChange(_where)).append(new IsNotOnceInstantiable(where_key));
        }

        @Override
        public void buildCheckChain(ChangeAction parentCA_p) throws Exception
        {
            if (_where == null) {
                throw new Exception("None operation must have exactly one resource");
            }

            final String where_key = _where.getURI();

            // For an external resource, both the once-instantiable and external opening checks are
            // registered as ignored. They use the same key and change action id as the instances
            // appended below.
            if (_where.isExternalResource()) {
                // the once-instantiable and external opening checks are skipped for external resources
                _checkChain.ignoreCheck(new IsNotOnceInstantiable(where_key));
                _checkChain.ignoreCheck(new ExternalOperationOpening(where_key, XOperationType.NONE.getName(), parentCA_p.getChangeActionPhysicalId()));
            }

            // Duplicate detection uses a key pairing the resource URI with this operation's type,
            // checked against the parent change action. The external opening check receives the
            // NONE type name and the change action physical id.
            _checkChain.startNewChain(this, new IsNotForbiddenTypeProposedChange(_where)).append(new IsNotOnceInstantiable(where_key))
                    .append(new NoProposedChangeDuplicate(parentCA_p, new XSimpleProposedChangeKey(where_key, _operationType)))
                    .append(new ExternalOperationOpening(where_key, XOperationType.NONE.getName(), parentCA_p.getChangeActionPhysicalId()))
            ;

        }
        
        @Override
        public void buildCheckChain(ProposedChange currentProposedChange_p) throws Exception
        {
            // The owner change action is looked up before the resource check, because both the
            // ignored checks and the chain need its physical id.
            final ChangeAction parentCA = currentProposedChange_p.getOwnerChangeAction();
            
            // An explicitly added resource takes precedence; otherwise the proposed change's
            // cached where resource is used.
            if (_where == null) {
                addResourceHandler(currentProposedChange_p.getWhereResourceCache());
            }
            if (_where == null) {
                throw new Exception("None operation must have exactly one resource");
            }

            final String where_key = _where.getURI();
            if (_where.isExternalResource()) {
                // the once-instantiable and external opening checks are skipped for external resources
                _checkChain.ignoreCheck(new IsNotOnceInstantiable(where_key));
                _checkChain.ignoreCheck(new ExternalOperationOpening(where_key, XOperationType.NONE.getName(), parentCA.getChangeActionPhysicalId()));
            }

            // Matches the change-action variant, except that the duplicate check also receives the
            // current proposed change.
            _checkChain.startNewChain(this, new IsNotForbiddenTypeProposedChange(_where)).append(new IsNotOnceInstantiable(where_key))
                    .append(new NoProposedChangeDuplicate(parentCA, new XSimpleProposedChangeKey(where_key, _operationType), currentProposedChange_p))
                    .append(new ExternalOperationOpening(where_key, XOperationType.NONE.getName(), parentCA.getChangeActionPhysicalId()))
            ;
        }
        

        @Override
        protected void computeOperationDetails() throws IOException
        {
            // no arguments to serialize for this operation
        }

        @Override
        protected OperationNone buildInternal()
        {
            return new OperationNone(this);
        }

        @Override
        protected ExplicitBuilder self()
        {
            return this;
        }
    }

    @Deprecated
    @Override
    public List<IOperationArgument> getWhatArguments() throws Exception
    {
        // There are no what arguments, so this returns an empty fixed-size list.
        return Arrays.asList(new IOperationArgument[] {});
    }
}
