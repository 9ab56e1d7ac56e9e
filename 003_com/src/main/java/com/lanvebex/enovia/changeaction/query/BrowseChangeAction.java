/*
 * Holds one change action as a read-only row built either from a real-time database query result
 * (BusinessObjectWithSelect) or from a federated index search hit (JSONHit), and exposes its basic
 * fields, governing change order and change request links, and extra user-requested selectables
 * through getters. The four static factories only forward to the two constructors, and whichever
 * constructor runs sets isIndexQuery, which later decides whether enum-based attribute lookups use
 * the index key or the real-time key of a selectable. Sorting goes through compareTo, which chains
 * the comparators registered by setOrderByList, so callers register an order before sorting a list
 * of these objects.
 */
package com.lanvebex.enovia.changeaction.query;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IBrowseChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;
import com.lanvebex.enovia.changeaction.query.clause.XChangeActionSelectables;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonPathingUtils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.Pair;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BrowseChangeAction implements IBrowseChangeAction, IXBrowseChangeAction, Comparable <BrowseChangeAction> {

	/**
	 * Receives a trace line for every field read by both constructors and for each setOrderByList
	 * call.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Set only by the real-time constructor; it stays null for objects built from index hits.
	 */
	private BusinessObjectWithSelect _boWithSelect=null;

	/**
	 * Filled from the "id" selectable in real-time mode or from the "mxid" hit attribute in index
	 * mode.
	 */
	private String 	_m1Id=null;

	private String _physicalId=null;

	private String _type=null;

	private String _name=null;

	private String _policy=null;

	private String _current=null;

	private String _organization=null;

	private String _project=null;

	private String _owner=null;

	private String _originator=null;

	private String _description=null;

	private String _severity=null;

	private String _title=null;

	/**
	 * Real-time rows parse this with DateFormatUtil.parseGeneric; index hits parse it as GMT with
	 * the pattern "yyyy/MM/dd HH:mm:ss".
	 */
	private Date _originated=null;

	private Date _modified=null;

	/**
	 * Stays false when the value is missing or blank; Boolean.parseBoolean also yields false for
	 * any text other than "true" in any letter case.
	 */
	private boolean _isOnHold=false;

	/**
	 * Index hits carry only a day here, so the index constructor parses it with "yyyy/MM/dd" in
	 * GMT and leaves it null for a blank value.
	 */
	private Date _dueDate=null;

	/**
	 * Neither constructor sets this; only setApplicability does, so it is null until a caller
	 * assigns it.
	 */
	private String _applicability;

	/**
	 * Extra selectables the caller asked for, keyed by selectable string in real-time mode or by
	 * hit attribute name in index mode, each mapped to all its values.
	 */
	private Map<String,StringList> _attributes = new HashMap<>();

	/**
	 * Single governing change order; each of the three values is read independently, so one can be
	 * set while another stays null.
	 */
	private String _governingCoId;
	private String _governingCoName;
	private String _governingCoLabel;

	/**
	 * These start empty and are replaced, not appended to, when the row or hit carries change
	 * request values, since several requests can be linked to one action.
	 */
	private List<String> _governingCrIds=new ArrayList<>();
	private List<String> _governingCrNames=new ArrayList<>();
	private List<String> _governingCrLabels=new ArrayList<>();

	/**
	 * Derived from _type in real-time mode; in index mode taken as-is from the hit, so it stays
	 * null when the hit lacks it.
	 */
	private String 	_typeIconUrl=null;

	private String 	_previewUrl=null;

	/**
	 * Name/value pairs from hit attributes whose format is "ds6w_facet"; real-time rows leave this
	 * list empty.
	 */
	private List<Pair<String,String>>	_ds6wTagFacet=new ArrayList<>();

	/**
	 * Fallback ordering used by compareTo on any thread that has not registered its own list; it
	 * starts empty.
	 */
	private static List<Comparator<BrowseChangeAction>> _comparators =new ArrayList<>();
	/**
	 * Per-thread ordering set by setOrderByList; compareTo prefers it over the shared list when
	 * present.
	 */
	private static final ThreadLocal<List<Comparator<BrowseChangeAction>>> _threadComparators = new ThreadLocal<>();

	/**
	 * True only after the index constructor reads a hit's attributes; it picks getIndexSelectable
	 * over getRealTimeSelectable in the enum lookups.
	 */
	private boolean isIndexQuery = false;


	/**
	 * Create based on TQL/EMXQuery result, default selectables
	 * 
	 * @param context
	 * @param boWithSelect
	 * @return
	 * @throws Exception
	 */
	public static BrowseChangeAction createBrowseChangeAction(Context context, BusinessObjectWithSelect boWithSelect) throws Exception {
		// A null selectable set skips the user-selectable loop, so getAttributes returns an empty
		// map for this object.
		return new BrowseChangeAction(context,boWithSelect,null);
	}

	/**
	 * Create based on TQL/EMXQuery result, additional selectables
	 * @param context
	 * @param boWithSelect
	 * @param userSelectables
	 * @return
	 * @throws Exception
	 */
	public static BrowseChangeAction createBrowseChangeAction(Context context, BusinessObjectWithSelect boWithSelect,Set<String> userSelectables) throws Exception {
		return new BrowseChangeAction(context,boWithSelect,userSelectables);
	}

	/**
	 * Create based on index browsing results
	 * 
	 * @param context
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static BrowseChangeAction createBrowseChangeAction(Context context, JSONHit json) throws Exception {
		// A null selectable set means no hit attribute is copied into _attributes, though the
		// known fields are still filled.
		return new BrowseChangeAction(context,json,null);
	}

	/**
	 * Create based on index browsing results, additional selectables
	 * 
	 * @param context
	 * @param json
	 * @param userSelectables
	 * @return
	 * @throws Exception
	 */
	public static BrowseChangeAction createBrowseChangeAction(Context context, JSONHit json, Set<String> userSelectables) throws Exception {
		return new BrowseChangeAction(context,json,userSelectables);
	}

	/**
	 * Construct based on TQL/EMXQuery result, default selectables and user selectables.
	 * 
	 * @param context
	 * @param boWithSelect
	 * @param userSelectables
	 * @throws Exception
	 */
	public BrowseChangeAction(Context context, BusinessObjectWithSelect boWithSelect, Set<String> userSelectables) throws Exception {
		_log.trace("userSelectables: {}",userSelectables);
		// The default fields below are read from _boWithSelect, while the user selectables are
		// read from the boWithSelect argument.
		_boWithSelect=new BusinessObjectWithSelect(boWithSelect);

		// A selectable is dropped when it has no values or just one empty string, e.g. [""] gives
		// no key, so getAttributeValue later returns "" and getAttributeValueAsList an empty list;
		// ["", "X"] is kept whole.
		if(null!=userSelectables && !userSelectables.isEmpty()) {
			for(String sel:userSelectables) {
				StringList values=boWithSelect.getSelectDataList(sel);
				if(values==null || (values.size()==1 && values.get(0).isEmpty()) ) // ignore blank values
					continue;
				_attributes.put(sel, values);
			}
		}
		//read the default selectables, blank values are left unset
		if(_boWithSelect.getSelectData("physicalid")!=null && !_boWithSelect.getSelectData("physicalid").isEmpty()) {
			_physicalId=_boWithSelect.getSelectData("physicalid");
		}
		_log.trace("_physicalId: {}",_physicalId);

		if(_boWithSelect.getSelectData("id")!=null && !_boWithSelect.getSelectData("id").isEmpty()) {
			_m1Id=_boWithSelect.getSelectData("id");
		}
		_log.trace("_m1Id: {}",_m1Id);

		if(_boWithSelect.getSelectData("type")!=null && !_boWithSelect.getSelectData("type").isEmpty()) {
			_type=_boWithSelect.getSelectData("type");
		}
		_log.trace("_type: {}",_type);

		if(_boWithSelect.getSelectData("name")!=null && !_boWithSelect.getSelectData("name").isEmpty()) {
			_name=_boWithSelect.getSelectData("name");
		}
		_log.trace("_name: {}",_name);

		if(_boWithSelect.getSelectData("policy")!=null && !_boWithSelect.getSelectData("policy").isEmpty()) {
			_policy=_boWithSelect.getSelectData("policy");
		}
		_log.trace("_policy: {}",_policy);

		if(_boWithSelect.getSelectData("current")!=null && !_boWithSelect.getSelectData("current").isEmpty()) {
			_current=_boWithSelect.getSelectData("current");
		}
		_log.trace("_current: {}",_current);

		if(_boWithSelect.getSelectData("organization")!=null && !_boWithSelect.getSelectData("organization").isEmpty()) {
			_organization=_boWithSelect.getSelectData("organization");
		}
		_log.trace("_organization: {}",_organization);

		if(_boWithSelect.getSelectData("project")!=null && !_boWithSelect.getSelectData("project").isEmpty()) {
			_project=_boWithSelect.getSelectData("project");
		}
		_log.trace("_project: {}",_project);

		if(_boWithSelect.getSelectData("owner")!=null && !_boWithSelect.getSelectData("owner").isEmpty()) {
			_owner=_boWithSelect.getSelectData("owner");
		}
		_log.trace("_owner: {}",_owner);

		if(_boWithSelect.getSelectData("attribute[Originator]")!=null && !_boWithSelect.getSelectData("attribute[Originator]").isEmpty()) {
			_originator=_boWithSelect.getSelectData("attribute[Originator]");
		}
		_log.trace("_originator: {}",_originator);

		// The interface selectable text goes through Boolean.parseBoolean, so only "true" in any
		// case sets the on-hold flag.
		if(_boWithSelect.getSelectData("interface[Change On Hold]")!=null && !_boWithSelect.getSelectData("interface[Change On Hold]").isEmpty()) {
			_isOnHold=Boolean.parseBoolean(_boWithSelect.getSelectData("interface[Change On Hold]"));
		}
		_log.trace("_isOnHold: {}",_isOnHold);


		// The ".generic" form of the date is read so DateFormatUtil.parseGeneric can turn it into
		// a Date independent of display format.
		if(_boWithSelect.getSelectData("originated.generic")!=null && !_boWithSelect.getSelectData("originated.generic").isEmpty()) {
			_originated= DateFormatUtil.parseGeneric(_boWithSelect.getSelectData("originated.generic"));
		}
		_log.trace("_originated: {}",_originated);

		if(_boWithSelect.getSelectData("modified.generic")!=null && !_boWithSelect.getSelectData("modified.generic").isEmpty()) {
			_modified= DateFormatUtil.parseGeneric(_boWithSelect.getSelectData("modified.generic"));
		}
		_log.trace("_modified: {}",_modified);

		if(_boWithSelect.getSelectData("description")!=null && !_boWithSelect.getSelectData("description").isEmpty()) {
			_description=_boWithSelect.getSelectData("description");
		}
		_log.trace("_description: {}",_description);

		if(_boWithSelect.getSelectData("attribute[Severity]")!=null && !_boWithSelect.getSelectData("attribute[Severity]").isEmpty()) {
			_severity=_boWithSelect.getSelectData("attribute[Severity]");
		}
		_log.trace("_severity: {}",_severity);

		if(_boWithSelect.getSelectData("attribute[Estimated Completion Date].generic")!=null && !_boWithSelect.getSelectData("attribute[Estimated Completion Date].generic").isEmpty()) {
			_dueDate= DateFormatUtil.parseGeneric(_boWithSelect.getSelectData("attribute[Estimated Completion Date].generic"));
		}
		_log.trace("_dueDate: {}",_dueDate);

		if(_boWithSelect.getSelectData("attribute[Synopsis]")!=null && !_boWithSelect.getSelectData("attribute[Synopsis]").isEmpty()) {
			_title=_boWithSelect.getSelectData("attribute[Synopsis]");
		}
		_log.trace("_title: {}",_title);

		// Relationship and type names come from PLMJUnifiedChangeUtils at run time and form paths
		// such as to[rel].from[type].physicalid; the query must have selected these exact strings
		// or the governing order fields stay null.
		String relationshipName = PLMJUnifiedChangeUtils.getRel_ChangeAction(context);
		String governingChangeType = PLMJUnifiedChangeUtils.getType_ChangeOrder(context);
		String governingCOSelectable = "to["+relationshipName+"].from["+governingChangeType+"].physicalid";
		if(_boWithSelect.getSelectData(governingCOSelectable) != null && !_boWithSelect.getSelectData(governingCOSelectable).isEmpty()) {
			_governingCoId = _boWithSelect.getSelectData(governingCOSelectable);
		}
		_log.trace("_governingCoId: {}",_governingCoId);

		governingCOSelectable = "to["+relationshipName+"].from["+governingChangeType+"].name";
		if(_boWithSelect.getSelectData(governingCOSelectable) != null && !_boWithSelect.getSelectData(governingCOSelectable).isEmpty()) {
			_governingCoName = _boWithSelect.getSelectData(governingCOSelectable);
		}
		_log.trace("_governingCoName: {}",_governingCoName);

		governingCOSelectable = "to["+relationshipName+"].from["+governingChangeType+"].attribute[Title]";
		if(_boWithSelect.getSelectData(governingCOSelectable) != null && !_boWithSelect.getSelectData(governingCOSelectable).isEmpty()) {
			_governingCoLabel = _boWithSelect.getSelectData(governingCOSelectable);
		}
		_log.trace("_governingCoLabel: {}",_governingCoLabel);	

		// The same relationshipName variable now holds the implementation relationship, and the
		// request paths are built from it with the request type.
		relationshipName = PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context);
		String governingRequestType = PLMJUnifiedChangeUtils.getType_ChangeRequest(context);
		String implementedCRSelectable = "to["+relationshipName+"].from["+governingRequestType+"].physicalid";
		if(_boWithSelect.getSelectData(implementedCRSelectable) != null && !_boWithSelect.getSelectData(implementedCRSelectable).isEmpty()) {
			// The non-empty check looks at the single value, but the assignment takes the whole
			// list so every linked request is kept.
			_governingCrIds = _boWithSelect.getSelectDataList(implementedCRSelectable);
		}
		_log.trace("_governingCrIds: {}",_governingCrIds);

		implementedCRSelectable = "to["+relationshipName+"].from["+governingRequestType+"].name";
		if(_boWithSelect.getSelectData(implementedCRSelectable) != null && !_boWithSelect.getSelectData(implementedCRSelectable).isEmpty()) {
			_governingCrNames = _boWithSelect.getSelectDataList(implementedCRSelectable);
		}
		_log.trace("_governingCrNames: {}",_governingCrNames);

		implementedCRSelectable = "to["+relationshipName+"].from["+governingRequestType+"].attribute[Title]";
		if(_boWithSelect.getSelectData(implementedCRSelectable) != null && !_boWithSelect.getSelectData(implementedCRSelectable).isEmpty()) {
			_governingCrLabels = _boWithSelect.getSelectDataList(implementedCRSelectable);
		}
		_log.trace("_governingCrLabels: {}",_governingCrLabels);

		// No earlier step in this constructor sets the icon URL, so it is always computed here
		// from _type.
		if(null==_typeIconUrl || _typeIconUrl.isEmpty()) {
			_typeIconUrl = new ChangeCommonPathingUtils(context, _type).getSmallIconPath();
		}
		_log.trace("_typeIconUrl: {}",_typeIconUrl);


		if(null==_previewUrl || _previewUrl.isEmpty()) {
			_previewUrl = new ChangeCommonPathingUtils(context, _type).getLargeIconPath();
		}
		_log.trace("_previewUrl: {}",_previewUrl);

		// Marks real-time mode so enum lookups in getAttributeValue and getAttributeValueAsList
		// use getRealTimeSelectable keys.
		isIndexQuery = false;
	}

	public BrowseChangeAction(Context context, JSONHit json, Set<String> userSelectables) throws Exception {
		// With no attributes the hit is left unread: every field keeps its default, and
		// isIndexQuery stays false because the assignment at the end is not reached.
		if(null==json.attributes) { //not matched
			return;
		}

		_log.trace("userSelectables: {}",userSelectables);

		// The attribute list is cast through a raw List to read each entry as a HitAttribute.
		for(JSONHit.HitAttribute attr:(List<JSONHit.HitAttribute>)(List)json.attributes) {
			String name = attr.getName();
			String format = attr.getFormat();
			_log.trace("Hit attribute: name:{}, value:{}, format:{}",name,attr.getValue(),format);
			// Attributes with a format other than "ds6w_facet", "attribute" or "internal" are
			// ignored entirely.
			if(format.equals("ds6w_facet")) {
				Pair<String,String> tag_pair = Pair.make(name, attr.getValue());
				_ds6wTagFacet.add(tag_pair);
			}
			else if(format.equals("attribute") || format.equals("internal")) {
				//add user selectables to attribute every time, if not yet present
				if(null!=userSelectables && !userSelectables.isEmpty() && userSelectables.contains(name)) {
					// Values accumulate per name without duplicates, e.g. hit values "A", "A", "B"
					// for one requested name give ["A", "B"]; the hit attribute name must equal
					// the selectable string.
					_attributes.putIfAbsent(name, new StringList());
					if(!_attributes.get(name).contains(attr.getValue()))
						_attributes.get(name).add(attr.getValue());
				}
				
				// These checks are separate ifs, not an else-if chain, so a name repeated in the
				// hit overwrites the earlier value with the last one.
				if(name.equals("mxid"))
					_m1Id=attr.getValue();
				if(name.equals("physicalid"))
					_physicalId=attr.getValue();
				if(name.equals("type"))
					_type=attr.getValue();
				if(name.equals("name"))
					_name=attr.getValue();
				if(name.equals("policy_tag"))
					_policy=attr.getValue();
				if(name.equals("current"))
					_current=attr.getValue();
				if(name.equals("organization"))
					_organization=attr.getValue();
				if(name.equals("project"))
					_project=attr.getValue();
				if(name.equals("owner"))
					_owner=attr.getValue();
				if(name.equals("originator"))
					_originator=attr.getValue();
				if(name.equals("description"))
					_description=attr.getValue();
				if(name.equals("modified")) {
					String modifiedDate = attr.getValue();
					// A value that does not match the pattern makes parse throw ParseException,
					// which leaves the constructor and fails the whole hit.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
					_modified = sdf.parse(modifiedDate);
				}
				if(name.equals("originated")) {
					String origDate = attr.getValue();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
					_originated = sdf.parse(origDate);
				}
				if(name.equals("ecm_chg_on_hold"))
					_isOnHold=Boolean.parseBoolean(attr.getValue());
				if(name.equals("ecm_chg_severity"))
					_severity=attr.getValue();
				// Only this date is guarded against null or blank; the modified and originated
				// dates are parsed whatever their value.
				if(attr.getName().equals("ecm_chg_estimated_completion_date")) {
					String dueDate = attr.getValue();
					if(dueDate!= null && !dueDate.isEmpty()) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
						sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
						_dueDate = sdf.parse(dueDate);
					}
				}
				if(name.equals("type_icon_url"))
					_typeIconUrl=attr.getValue();
				if(name.equals("preview_url"))
					_previewUrl=attr.getValue();
				if(name.equals("ds6w:label"))
					_title=attr.getValue();//ds6w_label

				if(name.equals("ecm_ca_governing_co_id"))
					_governingCoId=attr.getValue();
				if(name.equals("ecm_ca_governing_co_name"))
					_governingCoName=attr.getValue();
				if(name.equals("ecm_ca_governing_co_label"))
					_governingCoLabel=attr.getValue();
				// getValueHierarchical returns the list form of a multi-valued hit attribute,
				// replacing the empty default list.
				if(name.equals("ecm_ca_is_implementing_cr_id"))
					_governingCrIds=attr.getValueHierarchical();
				if(name.equals("ecm_ca_is_implementing_cr_name"))
					_governingCrNames=attr.getValueHierarchical();
				if(name.equals("ecm_ca_is_implementing_cr_label"))
					_governingCrLabels=attr.getValueHierarchical();
			}
		}
		// Marks index mode so enum lookups use getIndexSelectable keys.
		isIndexQuery = true;
	}

	/**
	 * Replaces all static comparators before use
	 * 
	 * @param comparators
	 */
	protected static void setOrderByList(List<Comparator<BrowseChangeAction>> comparators) {
		// The comparators are kept per thread, so a sort running on another thread keeps its own
		// order; the shared list serves only threads that have not set one.
		_log.trace("setOrderByList {}",comparators.toString());
		// Copying means later edits to the caller's list do not change the order; the thread-local
		// slot and the shared fallback then hold the same copy.
		List<Comparator<BrowseChangeAction>> copy=new ArrayList<>(comparators);
		_threadComparators.set(copy);
		_comparators=copy;
	}

	@Override
	public String getM1Id() {
		return _m1Id;
	}

	@Override
	public String getPhysicalId() {
		return _physicalId;
	}

	@Override
	public String getType() {
		return _type;
	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public String getPolicy() {
		return _policy;
	}

	@Override
	public String getCurrent() {
		return _current;
	}

	@Override
	public String getOrganization() {
		return _organization;
	}

	@Override
	public String getProject() {
		return _project;
	}

	@Override
	public String getOwner() {
		return _owner;
	}

	@Override
	public String getOriginator() {
		return _originator;
	}

	@Override
	public String getDescription() {
		return _description;
	}

	@Override
	public Date getOriginatedDate() {
		return _originated;
	}

	@Override
	public Date getModifiedDate() {
		return _modified;
	}

	@Override
	public boolean getOnHoldStatus() {
		return _isOnHold;
	}

	@Override
	public Date getDueDate() {
		return _dueDate;
	}

	@Override
	public String getSeverity() {
		return _severity;
	}

	@Override
	public String getTypeIconUrl() {
		return _typeIconUrl;
	}

	@Override
	public String getPreviewUrl() {
		return _previewUrl;
	}

	@Override
	public List<Pair<String, String>> getDs6wTagFacet() {
		return _ds6wTagFacet;
	}

	@Override
	public String getAttributeValue(String selectable) {
		try {
			// Values are joined with commas, e.g. ["A", "B"] gives "A,B"; a missing key makes get
			// return null, and the caught NullPointerException turns that into "".
			return _attributes.get(selectable).stream().collect(Collectors.joining(","));
		}
		catch(NullPointerException nex) { //blank
			return "";
		}
	}

	@Override
	@Deprecated
	public String getAttributeValue(IChangeActionQueryParameters.ChangeActionSelectables selectable) {
		// The old enum constant is mapped to its XChangeActionSelectables equivalent, so both enum
		// forms resolve to the same lookup.
		return getAttributeValue(XChangeActionSelectables.translateFromOldEnum(selectable));
	}

	@Override
	public String getAttributeValue(XChangeActionSelectables changeActionSelectables) {
		try {
			// The key depends on which constructor built the object, because the index and
			// real-time sources name the same selectable differently.
			if(isIndexQuery) 
				return _attributes.get(changeActionSelectables.getIndexSelectable()).stream().collect(Collectors.joining(","));
			else 
				return _attributes.get(changeActionSelectables.getRealTimeSelectable()).stream().collect(Collectors.joining(","));
		}
		catch(NullPointerException nex) { //blank
			return "";
		}
	}

	@Override
	public StringList getAttributeValueAsList(String selectable) {
		// The stored list is returned directly, so changes made by the caller appear in this
		// object; a missing key yields a fresh empty list that is not stored.
		StringList sl=_attributes.get(selectable);
		if(sl==null)
			sl=new StringList();
		return sl;
	}


	@Override
	@Deprecated
	public StringList getAttributeValueAsList(IChangeActionQueryParameters.ChangeActionSelectables selectable) {
		return getAttributeValueAsList(XChangeActionSelectables.translateFromOldEnum(selectable));
	}

	@Override
	public StringList getAttributeValueAsList(XChangeActionSelectables changeActionSelectables) {
		StringList sl=null;
		// As in getAttributeValue, construction mode picks the key, and a missing key yields an
		// unstored empty list.
		if(isIndexQuery) 
			sl = _attributes.get(changeActionSelectables.getIndexSelectable());
		else 
			sl = _attributes.get(changeActionSelectables.getRealTimeSelectable());
		if(sl==null)
			sl=new StringList();
		return sl;
	}

	@Override
	public Map<String,StringList> getAttributes() {
		// The live map is returned, so callers can see and change every user-selectable entry.
		return _attributes;
	}

	/**
	 * Compare this and obj using the comparators this thread set (else the static list), in order.
	 * 
	 * @param obj
	 * @return the result of the first comparator that does not return 0, or 0 if all comparators consider both equal
	 */
	@Override
	public int compareTo(BrowseChangeAction obj) {
		//Iterate through comparators list, and use the first that results and not zero, which is also the highest priority comparator
		List<Comparator<BrowseChangeAction>> comparators=_threadComparators.get();
		// The first non-zero result wins, e.g. a name comparator returning 0 for equal names lets
		// a following date comparator decide; with no comparators registered anywhere, all pairs
		// compare equal and a stable sort keeps input order.
		for(Comparator<BrowseChangeAction> comp:(comparators!=null ? comparators : _comparators)) {
			int result=comp.compare(this, obj);
			if(result!=0)
				return result;
		}
		return 0; //if we are here, all compared are equal
	}

	@Override
	public String getTitle() {
		return _title;
	}
	
	@Override
	public String getGoverningCoId() {
		return _governingCoId;
	}
	
	@Override
	public String getGoverningCoName() {
		return _governingCoName;
	}

	@Override
	public String getGoverningCoLabel() {
		return _governingCoLabel;
	}
	
	@Override
	public List<String> getGoverningCrIds(){
		return _governingCrIds;
	}
	
	@Override
	public List<String> getGoverningCrNames(){
		return _governingCrNames;
	}
	
	@Override
	public List<String> getGoverningCrLabels(){
		return _governingCrLabels;
	}
	
	@Override
	public String getApplicability() {
		return _applicability;
	}
	
	/**
	 * This is the only place _applicability is set after construction.
	 */
	public void setApplicability(String _applicability) {
		this._applicability = _applicability;
	}

	@Override
	public Map<String,String> getBinariesFromIds(Context ctx,List<String> boIds) throws Exception {
		// Callers get null for any ids, so they must check the result before using it.
		return null; //not supported
	}
	
}
