package com.lanvebex.enovia.changeaction.proposedpointer.operation;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationFactory;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class OperationFactory implements IXOperationFactory {

	/**
	 * This logger is registered under the ChangeAction class name, not under this class.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	
	/**
	 * Generate a OperationProposedChange from a String
	 * @param s the string describing the operation
	 * @param resourceHandler the resource the operation applies to
	 * @return the parsed operation, or null if the operation type is not recognized
	 */
	public static OperationProposedChange parseProposedChangeOperation(String s, ResourceHandler resourceHandler)
			throws Exception {

		// what kind of proposedChange is s?
		OperationProposedChange proposedChange = null;
		
		// Matching is by substring and the first match wins, so the order of these tests matters.
		// If one type name is contained in another (for example NEW_VERSION inside
		// NEW_MINOR_VERSION), the longer one must be tested first. When no name matches, null is
		// returned.
		if(s.contains(XOperationType.CREATE.getName())) {
			// build the operationProposedChange
			proposedChange = parseArguments(new OperationCreate.ParsingBuilder(resourceHandler), s).build();
		} else if(s.contains(XOperationType.NONE.getName())) {
			// build the operationProposedChange
			proposedChange = parseArguments(new OperationNone.ParsingBuilder(resourceHandler), s).build();
		} else if(s.contains(XOperationType.NEW_EVOLUTION.getName())) {
			// build the operationProposedChange
			proposedChange = parseArguments(new OperationNewEvolution.ParsingBuilder(resourceHandler), s).build();
		} else if(s.contains(XOperationType.NEW_MINOR_VERSION.getName())) {
			// build the operationProposedChange
			proposedChange = parseArguments(new OperationNewMinorVersion.ParsingBuilder(resourceHandler), s).build();
		} else if(s.contains(XOperationType.NEW_VERSION.getName())) {
			proposedChange = parseArguments(new OperationNewVersion.ParsingBuilder(resourceHandler), s).build();
		} else if(s.contains(XOperationType.VERSION_GRAPH.getName())) {
			proposedChange = parseArguments(new OperationVersionGraph.ParsingBuilder(resourceHandler), s).build();
		}
		return proposedChange;
	}

	/**
	 * Add the argument to be parsed to the builder
	 * @param p the builder which will allow to construct the operation
	 * @param s the string to be parsed and used as argument for builder
	 * @return the builder with the argument of the string
	 */
	private static <B extends OperationProposedChange.ParsingBuilder<?, B>> B parseArguments(B p, String s)
			throws Exception {
		// what argument is being processed
		int argNum = 0;

		// split the string
		String split[] = s.split(" ");

		// Tokens are split on single spaces, and only tokens prefixed with "str" count. Each of
		// them gets the next position, 0, 1, 2 and so on, so their order in the string decides
		// which field each value fills. The value passed on is the text after the prefix, still
		// encoded.
		for (String element : split) {
			_log.trace("element : {}", element);
			// string argument?
			if (element.startsWith("str")) {
				// String arg found
				p.addStringArgument(argNum, element.substring(3));
				// add this changed to the argcounter
				argNum++;
			}
		}

		return p;
	}
	
	/**
	 * Generate a OperationProposedActivity from a String
	 * @param s the string describing the activity operation
	 * @param resources list of resources used to parse the activity operation
	 * @return the parsed operation, or null if the operation type is not recognized
	 */
	public static OperationProposedActivity parseProposedActivityOperation(String s, List<ResourceHandler> resources)
			throws Exception {

		// what kind of proposedActivity is s?
		OperationProposedActivity proposedActivity = null;
		// Like the proposed-change parser, this uses substring matching where the first match
		// wins, and it returns null for any other type.
		if(s.contains(XOperationType.MODIFY.getName())) {
			// build the operationProposedActivity
			proposedActivity = parseArguments(new OperationModify.ParsingBuilder(), s, resources).build();
		} else if(s.contains(XOperationType.CHANGE_STATUS.getName())) {
			// build the operationProposedActivity
			proposedActivity = parseArguments(new OperationChangeStatus.ParsingBuilder(), s, resources).build();
		}

		
		return proposedActivity;
	}

	/**
	 * Add the argument to be parsed to the builder
	 * @param p the builder which will allow to construct the activity operation
	 * @param s the string to be parsed and used as argument for builder
	 * @return the builder with the argument of the string
	 */
	private static <B extends OperationProposedActivity.ParsingBuilder<?, B>> B parseArguments(B p, String s,
			List<ResourceHandler> resources) throws Exception {
		// what argument is being processed
		int argNum = 0;

		// split the string
		String split[] = s.split(" ");

		// argNum grows only for arguments that are actually added. A bo, rel or uri token whose
		// resource is missing does not take up a position, so the arguments after it move down
		// one. Integer.valueOf throws on a non-numeric suffix. resources.get throws when the index
		// is past the end of the list.
		for (String element : split) {
			_log.trace("element : {}", element);
			// business object argument?
			if (element.startsWith("bo")) {
				// bo found, extract the bo index
				Integer boIndex = Integer.valueOf(element.substring(2));
				_log.trace("resource at {} : {}", boIndex, resources != null ? resources.get(boIndex) : null);
				if (resources != null && resources.get(boIndex) != null) {

					// add the BO to the argument
					p.addBusinessObjectArgument(argNum, resources.get(boIndex));

					argNum++;
				}

			}
			// relationship argument ?
			else if (element.startsWith("rel")) {
				// relationship found, extract the relationship index
				Integer relIndex = Integer.valueOf(element.substring(3));
				_log.trace("resource at {} : {}", relIndex, resources != null ? resources.get(relIndex) : null);
				if (resources != null && resources.get(relIndex) != null) {

					// add the relationship to the argument
					p.addRelationshipArgument(argNum, resources.get(relIndex));

					argNum++;
				}

			}
			// external argument?
			else if (element.startsWith("uri")) {
				// uri found, extract the uri index
				Integer extIndex = Integer.valueOf(element.substring(3));
				_log.trace("resource at {} : {}", extIndex, resources != null ? resources.get(extIndex) : null);
				if (resources != null && resources.get(extIndex) != null) {

					// add the external to the argument
					p.addExternalArgument(argNum, resources.get(extIndex));

					argNum++;
				}

			}
			// string argument?
			else if (element.startsWith("str")) {
				// String arg found
				p.addStringArgument(argNum, element.substring(3));
				// add this changed to the argcounter
				argNum++;
			}
		}

		// if argNum is at 0 , that means that no arguments have been set,
		// so the main resource in resourceSet is a BO
		if (argNum == 0 && resources != null && resources.get(0) != null) {
			p.addBusinessObjectArgument(argNum, resources.get(argNum));
		}

		return p;
	}

	@Override
	public OperationNone.ExplicitBuilder createNoneBuilder() {
		return new OperationNone.ExplicitBuilder();
	}

	@Override
	public OperationModify.ExplicitBuilder createModifyBuilder() {
		return new OperationModify.ExplicitBuilder();
	}

	@Override
	public OperationChangeStatus.ExplicitBuilder createChangeStatusBuilder() {
		return new OperationChangeStatus.ExplicitBuilder();
	}

	@Override
	public OperationNewEvolution.ExplicitBuilder createNewEvolutionBuilder() {
		return new OperationNewEvolution.ExplicitBuilder();
	}

	@Override
	public OperationNewMinorVersion.ExplicitBuilder createNewMinorVersionBuilder() {
		return new OperationNewMinorVersion.ExplicitBuilder();
	}

	@Override
	public OperationNewVersion.ExplicitBuilder createNewVersionBuilder() {
		return new OperationNewVersion.ExplicitBuilder();
	}

	@Override
	public OperationVersionGraph.ExplicitBuilder createVersionGraphBuilder() {
		return new OperationVersionGraph.ExplicitBuilder();
	}

}
