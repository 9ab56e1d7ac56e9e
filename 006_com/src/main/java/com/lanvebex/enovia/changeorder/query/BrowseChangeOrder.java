/*
 * Builds one read-only record of a change order, either from a database select result or from a
 * search-index hit, and lets such records be sorted by a configurable list of comparators. The
 * select-result constructor reads fixed selectable keys and fills any field whose value is missing
 * or empty with nothing, then derives icon paths from the type. The hit constructor walks the
 * hit's attributes once, routing facet entries to a pair list and index fields to the same
 * members, and sets isIndexQuery so attribute lookups use index keys. Sorting needs setOrderByList
 * to run on the sorting thread, or at least on some thread, before compareTo is used.
 */
package com.lanvebex.enovia.changeorder.query;

import com.lanvebex.enovia.changeorder.interfaces.IBrowseChangeOrder;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters;
import com.lanvebex.enovia.changeorder.query.clause.XChangeOrderSelectables;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonPathingUtils;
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

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.Pair;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BrowseChangeOrder  implements IBrowseChangeOrder, IXBrowseChangeOrder, Comparable<BrowseChangeOrder>{
	
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	/**
	 * Set only by the select-result constructor; instances built from a search hit keep null here.
	 */
	private BusinessObjectWithSelect _boWithSelect  =  null;
	private String _m1Id = null;
	private String _physicalId = null;
	private String _type = null;
	private String _name = null;
	private String _policy = null;
	private String _current = null;
	private String _organization = null;
	private String _project = null;
	private String _owner = null;
	private String _coordinator = null;
	private String _originator = null;
	private String _description = null;
	private Date _originated = null;
	private Date _modified = null;
	private boolean _isOnHold = false;
	private Date _dueDate = null;
	private String _severity = null;
	private String _applicability = null;
	/**
	 * Requested attribute name to its values, filled only for names in the set given to a
	 * constructor; with a null or empty set it stays empty.
	 */
	private Map<String, StringList> _attributes = new HashMap<>();
	private String _typeIconUrl = null;
	private String _previewUrl = null;
	/**
	 * Filled only from a search hit: one (name, value) pair per hit attribute whose format is
	 * "ds6w_facet", in hit order, with duplicates kept.
	 */
	private List<Pair<String, String>> _ds6wTagFacet = new ArrayList<>();
	/**
	 * Static and shared by every instance; compareTo uses it only on threads that have not called
	 * setOrderByList themselves.
	 */
	private static List<Comparator<BrowseChangeOrder>> _comparators = new ArrayList<>();
	/**
	 * Per-thread comparator list, read before the shared static list so that concurrent sorts on
	 * different threads can use different orders.
	 */
	private static final ThreadLocal<List<Comparator<BrowseChangeOrder>>> _threadComparators = new ThreadLocal<>();
	/**
	 * False for select-result instances and for hits with no attribute list; true only once the
	 * hit constructor has walked every attribute. getAttributeValueAsList(XChangeOrderSelectables)
	 * uses it to pick the key.
	 */
	private boolean isIndexQuery = false;
    private String _title = null;



	/**
	 * The factories only delegate; the overloads without an attribute set pass null, which leaves
	 * the attribute map empty.
	 */
	public static BrowseChangeOrder createBrowseChangeOrder(Context context, BusinessObjectWithSelect boWithSelect, Set<String> attributes) throws Exception {
		return new BrowseChangeOrder(context, boWithSelect, attributes);
	}

	public static BrowseChangeOrder createBrowseChangeOrder(Context context, BusinessObjectWithSelect boWithSelect) throws Exception {
		return new BrowseChangeOrder(context, boWithSelect,null);
	}
	public static BrowseChangeOrder createBrowseChangeOrder(Context context, JSONHit jsonhit, Set<String> attributes) throws Exception {
		return new BrowseChangeOrder(context, jsonhit, attributes);
	}

	public static BrowseChangeOrder createBrowseChangeOrder(Context context, JSONHit jsonhit) throws Exception {
		return new BrowseChangeOrder(context, jsonhit,null);
	}

	/**
	 * Each scalar field is set only when its selectable is present and non-empty, so a missing key
	 * and an empty value both leave the field null. Dates come from the ".generic" selectables
	 * through DateFormatUtil.parseGeneric, and any exception from it leaves this constructor.
	 */
	public BrowseChangeOrder(Context context,BusinessObjectWithSelect boWithSelect, Set<String> attributes) throws Exception{
		// Scalar fields below are read from _boWithSelect, while the attribute loop reads from
		// boWithSelect exactly as it was passed in.
		_boWithSelect = new BusinessObjectWithSelect(boWithSelect);

		if (null != attributes && !attributes.isEmpty()) {
			for (String attributeName : attributes) {

				StringList values = boWithSelect.getSelectDataList(attributeName);
				// A value list that is exactly one empty string counts as no value and is left
				// out, while [""] with a second entry, or ["x"], is kept.
				if (values != null && !(values.size()==1 && values.get(0).isEmpty())) {
					_attributes.put(attributeName, values);
				}
			}
		}

		if(_boWithSelect.getSelectData("physicalid") != null && !_boWithSelect.getSelectData("physicalid").isEmpty()){
			_physicalId = _boWithSelect.getSelectData("physicalid");
		}

		if(_boWithSelect.getSelectData("id") != null && !_boWithSelect.getSelectData("id").isEmpty()){
			_m1Id = _boWithSelect.getSelectData("id");
		}


		if(_boWithSelect.getSelectData("type") != null && !_boWithSelect.getSelectData("type").isEmpty()){
			_type = _boWithSelect.getSelectData("type");
		}


		if(_boWithSelect.getSelectData("name") != null && !_boWithSelect.getSelectData("name").isEmpty()){
			_name = _boWithSelect.getSelectData("name");
		}

		if(_boWithSelect.getSelectData("policy") != null && !_boWithSelect.getSelectData("policy").isEmpty()){
			_policy = _boWithSelect.getSelectData("policy");

		}

		if(_boWithSelect.getSelectData("current") != null && !_boWithSelect.getSelectData("current").isEmpty()){
			_current = _boWithSelect.getSelectData("current");

		}

		if(_boWithSelect.getSelectData("organization") != null && !_boWithSelect.getSelectData("organization").isEmpty()){
			_organization = _boWithSelect.getSelectData("organization");
		}

		if(_boWithSelect.getSelectData("project") != null && !_boWithSelect.getSelectData("project").isEmpty()){
			_project = _boWithSelect.getSelectData("project");
		}

		if(_boWithSelect.getSelectData("owner") != null && !_boWithSelect.getSelectData("owner").isEmpty()){
			_owner = _boWithSelect.getSelectData("owner");
		}

		if(_boWithSelect.getSelectData("attribute[Originator]") != null && !_boWithSelect.getSelectData("attribute[Originator]").isEmpty()){
			_originator = _boWithSelect.getSelectData("attribute[Originator]");
		}

		if(_boWithSelect.getSelectData("from[Change Coordinator].to.name") != null && !_boWithSelect.getSelectData("from[Change Coordinator].to.name").isEmpty()){
			_coordinator = _boWithSelect.getSelectData("from[Change Coordinator].to.name");
		}

		if(_boWithSelect.getSelectData("interface[Change On Hold]") != null && !_boWithSelect.getSelectData("interface[Change On Hold]").isEmpty()){
			// Any non-empty text other than "true" (in any case) gives false.
			_isOnHold = Boolean.parseBoolean(_boWithSelect.getSelectData("interface[Change On Hold]"));	
		}

		if(_boWithSelect.getSelectData("originated.generic") != null && !_boWithSelect.getSelectData("originated.generic").isEmpty()){
			_originated = DateFormatUtil.parseGeneric(_boWithSelect.getSelectData("originated.generic"));
		}

		if(_boWithSelect.getSelectData("modified.generic") != null && !_boWithSelect.getSelectData("modified.generic").isEmpty()){
			_modified = DateFormatUtil.parseGeneric(_boWithSelect.getSelectData("modified.generic"));
		}

		if(_boWithSelect.getSelectData("description") != null && !_boWithSelect.getSelectData("description").isEmpty()){
			_description = _boWithSelect.getSelectData("description");
		}

		if(_boWithSelect.getSelectData("attribute[Severity]") != null && !_boWithSelect.getSelectData("attribute[Severity]").isEmpty()){
			_severity = _boWithSelect.getSelectData("attribute[Severity]");
		}

		if(_boWithSelect.getSelectData("attribute[Estimated Completion Date].generic") != null && !_boWithSelect.getSelectData("attribute[Estimated Completion Date].generic").isEmpty()){
			_dueDate = DateFormatUtil.parseGeneric(_boWithSelect.getSelectData("attribute[Estimated Completion Date].generic"));
		}

        if(_boWithSelect.getSelectData("attribute[Title]") != null && !_boWithSelect.getSelectData("attribute[Title]").isEmpty()){
            _title = _boWithSelect.getSelectData("attribute[Title]");
        }

		// _typeIconUrl and _previewUrl are still null at this point, so both paths always come
		// from ChangeCommonPathingUtils for _type, which is itself null when the type selectable
		// was missing.
		if(null == _typeIconUrl || _typeIconUrl.isEmpty()){
			_typeIconUrl = new ChangeCommonPathingUtils(context, _type).getSmallIconPath();
		}

		if(null == _previewUrl || _previewUrl.isEmpty()){
			_previewUrl = new ChangeCommonPathingUtils(context, _type).getLargeIconPath();
		}

        isIndexQuery = false;
		_log.trace("_attributes : {}", _attributes);
	}

	/**
	 * Only hit attributes with format "ds6w_facet", "attribute" or "internal" are used; any other
	 * format is skipped. When the same field name appears twice, the later value wins.
	 */
	public BrowseChangeOrder(Context context, JSONHit jsonhit, Set<String> attributes) throws Exception{
		// With no attribute list every field keeps its default and isIndexQuery stays false, so
		// enum lookups then use real-time keys.
		if(jsonhit.attributes == null ){
			return;
		}
		for(JSONHit.HitAttribute hitAttribute: (List<JSONHit.HitAttribute>) (List) jsonhit.attributes) {
			String attrName = hitAttribute.getName();
			String format = hitAttribute.getFormat();
			_log.trace("Hit attribute: name:{}, value:{}, format:{}",
					new Object[]{attrName, hitAttribute.getValue(), format});
			// Each hit attribute needs a non-null format here, or equals throws.
			if(format.equals("ds6w_facet")){
				Pair<String, String> pair = Pair.make(attrName,hitAttribute.getValue());
				_ds6wTagFacet.add(pair);
			}
			else if (format.equals("attribute") || format.equals("internal")) {
				if (null != attributes && !attributes.isEmpty()) {
					if (attributes.contains(attrName)) {
						// Values are collected once per name, so repeated attributes accumulate
						// distinct values: "a", "a" gives ["a"], and "a", "b" gives ["a", "b"].
						_attributes.putIfAbsent(attrName,new StringList());
						if (!_attributes.get(attrName).contains(hitAttribute.getValue())) {
							_attributes.get(attrName).add(hitAttribute.getValue());
						}
					}
				}

				// Index field names differ from the select-result keys, e.g. "mxid" for id and
				// "policy_tag" for policy.
				if(attrName.equals("mxid")){
					_m1Id = hitAttribute.getValue(); 
				}
				if(attrName.equals("physicalid")){
					_physicalId  = hitAttribute.getValue();
				}
				if(attrName.equals("type")){
					_type = hitAttribute.getValue();
				}
				if(attrName.equals("name")){
					_name = hitAttribute.getValue();
				}
				if(attrName.equals("policy_tag")){
					_policy = hitAttribute.getValue();
				}
				if(attrName.equals("current")){
					_current = hitAttribute.getValue();
				}
				if(attrName.equals("organization")){
					_organization = hitAttribute.getValue();
				}
				if(attrName.equals("project")){
					_project = hitAttribute.getValue();
				}
				if(attrName.equals("owner")){
					_owner = hitAttribute.getValue();
				}
				if(attrName.equals("ecm_co_change_coordinator_name")){
					_coordinator = hitAttribute.getValue();
				}
				if(attrName.equals("originator")){
					_originator = hitAttribute.getValue();
				}

				if(attrName.equals("description")){
					_description = hitAttribute.getValue();
				}

				if(attrName.equals("modified")){
					String date = hitAttribute.getValue();
					// The modified and originated values must match "yyyy/MM/dd HH:mm:ss" and are
					// read as GMT; a ParseException leaves the constructor.
					SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					df.setTimeZone(TimeZone.getTimeZone("GMT"));
					_modified = df.parse(date);
				}

				if(attrName.equals("originated")){
					String date = hitAttribute.getValue();
					SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					df.setTimeZone(TimeZone.getTimeZone("GMT"));
					_originated = df.parse(date);
				}

				if(attrName.equals("description")){
					_description = hitAttribute.getValue();
				}

				if(attrName.equals("ecm_chg_on_hold")){
					_isOnHold = Boolean.parseBoolean(hitAttribute.getValue());
				}

				if(attrName.equals("ecm_chg_severity")){
					_severity = hitAttribute.getValue();
				}

				if(hitAttribute.getName().equals("ecm_chg_estimated_completion_date")){
					String date = hitAttribute.getValue();
					// Unlike the two timestamps, the due date is day-only and is skipped when
					// empty, so _dueDate stays null.
					if(date!=null && !date.isEmpty()){
						SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
						df.setTimeZone(TimeZone.getTimeZone("GMT"));
						_dueDate = df.parse(date);
					}
				}

				if(attrName.equals("type_icon_url")){
					_typeIconUrl = hitAttribute.getValue();
				}

				if(attrName.equals("preview_url")){
					_previewUrl = hitAttribute.getValue();
				}
				// The title comes from the "ds6w:label" index field.
				if(attrName.equals("ds6w:label")){
					_title = hitAttribute.getValue();
				}

			}
		}
		isIndexQuery = true;
		_log.trace("_attributes : {}", _attributes);
	}

	/**
	 * One copy of the list goes both into this thread's slot and into the shared static field, so
	 * the latest call from any thread becomes the order for threads that never called it. The
	 * thread slot is never cleared here, so it persists on a reused thread until the next call.
	 */
	protected static void setOrderByList(List<Comparator<BrowseChangeOrder>> comparators){
		_log.trace("setOrderByList {}", comparators.toString());
		List<Comparator<BrowseChangeOrder>> copy = new ArrayList<>(comparators);
		_threadComparators.set(copy);
		_comparators = copy;
	}

	public String getM1Id() { return _m1Id; }

	public String getPhysicalId() {
		return _physicalId;
	}

	public String getType() {
		return _type;
	}

	public String getName() {
		return _name;
	}

	public String getPolicy() {
		return _policy;
	}

	public String getCurrent() {
		return _current;
	}

	public String getOrganization() {
		return _organization;
	}

	public String getProject() {
		return _project;
	}

	public String getOwner() {
		return _owner;
	}

	public String getChangeCoordinator() {
		return _coordinator;
	}

	public String getOriginator() {
		return _originator;
	}

	public String getDescription() {
		return _description;
	}

	public Date getOriginatedDate() {
		return _originated;
	}

	public Date getModifiedDate() {
		return _modified;
	}

	public boolean getOnHoldStatus() {
		return _isOnHold;
	}

	public Date getDueDate() { return _dueDate; }

	public String getSeverity() { return _severity; }

    public String getTitle() { return _title; }

	public String getTypeIconUrl() { return _typeIconUrl; }

	public String getPreviewUrl() { return _previewUrl; }

	public List<Pair<String, String>> getDs6wTagFacet() {
		return _ds6wTagFacet;
	}

	public Map<String, StringList> getAttributes() {
		return _attributes;
	}

	/**
	 * When present, the stored list itself is returned and changes to it alter this record; a
	 * missing name yields a new empty list each time.
	 */
	public StringList getAttributeValueAsList(String attributeName) {
		StringList valuesList = _attributes.get(attributeName);
		if (valuesList == null) {
			valuesList = new StringList();
		}
		return valuesList;
	}
	
	/**
	 * The key depends on the source: a hit-built record looks up the enum's index selectable, a
	 * select-built one its real-time selectable, so the attribute set given to the constructor
	 * must use the matching names.
	 */
	public StringList getAttributeValueAsList(XChangeOrderSelectables attributeEnum) {
		StringList valuesList;
		if (isIndexQuery){
			valuesList = _attributes.get(attributeEnum.getIndexSelectable());
		} else {
			valuesList = _attributes.get(attributeEnum.getRealTimeSelectable());
		}
		if (valuesList == null) {
			valuesList = new StringList();
		}
		return valuesList;
	}

	@Override
	public int compareTo(BrowseChangeOrder o) {
		List<Comparator<BrowseChangeOrder>> comparators = _threadComparators.get();
		for (Comparator<BrowseChangeOrder> comparator : (comparators != null ? comparators : _comparators)) {
			int res = comparator.compare(this, o);

			if (res != 0) {
				return res;
			}
		}

		return 0;
	}

	public String getApplicability() {
		return _applicability;
	}

	/**
	 * Neither constructor fills applicability; it is only ever set through this setter.
	 */
	public void setApplicability(String _applicability) {
		this._applicability = _applicability;
	}

	@Deprecated
	public StringList getAttributeValueAsList(IChangeOrderQueryParameters.ChangeOrderSelectables oldAttributeEnum) {
		return getAttributeValueAsList(XChangeOrderSelectables.translateFromOldEnum(oldAttributeEnum));
	}
}
