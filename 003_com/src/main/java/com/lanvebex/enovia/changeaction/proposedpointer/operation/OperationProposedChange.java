/*
 * Base for operations that target a single "where" resource and attach that resource to a
 * proposed-change business object. Either builder supplies the where handler to the matching
 * constructor: the parsing builder takes it as a constructor argument, while the explicit builder
 * receives it through the consume callbacks, which replace the field on each call. After
 * construction, connectToProposed records the where on the proposed object as an external link or
 * as a path, depending on the handler kind. Subclasses supply the validation through three
 * buildCheckChain overloads: standalone, against a change action, and against an existing proposed
 * change.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operation;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;

import matrix.db.AddPathParams;
import matrix.db.BusinessObject;
import matrix.db.Context;

public abstract class OperationProposedChange extends Operation implements IXOperationProposedChange {

	/**
	 * Can be null when an explicit builder never received a resource; isExternalPointer and
	 * connectToProposed dereference it without a check.
	 */
	protected ResourceHandler  _where;			// Where argument is a BO, a Relationship or an external link

	public OperationProposedChange(ExplicitBuilder<?, ?> explicitBuilder) {
		super(explicitBuilder);
		_where = explicitBuilder.getWhere();
	}

	public OperationProposedChange(ParsingBuilder<?, ?> parsingBuilder) {
		super(parsingBuilder);
		_where = parsingBuilder._where;
	}

	@Override
	public boolean isExternalPointer() {
		return _where.isExternalResource();
	}

	public ResourceHandler getWhereHandler() {
		return _where;
	}

	/**
	 * Handles the connection of the operation to the proposed activity depending on where is the given resource
	 * @throws Exception
	 */
	public void connectToProposed(Context context, BusinessObject propChangeObj) throws Exception {
		_log.trace("Operation connectToProposed start");

		// External resources become a link owned by the proposed object, typed from the dictionary
		// and carrying the handler's URI and service; every other handler becomes a "Proposed
		// Activity.Where" path holding one element.
		if (isExternalPointer()) {
			_log.trace("creating link");
			LinkParams lp = new LinkParams();
			lp.setOwnerId(propChangeObj.getObjectId());
			lp.setLinkType(PLMJUnifiedChangeUtils.getLink_ProposedWhere(context));
			lp.setURI(_where.getURI());
			lp.setService(_where.getService());
			// Building the params creates the link; the returned Link is only used for the trace
			// message.
			Link l = lp.build(context);
			_log.trace("created link : {}", l.getLinkId());
		} else {
			_log.trace("creating path");
			AddPathParams pp = new AddPathParams();
			pp.setOwningObjectId(propChangeObj.getObjectId());
			pp.setPathType("Proposed Activity.Where");
			// Non-external handlers must implement IPathElementHandler or this cast throws
			// ClassCastException; index 0 is used because the path holds exactly one element.
			pp.addPathElement (((IPathElementHandler)_where).buildPathElement (context, 0));
			String path = propChangeObj.addPath(context, pp);
			_log.trace("created path : {}", path);
		}

		_log.trace("Operation connectToProposed end");
	}

	public static abstract class ParsingBuilder<O extends OperationProposedChange, B extends ParsingBuilder<O, B>> extends Operation.ParsingBuilder<O, B> {
		/**
		 * Private, yet read directly by the outer class constructor, which Java allows for nested
		 * classes.
		 */
		private ResourceHandler _where;

		public ParsingBuilder(ResourceHandler where, XOperationType operationType) {
			super(operationType);
			_where = where;
		}

	}

	public static abstract class ExplicitBuilder<O extends OperationProposedChange, B extends ExplicitBuilder<O, B>>
																extends Operation.ExplicitBuilder<O, B> implements IXOperationProposedChange.Builder {

		protected ResourceHandler _where;

		public ExplicitBuilder(XOperationType operationType) {
			super(operationType);
		}

		/**
		 * The handler goes to addResourceHandler instead of into the field; within this class the
		 * field is written only by the consume methods below, so subclass overrides can refuse a
		 * handler kind.
		 */
		public ExplicitBuilder(XOperationType operationType, ResourceHandler where) throws Exception {
			super(operationType);
			addResourceHandler(where);
		}

		/**
		 * Each accepted handler overwrites _where, so a second resource replaces the first rather
		 * than being added.
		 */
		@Override
		public Void consumeBusinessObject(BusinessObjectHandler boHandler) throws Exception {
			_where = boHandler;
			return null;
		}

		@Override
		public Void consumeRelationship(RelationshipHandler relHandler) throws Exception {
			_where = relHandler;
			return null;
		}

		@Override
		public Void consumeExternalLink(ExternalLinkHandler extHandler) throws Exception {
			_where = extHandler;
			return null;
		}

		@Override
		public Void consumeComposee(ComposeeHandler<?> coHandler) throws Exception {
			// a composee cannot be used as where
			throw new Exception("Cannot add composee element as where");
		}

		/**
		 * The three overloads check the where alone, against a change action, or against a
		 * proposed change that already exists.
		 */
		public abstract void buildCheckChain() throws Exception;

		public abstract void buildCheckChain(ChangeAction change) throws Exception ;

		public abstract void buildCheckChain(ProposedChange propChange) throws Exception ;

		/**
		 * Returns null until a consume method has accepted a resource.
		 */
		public ResourceHandler getWhere() {
			return _where;
		}

	}
}
