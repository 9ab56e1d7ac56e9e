package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anremove;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_REMOVE_PRE_VALIDATE_RESULT;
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
 * Wrapper to hold the result of the pre-validation for Remove AN
 * @see IdsArchitectureNumberRemove
 */
public class ValidationResult {

	private String koMsg, warningMsg;
	private List<String> okIDs, koIDs, warningIDs;

	/**
	 * Construct {@code ValidationResult} object
	 * @param context
	 * @param resultMap result map
	 * @param koMessage KO custom message
	 * @param warningMessage warning custom message
	 * @throws ENOXException
	 */
	public ValidationResult(Context context, Map<String, AN_REMOVE_PRE_VALIDATE_RESULT> resultMap, String koMessage, String warningMessage) throws ENOXException {
		filterResult(resultMap);
		// A non-empty custom message replaces the generated one even when no id is KO, so
		// getKoMessage can be non-empty while isKO is false.
		this.koMsg = ENOXMiscTools.isNullOrEmpty(koMessage)
				? getMessage(context, koIDs, "FLP.ArchitectureNumberRemove.VALIDATE_KO")
				: koMessage;
		// Same rule as for the KO message: the default is empty when no id needs pre-processing.
		this.warningMsg = ENOXMiscTools.isNullOrEmpty(warningMessage)
				? getMessage(context, warningIDs, "FLP.ArchitectureNumberRemove.VALIDATE_PRE_PROCESS_REQUIRED")
				: warningMessage;
	}
	/**
	 * Returns KO message if at least one KO, otherwise returns empty string
	 * return message
	 * @throws ENOXException
	 */
	public String getKoMessage() throws ENOXException {
		return this.koMsg;
	}
	/**
	 * Returns message if at least one pre-process is required
	 * return message
	 * @throws ENOXException
	 */
	public String getWarningMessage() throws ENOXException {
		return this.warningMsg;
	}
	/**
	 * whether any element is KO
	 * @return {@code true} if at least one KO, {@code false} otherwise
	 */
	public boolean isKO() {
		return !ENOXMiscTools.isObjectNullOrEmpty(koIDs);
	}
	/**
	 * whether any element is warning
	 * @return {@code true} if at least one warning, {@code false} otherwise
	 */
	public boolean isWarning() {
		return !ENOXMiscTools.isObjectNullOrEmpty(warningIDs);
	}

	/**
	 * KO wins over PRE_PROCESS_REQUIRED only in the sense that each id has one value; any other
	 * value, including null, is counted as OK.
	 */
	private void filterResult(Map<String, AN_REMOVE_PRE_VALIDATE_RESULT> resultMap) throws ENOXException {
		okIDs = new ArrayList<>(resultMap.size());
		koIDs = new ArrayList<>(resultMap.size());
		warningIDs = new ArrayList<>(resultMap.size());
		resultMap.entrySet().stream().forEach(entry -> {
			if (AN_REMOVE_PRE_VALIDATE_RESULT.KO.equals(entry.getValue())) {
				koIDs.add(entry.getKey());
			} else if (AN_REMOVE_PRE_VALIDATE_RESULT.PRE_PROCESS_REQUIRED.equals(entry.getValue())) {
				warningIDs.add(entry.getKey());
			} else {
				okIDs.add(entry.getKey());
			}
		});
	}

	/**
	 * Returns an empty string for null or no ids, so messages are generated only when the matching
	 * list has entries.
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
