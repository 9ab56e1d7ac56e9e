/*
 * Collects the string constants the qualification code uses (payload and response keys, select and
 * where-clause fragments, REST relative paths, NLS message keys) and a few public static fields
 * whose values depend on the schema. When the class loads, the static block runs init inside an
 * anonymous Context from ContextUtil. init turns symbolic names into real type and interface names
 * through PropertyUtil.getSchemaName, then fills the payload-key-to-type map and the allowed-type
 * and orderable-value lists. Any exception from that run is caught and dropped, so those fields
 * and collections can stay null or empty while class loading still succeeds.
 */
package com.lanvebex.enovia.dssrc.caa.qualifications.util;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.calnera.apps.domain.util.ContextUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class QualificationConstants {

	/* SYMBOLIC NAME */
	public static String SYMBOLIC_TYPE_SRCGENERALQUALIFICATION = "type_SRCGeneralQualification";
	/**
	 * Each symbolic name here is resolved in init into the matching non-final field below;
	 * SYMBOLIC_TYPE_SRCMEQEQUALIFICATION feeds TYPE_SRCMEQQUALIFICATION.
	 */
	public static String SYMBOLIC_TYPE_SRCEQUIVALENTQUALIFICATION = "type_SRCEquivalentQualification";
	public static String SYMBOLIC_TYPE_SRCUSAGEQUALIFICATION = "type_SRCUsageQualification";
	public static String SYMBOLIC_TYPE_SRCMEQEQUALIFICATION = "type_SRCManufacturingEquivalentQualification";

	/* REAL NAME */
	public static String TYPE_SRCGENERALQUALIFICATION;
	/**
	 * These real names are null until init has assigned them, and they stay null if the
	 * anonymous-context run fails before reaching them.
	 */
	public static String TYPE_SRCEQUIVALENTQUALIFICATION;
	public static String TYPE_SRCUSAGEQUALIFICATION;
	public static String TYPE_SRCMEQQUALIFICATION;

	public static final String PAYLOAD_KEY_TARGET = "target";
	public static final String TYPE = "TYPE";
	public static final String CURRENT = "CURRENT";
	public static final String INTERFACE = "interface";
	public static final String PAYLOAD_KEY_CONTEXT = "context";
	public static final String PAYLOAD_KEY_CONTEXT_RESTRICTIONS = "context-restrictions";
	public static final String PAYLOAD_KEY_PREREQ = "prereq";
	public static final String PAYLOAD_KEY_ORDERABLE = "orderable";
	public static final String PAYLOAD_KEY_ID = "id";
	public static final String PAYLOAD_KEY_DOCUMENT = "documents";
	public static final String PAYLOAD_KEY_PROOFS = "proof";
	public static final String PAYLOAD_KEY_ACTION = "action";
	/**
	 * The context type values are plain type names, not symbolic names, and init does not resolve
	 * them.
	 */
	public static final String PAYLOAD_KEY_CONTEXT_TYPE_MEI = "Manufacturer Equivalent Item";
	public static final String PAYLOAD_KEY_CONTEXT_TYPE_PRODUCT = "Physical Product";
	public static final String PAYLOAD_KEY_CONTEXT_TYPE_PROJECT = "Project Space";
	public static final String PAYLOAD_KEY_CONTEXT_TYPE_PLANT = "Plant";
	public static final String PAYLOAD_KEY_CONTEXT_TYPE_MODEL = "Model";
	public static final String PAYLOAD_KEY_CONTEXT_TYPE_DOCUMENT = "Document";
	public static final String PAYLOAD_KEY_GENERAL_QUALIFICATION = "generalQualification";
	public static final String PAYLOAD_KEY_EQUIVALENT_QUALIFICATION = "equivalentQualification";
	public static final String PAYLOAD_KEY_CONTEXT_QUALIFICATION = "contextQualification";
	public static final String PAYLOAD_KEY_MEQ_QUALIFICATION = "manufacturingEquivalentQualification";

	/**
	 * Starts with a closing bracket, so it is appended to a prefix that ends in an open bracket
	 * and a relationship name, for example "from[X" + TOPHYSICALID giving from[X].to.physicalid.
	 */
	public static final String TOPHYSICALID = "].to.physicalid";

	public static final String RESPONSE_KEY_SOURCE = "source";
	public static final String RESPONSE_KEY_RELATIVE_PATH = "relativePath";
	public static final String RESPONSE_KEY_TENANT = "tenant";
	/**
	 * Holds the same text as PAYLOAD_KEY_CONTEXT_TYPE_PROJECT but is not final and is not set by
	 * init.
	 */
	public static String TYPE_PROJECT_SPACE = "Project Space";

	/**
	 * Each path keeps the literal token {pid} in place of an object id.
	 */
	public static final String RESPONSE_RELATIVE_PATH_PROJECT = "/resources/v1/modeler/projects/{pid}";
	public static final String RESPONSE_RELATIVE_PATH_MEI = "/resources/v1/modeler/dssrc/dssrc:ManufacturerEquivalentItems/{pid}";
	public static final String RESPONSE_RELATIVE_PATH_ENG_ITEM = "/resources/v1/modeler/dseng/dseng:EngItem/{pid}";
	public static final String RESPONSE_RELATIVE_PATH_DOCUMENT = "/resources/v1/modeler/documents/{pid}";

	public static final String KEY_TARGET_ID = "Target_ID";
	public static final String KEY_CONTEXT_ID = "Context_ID";
	public static final String KEY_PRE_REQ_ID = "PreReq_ID";
	public static final String KEY_CONTEXT_RESTRICTION_ID = "ContextRestriction_ID";
	public static final String KEY_CONTEXT_RESTRICTIONSIDS = "contextRestrictionsIds";
	public static final String ACTION_CONNECT = "connect";
	public static final String ACTION_DISCONNECT = "disconnect";

	public static final String ID = "physicalid";
	public static final String ATTRIBUTE_PROXY_ID = "ProxyItem.Proxy_Id";
	public static final String ATTRIBUTE_PROXY_TITLE = "ProxyItem.Proxy_Title";
	public static final String ATTRIBUTE_PROXY_SERVICE = "ProxyItem.Proxy_Service";
	public static final String ATTRIBUTE_PROXY_MODIFIED = "ProxyItem.Proxy_Modified";
	public static final String ATTRIBUTE_PROXY_STATE = "ProxyItem.Proxy_State";
	public static final String ATTRIBUTE_PROXY_TENANT = "ProxyItem.Proxy_Tenant";
	public static final String ATTRIBUTE_PROXY_URL = "ProxyItem.Proxy_URL";
	public static final String ATTRIBUTE_PROXY_TYPE = "ProxyItem.Proxy_Type";

	/**
	 * Each where-clause fragment ends in an operator and a space so the operand can be appended
	 * directly; this one expands to .to.attribute[ProxyItem.Proxy_Id] matchlist with a trailing
	 * space.
	 */
	public static final String TO_ATTRIBUTE_PROXYITEM_PROXY_ID = ".to.attribute[" + ATTRIBUTE_PROXY_ID + "] matchlist ";
	public static final String TO_PHYSICALID = ".to.physicalid matchlist ";
	public static final String TO_INTERFACE = ".to.interface matchlist ";
	public static final String TO_TYPE_NOT_EQUAL_TO = ".to.type != ";

	public static String INTERFACE_MANUFACTUREREQUIVALENTITEMEXTENSION;
	public static String SYMBOLIC_MANUFACTUREREQUIVALENTITEMEXTENSION = "interface_ManufacturerEquivalentItemExtension";
	public static String TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM;
	public static String SYMBOLIC_TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM = "type_SRCManufacturerEquivalentItemProxyItem";

	/**
	 * These collections start empty and receive their entries only when init runs; they are shared
	 * and mutable, so a second init call would add duplicate list entries and overwrite the map
	 * values.
	 */
	public static StringList QUALIFICATION_ALLOWED_TYPE = new StringList();
	public static Map<String, String> QUALIFICATION_TYPES_MAPPING = new HashMap<String, String>();
	public static StringList QUALIFICATION_ORDERABLE_ALLOWED_VALUES = new StringList();

	public static final String NLS_KEY_INVALID_INPUT = "emxXSourcing.Error.Invalid.Payload";
	public static final String NLS_KEY_INVALID_INPUT_TYPE = "emxXSourcing.Qualification.Error.InvalidType";
	public static final String NLS_KEY_INVALID_QUERY_TYPE = "emxXSourcing.Error.Query.InvalidType";
	public static final String NLS_KEY_INVALID_RELATED_DATA = "emxXSourcing.Qualification.Error.InvalidRelatedData";
	public static final String NLS_KEY_ID_REL_PATH_NOT_SAME = "emxXSourcing.Qualification.Error.IDRelativePathNotSame";
	public static final String NLS_KEY_DUPLICATE_GQ_FOR_MEI = "emxXSourcing.Error.Error_General_Qualfication_Create_Duplicate_MEI";
	public static final String NLS_KEY_ERROR_CONNECT_DOCUMENT = "emxXSourcing.Qualification.Error.UpdateDocument";
	public static final String NLS_KEY_INVALID_RELATED_DATA_TYPE = "emxXSourcing.Qualification.Error.NotValidRelatedDataType";

	public static final String NLS_KEY_QUERY_LIMIT_EXCEEDED = "emxXSourcing.Error.QueryLimit";

	public static final String NLS_KEY_OBJECT_DOES_NOT_EXIST = "emxXSourcing.Error.ObjectDoesNotExist";
	public static final String NLS_KEY_VIOLATES_RANGE_VALUE = "emxXSourcing.Error.Invalid.Range.Value";
	public static final String NLS_KEY_VALUE_VIOLATES_RANGE = "emxXSourcing.Error.Violates.Range.Value";
	public static final String NLS_KEY_DOCUMENT_DOES_NOT_EXIST = "emxXSourcing.Error.DocumentDoesNotExist";
	public static final String NLS_KEY_ERROR_SAME_TRAGET_CONTEXT = "emxXSourcing.Error.Same_Target_Context";
	public static final String ERROR_CONTEXT_CONNECTION_EXISTS = "emxXSourcing.Error.Error_Context_Connection_Exists";
	/**
	 * Carries the same message key as ERROR_CONTEXT_CONNECTION_EXISTS, so both constants produce
	 * the same message.
	 */
	public static final String ERROR_TO_RELATIONSHIP_VIOLATION = "emxXSourcing.Error.Error_Context_Connection_Exists";

	public static final String NLS_KEY_PROOF_OBJECT_MISSING = "emxXSourcing.Error.ProofObjectMissing";
	public static final String NLS_KEY_ERROR_CONNECT_QUALIFICATION_PROOF = "emxXSourcing.Qualification.Error.UpdateQualificationProof";
	public static final String NLS_KEY_PROOF_WRONG_SOURCE = "emxXSourcing.Error.ProofSource";
	public static final String QUALIFICATIONPROOF = "QualificationProof";
	public static final String SRCQUALIFICATIONPROOF = "SRCQUALIFICATIONPROOF";
	/**
	 * Expands to attribute[ProxyItem.Proxy_Id], the select form of the proxy id attribute, without
	 * the .to prefix used above.
	 */
	public static final String ATTRIBUTE_PROXYITEM_PROXY_ID = "attribute[" + ATTRIBUTE_PROXY_ID + "]";
	public static final String REL_ID = "REL_id";
	public static final String FROM_PHYSICALID = "from.physicalid";
	public static final String APOSTOPHE = "'";

	public static final String NLS_KEY_ERROR_PROOF_EXISTS = "emxXSourcing.Error.1500306.proof";
	public static final String NLS_KEY_INVALID_INPUT_TYPE_PROOF = "emxXSourcing.Qualification.Error.InvalidTypeProof";
	public static final String QUALIFICATION_PROOFS_ALLOWED_STATE_MESSAGE = "emxXSourcing.Error.Qualification.proof.allowedstate";
	/**
	 * Kept as a String, so any numeric use needs a parse.
	 */
	public static final String QUERY_LIMIT = "500";

	/**
	 * These three have package access, so only classes in this util package can read them.
	 */
	final static String SELECT_VAULT = "vault";
	final static String SELECT_ORGANIZATION = "organization";
	final static String SELECT_PROJECT = "project";

	static {
		// Resolve the schema names once, in an anonymous context, when the class is loaded
		ContextUtil.Callable contact = new ContextUtil.Callable() {
			// Returns null because init works only through side effects on the static fields.
			public Object call(Context ctx) throws FoundationException {
				QualificationConstants.init(ctx);
				return null;
			}
		};

		try {
			// runInAnonymousContext supplies the Context passed to call; swallowing its exceptions
			// means a failed lookup leaves the schema-dependent fields as they were when it
			// failed, with no error raised at class load.
			ContextUtil.runInAnonymousContext(contact);
		} catch (Exception e) {
			// Ignore this exception
		}

	}

	/**
	 * Resolves the real names first because the map built afterwards stores them as values; if
	 * getSchemaName throws partway through, the later fields and all three collections stay unset.
	 */
	private static void init(Context context) {

		/* REAL NAME FROM SYMBOLIC NAME */
		TYPE_SRCGENERALQUALIFICATION = PropertyUtil.getSchemaName(context, SYMBOLIC_TYPE_SRCGENERALQUALIFICATION);
		TYPE_SRCEQUIVALENTQUALIFICATION = PropertyUtil.getSchemaName(context, SYMBOLIC_TYPE_SRCEQUIVALENTQUALIFICATION);
		TYPE_SRCUSAGEQUALIFICATION = PropertyUtil.getSchemaName(context, SYMBOLIC_TYPE_SRCUSAGEQUALIFICATION);
		TYPE_SRCMEQQUALIFICATION = PropertyUtil.getSchemaName(context, SYMBOLIC_TYPE_SRCMEQEQUALIFICATION);

		INTERFACE_MANUFACTUREREQUIVALENTITEMEXTENSION = PropertyUtil.getSchemaName(context,
				SYMBOLIC_MANUFACTUREREQUIVALENTITEMEXTENSION);

		TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM = PropertyUtil.getSchemaName(context,
				SYMBOLIC_TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM);

		// Maps each payload key to its resolved type, e.g. contextQualification maps to the real
		// name of type_SRCUsageQualification, not to a context type.
		QUALIFICATION_TYPES_MAPPING.put(PAYLOAD_KEY_GENERAL_QUALIFICATION, TYPE_SRCGENERALQUALIFICATION);
		QUALIFICATION_TYPES_MAPPING.put(PAYLOAD_KEY_EQUIVALENT_QUALIFICATION, TYPE_SRCEQUIVALENTQUALIFICATION);
		QUALIFICATION_TYPES_MAPPING.put(PAYLOAD_KEY_CONTEXT_QUALIFICATION, TYPE_SRCUSAGEQUALIFICATION);
		QUALIFICATION_TYPES_MAPPING.put(PAYLOAD_KEY_MEQ_QUALIFICATION, TYPE_SRCMEQQUALIFICATION);

		// Holds the same four payload keys as the map's keys, not the resolved type names.
		QUALIFICATION_ALLOWED_TYPE.add(PAYLOAD_KEY_GENERAL_QUALIFICATION);
		QUALIFICATION_ALLOWED_TYPE.add(PAYLOAD_KEY_EQUIVALENT_QUALIFICATION);
		QUALIFICATION_ALLOWED_TYPE.add(PAYLOAD_KEY_CONTEXT_QUALIFICATION);
		QUALIFICATION_ALLOWED_TYPE.add(PAYLOAD_KEY_MEQ_QUALIFICATION);

		// The empty string is listed with Yes and No, so a blank orderable value passes a
		// membership check against this list.
		QUALIFICATION_ORDERABLE_ALLOWED_VALUES.add("Yes");
		QUALIFICATION_ORDERABLE_ALLOWED_VALUES.add("No");
		QUALIFICATION_ORDERABLE_ALLOWED_VALUES.add("");

	}
}
