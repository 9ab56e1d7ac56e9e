package com.lanvebex.enovia.changeaction.proposedpointer.operation;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * This abstraction defines the internal API to manage an operation on proposed objects within a change action.
 */
public abstract class OperationProposedActivity extends Operation implements IXOperationProposedActivity
{

    /**
     * Link the proposed object with the proposed activity
     * 
     * @param context_p The provided context
     * @param targetActivity_p The target activity object
     * @throws Exception In case of trouble
     */
    public abstract void connectToProposed(Context context_p, BusinessObject targetActivity_p) throws Exception;

    /**
     * Returns the What Resources list
     * 
     * @return The list of What resources
     */
    public abstract List<ResourceHandler> getWhatResources();

    /**
     * Constructs a new instance
     * 
     * @param builder_p The operation builder used to construct this object
     */
    public OperationProposedActivity(OperationProposedActivity.ParsingBuilder<?, ?> builder_p)
    {
        // All construction is delegated; this level adds no state of its own.
        super(builder_p);
    }

    /**
     * Constructs a new instance
     * 
     * @param builder_p The operation builder used to construct this object
     */
    public OperationProposedActivity(OperationProposedActivity.ExplicitBuilder<?, ?> builder_p)
    {
        super(builder_p);
    }

    /**
     * This method is called after the creation of the Proposed activity
     * 
     * @param context_p The provided context
     * @param proposed_p The provided Proposed activity
     * @throws Exception In case of trouble
     */
    public void postProcessCreation(Context context_p, ProposedActivity proposed_p) throws Exception {
        // Basic do nothing
    }

    /**
     * This method is called after the deletion of the Proposed activity
     * 
     * @param context_p The provided context
     * @param proposed_p The provided Proposed activity
     * @throws Exception In case of trouble
     */
    public void postProcessDeletion(Context context_p, ProposedActivity proposed_p) throws Exception {
        // Basic do nothing
    }

    /**
     * Internal Parsing builder for this operation.
     *
     * @param <O> The built operation
     * @param <B> the builder to use
     */
    public abstract static class ParsingBuilder<O extends OperationProposedActivity, B extends ParsingBuilder<O, B>> extends
            Operation.ParsingBuilder<O, B>
    {

        /**
         * Constructs a new instance
         * 
         * @param type_p The type of this operation
         */
        public ParsingBuilder(XOperationType type_p)
        {
            super(type_p);
        }
    }

    /**
     * Explicit Builder for this generic operation representation.
     */
    public static abstract class ExplicitBuilder<O extends OperationProposedActivity, B extends ExplicitBuilder<O, B>> extends
            Operation.ExplicitBuilder<O, B> implements IXOperationProposedActivity.Builder
    {
        /**
         * Filled by the consume methods below in the order resources are added; duplicates are not
         * filtered.
         */
        protected final List<ResourceHandler> _whatList = new ArrayList<ResourceHandler>();

        /**
         * Constructs a new instance without any resource.
         * 
         * @param type_p The type of this operation
         */
        public ExplicitBuilder(XOperationType type_p)
        {
            super(type_p);
        }

        /**
         * Constructs a new instance
         * 
         * @param type_p The type of this operation
         * @param what_p The related what resource
         * @throws Exception In case of trouble.
         */
        public ExplicitBuilder(XOperationType type_p, ResourceHandler what_p) throws Exception {
            // The parent constructor must run first so the builder is initialized before the
            // resource is added.
            super(type_p);
            // Adding the resource dispatches to one of the consume methods, which is how it
            // reaches _whatList.
            addResourceHandler(what_p);
        }

        /**
         * Constructs a new instance
         * 
         * @param type_p The type of this operation
         * @param what_p The related what resources
         * @throws Exception In case of trouble.
         */
        public ExplicitBuilder(XOperationType type_p, Collection<ResourceHandler> what_p) throws Exception {
            super(type_p);
            // Each resource in the collection is added in iteration order.
            addResourceHandler(what_p);
        }

        @Override
        public Void consumeBusinessObject(BusinessObjectHandler what_p) throws Exception
        {
            // Every resource kind is accepted; subclasses override these to reject the kinds they
            // cannot handle.
            _whatList.add(what_p);
            return null;
        }

        @Override
        public Void consumeRelationship(RelationshipHandler what_p) throws Exception
        {
            _whatList.add(what_p);
            return null;
        }

        @Override
        public Void consumeExternalLink(ExternalLinkHandler what_p) throws Exception
        {
            _whatList.add(what_p);
            return null;
        }

        @Override
        public Void consumeComposee(ComposeeHandler<?> what_p) throws Exception {
            _whatList.add(what_p);
            return null;
        }

        /**
         * Returns the list of What Resources
         * 
         * @return The list of resources
         */
        public List<ResourceHandler> getWhatList() {
            // Returns the live list, not a copy, so changes made by the caller affect this
            // builder.
            return _whatList;
        }

        /**
         * Build the check chain
         * 
         * @param p The proposed change builder
         * @throws Exception In case of trouble
         */
        public abstract void buildCheckChain(ProposedChangeBuilder p) throws Exception;
        
        /**
         * Build the check chain
         * 
         * @param ca The owning change action
         * @param p The proposed change builder
         * @throws Exception In case of trouble
         */
        public abstract void buildCheckChain(ChangeAction ca, ProposedChangeBuilder p) throws Exception;
        
        /**
         * Subclasses may fill a missing resource from the proposed change here before validating
         * it.
         */
        public abstract void buildCheckChain(ProposedChange p) throws Exception;
        
        public abstract void buildCheckChain(ProposedActivity pa) throws Exception;

    }

}
