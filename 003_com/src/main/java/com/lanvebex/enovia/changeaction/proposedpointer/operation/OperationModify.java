package com.lanvebex.enovia.changeaction.proposedpointer.operation;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationModify;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ExternalOperationOpening;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsAggregatedToWhere;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsComposeeOfWhere;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotForbiddenTypeProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ProposedIsNotComplete;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.RelationshipFromIsWhereObject;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.AddPathParams;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * A proposed activity that modifies exactly one resource, the "what" target. Instances come from
 * ParsingBuilder when an existing activity is read back, or from ExplicitBuilder when a new one is
 * declared.
 */
public class OperationModify extends OperationProposedActivity implements IXOperationModify
{

    /**
     * The logger is keyed on ChangeAction rather than on this class, so its output is grouped with
     * the change action's log.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    private ResourceHandler _target;

    /**
     * Use this constructor only for parsing an existing proposed activity.
     *
     * @param builder based on parsed data
     */
    public OperationModify(ParsingBuilder builder)
    {
        super(builder);
        // The target may be null if the parsed data had no argument at position 0. Then getURI
        // throws, the catch below only traces the error, and _targetPid and the legacy arguments
        // stay unset.
        _target = builder._target;
        try {
            _targetPid = _target.getURI();
            // Only business objects and relationships get a legacy argument. Any other handler,
            // such as an external link, leaves _arguments as the empty list from its field
            // initializer.
            if (_target instanceof BusinessObjectHandler) {
                _targetBusinessObject = new BusinessObject(_targetPid);
                _targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
                // for legacy
                _arguments = Arrays.asList(new IOperationArgument[]{new ProposedActivityArgument(_targetBusinessObject)});
            } else if (_target instanceof RelationshipHandler) {
                _targetBusOrRel = new ProposedActivityArgument(new Relationship(_targetPid));
                // for legacy
                _arguments = Arrays.asList(new IOperationArgument[]{new ProposedActivityArgument(new Relationship(_targetPid))});
            }
        } catch (Exception e) {
            // A failure here is logged at trace level and swallowed, so construction always
            // succeeds even when the target cannot be resolved.
            _log.trace("Caught deprecated exception for modify operation : {}", e.getMessage());
        }
    }


    public OperationModify(ExplicitBuilder builder)
    {
        super(builder);
        // This takes the first entry of the what list. An empty list throws
        // IndexOutOfBoundsException here, outside the try block, so buildCheckChain must have
        // filled the list first.
        _target = builder.getWhatList().get(0);
        try {
            _targetPid = _target.getURI();
            if (_target instanceof BusinessObjectHandler) {
                _targetBusinessObject = new BusinessObject(_targetPid);
                _targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
                // for legacy
                _arguments = Arrays.asList(new IOperationArgument[]{new ProposedActivityArgument(_targetBusinessObject)});
            } else if (_target instanceof RelationshipHandler) {
                _targetBusOrRel = new ProposedActivityArgument(new Relationship(_targetPid));
                // for legacy
                _arguments = Arrays.asList(new IOperationArgument[]{new ProposedActivityArgument(new Relationship(_targetPid))});
            }
        } catch (Exception e) {
            _log.trace("Caught deprecated exception for modify operation : {}", e.getMessage());
        }
    }


    /**
     * Replaces whatever the activity already points to with this single target. The internal path
     * and the external link are both cleared first, so switching between internal and external
     * targets leaves no stale pointer behind.
     */
    @Override
    public void connectToProposed(Context context, BusinessObject proposedActivity) throws Exception
    {
        // Just make sure there is nothing related
        proposedActivity.deleteAllPaths(context, "Proposed Activity.What");
        Link.deleteAllLinks(context, proposedActivity.getObjectId(), PLMJUnifiedChangeUtils.getLink_ProposedWhat(context));

        // An external target is stored as a link that carries its URI and service. An internal one
        // is stored as a "Proposed Activity.What" path.
        if (isExternalPointer()) {
            LinkParams params  = new LinkParams();
            params.setOwnerId(proposedActivity.getObjectId());
            params.setLinkType(PLMJUnifiedChangeUtils.getLink_ProposedWhat(context));
            params.setURI(_target.getURI());
            params.setService(_target.getService());
            params.build(context);
        } else {
            AttributeList attributeList = new AttributeList();
            AttributeType attributeType = new AttributeType("Sequence");
            attributeType.open(context);
            // A modify has only one path element, so its sequence is always "0". This matches the
            // element index passed to buildPathElement below.
            attributeList.add(new Attribute(attributeType,"0"));

            AddPathParams parameters = new AddPathParams();
            parameters.setOwningObjectId(proposedActivity.getObjectId());
            parameters.setPathType("Proposed Activity.What");
            // The cast assumes every non-external target also implements IPathElementHandler. A
            // target that does not will throw ClassCastException here.
            parameters.addPathElement(((IPathElementHandler)_target).buildPathElement(context, 0));
            parameters.setAttributeList(attributeList);
            proposedActivity.addPath(context, parameters);
        }
    }


    @Override
    public List<ResourceHandler> getWhatResources()
    {
        // Returns a one-element list, fixed in size. It holds null if no target was parsed.
        return Arrays.asList(new ResourceHandler[]{_target});
    }


    /**
     * A modify operation carries no metadata. Each call returns a new empty map that the caller
     * may change freely.
     */
    public Map<String, String> getMetaData()
    {
        return new HashMap<String, String>();
    }


    @Override
    public boolean isExternalPointer()
    {
        // This dereferences the target without a null check, so it throws NullPointerException
        // when no target was parsed.
        return _target.isExternalResource();
    }


    public static class ParsingBuilder extends OperationProposedActivity.ParsingBuilder<OperationModify, ParsingBuilder>
    {
        private ResourceHandler _target;


        public ParsingBuilder()
        {
            super(XOperationType.MODIFY);
        }


        @Override
        public ParsingBuilder addInternalStringArgument(int position, String argument)
        {
            // no internal string argument for this operation
            return self();
        }


        @Override
        public ParsingBuilder addInternalBusinessObjectArgument(int position, ResourceHandler resourceHandler)
        {
            // Business object, relationship and external arguments all go to the same field. Only
            // position 0 is kept, so the last argument seen at position 0 wins whatever its kind.
            if (position == 0) {
                // Modify operation has only one argument, ignore the others
                _target = resourceHandler;
            }
            return self();
        }


        @Override
        public ParsingBuilder addInternalRelationshipArgument(int position, ResourceHandler resourceHandler)
        {
            if (position == 0) {
                // Modify operation has only one argument, ignore the others
                _target = resourceHandler;
            }
            return self();
        }


        @Override
        public ParsingBuilder addInternalExternalArgument(int position, ResourceHandler resourceHandler)
        {
            if (position == 0) {
                // Modify operation has only one argument, ignore the others
                _target = resourceHandler;
            }
            return self();
        }


        @Override
        public OperationModify build()
        {
            return new OperationModify(this);
        }


        @Override
        protected ParsingBuilder self()
        {
            return this;
        }
    }

    public static class ExplicitBuilder extends OperationProposedActivity.ExplicitBuilder<OperationModify, ExplicitBuilder>
            implements IXOperationModify.Builder
    {

        public ExplicitBuilder()
        {
            super(XOperationType.MODIFY);
        }
        
        public ExplicitBuilder(ResourceHandler affectedHandler) throws Exception
        {
            super(XOperationType.MODIFY, affectedHandler);
        }
        
        public ExplicitBuilder(List<ResourceHandler> affectedHandlers) throws Exception
        {
            super(XOperationType.MODIFY, affectedHandlers);
        }

        
        public Map<String, String> getMetaData() {
            return new HashMap<String,String>();
        }

        
        @Override
        public void buildCheckChain(ProposedChangeBuilder proposedChangeBuilder) throws Exception
        {

            // An empty what list defaults to the proposed change's where, making what equal where.
            // For a plain business object that means the URI comparison below adds no aggregation
            // check.
            if (_whatList.size() == 0) {
                // add by default the proposedchange.where for the rare cases we didn't add it before (typically when
                // no pointer created before this builder, or builder forced itself).
                addResourceHandler(proposedChangeBuilder.getWhereResource());
            } else if (_whatList.size() != 1) {
                // More than one resource is rejected. Exactly one is kept, because the constructor
                // and computeOperationDetails read only index 0.
                throw new Exception("Modify operation must have exactly one resource") ; 
            }

            // URIs are compared with equals, so what and where count as the same object only when
            // their URI strings match exactly.
            String whereUriStr =  proposedChangeBuilder.getWhereResource().getURI();
            ResourceHandler whatResourceHandler = _whatList.get(0);
            String whatUriStr=  whatResourceHandler.getURI();
            //Special case Relationship
            if (whatResourceHandler instanceof RelationshipHandler) {
                // Startup chain for Relationship is different from startup for Composee/BO
                this._checkChain.startNewChain(this, new RelationshipFromIsWhereObject(whatUriStr, whereUriStr));
            //Special case for Composee
            } else if (whatResourceHandler instanceof ComposeeHandler) {
                // A composee is appended to the current chain, not a new one, so it keeps any
                // checks already in place before this builder.
                ComposeeHandler composee = (ComposeeHandler)whatResourceHandler;
                this._checkChain
                    .append(new IsNotForbiddenTypeProposedChange(whatResourceHandler))
                    .append(new IsComposeeOfWhere(composee,whereUriStr));
            //General case for BO is that what and where are different;        
            //This test is needed for typical change instantiation parsing case.
            } else if( !whatUriStr.equals(whereUriStr) ) {
                // A business object different from where must be of an allowed type and aggregated
                // to where. When it equals where, no check is added at all.
                this._checkChain.startNewChain(this, new IsNotForbiddenTypeProposedChange(whatResourceHandler))
                    .append(new IsAggregatedToWhere(whatUriStr, whereUriStr));
            }
        }
        
        
        @Override
        public void buildCheckChain(ChangeAction parent, ProposedChangeBuilder proposedChangeBuilder) throws Exception
        {
            if (_whatList.size() == 0) {
                // add by default the proposedchange.where for the rare cases we didn't add it before (typically when
                // no pointer created before this builder, or builder forced itself).
                addResourceHandler(proposedChangeBuilder.getWhereResource());
            } else if (_whatList.size() != 1) {
                throw new Exception("Modify operation must have exactly one resource") ;
            }
            // Check if the pointer pass the checks because it's impacted by create pointer or when it's really modified
            ResourceHandler whereResource = proposedChangeBuilder.getWhereResource();
            // This variant, and the two below, also open the modification through
            // ExternalOperationOpening, keyed by where, the operation name and the change action
            // id.
            String whereUriStr = whereResource.getURI();
            ResourceHandler whatResourceHandler = _whatList.get(0);
            String whatUriStr = whatResourceHandler.getURI();
            
            // if where is external, insert a check at the beginning
            if (whereResource.isExternalResource()) {
                // For an external where, the opening check is marked as ignored before the same
                // check starts the chain. The opening then stays in the chain but is not enforced
                // for external resources.
                this._checkChain.ignoreCheck(new ExternalOperationOpening(whereUriStr, XOperationType.MODIFY.getName(), parent
                        .getChangeActionPhysicalId()));
            }
            
            // Start higher level check chain
            this._checkChain.startNewChain(this, new ExternalOperationOpening(whereUriStr, XOperationType.MODIFY.getName(), parent
                    .getChangeActionPhysicalId()));
            
            // Add special case Relationship
            if (whatResourceHandler instanceof RelationshipHandler) {
                // Startup chain for Relationship is different from startup for Composee/BO
                this._checkChain.append(new RelationshipFromIsWhereObject(whatUriStr, whereUriStr));
            //Add Special case for Composee
            } else if (whatResourceHandler instanceof ComposeeHandler) {
                ComposeeHandler composee = (ComposeeHandler)whatResourceHandler;
                this._checkChain
                    .append(new IsNotForbiddenTypeProposedChange(whatResourceHandler))
                    .append(new IsComposeeOfWhere(composee,whereUriStr));
            //General case for BO is that what and where are different; 
            //This test is needed for typical change instantiation parsing
            } else if( !whatUriStr.equals(whereUriStr)) {
                this._checkChain
                    .append(new IsNotForbiddenTypeProposedChange(whatResourceHandler))
                    .append(new IsAggregatedToWhere(whatUriStr, whereUriStr));
            }
        }

        @Override
        public void buildCheckChain(ProposedChange proposedChange) throws Exception
        {
            if (_whatList.size() == 0) {
               // add by default the proposedchange.where for the rare cases we didn't add it before (typically when
               // no pointer created before this builder, or builder forced itself).
                addResourceHandler(proposedChange.getWhereResourceCache());
            } else if (_whatList.size() != 1) {
                throw new Exception("Modify operation must have exactly one resource") ; 
            }

            // Check if the pointer pass the checks because it's impacted by create pointer or when it's really modified
            ResourceHandler whereResource = proposedChange.getWhereResourceCache();
            // Same sequence as the ChangeAction variant, but the where comes from the proposed
            // change's cache. The chain starts by requiring that the proposed change is not
            // complete, and only then opens the external operation.
            String whereUriStr = whereResource.getURI();
            ResourceHandler whatResourceHandler = _whatList.get(0);
            String whatUriStr = whatResourceHandler.getURI();
            // if where is external, insert a check at the beginning
            if (whereResource.isExternalResource()) {
                this._checkChain.ignoreCheck(new ExternalOperationOpening(whereUriStr, XOperationType.MODIFY.getName(), proposedChange
                        .getOwnerChangeAction()
                        .getChangeActionPhysicalId()));
            }
            // Start higher level check chain
            this._checkChain.startNewChain(this, new ProposedIsNotComplete(proposedChange))
                    .append(new ExternalOperationOpening(whereUriStr, XOperationType.MODIFY.getName(), proposedChange
                            .getOwnerChangeAction().getChangeActionPhysicalId()));
            // Special case Relationship
            if (whatResourceHandler instanceof RelationshipHandler) {
                this._checkChain.append(new RelationshipFromIsWhereObject(whatUriStr, whereUriStr));
                //Special case for Composee
            } else if (whatResourceHandler instanceof ComposeeHandler) {
                ComposeeHandler composee = (ComposeeHandler)whatResourceHandler;
                this._checkChain
                    .append(new IsNotForbiddenTypeProposedChange(whatResourceHandler))
                    .append(new IsComposeeOfWhere(composee,whereUriStr));
            // General case for BO is that what and where are different;
            } else if(!whatUriStr.equals(whereUriStr)) {
                this._checkChain
                    .append(new IsNotForbiddenTypeProposedChange(whatResourceHandler))
                    .append(new IsAggregatedToWhere(whatUriStr, whereUriStr));
            }
        }

        @Override
        public void buildCheckChain(ProposedActivity proposedActivity) throws Exception
        {
            // The where and the change action id are reached through the owning proposed change,
            // so the activity must already be attached to one.
            ProposedChange ownerProposedChange = proposedActivity.getOwnerProposedChange();
            
            if (_whatList.size() == 0) {
                // add by default the proposedchange.where for the rare cases we didn't add it before (typically when
                // no pointer created before this builder, or builder forced itself).
                addResourceHandler(ownerProposedChange.getWhereResourceCache());
            } else if (_whatList.size() != 1) {
                throw new Exception("Modify operation must have exactly one resource") ;
            }
            //TODO Use of cache in rework CSL
            // Check if the pointer pass the checks because it's impacted by create pointer or when it's really modified
            ResourceHandler whereResource = ownerProposedChange.getWhereResourceCache();
            String whereUriStr = whereResource.getURI();
            ResourceHandler whatResourceHandler = _whatList.get(0);
            String whatUriStr = whatResourceHandler.getURI();
            
            // if where is external, insert a check at the beginning
            if (whereResource.isExternalResource()) {
                this._checkChain.ignoreCheck(new ExternalOperationOpening(whereUriStr, XOperationType.MODIFY.getName(), ownerProposedChange
                        .getOwnerChangeAction()
                        .getChangeActionPhysicalId()));
            }
            
            // Start higher level check chain
            this._checkChain.startNewChain(this, new ProposedIsNotComplete(ownerProposedChange))
                .append(new ExternalOperationOpening(whereUriStr, XOperationType.MODIFY.getName(), ownerProposedChange
                    .getOwnerChangeAction()
                    .getChangeActionPhysicalId()));
                        
            // Add special case Relationship
            if (whatResourceHandler instanceof RelationshipHandler) {
                // Startup chain for Relationship is different from startup for Composee/BO
                this._checkChain.append(new RelationshipFromIsWhereObject(whatUriStr, whereUriStr));
            //Add Special case for Composee
            } else if (whatResourceHandler instanceof ComposeeHandler) {
                ComposeeHandler composee = (ComposeeHandler)whatResourceHandler;
                this._checkChain
                    .append(new IsNotForbiddenTypeProposedChange(whatResourceHandler))
                    .append(new IsComposeeOfWhere(composee,whereUriStr));
            //General case for BO is that what and where are different; 
            } else if(!whatUriStr.equals(whereUriStr)) {
                this._checkChain
                    .append(new IsNotForbiddenTypeProposedChange(whatResourceHandler))
                    .append(new IsAggregatedToWhere(whatUriStr, whereUriStr));
            }
        }


        // TODO Convert external args to String
        @Override
        protected void computeOperationDetails() throws IOException
        {
            // The argument token marks the kind of target and always uses index 0: bo0, rel0 or
            // uri0. Other handler kinds, such as a composee that is none of these, append nothing.
            ResourceHandler whatResourceHandler = _whatList.get(0);
            if (whatResourceHandler instanceof BusinessObjectHandler) {
                _operationStr.append(" bo0");
            } else if (whatResourceHandler instanceof RelationshipHandler) {
                _operationStr.append(" rel0");
            } else if (whatResourceHandler instanceof ExternalLinkHandler) {
                _operationStr.append(" uri0");
            }
        }


        @Override
        protected OperationModify buildInternal()
        {
            return new OperationModify(this);
        }


        @Override
        protected ExplicitBuilder self()
        {
            return this;
        }

     

    }

    /**
     * Legacy view of the target. It is filled only for business object and relationship targets
     * and is otherwise empty.
     */
    @Deprecated
    List<IOperationArgument> _arguments = new ArrayList<IOperationArgument>();
    
    @Override
    @Deprecated
    public List<IOperationArgument> getArguments()
    {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<IOperationArgument>(_arguments);
    }
    
    @Override
    @Deprecated
    public List<IOperationArgument> getWhatArguments() throws Exception
    {
        // Unlike getArguments, this builds new arguments from the handler each time, and it may
        // throw while resolving the object. Other target kinds give an empty list.
        if (_target instanceof BusinessObjectHandler) {
            return Arrays.asList(new IOperationArgument[]{new ProposedActivityArgument(_target.getAsBusinessObjectHandler().getBusinessObject())});
        } else if (_target instanceof RelationshipHandler) {
            return Arrays.asList(new IOperationArgument[]{new ProposedActivityArgument(_target.getAsRelationshipHandler().getRelationship())});
        } else {
            return new ArrayList<IOperationArgument>();
        }
    }


    @Override
    public String toString()
    {
        return "OperationModify [_operationType=" + _operationType + "]";
    }

}
