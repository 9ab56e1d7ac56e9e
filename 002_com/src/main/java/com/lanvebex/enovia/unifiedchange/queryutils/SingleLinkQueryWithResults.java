package com.lanvebex.enovia.unifiedchange.queryutils;

import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Indexes link results by their link id. Later entries with the same id replace earlier ones, and
 * links with a null or empty id are dropped.
 */
public class SingleLinkQueryWithResults {
	
	protected static final XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");
	protected Map<String,LinkWithSelect> elementWithSelectDictionaryM1id = new HashMap<>();

	public SingleLinkQueryWithResults(List<LinkWithSelect> linkWithSelect) {
		_log.trace("query results indexing start");
		for (LinkWithSelect elementWithSelect : linkWithSelect) {
			String m1id = elementWithSelect.getLinkId();
			_log.trace("indexing element m1id {}",m1id);
			//index the element only if its id exists
			if (m1id !=null && !m1id.isEmpty()) {
				elementWithSelectDictionaryM1id.put(m1id,elementWithSelect);
			}
		}
	}

	/*
	 * Return LinkWithSelect corresponding to an Id (m1id)
	 */
	public LinkWithSelect getElementWithSelect(String lId) {
		_log.trace("getElementWithSelect start, id : {}",lId);
		// Returns null for a missing id; getElementSelectData instead returns an empty string.
		if (elementWithSelectDictionaryM1id.containsKey(lId)) {
			_log.trace("element m1id found");
			return elementWithSelectDictionaryM1id.get(lId);
		} else {
			_log.trace("business object pid or m1id not found");
			return null;
		}
	}
	/*
	 * Return SelectData value of the element with the given m1id, or an empty string if not found.
	 */
	public String getElementSelectData(String lid, String select) {
		_log.trace("getElementWithSelect start, id : {}",lid);
		if (elementWithSelectDictionaryM1id.containsKey(lid)) {
			_log.trace("element m1id found");
			return elementWithSelectDictionaryM1id.get(lid).getSelectData(select);
		} else {
			_log.trace("business object pid or m1id not found");
			return "";
		}
	}

	
	/*
	 * return a list of link m1ids
	 */
	public List<String> getListPid() {
		// Returns copies, so changing the list does not change the index; order follows the
		// HashMap and is not stable.
		return new ArrayList<String>(elementWithSelectDictionaryM1id.keySet());
	}
	
	/*
	 * return a list of links with select
	 */
	public List<LinkWithSelect> getListElementWithSelect() {
		return new ArrayList<LinkWithSelect>(elementWithSelectDictionaryM1id.values());
	}

	/*
	 * Add query result from new queries to queriesWithResults.
	 * Old information is kept.
	 */
	public void merge(SingleLinkQueryWithResults queryToMerge) {
		for (Map.Entry<String, LinkWithSelect> objectEntry : queryToMerge.elementWithSelectDictionaryM1id.entrySet()) {
			String key = objectEntry.getKey();
			LinkWithSelect value = objectEntry.getValue();
			_log.trace("merge element key m1id : {}", key);
			// First writer wins: for duplicate ids the existing entry is kept and the incoming one
			// is discarded.
			if (!this.elementWithSelectDictionaryM1id.containsKey(key)) {
				this.elementWithSelectDictionaryM1id.put(key, value);
			}
		}
	}

	/*
	 * Get every LinkWithSelect with a m1id contained in linkIds.
	 */
	public List<LinkWithSelect> getSubListElementWithSelect(Collection<String> linkIds) {
		List<LinkWithSelect> listLink = new ArrayList<>();
		if (linkIds == null) return listLink;
		// Ids that are not indexed are skipped silently, and duplicates in linkIds produce
		// duplicate entries.
		for (String linkId : linkIds) {
			if (elementWithSelectDictionaryM1id.containsKey(linkId)) {
				listLink.add(elementWithSelectDictionaryM1id.get(linkId));
			}
		}
		return listLink;
	}
}
