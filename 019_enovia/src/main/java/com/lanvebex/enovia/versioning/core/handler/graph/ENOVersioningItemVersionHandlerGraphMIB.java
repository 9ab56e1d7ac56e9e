/*
 * Builds and serialises the version graph of a MIB item. makeGraph must run first: it loads the
 * requested version, caches it, resolves its item with its versions and ancestors, and keeps the
 * item code. getVersionItemList and getImmediateVersions then read that item. getImmediateVersions
 * links the item's versions to spin-off branches found by an MQL branch query, and writeJson emits
 * an item header followed by each version in _versionGraphList.
 */
package com.lanvebex.enovia.versioning.core.handler.graph;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.requests.GraphVersionRequest;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBranch;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Graph handler for MIB items.
 *
 */
public class ENOVersioningItemVersionHandlerGraphMIB extends ENOVersioningItemVersionHandlerGraph {
	
	/**
	 * Constructor.
	 *
	 * @param handlerFactory The factory used to create the item/version handlers.
	 */
	public ENOVersioningItemVersionHandlerGraphMIB(ENOVersioningItemVersionHandlerFactory handlerFactory) {
		super(handlerFactory);
	}

	@Override
	public void makeGraph(Context context, String versionId, boolean controlWorkflowState)
			throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningItemVersionHandlerGraphMIB::makeGraph({},{})", versionId, controlWorkflowState);
		// Create a Version for the requested version
		if (versionId == null || versionId.isEmpty()) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionNull");
		}
		_inVersion = _myFactory.createVersion(versionId);
		// Loading happens before caching and before the item is resolved, so both the cache and
		// createItem see the loaded version.
		_inVersion.load(context);
		getCacheServices().putVersionInCache(_inVersion);

		_item = _myFactory.createItem(context, _inVersion);
		_item.loadItemVersionsWithAncestors(context);
		
		//Put module name into json
		_itemCode= _item.getCode();
		
		
		_log.trace("<--ENOVersioningItemVersionHandlerGraphMIB::makeGraph moduleName:{}", _itemCode);

	}
	
	// Filter parameter not used.
	@Override
	public List<ENOVersioningVersionImpl> getVersionItemList(Context context, boolean filter) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerGraphMIB::getVersionItemList()");
		List<ENOVersioningVersionImpl> versionList = _item.getItemVersions();
		_log.trace("<-- ENOVersioningItemVersionHandlerGraphMIB::getVersionItemList({}) ==> {}", filter, versionList.size());
		return versionList;
	}
	
	@Override
	public Map<String, ENOVersioningVersionImpl> getImmediateVersions(Context context, 
			GraphVersionRequest request) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionHandlerGraphMIB::getImmediateVersions()");
		Map<String, ENOVersioningVersionImpl> parentVersions = new HashMap<>();
		// The list comes from the item loaded by makeGraph; each entry is cast to a branch version
		// below, so this handler expects its factory to produce branch versions.
		List<ENOVersioningVersionImpl> versions = getVersionItemList(context, true);
		if (null == versions || versions.isEmpty()) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionNull");
		}
		// Collect the physical identifiers of the versions and the first known content URL
		Set<String> physicalIdSet = new HashSet<>(versions.size());
		// Only the first non-null content URL in list order is kept, and it is passed to every
		// spin-off load below.
		String contentUrl = null;
		for (ENOVersioningVersionImpl version : versions) {
			ENOVersioningVersionBranch vb = (ENOVersioningVersionBranch) version;
			physicalIdSet.add(version.getPhysicalId());
			if (null == contentUrl && null != vb.getContentUrl()) {
				contentUrl = vb.getContentUrl();
			}
		}
		// List root branches carrying an intents property
		String[] argsMQL = { "*",
			"[parentbranch ==\"\" and property[intents].value != \"\"]",
			"uuid", "property[intents].value", "|"
		};
		// $1 to $5 take the branch pattern, the where clause, the two selectables and the dump
		// separator, so each row is the uuid and the intents value joined by a bar.
		String output = ENOVersioningMQL.run(context, "list branch $1 where \"$2\" select $3 $4 dump $5", argsMQL);
		// Each output line is expected as "uuid|intents value"; an empty output still yields one
		// empty line, and a line without a separator is skipped.
		String[] allSpinoffBranches = output.split(System.lineSeparator());
		final int allSpinoffCount = allSpinoffBranches.length;
		_log.trace("+ allSpinoffBranches SIZE: {}", allSpinoffCount);
		String branchId;
		String spinoffProperty;
		String spinoffUUID;
		String[] arr;
		ENOVersioningVersionBranch spinoffImpl;
		for (int i=0; i<allSpinoffCount; i++) {
			// split drops trailing empty strings, so a row like "uuid|" gives one element and is
			// skipped; an extra bar inside the value cuts the property at that bar.
			arr = allSpinoffBranches[i].split("\\|");
			if (arr.length < 2) {
				continue;
			}
			branchId = arr[0];
			spinoffProperty = arr[1];
			_log.trace("+ branch {} property: {}", branchId, spinoffProperty);
			// Only properties containing ",G" are used. The embedded id is the 39 characters from
			// index 2 to 40, and a shorter property throws StringIndexOutOfBoundsException.
			if (spinoffProperty.contains(",G")) {
				spinoffUUID = spinoffProperty.substring(2, 41);
				_log.trace("+ uuidSpinoff {}", spinoffUUID);
				// If the embedded id is one of the item's versions, the branch is loaded with its
				// next content and keyed by the branch id. For example, a row for branch b9 whose
				// embedded id equals version v2's physical id adds b9.
				if (physicalIdSet.contains(spinoffUUID)) {
					spinoffImpl = (ENOVersioningVersionBranch) _myFactory.createVersion(branchId);
					spinoffImpl.load(context);
					spinoffImpl.loadContentNext(context, contentUrl);
					parentVersions.put(branchId, spinoffImpl);
				}
				// In the reverse direction, if the branch itself is one of the item's versions,
				// the embedded id is loaded with previous content relative to that branch. Both
				// checks can match on one row, and a later row with the same key replaces the
				// earlier entry.
				if (physicalIdSet.contains(branchId)) {
					spinoffImpl = (ENOVersioningVersionBranch) _myFactory.createVersion(spinoffUUID);
					spinoffImpl.load(context);
					spinoffImpl.loadContentPrevious(context, branchId, contentUrl);
					parentVersions.put(spinoffUUID, spinoffImpl);
				}
			}
		}
		_log.trace("<-- ENOVersioningItemVersionHandlerGraphMIB::getImmediateVersions({})", parentVersions.size());
		return parentVersions;
	}
	
	@Override
	public void writeJson(Context context, JsonWriter jsonWriter, final int maxLevel,
			final Set<String> selectables) throws ENOVersioningException {
		// The exposition format is read before WITH_VERSION_CONTENTS is forced on, and that option
		// stays set on the handler's shared options after this call.
		int optionAttributeExpositionFormat = _versionGraphOptions.getAttributeExpostionFormatOption();
		_versionGraphOptions.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_VERSION_CONTENTS, true);
		jsonWriter.openObject();
		
		jsonWriter.openObject("item");
		jsonWriter.addVal("id", _item.getId());
	    jsonWriter.addVal("code", _itemCode);

		if (_partial) {
			jsonWriter.addVal("partial", true);
		}
		
		if (_versionGraphOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_COUNT)
			&& null != _versionGraphList) {
			jsonWriter.addVal("count", _versionGraphList.size());
		}
		jsonWriter.closeObject();
		
		// With no graph list, the output holds only the item object and no versions array.
		if (null != _versionGraphList) {
			_log.trace("Loop through versions... size : {}", _versionGraphList.size());
			ENOVersioningBatchRead mdmBatchRead = new ENOVersioningBatchRead(getCacheServices());
			// The batch read runs only when the first version has a content object. It then
			// gathers the content ids of all versions and loads them in one call, with the
			// caller's selectables plus content URL, description and Title, before the per-version
			// writes.
			if (!_versionGraphList.isEmpty() && null != _versionGraphList.get(0).getContentBO()) {
				StringList sl = null == selectables ? new StringList() : new StringList(selectables.toArray(new String[] { }));
				sl.add("fullcontenturl");
				sl.add("description");
				sl.add("attribute[Title]");
				StringList slq = new StringList();
				for (ENOVersioningVersionImpl version : _versionGraphList) {
					slq.add(version.getContentBO().getId());
				}
				mdmBatchRead.loadBOs(context, slq, sl);
			}
			jsonWriter.openArray("versions");
			for (ENOVersioningVersionImpl version : _versionGraphList) {
				version.writeJson(context, jsonWriter, _versionGraphOptions, maxLevel, optionAttributeExpositionFormat,
						_versionGraphSuccessors, _familyIdToPhyIdMap, selectables);
			}
			jsonWriter.closeArray();
		}
		jsonWriter.closeObject();
	}
}
