/*
 * Exposes change-management data (change actions, change orders, decisions, change requests, and
 * their proposed and realized changes) as typed objects and navigable methods to a report data
 * model. The host registers two qualification types through fillTypes and attaches methods to
 * named types through fillMethodsOfType; each method carries an integer kind. Later calls arrive
 * with that kind and are routed either by the connector's invoke or by the inner CDCObject proxy.
 * Dependency, applicability and proposed/realized lookups read the database through the shared
 * Context stored by initialize. Results are returned as proxies built by the PLM connector, or as
 * CDCObject instances that hold proposed or realized change details.
 */
package com.lanvebex.enovia.changeaction.connector.plm;

import com.lanvebex.catrgn.connector.configuration.interfaces.TypeStructure;
import com.lanvebex.catrgn.connector.interfaces.IRGNConnector;
import com.lanvebex.catrgn.connector.interfaces.InputDataValue;
import com.lanvebex.catrgn.connector.interfaces.UniObject;
import com.lanvebex.catrgn.connector.utils.ConnectorServices;
import com.lanvebex.catrgn.connector.utils.DataModelFactory;
import com.lanvebex.catrgn.connector.utils.DataModelServices;
import com.lanvebex.catrgn.i18n.I18nString;
import com.lanvebex.catrgn.i18n.I18nUtil;
import com.lanvebex.catrgn.pervasive.server.RequestNfo;
import com.lanvebex.catrgn.report.datamodel.Method;
import com.lanvebex.catrgn.report.datamodel.Type;
import com.lanvebex.catrgn.report.datamodel.Util;
import com.lanvebex.enovia.change.factory.IPublicChangeFactory;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicBusinessObjectOrRelationship;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicProposedActivity;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicProposedChange;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicRealizedChange;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Connector that both describes types and methods and answers calls on them. initialize must run
 * before any invoke, because every database lookup uses the context and request info it stores.
 */
public class ChangeDataConnector implements IRGNConnector {

	/**
	 * Shared by the connector and its inner proxies; every accessor and lookup logs at trace level
	 * only.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeDataConnector.class);

	/**
	 * Type base names that fillMethodsOfType combines with PLM_PREFIX and a dot to form switch
	 * labels, for example "PLM.Change Action".
	 */
	private static final String CHANGEACTION = "Change Action";
	private static final String CHANGEORDER = "Change Order";
	private static final String DECISION = "Decision";
	private static final String CHANGEREQUEST = "Change Request";

	/**
	 * QUALIFICATION_PREFIX with PROPOSED or REALIZED forms the names "CHG.Proposed" and
	 * "CHG.Realized". These names are used both as switch labels and when building CDCObject
	 * instances, so they must stay in step with the types registered in fillTypes.
	 */
	private static final String PLM_PREFIX = "PLM";
	public static final String QUALIFICATION_PREFIX = "CHG";

	/**
	 * Used both as type names passed to DataModelFactory.newType and as resource keys for their
	 * display labels.
	 */
	private static final String PROPOSED = "Proposed";
	private static final String REALIZED = "Realized";

	/**
	 * Resource bundle that holds every label and tooltip key used in fillMethodsOfType.
	 */
	private static final String CONNECTOR_STRING_RESOURCE = "emxEnterpriseChangeMgtStringResource";

	/**
	 * Method kinds 0–7 are answered by the connector's invoke switch. Kinds 0–5 belong to change
	 * actions; kinds 6 and 7 return lists of CDCObject proxies. Each kind must be unique across
	 * all kind constants, because a single integer selects the branch.
	 */
	private static final int CA_PREREQUIRED_CHANGES = 0;
	private static final int CA_PREREQUIRING_CHANGES = 1;
	private static final int CA_COREQUIRING_CHANGES = 2;
	private static final int UPSTREAM_CHANGE = 3;
	private static final int DOWNSTREAM_CHANGE = 4;
	private static final int CA_APPLICABILITY = 5;
	private static final int PROPOSED_CHANGE = 6;
	private static final int REALIZED_CHANGE = 7;

	/**
	 * Kinds 8–11 belong to "CHG.Proposed" objects and are resolved inside CDCObject.invoke, not in
	 * the connector's invoke.
	 */
	private static final int WHERE_P = 8;
	private static final int TARGET = 9;
	private static final int WHAT = 10;
	private static final int WHY = 11;

	/**
	 * Kinds 12–17 belong to "CHG.Realized" objects and are also resolved inside CDCObject.invoke
	 * from fields set at construction.
	 */
	private static final int WHERE_R = 12;
	private static final int BEFORE_REL = 13;
	private static final int BEFORE_OBJECT = 14;
	private static final int AFTER_REL = 15;
	private static final int AFTER_OBJECT = 16;
	private static final int OPERATIONS = 17;

	/**
	 * Kinds 18–23 serve change orders, decisions and change requests. The change-order dependency
	 * kinds reach the same helpers as the change-action kinds 0–2.
	 */
	private static final int CO_PREREQUIRED_CHANGES = 18;
	private static final int CO_PREREQUIRING_CHANGES = 19;
	private static final int CO_COREQUIRING_CHANGES = 20;
	private static final int CO_APPLICABILITY = 21;
	private static final int DECISION_APPLICABILITY = 22;
	private static final int CHANGEREQUEST_APPLICABILITY = 23;

	/**
	 * Database session taken from the request in initialize. It stays null until initialize runs,
	 * and each lookup and existence check depends on it.
	 */
	private Context context;

	/**
	 * Kept so that later calls can look up the PLM connector and PLM types outside the methods
	 * that receive a RequestNfo.
	 */
	private RequestNfo requestInfo;

	/**
	 * Proxy for one change-related object. Inner (non-static), so its accessors can use the outer
	 * context and getPLMConnectorProxy. Which fields are filled depends on the constructor.
	 * Proposed objects set where_p/target/what/why, and realized objects set where_r, the
	 * before/after pair and operation. Fields that are not set stay null.
	 */
	private class CDCObject implements UniObject {

        CDCObject cdcConnector;

		/**
		 * Receives every method kind that invoke does not handle itself. It is this
		 * ChangeDataConnector for proxies from getProxyOfObject, and the PLM connector for objects
		 * built by newPLMObject.
		 */
		IRGNConnector connector;
		CDCObject cdcconnector;
		String id;
		Type type;
		/**
		 * Database object the proposed change applies to. getProposedWhere turns it into a PLM
		 * proxy when it is requested.
		 */
		BusinessObject where_p;
		/**
		 * Target holds the version operation name chosen in getProposed ("CurrentVersion",
		 * "NewVersion", "NewBranch" or empty). What holds the activity operation name, and why
		 * holds the stated reason.
		 */
		String target;
		String what;
		String why;

		/**
		 * Realized-change fields: at most one of each after/before pair is set by getRealized,
		 * with the object form taking precedence over the relationship form.
		 */
		BusinessObject where_r;
		BusinessObject afterAsObject;
		Relationship afterAsRelationship;
		BusinessObject beforeAsObject;
		Relationship beforeAsRelationship;
		/**
		 * List of operation names taken from the realized change as it is, and returned without
		 * being copied.
		 */
		List<String> operation;

        /**
         * Factory for a "CHG.Proposed" object whose unknown method kinds are forwarded to the PLM
         * connector. It is called on a throwaway empty CDCObject, and the receiver's own fields
         * are not used. Looking up the type or the connector can throw ConnectorException.
         */
        UniObject newPLMObject(RequestNfo requestInfo, String type, String id, BusinessObject where_p, String target, String what, String why) throws IRGNConnector.ConnectorException {
            return new CDCObject(DataModelServices.getTypeNamed(requestInfo, type), id,
                    where_p, target, what, why, ConnectorServices.getConnector(requestInfo,
                    "com.lanvebex.catrgn.connector.plm.PLMConnector"));
        }

        /**
         * Factory for a "CHG.Realized" object. Like the proposed variant, it looks up the type and
         * the PLM connector from requestInfo each time it is called.
         */
        UniObject newPLMObject(RequestNfo requestInfo, String type, String id, BusinessObject where_r,
                                       BusinessObject afterAsObject, Relationship afterAsRelationship, BusinessObject beforeAsObject,
                                       Relationship beforeAsRelationship, List<String> operation) throws IRGNConnector.ConnectorException {
            return new CDCObject(DataModelServices.getTypeNamed(requestInfo, type), id,
                    where_r, afterAsObject, afterAsRelationship, beforeAsObject, beforeAsRelationship, operation, ConnectorServices.getConnector(requestInfo,
                    "com.lanvebex.catrgn.connector.plm.PLMConnector"));
        }

            /**
             * Empty instance used only as a receiver for the newPLMObject factories; all of its
             * fields stay null.
             */
            CDCObject() {
		}

		/**
		 * Minimal proxy created by getProxyOfObject. It holds only type and id, so kinds 8–17
		 * would return null or empty data on it.
		 */
		CDCObject(Type type, String id, IRGNConnector connector) {
			this.type = type;
			this.id = id;
			this.connector = connector;
		}

		/**
		 * Proposed-change form; the where_r, before/after and operation fields stay null.
		 */
		CDCObject(Type type, String id, BusinessObject where_p, String target, String what, String why,
				IRGNConnector connector) {
			this.type = type;
			this.id = id;
			this.where_p = where_p;
			this.target = target;
			this.what = what;
			this.why = why;
			this.connector = connector;
		}

		/**
		 * Realized-change form; where_p, target, what and why stay null.
		 */
		CDCObject(Type type, String id, BusinessObject where_r, BusinessObject afterAsObject,
				Relationship afterAsRelationship, BusinessObject beforeAsObject, Relationship beforeAsRelationship,
				List<String> operation, IRGNConnector connector) {
			this.type = type;
			this.id = id;
			this.where_r = where_r;
			this.afterAsObject = afterAsObject;
			this.afterAsRelationship = afterAsRelationship;
			this.beforeAsObject = beforeAsObject;
			this.beforeAsRelationship = beforeAsRelationship;
			this.operation = operation;
			this.connector = connector;
		}

        @Override
        public String getId() {
            return id;
        }

        @Override
		public Type getType() {
			return type;
		}

		/**
		 * Returns null when no where object was stored or it no longer exists. Otherwise it opens
		 * the object so that its type name and id can be read, and hands both to the PLM connector
		 * to build a proxy.
		 */
		public UniObject getProposedWhere() throws ConnectorException, MatrixException {
			_log.trace("where_p : {}", where_p);
			UniObject result = null;
			// The null test must come first, because exists is called on where_p itself.
			if (where_p != null && where_p.exists(context)) {
				where_p.open(context);
				result = getPLMConnectorProxy(where_p.getTypeName(), where_p.getObjectId());
			}
			return result;
		}

		public String getTarget() {
			_log.trace("target : {}", target);
			return target;
		}

		public String getWhat() {
			_log.trace("what : {}", what);
			return what;
		}

		public String getWhy() {
			_log.trace("why : {}", why);
			return why;
		}

		/**
		 * Same pattern as getProposedWhere but for the realized where object: null when absent or
		 * missing, otherwise a PLM proxy.
		 */
		public UniObject getRealizedWhere() throws ConnectorException, MatrixException {
			_log.trace("where_r : {}", where_r);
			UniObject result = null;
			if (where_r != null && where_r.exists(context)) {
				where_r.open(context);
				result = getPLMConnectorProxy(where_r.getTypeName(), where_r.getObjectId());
			}
			return result;
		}

		/**
		 * Relationships are checked with checkAccess rather than exists. The proxy type is "rel_"
		 * followed by the relationship type name, and the relationship name is used as its id, so
		 * the PLM type lookup must know these prefixed names.
		 */
		public UniObject getBeforeAsRel() throws MatrixException, ConnectorException {
			_log.trace("beforeAsRelationship : {}", beforeAsRelationship);
			UniObject result = null;
			if (beforeAsRelationship != null && beforeAsRelationship.checkAccess(context, (short) 0)) {
				beforeAsRelationship.open(context);
				result = getPLMConnectorProxy("rel_" + beforeAsRelationship.getTypeName(),
						beforeAsRelationship.getName());
			}
			return result;
		}

		/**
		 * Returns a PLM proxy for the "before" object, or null when there is none or it no longer
		 * exists.
		 */
		public UniObject getBeforeAsObject() throws MatrixException, ConnectorException {
			_log.trace("beforeAsObject : {}", beforeAsObject);
			UniObject result = null;
			if (beforeAsObject != null && beforeAsObject.exists(context)) {
				beforeAsObject.open(context);
				result = getPLMConnectorProxy(beforeAsObject.getTypeName(), beforeAsObject.getObjectId());
			}
			return result;
		}

		/**
		 * Mirror of getBeforeAsRel for the "after" relationship, using the same "rel_" type prefix
		 * and name as the id.
		 */
		public UniObject getAfterAsRel() throws MatrixException, ConnectorException {
			_log.trace("afterAsRelationship : {}", afterAsRelationship);
			UniObject result = null;
			if (afterAsRelationship != null && afterAsRelationship.checkAccess(context, (short) 0)) {
				afterAsRelationship.open(context);
				result = getPLMConnectorProxy("rel_" + afterAsRelationship.getTypeName(),
						afterAsRelationship.getName());
			}
			return result;
		}

		/**
		 * Returns a PLM proxy for the "after" object, or null when none is stored or it is gone.
		 */
		public UniObject getAfterAsObject() throws ConnectorException, MatrixException {
			_log.trace("afterAsObject : {}", afterAsObject);
			UniObject result = null;
			if (afterAsObject != null && afterAsObject.exists(context)) {
				afterAsObject.open(context);
				result = getPLMConnectorProxy(afterAsObject.getTypeName(), afterAsObject.getObjectId());
			}
			return result;
		}

		public List<String> getOperation() {
			_log.trace("operation : {}", operation);
			return operation;
		}

        @Override
        public IRGNConnector getConnector() {
            return connector;
        }

        /**
         * Answers kinds 8–17 from this proxy's own fields and passes every other kind to the
         * stored connector together with this proxy. For example, kind 9 returns target directly,
         * while kind 6 on a proxy from getProxyOfObject reaches the outer invoke and then
         * getProposed.
         */
        @Override
		public Object invoke(Method m, Object... args) throws InvocationException {
			try {
				switch (m.getKind()) {
				case WHERE_P:
					return getProposedWhere();
				case TARGET:
					return getTarget();
				case WHAT:
					return getWhat();
				case WHY:
					return getWhy();
				case WHERE_R:
					return getRealizedWhere();
				case BEFORE_REL:
					return getBeforeAsRel();
				case BEFORE_OBJECT:
					return getBeforeAsObject();
				case AFTER_REL:
					return getAfterAsRel();
				case AFTER_OBJECT:
					return getAfterAsObject();
				case OPERATIONS:
					return getOperation();
				default:
					return connector.invoke(this, m, args);
				}
			} catch (ConnectorException | MatrixException e) {
				throw new InvocationException(e.getMessage(), e);
			}
		}
	}

    /**
     * Must run before any other call that touches the database. The Context is read from the
     * request's properties keyed by its class, and a null result is stored as it is.
     */
    @Override
    public void initialize(RequestNfo requestInfo) throws IRGNConnector.ConnectorException {
        this.requestInfo = requestInfo;
        context = (Context) requestInfo.getProperty(Context.class);
    }

    /**
     * Registers the two qualification types under the base names PROPOSED and REALIZED, with this
     * connector as their owner and labels from the change resource bundle.
     */
    @Override
    public void fillTypes(RequestNfo requestInfo, TypeStructure typeStructure) throws IRGNConnector.ConnectorException {
        DataModelFactory.newType(requestInfo, PROPOSED, new I18nString(PROPOSED, CONNECTOR_STRING_RESOURCE), typeStructure, this, true);

        DataModelFactory.newType(requestInfo, REALIZED, new I18nString(REALIZED, CONNECTOR_STRING_RESOURCE), typeStructure, this, true);
    }

    /**
     * Attaches methods to a type according to its full name. Each registration passes a name, a
     * label, a tooltip, a category, the kind that invoke later switches on, a number, the result
     * type and this connector. In this switch the number is 2 for every list-returning navigation
     * and for Operations, 1 for single-object attributes and 0 for string attributes. Type names
     * not listed get no methods, because the switch has no default.
     */
    @Override
    public void fillMethodsOfType(RequestNfo nfo, Type type) throws IRGNConnector.ConnectorException {
		switch (type.getName()) {
		// Case labels are compile-time constants, so this label equals "PLM.Change Action";
		// renaming a constant changes which type receives these methods.
		case PLM_PREFIX + "." + CHANGEACTION:

            // The three dependency navigations and the upstream and downstream navigations all
            // return PLM "Change" proxies. The connector resolves them through the dependency
            // graph at depth 1.
            DataModelFactory.newMethod(type, "getPrerequiredChanges",
					new I18nString("ChangeDataConnector.PrerequiredChanges", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.CAPrerequiredChanges.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_NAVIGATION_CATEGORY, CA_PREREQUIRED_CHANGES, 2,
					DataModelServices.getPLMTypeNamed(nfo, "Change"), this);
            DataModelFactory.newMethod(type, "getPrerequiringChanges",
					new I18nString("ChangeDataConnector.PrerequiringChanges", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.CAPrerequiringChanges.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_NAVIGATION_CATEGORY, CA_PREREQUIRING_CHANGES, 2,
					DataModelServices.getPLMTypeNamed(nfo, "Change"), this);
            DataModelFactory.newMethod(type, "getCorequiredChanges",
					new I18nString("ChangeDataConnector.CorequiredChanges", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.CACorequiredChanges.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_NAVIGATION_CATEGORY, CA_COREQUIRING_CHANGES, 2,
					DataModelServices.getPLMTypeNamed(nfo, "Change"), this);    
            DataModelFactory.newMethod(type, "getUpstreamChanges",
					new I18nString("ChangeDataConnector.UpstreamChanges", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.UpstreamChanges.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_NAVIGATION_CATEGORY, UPSTREAM_CHANGE, 2,
					DataModelServices.getPLMTypeNamed(nfo, "Change"), this);      
            DataModelFactory.newMethod(type, "getDownstreamChanges",
					new I18nString("ChangeDataConnector.DownstreamChanges", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.DownstreamChanges.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_NAVIGATION_CATEGORY, DOWNSTREAM_CHANGE, 2,
					DataModelServices.getPLMTypeNamed(nfo, "Change"), this);   
            // Applicability is a plain string attribute holding the XSL-transformed applicability
            // expression of the change action.
            DataModelFactory.newMethod(type, "Applicability",
					new I18nString("ChangeDataConnector.Applicability", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.CAApplicability.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, CA_APPLICABILITY, 0, Util.STANDARD_STRING, this);

            // The proposed and realized navigations return this connector's own qualification
            // types. Those types must already exist, so fillTypes has to run before this lookup
            // succeeds.
            DataModelFactory.newMethod(type, "getProposedChanges",
					new I18nString("ChangeDataConnector.ProposedChanges", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.ProposedChanges.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_NAVIGATION_CATEGORY, PROPOSED_CHANGE, 2,
					DataModelServices.getTypeNamed(nfo, "CHG.Proposed"), this);
            DataModelFactory.newMethod(type, "getRealizedChanges",
					new I18nString("ChangeDataConnector.RealizedChanges", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.RealizedChanges.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_NAVIGATION_CATEGORY, REALIZED_CHANGE, 2,
					DataModelServices.getTypeNamed(nfo, "CHG.Realized"), this);

			break;
		// Methods on "CHG.Proposed" objects. Their kinds 8–11 are read from CDCObject fields by
		// CDCObject.invoke, not computed by this connector.
		case QUALIFICATION_PREFIX + "." + PROPOSED:

            // Where is typed as the abstract PLM type, because the referenced object can be of any
            // PLM type.
            DataModelFactory.newMethod(type, "Where",
					new I18nString("ChangeDataConnector.Where", "emxEnterpriseChangeMgtStringResource"),
					new I18nString("ChangeDataConnector.ProposedWhere.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, WHERE_P, 1,
					DataModelServices.getPLMTypeNamed(nfo, "PlmConnectorAbstractType"), this);
            DataModelFactory.newMethod(type, "Target",
					new I18nString("ChangeDataConnector.Target", "emxEnterpriseChangeMgtStringResource"),
					new I18nString("ChangeDataConnector.ProposedTarget.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, TARGET, 0, Util.STANDARD_STRING, this);
            DataModelFactory.newMethod(type, "What",
					new I18nString("ChangeDataConnector.What", "emxEnterpriseChangeMgtStringResource"),
					new I18nString("ChangeDataConnector.What.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, WHAT, 0, Util.STANDARD_STRING, this);
            DataModelFactory.newMethod(type, "Why",
					new I18nString("ChangeDataConnector.Why", "emxEnterpriseChangeMgtStringResource"),
					new I18nString("ChangeDataConnector.Why.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, WHY, 0, Util.STANDARD_STRING, this);
			break;
		// Methods on "CHG.Realized" objects. The before/after pairs are exposed as four separate
		// attributes, and for each pair at most one returns a value.
		case QUALIFICATION_PREFIX + "." + REALIZED:

            DataModelFactory.newMethod(type, "Where",
					new I18nString("ChangeDataConnector.Where", "emxEnterpriseChangeMgtStringResource"),
					new I18nString("ChangeDataConnector.RealizedWhere.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, WHERE_R, 1,
					DataModelServices.getPLMTypeNamed(nfo, "PlmConnectorAbstractType"), this);
            DataModelFactory.newMethod(type, "BeforeAsRelationship",
					new I18nString("ChangeDataConnector.BeforeAsRelationship", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.BeforeAsRelationship.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, BEFORE_REL, 1,
					DataModelServices.getPLMTypeNamed(nfo, "PlmConnectorAbstractType"), this);
            DataModelFactory.newMethod(type, "BeforeAsObject",
					new I18nString("ChangeDataConnector.BeforeAsObject", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.BeforeAsObject.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, BEFORE_OBJECT, 1,
					DataModelServices.getPLMTypeNamed(nfo, "PlmConnectorAbstractType"), this);
            DataModelFactory.newMethod(type, "AfterAsRelationship",
					new I18nString("ChangeDataConnector.AfterAsRelationship", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.AfterAsRelationship.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, AFTER_REL, 1,
					DataModelServices.getPLMTypeNamed(nfo, "PlmConnectorAbstractType"), this);
            DataModelFactory.newMethod(type, "AfterAsObject",
					new I18nString("ChangeDataConnector.AfterAsObject", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.AfterAsObject.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, AFTER_OBJECT, 1,
					DataModelServices.getPLMTypeNamed(nfo, "PlmConnectorAbstractType"), this);
            // Operations returns a list of strings, matching the List<String> held by the realized
            // CDCObject.
            DataModelFactory.newMethod(type, "Operations",
					new I18nString("ChangeDataConnector.Operations", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.Operations.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, OPERATIONS, 2, Util.STANDARD_STRING, this);
			break;
		// Change orders get the same dependency navigations as change actions but with their own
		// kinds 18–20 and tooltips. Upstream/downstream navigations and proposed/realized
		// navigations are not registered for change orders.
		case PLM_PREFIX + "." + CHANGEORDER:

            DataModelFactory.newMethod(type, "getPrerequiredChanges",
					new I18nString("ChangeDataConnector.PrerequiredChanges", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.COPrerequiredChanges.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_NAVIGATION_CATEGORY, CO_PREREQUIRED_CHANGES, 2,
					DataModelServices.getPLMTypeNamed(nfo, "Change"), this);
            DataModelFactory.newMethod(type, "getPrerequiringChanges",
					new I18nString("ChangeDataConnector.PrerequiringChanges", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.COPrerequiringChanges.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_NAVIGATION_CATEGORY, CO_PREREQUIRING_CHANGES, 2,
					DataModelServices.getPLMTypeNamed(nfo, "Change"), this);
            DataModelFactory.newMethod(type, "getCorequiredChanges",
					new I18nString("ChangeDataConnector.CorequiredChanges", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.COCorequiredChanges.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_NAVIGATION_CATEGORY, CO_COREQUIRING_CHANGES, 2,
					DataModelServices.getPLMTypeNamed(nfo, "Change"), this);    
            DataModelFactory.newMethod(type, "Applicability",
					new I18nString("ChangeDataConnector.Applicability", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.COApplicability.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, CO_APPLICABILITY, 0, Util.STANDARD_STRING, this);

			break;
		// Decisions and change requests expose only Applicability, each with its own kind so
		// invoke can pick the matching helper.
		case PLM_PREFIX + "." + DECISION:

            DataModelFactory.newMethod(type, "Applicability",
					new I18nString("ChangeDataConnector.Applicability", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.DecisionApplicability.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, DECISION_APPLICABILITY, 0, Util.STANDARD_STRING, this);

			break;
		case PLM_PREFIX + "." + CHANGEREQUEST:

            DataModelFactory.newMethod(type, "Applicability",
					new I18nString("ChangeDataConnector.Applicability", CONNECTOR_STRING_RESOURCE),
					new I18nString("ChangeDataConnector.ChangeRequestApplicability.Tooltip", CONNECTOR_STRING_RESOURCE),
					I18nUtil.STR_ATTRIBUTE_CATEGORY, CHANGEREQUEST_APPLICABILITY, 0, Util.STANDARD_STRING, this);

			break;
		}
	}

    /**
     * Wraps the incoming value and type in a CDCObject owned by this connector. Any method called
     * on it except kinds 8–17 therefore comes back to invoke below with this proxy. Configuration
     * ids on the input are not read.
     */
    @Override
    public UniObject getProxyOfObject(InputDataValue inputDataValue) throws IRGNConnector.ConnectorException {
        String id = inputDataValue.getValue();
        return new CDCObject(inputDataValue.getType(), id, this);
    }

    /**
     * Routes each kind to a helper that receives the proxy and mostly works from proxy.getId().
     * Every case catches any exception and throws a new ConnectorException whose message contains
     * only the id; the original exception is not passed on.
     */
    @Override
    public Object invoke(UniObject proxy, Method method, Object... args) throws IRGNConnector.ConnectorException {

        String id = proxy.getId();
        _log.trace("invoke id {}", id);
        switch (method.getKind()) {

        case CA_PREREQUIRED_CHANGES: {
            try {
                return getPrerequiredChangesForCA(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }
        }

        case CA_PREREQUIRING_CHANGES: {
            try {
                return getPrerequiringChangesForCA(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }

        }

        case CA_COREQUIRING_CHANGES: {
            try {
                return getCorequiredChangesForCA(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }

        }

        case UPSTREAM_CHANGE: {
            try {
                return getUpstreamChanges(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }

        }

        case DOWNSTREAM_CHANGE: {
            try {
                return getDownstreamChanges(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }

        }

        case CA_APPLICABILITY: {
            try {
                return getApplicabilityForCA(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }
        }

        case PROPOSED_CHANGE: {
            try {
                return getProposed(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }

        }

        case REALIZED_CHANGE: {
            try {
                return getRealized(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }

        }

        case CO_PREREQUIRED_CHANGES: {
            try {
                return getPrerequiredChangesForCO(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }

        }

        case CO_PREREQUIRING_CHANGES: {
            try {
                return getPrerequiringChangesForCO(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }

        }

        case CO_COREQUIRING_CHANGES: {
            try {
                return getCorequiredChangesForCO(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }

        }

        case CO_APPLICABILITY: {
            try {
                return getApplicabilityForCO(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }
        }

        case DECISION_APPLICABILITY: {
            try {
                return getApplicabilityForDecision(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }
        }

        case CHANGEREQUEST_APPLICABILITY: {
            try {
                return getApplicabilityForCR(proxy);
            } catch (Exception e) {
                throw new IRGNConnector.ConnectorException(
                        "ChangeDataConnector, getName(), Unsupported object id: " + id);
            }
        }

        // Kinds with no case here, including kinds 8–17 if they ever reach this connector, fail
        // with a message naming the method.
        default:
            throw new IRGNConnector.ConnectorException(
                    "Unsupported method in ChangeDataConnector: " + method.getName());
        }
    }

	/**
	 * Select keys passed to the database: the object's physical id and its type name, the latter
	 * used later to find the matching PLM type.
	 */
	private static final String PHYSICALID = "physicalid";
	private static final String TYPE = "type";

	/**
	 * The change-action and change-order dependency kinds both reach the same id-based helpers, so
	 * changing a helper affects both object kinds.
	 */
	private List<UniObject> getPrerequiredChangesForCA(UniObject anObject) throws Exception {
	    return getPrerequiredChanges(anObject.getId());
	}

	private List<UniObject> getPrerequiringChangesForCA(UniObject anObject) throws Exception {
        return getPrerequiringChanges(anObject.getId());
	}

	private List<UniObject> getCorequiredChangesForCA(UniObject anObject) throws Exception {
        return getCorequiredChanges(anObject.getId());
	}
	
	/**
	 * Resolves the object's physical id, loads the dependency graph around it at depth 1 and takes
	 * the upstream node ids. It then reads the type and physical id of all those nodes in one
	 * batch call. Only ids that still resolve to an existing object become PLM proxies, so the
	 * result can be shorter than the id list and is empty when there are no upstream nodes.
	 */
	private List<UniObject> getUpstreamChanges(UniObject anObject) throws Exception {
		String strChangeId = anObject.getId();
		_log.trace("strChangeId {}", strChangeId);

		String strChangeActionPhysicalId = null;

		BusinessObject changeActionBO = null;
		changeActionBO = new BusinessObject(strChangeId);
		StringList ChangeActionSelects = new StringList();
		ChangeActionSelects.add(PHYSICALID);
		// The graph service is keyed by physical id, so the incoming id is first translated
		// through a select on the object.
		BusinessObjectWithSelect changeActionBOWS = changeActionBO.select(context, ChangeActionSelects);
		strChangeActionPhysicalId = changeActionBOWS.getSelectData(PHYSICALID);

		List<String> upStreamElementIds = ChangeDependenciesFactory.getChangeDependenciesServices()
		        .retrieveGraphWithDepthFromId(context, strChangeActionPhysicalId, 1)
		        .getUpstreamElementsFromNodeId(strChangeActionPhysicalId);
		_log.trace("upStreamElementIds size {} ", upStreamElementIds.size());

		StringList selectSL = new StringList();
		selectSL.add(PHYSICALID);
		selectSL.add(TYPE);

		// A single batched select for all node ids, rather than one call per id. The order of the
		// results drives the order of the returned proxies.
		List<BusinessObjectWithSelect> uprStreamChangeList = BusinessObject.getSelectBusinessObjectData(context,
		        upStreamElementIds.toArray(new String[upStreamElementIds.size()]), selectSL);

		List<UniObject> upstreamchanges = new ArrayList<>();
		for (BusinessObjectWithSelect objWithSelect : uprStreamChangeList) {
			String strType = objWithSelect.getSelectData(TYPE);
			String strChangePhysicalId = objWithSelect.getSelectData(PHYSICALID);
			BusinessObject upStreamchBO = new BusinessObject(strChangePhysicalId);
			// Each node id is checked again for existence before a proxy is built, so nodes that
			// no longer resolve are dropped.
			if (upStreamchBO.exists(context)) {
				_log.trace("Change type Physicalid {} {}", strType, strChangePhysicalId);
	            upstreamchanges.add(getPLMConnectorProxy(strType, strChangePhysicalId));
			}
		}

        return upstreamchanges;
	}
	
	/**
	 * Same steps as getUpstreamChanges, but it takes the downstream node ids from the depth-1
	 * graph.
	 */
	private List<UniObject> getDownstreamChanges(UniObject anObject) throws Exception {
		String strChangeId = anObject.getId();
		_log.trace("strChangeId {}", strChangeId);

		String strChangeActionPhysicalId = null;

		BusinessObject changeActionBO = null;
		changeActionBO = new BusinessObject(strChangeId);
		StringList ChangeActionSelects = new StringList();
		ChangeActionSelects.add(PHYSICALID);
		BusinessObjectWithSelect changeActionBOWS = changeActionBO.select(context, ChangeActionSelects);
		strChangeActionPhysicalId = changeActionBOWS.getSelectData(PHYSICALID);

		List<String> downStreamElementIds = ChangeDependenciesFactory.getChangeDependenciesServices()
		        .retrieveGraphWithDepthFromId(context, strChangeActionPhysicalId, 1)
		        .getDownstreamElementsFromNodeId(strChangeActionPhysicalId);
		_log.trace("downStreamElementIds size {} ", downStreamElementIds.size());

		StringList selectSL = new StringList();
		selectSL.add(PHYSICALID);
		selectSL.add(TYPE);

		List<BusinessObjectWithSelect> downStreamChangeList = BusinessObject.getSelectBusinessObjectData(context,
		        downStreamElementIds.toArray(new String[downStreamElementIds.size()]), selectSL);

		List<UniObject> downstreamchanges = new ArrayList<>();
		for (BusinessObjectWithSelect objWithSelect : downStreamChangeList) {
			String strType = objWithSelect.getSelectData(TYPE);
			String strChangePhysicalId = objWithSelect.getSelectData(PHYSICALID);
			BusinessObject upStreamchBO = new BusinessObject(strChangePhysicalId);
			if (upStreamchBO.exists(context)) {
				_log.trace("Change type Physicalid {} {}", strType, strChangePhysicalId);
                downstreamchanges.add(getPLMConnectorProxy(strType, strChangePhysicalId));
			}
		}

        return downstreamchanges;
	}

    /**
     * Shared empty array returned as the configuration ids of every input built in
     * getPLMConnectorProxy.
     */
    static String[] NO_CONFIG = new String[0];

	// Builds a proxy served by the PLM connector for the given type and object id
	UniObject getPLMConnectorProxy(String strType,
                                                 String strChangePhysicalId) throws ConnectorException {
        // The PLM connector and the PLM type are looked up on every call. If the type name read
        // from the database has no PLM type, the lookup result is passed on as it is.
        IRGNConnector plmconnector = ConnectorServices.getConnector(requestInfo, "com.lanvebex.catrgn.connector.plm.PLMConnector");
        Type type = DataModelServices.getPLMTypeNamed(requestInfo, strType);
        // The anonymous input supplies the physical id as its value, the resolved PLM type and no
        // configuration ids. The PLM connector therefore builds its proxy without any
        // configuration filter.
        return plmconnector.getProxyOfObject(new InputDataValue() {
            @Override
            public String getValue() {
                return strChangePhysicalId;
            }

            @Override
            public Type getType() {
                return type;
            }

            public String[] getConfigIds() {
                return NO_CONFIG;
            }
        });
    }

	/**
	 * Loads the change action by id and returns its XSL-transformed applicability expression.
	 * Unlike the other applicability helpers, any failure here propagates, so invoke turns it into
	 * a ConnectorException.
	 */
	private String getApplicabilityForCA(UniObject anObject) throws Exception {
		String strChangeActionId = anObject.getId();
		_log.trace("strChangeActionId {}", strChangeActionId);
		String strXSLApplicabilityExpression = ChangeActionFactory.CreateChangeActionFactory()
		        .retrieveChangeActionFromDatabase(context, strChangeActionId)
		        .getXSLTransformedApplicabilityExpression(context);
		_log.trace("strXSLApplicabilityExpression {}", strXSLApplicabilityExpression);
		return (strXSLApplicabilityExpression);

	}

	/**
	 * Builds "CHG.Proposed" objects for a change action. Each proposed change whose where object
	 * exists produces one object per proposed activity, or a single object when it has no
	 * activities. For example, a NEW_VERSION change with one MODIFY activity yields Target
	 * "NewVersion" and What "Modify", with the activity's reason as Why and the activity's
	 * physical id as its id.
	 */
	private List<UniObject> getProposed(UniObject anObject) throws Exception {
		String ChangeActionId = anObject.getId();
		_log.trace("ChangeActionId {}", ChangeActionId);

        List<UniObject> proposedChangeList = new ArrayList<>();
		BusinessObject boChange = null;
		List<IPublicProposedChange> listProposedChanges = IPublicChangeFactory.createChangeActionFactory()
		        .retrieveChangeAction(context, ChangeActionId).retrieveProposedChanges(context);

		for (IPublicProposedChange proposedChange : listProposedChanges) {
			// These defaults are reset for each proposed change, so an operation not matched below
			// leaves Target or What as the empty string.
			String strPhysicalId = "";
			String strSubMethod = "";
			String strActSubMethod = "";
			String strCharacteristic = "";
			boChange = proposedChange.getWhereObject(context);
			// Changes whose where object no longer exists are skipped entirely, so they produce no
			// entry.
			if (boChange.exists(context)) {
				IPublicProposedChange.ProposedChangeOperation theOperation = proposedChange
				        .getProposedChangeOperation(context);
				{
					if (theOperation == IPublicProposedChange.ProposedChangeOperation.CURRENT_VERSION) {
						strSubMethod = "CurrentVersion";
					} else if (theOperation == IPublicProposedChange.ProposedChangeOperation.NEW_VERSION) {
						strSubMethod = "NewVersion";
					} else if (theOperation == IPublicProposedChange.ProposedChangeOperation.NEW_BRANCH) {
						strSubMethod = "NewBranch";
					}
				}
				// These casts require the returned implementations to also implement
				// IProposedChanges and, further down, IProposedActivity. A ClassCastException
				// would be wrapped by invoke.
				strCharacteristic = ((IProposedChanges) proposedChange).getWhy();
				strPhysicalId = ((IProposedChanges) proposedChange).getPhysicalId();
                List<IPublicProposedActivity> listActivities = proposedChange.getProposedActivities(context);

                if (listActivities.size() > 0) {
                    for (IPublicProposedActivity proposedActivity: listActivities) {
                        IPublicProposedActivity.ProposedActivityOperation proposedActivityOperation = proposedActivity.getOperation(context);
                        if (proposedActivityOperation == IPublicProposedActivity.ProposedActivityOperation.CHANGE_MATURITY_RELEASE) {
                            strActSubMethod = "ChangeMaturityRelease";
                        } else if (proposedActivityOperation == IPublicProposedActivity.ProposedActivityOperation.CHANGE_MATURITY_OBSOLETE) {
                            strActSubMethod = "ChangeMaturityObsolete";
                        } else if (proposedActivityOperation == IPublicProposedActivity.ProposedActivityOperation.CHANGE_MATURITY_RESTORE) {
                            strActSubMethod = "ChangeMaturityRestore";
                        } else if (proposedActivityOperation == IPublicProposedActivity.ProposedActivityOperation.MODIFY) {
                            strActSubMethod = "Modify";
                        }
                        // When activities exist, the activity's reason and physical id replace the
                        // change's values before each object is built. Each activity therefore
                        // gets its own id while sharing the change's where object and Target.
                        strCharacteristic = ((IProposedActivity) proposedActivity).getWhy();
                        strPhysicalId = ((IProposedActivity) proposedActivity).getPhysicalId();
                        _log.trace("Proposed Activity attribute {} {} {} {} {}", strPhysicalId, boChange, strSubMethod, strActSubMethod, strCharacteristic);
                        proposedChangeList.add(new CDCObject().newPLMObject(requestInfo, QUALIFICATION_PREFIX + "." + PROPOSED, strPhysicalId, boChange, strSubMethod, strActSubMethod, strCharacteristic));
                   }
                } else {
                    _log.trace("Proposed Change attribute {} {} {} {} {}", strPhysicalId, boChange, strSubMethod, strActSubMethod, strCharacteristic);
                    proposedChangeList.add(new CDCObject().newPLMObject(requestInfo, QUALIFICATION_PREFIX + "." + PROPOSED, strPhysicalId, boChange, strSubMethod, strActSubMethod, strCharacteristic));
                }
            }
		}

        return proposedChangeList;
	}

	/**
	 * Builds one "CHG.Realized" object per realized change whose where object exists. The id of
	 * each result is the where object's id, and the before/after elements are split into object or
	 * relationship form.
	 */
	private List<UniObject> getRealized(UniObject anObject) throws Exception {
		String ChangeActionId = anObject.getId();
		_log.trace("ChangeActionId {}", ChangeActionId);

        List<UniObject> realizedChangeList = new ArrayList<>();

		// The raw List cast converts the factory's result list to IPublicRealizedChange elements
		// without a check; a mismatching element would fail in the loop and be wrapped by invoke.
		List<IPublicRealizedChange> listRealizedChanges = (List) IPublicChangeFactory.createChangeActionFactory()
		        .retrieveChangeAction(context, ChangeActionId).retrieveRealizedChanges(context);

		for (IPublicRealizedChange realizedChange : listRealizedChanges) {
			BusinessObject boChange = realizedChange.getWhereObject(context);
			if (boChange != null && boChange.exists(context)) {
				String strPhysicalId = boChange.getObjectId();
				IPublicBusinessObjectOrRelationship objAfter = realizedChange.getAfterElement(context);
				BusinessObject afterAsObject = null;
				Relationship afterAsRelationship = null;
				// The object form is checked first. When an element has both forms, only
				// afterAsObject is kept, and the relationship form is used only when no object is
				// present.
				if (objAfter != null && objAfter.getArgumentAsBusinessObject() != null) {
					afterAsObject = objAfter.getArgumentAsBusinessObject();
				} else if (objAfter != null && objAfter.getArgumentAsRelationship() != null) {
					afterAsRelationship = objAfter.getArgumentAsRelationship();
				}
				IPublicBusinessObjectOrRelationship objBefore = realizedChange.getBeforeElement(context);
				BusinessObject beforeAsObject = null;
				Relationship beforeAsRelationship = null;
				if (objBefore != null && objBefore.getArgumentAsBusinessObject() != null) {
					beforeAsObject = objBefore.getArgumentAsBusinessObject();
				} else if (objBefore != null && objBefore.getArgumentAsRelationship() != null) {
					beforeAsRelationship = objBefore.getArgumentAsRelationship();
				}
				// The operations list from the realized change is stored as it is in the new
				// CDCObject.
				List<String> listOperations = realizedChange.getOperations(context);

				_log.trace("Realized Change attribute {} {} {} {} {} {} {}", strPhysicalId, boChange, afterAsObject, afterAsRelationship, beforeAsObject, beforeAsRelationship, listOperations);
				realizedChangeList.add(new CDCObject().newPLMObject(requestInfo, QUALIFICATION_PREFIX + "." + REALIZED, strPhysicalId, boChange, afterAsObject, afterAsRelationship, beforeAsObject, beforeAsRelationship, listOperations));
			}
		}

        return realizedChangeList;
	}

	private List<UniObject> getPrerequiredChangesForCO(UniObject anObject) throws Exception {
        return getPrerequiredChanges(anObject.getId());
	}

	private List<UniObject> getPrerequiringChangesForCO(UniObject anObject) throws Exception {
        return getPrerequiringChanges(anObject.getId());
	}

	private List<UniObject> getCorequiredChangesForCO(UniObject anObject) throws Exception {
        return getCorequiredChanges(anObject.getId());
	}

	/**
	 * Builds an applicability expression from the change order's database object and returns it in
	 * XSL-transformed form. Any exception is printed and swallowed, so on failure the caller
	 * receives the empty string (or a value already assigned) instead of an error.
	 */
	private String getApplicabilityForCO(UniObject anObject) throws Exception {
		String strChangeOrderId = "";
		String strXSLApplicabilityExpression = "";
		try {
			strChangeOrderId = anObject.getId();
			_log.trace("strChangeOrderId {}", strChangeOrderId);
            BusinessObject changeOrderBO = new BusinessObject(strChangeOrderId);

			strXSLApplicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, changeOrderBO)
			        .getExpression(context, EnumTypeExpr.TypeXSLTransformed);
			_log.trace("strXSLApplicabilityExpression {}", strXSLApplicabilityExpression);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strXSLApplicabilityExpression;
	}

	/**
	 * Same steps as getApplicabilityForCO for a decision object, including returning the empty
	 * string when any step throws.
	 */
	private String getApplicabilityForDecision(UniObject anObject) throws Exception {
		String strDecisionId = "";
		String strXSLApplicabilityExpression = "";
		try {
			strDecisionId = anObject.getId();
			_log.trace("strDecisionId {}", strDecisionId);
            BusinessObject changeOrderBO = new BusinessObject(strDecisionId);

			strXSLApplicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, changeOrderBO)
			        .getExpression(context, EnumTypeExpr.TypeXSLTransformed);
			_log.trace("strXSLApplicabilityExpression {}", strXSLApplicabilityExpression);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strXSLApplicabilityExpression;
	}

	/**
	 * Same steps again for a change request; failures are printed and yield the empty string
	 * rather than reaching invoke.
	 */
	private String getApplicabilityForCR(UniObject anObject) throws Exception {
		String strChangeRequestId = "";
		String strXSLApplicabilityExpression = "";
		try {
			strChangeRequestId = anObject.getId();
			_log.trace("strChangeRequestId {}", strChangeRequestId);
			BusinessObject changeOrderBO = new BusinessObject(strChangeRequestId);

			strXSLApplicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, changeOrderBO)
			        .getExpression(context, EnumTypeExpr.TypeXSLTransformed);
			_log.trace("strXSLApplicabilityExpression {}", strXSLApplicabilityExpression);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strXSLApplicabilityExpression;
	}

    /**
     * Shared by the change-action and change-order prerequisite kinds. It translates the id to a
     * physical id, loads the depth-1 dependency graph and collects the prerequisite node ids.
     * Those are batch-selected for type and physical id, and only nodes that still exist become
     * PLM proxies.
     */
    private List<UniObject> getPrerequiredChanges(String strChangeId) throws Exception {

        _log.trace("strChangeId {}", strChangeId);

        String strChangePhysicalId = null;

        BusinessObject changeBO = null;
        changeBO = new BusinessObject(strChangeId);
        StringList changeSelects = new StringList();
        changeSelects.add(PHYSICALID);
        BusinessObjectWithSelect changeBOWS = changeBO.select(context, changeSelects);
        strChangePhysicalId = changeBOWS.getSelectData(PHYSICALID);

        List<String> prerequiredElementIds = ChangeDependenciesFactory.getChangeDependenciesServices()
                .retrieveGraphWithDepthFromId(context, strChangePhysicalId, 1)
                .getAllElementsPrereqFromNodeId(strChangePhysicalId);

        StringList selectSL = new StringList();
        selectSL.add(PHYSICALID);
        selectSL.add(TYPE);

        List<BusinessObjectWithSelect> prerequiredChangeList = BusinessObject.getSelectBusinessObjectData(context,
                prerequiredElementIds.toArray(new String[prerequiredElementIds.size()]), selectSL);

        List<UniObject> prerequiredchanges = new ArrayList<>();
        for (BusinessObjectWithSelect objWithSelect : prerequiredChangeList) {
            String strType = objWithSelect.getSelectData(TYPE);
            String strDependentPhysicalId = objWithSelect.getSelectData(PHYSICALID);
            BusinessObject prereqchBO = new BusinessObject(strDependentPhysicalId);
            if (prereqchBO.exists(context)) {
                _log.trace("Change type Physicalid {} {}", strType, strDependentPhysicalId);
                prerequiredchanges.add(getPLMConnectorProxy(strType, strDependentPhysicalId));
            }
        }

        return prerequiredchanges;
    }

    /**
     * Mirror of getPrerequiredChanges that collects the nodes requiring this change, with the same
     * batch select and existence filtering.
     */
    private List<UniObject> getPrerequiringChanges(String strChangeId) throws Exception {

		_log.trace("strChangeId {}", strChangeId);

		String strChangePhysicalId = null;

		BusinessObject changeBO = null;
		changeBO = new BusinessObject(strChangeId);
		StringList changeSelects = new StringList();
		changeSelects.add(PHYSICALID);
		BusinessObjectWithSelect changeBOWS = changeBO.select(context, changeSelects);
		strChangePhysicalId = changeBOWS.getSelectData(PHYSICALID);

		List<String> prerequiringElementIds = ChangeDependenciesFactory.getChangeDependenciesServices()
		        .retrieveGraphWithDepthFromId(context, strChangePhysicalId, 1)
		        .getAllElementsPrerequiringFromNodeId(strChangePhysicalId);

		StringList selectSL = new StringList();
		selectSL.add(PHYSICALID);
		selectSL.add(TYPE);

		List<BusinessObjectWithSelect> prerequiringChangeList = BusinessObject.getSelectBusinessObjectData(context,
		        prerequiringElementIds.toArray(new String[prerequiringElementIds.size()]), selectSL);

		List<UniObject> prerequiringchanges = new ArrayList<>();
		for (BusinessObjectWithSelect objWithSelect : prerequiringChangeList) {
			String strType = objWithSelect.getSelectData(TYPE);
			String strDependentPhysicalId = objWithSelect.getSelectData(PHYSICALID);
			BusinessObject prereqingchBO = new BusinessObject(strDependentPhysicalId);
			if (prereqingchBO.exists(context)) {
				_log.trace("Change type Physicalid {} {}", strType, strDependentPhysicalId);
                prerequiringchanges.add(getPLMConnectorProxy(strType, strDependentPhysicalId));
			}
		}

        return prerequiringchanges;
	}

    /**
     * Mirror of getPrerequiredChanges for co-requisite nodes. The result is empty when the graph
     * lists none or none of them still exist.
     */
    private List<UniObject> getCorequiredChanges(String strChangeId) throws Exception {
        _log.trace("strChangeId {}", strChangeId);

        String strChangePhysicalId = null;

        BusinessObject changeBO = null;
        changeBO = new BusinessObject(strChangeId);
        StringList changeSelects = new StringList();
        changeSelects.add(PHYSICALID);
        BusinessObjectWithSelect changeBOWS = changeBO.select(context, changeSelects);
        strChangePhysicalId = changeBOWS.getSelectData(PHYSICALID);

        List<String> corequiredElementIds = ChangeDependenciesFactory.getChangeDependenciesServices()
                .retrieveGraphWithDepthFromId(context, strChangePhysicalId, 1)
                .getAllElementsCoreqFromNodeId(strChangePhysicalId);

        StringList selectSL = new StringList();
        selectSL.add(PHYSICALID);
        selectSL.add(TYPE);

        List<BusinessObjectWithSelect> corequiringChangeList = BusinessObject.getSelectBusinessObjectData(context,
                corequiredElementIds.toArray(new String[corequiredElementIds.size()]), selectSL);

        List<UniObject> corequiringchanges = new ArrayList<>();
        for (BusinessObjectWithSelect objWithSelect : corequiringChangeList) {
            String strType = objWithSelect.getSelectData(TYPE);
            String strDependentPhysicalId = objWithSelect.getSelectData(PHYSICALID);
            BusinessObject coreqingchBO = new BusinessObject(strDependentPhysicalId);
            if (coreqingchBO.exists(context)) {
                _log.trace("Change type Physicalid {} {}", strType, strDependentPhysicalId);
                corequiringchanges.add(getPLMConnectorProxy(strType, strDependentPhysicalId));
            }
        }
         
        return corequiringchanges;
    }

    /**
     * Returns 0 whatever set of ids is passed; the ids are not read.
     */
    @Override
    public long buildTimestampOfObjects(RequestNfo requestInfo, Set<String> set) {
        return 0L;
    }
}
