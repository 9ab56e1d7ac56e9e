/*
 * Defines NCR schema items by symbolic keys with attribute_, relationship_, policy_, state_, type_
 * and role_ prefixes, and also holds plain literals for UI commands, select-map keys and attribute
 * values. It extends the ticket constants, so NCR code reaches both sets through one interface. A
 * symbolic key is not a schema name itself: callers such as NCRUtil pass it to
 * PropertyUtil.getSchemaProperty to get the real name. The nested enums store a key or value
 * string and return it from toString. NCRUtil.getActualStateName relies on this, passing an
 * NCRRecordPolicyState's toString as the state key under the policy that policy_NCRRecord resolves
 * to.
 */
package com.lanvebex.enovia.lsa.ncr;

import com.lanvebex.enovia.lsa.ticket.TicketConstants;

/**
 * The NCRConstants interface contains a set of static variables
 * that are to be used wherever the NCR parameters are needed.
 *
 */
public interface NCRConstants extends TicketConstants {

	// Attributes
	public static final String SYMBOLIC_ATTRIBUTE_COMMENTS = 
		"attribute_Comments";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_CATEGORY = 
		"attribute_NCRCategory";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_NC_TYPE = 
		"attribute_NCRNCType";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_DEFECT_TYPE = 
		"attribute_NCRDefectType";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_FUNCTIONAL_AREA =
		"attribute_NCRFunctionalArea";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PROCESS =
		"attribute_NCRProcess";
	/**
	 * Unlike its neighbours, this key has no NCR prefix and points at the complaint ticket
	 * severity key, so it resolves to whatever that symbolic name maps to.
	 */
	public static final String SYMBOLIC_ATTRIBUTE_SEVERITY =
		"attribute_ComplaintTicketSeverity";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_SUPPLIER_LOT =
		"attribute_NCRSupplierLot";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_SUPPLIER =
		"attribute_NCRSupplier";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_WORK_ORDER =
		"attribute_NCRPCWorkOrder";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_LOT_NUMBER =
		"attribute_NCRPCLotNumber";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_ENTRY_TYPE =
		"attribute_NCRPCEntryType";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_HOLD_LOCATION =
		"attribute_NCRPCHoldLocation";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_TOTAL_QTY =
		"attribute_NCRPCTotalQty";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_TOTAL_QTY_UOM =
		"attribute_NCRPCTotalQtyUOM";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_DEFECTIVE_QTY_UOM = 
		"attribute_NCRPCDefectiveQtyUOM";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_DEFECTIVE_QTY = 
		"attribute_NCRPCDefectiveQty";
	/**
	 * The constant says SAMPLE_QTY, but the key ends in SampleSize, so search by the key string
	 * when tracing where the attribute is used.
	 */
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_SAMPLE_QTY = 
		"attribute_NCRPCSampleSize";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_SAMPLE_QTY_UOM = 
		"attribute_NCRPCSampleSizeUOM";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_DEFECT_RATE = 
		"attribute_NCRPCDefectRate";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_ITEM_CODE =
		"attribute_NCRPCItemCode";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_ITEM_DESCRIPTION =
		"attribute_NCRPCItemDescription";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_PROPOSED_DISPOSITION =
		"attribute_NCRPCProposedDisposition";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_AS_IS_RATIONALE =
		"attribute_NCRPCAsIsRationale";
	public static final String SYMBOLIC_ATTRIBUTE_NEEDS_REVIEW =
		"attribute_NeedsReview";
	public static final String SYMBOLIC_ATTRIBUTE_NCR_PC_CLOSED_DATE = 
		"attribute_NCRPCClosedDate";
	public static final String SYMBOLIC_ATTRIBUTE_ROUTE_BASE_STATE =
		"attribute_RouteBaseState";
	public static final String SYMBOLIC_ATTRIBUTE_NC_CLOSURE_TYPE =
		"attribute_NCClosureType";
	/**
	 * This is a literal value and not a symbolic key, so it is used as is with no schema lookup.
	 */
	public static final String AD_HOC = "Ad Hoc";

	// Relationships
	public static final String SYMBOLIC_RELATIONSHIP_NCR_SUPPLIER = 
		"relationship_NCRSupplier";
	/**
	 * Relationship keys, like the attribute keys, need resolving; NCRUtil.connectObjects resolves
	 * its relationship argument this way and, if the lookup comes back empty, connects nothing and
	 * returns null.
	 */
	public static final String SYMBOLIC_RELATIONSHIP_NCR_SUPPLIER_LOCATION =
		"relationship_NCRSupplierLocation";
	public static final String SYMBOLIC_RELATIONSHIP_NCR_PRODUCT_CONTROL_PRODUCT =
		"relationship_NCRProductControlProduct";
	public static final String SYMBOLIC_RELATIONSHIP_NCR_PRODUCT_CONTROL =
		"relationship_NCRProductControl";
	public static final String SYMBOLIC_RELATIONSHIP_NCR_SITE =
		"relationship_NCRSite";
	public static final String SYMBOLIC_RELATIONSHIP_DATA_SOURCE =
		"relationship_DataSource";
	public static final String SYMBOLIC_RELATIONSHIP_IMPACTED_ITEM =
		"relationship_ImpactedItem";

	// Policies
	public static final String SYMBOLIC_POLICY_NCR_RECORD =
		"policy_NCRRecord";
	/**
	 * A second policy key; its states are listed in NCRProductControlPolicyState further down.
	 */
	public static final String SYMBOLIC_POLICY_NCR_PRODUCT_CONTROL =
		"policy_NCRProductControl";

	// NCR Record policy states
	public static final String SYMBOLIC_POLICY_STATE_CREATE = 
		"state_Create";
	/**
	 * These record-policy state keys are resolved against the policy that policy_NCRRecord maps
	 * to, through NCRRecordPolicyState and NCRUtil.getActualStateName.
	 */
	public static final String SYMBOLIC_POLICY_STATE_REVIEW = 
		"state_Review";
	public static final String SYMBOLIC_POLICY_STATE_CLOSED = 
		"state_Closed";
	public static final String SYMBOLIC_POLICY_STATE_INVALID = 
		"state_Invalid";

	// Other policy states
	public static final String SYMBOLIC_POLICY_STATE_VERIFIED = 
		"state_Verified";
	/**
	 * NCRUtil.getActualStateName accepts only NCRRecordPolicyState, so these keys need a lookup
	 * against their own policy.
	 */
	public static final String SYMBOLIC_POLICY_STATE_PRODUCT_MANAGEMENT = 
		"state_ProductManagement";
	public static final String SYMBOLIC_POLICY_STATE_DESIGN_ENGINEERING = 
		"state_DesignEngineering";
	public static final String SYMBOLIC_POLICY_STATE_RELEASE = 
		"state_Release";
	public static final String SYMBOLIC_POLICY_STATE_OBSOLETE = 
		"state_Obsolete";


	// Types
	public static final String SYMBOLIC_TYPE_NCR = "type_NCR";
	public static final String SYMBOLIC_TYPE_NCR_PRODUCT_CONTROL = "type_NCRProductControl";
	public static final String SYMBOLIC_TYPE_PRODUCTS = "type_Products";
	public static final String SYMBOLIC_TYPE_CAPA = "type_CAPAProject";
	public static final String SYMBOLIC_TYPE_CAPA_REQUEST = "type_CAPARequest";
	public static final String SYMBOLIC_TYPE_CHANGE = "type_Change";

	// Roles
	public static final String SYMBOLIC_ROLE_NCR_USER = "role_NCRUser";

	// Filter
	public static final String FILTER_REVIEW = "Review"; 

	// States
	public static final String STATE_ACTIVE = "Active";

	// Menus/commands
	public static final String NCR_ASSIGNED_FILTER_COMMAND = "PQCNCRAssignedFilter";
	/**
	 * A field label with spaces; it is distinct from both the TOTAL_QTY_UOM select key and the
	 * symbolic total-quantity UOM attribute key.
	 */
	public static final String FIELD_TOTAL_QTY_UOM = "NCR PC Total Qty UOM";

	// History filters
	public static final String SELECT_NCR_FILTERACTION = "PQCNCRHistoryFilter";
	public static final String SELECT_NCR_SEARCHFILTER = "PQCNCRHistorySearchFilter";

	// Select parameters for NCR product control
	public static final String PRODUCT_NAME_OID = "ProductNameOID";
	/**
	 * Plain map keys for product control select data; they are not passed through schema property
	 * lookup.
	 */
	public static final String PRODUCT_NAME = "ProductName";
	public static final String ENTRY_TYPE = "EntryType";
	public static final String WORK_ORDER = "WorkOrder";
	public static final String LOT_NUMBER = "LotNumber";
	public static final String HOLD_LOCATION = "HoldLocation";
	public static final String TOTAL_QTY = "TotalQty";
	public static final String TOTAL_QTY_UOM = "TotalQtyUOM";
	public static final String DEFECTIVE_QTY = "DefectiveQty";
	public static final String DEFECTIVE_QTY_UOM = "DefectiveQtyUOM";
	public static final String SAMPLE_QTY = "SampleQty";
	public static final String SAMPLE_QTY_UOM = "SampleQtyUOM";
	public static final String ITEM_CODE = "ItemCode";
	public static final String ITEM_DESCRIPTION = "ItemDescription";
	public static final String RUN_NUMBER = "RunNumber";
	public static final String PROPOSED_DISPOSITION = "ProposedDisposition";
	public static final String REWORK_INSTRUCTIONS = "ReworkInstructions";
	public static final String DISPOSITION_RATIONALE = "DispositionRationale";

	public static final String EDITABLE = "Editable";
	/**
	 * Lowercase, unlike the other keys, so it cannot be used in place of them in a case-sensitive
	 * map.
	 */
	public static final String DESCRIPTION = "description";

	public static final String PRODUCT_OID = "ProductOID";
	/**
	 * These carry the attribute_ prefix but sit apart from the symbolic attribute block, among the
	 * plain keys.
	 */
	public static final String NCR_SITE_FOUND_OID = "attribute_NCRSiteFoundOID";
	public static final String NCR_SUPPLIER_OID = "attribute_NCRSupplierOID";
	public static final String NCR_SUPPLIER_LOCATION = "attribute_NCRSupplierLocation";
	/**
	 * Literal attribute values compared as exact strings, so their case and spacing must match the
	 * stored values.
	 */
	public static final String NCR_DEFECT_TYPE_RANGE_EXTERNAL = "External";
	public static final String NEEDS_REVIEW_RANGE_YES = "Yes";
	public static final String NEEDS_REVIEW_RANGE_NO = "No";
	public static final String NCR_PC_ENTRY_TYPE_RANGE_INCIDENT = "Incident";

	// Values for NCR product control
	public static final String NCR_PC_ENTRY_TYPE_RANGE_BOUNDING = "Bounding";
	/**
	 * Contains a space, so "Pending Bounding" and "Bounding" are different values, not a prefix
	 * match.
	 */
	public static final String NCR_PC_ENTRY_TYPE_RANGE_PENDING_BOUNDING = "Pending Bounding";
	/**
	 * Direction words for relationship traversal, given in lowercase as written.
	 */
	public static final String RELATIONSHIP_DIRECTION_FROM = "from";
	public static final String RELATIONSHIP_DIRECTION_TO = "to";
	public static final String NEW_OID = "New OID";
	public static final String ACTION_TRANSFER = "ACCEPT";
	public static final String ACTION_ACCEPT = "TRANSFER";
	public static final String NCR_DEFECT_TYPE_FIELD_VALUE = "attribute_NCRDefectTypefieldValue";

	// Proposed Disposition for ProductControl
	public static final String NCR_PC_PROPOSED_DISPOSITION_RANGE_DESTROY = "Destroy";

	/**
	 * Role keys, resolved like the other symbolic names before use.
	 */
	public static final String SYMBOLIC_ROLE_VPLMExperimenter = "role_VPLMExperimenter";
	public static final String SYMBOLIC_ROLE_VPLMProjLeader = "role_VPLMProjectLeader";

	/**
	 * toString is overridden, so CREATE.toString() yields "state_Create" while name() still yields
	 * "CREATE"; code that builds state lookups must use toString.
	 */
	public enum NCRRecordPolicyState {
		CREATE		(NCRConstants.SYMBOLIC_POLICY_STATE_CREATE),
		REVIEW		(NCRConstants.SYMBOLIC_POLICY_STATE_REVIEW),
		CLOSED		(NCRConstants.SYMBOLIC_POLICY_STATE_CLOSED),
		INVALID		(NCRConstants.SYMBOLIC_POLICY_STATE_INVALID);

		/**
		 * Holds the symbolic state key that getActualStateName passes as the state to look up.
		 */
		private final String stringNCRRecordPolicyState;

		private NCRRecordPolicyState(String stringNCRRecordPolicyState) {
			this.stringNCRRecordPolicyState = stringNCRRecordPolicyState;
		}

		public String toString() {
			return stringNCRRecordPolicyState;
		}
	}

	public enum Action {
		TRANSFER	(NCRConstants.ACTION_TRANSFER),
		ACCEPT		(NCRConstants.ACTION_ACCEPT);

		private final String stringNCRRecordPolicyState;

		private Action(String stringNCRRecordPolicyState) {
			this.stringNCRRecordPolicyState = stringNCRRecordPolicyState;
		}

		public String toString() {
			return stringNCRRecordPolicyState;
		}
	}

	// NCR product control policy states
	public enum NCRProductControlPolicyState {
		/**
		 * Literal keys here stand beside ones reused from NCRConstants, and every entry is
		 * resolved the same way.
		 */
		IN_PROCESS 	("state_InProcess"),
		/**
		 * Shares its key with NCRRecordPolicyState.REVIEW, but resolved under the product control
		 * policy it can give a different actual state name.
		 */
		REVIEW 		(NCRConstants.SYMBOLIC_POLICY_STATE_REVIEW),
		VERIFIED	(NCRConstants.SYMBOLIC_POLICY_STATE_VERIFIED),
		COMPLETE	("state_Complete");

		/**
		 * Returned unchanged by toString, in the same way as the record-state enum.
		 */
		private final String stringNCRProductControlPolicyState;

		private NCRProductControlPolicyState(String stringNCRProductControlPolicyState) {
			this.stringNCRProductControlPolicyState = stringNCRProductControlPolicyState;
		}

		public String toString() {
			return stringNCRProductControlPolicyState;
		}
	}

	/**
	 * Holds plain values with no symbolic prefix, so CHANGE.toString() gives "Change" directly,
	 * with no schema lookup needed.
	 */
	public enum ClosureType {
		CAPA	("CAPA"),
		CHANGE	("Change");

		/**
		 * Returned by toString; this is the display value and not the enum constant's name.
		 */
		private final String closureType;

		private ClosureType(String closureType) {
			this.closureType = closureType;
		}

		public String toString() {
			return closureType;
		}
	}
}
