package com.lanvebex.enovia.unifiedchange.queryutils;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/*************************
 * Object storing selects for records of the same type.
 *************************/
public class SingleLinkQuerySelectParams {
	
	/**
	 * Shares the logger name used by the other query classes, so one logger setting controls
	 * tracing for all of them.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");
	
	// links-related ids to query
	protected Set<String> physicalIds = new HashSet<String>();
	// select info
	protected Set<String> _selectables = new HashSet<>();
	protected Set<String> _attributes = new HashSet<>();

	// where params
	protected Set<String> _whereURI = new HashSet<>();
	protected Set<String> _whereOwnerPid = new HashSet<>();
	protected String _linkType;
	
	/**
	 * These four selects are always requested, whatever the caller adds later.
	 */
	public SingleLinkQuerySelectParams() {
		_selectables.addAll(Arrays.asList(
			"owner.physicalid",
			"type",
			"uri",
			"service"
		));
	}
	
	/*************
	 * @param params : add every pid in params to this object queries
	 */
	public void merge(SingleLinkQuerySelectParams params) {
		// Only the pids are merged; selectables, attributes, where conditions and link type of
		// params are ignored.
		this.physicalIds.addAll(params.physicalIds);
	}
	
	
	/*************
	* Add query on specific pid.
	* Wont do anything on null or empty pid
	* @param pids : a list of physical ids to add.
	*/
	public void addPid(String... pids) {
		// Null and empty pids are dropped here, before the collection overload, which adds
		// whatever it receives without filtering.
		if (pids == null || pids.length == 0) return;
		List<String> pidList = new ArrayList<>(Arrays.asList(pids));
		pidList.removeIf(pid -> pid == null || pid.isEmpty());
		this.addPid(pidList);
	}
	
	public void addPid(Collection<String> pids) {
		if (pids == null || pids.isEmpty()) {
			return;
		}
		_log.trace("addPid to query start, pids : {}",pids);
		// A Set, so adding the same pid twice still queries it only once.
		physicalIds.addAll(pids);
		_log.trace("elements to query end, pids:{}",physicalIds);
	}
	
	/*************
	 * Add MQL elements to request for every searched element
	 * @param selectables : string to add to the data query.
	 */
	public void addSelectable(String... selectables) {
		if (selectables == null || selectables.length == 0) return;
		// Unlike addPid, null or empty entries are not filtered out and would be sent as selects.
		List<String> selectable = Arrays.asList(selectables);
		_log.trace("addSelectable to query start, selectable:{}",selectable);
		_selectables.addAll(selectable);
	}
	
	public void addSelectable(Collection<String> selectables) {
		_log.trace("addSelectable to query start, selectable:{}",selectables);
		if (selectables == null || selectables.isEmpty()) {
			return;
		}
		_selectables.addAll(selectables);
	}
	
	
	/*************
	 * Add attribute to request for every searched element
	 * @param attributes : name of attribute to request
	 */
	public void addAttribute(String... attributes) {
		if (attributes == null || attributes.length == 0) return;
		List<String> attribute = Arrays.asList(attributes);
		_log.trace("addAttributes to query start, attribute:{}",attribute);
		_attributes.addAll(attribute);
	}
	
	public void addAttribute(Collection<String> attributes) {
		_log.trace("addAttribute to query start, attribute:{}",attributes);
		if (attributes == null || attributes.isEmpty()) {
			return;
		}
		_attributes.addAll(attributes);
	}
	
	/**
	 * Each attribute becomes two selects, for example "Weight" gives attribute[Weight].value and
	 * attribute[Weight].type. This is permanent, because the selectables set is modified.
	 */
	private void addSelectableFromAttribute(Collection<String> attributes) {
		for (String attribute : attributes) {
			_selectables.add("attribute["+attribute+"].value");
			_selectables.add("attribute["+attribute+"].type");
		}
	}

	/*
	 * Add where references for link query
	 */
	public void addWhereURI(String... uris) {
		if (uris == null || uris.length == 0) return;
		List<String> uriList = new ArrayList<>(Arrays.asList(uris));
		uriList.removeIf(uri -> uri == null || uri.isEmpty());
		this.addWhereURI(uriList);
	}
	
	public void addWhereURI(Collection<String> uris) {
		if (uris == null || uris.isEmpty()) {
			return;
		}
		_log.trace("addWhereURI to query start, uris : {}",uris);
		_whereURI.addAll(uris);
	}

	public void addWhereOwnerPid(String... ownerPids) {
		if (ownerPids == null || ownerPids.length == 0) return;
		List<String> ownerPidList = new ArrayList<>(Arrays.asList(ownerPids));
		ownerPidList.removeIf(pid -> pid == null || pid.isEmpty());
		this.addWhereOwnerPid(ownerPidList);
	}
	
	public void addWhereOwnerPid(Collection<String> ownerPids) {
		if (ownerPids == null || ownerPids.isEmpty()) {
			return;
		}
		_log.trace("addWhereOwnerPid to query start, uris : {}",ownerPids);
		_whereOwnerPid.addAll(ownerPids);
	}

	/*************
	 * Add LinkType to condition search of link.
	 * Only used for queries without physicalids.
	 * @param linkType : name of LinkType to filter link from server
	 */
	public void setLinkType(String linkType) {
		_log.trace("setLinkType to query start : {}",linkType);
		this._linkType = linkType;
	}
	
	/*************
	 * Request the server to extract data about previously declared links.
	 * If physicalids are provided they are queried directly, otherwise the where parameters and LinkType are used.
	 * Could return multiple result, depending on the where parameters.
	 * 
	 * @param ctx : current user's context to query with
	 * @return the indexed results of the request
	 * @throws Exception
	 */
	public SingleLinkQueryWithResults query(Context ctx) throws Exception{
		// Pids take precedence: when any pid is set, where conditions and link type are ignored.
		if (!physicalIds.isEmpty()) {
			return this.queryWithIds(ctx); 
		} else if (_whereURI.isEmpty() && _whereOwnerPid.isEmpty() && (_linkType == null || _linkType.isEmpty())){
			// With no pid, no where condition and no type, the server is not called at all and an
			// empty result is returned.
			return new SingleLinkQueryWithResults(new ArrayList<LinkWithSelect>());
		} else {
			return this.queryWithWhere(ctx);
		}
		
	}
	
	
	private SingleLinkQueryWithResults queryWithIds (Context ctx) throws Exception {
		_log.trace("queryWithIds start, pids:{}",physicalIds);
		
		StringBuilder _queryCommandBuilder = new StringBuilder();
		_queryCommandBuilder.append("print link $1");//queryIds use
		LinkedList<String> parameters = new LinkedList<>(); //queryIds use
		int paramIndex = 2; //queryIds use
		
		//translate attributes into selectable (used only for queries with pid)
		addSelectableFromAttribute(_attributes);
		
		_queryCommandBuilder.append(" select");
		for (String selectable : _selectables) {
			// Placeholder $1 is reserved for the pid, so selects are numbered from $2. With 3
			// selects the command is "print link $1 select $2 $3 $4 json".
			_queryCommandBuilder.append(" $"+paramIndex++);
			parameters.add(selectable);
		}
		_queryCommandBuilder.append(" json");
		
		String command = _queryCommandBuilder.toString();
		_log.trace("command : {}",command);
		
		List<LinkWithSelect> linkWithSelects = new ArrayList<>();
		// One server call per pid. Each pid is pushed to the front so it binds to $1, then popped
		// so the next pid reuses the same select parameters.
		for (String pid : physicalIds) {
			parameters.addFirst(pid);
			String output = MqlUtil.mqlCommand(ctx, command, parameters);
			_log.trace("output : {}",output);
			parameters.pop();
			JsonObject json = ChangeJsonUtil.getJsonObjectFromInputString(output);
			linkWithSelects.add(LinkWithSelect.parseLinkWithSelectFromJson(json, _attributes));
		}
		_log.trace("queryWithIds end, pids:{}",physicalIds);
		return new SingleLinkQueryWithResults(linkWithSelects);
	}
	
	private SingleLinkQueryWithResults queryWithWhere (Context ctx) throws Exception {
		_log.trace("queryWithWhere start, pids:{}",physicalIds);
		int paramIndex;
		StringBuilder _queryCommandBuilder = new StringBuilder();
		_queryCommandBuilder.append("query link"); //queryWhere use
		List<String> parameters = new ArrayList<>(); //queryWhere use
		paramIndex = 1; //queryWhere use
		
		//LinkType
		if (_linkType != null) {
			_queryCommandBuilder.append(" type $"+paramIndex++);
			parameters.add(_linkType);
		}
		
		//WHERE
		if (!_whereURI.isEmpty() || !_whereOwnerPid.isEmpty()) { //queryWhere use
			_queryCommandBuilder.append(" where $"+paramIndex++);
			List <String> whereConditions = new ArrayList <>();
			if (!_whereURI.isEmpty()) {
				whereConditions.add( String.join(" OR ", _whereURI.stream()
						.map(uri -> "uri==" + quoted(uri))
						.collect(Collectors.toList())
				));
			}
			
			if (!_whereOwnerPid.isEmpty()) {
				// Each owner value is matched against both physicalid and id, so either identifier
				// form is accepted.
				whereConditions.add( String.join(" OR ", _whereOwnerPid.stream()
						.map(pid -> "(owner.physicalid==" + quoted(pid) + " OR owner.id==" + quoted(pid) + ")")
						.collect(Collectors.toList())
				));
			}
			
			// The URI and owner groups are ANDed, with OR inside each group. For example: (uri=='a'
			// OR uri=='b') AND ((owner...)), with parentheses around each group.
			String finalWhereCondition = String.join(" AND ", whereConditions.stream()
					.map(condition -> "(" + condition + ")")
					.collect(Collectors.toList()));
			
			parameters.add(finalWhereCondition);
		}
		
		List<String> selectableList = new ArrayList<>(_selectables);
		_queryCommandBuilder.append(" select");
		for (String selectable : selectableList) {
			_queryCommandBuilder.append(" $"+paramIndex++);
			parameters.add(selectable);
		}
		_queryCommandBuilder.append(" json");
		
		String command = _queryCommandBuilder.toString();
		_log.trace("command : {}, parameters {}",command,parameters);
		String output = MqlUtil.mqlCommand(ctx, command, parameters);
		_log.trace("output : {}",output);
		JsonArray jsonArray = ChangeJsonUtil.getJsonArrayFromInputString(output);
		List<LinkWithSelect> linkWithSelects = new ArrayList<>();
		for (JsonObject jo : jsonArray.getValuesAs(JsonObject.class)) {
			linkWithSelects.add(LinkWithSelect.parseLinkWithSelectFromJson(jo, _attributes));
		}
		_log.trace("queryWithWhere end, pids:{}",physicalIds);
		return new SingleLinkQueryWithResults(linkWithSelects);
	}
	
	/**
	 * Throws instead of escaping: any value containing a single quote fails the whole query.
	 */
	private static String quoted(String value) {
		if (value.indexOf('\'') >= 0) {
			throw new IllegalArgumentException("Invalid character in where value: " + value);
		}
		return "'" + value + "'";
	}
	
}
