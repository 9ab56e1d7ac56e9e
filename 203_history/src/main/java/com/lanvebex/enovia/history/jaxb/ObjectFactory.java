/*
 * Builds the Java objects that JAXB reads and writes for one XML document model, and registers the
 * text-only elements of that model. The no-argument create methods each return a new, empty
 * instance of a bound class. The annotated create methods wrap a String in a JAXBElement under a
 * fixed, unqualified element name. Each of those wrapper methods uses one static QName constant
 * whose local part repeats the name in its @XmlElementDecl, so a wrapper is written under the same
 * tag that unmarshalling maps back to it. The factory has no instance fields, and the only shared
 * data are immutable QName constants, so calls need no set order and do not affect one another.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Every QName constant below is built with an empty namespace URI, so every declared element
     * is unqualified. A document that places these elements in a namespace matches none of these
     * declarations. The constants are static and final and QName is immutable, so each is built
     * once at class load and shared by every JAXBElement the matching method returns. Each
     * constant is used by exactly one create method further down, which wraps text under that
     * name.
     */
    private final static QName _Release_QNAME = new QName("", "release");
    /**
     * The datetime element is declared with String content, so a timestamp is carried as the exact
     * text found in the document. No date parsing or range check happens in this class. Text that
     * no date parser would accept still produces a normal wrapper, and any interpretation is left
     * to the code that reads getValue().
     */
    private final static QName _Datetime_QNAME = new QName("", "datetime");
    private final static QName _Event_QNAME = new QName("", "event");
    private final static QName _DtdInfo_QNAME = new QName("", "dtdInfo");
    private final static QName _BulkExport_QNAME = new QName("", "bulkExport");
    /**
     * Paired with createName below. Because XML names are case-sensitive, this local part matches
     * only a lower-case <name> element; <Name> in a document is a different element and is not
     * bound through this declaration.
     */
    private final static QName _Name_QNAME = new QName("", "name");
    private final static QName _Description_QNAME = new QName("", "description");
    private final static QName _Icon_QNAME = new QName("", "icon");
    /**
     * adminType and adminName are two separate element names, each with String content. Nothing
     * here links a type text to a name text; a caller that needs both must create two wrappers and
     * place them in the same parent itself.
     */
    private final static QName _AdminType_QNAME = new QName("", "adminType");
    private final static QName _AdminName_QNAME = new QName("", "adminName");
    private final static QName _Value_QNAME = new QName("", "value");
    /**
     * The content of flags is one String. Any structure inside that text is not split or checked
     * here, so whatever the document holds between the tags comes back unchanged from getValue().
     */
    private final static QName _Flags_QNAME = new QName("", "flags");
    private final static QName _Agent_QNAME = new QName("", "agent");
    private final static QName _Order_QNAME = new QName("", "order");
    /**
     * The local part here is the word "string". As with every other constant in this block, the
     * element's content type is String, so the name says nothing extra about how the value is
     * handled.
     */
    private final static QName _String_QNAME = new QName("", "string");
    private final static QName _StateName_QNAME = new QName("", "stateName");
    private final static QName _Interface_QNAME = new QName("", "interface");
    /**
     * vcIndex keeps its mixed case exactly; a document element spelled vcindex would not match
     * this QName, because element names compare case-sensitively.
     */
    private final static QName _VcIndex_QNAME = new QName("", "vcIndex");
    private final static QName _Tag_QNAME = new QName("", "tag");
    private final static QName _FormatRef_QNAME = new QName("", "formatRef");
    private final static QName _FileName_QNAME = new QName("", "fileName");
    private final static QName _SignatureName_QNAME = new QName("", "signatureName");
    /**
     * The comment element is just another unqualified text element with the same String handling
     * as the rest. It is unrelated to Java or XML comments: it is written as a real <comment>
     * element with character content.
     */
    private final static QName _Comment_QNAME = new QName("", "comment");
    private final static QName _ObjectType_QNAME = new QName("", "objectType");
    private final static QName _ObjectName_QNAME = new QName("", "objectName");
    private final static QName _ObjectRevision_QNAME = new QName("", "objectRevision");
    private final static QName _VaultRef_QNAME = new QName("", "vaultRef");
    private final static QName _ObjectFlags_QNAME = new QName("", "objectFlags");
    private final static QName _RelationshipName_QNAME = new QName("", "relationshipName");
    /**
     * Identifiers such as physicalid are carried as opaque text. No format or length check is
     * made, so an empty string yields an empty <physicalid/> element, not an error and not a nil
     * element.
     */
    private final static QName _Physicalid_QNAME = new QName("", "physicalid");
    private final static QName _UserRef_QNAME = new QName("", "userRef");
    private final static QName _ObjectKind_QNAME = new QName("", "objectKind");
    private final static QName _ObjectKey_QNAME = new QName("", "objectKey");
    /**
     * action is matched by exact local name only. Any vocabulary of allowed action words would
     * have to be enforced by the caller, since the wrapper accepts any String.
     */
    private final static QName _Action_QNAME = new QName("", "action");
    private final static QName _PolicyRef_QNAME = new QName("", "policyRef");
    /**
     * replaces and replacesRevision are independent declarations. A document may contain either
     * one without the other, and the factory does nothing to require the pair.
     */
    private final static QName _Replaces_QNAME = new QName("", "replaces");
    private final static QName _ReplacesRevision_QNAME = new QName("", "replacesRevision");
    private final static QName _TargetType_QNAME = new QName("", "targetType");
    private final static QName _ObjectId_QNAME = new QName("", "objectId");
    private final static QName _FromFormatRef_QNAME = new QName("", "fromFormatRef");
    private final static QName _ToFileName_QNAME = new QName("", "toFileName");
    /**
     * ownershipHistory is declared as text, not as a list type. Whatever the history holds arrives
     * as one String in a single wrapper.
     */
    private final static QName _OwnershipHistory_QNAME = new QName("", "ownershipHistory");
    /**
     * newValue and oldValue are separate element names with their own factory methods. Nothing
     * here ties a new value to the old one it replaces, so callers keep that pairing by adding
     * both wrappers to the same parent.
     */
    private final static QName _NewValue_QNAME = new QName("", "newValue");
    private final static QName _OldValue_QNAME = new QName("", "oldValue");
    private final static QName _Creating_QNAME = new QName("", "creating");
    /**
     * rawhistory is lower-case throughout and differs from any History class in this package. Its
     * content stays unparsed text.
     */
    private final static QName _Rawhistory_QNAME = new QName("", "rawhistory");
    private final static QName _HostName_QNAME = new QName("", "hostName");
    private final static QName _PathName_QNAME = new QName("", "pathName");
    /**
     * size holds text, not a number. createSize("1024") stores the four characters 1024, and a
     * value such as "12kb" is accepted unchanged, because no numeric conversion takes place here.
     */
    private final static QName _Size_QNAME = new QName("", "size");
    private final static QName _Permission_QNAME = new QName("", "permission");
    private final static QName _Tablespace_QNAME = new QName("", "tablespace");
    private final static QName _Indexspace_QNAME = new QName("", "indexspace");
    private final static QName _ServerRef_QNAME = new QName("", "serverRef");
    /**
     * The element named map is plain text content. It has no relation to java.util.Map, which this
     * file does not import.
     */
    private final static QName _Map_QNAME = new QName("", "map");
    private final static QName _UserName_QNAME = new QName("", "userName");
    /**
     * password and passwordEncrypted are separate element names with the same String content type.
     * The factory does not transform the value in either case, so the text given is exactly the
     * text written.
     */
    private final static QName _Password_QNAME = new QName("", "password");
    private final static QName _PasswordEncrypted_QNAME = new QName("", "passwordEncrypted");
    private final static QName _Protocol_QNAME = new QName("", "protocol");
    /**
     * port is also textual. createPort("8080") keeps "8080", and a text such as "70000" or "http"
     * passes through as well, since nothing here converts it to an int or checks a range.
     */
    private final static QName _Port_QNAME = new QName("", "port");
    private final static QName _SearchUrl_QNAME = new QName("", "searchUrl");
    private final static QName _StoreType_QNAME = new QName("", "storeType");
    /**
     * version is carried as the exact text in the document. Comparing or ordering versions is
     * outside this factory, and "10" is not treated as larger than "9" here.
     */
    private final static QName _Version_QNAME = new QName("", "version");
    private final static QName _LocationRef_QNAME = new QName("", "locationRef");
    private final static QName _ReplicationTrigger_QNAME = new QName("", "replicationTrigger");
    private final static QName _ConnectString_QNAME = new QName("", "connectString");
    /**
     * timezone is stored as text with no lookup against any time-zone database, so unknown zone
     * names are accepted.
     */
    private final static QName _Timezone_QNAME = new QName("", "timezone");
    private final static QName _ConnectionType_QNAME = new QName("", "connectionType");
    private final static QName _StoreRef_QNAME = new QName("", "storeRef");
    private final static QName _ServiceUrl_QNAME = new QName("", "serviceUrl");
    private final static QName _RoleType_QNAME = new QName("", "roleType");
    /**
     * maturity and category are free text in this factory. The matchMaturity and matchCategory
     * elements declared further down are separate names, not references to these.
     */
    private final static QName _Maturity_QNAME = new QName("", "maturity");
    private final static QName _Category_QNAME = new QName("", "category");
    private final static QName _RoleRef_QNAME = new QName("", "roleRef");
    private final static QName _GroupRef_QNAME = new QName("", "groupRef");
    private final static QName _SiteRef_QNAME = new QName("", "siteRef");
    /**
     * The five *Pattern names and whereClause are each independent text elements. Any pattern
     * syntax or clause grammar inside the text is not checked here.
     */
    private final static QName _VaultPattern_QNAME = new QName("", "vaultPattern");
    private final static QName _TypePattern_QNAME = new QName("", "typePattern");
    private final static QName _OwnerPattern_QNAME = new QName("", "ownerPattern");
    private final static QName _NamePattern_QNAME = new QName("", "namePattern");
    private final static QName _RevisionPattern_QNAME = new QName("", "revisionPattern");
    private final static QName _WhereClause_QNAME = new QName("", "whereClause");
    /**
     * The webreport* names form a family that shares a prefix only. Each is still a separate
     * unqualified element with its own constant and create method, and the prefix gives no
     * grouping in the XML.
     */
    private final static QName _WebreportReporttype_QNAME = new QName("", "webreportReporttype");
    private final static QName _AppliestoBus_QNAME = new QName("", "appliestoBus");
    private final static QName _AppliestoRel_QNAME = new QName("", "appliestoRel");
    private final static QName _WebreportCheckAccess_QNAME = new QName("", "webreportCheckAccess");
    private final static QName _Searchcriteria_QNAME = new QName("", "searchcriteria");
    private final static QName _Notes_QNAME = new QName("", "notes");
    private final static QName _ExpressionObjectRef_QNAME = new QName("", "expressionObjectRef");
    private final static QName _Expression_QNAME = new QName("", "expression");
    private final static QName _Label_QNAME = new QName("", "label");
    /**
     * webreportGroupbyMaxGroupings is numeric in meaning but String in type.
     * createWebreportGroupbyMaxGroupings("5") wraps the text "5", and a negative or non-numeric
     * text is accepted just the same.
     */
    private final static QName _WebreportGroupbyMaxGroupings_QNAME = new QName("", "webreportGroupbyMaxGroupings");
    private final static QName _WebreportGroupbyRef_QNAME = new QName("", "webreportGroupbyRef");
    private final static QName _WebreportDataRef_QNAME = new QName("", "webreportDataRef");
    private final static QName _WebreportMainResultIndex_QNAME = new QName("", "webreportMainResultIndex");
    private final static QName _WebreportResultIndex_QNAME = new QName("", "webreportResultIndex");
    private final static QName _WebreportResultCreator_QNAME = new QName("", "webreportResultCreator");
    private final static QName _WebreportResultDuration_QNAME = new QName("", "webreportResultDuration");
    /**
     * Locked, Hidden, Current and Full under webreportResult are flag-like names but plain text. A
     * value of "true", "1" or "yes" is kept exactly as given, with no boolean conversion.
     */
    private final static QName _WebreportResultLocked_QNAME = new QName("", "webreportResultLocked");
    private final static QName _WebreportResultHidden_QNAME = new QName("", "webreportResultHidden");
    private final static QName _WebreportResultCurrent_QNAME = new QName("", "webreportResultCurrent");
    private final static QName _WebreportResultFull_QNAME = new QName("", "webreportResultFull");
    private final static QName _WebreportResultXml_QNAME = new QName("", "webreportResultXml");
    private final static QName _Href_QNAME = new QName("", "href");
    private final static QName _Alt_QNAME = new QName("", "alt");
    /**
     * height and width are text elements. createHeight("100") and createWidth("100px") are both
     * accepted, since units and numeric form are not checked here.
     */
    private final static QName _Height_QNAME = new QName("", "height");
    private final static QName _PortalRow_QNAME = new QName("", "portalRow");
    private final static QName _PortalColumn_QNAME = new QName("", "portalColumn");
    private final static QName _Channelowner_QNAME = new QName("", "channelowner");
    private final static QName _Zlevel_QNAME = new QName("", "zlevel");
    private final static QName _ForegroundColor_QNAME = new QName("", "foregroundColor");
    private final static QName _HighlightColor_QNAME = new QName("", "highlightColor");
    private final static QName _FontName_QNAME = new QName("", "fontName");
    private final static QName _LineStyle_QNAME = new QName("", "lineStyle");
    private final static QName _Derivedtable_QNAME = new QName("", "derivedtable");
    private final static QName _Derivedfield_QNAME = new QName("", "derivedfield");
    /**
     * xLocation and yLocation keep their exact mixed-case local parts. A document element spelled
     * xlocation would not match, because XML element names compare case-sensitively.
     */
    private final static QName _XLocation_QNAME = new QName("", "xLocation");
    private final static QName _YLocation_QNAME = new QName("", "yLocation");
    private final static QName _Width_QNAME = new QName("", "width");
    private final static QName _MinWidth_QNAME = new QName("", "minWidth");
    private final static QName _MinHeight_QNAME = new QName("", "minHeight");
    private final static QName _Scale_QNAME = new QName("", "scale");
    private final static QName _RangeHref_QNAME = new QName("", "rangeHref");
    private final static QName _UpdateUrl_QNAME = new QName("", "updateUrl");
    private final static QName _SortProgram_QNAME = new QName("", "sortProgram");
    private final static QName _SortType_QNAME = new QName("", "sortType");
    /**
     * The element named user carries text. It is separate from the userName, userRef, ruleUser and
     * stateUser elements, each of which has its own constant and create method.
     */
    private final static QName _User_QNAME = new QName("", "user");
    private final static QName _FieldSettingName_QNAME = new QName("", "fieldSettingName");
    private final static QName _FieldSettingValue_QNAME = new QName("", "fieldSettingValue");
    private final static QName _FieldOrder_QNAME = new QName("", "fieldOrder");
    /**
     * uid is opaque text like the other identifier elements. The many *Uid names further down
     * (srcUid, toUid, ownerUid and so on) are distinct elements, not variants of this one.
     */
    private final static QName _Uid_QNAME = new QName("", "uid");
    private final static QName _FullName_QNAME = new QName("", "fullName");
    private final static QName _Address_QNAME = new QName("", "address");
    private final static QName _Phone_QNAME = new QName("", "phone");
    private final static QName _Fax_QNAME = new QName("", "fax");
    private final static QName _Email_QNAME = new QName("", "email");
    private final static QName _ApplicationRef_QNAME = new QName("", "applicationRef");
    private final static QName _Subject_QNAME = new QName("", "subject");
    private final static QName _Message_QNAME = new QName("", "message");
    private final static QName _ProcessRef_QNAME = new QName("", "processRef");
    private final static QName _ActivityDefName_QNAME = new QName("", "activityDefName");
    private final static QName _ActivityName_QNAME = new QName("", "activityName");
    private final static QName _ProductRef_QNAME = new QName("", "productRef");
    /**
     * The element named integer still has String content. createInteger("42") wraps the text "42",
     * and createInteger("abc") is accepted as well, because no numeric conversion happens.
     */
    private final static QName _Integer_QNAME = new QName("", "integer");
    private final static QName _PersonRef_QNAME = new QName("", "personRef");
    private final static QName _Definition_QNAME = new QName("", "definition");
    private final static QName _ExpressionFilter_QNAME = new QName("", "expressionFilter");
    /**
     * userAccessKind and userAccessKey are two separate elements, told apart only by their last
     * word. Mixing them up in a caller writes the value under the wrong tag without any error from
     * this class.
     */
    private final static QName _UserAccessKind_QNAME = new QName("", "userAccessKind");
    private final static QName _UserAccessKey_QNAME = new QName("", "userAccessKey");
    /**
     * The seven match* names are independent text elements. The factory does not limit their
     * values to any fixed set.
     */
    private final static QName _MatchOrganization_QNAME = new QName("", "matchOrganization");
    private final static QName _MatchProject_QNAME = new QName("", "matchProject");
    private final static QName _MatchOwner_QNAME = new QName("", "matchOwner");
    private final static QName _MatchReserve_QNAME = new QName("", "matchReserve");
    private final static QName _MatchMaturity_QNAME = new QName("", "matchMaturity");
    private final static QName _MatchCategory_QNAME = new QName("", "matchCategory");
    private final static QName _MatchContentReserve_QNAME = new QName("", "matchContentReserve");
    private final static QName _LocalExpressionFilter_QNAME = new QName("", "localExpressionFilter");
    private final static QName _Kind_QNAME = new QName("", "kind");
    private final static QName _StateDefRef_QNAME = new QName("", "stateDefRef");
    private final static QName _RuleUser_QNAME = new QName("", "ruleUser");
    private final static QName _RuleKey_QNAME = new QName("", "ruleKey");
    private final static QName _StateUser_QNAME = new QName("", "stateUser");
    private final static QName _StateKey_QNAME = new QName("", "stateKey");
    private final static QName _AccessRuleRef_QNAME = new QName("", "accessRuleRef");
    /**
     * code holds text. Whatever is between the tags, including line breaks, is returned as one
     * String by getValue().
     */
    private final static QName _Code_QNAME = new QName("", "code");
    private final static QName _EditorUnits_QNAME = new QName("", "editorUnits");
    private final static QName _ProgramRef_QNAME = new QName("", "programRef");
    private final static QName _InputArguments_QNAME = new QName("", "inputArguments");
    private final static QName _Header_QNAME = new QName("", "header");
    private final static QName _Footer_QNAME = new QName("", "footer");
    private final static QName _LeftMargin_QNAME = new QName("", "leftMargin");
    private final static QName _RightMargin_QNAME = new QName("", "rightMargin");
    private final static QName _BackgroundColor_QNAME = new QName("", "backgroundColor");
    private final static QName _WidgetType_QNAME = new QName("", "widgetType");
    private final static QName _WidgetName_QNAME = new QName("", "widgetName");
    private final static QName _WidgetNumber_QNAME = new QName("", "widgetNumber");
    private final static QName _WidgetValue_QNAME = new QName("", "widgetValue");
    /**
     * widgetValue2 is its own element name, not an index into widgetValue. A document may carry
     * either one, or both, under the same parent.
     */
    private final static QName _WidgetValue2_QNAME = new QName("", "widgetValue2");
    private final static QName _Title_QNAME = new QName("", "title");
    /**
     * The element primitiveType names a type in text form only. It does not change how this
     * factory handles the value of any other element.
     */
    private final static QName _PrimitiveType_QNAME = new QName("", "primitiveType");
    /**
     * maxlength is text, so createMaxlength("255") holds the characters 255. Nothing here enforces
     * that limit on any other value.
     */
    private final static QName _Maxlength_QNAME = new QName("", "maxlength");
    private final static QName _RangeType_QNAME = new QName("", "rangeType");
    /**
     * rangeValue and rangeSecondValue are separate elements. The factory does not check that a
     * second value exists, or that it follows the first.
     */
    private final static QName _RangeValue_QNAME = new QName("", "rangeValue");
    private final static QName _RangeSecondValue_QNAME = new QName("", "rangeSecondValue");
    private final static QName _DefaultValue_QNAME = new QName("", "defaultValue");
    private final static QName _TriggerName_QNAME = new QName("", "triggerName");
    private final static QName _TriggerFlags_QNAME = new QName("", "triggerFlags");
    private final static QName _DimensionRef_QNAME = new QName("", "dimensionRef");
    private final static QName _FormatString_QNAME = new QName("", "formatString");
    private final static QName _AttrValueType_QNAME = new QName("", "attrValueType");
    private final static QName _TypeRef_QNAME = new QName("", "typeRef");
    private final static QName _AttributeDefRef_QNAME = new QName("", "attributeDefRef");
    private final static QName _AttributeSize_QNAME = new QName("", "attributeSize");
    /**
     * cardinality is free text. Values such as "1" or "n" are accepted exactly as given, and no
     * set of allowed values is enforced.
     */
    private final static QName _Cardinality_QNAME = new QName("", "cardinality");
    private final static QName _RelationshipDefRef_QNAME = new QName("", "relationshipDefRef");
    private final static QName _Allowservice_QNAME = new QName("", "allowservice");
    private final static QName _PathDefRef_QNAME = new QName("", "pathDefRef");
    private final static QName _TypeKind_QNAME = new QName("", "typeKind");
    private final static QName _Meaning_QNAME = new QName("", "meaning");
    private final static QName _RevisionAction_QNAME = new QName("", "revisionAction");
    private final static QName _CloneAction_QNAME = new QName("", "cloneAction");
    private final static QName _RelationshipKind_QNAME = new QName("", "relationshipKind");
    private final static QName _MimeType_QNAME = new QName("", "mimeType");
    private final static QName _FileSuffix_QNAME = new QName("", "fileSuffix");
    private final static QName _ViewCommand_QNAME = new QName("", "viewCommand");
    private final static QName _EditCommand_QNAME = new QName("", "editCommand");
    private final static QName _PrintCommand_QNAME = new QName("", "printCommand");
    private final static QName _FileCreator_QNAME = new QName("", "fileCreator");
    private final static QName _FileType_QNAME = new QName("", "fileType");
    private final static QName _Mibpolicy_QNAME = new QName("", "mibpolicy");
    /**
     * sequence and majorsequence are unrelated declarations apart from their names, and each
     * stores its text unchanged.
     */
    private final static QName _Sequence_QNAME = new QName("", "sequence");
    private final static QName _Majorsequence_QNAME = new QName("", "majorsequence");
    /**
     * delimiter is text, so a single-character value and an empty string are both kept. The empty
     * string writes <delimiter/>, which is not the same as a nil element.
     */
    private final static QName _Delimiter_QNAME = new QName("", "delimiter");
    private final static QName _RouteMessage_QNAME = new QName("", "routeMessage");
    private final static QName _NotifyMessage_QNAME = new QName("", "notifyMessage");
    private final static QName _ReportFieldType_QNAME = new QName("", "reportFieldType");
    private final static QName _CalculatedType_QNAME = new QName("", "calculatedType");
    private final static QName _FieldValue_QNAME = new QName("", "fieldValue");
    private final static QName _OutputType_QNAME = new QName("", "outputType");
    private final static QName _FieldType_QNAME = new QName("", "fieldType");
    private final static QName _FieldName_QNAME = new QName("", "fieldName");
    private final static QName _FieldNumber_QNAME = new QName("", "fieldNumber");
    private final static QName _NodeType_QNAME = new QName("", "nodeType");
    private final static QName _ParentName_QNAME = new QName("", "parentName");
    private final static QName _Instructions_QNAME = new QName("", "instructions");
    /**
     * priority, duration and rate are numeric in meaning but String in type. createPriority("3")
     * stores "3", and createRate("fast") is accepted too.
     */
    private final static QName _Priority_QNAME = new QName("", "priority");
    private final static QName _Duration_QNAME = new QName("", "duration");
    private final static QName _Rate_QNAME = new QName("", "rate");
    private final static QName _FromNodeName_QNAME = new QName("", "fromNodeName");
    private final static QName _ToNodeName_QNAME = new QName("", "toNodeName");
    private final static QName _TransitionCondition_QNAME = new QName("", "transitionCondition");
    private final static QName _PageContent_QNAME = new QName("", "pageContent");
    private final static QName _FileContent_QNAME = new QName("", "fileContent");
    private final static QName _Input_QNAME = new QName("", "input");
    private final static QName _Pattern_QNAME = new QName("", "pattern");
    private final static QName _Fmt_QNAME = new QName("", "fmt");
    private final static QName _InterfaceTypeRef_QNAME = new QName("", "interfaceTypeRef");
    /**
     * logicalid, cestamp, updatestamp, familyid, majorid and versionid are lower-case identifier
     * names. They must match the document's case exactly to bind through these declarations.
     */
    private final static QName _Logicalid_QNAME = new QName("", "logicalid");
    private final static QName _Cestamp_QNAME = new QName("", "cestamp");
    private final static QName _Updatestamp_QNAME = new QName("", "updatestamp");
    private final static QName _Familyid_QNAME = new QName("", "familyid");
    private final static QName _Majorid_QNAME = new QName("", "majorid");
    private final static QName _Versionid_QNAME = new QName("", "versionid");
    /**
     * minororder and majororder are kept as text. Ordering values such as "10" and "9" compare as
     * strings wherever a caller compares them without converting first.
     */
    private final static QName _Minororder_QNAME = new QName("", "minororder");
    private final static QName _Majororder_QNAME = new QName("", "majororder");
    private final static QName _GrantKey_QNAME = new QName("", "grantKey");
    private final static QName _BranchUid_QNAME = new QName("", "branchUid");
    private final static QName _ParentId_QNAME = new QName("", "parentId");
    /**
     * real, boolean, binary, enumeration, shortbinary and unknown are element names, not Java
     * types. Each wraps its content as String, so createBoolean("yes") is accepted just like
     * createBoolean("true").
     */
    private final static QName _Real_QNAME = new QName("", "real");
    private final static QName _Boolean_QNAME = new QName("", "boolean");
    private final static QName _Binary_QNAME = new QName("", "binary");
    private final static QName _Enumeration_QNAME = new QName("", "enumeration");
    private final static QName _Shortbinary_QNAME = new QName("", "shortbinary");
    private final static QName _Unknown_QNAME = new QName("", "unknown");
    private final static QName _UnitRef_QNAME = new QName("", "unitRef");
    private final static QName _AttributeInputValue_QNAME = new QName("", "attributeInputValue");
    private final static QName _AttrVal_QNAME = new QName("", "attrVal");
    /**
     * kindList and orderList are text elements despite the List suffix. A list held inside them
     * stays as one String, unlike the *List classes created by the plain methods above.
     */
    private final static QName _KindList_QNAME = new QName("", "kindList");
    private final static QName _OrderList_QNAME = new QName("", "orderList");
    private final static QName _ValueType_QNAME = new QName("", "valueType");
    /**
     * isSet is flag-like but textual, with no conversion to boolean.
     */
    private final static QName _IsSet_QNAME = new QName("", "isSet");
    private final static QName _StateStatus_QNAME = new QName("", "stateStatus");
    private final static QName _StateDuration_QNAME = new QName("", "stateDuration");
    private final static QName _SignatureType_QNAME = new QName("", "signatureType");
    /**
     * total carries a count as text. createTotal("0") stores "0", which is a present value and not
     * nil.
     */
    private final static QName _Total_QNAME = new QName("", "total");
    private final static QName _ToType_QNAME = new QName("", "toType");
    private final static QName _ServiceRef_QNAME = new QName("", "serviceRef");
    /**
     * The element named key is a plain String, unrelated to the ruleKey, stateKey, grantKey and
     * objectKey elements, each of which has its own declaration.
     */
    private final static QName _Key_QNAME = new QName("", "key");
    private final static QName _Proxystamp_QNAME = new QName("", "proxystamp");
    private final static QName _Relevant_QNAME = new QName("", "relevant");
    private final static QName _LinkTypeDefRef_QNAME = new QName("", "linkTypeDefRef");
    private final static QName _Uri_QNAME = new QName("", "uri");
    private final static QName _AppData_QNAME = new QName("", "appData");
    private final static QName _SpecifierType_QNAME = new QName("", "specifierType");
    private final static QName _Specifier_QNAME = new QName("", "specifier");
    private final static QName _Qualifier_QNAME = new QName("", "qualifier");
    private final static QName _Config_QNAME = new QName("", "config");
    private final static QName _Complete_QNAME = new QName("", "complete");
    private final static QName _StoreFilename_QNAME = new QName("", "storeFilename");
    private final static QName _StoreFileAlias_QNAME = new QName("", "storeFileAlias");
    /**
     * storeFileChecksum is carried as text. The factory neither computes nor verifies any
     * checksum.
     */
    private final static QName _StoreFileChecksum_QNAME = new QName("", "storeFileChecksum");
    private final static QName _StoreFileId_QNAME = new QName("", "storeFileId");
    private final static QName _DiskFilename_QNAME = new QName("", "diskFilename");
    /**
     * mode and gid are text elements. createMode("0644") keeps the leading zero, because no
     * numeric conversion takes place.
     */
    private final static QName _Mode_QNAME = new QName("", "mode");
    private final static QName _Gid_QNAME = new QName("", "gid");
    private final static QName _CompositionRelId_QNAME = new QName("", "compositionRelId");
    private final static QName _NodeStatus_QNAME = new QName("", "nodeStatus");
    private final static QName _SrcModUid_QNAME = new QName("", "srcModUid");
    private final static QName _SrcBrnUid_QNAME = new QName("", "srcBrnUid");
    /**
     * srcBrnIter, lastIter, parentIter, iter, lcaIter, srcIter and trgIter are iteration-named
     * text elements. The factory keeps their values as strings, so "007" and "7" stay different
     * values.
     */
    private final static QName _SrcBrnIter_QNAME = new QName("", "srcBrnIter");
    private final static QName _ModuleUid_QNAME = new QName("", "moduleUid");
    private final static QName _AccessObjectId_QNAME = new QName("", "accessObjectId");
    private final static QName _LastIter_QNAME = new QName("", "lastIter");
    private final static QName _ParentIter_QNAME = new QName("", "parentIter");
    private final static QName _Iter_QNAME = new QName("", "iter");
    private final static QName _Audit_QNAME = new QName("", "audit");
    private final static QName _LcaUid_QNAME = new QName("", "lcaUid");
    private final static QName _LcaIter_QNAME = new QName("", "lcaIter");
    private final static QName _SrcUid_QNAME = new QName("", "srcUid");
    private final static QName _SrcIter_QNAME = new QName("", "srcIter");
    private final static QName _TrgUid_QNAME = new QName("", "trgUid");
    private final static QName _TrgIter_QNAME = new QName("", "trgIter");
    private final static QName _ContentType_QNAME = new QName("", "contentType");
    private final static QName _PreviousUid_QNAME = new QName("", "previousUid");
    /**
     * The names fmi and lmi are used exactly as they stand, as two more unqualified String
     * elements, each with its own create method.
     */
    private final static QName _Fmi_QNAME = new QName("", "fmi");
    private final static QName _Lmi_QNAME = new QName("", "lmi");
    private final static QName _InstId_QNAME = new QName("", "instId");
    private final static QName _FromUid_QNAME = new QName("", "fromUid");
    private final static QName _ToUid_QNAME = new QName("", "toUid");
    private final static QName _ToBranchUid_QNAME = new QName("", "toBranchUid");
    private final static QName _OwnerUid_QNAME = new QName("", "ownerUid");
    private final static QName _ContentUid_QNAME = new QName("", "contentUid");
    /**
     * access1 and access2 are plain text elements, distinct from the Access class returned by
     * createAccess. An <access1> element is bound as a JAXBElement<String>, not as an Access
     * object.
     */
    private final static QName _Access1_QNAME = new QName("", "access1");
    private final static QName _Access2_QNAME = new QName("", "access2");
    private final static QName _SelectorElementType_QNAME = new QName("", "selectorElementType");
    private final static QName _Childuuid_QNAME = new QName("", "childuuid");
    /**
     * unitLabel, unitMultiplier and unitOffset are text. A multiplier such as "2.54" is not
     * parsed, so no rounding or conversion happens here.
     */
    private final static QName _UnitLabel_QNAME = new QName("", "unitLabel");
    private final static QName _UnitMultiplier_QNAME = new QName("", "unitMultiplier");
    private final static QName _UnitOffset_QNAME = new QName("", "unitOffset");
    private final static QName _Protection_QNAME = new QName("", "protection");
    private final static QName _Tenantuid_QNAME = new QName("", "tenantuid");
    private final static QName _PackageRef_QNAME = new QName("", "packageRef");
    private final static QName _EventMonitorRef_QNAME = new QName("", "eventMonitorRef");
    private final static QName _OperatesOn_QNAME = new QName("", "operatesOn");
    private final static QName _InheritanceRuleKind_QNAME = new QName("", "inheritanceRuleKind");
    private final static QName _AssociationRef_QNAME = new QName("", "associationRef");
    private final static QName _RelationshipRef_QNAME = new QName("", "relationshipRef");
    private final static QName _TenantRef_QNAME = new QName("", "tenantRef");
    private final static QName _InheritanceRuleRef_QNAME = new QName("", "inheritanceRuleRef");
    private final static QName _Color_QNAME = new QName("", "color");
    private final static QName _PreviousState_QNAME = new QName("", "previousState");
    /**
     * filterValue is the last constant declared. Its create method, createFilterValue at the end
     * of the class, follows the same pattern as the others: the constant, String.class as the
     * declared type, and a null scope.
     */
    private final static QName _FilterValue_QNAME = new QName("", "filterValue");

    /**
     * Returns a new Ematrix on each call. Nothing is cached or registered, so two calls give two
     * independent objects, and the caller decides where in the tree, if anywhere, the object is
     * attached.
     */
    public Ematrix createEmatrix() {
        return new Ematrix();
    }

    /**
     * CreationProperties is handed out empty. The factory sets no field on it, so until a caller
     * fills it in, its constructor defaults are what would be marshalled.
     */
    public CreationProperties createCreationProperties() {
        return new CreationProperties();
    }

    /**
     * A new Vault per call. A vault referenced by name elsewhere goes through the separate
     * vaultRef text element, not through this object.
     */
    public Vault createVault() {
        return new Vault();
    }

    public AdminProperties createAdminProperties() {
        return new AdminProperties();
    }

    /**
     * CreationInfo and ModificationInfo are created separately. Filling one does not touch the
     * other, even when both describe the same object.
     */
    public CreationInfo createCreationInfo() {
        return new CreationInfo();
    }

    public ModificationInfo createModificationInfo() {
        return new ModificationInfo();
    }

    public Hidden createHidden() {
        return new Hidden();
    }

    public Auditable createAuditable() {
        return new Auditable();
    }

    /**
     * PropertyList and Property form a list/item pair, as many types in this factory do. The
     * factory creates each one on its own and never adds an item to a list, so the caller links
     * them.
     */
    public PropertyList createPropertyList() {
        return new PropertyList();
    }

    public Property createProperty() {
        return new Property();
    }

    public AdminRef createAdminRef() {
        return new AdminRef();
    }

    /**
     * HistoryList and History are independent creations. A History from createHistory belongs to
     * no list until a caller puts it into one.
     */
    public HistoryList createHistoryList() {
        return new HistoryList();
    }

    public History createHistory() {
        return new History();
    }

    public PreviousRevision createPreviousRevision() {
        return new PreviousRevision();
    }

    /**
     * BusinessObjectRef is a distinct class from BusinessObject, which createBusinessObject
     * returns further down. Using one where the other is expected fails at compile time, because
     * the return types differ.
     */
    public BusinessObjectRef createBusinessObjectRef() {
        return new BusinessObjectRef();
    }

    public Mib createMib() {
        return new Mib();
    }

    /**
     * FromObject, FromObjectId, ToObject and ToObjectId are four separate classes. The factory
     * makes no link between a from side and its to side.
     */
    public FromObject createFromObject() {
        return new FromObject();
    }

    public ConnectionObjectRef createConnectionObjectRef() {
        return new ConnectionObjectRef();
    }

    public FromObjectId createFromObjectId() {
        return new FromObjectId();
    }

    public ToObject createToObject() {
        return new ToObject();
    }

    public ToObjectId createToObjectId() {
        return new ToObjectId();
    }

    /**
     * Owner, AltOwner1, AltOwner2 and ObjectOwner are distinct classes, even where their names
     * suggest roles of one thing. Each call yields a new, unlinked instance.
     */
    public Owner createOwner() {
        return new Owner();
    }

    public AltOwner1 createAltOwner1() {
        return new AltOwner1();
    }

    public Organization createOrganization() {
        return new Organization();
    }

    public AltOwner2 createAltOwner2() {
        return new AltOwner2();
    }

    public Project createProject() {
        return new Project();
    }

    public ObjectOwner createObjectOwner() {
        return new ObjectOwner();
    }

    /**
     * Grantor and Grantee are created independently. A grant that needs both requires two calls
     * and placement in a common parent by the caller.
     */
    public Grantor createGrantor() {
        return new Grantor();
    }

    public Grantee createGrantee() {
        return new Grantee();
    }

    public WantsSignature createWantsSignature() {
        return new WantsSignature();
    }

    public GranteeAccess createGranteeAccess() {
        return new GranteeAccess();
    }

    /**
     * createAccess returns the container class Access. The many *Access classes that follow are
     * separate types, and none of them is placed inside an Access by this factory.
     */
    public Access createAccess() {
        return new Access();
    }

    /**
     * All and None are two different classes, not boolean values. Choosing between them means
     * creating the one wanted and attaching it yourself.
     */
    public All createAll() {
        return new All();
    }

    public None createNone() {
        return new None();
    }

    /**
     * From here to createContentunreserveAccess, each *Access method returns a fresh object of its
     * own class. The factory sets nothing on it, so an unfilled instance is marshalled with
     * whatever its constructor leaves.
     */
    public ReadAccess createReadAccess() {
        return new ReadAccess();
    }

    public ModifyAccess createModifyAccess() {
        return new ModifyAccess();
    }

    public DeleteAccess createDeleteAccess() {
        return new DeleteAccess();
    }

    public CheckoutAccess createCheckoutAccess() {
        return new CheckoutAccess();
    }

    public CheckinAccess createCheckinAccess() {
        return new CheckinAccess();
    }

    public LockAccess createLockAccess() {
        return new LockAccess();
    }

    public UnlockAccess createUnlockAccess() {
        return new UnlockAccess();
    }

    public ChangeOwnerAccess createChangeOwnerAccess() {
        return new ChangeOwnerAccess();
    }

    public CreateAccess createCreateAccess() {
        return new CreateAccess();
    }

    public PromoteAccess createPromoteAccess() {
        return new PromoteAccess();
    }

    public DemoteAccess createDemoteAccess() {
        return new DemoteAccess();
    }

    public EnableAccess createEnableAccess() {
        return new EnableAccess();
    }

    public DisableAccess createDisableAccess() {
        return new DisableAccess();
    }

    public OverrideAccess createOverrideAccess() {
        return new OverrideAccess();
    }

    public ScheduleAccess createScheduleAccess() {
        return new ScheduleAccess();
    }

    public ReviseAccess createReviseAccess() {
        return new ReviseAccess();
    }

    public ChangeVaultAccess createChangeVaultAccess() {
        return new ChangeVaultAccess();
    }

    public ChangeNameAccess createChangeNameAccess() {
        return new ChangeNameAccess();
    }

    public ChangePolicyAccess createChangePolicyAccess() {
        return new ChangePolicyAccess();
    }

    public ChangeTypeAccess createChangeTypeAccess() {
        return new ChangeTypeAccess();
    }

    public FromConnectAccess createFromConnectAccess() {
        return new FromConnectAccess();
    }

    public ToConnectAccess createToConnectAccess() {
        return new ToConnectAccess();
    }

    public FromDisconnectAccess createFromDisconnectAccess() {
        return new FromDisconnectAccess();
    }

    public ToDisconnectAccess createToDisconnectAccess() {
        return new ToDisconnectAccess();
    }

    public FreezeAccess createFreezeAccess() {
        return new FreezeAccess();
    }

    public ThawAccess createThawAccess() {
        return new ThawAccess();
    }

    public ExecuteAccess createExecuteAccess() {
        return new ExecuteAccess();
    }

    public ModifyFormAccess createModifyFormAccess() {
        return new ModifyFormAccess();
    }

    public ViewFormAccess createViewFormAccess() {
        return new ViewFormAccess();
    }

    public GrantAccess createGrantAccess() {
        return new GrantAccess();
    }

    public RevokeAccess createRevokeAccess() {
        return new RevokeAccess();
    }

    public ShowAccess createShowAccess() {
        return new ShowAccess();
    }

    public MajorreviseAccess createMajorreviseAccess() {
        return new MajorreviseAccess();
    }

    public ApproveAccess createApproveAccess() {
        return new ApproveAccess();
    }

    public RejectAccess createRejectAccess() {
        return new RejectAccess();
    }

    public IgnoreAccess createIgnoreAccess() {
        return new IgnoreAccess();
    }

    public ReserveAccess createReserveAccess() {
        return new ReserveAccess();
    }

    public UnreserveAccess createUnreserveAccess() {
        return new UnreserveAccess();
    }

    public ChangeSOVAccess createChangeSOVAccess() {
        return new ChangeSOVAccess();
    }

    public AddInterfaceAccess createAddInterfaceAccess() {
        return new AddInterfaceAccess();
    }

    public RemoveInterfaceAccess createRemoveInterfaceAccess() {
        return new RemoveInterfaceAccess();
    }

    /**
     * The Branch*Access classes each have their own create method. There is no shared parent type
     * visible here that would let one method create them all.
     */
    public BranchchangenameAccess createBranchchangenameAccess() {
        return new BranchchangenameAccess();
    }

    public BranchinitAccess createBranchinitAccess() {
        return new BranchinitAccess();
    }

    public BranchdeleteAccess createBranchdeleteAccess() {
        return new BranchdeleteAccess();
    }

    public BranchmodifyAccess createBranchmodifyAccess() {
        return new BranchmodifyAccess();
    }

    public BranchfromAccess createBranchfromAccess() {
        return new BranchfromAccess();
    }

    public BranchrestoreAccess createBranchrestoreAccess() {
        return new BranchrestoreAccess();
    }

    public BranchmergeAccess createBranchmergeAccess() {
        return new BranchmergeAccess();
    }

    public BranchactivateAccess createBranchactivateAccess() {
        return new BranchactivateAccess();
    }

    public BranchdeactivateAccess createBranchdeactivateAccess() {
        return new BranchdeactivateAccess();
    }

    public ContentreserveAccess createContentreserveAccess() {
        return new ContentreserveAccess();
    }

    public ContentunreserveAccess createContentunreserveAccess() {
        return new ContentunreserveAccess();
    }

    /**
     * ReservedBy is separate from Reservation and ReservationList further down. Each is created
     * empty, and no reservation link is set.
     */
    public ReservedBy createReservedBy() {
        return new ReservedBy();
    }

    /**
     * Was and For are used as they stand. Each is a bound class created through its no-argument
     * constructor, with no arguments passed and no state kept by the factory.
     */
    public Was createWas() {
        return new Was();
    }

    public For createFor() {
        return new For();
    }

    /**
     * The Change* classes from ChangeKindType to ChangeAppdata each get their own method. The
     * element names they relate to (physicalid, majorid, logicalid, proxystamp, relevant, uri,
     * appData) exist separately as String elements above.
     */
    public ChangeKindType createChangeKindType() {
        return new ChangeKindType();
    }

    public ChangePhysicalid createChangePhysicalid() {
        return new ChangePhysicalid();
    }

    public ChangeMajorid createChangeMajorid() {
        return new ChangeMajorid();
    }

    public ChangeLogicalid createChangeLogicalid() {
        return new ChangeLogicalid();
    }

    public ChangeProxystamp createChangeProxystamp() {
        return new ChangeProxystamp();
    }

    public ChangeIsrelevant createChangeIsrelevant() {
        return new ChangeIsrelevant();
    }

    public ChangeUri createChangeUri() {
        return new ChangeUri();
    }

    public ChangeService createChangeService() {
        return new ChangeService();
    }

    public ChangeAppdata createChangeAppdata() {
        return new ChangeAppdata();
    }

    /**
     * Pathvault, Location, SingleDirectory, Site and Store are each created empty. Links between
     * them, such as a store's location, are expressed through text reference elements like
     * locationRef, not through these objects.
     */
    public Pathvault createPathvault() {
        return new Pathvault();
    }

    public Location createLocation() {
        return new Location();
    }

    public SingleDirectory createSingleDirectory() {
        return new SingleDirectory();
    }

    public Site createSite() {
        return new Site();
    }

    public Store createStore() {
        return new Store();
    }

    /**
     * HashedFilenames, Encrypted, Locked, Checksum and Checksumwarnonly are flag-like classes.
     * Presence is expressed by creating one and attaching it; the factory gives no boolean
     * shortcut.
     */
    public HashedFilenames createHashedFilenames() {
        return new HashedFilenames();
    }

    public Encrypted createEncrypted() {
        return new Encrypted();
    }

    public Locked createLocked() {
        return new Locked();
    }

    public LocationRefList createLocationRefList() {
        return new LocationRefList();
    }

    public Checksum createChecksum() {
        return new Checksum();
    }

    public Checksumwarnonly createChecksumwarnonly() {
        return new Checksumwarnonly();
    }

    /**
     * Server sits beside VaultConnectionList/VaultConnection and
     * StoreConnectionList/StoreConnection. As with every list/item pair here, the caller must add
     * items to lists explicitly.
     */
    public Server createServer() {
        return new Server();
    }

    public VaultConnectionList createVaultConnectionList() {
        return new VaultConnectionList();
    }

    public VaultConnection createVaultConnection() {
        return new VaultConnection();
    }

    public StoreConnectionList createStoreConnectionList() {
        return new StoreConnectionList();
    }

    public StoreConnection createStoreConnection() {
        return new StoreConnection();
    }

    public Foreign createForeign() {
        return new Foreign();
    }

    /**
     * Service is unrelated to java.util.ServiceLoader or any service API. It is a bound class of
     * this package.
     */
    public Service createService() {
        return new Service();
    }

    /**
     * Role, Onlyactiveacl, ParentRole, AssignmentList and Assignment are independent creations. A
     * role's parent or its assignments are attached by the caller, not here.
     */
    public Role createRole() {
        return new Role();
    }

    public Onlyactiveacl createOnlyactiveacl() {
        return new Onlyactiveacl();
    }

    public ParentRole createParentRole() {
        return new ParentRole();
    }

    public AssignmentList createAssignmentList() {
        return new AssignmentList();
    }

    public Assignment createAssignment() {
        return new Assignment();
    }

    public HomeSite createHomeSite() {
        return new HomeSite();
    }

    /**
     * QueryList, Query, QueryStatement and ExpandType are created separately. A query built here
     * has no statement until one is added.
     */
    public QueryList createQueryList() {
        return new QueryList();
    }

    public Query createQuery() {
        return new Query();
    }

    public QueryStatement createQueryStatement() {
        return new QueryStatement();
    }

    public ExpandType createExpandType() {
        return new ExpandType();
    }

    public VisibleUserList createVisibleUserList() {
        return new VisibleUserList();
    }

    /**
     * The Webreport classes come in list/item pairs: Groupby, Data, Summary, the ref lists and
     * Result. The separate webreport* String elements declared above cover their text-only
     * children.
     */
    public WebreportList createWebreportList() {
        return new WebreportList();
    }

    public Webreport createWebreport() {
        return new Webreport();
    }

    public WebreportGroupbyList createWebreportGroupbyList() {
        return new WebreportGroupbyList();
    }

    public WebreportGroupby createWebreportGroupby() {
        return new WebreportGroupby();
    }

    public WebreportDataList createWebreportDataList() {
        return new WebreportDataList();
    }

    public WebreportData createWebreportData() {
        return new WebreportData();
    }

    public WebreportSummaryList createWebreportSummaryList() {
        return new WebreportSummaryList();
    }

    public WebreportSummary createWebreportSummary() {
        return new WebreportSummary();
    }

    public WebreportGroupbyRefList createWebreportGroupbyRefList() {
        return new WebreportGroupbyRefList();
    }

    public WebreportDataRefList createWebreportDataRefList() {
        return new WebreportDataRefList();
    }

    public WebreportResultList createWebreportResultList() {
        return new WebreportResultList();
    }

    public WebreportResult createWebreportResult() {
        return new WebreportResult();
    }

    public WebreportResultCreated createWebreportResultCreated() {
        return new WebreportResultCreated();
    }

    /**
     * DataObjectList and DataObject, like ChannelList and Channel, are a list and its item. A new
     * list is empty as far as this factory is concerned.
     */
    public DataObjectList createDataObjectList() {
        return new DataObjectList();
    }

    public DataObject createDataObject() {
        return new DataObject();
    }

    public ChannelList createChannelList() {
        return new ChannelList();
    }

    public Channel createChannel() {
        return new Channel();
    }

    /**
     * CommandRefList/CommandRef and WebreportRefList/WebreportRef are reference containers. Each
     * returned object is new and holds no reference until one is set.
     */
    public CommandRefList createCommandRefList() {
        return new CommandRefList();
    }

    public CommandRef createCommandRef() {
        return new CommandRef();
    }

    public WebreportRefList createWebreportRefList() {
        return new WebreportRefList();
    }

    public WebreportRef createWebreportRef() {
        return new WebreportRef();
    }

    public DataObjectRefList createDataObjectRefList() {
        return new DataObjectRefList();
    }

    public DataObjectRef createDataObjectRef() {
        return new DataObjectRef();
    }

    /**
     * Portal and ChannelRef sit beside the portalRow and portalColumn text elements declared
     * above. Position values are therefore text and are not fields set here.
     */
    public PortalList createPortalList() {
        return new PortalList();
    }

    public Portal createPortal() {
        return new Portal();
    }

    public ChannelRefList createChannelRefList() {
        return new ChannelRefList();
    }

    public ChannelRef createChannelRef() {
        return new ChannelRef();
    }

    /**
     * Cue and Active are created independently. Active is its own class, not a flag set on a Cue
     * by this factory.
     */
    public CueList createCueList() {
        return new CueList();
    }

    public Cue createCue() {
        return new Cue();
    }

    public Active createActive() {
        return new Active();
    }

    public FilterList createFilterList() {
        return new FilterList();
    }

    /**
     * Filter, TraverseForewards and TraverseBackwards are separate classes. Direction is chosen by
     * creating one of the traverse classes and attaching it; the factory sets no direction.
     */
    public Filter createFilter() {
        return new Filter();
    }

    public TraverseForewards createTraverseForewards() {
        return new TraverseForewards();
    }

    public TraverseBackwards createTraverseBackwards() {
        return new TraverseBackwards();
    }

    /**
     * TipList/Tip and ToolsetList/Toolset follow the same list/item pattern. Nothing links an item
     * to its list automatically.
     */
    public TipList createTipList() {
        return new TipList();
    }

    public Tip createTip() {
        return new Tip();
    }

    public ToolsetList createToolsetList() {
        return new ToolsetList();
    }

    public Toolset createToolset() {
        return new Toolset();
    }

    public SetList createSetList() {
        return new SetList();
    }

    /**
     * Set here resolves to the class in this package, not to java.util.Set. This file imports
     * nothing from java.util, so the return type cannot be confused with the collection interface.
     */
    public Set createSet() {
        return new Set();
    }

    /**
     * BusinessObjectRefList is a separate container class. It is not a java.util.List, and it
     * starts with whatever its constructor holds.
     */
    public BusinessObjectRefList createBusinessObjectRefList() {
        return new BusinessObjectRefList();
    }

    public TableList createTableList() {
        return new TableList();
    }

    /**
     * Table, ColumnList and Column are created one by one. A table's columns are added by the
     * caller.
     */
    public Table createTable() {
        return new Table();
    }

    public ColumnList createColumnList() {
        return new ColumnList();
    }

    public Column createColumn() {
        return new Column();
    }

    /**
     * UsesBusinessObject and UsesRelationship are flag-like classes, each created empty and
     * attached by the caller when needed.
     */
    public UsesBusinessObject createUsesBusinessObject() {
        return new UsesBusinessObject();
    }

    public UsesRelationship createUsesRelationship() {
        return new UsesRelationship();
    }

    /**
     * Geometry and the AbsoluteX, AbsoluteY, AutoWidth and AutoHeight classes are separate from
     * the xLocation, yLocation, width and height text elements. Callers may need both kinds to
     * describe one layout.
     */
    public Geometry createGeometry() {
        return new Geometry();
    }

    public AbsoluteX createAbsoluteX() {
        return new AbsoluteX();
    }

    public AbsoluteY createAbsoluteY() {
        return new AbsoluteY();
    }

    public AutoWidth createAutoWidth() {
        return new AutoWidth();
    }

    public AutoHeight createAutoHeight() {
        return new AutoHeight();
    }

    /**
     * Editable and Global are flag-like classes. Each call gives a new instance, so attaching the
     * same one to two parents must be done on purpose.
     */
    public Editable createEditable() {
        return new Editable();
    }

    public Global createGlobal() {
        return new Global();
    }

    /**
     * FieldUserList, FieldSettingList and FieldSetting relate to the fieldSettingName and
     * fieldSettingValue text elements above, which carry the actual setting text.
     */
    public FieldUserList createFieldUserList() {
        return new FieldUserList();
    }

    public FieldSettingList createFieldSettingList() {
        return new FieldSettingList();
    }

    public FieldSetting createFieldSetting() {
        return new FieldSetting();
    }

    /**
     * ViewList and View form a list/item pair. Group and ParentGroup further on work the same way.
     */
    public ViewList createViewList() {
        return new ViewList();
    }

    public View createView() {
        return new View();
    }

    public Group createGroup() {
        return new Group();
    }

    public ParentGroup createParentGroup() {
        return new ParentGroup();
    }

    /**
     * A new Person per call. Contact details such as email, phone and address are separate String
     * elements declared above, not fields this method fills.
     */
    public Person createPerson() {
        return new Person();
    }

    /**
     * WantsIconMail, WantsEmail and the user-kind classes after them (FullUser through
     * PasswordNeverExpires) are flag-like classes. Each is set by creating and attaching it.
     */
    public WantsIconMail createWantsIconMail() {
        return new WantsIconMail();
    }

    public WantsEmail createWantsEmail() {
        return new WantsEmail();
    }

    public FullUser createFullUser() {
        return new FullUser();
    }

    public BusinessAdministrator createBusinessAdministrator() {
        return new BusinessAdministrator();
    }

    public SystemAdministrator createSystemAdministrator() {
        return new SystemAdministrator();
    }

    public Inactive createInactive() {
        return new Inactive();
    }

    public ApplicationsOnly createApplicationsOnly() {
        return new ApplicationsOnly();
    }

    public Trusted createTrusted() {
        return new Trusted();
    }

    public InternalUser createInternalUser() {
        return new InternalUser();
    }

    public PasswordChangeRequired createPasswordChangeRequired() {
        return new PasswordChangeRequired();
    }

    public PasswordNeverExpires createPasswordNeverExpires() {
        return new PasswordNeverExpires();
    }

    /**
     * HomeVault is distinct from Vault. It is created empty like every plain class here.
     */
    public HomeVault createHomeVault() {
        return new HomeVault();
    }

    /**
     * AdminAccess and the admin-level *Access classes up to ModuleAccess are separate from the
     * object-level *Access classes created earlier. Their names overlap in pattern only.
     */
    public AdminAccess createAdminAccess() {
        return new AdminAccess();
    }

    public AttributeDefAccess createAttributeDefAccess() {
        return new AttributeDefAccess();
    }

    public TypeAccess createTypeAccess() {
        return new TypeAccess();
    }

    public RelationshipDefAccess createRelationshipDefAccess() {
        return new RelationshipDefAccess();
    }

    public FormatAccess createFormatAccess() {
        return new FormatAccess();
    }

    public PersonAccess createPersonAccess() {
        return new PersonAccess();
    }

    public GroupAccess createGroupAccess() {
        return new GroupAccess();
    }

    public RoleAccess createRoleAccess() {
        return new RoleAccess();
    }

    public AssociationAccess createAssociationAccess() {
        return new AssociationAccess();
    }

    public PolicyAccess createPolicyAccess() {
        return new PolicyAccess();
    }

    public ProgramAccess createProgramAccess() {
        return new ProgramAccess();
    }

    public WizardAccess createWizardAccess() {
        return new WizardAccess();
    }

    public ReportAccess createReportAccess() {
        return new ReportAccess();
    }

    public FormAccess createFormAccess() {
        return new FormAccess();
    }

    public RuleAccess createRuleAccess() {
        return new RuleAccess();
    }

    public RelationshipRuleAccess createRelationshipRuleAccess() {
        return new RelationshipRuleAccess();
    }

    public PropertyAccess createPropertyAccess() {
        return new PropertyAccess();
    }

    public SiteAccess createSiteAccess() {
        return new SiteAccess();
    }

    public StoreAccess createStoreAccess() {
        return new StoreAccess();
    }

    public VaultAccess createVaultAccess() {
        return new VaultAccess();
    }

    public ServerAccess createServerAccess() {
        return new ServerAccess();
    }

    public LocationAccess createLocationAccess() {
        return new LocationAccess();
    }

    public ProcessAccess createProcessAccess() {
        return new ProcessAccess();
    }

    public PortalAccess createPortalAccess() {
        return new PortalAccess();
    }

    public ExpressionObjectAccess createExpressionObjectAccess() {
        return new ExpressionObjectAccess();
    }

    public PageAccess createPageAccess() {
        return new PageAccess();
    }

    public ResourceAccess createResourceAccess() {
        return new ResourceAccess();
    }

    public MenuAccess createMenuAccess() {
        return new MenuAccess();
    }

    public InquiryAccess createInquiryAccess() {
        return new InquiryAccess();
    }

    public TableAccess createTableAccess() {
        return new TableAccess();
    }

    public ModuleAccess createModuleAccess() {
        return new ModuleAccess();
    }

    /**
     * DefaultApplication is unrelated to the applicationRef text element except by name; it is a
     * class created empty.
     */
    public DefaultApplication createDefaultApplication() {
        return new DefaultApplication();
    }

    /**
     * PasswordModification is a class, while password and passwordEncrypted are text elements.
     * Building a full record may require both kinds.
     */
    public PasswordModification createPasswordModification() {
        return new PasswordModification();
    }

    /**
     * MailList, Mail, ToList, CcList and From are created independently. Subject and message text
     * go through their own String elements.
     */
    public MailList createMailList() {
        return new MailList();
    }

    public Mail createMail() {
        return new Mail();
    }

    public ToList createToList() {
        return new ToList();
    }

    public CcList createCcList() {
        return new CcList();
    }

    public From createFrom() {
        return new From();
    }

    /**
     * TaskList, Task, Interactive and Automated are separate classes. A task is marked interactive
     * or automated by attaching the matching object.
     */
    public TaskList createTaskList() {
        return new TaskList();
    }

    public Task createTask() {
        return new Task();
    }

    public Interactive createInteractive() {
        return new Interactive();
    }

    public Automated createAutomated() {
        return new Automated();
    }

    /**
     * ProductList, CasualHourList/CasualHour, PersonList and OnlineInstanceList/OnlineInstance
     * each follow the list/item pattern.
     */
    public ProductList createProductList() {
        return new ProductList();
    }

    public CasualHourList createCasualHourList() {
        return new CasualHourList();
    }

    public CasualHour createCasualHour() {
        return new CasualHour();
    }

    public PersonList createPersonList() {
        return new PersonList();
    }

    public OnlineInstanceList createOnlineInstanceList() {
        return new OnlineInstanceList();
    }

    public OnlineInstance createOnlineInstance() {
        return new OnlineInstance();
    }

    /**
     * Association and AccessRule are created empty. The associationRef and accessRuleRef text
     * elements name them elsewhere by text.
     */
    public Association createAssociation() {
        return new Association();
    }

    public AccessRule createAccessRule() {
        return new AccessRule();
    }

    /**
     * OwnerAccess/OwnerRevoke and PublicAccess/PublicRevoke are grant and revoke pairs of separate
     * classes. The factory enforces no pairing between them.
     */
    public OwnerAccess createOwnerAccess() {
        return new OwnerAccess();
    }

    public OwnerRevoke createOwnerRevoke() {
        return new OwnerRevoke();
    }

    public PublicAccess createPublicAccess() {
        return new PublicAccess();
    }

    public PublicRevoke createPublicRevoke() {
        return new PublicRevoke();
    }

    /**
     * UserAccessList, UserAccess, UserAccessRevoke and UserAccessLoginRole are independent. The
     * userAccessKind and userAccessKey text elements above hold their string parts.
     */
    public UserAccessList createUserAccessList() {
        return new UserAccessList();
    }

    public UserAccess createUserAccess() {
        return new UserAccess();
    }

    public UserAccessRevoke createUserAccessRevoke() {
        return new UserAccessRevoke();
    }

    public UserAccessLoginRole createUserAccessLoginRole() {
        return new UserAccessLoginRole();
    }

    /**
     * StateRule, EnforceReserveAccess and SplitChangeTypeInterfaceAccess are created empty, with
     * no policy or state attached by this method.
     */
    public StateRule createStateRule() {
        return new StateRule();
    }

    public EnforceReserveAccess createEnforceReserveAccess() {
        return new EnforceReserveAccess();
    }

    public SplitChangeTypeInterfaceAccess createSplitChangeTypeInterfaceAccess() {
        return new SplitChangeTypeInterfaceAccess();
    }

    /**
     * Program, MqlProgram and the program-kind classes after them are distinct types. The program
     * text itself travels in the code element, created by createCode.
     */
    public Program createProgram() {
        return new Program();
    }

    public MqlProgram createMqlProgram() {
        return new MqlProgram();
    }

    /**
     * NeedsContext, UsesInterface, Deferred, Downloadable, MqlPipe, Pooled and BackslashUpgraded
     * further on are flag-like classes set by creating and attaching them.
     */
    public NeedsContext createNeedsContext() {
        return new NeedsContext();
    }

    public UsesInterface createUsesInterface() {
        return new UsesInterface();
    }

    /**
     * Wizard, FrameList, Frame, MasterFrame and StatusFrame are separate classes. Frames are not
     * attached to a wizard here.
     */
    public Wizard createWizard() {
        return new Wizard();
    }

    public FrameList createFrameList() {
        return new FrameList();
    }

    public Frame createFrame() {
        return new Frame();
    }

    public MasterFrame createMasterFrame() {
        return new MasterFrame();
    }

    public StatusFrame createStatusFrame() {
        return new StatusFrame();
    }

    /**
     * PrologueProgram and EpilogueProgram are two classes. Neither method sets which program runs.
     */
    public PrologueProgram createPrologueProgram() {
        return new PrologueProgram();
    }

    public EpilogueProgram createEpilogueProgram() {
        return new EpilogueProgram();
    }

    public WidgetList createWidgetList() {
        return new WidgetList();
    }

    /**
     * WidgetList, Widget and CommandProgram follow the usual pattern. Widget text values come from
     * the widgetType, widgetName, widgetValue and widgetValue2 elements.
     */
    public Widget createWidget() {
        return new Widget();
    }

    public CommandProgram createCommandProgram() {
        return new CommandProgram();
    }

    /**
     * Multiline, Upload, Scrollable and PasswordProtected are flag classes for widgets. Each
     * instance is new, and none is attached by the factory.
     */
    public Multiline createMultiline() {
        return new Multiline();
    }

    public Upload createUpload() {
        return new Upload();
    }

    public Scrollable createScrollable() {
        return new Scrollable();
    }

    public PasswordProtected createPasswordProtected() {
        return new PasswordProtected();
    }

    /**
     * LoadProgram, ValidateProgram and ObserverProgram are distinct classes. A caller attaches the
     * ones needed; the factory creates no defaults.
     */
    public LoadProgram createLoadProgram() {
        return new LoadProgram();
    }

    public ValidateProgram createValidateProgram() {
        return new ValidateProgram();
    }

    public ObserverProgram createObserverProgram() {
        return new ObserverProgram();
    }

    public Border createBorder() {
        return new Border();
    }

    public Deferred createDeferred() {
        return new Deferred();
    }

    public Downloadable createDownloadable() {
        return new Downloadable();
    }

    public MqlPipe createMqlPipe() {
        return new MqlPipe();
    }

    public Pooled createPooled() {
        return new Pooled();
    }

    /**
     * JavaProgram and EklProgram are separate program-kind classes. Neither implies MqlProgram or
     * replaces it.
     */
    public JavaProgram createJavaProgram() {
        return new JavaProgram();
    }

    public EklProgram createEklProgram() {
        return new EklProgram();
    }

    public BackslashUpgraded createBackslashUpgraded() {
        return new BackslashUpgraded();
    }

    /**
     * Product is created empty. productRef, declared as text above, is how a product is named
     * elsewhere.
     */
    public Product createProduct() {
        return new Product();
    }

    /**
     * AttributeDef is separate from Attribute (createAttribute) and from the attributeDefRef text
     * element. Resetonclone, Resetonrevision and Nothasdefault after it are its flag classes.
     */
    public AttributeDef createAttributeDef() {
        return new AttributeDef();
    }

    public Resetonclone createResetonclone() {
        return new Resetonclone();
    }

    public Resetonrevision createResetonrevision() {
        return new Resetonrevision();
    }

    public Nothasdefault createNothasdefault() {
        return new Nothasdefault();
    }

    /**
     * RangeList, Range, IncludingValue and IncludingSecondValue are separate classes. The range
     * bounds themselves are the rangeValue and rangeSecondValue text elements.
     */
    public RangeList createRangeList() {
        return new RangeList();
    }

    public Range createRange() {
        return new Range();
    }

    public IncludingValue createIncludingValue() {
        return new IncludingValue();
    }

    public IncludingSecondValue createIncludingSecondValue() {
        return new IncludingSecondValue();
    }

    /**
     * TriggerList, Trigger, RangeProgram and Keepformat are independent. Trigger name and flags
     * are text elements, not set here.
     */
    public TriggerList createTriggerList() {
        return new TriggerList();
    }

    public Trigger createTrigger() {
        return new Trigger();
    }

    public RangeProgram createRangeProgram() {
        return new RangeProgram();
    }

    public Keepformat createKeepformat() {
        return new Keepformat();
    }

    /**
     * Type and Abstract are separate classes; abstractness is shown by attaching an Abstract
     * object, not by a field this method sets.
     */
    public Type createType() {
        return new Type();
    }

    public Abstract createAbstract() {
        return new Abstract();
    }

    /**
     * DerivedFrom, TypeRefList, LocalAttributes, AttributeDefList and AttributeDefRefList are
     * created individually. Inheritance links are not built by the factory.
     */
    public DerivedFrom createDerivedFrom() {
        return new DerivedFrom();
    }

    public TypeRefList createTypeRefList() {
        return new TypeRefList();
    }

    public LocalAttributes createLocalAttributes() {
        return new LocalAttributes();
    }

    public AttributeDefList createAttributeDefList() {
        return new AttributeDefList();
    }

    public AttributeDefRefList createAttributeDefRefList() {
        return new AttributeDefRefList();
    }

    /**
     * LocalPathTypes, PathDefList, PathDef and the path-side classes up to PathDefRefList describe
     * path definitions. Each call returns one new piece.
     */
    public LocalPathTypes createLocalPathTypes() {
        return new LocalPathTypes();
    }

    public PathDefList createPathDefList() {
        return new PathDefList();
    }

    public PathDef createPathDef() {
        return new PathDef();
    }

    /**
     * FromPathSide and ToPathSide are two distinct classes, as are FromSide and ToSide further
     * down. The factory does not pair a from side with its to side.
     */
    public FromPathSide createFromPathSide() {
        return new FromPathSide();
    }

    /**
     * AllowAllTypes, AllowAllRelationships, AllowAllPathTypes, AllowAllFormats and
     * AllowAllPolicies are flag classes, each created empty and attached by the caller.
     */
    public AllowAllTypes createAllowAllTypes() {
        return new AllowAllTypes();
    }

    public AllowAllRelationships createAllowAllRelationships() {
        return new AllowAllRelationships();
    }

    public RelationshipDefRefList createRelationshipDefRefList() {
        return new RelationshipDefRefList();
    }

    public ToPathSide createToPathSide() {
        return new ToPathSide();
    }

    public DerivedFromPathType createDerivedFromPathType() {
        return new DerivedFromPathType();
    }

    public PathDefRefList createPathDefRefList() {
        return new PathDefRefList();
    }

    /**
     * MethodList, LowObjectCount and SuppressObjectHistory are created empty.
     */
    public MethodList createMethodList() {
        return new MethodList();
    }

    public LowObjectCount createLowObjectCount() {
        return new LowObjectCount();
    }

    public SuppressObjectHistory createSuppressObjectHistory() {
        return new SuppressObjectHistory();
    }

    /**
     * RelationshipDef is distinct from Relationship (createRelationship) and from the
     * relationshipDefRef text element.
     */
    public RelationshipDef createRelationshipDef() {
        return new RelationshipDef();
    }

    public FromSide createFromSide() {
        return new FromSide();
    }

    /**
     * PropagateModify, PropagateConnection, Dynamic and PreventDuplicates are flag classes for
     * relationship definitions. The factory sets none of them by default.
     */
    public PropagateModify createPropagateModify() {
        return new PropagateModify();
    }

    public PropagateConnection createPropagateConnection() {
        return new PropagateConnection();
    }

    public ToSide createToSide() {
        return new ToSide();
    }

    public Dynamic createDynamic() {
        return new Dynamic();
    }

    public DerivedFromRelationship createDerivedFromRelationship() {
        return new DerivedFromRelationship();
    }

    public PreventDuplicates createPreventDuplicates() {
        return new PreventDuplicates();
    }

    /**
     * Format resolves to this package's class; java.text.Format is not imported here. The
     * formatRef and fromFormatRef text elements name formats elsewhere.
     */
    public Format createFormat() {
        return new Format();
    }

    /**
     * Policy, FormatRefList, DefaultFormat and EnforceLocking are created separately. A policy's
     * formats are attached by the caller.
     */
    public Policy createPolicy() {
        return new Policy();
    }

    public FormatRefList createFormatRefList() {
        return new FormatRefList();
    }

    public DefaultFormat createDefaultFormat() {
        return new DefaultFormat();
    }

    public EnforceLocking createEnforceLocking() {
        return new EnforceLocking();
    }

    public AllowAllFormats createAllowAllFormats() {
        return new AllowAllFormats();
    }

    /**
     * AllstateDef, StateDefList and StateDef are separate classes. Revisionable,
     * Majorrevisionable, Published, Versionable, AutoPromotion and CheckoutHistory after them are
     * flag classes.
     */
    public AllstateDef createAllstateDef() {
        return new AllstateDef();
    }

    public StateDefList createStateDefList() {
        return new StateDefList();
    }

    public StateDef createStateDef() {
        return new StateDef();
    }

    public Revisionable createRevisionable() {
        return new Revisionable();
    }

    public Majorrevisionable createMajorrevisionable() {
        return new Majorrevisionable();
    }

    public Published createPublished() {
        return new Published();
    }

    public Versionable createVersionable() {
        return new Versionable();
    }

    public AutoPromotion createAutoPromotion() {
        return new AutoPromotion();
    }

    public CheckoutHistory createCheckoutHistory() {
        return new CheckoutHistory();
    }

    /**
     * RouteUser, NotifyUserList and NotifyAllSigners are separate. The routeMessage and
     * notifyMessage text elements above hold the message text.
     */
    public RouteUser createRouteUser() {
        return new RouteUser();
    }

    public NotifyUserList createNotifyUserList() {
        return new NotifyUserList();
    }

    public NotifyAllSigners createNotifyAllSigners() {
        return new NotifyAllSigners();
    }

    /**
     * ActionProgram and CheckProgram are distinct program-kind classes, created with no program
     * set.
     */
    public ActionProgram createActionProgram() {
        return new ActionProgram();
    }

    public CheckProgram createCheckProgram() {
        return new CheckProgram();
    }

    /**
     * SignatureDefList, SignatureDef and the ApproveUserList, RejectUserList and IgnoreUserList
     * classes are created independently. Signature, Signed and Valid further down belong to
     * signatures on objects.
     */
    public SignatureDefList createSignatureDefList() {
        return new SignatureDefList();
    }

    public SignatureDef createSignatureDef() {
        return new SignatureDef();
    }

    public ApproveUserList createApproveUserList() {
        return new ApproveUserList();
    }

    public RejectUserList createRejectUserList() {
        return new RejectUserList();
    }

    public IgnoreUserList createIgnoreUserList() {
        return new IgnoreUserList();
    }

    /**
     * Blocked and ExcludeSecurityIndex are flag classes.
     */
    public Blocked createBlocked() {
        return new Blocked();
    }

    public ExcludeSecurityIndex createExcludeSecurityIndex() {
        return new ExcludeSecurityIndex();
    }

    /**
     * Report, DisplayRuler, ReportFieldList, ReportField and AssociatedLabel describe reports.
     * Field type and value text come from their own String elements.
     */
    public Report createReport() {
        return new Report();
    }

    public DisplayRuler createDisplayRuler() {
        return new DisplayRuler();
    }

    public ReportFieldList createReportFieldList() {
        return new ReportFieldList();
    }

    public ReportField createReportField() {
        return new ReportField();
    }

    public AssociatedLabel createAssociatedLabel() {
        return new AssociatedLabel();
    }

    /**
     * Form and Webform are two classes, not one class with a mode. FieldList and Field follow
     * them.
     */
    public Form createForm() {
        return new Form();
    }

    public Webform createWebform() {
        return new Webform();
    }

    public FieldList createFieldList() {
        return new FieldList();
    }

    /**
     * Field resolves to the class in this package. java.lang.reflect.Field is not imported, so
     * there is no clash.
     */
    public Field createField() {
        return new Field();
    }

    /**
     * Process here is this package's class, not java.lang.Process. A type declared in the same
     * package shadows java.lang's on-demand import, so every use of the name Process in this file
     * means the bound class.
     */
    public Process createProcess() {
        return new Process();
    }

    /**
     * AutoStart, NodeDefList, NodeDef, Assignee and ProgramRefList are created one by one.
     */
    public AutoStart createAutoStart() {
        return new AutoStart();
    }

    public NodeDefList createNodeDefList() {
        return new NodeDefList();
    }

    public NodeDef createNodeDef() {
        return new NodeDef();
    }

    public Assignee createAssignee() {
        return new Assignee();
    }

    public ProgramRefList createProgramRefList() {
        return new ProgramRefList();
    }

    /**
     * LinkDefList and LinkDef are separate from LinkList/Link and LinkTypeDef created later. The
     * names share a prefix only.
     */
    public LinkDefList createLinkDefList() {
        return new LinkDefList();
    }

    public LinkDef createLinkDef() {
        return new LinkDef();
    }

    /**
     * Page, Resource, Command, UserRefList, Menu, MenuRefList and MenuRef are each created empty.
     * Page content travels in the pageContent text element.
     */
    public Page createPage() {
        return new Page();
    }

    public Resource createResource() {
        return new Resource();
    }

    public Command createCommand() {
        return new Command();
    }

    public UserRefList createUserRefList() {
        return new UserRefList();
    }

    public Menu createMenu() {
        return new Menu();
    }

    public MenuRefList createMenuRefList() {
        return new MenuRefList();
    }

    public MenuRef createMenuRef() {
        return new MenuRef();
    }

    /**
     * Inquiry and Index are plain classes. Unique, created next, is a flag class.
     */
    public Inquiry createInquiry() {
        return new Inquiry();
    }

    public Index createIndex() {
        return new Index();
    }

    public Unique createUnique() {
        return new Unique();
    }

    /**
     * InterfaceType, DerivedFromInterface and InterfaceTypeRefList are created individually, and
     * interfaceTypeRef above is their text reference.
     */
    public InterfaceType createInterfaceType() {
        return new InterfaceType();
    }

    public DerivedFromInterface createDerivedFromInterface() {
        return new DerivedFromInterface();
    }

    public InterfaceTypeRefList createInterfaceTypeRefList() {
        return new InterfaceTypeRefList();
    }

    public AllowAllPathTypes createAllowAllPathTypes() {
        return new AllowAllPathTypes();
    }

    /**
     * BusinessObject is created empty. Its attributes, states, signatures, revisions and
     * relationships come from the classes created after it, each linked in by the caller.
     */
    public BusinessObject createBusinessObject() {
        return new BusinessObject();
    }

    /**
     * Bestsofar, Granted, GrantedList, Locker and Reservation are created separately. StartDate
     * and EndDate further on are separate classes as well.
     */
    public Bestsofar createBestsofar() {
        return new Bestsofar();
    }

    public Granted createGranted() {
        return new Granted();
    }

    public GrantedList createGrantedList() {
        return new GrantedList();
    }

    public Locker createLocker() {
        return new Locker();
    }

    public Reservation createReservation() {
        return new Reservation();
    }

    public StartDate createStartDate() {
        return new StartDate();
    }

    /**
     * OwnershipList and Ownership differ from the ownershipHistory text element, which carries
     * history only as a string.
     */
    public OwnershipList createOwnershipList() {
        return new OwnershipList();
    }

    public Ownership createOwnership() {
        return new Ownership();
    }

    /**
     * AttributeList, Attribute and AttrVals relate to the attrVal and attributeInputValue text
     * elements above, which hold the value text itself.
     */
    public AttributeList createAttributeList() {
        return new AttributeList();
    }

    public Attribute createAttribute() {
        return new Attribute();
    }

    public AttrVals createAttrVals() {
        return new AttrVals();
    }

    /**
     * StateList, State and Current are separate. Marking a state as current means attaching a
     * Current object; no field is set here.
     */
    public StateList createStateList() {
        return new StateList();
    }

    public State createState() {
        return new State();
    }

    public Current createCurrent() {
        return new Current();
    }

    /**
     * ActualInfo and ScheduledInfo are two classes, created independently, even when both describe
     * one state.
     */
    public ActualInfo createActualInfo() {
        return new ActualInfo();
    }

    public ScheduledInfo createScheduledInfo() {
        return new ScheduledInfo();
    }

    public EndDate createEndDate() {
        return new EndDate();
    }

    /**
     * SignatureList, Signature, Signed and Valid are created one by one. signatureName and
     * signatureType are their text parts.
     */
    public SignatureList createSignatureList() {
        return new SignatureList();
    }

    public Signature createSignature() {
        return new Signature();
    }

    public Signed createSigned() {
        return new Signed();
    }

    public Valid createValid() {
        return new Valid();
    }

    /**
     * Revisions and NextRevision are independent of PreviousRevision, created earlier. The factory
     * builds no revision chain.
     */
    public Revisions createRevisions() {
        return new Revisions();
    }

    public NextRevision createNextRevision() {
        return new NextRevision();
    }

    /**
     * FromRelationshipList and ToRelationshipList are separate list classes. Relationship and
     * RelatedObject between them are created empty.
     */
    public FromRelationshipList createFromRelationshipList() {
        return new FromRelationshipList();
    }

    public Relationship createRelationship() {
        return new Relationship();
    }

    public RelatedObject createRelatedObject() {
        return new RelatedObject();
    }

    /**
     * Path resolves to this package's class, since java.nio.file.Path is not imported. PathList,
     * PathElementList and PathElement complete the group.
     */
    public PathList createPathList() {
        return new PathList();
    }

    public Path createPath() {
        return new Path();
    }

    public PathElementList createPathElementList() {
        return new PathElementList();
    }

    public PathElement createPathElement() {
        return new PathElement();
    }

    /**
     * LinkList, Link, ComposeeList and SharedInheritedAccessFlag are each created empty.
     */
    public LinkList createLinkList() {
        return new LinkList();
    }

    public Link createLink() {
        return new Link();
    }

    public ComposeeList createComposeeList() {
        return new ComposeeList();
    }

    public SharedInheritedAccessFlag createSharedInheritedAccessFlag() {
        return new SharedInheritedAccessFlag();
    }

    public ToRelationshipList createToRelationshipList() {
        return new ToRelationshipList();
    }

    /**
     * VcfileList/Vcfile and VcfolderList/Vcfolder are list/item pairs. HadFiles is a flag class.
     */
    public VcfileList createVcfileList() {
        return new VcfileList();
    }

    public Vcfile createVcfile() {
        return new Vcfile();
    }

    public VcfolderList createVcfolderList() {
        return new VcfolderList();
    }

    public Vcfolder createVcfolder() {
        return new Vcfolder();
    }

    public HadFiles createHadFiles() {
        return new HadFiles();
    }

    /**
     * FolderList, Folder and FileList are created separately. The caller links folders and files.
     */
    public FolderList createFolderList() {
        return new FolderList();
    }

    public Folder createFolder() {
        return new Folder();
    }

    public FileList createFileList() {
        return new FileList();
    }

    /**
     * File here is this package's class; java.io.File is not imported. Ctime, Mtime, Atime and
     * Stime after it are separate time classes.
     */
    public File createFile() {
        return new File();
    }

    public Ctime createCtime() {
        return new Ctime();
    }

    public Mtime createMtime() {
        return new Mtime();
    }

    public Atime createAtime() {
        return new Atime();
    }

    public Stime createStime() {
        return new Stime();
    }

    /**
     * Directory and InterfaceRulesFlag are created empty.
     */
    public Directory createDirectory() {
        return new Directory();
    }

    public InterfaceRulesFlag createInterfaceRulesFlag() {
        return new InterfaceRulesFlag();
    }

    /**
     * Workflow, NodeList and Node are created one by one. Node resolves to this package's class.
     */
    public Workflow createWorkflow() {
        return new Workflow();
    }

    public NodeList createNodeList() {
        return new NodeList();
    }

    public Node createNode() {
        return new Node();
    }

    /**
     * ExpressionObject is created empty. The expression text itself goes through createExpression,
     * and references to it go through createExpressionObjectRef.
     */
    public ExpressionObject createExpressionObject() {
        return new ExpressionObject();
    }

    /**
     * Module here is this package's class. Because it shares the package, it shadows
     * java.lang.Module for every use of the name in this file.
     */
    public Module createModule() {
        return new Module();
    }

    /**
     * BranchList, Branch, MibHistoryList, MibHistory and EolBranchList are created individually.
     * Branch identifiers are text elements such as branchUid.
     */
    public BranchList createBranchList() {
        return new BranchList();
    }

    public Branch createBranch() {
        return new Branch();
    }

    public MibHistoryList createMibHistoryList() {
        return new MibHistoryList();
    }

    public MibHistory createMibHistory() {
        return new MibHistory();
    }

    public EolBranchList createEolBranchList() {
        return new EolBranchList();
    }

    /**
     * MergeList and Merge are a list/item pair. Merge source and target identifiers travel as
     * separate text elements (srcUid, trgUid, lcaUid and their iter elements).
     */
    public MergeList createMergeList() {
        return new MergeList();
    }

    public Merge createMerge() {
        return new Merge();
    }

    /**
     * Content, DeltaContentList and DeltaContent are created empty. contentUid and contentType are
     * their text parts.
     */
    public Content createContent() {
        return new Content();
    }

    public DeltaContentList createDeltaContentList() {
        return new DeltaContentList();
    }

    public DeltaContent createDeltaContent() {
        return new DeltaContent();
    }

    /**
     * ReservationList, Sandbox, ModAccessList, ModAccess and TagObj are created independently.
     */
    public ReservationList createReservationList() {
        return new ReservationList();
    }

    public Sandbox createSandbox() {
        return new Sandbox();
    }

    public ModAccessList createModAccessList() {
        return new ModAccessList();
    }

    public ModAccess createModAccess() {
        return new ModAccess();
    }

    public TagObj createTagObj() {
        return new TagObj();
    }

    /**
     * SelectorElementList, SelectorElement and SelectorList are separate. selectorElementType
     * above is the text element for the element kind.
     */
    public SelectorElementList createSelectorElementList() {
        return new SelectorElementList();
    }

    public SelectorElement createSelectorElement() {
        return new SelectorElement();
    }

    public SelectorList createSelectorList() {
        return new SelectorList();
    }

    /**
     * Dimension, UnitList, Unit and UnitDefault are created one by one. Unit label, multiplier and
     * offset are text elements.
     */
    public Dimension createDimension() {
        return new Dimension();
    }

    public UnitList createUnitList() {
        return new UnitList();
    }

    public Unit createUnit() {
        return new Unit();
    }

    public UnitDefault createUnitDefault() {
        return new UnitDefault();
    }

    /**
     * Application, MemberList, Member and Tenant are created empty. tenantRef and tenantuid are
     * the text forms used elsewhere.
     */
    public Application createApplication() {
        return new Application();
    }

    public MemberList createMemberList() {
        return new MemberList();
    }

    public Member createMember() {
        return new Member();
    }

    public Tenant createTenant() {
        return new Tenant();
    }

    /**
     * Package here is this package's class, not java.lang.Package. A same-package type shadows
     * java.lang's on-demand import, so the return type is the bound class.
     */
    public Package createPackage() {
        return new Package();
    }

    /**
     * Custom and PackageList follow, each created empty.
     */
    public Custom createCustom() {
        return new Custom();
    }

    public PackageList createPackageList() {
        return new PackageList();
    }

    /**
     * Customevent, Uniquekey, Eventmonitor and Enabled are created separately.
     * DerivedFromEventMonitor and EventMonitorRefList come next.
     */
    public Customevent createCustomevent() {
        return new Customevent();
    }

    public Uniquekey createUniquekey() {
        return new Uniquekey();
    }

    public Eventmonitor createEventmonitor() {
        return new Eventmonitor();
    }

    public Enabled createEnabled() {
        return new Enabled();
    }

    public DerivedFromEventMonitor createDerivedFromEventMonitor() {
        return new DerivedFromEventMonitor();
    }

    public EventMonitorRefList createEventMonitorRefList() {
        return new EventMonitorRefList();
    }

    /**
     * Each event class from Busobjdelevent to TransitionInitiatedEMEvent has its own create
     * method. None takes arguments, and none is attached to an Eventmonitor by this factory.
     */
    public Busobjdelevent createBusobjdelevent() {
        return new Busobjdelevent();
    }

    public Reldelevent createReldelevent() {
        return new Reldelevent();
    }

    public Busobjbsfevent createBusobjbsfevent() {
        return new Busobjbsfevent();
    }

    public Busobjcustomevent createBusobjcustomevent() {
        return new Busobjcustomevent();
    }

    public Relcustomevent createRelcustomevent() {
        return new Relcustomevent();
    }

    public Busobjaddevent createBusobjaddevent() {
        return new Busobjaddevent();
    }

    public Busobjmodifyevent createBusobjmodifyevent() {
        return new Busobjmodifyevent();
    }

    public Reladdevent createReladdevent() {
        return new Reladdevent();
    }

    public Relbsfevent createRelbsfevent() {
        return new Relbsfevent();
    }

    public Relmodifyevent createRelmodifyevent() {
        return new Relmodifyevent();
    }

    public Relmodifyfromevent createRelmodifyfromevent() {
        return new Relmodifyfromevent();
    }

    public Relmodifytoevent createRelmodifytoevent() {
        return new Relmodifytoevent();
    }

    public Relmodifytypeevent createRelmodifytypeevent() {
        return new Relmodifytypeevent();
    }

    public Adminobjaddevent createAdminobjaddevent() {
        return new Adminobjaddevent();
    }

    public Adminobjmodifyevent createAdminobjmodifyevent() {
        return new Adminobjmodifyevent();
    }

    public Adminobjdeleteevent createAdminobjdeleteevent() {
        return new Adminobjdeleteevent();
    }

    public Adminobjrenameevent createAdminobjrenameevent() {
        return new Adminobjrenameevent();
    }

    public Transactioncommitevent createTransactioncommitevent() {
        return new Transactioncommitevent();
    }

    public Busobjcheckinevent createBusobjcheckinevent() {
        return new Busobjcheckinevent();
    }

    public Busobjsyncevent createBusobjsyncevent() {
        return new Busobjsyncevent();
    }

    public Flattablerowaddevent createFlattablerowaddevent() {
        return new Flattablerowaddevent();
    }

    public Flattablerowmodifyevent createFlattablerowmodifyevent() {
        return new Flattablerowmodifyevent();
    }

    public Flattablerowdeleteevent createFlattablerowdeleteevent() {
        return new Flattablerowdeleteevent();
    }

    public Busobjpurgeevent createBusobjpurgeevent() {
        return new Busobjpurgeevent();
    }

    public Flattablerowpurgeevent createFlattablerowpurgeevent() {
        return new Flattablerowpurgeevent();
    }

    public Flattablerowdeletefileevent createFlattablerowdeletefileevent() {
        return new Flattablerowdeletefileevent();
    }

    public Flattablerowcheckinevent createFlattablerowcheckinevent() {
        return new Flattablerowcheckinevent();
    }

    public Busobjobsoleteovevent createBusobjobsoleteovevent() {
        return new Busobjobsoleteovevent();
    }

    public Relobsoleteovevent createRelobsoleteovevent() {
        return new Relobsoleteovevent();
    }

    public Mibadminaddevent createMibadminaddevent() {
        return new Mibadminaddevent();
    }

    public Mibadminmodifyevent createMibadminmodifyevent() {
        return new Mibadminmodifyevent();
    }

    public Mibadmindeleteevent createMibadmindeleteevent() {
        return new Mibadmindeleteevent();
    }

    public Mibadminrenameevent createMibadminrenameevent() {
        return new Mibadminrenameevent();
    }

    public Mibcontentreserveevent createMibcontentreserveevent() {
        return new Mibcontentreserveevent();
    }

    public Mibcontentunreserveevent createMibcontentunreserveevent() {
        return new Mibcontentunreserveevent();
    }

    public TransitionInitiatedEMEvent createTransitionInitiatedEMEvent() {
        return new TransitionInitiatedEMEvent();
    }

    /**
     * The Eventfilter*include and *exclude classes are separate pairs. VaultRefList, created in
     * between, is not attached to any filter automatically.
     */
    public Eventfiltervaultinclude createEventfiltervaultinclude() {
        return new Eventfiltervaultinclude();
    }

    public VaultRefList createVaultRefList() {
        return new VaultRefList();
    }

    public Eventfiltervaultexclude createEventfiltervaultexclude() {
        return new Eventfiltervaultexclude();
    }

    public Eventfilterbusinesstypeinclude createEventfilterbusinesstypeinclude() {
        return new Eventfilterbusinesstypeinclude();
    }

    public Eventfilterbusinesstypeexclude createEventfilterbusinesstypeexclude() {
        return new Eventfilterbusinesstypeexclude();
    }

    public Eventfilterrelationshiptypeinclude createEventfilterrelationshiptypeinclude() {
        return new Eventfilterrelationshiptypeinclude();
    }

    public Eventfilterrelationshiptypeexclude createEventfilterrelationshiptypeexclude() {
        return new Eventfilterrelationshiptypeexclude();
    }

    /**
     * LinkTypeDef is created empty. linkTypeDefRef above is its text reference.
     */
    public LinkTypeDef createLinkTypeDef() {
        return new LinkTypeDef();
    }

    /**
     * InheritanceRule, AppliesToList, InheritanceRuleItemList and InheritanceRuleItem are created
     * individually. inheritanceRuleKind and inheritanceRuleRef are their text parts.
     */
    public InheritanceRule createInheritanceRule() {
        return new InheritanceRule();
    }

    public AppliesToList createAppliesToList() {
        return new AppliesToList();
    }

    public InheritanceRuleItemList createInheritanceRuleItemList() {
        return new InheritanceRuleItemList();
    }

    public InheritanceRuleItem createInheritanceRuleItem() {
        return new InheritanceRuleItem();
    }

    /**
     * FromEnd and ToEnd are two classes created separately, with PolicyRefList between them.
     */
    public FromEnd createFromEnd() {
        return new FromEnd();
    }

    public AllowAllPolicies createAllowAllPolicies() {
        return new AllowAllPolicies();
    }

    public PolicyRefList createPolicyRefList() {
        return new PolicyRefList();
    }

    public ToEnd createToEnd() {
        return new ToEnd();
    }

    /**
     * UnitRefList is the last plain class creator. After it, each method takes a String and wraps
     * it instead of creating a bound class.
     */
    public UnitRefList createUnitRefList() {
        return new UnitRefList();
    }

    @XmlElementDecl(namespace = "", name = "release")
    public JAXBElement<String> createRelease(String value) {
        // Passing null as the scope makes JAXBElement record its global scope, so the element is
        // valid wherever an element reference allows it. A null value gives a wrapper whose
        // isNil() is true, which the marshaller writes with xsi:nil rather than as an empty
        // element.
        return new JAXBElement<String>(_Release_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "datetime")
    public JAXBElement<String> createDatetime(String value) {
        // A new wrapper is built on each call, so setValue on one returned element changes only
        // that wrapper, never other datetime elements.
        return new JAXBElement<String>(_Datetime_QNAME, String.class, null, value);
    }

    /**
     * event carries the event text as given. createEvent("") yields an empty <event/>, which is
     * not nil because the value is an empty string, not null.
     */
    @XmlElementDecl(namespace = "", name = "event")
    public JAXBElement<String> createEvent(String value) {
        return new JAXBElement<String>(_Event_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "dtdInfo")
    public JAXBElement<String> createDtdInfo(String value) {
        return new JAXBElement<String>(_DtdInfo_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "bulkExport")
    public JAXBElement<String> createBulkExport(String value) {
        return new JAXBElement<String>(_BulkExport_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "name")
    public JAXBElement<String> createName(String value) {
        // createName("x") returns a wrapper marshalled as <name>x</name>. createName(null) returns
        // a nil wrapper instead, since JAXBElement treats a null value as nil.
        return new JAXBElement<String>(_Name_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "description")
    public JAXBElement<String> createDescription(String value) {
        return new JAXBElement<String>(_Description_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "icon")
    public JAXBElement<String> createIcon(String value) {
        // The icon element is declared with String content. Whatever the document holds (a path, a
        // name or encoded data) is kept as text, and nothing here decodes it.
        return new JAXBElement<String>(_Icon_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "adminType")
    public JAXBElement<String> createAdminType(String value) {
        return new JAXBElement<String>(_AdminType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "adminName")
    public JAXBElement<String> createAdminName(String value) {
        return new JAXBElement<String>(_AdminName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "value")
    public JAXBElement<String> createValue(String value) {
        return new JAXBElement<String>(_Value_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "flags")
    public JAXBElement<String> createFlags(String value) {
        return new JAXBElement<String>(_Flags_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "agent")
    public JAXBElement<String> createAgent(String value) {
        return new JAXBElement<String>(_Agent_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "order")
    public JAXBElement<String> createOrder(String value) {
        return new JAXBElement<String>(_Order_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "string")
    public JAXBElement<String> createString(String value) {
        // createString wraps its argument under the local name string. The method name follows the
        // element name, not the Java type.
        return new JAXBElement<String>(_String_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "stateName")
    public JAXBElement<String> createStateName(String value) {
        return new JAXBElement<String>(_StateName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "interface")
    public JAXBElement<String> createInterface(String value) {
        return new JAXBElement<String>(_Interface_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "vcIndex")
    public JAXBElement<String> createVcIndex(String value) {
        return new JAXBElement<String>(_VcIndex_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "tag")
    public JAXBElement<String> createTag(String value) {
        return new JAXBElement<String>(_Tag_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "formatRef")
    public JAXBElement<String> createFormatRef(String value) {
        // formatRef carries a reference as text. Nothing here checks that a format with that name
        // exists.
        return new JAXBElement<String>(_FormatRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fileName")
    public JAXBElement<String> createFileName(String value) {
        return new JAXBElement<String>(_FileName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "signatureName")
    public JAXBElement<String> createSignatureName(String value) {
        return new JAXBElement<String>(_SignatureName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "comment")
    public JAXBElement<String> createComment(String value) {
        // createComment builds an element node named comment. The marshaller writes a real
        // element, not an XML comment, so the text is subject to normal character escaping.
        return new JAXBElement<String>(_Comment_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "objectType")
    public JAXBElement<String> createObjectType(String value) {
        return new JAXBElement<String>(_ObjectType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "objectName")
    public JAXBElement<String> createObjectName(String value) {
        return new JAXBElement<String>(_ObjectName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "objectRevision")
    public JAXBElement<String> createObjectRevision(String value) {
        return new JAXBElement<String>(_ObjectRevision_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "vaultRef")
    public JAXBElement<String> createVaultRef(String value) {
        // vaultRef names a vault by text. Resolving the name to a Vault object is left to the
        // caller, because this factory keeps no lookup.
        return new JAXBElement<String>(_VaultRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "objectFlags")
    public JAXBElement<String> createObjectFlags(String value) {
        return new JAXBElement<String>(_ObjectFlags_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "relationshipName")
    public JAXBElement<String> createRelationshipName(String value) {
        return new JAXBElement<String>(_RelationshipName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "physicalid")
    public JAXBElement<String> createPhysicalid(String value) {
        // createPhysicalid does no format check. A malformed identifier is written exactly as
        // passed.
        return new JAXBElement<String>(_Physicalid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "userRef")
    public JAXBElement<String> createUserRef(String value) {
        return new JAXBElement<String>(_UserRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "objectKind")
    public JAXBElement<String> createObjectKind(String value) {
        return new JAXBElement<String>(_ObjectKind_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "objectKey")
    public JAXBElement<String> createObjectKey(String value) {
        return new JAXBElement<String>(_ObjectKey_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "action")
    public JAXBElement<String> createAction(String value) {
        // action accepts any string. An unrecognised action word is wrapped like any other value.
        return new JAXBElement<String>(_Action_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "policyRef")
    public JAXBElement<String> createPolicyRef(String value) {
        return new JAXBElement<String>(_PolicyRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "replaces")
    public JAXBElement<String> createReplaces(String value) {
        return new JAXBElement<String>(_Replaces_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "replacesRevision")
    public JAXBElement<String> createReplacesRevision(String value) {
        return new JAXBElement<String>(_ReplacesRevision_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "targetType")
    public JAXBElement<String> createTargetType(String value) {
        return new JAXBElement<String>(_TargetType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "objectId")
    public JAXBElement<String> createObjectId(String value) {
        return new JAXBElement<String>(_ObjectId_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fromFormatRef")
    public JAXBElement<String> createFromFormatRef(String value) {
        return new JAXBElement<String>(_FromFormatRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "toFileName")
    public JAXBElement<String> createToFileName(String value) {
        return new JAXBElement<String>(_ToFileName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ownershipHistory")
    public JAXBElement<String> createOwnershipHistory(String value) {
        return new JAXBElement<String>(_OwnershipHistory_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "newValue")
    public JAXBElement<String> createNewValue(String value) {
        // Each call builds its own wrapper, so createNewValue("b") and createOldValue("a") produce
        // two unrelated elements that the caller places side by side.
        return new JAXBElement<String>(_NewValue_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "oldValue")
    public JAXBElement<String> createOldValue(String value) {
        return new JAXBElement<String>(_OldValue_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "creating")
    public JAXBElement<String> createCreating(String value) {
        return new JAXBElement<String>(_Creating_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "rawhistory")
    public JAXBElement<String> createRawhistory(String value) {
        return new JAXBElement<String>(_Rawhistory_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "hostName")
    public JAXBElement<String> createHostName(String value) {
        return new JAXBElement<String>(_HostName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "pathName")
    public JAXBElement<String> createPathName(String value) {
        return new JAXBElement<String>(_PathName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "size")
    public JAXBElement<String> createSize(String value) {
        // createSize("1024") keeps "1024" as characters. Summing sizes requires parsing getValue()
        // in the caller, and text such as "1k" will fail that parse there, not here.
        return new JAXBElement<String>(_Size_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "permission")
    public JAXBElement<String> createPermission(String value) {
        return new JAXBElement<String>(_Permission_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "tablespace")
    public JAXBElement<String> createTablespace(String value) {
        return new JAXBElement<String>(_Tablespace_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "indexspace")
    public JAXBElement<String> createIndexspace(String value) {
        return new JAXBElement<String>(_Indexspace_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "serverRef")
    public JAXBElement<String> createServerRef(String value) {
        return new JAXBElement<String>(_ServerRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "map")
    public JAXBElement<String> createMap(String value) {
        return new JAXBElement<String>(_Map_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "userName")
    public JAXBElement<String> createUserName(String value) {
        return new JAXBElement<String>(_UserName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "password")
    public JAXBElement<String> createPassword(String value) {
        // The password value is wrapped as given and written as element text, like any other
        // String here.
        return new JAXBElement<String>(_Password_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "passwordEncrypted")
    public JAXBElement<String> createPasswordEncrypted(String value) {
        return new JAXBElement<String>(_PasswordEncrypted_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "protocol")
    public JAXBElement<String> createProtocol(String value) {
        return new JAXBElement<String>(_Protocol_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "port")
    public JAXBElement<String> createPort(String value) {
        // createPort("8080") wraps the text "8080"; createPort("") wraps an empty text, which
        // marshals as an empty <port/> rather than a nil element.
        return new JAXBElement<String>(_Port_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "searchUrl")
    public JAXBElement<String> createSearchUrl(String value) {
        return new JAXBElement<String>(_SearchUrl_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "storeType")
    public JAXBElement<String> createStoreType(String value) {
        return new JAXBElement<String>(_StoreType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "version")
    public JAXBElement<String> createVersion(String value) {
        // version text is not normalised. "1.0" and "1.00" stay different values.
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "locationRef")
    public JAXBElement<String> createLocationRef(String value) {
        return new JAXBElement<String>(_LocationRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "replicationTrigger")
    public JAXBElement<String> createReplicationTrigger(String value) {
        return new JAXBElement<String>(_ReplicationTrigger_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "connectString")
    public JAXBElement<String> createConnectString(String value) {
        return new JAXBElement<String>(_ConnectString_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "timezone")
    public JAXBElement<String> createTimezone(String value) {
        // createTimezone wraps the zone text unchanged. Nothing validates the name against known
        // zones.
        return new JAXBElement<String>(_Timezone_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "connectionType")
    public JAXBElement<String> createConnectionType(String value) {
        return new JAXBElement<String>(_ConnectionType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "storeRef")
    public JAXBElement<String> createStoreRef(String value) {
        return new JAXBElement<String>(_StoreRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "serviceUrl")
    public JAXBElement<String> createServiceUrl(String value) {
        return new JAXBElement<String>(_ServiceUrl_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "roleType")
    public JAXBElement<String> createRoleType(String value) {
        return new JAXBElement<String>(_RoleType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "maturity")
    public JAXBElement<String> createMaturity(String value) {
        return new JAXBElement<String>(_Maturity_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "category")
    public JAXBElement<String> createCategory(String value) {
        return new JAXBElement<String>(_Category_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "roleRef")
    public JAXBElement<String> createRoleRef(String value) {
        return new JAXBElement<String>(_RoleRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "groupRef")
    public JAXBElement<String> createGroupRef(String value) {
        return new JAXBElement<String>(_GroupRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "siteRef")
    public JAXBElement<String> createSiteRef(String value) {
        return new JAXBElement<String>(_SiteRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "vaultPattern")
    public JAXBElement<String> createVaultPattern(String value) {
        return new JAXBElement<String>(_VaultPattern_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "typePattern")
    public JAXBElement<String> createTypePattern(String value) {
        return new JAXBElement<String>(_TypePattern_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ownerPattern")
    public JAXBElement<String> createOwnerPattern(String value) {
        return new JAXBElement<String>(_OwnerPattern_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "namePattern")
    public JAXBElement<String> createNamePattern(String value) {
        return new JAXBElement<String>(_NamePattern_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "revisionPattern")
    public JAXBElement<String> createRevisionPattern(String value) {
        return new JAXBElement<String>(_RevisionPattern_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "whereClause")
    public JAXBElement<String> createWhereClause(String value) {
        // whereClause text is wrapped verbatim. Characters such as < and & are escaped by the
        // marshaller when written and unescaped when read back.
        return new JAXBElement<String>(_WhereClause_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportReporttype")
    public JAXBElement<String> createWebreportReporttype(String value) {
        return new JAXBElement<String>(_WebreportReporttype_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "appliestoBus")
    public JAXBElement<String> createAppliestoBus(String value) {
        return new JAXBElement<String>(_AppliestoBus_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "appliestoRel")
    public JAXBElement<String> createAppliestoRel(String value) {
        return new JAXBElement<String>(_AppliestoRel_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportCheckAccess")
    public JAXBElement<String> createWebreportCheckAccess(String value) {
        return new JAXBElement<String>(_WebreportCheckAccess_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "searchcriteria")
    public JAXBElement<String> createSearchcriteria(String value) {
        return new JAXBElement<String>(_Searchcriteria_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "notes")
    public JAXBElement<String> createNotes(String value) {
        return new JAXBElement<String>(_Notes_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "expressionObjectRef")
    public JAXBElement<String> createExpressionObjectRef(String value) {
        return new JAXBElement<String>(_ExpressionObjectRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "expression")
    public JAXBElement<String> createExpression(String value) {
        return new JAXBElement<String>(_Expression_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "label")
    public JAXBElement<String> createLabel(String value) {
        return new JAXBElement<String>(_Label_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportGroupbyMaxGroupings")
    public JAXBElement<String> createWebreportGroupbyMaxGroupings(String value) {
        // A value like "10" for webreportGroupbyMaxGroupings stays the string "10". A caller that
        // needs a limit must parse it and handle failures itself.
        return new JAXBElement<String>(_WebreportGroupbyMaxGroupings_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportGroupbyRef")
    public JAXBElement<String> createWebreportGroupbyRef(String value) {
        return new JAXBElement<String>(_WebreportGroupbyRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportDataRef")
    public JAXBElement<String> createWebreportDataRef(String value) {
        return new JAXBElement<String>(_WebreportDataRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportMainResultIndex")
    public JAXBElement<String> createWebreportMainResultIndex(String value) {
        return new JAXBElement<String>(_WebreportMainResultIndex_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportResultIndex")
    public JAXBElement<String> createWebreportResultIndex(String value) {
        return new JAXBElement<String>(_WebreportResultIndex_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportResultCreator")
    public JAXBElement<String> createWebreportResultCreator(String value) {
        return new JAXBElement<String>(_WebreportResultCreator_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportResultDuration")
    public JAXBElement<String> createWebreportResultDuration(String value) {
        return new JAXBElement<String>(_WebreportResultDuration_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportResultLocked")
    public JAXBElement<String> createWebreportResultLocked(String value) {
        // The webreportResult* flag methods take any text. createWebreportResultLocked("maybe") is
        // accepted, since nothing maps values to true or false.
        return new JAXBElement<String>(_WebreportResultLocked_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportResultHidden")
    public JAXBElement<String> createWebreportResultHidden(String value) {
        return new JAXBElement<String>(_WebreportResultHidden_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportResultCurrent")
    public JAXBElement<String> createWebreportResultCurrent(String value) {
        return new JAXBElement<String>(_WebreportResultCurrent_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportResultFull")
    public JAXBElement<String> createWebreportResultFull(String value) {
        return new JAXBElement<String>(_WebreportResultFull_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "webreportResultXml")
    public JAXBElement<String> createWebreportResultXml(String value) {
        return new JAXBElement<String>(_WebreportResultXml_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "href")
    public JAXBElement<String> createHref(String value) {
        return new JAXBElement<String>(_Href_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "alt")
    public JAXBElement<String> createAlt(String value) {
        return new JAXBElement<String>(_Alt_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "height")
    public JAXBElement<String> createHeight(String value) {
        // createHeight("300") and createWidth("300") each yield separate wrappers. The factory
        // does not pair them into a size.
        return new JAXBElement<String>(_Height_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "portalRow")
    public JAXBElement<String> createPortalRow(String value) {
        return new JAXBElement<String>(_PortalRow_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "portalColumn")
    public JAXBElement<String> createPortalColumn(String value) {
        return new JAXBElement<String>(_PortalColumn_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "channelowner")
    public JAXBElement<String> createChannelowner(String value) {
        return new JAXBElement<String>(_Channelowner_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "zlevel")
    public JAXBElement<String> createZlevel(String value) {
        return new JAXBElement<String>(_Zlevel_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "foregroundColor")
    public JAXBElement<String> createForegroundColor(String value) {
        return new JAXBElement<String>(_ForegroundColor_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "highlightColor")
    public JAXBElement<String> createHighlightColor(String value) {
        return new JAXBElement<String>(_HighlightColor_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fontName")
    public JAXBElement<String> createFontName(String value) {
        return new JAXBElement<String>(_FontName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "lineStyle")
    public JAXBElement<String> createLineStyle(String value) {
        return new JAXBElement<String>(_LineStyle_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "derivedtable")
    public JAXBElement<String> createDerivedtable(String value) {
        return new JAXBElement<String>(_Derivedtable_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "derivedfield")
    public JAXBElement<String> createDerivedfield(String value) {
        return new JAXBElement<String>(_Derivedfield_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "xLocation")
    public JAXBElement<String> createXLocation(String value) {
        // The wrapper's name keeps the mixed case xLocation, so the marshalled tag is <xLocation>,
        // not <xlocation>.
        return new JAXBElement<String>(_XLocation_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "yLocation")
    public JAXBElement<String> createYLocation(String value) {
        return new JAXBElement<String>(_YLocation_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "width")
    public JAXBElement<String> createWidth(String value) {
        return new JAXBElement<String>(_Width_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "minWidth")
    public JAXBElement<String> createMinWidth(String value) {
        return new JAXBElement<String>(_MinWidth_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "minHeight")
    public JAXBElement<String> createMinHeight(String value) {
        return new JAXBElement<String>(_MinHeight_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "scale")
    public JAXBElement<String> createScale(String value) {
        return new JAXBElement<String>(_Scale_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "rangeHref")
    public JAXBElement<String> createRangeHref(String value) {
        return new JAXBElement<String>(_RangeHref_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "updateUrl")
    public JAXBElement<String> createUpdateUrl(String value) {
        return new JAXBElement<String>(_UpdateUrl_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "sortProgram")
    public JAXBElement<String> createSortProgram(String value) {
        return new JAXBElement<String>(_SortProgram_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "sortType")
    public JAXBElement<String> createSortType(String value) {
        return new JAXBElement<String>(_SortType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "user")
    public JAXBElement<String> createUser(String value) {
        // createUser wraps one user name per element. Several users need several calls, each
        // giving its own wrapper.
        return new JAXBElement<String>(_User_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fieldSettingName")
    public JAXBElement<String> createFieldSettingName(String value) {
        return new JAXBElement<String>(_FieldSettingName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fieldSettingValue")
    public JAXBElement<String> createFieldSettingValue(String value) {
        return new JAXBElement<String>(_FieldSettingValue_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fieldOrder")
    public JAXBElement<String> createFieldOrder(String value) {
        return new JAXBElement<String>(_FieldOrder_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "uid")
    public JAXBElement<String> createUid(String value) {
        // uid text is opaque. Two wrappers with equal text are still two distinct objects.
        return new JAXBElement<String>(_Uid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fullName")
    public JAXBElement<String> createFullName(String value) {
        return new JAXBElement<String>(_FullName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "address")
    public JAXBElement<String> createAddress(String value) {
        return new JAXBElement<String>(_Address_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "phone")
    public JAXBElement<String> createPhone(String value) {
        return new JAXBElement<String>(_Phone_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fax")
    public JAXBElement<String> createFax(String value) {
        return new JAXBElement<String>(_Fax_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "email")
    public JAXBElement<String> createEmail(String value) {
        // email is not checked for form; any string, including an empty one, is accepted and
        // written.
        return new JAXBElement<String>(_Email_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "applicationRef")
    public JAXBElement<String> createApplicationRef(String value) {
        return new JAXBElement<String>(_ApplicationRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "subject")
    public JAXBElement<String> createSubject(String value) {
        return new JAXBElement<String>(_Subject_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "message")
    public JAXBElement<String> createMessage(String value) {
        return new JAXBElement<String>(_Message_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "processRef")
    public JAXBElement<String> createProcessRef(String value) {
        return new JAXBElement<String>(_ProcessRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "activityDefName")
    public JAXBElement<String> createActivityDefName(String value) {
        return new JAXBElement<String>(_ActivityDefName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "activityName")
    public JAXBElement<String> createActivityName(String value) {
        return new JAXBElement<String>(_ActivityName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "productRef")
    public JAXBElement<String> createProductRef(String value) {
        return new JAXBElement<String>(_ProductRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "integer")
    public JAXBElement<String> createInteger(String value) {
        // createInteger("42") wraps the characters "42". Because the declared type is
        // String.class, the unmarshaller also gives back a String for <integer> content, never a
        // number.
        return new JAXBElement<String>(_Integer_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "personRef")
    public JAXBElement<String> createPersonRef(String value) {
        return new JAXBElement<String>(_PersonRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "definition")
    public JAXBElement<String> createDefinition(String value) {
        return new JAXBElement<String>(_Definition_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "expressionFilter")
    public JAXBElement<String> createExpressionFilter(String value) {
        // expressionFilter text is not parsed. A filter that has a syntax error is carried exactly
        // as given.
        return new JAXBElement<String>(_ExpressionFilter_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "userAccessKind")
    public JAXBElement<String> createUserAccessKind(String value) {
        return new JAXBElement<String>(_UserAccessKind_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "userAccessKey")
    public JAXBElement<String> createUserAccessKey(String value) {
        return new JAXBElement<String>(_UserAccessKey_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "matchOrganization")
    public JAXBElement<String> createMatchOrganization(String value) {
        return new JAXBElement<String>(_MatchOrganization_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "matchProject")
    public JAXBElement<String> createMatchProject(String value) {
        return new JAXBElement<String>(_MatchProject_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "matchOwner")
    public JAXBElement<String> createMatchOwner(String value) {
        return new JAXBElement<String>(_MatchOwner_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "matchReserve")
    public JAXBElement<String> createMatchReserve(String value) {
        return new JAXBElement<String>(_MatchReserve_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "matchMaturity")
    public JAXBElement<String> createMatchMaturity(String value) {
        return new JAXBElement<String>(_MatchMaturity_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "matchCategory")
    public JAXBElement<String> createMatchCategory(String value) {
        return new JAXBElement<String>(_MatchCategory_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "matchContentReserve")
    public JAXBElement<String> createMatchContentReserve(String value) {
        return new JAXBElement<String>(_MatchContentReserve_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "localExpressionFilter")
    public JAXBElement<String> createLocalExpressionFilter(String value) {
        return new JAXBElement<String>(_LocalExpressionFilter_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "kind")
    public JAXBElement<String> createKind(String value) {
        return new JAXBElement<String>(_Kind_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "stateDefRef")
    public JAXBElement<String> createStateDefRef(String value) {
        return new JAXBElement<String>(_StateDefRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ruleUser")
    public JAXBElement<String> createRuleUser(String value) {
        return new JAXBElement<String>(_RuleUser_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ruleKey")
    public JAXBElement<String> createRuleKey(String value) {
        return new JAXBElement<String>(_RuleKey_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "stateUser")
    public JAXBElement<String> createStateUser(String value) {
        return new JAXBElement<String>(_StateUser_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "stateKey")
    public JAXBElement<String> createStateKey(String value) {
        return new JAXBElement<String>(_StateKey_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "accessRuleRef")
    public JAXBElement<String> createAccessRuleRef(String value) {
        return new JAXBElement<String>(_AccessRuleRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "code")
    public JAXBElement<String> createCode(String value) {
        // code content is text. Multi-line program text stays one String, with its line breaks
        // kept in the value.
        return new JAXBElement<String>(_Code_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "editorUnits")
    public JAXBElement<String> createEditorUnits(String value) {
        return new JAXBElement<String>(_EditorUnits_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "programRef")
    public JAXBElement<String> createProgramRef(String value) {
        return new JAXBElement<String>(_ProgramRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "inputArguments")
    public JAXBElement<String> createInputArguments(String value) {
        return new JAXBElement<String>(_InputArguments_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "header")
    public JAXBElement<String> createHeader(String value) {
        return new JAXBElement<String>(_Header_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "footer")
    public JAXBElement<String> createFooter(String value) {
        return new JAXBElement<String>(_Footer_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "leftMargin")
    public JAXBElement<String> createLeftMargin(String value) {
        return new JAXBElement<String>(_LeftMargin_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "rightMargin")
    public JAXBElement<String> createRightMargin(String value) {
        return new JAXBElement<String>(_RightMargin_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "backgroundColor")
    public JAXBElement<String> createBackgroundColor(String value) {
        return new JAXBElement<String>(_BackgroundColor_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "widgetType")
    public JAXBElement<String> createWidgetType(String value) {
        return new JAXBElement<String>(_WidgetType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "widgetName")
    public JAXBElement<String> createWidgetName(String value) {
        return new JAXBElement<String>(_WidgetName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "widgetNumber")
    public JAXBElement<String> createWidgetNumber(String value) {
        // widgetNumber is numeric only by name. The wrapper keeps whatever text is given, so "01"
        // and "1" differ.
        return new JAXBElement<String>(_WidgetNumber_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "widgetValue")
    public JAXBElement<String> createWidgetValue(String value) {
        return new JAXBElement<String>(_WidgetValue_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "widgetValue2")
    public JAXBElement<String> createWidgetValue2(String value) {
        return new JAXBElement<String>(_WidgetValue2_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "title")
    public JAXBElement<String> createTitle(String value) {
        return new JAXBElement<String>(_Title_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "primitiveType")
    public JAXBElement<String> createPrimitiveType(String value) {
        return new JAXBElement<String>(_PrimitiveType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "maxlength")
    public JAXBElement<String> createMaxlength(String value) {
        // createMaxlength("255") stores the limit as text. No other value is truncated or checked
        // against it here.
        return new JAXBElement<String>(_Maxlength_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "rangeType")
    public JAXBElement<String> createRangeType(String value) {
        return new JAXBElement<String>(_RangeType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "rangeValue")
    public JAXBElement<String> createRangeValue(String value) {
        // createRangeValue and createRangeSecondValue make independent wrappers. Neither checks
        // the other, so the first value may be larger than the second without complaint.
        return new JAXBElement<String>(_RangeValue_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "rangeSecondValue")
    public JAXBElement<String> createRangeSecondValue(String value) {
        return new JAXBElement<String>(_RangeSecondValue_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "defaultValue")
    public JAXBElement<String> createDefaultValue(String value) {
        return new JAXBElement<String>(_DefaultValue_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "triggerName")
    public JAXBElement<String> createTriggerName(String value) {
        return new JAXBElement<String>(_TriggerName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "triggerFlags")
    public JAXBElement<String> createTriggerFlags(String value) {
        return new JAXBElement<String>(_TriggerFlags_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "dimensionRef")
    public JAXBElement<String> createDimensionRef(String value) {
        return new JAXBElement<String>(_DimensionRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "formatString")
    public JAXBElement<String> createFormatString(String value) {
        return new JAXBElement<String>(_FormatString_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "attrValueType")
    public JAXBElement<String> createAttrValueType(String value) {
        return new JAXBElement<String>(_AttrValueType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "typeRef")
    public JAXBElement<String> createTypeRef(String value) {
        return new JAXBElement<String>(_TypeRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "attributeDefRef")
    public JAXBElement<String> createAttributeDefRef(String value) {
        return new JAXBElement<String>(_AttributeDefRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "attributeSize")
    public JAXBElement<String> createAttributeSize(String value) {
        return new JAXBElement<String>(_AttributeSize_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "cardinality")
    public JAXBElement<String> createCardinality(String value) {
        // cardinality text such as "1" or "n" is accepted exactly as given, with no check on the
        // value.
        return new JAXBElement<String>(_Cardinality_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "relationshipDefRef")
    public JAXBElement<String> createRelationshipDefRef(String value) {
        return new JAXBElement<String>(_RelationshipDefRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "allowservice")
    public JAXBElement<String> createAllowservice(String value) {
        return new JAXBElement<String>(_Allowservice_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "pathDefRef")
    public JAXBElement<String> createPathDefRef(String value) {
        return new JAXBElement<String>(_PathDefRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "typeKind")
    public JAXBElement<String> createTypeKind(String value) {
        return new JAXBElement<String>(_TypeKind_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "meaning")
    public JAXBElement<String> createMeaning(String value) {
        return new JAXBElement<String>(_Meaning_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "revisionAction")
    public JAXBElement<String> createRevisionAction(String value) {
        return new JAXBElement<String>(_RevisionAction_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "cloneAction")
    public JAXBElement<String> createCloneAction(String value) {
        return new JAXBElement<String>(_CloneAction_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "relationshipKind")
    public JAXBElement<String> createRelationshipKind(String value) {
        return new JAXBElement<String>(_RelationshipKind_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "mimeType")
    public JAXBElement<String> createMimeType(String value) {
        return new JAXBElement<String>(_MimeType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fileSuffix")
    public JAXBElement<String> createFileSuffix(String value) {
        return new JAXBElement<String>(_FileSuffix_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "viewCommand")
    public JAXBElement<String> createViewCommand(String value) {
        return new JAXBElement<String>(_ViewCommand_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "editCommand")
    public JAXBElement<String> createEditCommand(String value) {
        return new JAXBElement<String>(_EditCommand_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "printCommand")
    public JAXBElement<String> createPrintCommand(String value) {
        return new JAXBElement<String>(_PrintCommand_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fileCreator")
    public JAXBElement<String> createFileCreator(String value) {
        return new JAXBElement<String>(_FileCreator_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fileType")
    public JAXBElement<String> createFileType(String value) {
        return new JAXBElement<String>(_FileType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "mibpolicy")
    public JAXBElement<String> createMibpolicy(String value) {
        return new JAXBElement<String>(_Mibpolicy_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "sequence")
    public JAXBElement<String> createSequence(String value) {
        // sequence text is kept as written. A sequence that holds separators stays one String, and
        // the separate delimiter element is not applied to it here.
        return new JAXBElement<String>(_Sequence_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "majorsequence")
    public JAXBElement<String> createMajorsequence(String value) {
        return new JAXBElement<String>(_Majorsequence_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "delimiter")
    public JAXBElement<String> createDelimiter(String value) {
        return new JAXBElement<String>(_Delimiter_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "routeMessage")
    public JAXBElement<String> createRouteMessage(String value) {
        return new JAXBElement<String>(_RouteMessage_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "notifyMessage")
    public JAXBElement<String> createNotifyMessage(String value) {
        return new JAXBElement<String>(_NotifyMessage_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "reportFieldType")
    public JAXBElement<String> createReportFieldType(String value) {
        return new JAXBElement<String>(_ReportFieldType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "calculatedType")
    public JAXBElement<String> createCalculatedType(String value) {
        return new JAXBElement<String>(_CalculatedType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fieldValue")
    public JAXBElement<String> createFieldValue(String value) {
        return new JAXBElement<String>(_FieldValue_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "outputType")
    public JAXBElement<String> createOutputType(String value) {
        return new JAXBElement<String>(_OutputType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fieldType")
    public JAXBElement<String> createFieldType(String value) {
        return new JAXBElement<String>(_FieldType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fieldName")
    public JAXBElement<String> createFieldName(String value) {
        return new JAXBElement<String>(_FieldName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fieldNumber")
    public JAXBElement<String> createFieldNumber(String value) {
        return new JAXBElement<String>(_FieldNumber_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "nodeType")
    public JAXBElement<String> createNodeType(String value) {
        return new JAXBElement<String>(_NodeType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "parentName")
    public JAXBElement<String> createParentName(String value) {
        return new JAXBElement<String>(_ParentName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "instructions")
    public JAXBElement<String> createInstructions(String value) {
        return new JAXBElement<String>(_Instructions_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "priority")
    public JAXBElement<String> createPriority(String value) {
        // createPriority("3") keeps "3" as text. Ordering by priority needs a parse in the caller.
        return new JAXBElement<String>(_Priority_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "duration")
    public JAXBElement<String> createDuration(String value) {
        return new JAXBElement<String>(_Duration_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "rate")
    public JAXBElement<String> createRate(String value) {
        return new JAXBElement<String>(_Rate_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fromNodeName")
    public JAXBElement<String> createFromNodeName(String value) {
        return new JAXBElement<String>(_FromNodeName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "toNodeName")
    public JAXBElement<String> createToNodeName(String value) {
        return new JAXBElement<String>(_ToNodeName_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "transitionCondition")
    public JAXBElement<String> createTransitionCondition(String value) {
        return new JAXBElement<String>(_TransitionCondition_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "pageContent")
    public JAXBElement<String> createPageContent(String value) {
        return new JAXBElement<String>(_PageContent_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fileContent")
    public JAXBElement<String> createFileContent(String value) {
        return new JAXBElement<String>(_FileContent_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "input")
    public JAXBElement<String> createInput(String value) {
        return new JAXBElement<String>(_Input_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "pattern")
    public JAXBElement<String> createPattern(String value) {
        return new JAXBElement<String>(_Pattern_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fmt")
    public JAXBElement<String> createFmt(String value) {
        return new JAXBElement<String>(_Fmt_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "interfaceTypeRef")
    public JAXBElement<String> createInterfaceTypeRef(String value) {
        return new JAXBElement<String>(_InterfaceTypeRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "logicalid")
    public JAXBElement<String> createLogicalid(String value) {
        return new JAXBElement<String>(_Logicalid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "cestamp")
    public JAXBElement<String> createCestamp(String value) {
        return new JAXBElement<String>(_Cestamp_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "updatestamp")
    public JAXBElement<String> createUpdatestamp(String value) {
        return new JAXBElement<String>(_Updatestamp_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "familyid")
    public JAXBElement<String> createFamilyid(String value) {
        return new JAXBElement<String>(_Familyid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "majorid")
    public JAXBElement<String> createMajorid(String value) {
        return new JAXBElement<String>(_Majorid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "versionid")
    public JAXBElement<String> createVersionid(String value) {
        return new JAXBElement<String>(_Versionid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "minororder")
    public JAXBElement<String> createMinororder(String value) {
        return new JAXBElement<String>(_Minororder_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "majororder")
    public JAXBElement<String> createMajororder(String value) {
        return new JAXBElement<String>(_Majororder_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "grantKey")
    public JAXBElement<String> createGrantKey(String value) {
        return new JAXBElement<String>(_GrantKey_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "branchUid")
    public JAXBElement<String> createBranchUid(String value) {
        return new JAXBElement<String>(_BranchUid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "parentId")
    public JAXBElement<String> createParentId(String value) {
        return new JAXBElement<String>(_ParentId_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "real")
    public JAXBElement<String> createReal(String value) {
        // createReal("3.14") keeps the decimal text unchanged, so there is no floating-point
        // rounding at this stage.
        return new JAXBElement<String>(_Real_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "boolean")
    public JAXBElement<String> createBoolean(String value) {
        // createBoolean keeps text such as "TRUE", "1" or "yes" exactly as given. Converting to a
        // Java boolean is the caller's job.
        return new JAXBElement<String>(_Boolean_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "binary")
    public JAXBElement<String> createBinary(String value) {
        // binary content is handled as a String, so the text is kept in whatever textual form the
        // document uses, and no decoding takes place here.
        return new JAXBElement<String>(_Binary_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "enumeration")
    public JAXBElement<String> createEnumeration(String value) {
        return new JAXBElement<String>(_Enumeration_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "shortbinary")
    public JAXBElement<String> createShortbinary(String value) {
        return new JAXBElement<String>(_Shortbinary_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "unknown")
    public JAXBElement<String> createUnknown(String value) {
        return new JAXBElement<String>(_Unknown_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "unitRef")
    public JAXBElement<String> createUnitRef(String value) {
        return new JAXBElement<String>(_UnitRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "attributeInputValue")
    public JAXBElement<String> createAttributeInputValue(String value) {
        return new JAXBElement<String>(_AttributeInputValue_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "attrVal")
    public JAXBElement<String> createAttrVal(String value) {
        return new JAXBElement<String>(_AttrVal_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "kindList")
    public JAXBElement<String> createKindList(String value) {
        return new JAXBElement<String>(_KindList_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "orderList")
    public JAXBElement<String> createOrderList(String value) {
        return new JAXBElement<String>(_OrderList_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "valueType")
    public JAXBElement<String> createValueType(String value) {
        return new JAXBElement<String>(_ValueType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "isSet")
    public JAXBElement<String> createIsSet(String value) {
        // isSet is textual. createIsSet("false") gives a present, non-nil element whose value is
        // the word "false".
        return new JAXBElement<String>(_IsSet_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "stateStatus")
    public JAXBElement<String> createStateStatus(String value) {
        return new JAXBElement<String>(_StateStatus_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "stateDuration")
    public JAXBElement<String> createStateDuration(String value) {
        return new JAXBElement<String>(_StateDuration_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "signatureType")
    public JAXBElement<String> createSignatureType(String value) {
        return new JAXBElement<String>(_SignatureType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "total")
    public JAXBElement<String> createTotal(String value) {
        // createTotal("0") gives a present element with value "0", while createTotal(null) gives a
        // nil element.
        return new JAXBElement<String>(_Total_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "toType")
    public JAXBElement<String> createToType(String value) {
        return new JAXBElement<String>(_ToType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "serviceRef")
    public JAXBElement<String> createServiceRef(String value) {
        return new JAXBElement<String>(_ServiceRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "key")
    public JAXBElement<String> createKey(String value) {
        // The key element is distinct from all the *Key elements. Each has its own QName, so
        // values never mix between them.
        return new JAXBElement<String>(_Key_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "proxystamp")
    public JAXBElement<String> createProxystamp(String value) {
        return new JAXBElement<String>(_Proxystamp_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "relevant")
    public JAXBElement<String> createRelevant(String value) {
        return new JAXBElement<String>(_Relevant_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "linkTypeDefRef")
    public JAXBElement<String> createLinkTypeDefRef(String value) {
        return new JAXBElement<String>(_LinkTypeDefRef_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "uri")
    public JAXBElement<String> createUri(String value) {
        return new JAXBElement<String>(_Uri_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "appData")
    public JAXBElement<String> createAppData(String value) {
        return new JAXBElement<String>(_AppData_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "specifierType")
    public JAXBElement<String> createSpecifierType(String value) {
        return new JAXBElement<String>(_SpecifierType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "specifier")
    public JAXBElement<String> createSpecifier(String value) {
        return new JAXBElement<String>(_Specifier_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "qualifier")
    public JAXBElement<String> createQualifier(String value) {
        return new JAXBElement<String>(_Qualifier_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "config")
    public JAXBElement<String> createConfig(String value) {
        return new JAXBElement<String>(_Config_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "complete")
    public JAXBElement<String> createComplete(String value) {
        // complete is flag-like but textual; any string is wrapped.
        return new JAXBElement<String>(_Complete_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "storeFilename")
    public JAXBElement<String> createStoreFilename(String value) {
        return new JAXBElement<String>(_StoreFilename_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "storeFileAlias")
    public JAXBElement<String> createStoreFileAlias(String value) {
        return new JAXBElement<String>(_StoreFileAlias_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "storeFileChecksum")
    public JAXBElement<String> createStoreFileChecksum(String value) {
        // storeFileChecksum is written as given. Nothing here computes or compares checksums.
        return new JAXBElement<String>(_StoreFileChecksum_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "storeFileId")
    public JAXBElement<String> createStoreFileId(String value) {
        return new JAXBElement<String>(_StoreFileId_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "diskFilename")
    public JAXBElement<String> createDiskFilename(String value) {
        return new JAXBElement<String>(_DiskFilename_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "mode")
    public JAXBElement<String> createMode(String value) {
        // createMode("0755") keeps the leading zero, since the value never passes through a
        // numeric type.
        return new JAXBElement<String>(_Mode_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "gid")
    public JAXBElement<String> createGid(String value) {
        return new JAXBElement<String>(_Gid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "compositionRelId")
    public JAXBElement<String> createCompositionRelId(String value) {
        return new JAXBElement<String>(_CompositionRelId_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "nodeStatus")
    public JAXBElement<String> createNodeStatus(String value) {
        return new JAXBElement<String>(_NodeStatus_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "srcModUid")
    public JAXBElement<String> createSrcModUid(String value) {
        return new JAXBElement<String>(_SrcModUid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "srcBrnUid")
    public JAXBElement<String> createSrcBrnUid(String value) {
        return new JAXBElement<String>(_SrcBrnUid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "srcBrnIter")
    public JAXBElement<String> createSrcBrnIter(String value) {
        return new JAXBElement<String>(_SrcBrnIter_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "moduleUid")
    public JAXBElement<String> createModuleUid(String value) {
        return new JAXBElement<String>(_ModuleUid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "accessObjectId")
    public JAXBElement<String> createAccessObjectId(String value) {
        return new JAXBElement<String>(_AccessObjectId_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "lastIter")
    public JAXBElement<String> createLastIter(String value) {
        return new JAXBElement<String>(_LastIter_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "parentIter")
    public JAXBElement<String> createParentIter(String value) {
        return new JAXBElement<String>(_ParentIter_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "iter")
    public JAXBElement<String> createIter(String value) {
        // iter values stay text. "10" and "9" compare as strings unless the caller parses them
        // first.
        return new JAXBElement<String>(_Iter_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "audit")
    public JAXBElement<String> createAudit(String value) {
        return new JAXBElement<String>(_Audit_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "lcaUid")
    public JAXBElement<String> createLcaUid(String value) {
        return new JAXBElement<String>(_LcaUid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "lcaIter")
    public JAXBElement<String> createLcaIter(String value) {
        return new JAXBElement<String>(_LcaIter_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "srcUid")
    public JAXBElement<String> createSrcUid(String value) {
        return new JAXBElement<String>(_SrcUid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "srcIter")
    public JAXBElement<String> createSrcIter(String value) {
        return new JAXBElement<String>(_SrcIter_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "trgUid")
    public JAXBElement<String> createTrgUid(String value) {
        return new JAXBElement<String>(_TrgUid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "trgIter")
    public JAXBElement<String> createTrgIter(String value) {
        return new JAXBElement<String>(_TrgIter_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "contentType")
    public JAXBElement<String> createContentType(String value) {
        return new JAXBElement<String>(_ContentType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "previousUid")
    public JAXBElement<String> createPreviousUid(String value) {
        return new JAXBElement<String>(_PreviousUid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fmi")
    public JAXBElement<String> createFmi(String value) {
        return new JAXBElement<String>(_Fmi_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "lmi")
    public JAXBElement<String> createLmi(String value) {
        return new JAXBElement<String>(_Lmi_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "instId")
    public JAXBElement<String> createInstId(String value) {
        return new JAXBElement<String>(_InstId_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "fromUid")
    public JAXBElement<String> createFromUid(String value) {
        return new JAXBElement<String>(_FromUid_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "toUid")
    public JAXBElement<String> createToUid(String value) {
        // toUid is one of the from/to identifier pairs. createFromUid and createToUid build
        // separate wrappers that the caller must place together.
        return new JAXBElement<String>(_ToUid_QNAME, String.class, null, value);
    }

    /**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "toBranchUid")
public JAXBElement<String> createToBranchUid(String value) {
// toBranchUid is separate from branchUid. Both are unqualified text elements with their own
// constants.
return new JAXBElement<String>(_ToBranchUid_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "ownerUid")
public JAXBElement<String> createOwnerUid(String value) {
// ownerUid text is not resolved to any owner object. It is written exactly as given.
return new JAXBElement<String>(_OwnerUid_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "contentUid")
public JAXBElement<String> createContentUid(String value) {
// contentUid wraps an identifier as text. No check is made that the content exists.
return new JAXBElement<String>(_ContentUid_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "access1")
public JAXBElement<String> createAccess1(String value) {
// access1 content stays a String even though an Access class exists in this package, because this
// declaration binds the element name to String.class.
return new JAXBElement<String>(_Access1_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "access2")
public JAXBElement<String> createAccess2(String value) {
// access2 is handled exactly like access1 under its own name. The two are not combined anywhere in
// this factory.
return new JAXBElement<String>(_Access2_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "selectorElementType")
public JAXBElement<String> createSelectorElementType(String value) {
// selectorElementType wraps its kind as text. It is separate from the SelectorElement class
// created by createSelectorElement.
return new JAXBElement<String>(_SelectorElementType_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "childuuid")
public JAXBElement<String> createChilduuid(String value) {
// childuuid is lower-case throughout, so only a matching lower-case element in a document binds
// through this declaration.
return new JAXBElement<String>(_Childuuid_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "unitLabel")
public JAXBElement<String> createUnitLabel(String value) {
return new JAXBElement<String>(_UnitLabel_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "unitMultiplier")
public JAXBElement<String> createUnitMultiplier(String value) {
// createUnitMultiplier("2.54") keeps the text "2.54". No multiplication or rounding happens here.
return new JAXBElement<String>(_UnitMultiplier_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "unitOffset")
public JAXBElement<String> createUnitOffset(String value) {
// unitOffset follows the same rule as unitMultiplier: it is text, so a negative value like "-32"
// is carried as characters.
return new JAXBElement<String>(_UnitOffset_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "protection")
public JAXBElement<String> createProtection(String value) {
// protection text is wrapped verbatim. The factory gives it no meaning.
return new JAXBElement<String>(_Protection_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "tenantuid")
public JAXBElement<String> createTenantuid(String value) {
// tenantuid is lower-case and distinct from the tenantRef element declared just after it in the
// constants.
return new JAXBElement<String>(_Tenantuid_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "packageRef")
public JAXBElement<String> createPackageRef(String value) {
// packageRef names a package by text. It has no link to the Package class or to java.lang.Package.
return new JAXBElement<String>(_PackageRef_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "eventMonitorRef")
public JAXBElement<String> createEventMonitorRef(String value) {
// eventMonitorRef names an event monitor by text. Resolving it to an Eventmonitor object is left
// to callers.
return new JAXBElement<String>(_EventMonitorRef_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "operatesOn")
public JAXBElement<String> createOperatesOn(String value) {
// operatesOn text is not limited to any set of values here.
return new JAXBElement<String>(_OperatesOn_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "inheritanceRuleKind")
public JAXBElement<String> createInheritanceRuleKind(String value) {
// inheritanceRuleKind is text. The rule object itself comes from createInheritanceRule.
return new JAXBElement<String>(_InheritanceRuleKind_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "associationRef")
public JAXBElement<String> createAssociationRef(String value) {
// associationRef names an association as text. Nothing resolves it to an Association object here.
return new JAXBElement<String>(_AssociationRef_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "relationshipRef")
public JAXBElement<String> createRelationshipRef(String value) {
// relationshipRef is distinct from relationshipDefRef and relationshipName. Each has its own QName
// and method.
return new JAXBElement<String>(_RelationshipRef_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "tenantRef")
public JAXBElement<String> createTenantRef(String value) {
// tenantRef wraps a tenant name as text. An empty string gives <tenantRef/>, and null gives a nil
// element.
return new JAXBElement<String>(_TenantRef_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "inheritanceRuleRef")
public JAXBElement<String> createInheritanceRuleRef(String value) {
// inheritanceRuleRef text is written as given, with no lookup.
return new JAXBElement<String>(_InheritanceRuleRef_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "color")
public JAXBElement<String> createColor(String value) {
// color is kept as text. A value such as "red" or "#ff0000" is accepted unchanged.
return new JAXBElement<String>(_Color_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "previousState")
public JAXBElement<String> createPreviousState(String value) {
// previousState wraps a state name as text. Nothing here checks it against the states of any
// policy.
return new JAXBElement<String>(_PreviousState_QNAME, String.class, null, value);
}

/**
* Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
* 
*/
@XmlElementDecl(namespace = "", name = "filterValue")
public JAXBElement<String> createFilterValue(String value) {
// createFilterValue closes the set of wrapper methods. Like the rest, it returns a new wrapper on
// each call, with a global scope and String as its declared type.
return new JAXBElement<String>(_FilterValue_QNAME, String.class, null, value);
}

}
