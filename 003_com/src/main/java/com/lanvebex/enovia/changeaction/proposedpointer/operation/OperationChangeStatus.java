package com.lanvebex.enovia.changeaction.proposedpointer.operation;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.ProposedPointer.XSimpleProposedActivityKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.CCByCurrentCAOrNotCC;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.CompletionObjectsDirectPathToRelease;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.CompletionObjectsNotObsoleted;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.CompletionObjectsNotReleased;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.CompletionObjectsObsoleted;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.CompletionObjectsValidPathToObsolete;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.CompletionObjectsValidPathToRelease;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ExternalOperationOpening;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsAllowedTypeProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotConfigured;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotOnceInstantiable;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.NoProposedActivityDuplicate;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ProposedIsNone;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ProposedIsNotComplete;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.ResolutionIsNotDefined;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.StateObsoleteDefined;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.StateReleasedDefined;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.calnera.apps.domain.util.ContextUtil;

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
import matrix.util.Mime64;

/**
 * Proposed-activity operation that moves one target resource to a lifecycle state (release,
 * obsolete or restore). It holds exactly one target; the builders reject any other count once a
 * check chain is built.
 */
public class OperationChangeStatus extends OperationProposedActivity implements IXOperationChangeStatus {

    /** The target of the status change */
    private ResourceHandler _target = null;

    /** The target state */
    protected TargetState _targetState = null;

    /**
     * Creates a Change in State operation
     *
     * @param b_builder the builder
     */
    public OperationChangeStatus (final ParsingBuilder b_builder) {
        super(b_builder);

        // Target and state are copied from the parsing builder; either may still be null if the
        // parsed arguments did not supply them at the expected indexes.
        _target = b_builder._target;
        _targetState = b_builder._targetState;
        try {
            // Only business object targets get a BusinessObject and argument wrapper; external or
            // other targets leave those fields unset.
            _targetPid = _target.getURI();
            if (_target instanceof BusinessObjectHandler) {
                _targetBusinessObject = new BusinessObject(_targetPid);
                _targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
            }
        } catch (final Exception exception) {
            // Any failure here, including a null target, is only traced, so the operation can be
            // built with _targetPid and the business object fields left unset.
            _log.trace("Caught deprecated exception for change state operation : {}", exception.getMessage());
        }
    }

    /**
     * Creates a Change in State operation
     *
     * @param b_builder the builder
     */
    public OperationChangeStatus (final ExplicitBuilder b_builder) {
        super(b_builder);

        // Takes the first resource of the what list; an empty list throws here, so a target must
        // be present before building.
        this._target = b_builder.getWhatList().get(0);
        this._targetState = b_builder._targetState;
        try {
            // Same wrapping as the parsing constructor: only business object targets get a
            // BusinessObject, and any failure is only traced.
            _targetPid = _target.getURI();
            if (_target instanceof BusinessObjectHandler) {
                _targetBusinessObject = new BusinessObject(_targetPid);
                _targetBusOrRel = new ProposedActivityArgument(_targetBusinessObject);
            }
        } catch (final Exception exception) {
            _log.trace("Caught deprecated exception for change state operation : {}", exception.getMessage());
        }
    }

    /**
     * Connect to parent proposed activity
     * 
     * @param b_context the context
     * @param b_parenPA the parent proposed activity
     * @throws Exception
     */
    @Override
    public void connectToProposed (final Context b_context, final BusinessObject b_parenPA) throws Exception {

        // Both kinds of "what" link are cleared first, so reconnecting replaces the previous
        // target instead of adding a second one.
        b_parenPA.deleteAllPaths(b_context, "Proposed Activity.What");
        Link.deleteAllLinks(b_context, b_parenPA.getObjectId(), PLMJUnifiedChangeUtils.getLink_ProposedWhat(b_context));

        // External targets are stored as a link carrying URI and service; internal targets are
        // stored as a path with one element.
        if (isExternalPointer()) {
            final LinkParams params = new LinkParams();
            params.setOwnerId(b_parenPA.getObjectId());
            params.setLinkType(PLMJUnifiedChangeUtils.getLink_ProposedWhat(b_context));
            params.setURI(_target.getURI());
            params.setService(_target.getService());

            params.build(b_context);
        } else {

            final AttributeList list = new AttributeList();

            // The single path element is given sequence "0", matching element index 0 passed to
            // buildPathElement below.
            final AttributeType sequenceAttributeType = new AttributeType("Sequence");
            sequenceAttributeType.open(b_context);
            list.add(new Attribute(sequenceAttributeType, "0"));

            final AddPathParams p = new AddPathParams();
            p.setOwningObjectId(b_parenPA.getObjectId());
            p.setPathType("Proposed Activity.What");
            // The cast assumes every non-external target handler also implements
            // IPathElementHandler; a handler that does not will fail here with a
            // ClassCastException.
            p.addPathElement(((IPathElementHandler) _target).buildPathElement(b_context, 0));

            p.setAttributeList(list);
            b_parenPA.addPath(b_context, p);
        }

    }

    @Override
    public List<ResourceHandler> getWhatResources () {
        // Always a one-element list, since this operation has a single target.
        return Arrays.asList(_target);
    }

    public ResourceHandler getTargetHandler () {
        return _target;
    }

    public TargetState getTargetState () {
        return _targetState;
    }

    /**
     * A null target causes a NullPointerException here, and in every method that reads the target.
     */
    @Override
    public boolean isExternalPointer () {
        /*
         * Target may be an external pointer
         */
        return _target.isExternalResource();
    }

    /**
     * Do we have work to do once the proposed operation is created.
     * If the owner CA is in work and before approval, set CC on the target.
     * 
     */
    @Override
    public void postProcessCreation (final Context b_context, final ProposedActivity b_newProposedActivity) throws Exception {

        // Change control is set only while the owner change action is in work and before approval;
        // in any other state creation has no side effect.
        _log.trace("postProcessCreation [Change Status] start");

        final ChangeAction initiatingCA = b_newProposedActivity.getOwnerChangeAction();

        // If the CA is before in work, we can do nothing
        if (initiatingCA.isBeforeApproval() && !initiatingCA.isBeforeInWork()) {
            // Set CC on the object
            final ChangeActionServices caService = new ChangeActionServices();
            caService.setCCForProposedActivityChangeStatus(b_context, _target.getURI(), initiatingCA);

            // This end trace is inside the condition, so it is logged only when change control was
            // actually set.
            _log.trace("postProcessCreation [Change Status] end");
        }
    }

    /**
     * Do we have some work to do once the proposed activity action is destroyed.
     * 
     * Unset CC on the target and its mirrors
     */
    @Override
    public void postProcessDeletion (final Context b_context, final ProposedActivity b_newProposedActivity) throws Exception {

        // Deletion unsets change control on the target and on every related id found by
        // getObjectToChangeControl, whatever the state of the change action.
        _log.trace("postProcessDeletion [Change Status] start");

        final ChangeAction initiatingCA = b_newProposedActivity.getOwnerChangeAction();

        // Computed before unsetting, so the list covers the completion-requested objects and
        // mirrors as well as the target itself.
        final List<String> idsToControlChange = getObjectToChangeControl(b_context);

        // Unset CC on the object
        final ChangeActionServices caService = new ChangeActionServices();
        caService.unsetCCForProposedActivityChangeStatus(b_context, idsToControlChange, initiatingCA);

        _log.trace("postProcessDeletion [Change Status] end");
    }

    /**
     * The meta data of the Change State is the target state
     *
     * @return the target state
     */
    public Map<String, String> getMetaData () {
        final Map<String, String> metaData = new HashMap<>();
        // A null target state causes a NullPointerException here.
        metaData.put("targetState", _targetState.getName());
        return metaData;
    }

    /**
     * Get all the identifiers that should be controlled.
     * 
     * @param b_context The context object
     * @return a list of control identifiers
     * @throws Exception
     */
    public List<String> getObjectToChangeControl (final Context b_context) throws Exception {

        // Returns the target pid, the objects found through "Change Control" completion requests,
        // and their mirror ids, with no duplicates. If the target does not exist, it returns an
        // empty list.
        _log.trace("getObjectToChangeControl start");

        List<String> idsToControl = new ArrayList<>();

        final String pid = _target.getURI();
        boolean objectExistInContext = false;
        try {
            // Check existence with a pushed context
            ContextUtil.pushContext(b_context, null, null, null);

            final BusinessObject bo = new BusinessObject(pid);
            objectExistInContext = bo.exists(b_context);
        } finally {
            ContextUtil.popContext(b_context);
        }

        _log.trace("exists : {}", objectExistInContext);

        if (objectExistInContext) {
            // On the target or any mirror PGR/NEW
            List<String> idsToSearch = new ArrayList<>();
            idsToSearch.add(pid);
            idsToControl = ChangeActionUtil.retrieveCompletionRequestedFromInputList(b_context, idsToSearch, "Change Control");
            // A null result from the lookup is treated as an empty list.
            if (idsToControl == null) {
                idsToControl = new ArrayList<>();
            }

            // The target itself is always included, even when no completion request refers to it.
            if (!idsToControl.contains(pid)) {
                idsToControl.add(pid);
            }

            /*
             * Retrieve all the mirror ids
             */
            final Map<String, String> translationMirrorId = ChangeActionUtil.retrieveMirrorIds(b_context, idsToControl);
            // Only the map keys are added; null, empty and already listed keys are skipped, so
            // each id appears once.
            for (final Map.Entry<String, String> entry : translationMirrorId.entrySet()) {
                final String sourceControlId = entry.getKey();
                if ((sourceControlId != null) && !sourceControlId.isEmpty() && !idsToControl.contains(sourceControlId)) {
                    idsToControl.add(sourceControlId);
                }

            }
        }

        _log.trace("idsToControl : {}", idsToControl);
        _log.trace("getObjectToChangeControl end");
        return idsToControl;
    }

    @Override
    public String toString () {
        return "OperationChangeStatus [_target=" + _target + ", _targetState=" + _targetState + ", _operationType=" + _operationType + "]";
    }

    /**
     * Fills the operation from parsed arguments by position: argument 0 is the target (business
     * object or external), argument 1 is the state string. Relationship arguments are ignored.
     */
    public static class ParsingBuilder extends OperationProposedActivity.ParsingBuilder<OperationChangeStatus, ParsingBuilder> {

        /** The target of the status change */
        private ResourceHandler _target = null;

        /** The target state */
        private TargetState _targetState = null;

        public ParsingBuilder () {
            super(XOperationType.CHANGE_STATUS);
        }

        @Override
        protected ParsingBuilder addInternalStringArgument (final int b_argIdx, final String b_str) {
            if (b_argIdx == 1) {
                // Only index 1 carries the state; strings at other indexes are dropped without
                // error.
                this._targetState = TargetState.translateFromString(b_str);
            }
            return self();
        }

        @Override
        protected ParsingBuilder addInternalBusinessObjectArgument (final int b_argIdx, final ResourceHandler b_object) {
            // Only index 0 sets the target; a later index-0 argument of either kind overwrites an
            // earlier one.
            if (b_argIdx == 0) {
                this._target = b_object;
            }
            return self();
        }

        @Override
        protected ParsingBuilder addInternalRelationshipArgument (final int b_argIdx, final ResourceHandler b_rel) {
            return self();
        }

        @Override
        protected ParsingBuilder addInternalExternalArgument (int b_argIdx, ResourceHandler b_ext) {
            if (b_argIdx == 0) {
                this._target = b_ext;
            }
            return self();
        }

        @Override
        public OperationChangeStatus build () {
            return new OperationChangeStatus(this);
        }

        @Override
        protected ParsingBuilder self () {
            return this;
        }

    }

    /**
     * Builder to define what is the purpose of the proposed Activity (what is the command to be created by the proposed activity)
     *
     */
    public static class ExplicitBuilder extends OperationProposedActivity.ExplicitBuilder<OperationChangeStatus, ExplicitBuilder> implements IXOperationChangeStatus.Builder {

        /** The target state */
        private TargetState _targetState = null;

        /**
         * Constructor (without definition of Target)
         */
        public ExplicitBuilder () {
            super(XOperationType.CHANGE_STATUS);
        }

        /**
         * Constructor with resource handler to be used as target
         * 
         * @throws Exception
         */
        public ExplicitBuilder (final ResourceHandler b_targetHandler) throws Exception {
            super(XOperationType.CHANGE_STATUS, b_targetHandler);
        }

        /**
         * Constructor with resource handlers to be used as target
         * 
         * @throws Exception
         */
        public ExplicitBuilder (final List<ResourceHandler> b_targetHandlers) throws Exception {
            super(XOperationType.CHANGE_STATUS, b_targetHandlers);
        }

        public ExplicitBuilder setInternalTargetState (final TargetState b_targetState) {
            this.setTargetState(b_targetState);
            return this;
        }

        public TargetState getTargetState () {
            return this._targetState;
        }

        public Map<String, String> getMetaData () {
            final Map<String, String> metaData = new HashMap<>();
            metaData.put("targetState", this._targetState.getName());
            return metaData;
        }

        public void setTargetState (final TargetState b_targetState) {
            this._targetState = b_targetState;
        }

        @Override
        public void buildCheckChain (final ProposedChangeBuilder b_builder) throws Exception {

            /*
             * No selection, one element is proposed to be changed
             */
            if (this._whatList.size() == 0) {
                // With no explicit target, the "where" resource of the proposed change becomes the
                // target, so the list then holds exactly one element.
                addResourceHandler(b_builder.getWhereResource());
            } else if (this._whatList.size() != 1) {
                throw new Exception("Change Status operation must have exactly one resource");
            }

            /*
             * No status, cannot build the chain
             */
            if (this._targetState == null) {
                // The state is checked before the chain is started, so no partial chain is built
                // when it is missing.
                throw new Exception("Target state must be defined");
            }

            final ResourceHandler resource = this._whatList.get(0);
            final String pid = resource.getURI();
            // Common checks run first; checks specific to each state are then appended after them,
            // so their order is kept.
            _checkChain.startNewChain(this, new ProposedIsNone(b_builder)) /*
             * must be added not before it could be planned for "physical" ChangeAction
             */
                    .append(new StateReleasedDefined(pid)) /*
                    * State Released is required on current object
                    */
                    .append(new IsAllowedTypeProposedChange(resource)) /*
                    * Operation not allowed (for example in ERM Organisation case)
                    */
                    .append(new IsNotOnceInstantiable(pid)) /*
                    * Single instantiable forbidden
                    */
                    .append(new IsNotConfigured(pid)); /*
                    * Cannot connect configured object

             */

            switch (this._targetState) {
                // A switch on a null state would throw, which is why the null check above must
                // stay ahead of it.
                case RELEASE:
                    _checkChain.append(new CompletionObjectsNotReleased(pid)) /*
                     * One released child check
                     */
                            .append(new CompletionObjectsValidPathToRelease(pid)); /*
                             * In the case of Organization (no path), should pass automatically
                             */
                    break;
                case OBSOLETE:
                    _checkChain.append(new StateObsoleteDefined(pid)) /*
                     * State obsolete is required from lifecycle before connect
                     */
                            .append(new CompletionObjectsNotObsoleted(pid)) /*
                             * One obsolete child check
                             */
                            .append(new CompletionObjectsValidPathToObsolete(pid)); /*
                             * In the case of Organization (no path), should pass automatically
                             */
                    break;
                case RESTORE:
                    _checkChain.append(new CompletionObjectsObsoleted(pid)) /*
                     * Every members must have path to any state but obsolete
                     */
                            .append(new CompletionObjectsDirectPathToRelease(pid)); /*
                             * must have a direct link to a released object
                             */
                    break;
            }
        }

        @Override
        public void buildCheckChain (final ChangeAction b_poChangeAction, final ProposedChangeBuilder b_builder) throws Exception {
            // Same checks as the builder-only variant, plus change control and external operation opening checks against the given change action

            /*
             * No selection, one element is proposed to be changed
             */
            if (this._whatList.size() == 0) {
                // Same resolution of the default target as the builder-only variant.
                addResourceHandler(b_builder.getWhereResource());
            } else if (this._whatList.size() != 1) {
                throw new Exception("Change Status operation must have exactly one resource");
            }

            /*
             * No status, cannot build the chain
             */
            if (this._targetState == null) {
                throw new Exception("Target state must be defined");
            }

            final ResourceHandler resource = this._whatList.get(0);
            final String pid = resource.getURI();
            // Unlike the builder-only variant, the allowed-type check runs before the
            // released-state check here.
            _checkChain.startNewChain(this, new ProposedIsNone(b_builder)) /*
             * must be added not before it could be planned for "physical" ChangeAction
             */
                    .append(new IsAllowedTypeProposedChange(resource)) /*
                    * Operation not allowed (for example in ERM Organization case)
                    */
                    .append(new StateReleasedDefined(pid)) /*
                    * State Released is required on current object
                    */
                    .append(new IsNotOnceInstantiable(pid)) /*
                    * Single instantiable forbidden
                    */
                    .append(new IsNotConfigured(pid)) /*
                    * Cannot connect configured object
                    */
                    .append(new CCByCurrentCAOrNotCC(b_poChangeAction, pid)) /*
                    * CC must be set by this CA. or no CC
                    */
                    .append(new ExternalOperationOpening(b_builder.getWhereResource().getURI(), XOperationType.CHANGE_STATUS.getName(), b_poChangeAction.getChangeActionPhysicalId())); /*
                     * No other external chain opened with this pid
                     */

            switch (this._targetState) {
                case RELEASE:
                    _checkChain.append(new CompletionObjectsNotReleased(pid)) /*
                     * One released child check
                     */
                            .append(new CompletionObjectsValidPathToRelease(pid)); /*
                             * In the case of Organisation (no path), should pass automatically
                             */
                    break;
                case OBSOLETE:
                    _checkChain.append(new StateObsoleteDefined(pid)) /*
                     * State obsolete is required from lifecycle before connect
                     */
                            .append(new CompletionObjectsNotObsoleted(pid)) /*
                             * One obsolete child check
                             */
                            .append(new CompletionObjectsValidPathToObsolete(pid)); /*
                             * In the case of Organization (no path), should pass automatically
                             */
                    break;
                case RESTORE:
                    _checkChain.append(new CompletionObjectsObsoleted(pid)) /*
                     * Every members must have path to any state but obsolete
                     */
                            .append(new CompletionObjectsDirectPathToRelease(pid)); /*
                             * must have a direct link to a released object
                             */
                    break;
            }
        }

        /**
         * Cover modify scenario
         */
        @Override
        public void buildCheckChain (final ProposedChange b_change) throws Exception {

            /*
             * No selection, one element is proposed to be changed
             */
            if (this._whatList.size() == 0) {
                // In the modify scenario the default target comes from the cached "where" resource
                // of the existing proposed change.
                addResourceHandler(b_change.getWhereResourceCache());
            } else if (this._whatList.size() != 1) {
                throw new Exception("Change Status operation must have exactly one resource");
            }

            /*
             * No status, cannot build the chain
             */
            if (this._targetState == null) {
                throw new Exception("Target state must be defined");
            }

            final ResourceHandler resource = this._whatList.get(0);
            final String pid = resource.getURI();
            // The chain starts with the completeness check, so an already complete proposed change
            // fails before any other check runs.
            _checkChain.startNewChain(this, new ProposedIsNotComplete(b_change)) /*
             * Proposed change must not be complete
             */
                    .append(new ProposedIsNone(b_change)) /*
                     * must be added not before it could be planned for a "physical" ChangeAction
                     */
                    .append(new IsAllowedTypeProposedChange(resource)) /*
                     * Operation not allowed (for example in ERM Organisation case)
                     */
                    .append(new StateReleasedDefined(pid)) /*
                     * State Released is required on current object
                     */
                    .append(new IsNotOnceInstantiable(pid)) /*
                     * Single instantiable forbidden
                     */
                    .append(new IsNotConfigured(pid)) /*
                     * Cannot connect configured object
                     */
                    .append(new CCByCurrentCAOrNotCC(b_change.getOwnerChangeAction(), pid)) /*
                     * CC must belong to current CAPHY Activity or Missing
                     */
                    .append(new NoProposedActivityDuplicate(b_change, new XSimpleProposedActivityKey(pid, this._operationType))) /*
                     * Check that adding the operation on a PGR change would not have duplicates for the same target
                     */
                    .append(new ExternalOperationOpening(b_change.getWhereResourceCache().getURI(), XOperationType.CHANGE_STATUS.getName(), b_change.getOwnerChangeAction().getChangeActionPhysicalId())); /*
                     * No other external chain opened with this pid
                     */

            switch (this._targetState) {
                case RELEASE:
                    // Only RELEASE requires that no resolution is defined; the other states have
                    // no such check.
                    _checkChain.append(new ResolutionIsNotDefined(b_change)) /*
                     * if resolved, must be removed to move the CAPOP
                     */
                            .append(new CompletionObjectsNotReleased(pid)) /*
                             * One released child check
                             */
                            .append(new CompletionObjectsValidPathToRelease(pid)); /*
                             * In the case of Organization (no path), should pass automatically
                             */
                    break;
                case OBSOLETE:
                    _checkChain.append(new StateObsoleteDefined(pid)) /*
                     * State obsolete is required from lifecycle before connect
                     */
                            .append(new CompletionObjectsNotObsoleted(pid)) /*
                             * One obsolete child check
                             */
                            .append(new CompletionObjectsValidPathToObsolete(pid)); /*
                             * In the case of Organization (no path), should pass automatically
                             */
                    break;
                case RESTORE:
                    _checkChain.append(new CompletionObjectsObsoleted(pid)) /*
                     * Every members must have path to any state but obsolete
                     */
                            .append(new CompletionObjectsDirectPathToRelease(pid)); /*
                             * must have a direct link to a released object
                             */
                    break;
            }
        }

        /**
         * Cover modify scenario for proposed activity
         */
        @Override
        public void buildCheckChain (final ProposedActivity b_pa) throws Exception {

            // The parent proposed change supplies the default target, the owner change action and
            // the scope of the duplicate check.
            final ProposedChange parentPC = b_pa.getOwnerProposedChange();

            /*
             * No selection, one element is proposed to be changed
             */
            if (this._whatList.size() == 0) {
                addResourceHandler(parentPC.getWhereResourceCache());
            } else if (this._whatList.size() != 1) {
                throw new Exception("Change Status operation must have exactly one resource");
            }

            /*
             * No status, cannot build the chain
             */
            if (this._targetState == null) {
                throw new Exception("Target state must be defined");
            }

            final ResourceHandler resource = this._whatList.get(0);
            final String pid = resource.getURI();
            _checkChain.startNewChain(this, new ProposedIsNotComplete(parentPC)) /*
             * Proposed change must not be complete
             */
                    .append(new ProposedIsNone(parentPC)) /*
                     * must be added not before it could be planned for a "physical" ChangeAction
                     */
                    .append(new IsAllowedTypeProposedChange(resource)) /*
                     * Operation not allowed (for example in ERM Organisation case)
                     */
                    .append(new StateReleasedDefined(pid)) /*
                     * State Released is required on current object
                     */
                    .append(new IsNotOnceInstantiable(pid)) /*
                     * Single instantiable forbidden
                     */
                    .append(new IsNotConfigured(pid)) /*
                     * Cannot connect configured object
                     */
                    .append(new CCByCurrentCAOrNotCC(parentPC.getOwnerChangeAction(), pid)) /*
                     * CC must belong to current CAPHY Activity or Missing
                     */
                    .append(new NoProposedActivityDuplicate(parentPC, new XSimpleProposedActivityKey(pid, this._operationType), b_pa)) /*
                     * Check that adding the operation on a PGR change would not have duplicates for the same target
                     */
                    .append(new ExternalOperationOpening(parentPC.getWhereResourceCache().getURI(), XOperationType.CHANGE_STATUS.getName(), parentPC.getOwnerChangeAction().getChangeActionPhysicalId())); /*
                     * No other external chain opened with this pid
                     */

            switch (this._targetState) {
                case RELEASE:
                    _checkChain.append(new ResolutionIsNotDefined(parentPC)) /*
                     * if resolved, must be removed to move the CAPOP
                     */
                            .append(new CompletionObjectsNotReleased(pid)) /*
                             * One released child check
                             */
                            .append(new CompletionObjectsValidPathToRelease(pid)); /*
                             * In the case of Organization (no path), should pass automatically
                             */
                    break;
                case OBSOLETE:
                    _checkChain.append(new StateObsoleteDefined(pid)) /*
                     * State obsolete is required from lifecycle before connect
                     */
                            .append(new CompletionObjectsNotObsoleted(pid)) /*
                             * One obsolete child check
                             */
                            .append(new CompletionObjectsValidPathToObsolete(pid)); /*
                             * In the case of Organization (no path), should pass automatically
                             */
                    break;
                case RESTORE:
                    _checkChain.append(new CompletionObjectsObsoleted(pid)) /*
                     * Every members must have path to any state but obsolete
                     */
                            .append(new CompletionObjectsDirectPathToRelease(pid)); /*
                             * must have a direct link to a released object
                             */
                    break;
            }
        }

        @Override
        protected void computeOperationDetails () throws IOException {

            // Writes a target marker ("uri0" for external, "bo0" otherwise) followed by the state
            // name, Mime64-encoded. The name is read as bytes in the platform default charset.
            if (this._whatList.get(0).isExternalResource()) {
                this._operationStr.append(" uri0").append(" str").append(Mime64.encode(this._targetState.getName().getBytes()));
            } else {
                this._operationStr.append(" bo0").append(" str").append(Mime64.encode(this._targetState.getName().getBytes()));
            }

        }

        @Override
        protected OperationChangeStatus buildInternal () {
            return new OperationChangeStatus(this);
        }

        @Override
        protected ExplicitBuilder self () {
            return this;
        }

        @Override
        public Void consumeRelationship (RelationshipHandler b_relationship) throws Exception {
            // This operation accepts no relationships, external links or composees as targets;
            // consuming any of them always throws.
            throw new Exception("Not Supported");
        }

        @Override
        public Void consumeExternalLink (ExternalLinkHandler b_relationship) throws Exception {
            throw new Exception("Not Supported");
        }

        @Override
        public Void consumeComposee (ComposeeHandler<?> b_relationship) throws Exception {
            throw new Exception("Not Supported");
        }

        @Override
        public String toString () {
            return "ExplicitBuilder [_targetState=" + _targetState + ", _operationType=" + _operationType + "]";
        }

    }

    @Override
    @Deprecated
    public String getTargetStatus () {
        // Kept for the interface; a null target state causes a NullPointerException.
        return _targetState.getName();
    }

    @Override
    @Deprecated
    public List<IOperationArgument> getWhatArguments () throws Exception {
        // Works only for targets that can be seen as business objects; returns the target followed
        // by the state name.
        return Arrays.asList(new ProposedActivityArgument(_target.getAsBusinessObjectHandler().getBusinessObject()),
                new ProposedActivityArgument(_targetState.getName()));
    }
}
