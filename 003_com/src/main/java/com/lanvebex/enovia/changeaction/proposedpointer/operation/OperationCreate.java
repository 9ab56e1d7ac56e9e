package com.lanvebex.enovia.changeaction.proposedpointer.operation;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationCreate;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.util.Mime64;

/**
 * Definition of a operationCreate (when Addition is done ) Create <new Item> 
 *
 */
public class OperationCreate extends OperationProposedChange implements IXOperationCreate {

	/**
	 * Stays null unless a builder supplies it. With the parsing builder that happens when the
	 * string has fewer than three "str" tokens.
	 */
	protected String _targetType = null;
	
	protected String _targetName = null;
	
	protected String _targetRevision = null;

	// -----------------------------------------------------------------------------
	// constructors
	// -----------------------------------------------------------------------------

	private OperationCreate(ParsingBuilder pb) {
		super(pb);
		
		_targetType = pb._targetType;
		_targetName = pb._targetName;
		_targetRevision = pb._targetRevision ;
	}
	
	/**
	 * Copies the three target fields from the builder, so later setter calls on that builder do
	 * not change this instance.
	 */
	public OperationCreate(ExplicitBuilder eb) {
		super(eb);
		
		_targetType = eb._targetType;
		_targetName = eb._targetName;
		_targetRevision = eb._targetRevision ;
	}
	
	// -----------------------------------------------------------------------------
	// getters
	// -----------------------------------------------------------------------------

	/**
	 * Get the type associated with this operation.
	 */
	public String getTargetType() {return _targetType;}
	
	/**
	 * Get the name associated with this operation.
	 */
	public String getTargetName() {return _targetName;}
	
	/**
	 * Get the Revision associated with this operation.
	 */
	public String getTargetRevision() {return _targetRevision;}
	
	/**
	 * Returns a new empty map on each call, so a caller that changes it affects no other caller.
	 */
	public Map<String, String> getMetaData() {
		// nothing to add to metadata
		return new HashMap<String,String>();
	}
	
	// -----------------------------------------------------------------------------
	// Parsing builder
	// -----------------------------------------------------------------------------
	
	public static class ParsingBuilder extends OperationProposedChange.ParsingBuilder<OperationCreate, ParsingBuilder> {
		
		/** String argument */
		private String _targetType;
	
		/** String argument */
		private String _targetName;
		
		/** String argument */
		private String _targetRevision;

		public ParsingBuilder(ResourceHandler resourceHandler) {
			super(resourceHandler, XOperationType.CREATE);
		}

		@Override
		protected ParsingBuilder self() {
			return this;
		}

		@Override
		public OperationCreate build() {
			return new OperationCreate(this);
		}

		/**
		 * Positions follow the order of the "str" tokens in the operation string: 0 is type, 1 is
		 * name, 2 is revision. Any higher index is ignored without error. A value stored here is
		 * exactly what the factory passed in.
		 */
		@Override
		public ParsingBuilder addInternalStringArgument(int index, String value) {
			// we are expecting a string
			if (index == 0) {
				_targetType = value;
			} else if (index == 1) {
				_targetName = value;
			} else if (index == 2) {
				_targetRevision = value;
			}

			return self();

		}

		@Override
		public ParsingBuilder addInternalBusinessObjectArgument(int index, ResourceHandler value) {
			// we are not expecting a businessObject in parameter here
			return self();
		}

		@Override
		public ParsingBuilder addInternalRelationshipArgument(int index, ResourceHandler value) {
			// we are not expecting a relationship in parameter here
			return self();
		}

		@Override
		public ParsingBuilder addInternalExternalArgument(int index, ResourceHandler value) {
			// we are not expecting an external in parameter
			return self();
		}

	}

	// -----------------------------------------------------------------------------
	// Explicit builder
	// -----------------------------------------------------------------------------

	public static class ExplicitBuilder extends OperationProposedChange.ExplicitBuilder<OperationCreate, ExplicitBuilder> {
		/** String target type */
		private String _targetType;
		
		/** String target name */
		private String _targetName;
		
		/** String target revision */
		private String _targetRevision;
		
		public ExplicitBuilder() {
			// default constructor
			super(XOperationType.CREATE);
		}

		public ExplicitBuilder(ResourceHandler _oldResource) throws Exception {
			super(XOperationType.CREATE, _oldResource);
		}
		
		public Map<String, String> getMetaData() {
			return new HashMap<String,String>();
		}

		@Override
		protected ExplicitBuilder self() {
			return this;
		}

		@Override
		protected OperationCreate buildInternal() {
			return new OperationCreate(this);
		}

		public ExplicitBuilder setInternalTargetType(String targetType) {
			_targetType = targetType;
			return self();
		}
		
		public ExplicitBuilder setInternalTargetName(String targetName) {
			_targetName = targetName;
			return self();
		}
		
		public ExplicitBuilder setInternalTargetRevision(String targetRevision) {
			_targetRevision = targetRevision;
			return self();
		}
		
		@Override
		public void buildCheckChain() throws Exception {
			// nothing here
		}
		@Override
		public void buildCheckChain(ChangeAction ca) throws Exception {
			// nothing here
		}
		@Override
		public void buildCheckChain(ProposedChange pc) throws Exception {
			// nothing here
		}

		/**
		 * The order type, name, revision is what gives the parser its indexes 0, 1 and 2 for these
		 * values. Each value is written as " str" plus its Mime64 encoding, which leaves no spaces
		 * inside the token. If any of the three is null, getBytes throws, because no check chain
		 * runs first.
		 */
		@Override
		protected void computeOperationDetails() throws IOException{
			// add target type to the operation string
			_operationStr.append(" ")
			.append("str")
			.append(Mime64.encode(_targetType.getBytes()));
			
			// add target name to the operation string
			_operationStr.append(" ")
			.append("str")
			.append(Mime64.encode(_targetName.getBytes()));
			
			// add target Revision to the operation string
			_operationStr.append(" ")
			.append("str")
			.append(Mime64.encode(_targetRevision.getBytes()));
		}

	}

	@Override
	@Deprecated
	public List<IOperationArgument> getWhatArguments() throws Exception{
		// The arguments come in the same order as the parsing indexes, and any of them may be
		// null.
		return Arrays.asList(new ProposedActivityArgument(_targetType), new ProposedActivityArgument(_targetName), new ProposedActivityArgument(_targetRevision));
	}
}
