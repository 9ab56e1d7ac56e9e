package com.lanvebex.enovia.changeaction.proposedpointer.operation;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperation;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperation;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheckerEngine;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactoryConsumer;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.Mime64;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class to represent an unitary operation
 *
 */
public abstract class Operation implements IOperation, IXOperation {

    /**
     * The logger is named after ChangeAction, not Operation, so log output from every operation
     * appears under the change action category.
     */
    static final protected XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    /**
     * {@link XOperationType} of this operation
     */
    protected XOperationType _operationType;
    /**
     * Full String of the operation
     */
    protected String _operationStr;

    /**
     * @return the operation type
     */
    public XOperationType getOperationType() {
        return _operationType;
    }

    /**
     * @return the full string of the operation
     */
    public String getOperationDetailStr() {
        return _operationStr;
    }

    /**
     * The deprecated target fields stay null unless a subclass sets them, and the legacy getters
     * below return whatever they hold.
     */
    protected @Deprecated String _targetPid = null;

    protected @Deprecated BusinessObject _targetBusinessObject = null;

    protected @Deprecated IBusinessObjectOrRelationshipObject _targetBusOrRel = null;

    /**
     * Constructor used when using {@link ParsingBuilder}
     */
    public Operation(ParsingBuilder<?, ?> builder) {
        this._operationType = builder._operationType;
        // The builder's buffer is frozen into an immutable String here; anything appended to the
        // builder after construction does not reach this operation.
        this._operationStr = builder._operationStr.toString();
    }

    /**
     * Constructor used when using {@link ExplicitBuilder}
     */
    public Operation(ExplicitBuilder<?, ?> builder) {
        this._operationType = builder._operationType;
        this._operationStr = builder._operationStr.toString();
    }

    /**
     * @return true if this operation is an external pointer, or false otherwise
     */
    public abstract boolean isExternalPointer();

    /**
     * @exclude
     * @return the arguments involved in this operations
     * @throws Exception
     */
    @Deprecated
    public abstract List<IOperationArgument> getWhatArguments() throws Exception;

    /**
     * Inner common class for {@link Operation} builders that build the operation from its parsed arguments
     * 
     */
    public static abstract class ParsingBuilder<O extends Operation, B extends ParsingBuilder<O, B>> {

        /**
         * mandatory value for operation
         */
        protected XOperationType _operationType;
        /**
         * mandatory value for operation string
         */
        protected StringBuilder _operationStr;

        /**
         * build a new Builder only with the {@link XOperationType}
         */
        public ParsingBuilder(XOperationType operationType) {
            this._operationType = operationType;
            // Every operation string begins with the type name; each added argument then appends a
            // space and a prefixed token, for example "<name> bo1 rel2".
            this._operationStr = new StringBuilder(operationType.getName());
        }

        /**
         * This method adds string in the operation as argument. Append also regardless the str value in the pointer
         * string
         */
        public final B addStringArgument(int argumentNumber, String strMime) throws IOException {
            // The raw Mime64 form, not the decoded text, goes into the operation string, so the
            // string keeps no spaces that would split it into false tokens; subclasses receive the
            // decoded text instead.
            this._operationStr.append(" str").append(strMime);
            // Decoding uses the platform default charset, so the same argument can decode
            // differently on servers with different default encodings.
            return addInternalStringArgument(argumentNumber, new String(Mime64.decode(strMime)));
        }

        /**
         * This method adds the decoded string in the operation as argument.
         */
        protected abstract B addInternalStringArgument(int argumentNumber, String strMime);

        /**
         * This method adds business object as argument in the operation.
         */
        public final B addBusinessObjectArgument(int argumentNumber,
                                                 ResourceHandler resourceHandler) {
            // The token records the argument number, not the object, so two operations on
            // different objects with the same argument layout give the same string.
            this._operationStr.append(" bo").append(argumentNumber);
            return addInternalBusinessObjectArgument(argumentNumber, resourceHandler);
        }

        /**
         * This method adds business object as argument in the operation.
         */
        protected abstract B addInternalBusinessObjectArgument(int argumentNumber,
                                                               ResourceHandler resourceHandler);

        /**
         * This method adds relationship as argument in the operation.
         */
        public final B addRelationshipArgument(int argumentNumber,
                                               ResourceHandler resourceHandler) {
            // As with business objects, only the argument number is recorded; the order of calls
            // sets the order of tokens.
            this._operationStr.append(" rel").append(argumentNumber);
            return addInternalRelationshipArgument(argumentNumber, resourceHandler);
        }

        /**
         * This method adds relationship as argument in the operation.
         */
        protected abstract B addInternalRelationshipArgument(int argumentNumber,
                                                             ResourceHandler resourceHandler);

        /**
         * This method adds external business object as argument in the operation.
         */
        public final B addExternalArgument(int argumentNumber,
                                           ResourceHandler resourceHandler) {
            // External arguments get the "uri" prefix so they can be told apart from "bo" and
            // "rel" arguments in the string.
            this._operationStr.append(" uri").append(argumentNumber);
            return addInternalExternalArgument(argumentNumber, resourceHandler);
        }

        /**
         * This method adds external business object as argument in the operation.
         */
        protected abstract B addInternalExternalArgument(int argumentNumber,
                                                         ResourceHandler resourceHandler);

        /**
         * method to build the Operation
         *
         * @return the Operation built
         */
        public abstract O build();

        /**
         * @return this
         */
        protected abstract B self();

    }

    /**
     * Inner common class for {@link Operation} builders whose arguments are set explicitly
     *
     */
    public static abstract class ExplicitBuilder<O extends Operation, B extends ExplicitBuilder<O, B>> extends
            ResourceFactoryConsumer<Void> implements IXOperation.Builder {

        /**
         * Checker engine of the builder
         */
        protected OperationCheckerEngine _checkChain = new OperationCheckerEngine();

        /**
         * List of forbidden type of this builder.<BR>
         * It is a copy of the forbidden type List enum that can be redefined here for specific operation.
         */
        private final EnumSet<PointerForbiddenType> _forbiddenTypeList = EnumSet.allOf(PointerForbiddenType.class);
        /**
         * {@link XOperationType} of the builder operations(s)
         */
        protected XOperationType _operationType;
        /**
         * Full String of the operation
         */
        protected StringBuilder _operationStr;

        /**
         * build a new Builder only with the {@link XOperationType}
         *
         */
        public ExplicitBuilder(XOperationType operationType) {
            this._operationType = operationType;
            this._operationStr = new StringBuilder(operationType.getName());
        }

        /**
         * @return the operationType
         */
        public XOperationType getOperationType() {
            return this._operationType;
        }

        /**
         * @return the forbiddenTypeList
         */
        public EnumSet<PointerForbiddenType> getForbiddenType() {
            // This returns the live set itself, so callers that change it change this builder's
            // rules.
            return this._forbiddenTypeList;
        }

        /**
         * Setter of {@link OperationCheckerEngine}
         */
        public void setCheckChain(OperationCheckerEngine checkChain) {
            // This replaces the whole chain, including any singleton checks added earlier.
            this._checkChain = checkChain;
        }

        /**
         * add a singleton check to the chain
         * 
         * @param operationCheck
         */
        public void setSingletonCheckToChain(OperationCheck operationCheck) {
            // The check is stored as a singleton in the chain, so the engine decides what happens
            // when the same check is added twice.
            this._checkChain.putOperationCheckSingleton(operationCheck);
        }

        /**
         * Method to allow more flexible OperationCheck
         *
         * @param context
         * @param parameters
         */
        public void populateRelatedQueryParams(Context context, RelatedQueryParams parameters) {
            this._checkChain.populateRelatedQueryParams(context, parameters);
        }

        /**
         * Method to allow more flexible OperationCheck
         *
         * @param context
         * @param results
         */

        public void retrieveRelatedQueryResults(Context context, RelatedQueryResults results) {
            this._checkChain.retrieveRelatedQueryResults(context, results);
        }

        /**
         * Method to allow more flexible OperationCheck
         *
         * @param context
         * @param parameters
         */
        public void populateQueryParams(Context context, QueriesSelectParams parameters) {
            this._checkChain.populateQueryParams(context, parameters);
        }

        /**
         * @param context
         * @param parameters
         */
        public void retrieveQueryResults(Context context, QueriesWithResults parameters) {
            this._checkChain.retrieveQueryResults(context, parameters);
        }

        /**
         * Check if this operation can be inserted in the Proposed Pointer
         *
         * @param context
         * @throws Exception
         */
        public void checkIsValid(Context context) throws Exception {
            // Simplest test: is the builder valid?
            this.checkValidVariables(context);

            // Lets look at the chain now
            this._checkChain.checkOperationIsAllowed(context, this);
        }

        /**
         * Checks the variables of the builder; does nothing by default
         *
         * @param context
         * @throws Exception
         */
        protected void checkValidVariables(Context context) throws Exception {
            return;
        }

        /**
         * Details are computed before buildInternal so that subclasses can read the finished
         * operation string and any derived fields when creating the instance.
         */
        public final O build() throws Exception {
            this.computeOperationDetails();
            return this.buildInternal();
        }

        /**
         * compute details of the operation. Called by build() method
         */
        protected abstract void computeOperationDetails() throws IOException;

        /**
         * build the Operation
         *
         */
        protected abstract O buildInternal();

        protected abstract B self();

        /**
         *
         * {@inheritDoc}
         *
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return "ExplicitBuilder [_operationType=" + this._operationType + "]";
        }

    }

    // Begin of deprecated methods

    @Override
    @Deprecated
    public String getOperationName() {
        return _operationType.getName();
    }

    @Override
    @Deprecated
    public String getTargetPid() {
        return this._targetPid;
    }

    @Override
    @Deprecated
    public BusinessObject getTargetBusinessObject() {
        // A null target stays null; otherwise the caller gets a new BusinessObject built from the
        // stored one, so changes to the returned object do not reach this field.
        if (this._targetBusinessObject == null) {
            return null;
        }
        return new BusinessObject(this._targetBusinessObject);
    }

    @Deprecated
    public IBusinessObjectOrRelationshipObject getTargetBusinessObjectOrRelationshipObject() {
        return this._targetBusOrRel;
    }

    @Override
    @Deprecated
    public String getTargetStatus() {
        // Like the other legacy getters below, this always returns null or zero; callers must not
        // rely on these values.
        return null;
    }

    @Deprecated
    public int getSemantic() {
        return 0;
    }

    @Deprecated
    public String getTargetType() {
        return null;
    }

    @Deprecated
    public String getTargetName() {
        return null;
    }

    @Override
    @Deprecated
    public String getTargetRevision() {
        return null;
    }

    @Override
    @Deprecated
    public String getEvolutionName() {
        return null;
    }

    @Override
    @Deprecated
    public String getNewName() {
        return null;
    }

    @Override
    @Deprecated
    public String getNewRevision() {
        return null;
    }

    @Override
    @Deprecated
    public String getCopyFromId() {
        return null;
    }

    @Override
    @Deprecated
    public ENOVersioningSemanticRelationType getIntent() {
        return null;
    }

    @Deprecated
    public List<IOperationArgument> getArguments() {
        return null;
    }

    @Deprecated
    public Map<String, IRealizedActivity> getPathIdsAndPointedRealizedIds() {
        return null;
    }

    @Deprecated
    public Map<String, String> getPathIdsAndProxyStamps() {
        return null;
    }

    @Deprecated
    public void enrichOperationWithFlowdown(String refVersionId, String intentId, RealizedActivity ra, String flowdownPathId) {
        // nothing
    }
}
