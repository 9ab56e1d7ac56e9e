package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anremove;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_REMOVE_PRE_PROCESS_RESULT;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Wrapper to hold the pre-process for Remove AN
 * @see IdsArchitectureNumberRemove
 */
public class PreProcessResult {

	private String skipMsg;
	private List<String> okIDs, skipIDs;

	/**
	 * Construct {@code PreProcessResult} object
	 * @param context
	 * @param resultMap result map of result with respect to ids
	 * @param skipMessage custom skip message
	 * @throws ENOXException
	 */
	public PreProcessResult(Context context, Map<String, AN_REMOVE_PRE_PROCESS_RESULT> resultMap, String skipMessage) throws ENOXException {
		filterResult(resultMap);
		// A non-empty custom message is used as is, even when no id was skipped; otherwise the
		// message is empty when nothing is skipped.
		skipMsg = ENOXMiscTools.isNullOrEmpty(skipMessage) ? getMessage(context, skipIDs, "FLP.ArchitectureNumberRemove.PRE_PROCESS_SKIP") : skipMessage;
	}
	/**
	 * Returns skip message if at least one should be skipped, otherwise returns empty string
	 * return message
	 * @throws ENOXException
	 */
	public String getIgnoredMessage() throws ENOXException {
		return skipMsg;
	}
	/**
	 * whether at least one id should be skiped
	 * @return {@code true} if at least one, {@code false} otherwise
	 */
	public boolean isIgnored() {
		return !ENOXMiscTools.isObjectNullOrEmpty(skipIDs);
	}
	/**
	 * Returns list of OK ids, no NON ok status
	 * return list of ids
	 */
	public List<String> getOKIDs() {
		return okIDs;
	}

	/**
	 * Only REMOVE_AN_SKIP marks an id as skipped; every other value, including null, counts as OK.
	 * Order follows the map's iteration order.
	 */
	private void filterResult(Map<String, AN_REMOVE_PRE_PROCESS_RESULT> resultMap) throws ENOXException {
		okIDs = new ArrayList<>(resultMap.size());
		skipIDs = new ArrayList<>(resultMap.size());
		resultMap.entrySet().stream().forEach(entry -> {
			if (AN_REMOVE_PRE_PROCESS_RESULT.REMOVE_AN_SKIP.equals(entry.getValue())) {
				skipIDs.add(entry.getKey());
			} else {
				okIDs.add(entry.getKey());
			}
		});
	}

	/**
	 * Returns an empty string for null or no ids; otherwise the titles and revisions of the ids
	 * are joined with commas into the message.
	 */
	private String getMessage(Context context, List<String> ids, String message) throws ENOXException {
		String str = "";
		if (ENOXMiscTools.isObjectNullOrEmpty(ids)) {
			return str;
		}
		// Get titles and revisions
		List titles = (List) BusMQL.getTitleRevision(context, ids).values().stream().collect(Collectors.toList());
		str = NLS.flp(
				context,
				message,
				FrameworkUtil.join(
						StringList.create(
								titles
						),
						","
				)
		);
		return str;
	}
}
