/*
 * Splits post-process outcomes per object id into ok, KO and warning lists, then prepares one KO
 * message and one warning message. Each message is either the caller's custom text or a localized
 * text listing the title and revision of the affected objects. The constructor does all the work,
 * so the getters only return stored state.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anpostprocess;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_POST_PROCESS_RESULT;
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

public class ANPostProcessResult {

	private String koMessage;
	private String warningMsg;
	private List<String> okIDs;
	private List<String> koIDs;
	private List<String> warningIDs;

	public ANPostProcessResult(Context  ctx,
			Map<String, AN_POST_PROCESS_RESULT> mapIdWithPostProcessResult,
			String customKOMessage,String customWarningMessage) throws ENOXException {

		// Must run first, since the message lookups below read koIDs and warningIDs.
		filterResult(mapIdWithPostProcessResult);

		// A custom message is kept even when there are no KO ids, so getKOMessage can be non-empty
		// while isKO is false.
		this.koMessage  = ENOXMiscTools.isNullOrEmpty(customKOMessage) ? getMessage(ctx,  this.koIDs,"FLP.ArchitectureNumber.PostProcess.KO"): customKOMessage;
		this.warningMsg = ENOXMiscTools.isNullOrEmpty(customWarningMessage) ? getMessage(ctx, this.warningIDs,"FLP.ArchitectureNumber.PostProcess.WARNING"): customWarningMessage;

	}

	public String getKOMessage () throws ENOXException {
		return this.koMessage;
	}

	public boolean isKO() {
		return !ENOXMiscTools.isObjectNullOrEmpty(this.koIDs);
	}

	public String getWarningMessage () throws ENOXException {
		return this.warningMsg;
	}

	public boolean isWarning() {
		return !ENOXMiscTools.isObjectNullOrEmpty(this.warningIDs);
	}


	//----------------------------------------------------------------------------------------
	// Utils Method
	//----------------------------------------------------------------------------------------
	private void filterResult(Map<String, AN_POST_PROCESS_RESULT> mapIdWithPostProcessResult) throws ENOXException{
		this.okIDs  =  new ArrayList<String>(mapIdWithPostProcessResult.size());
		this.koIDs  =  new ArrayList<String>(mapIdWithPostProcessResult.size());
		this.warningIDs =  new ArrayList<String>(mapIdWithPostProcessResult.size());
		// Any value other than KO or WARNING, null included, counts as ok; for example, {A=KO,
		// B=WARNING, C=OK} gives koIDs [A], warningIDs [B] and okIDs [C].
		mapIdWithPostProcessResult.entrySet().stream().forEach( e ->{
			if      (AN_POST_PROCESS_RESULT.KO.equals(e.getValue())	) {
				this.koIDs.add(e.getKey());
			}
			else if (AN_POST_PROCESS_RESULT.WARNING.equals(e.getValue())) {
				this.warningIDs.add(e.getKey());
			}
			else {
				this.okIDs.add(e.getKey());
			}			
		});
	}

	private String getMessage(Context ctx, List<String> pIDs, String customMessageKey) throws ENOXException {
		String result = "";
		// No ids means an empty message and no database query.
		if (ENOXMiscTools.isObjectNullOrEmpty(pIDs)) return result;
		List<String> titleRev = BusMQL.getTitleRevision(ctx, pIDs).values().stream().collect(Collectors.toList());

		// The title/revision strings are joined with commas and passed as the single argument of
		// the localized message.
		return NLS.flp(ctx, customMessageKey, new String[] {  FrameworkUtil.join(StringList.create(titleRev),",")});
	}


}
