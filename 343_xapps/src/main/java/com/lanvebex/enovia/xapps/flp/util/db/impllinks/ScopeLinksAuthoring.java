/*
 * Creates and deletes scope links between pairs of references through the common implement-link
 * authoring service. createScopeLink delegates to fetchScopeLink and reports success only if every
 * pair was linked. fetchScopeLink validates the whole batch first, then creates one link per pair
 * and wraps each result with its two references in a ScopeLink. deleteScopeLinks uses
 * ScopeLinksNavigation to find each existing link id and deletes that link. Failures that are not
 * already ENOXException are rethrown as ENOXException with code 500.
 */
package com.lanvebex.enovia.xapps.flp.util.db.impllinks;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.NavBus;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.ScopeLink;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.ScopeRef;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkAuthoringItf;
import com.lanvebex.vplm.ImplLinkManagementItf.services.CommonImplementLinkProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;

/**
 * Provides useful methods for authoring ScopeLinks
 */
public class ScopeLinksAuthoring {

	/**
	 * Built once when the class loads and shared by every call; fetchScopeLink uses it to resolve
	 * the RFLPLMImplementConnection class before creating links.
	 */
	private static IPLMDictionaryPublicItf dico = (new IPLMDictionaryPublicFactory()).getDictionary();
	
	/**
	 * Create a scope link
	 * 
	 * @param context the matrix context
	 * @param implementingRefIds pairs of implementing and implemented references
	 * @return success response otherwise throws ENOXException
	 * @throws ENOXException if the input is invalid, a link already exists or the creation fails
	 */
	public static ENOXJsonObjectBuilder createScopeLink(Context context, List<Pair<ScopeRef, ScopeRef>> implementingRefIds) throws ENOXException {
		// The returned ScopeLink list is discarded; the caller sees only the success message or
		// the exception that fetchScopeLink throws.
		ScopeLinksAuthoring.fetchScopeLink(context, implementingRefIds);
		String message = NLS.flp(context, "ImplementLink.Creation.Success"); 
		return ENOXMiscTools.getStandardResponseSuccess(message);
	}

	/**
	 * Creates the scope links and returns a list of ScopeLink objects for them
	 * 
	 * @param context The matrix context.
	 * @param implementingRefIds pairs of implementing and implemented references
	 * @return a list of ScopeLink objects for the created links
	 * @throws ENOXException is thrown In case of errors
	 */
	public static List<ScopeLink> fetchScopeLink(Context context, List<Pair<ScopeRef, ScopeRef>> implementingRefIds) throws ENOXException {
		List<ScopeLink> implLinks = new ArrayList<ScopeLink>();
		try {
			ICommonImplementLinkAuthoringItf implAuthoring = CommonImplementLinkProvider.getCommonImplementLinkAuthoringItf();
			// Validation covers all pairs before the loop runs, so a self link or an
			// already-linked pair anywhere in the list rejects the request before any link is
			// created.
			ScopeLinksAuthoring.validateScopeLinkCreation(context, implementingRefIds);
			IPLMDictionaryPublicClassItf iplmImplementLink = dico.getClass(context, "RFLPLMImplementConnection"); 
			for(Pair<ScopeRef, ScopeRef> refPair : implementingRefIds) {
				ScopeRef implementingRefId = refPair.getKey();
				ScopeRef implementedRefId = refPair.getValue();
				// An empty id stops the loop with a 400 at that pair, but links for the pairs
				// before it have already been created by earlier iterations.
				if (!ENOXMiscTools.isNullOrEmpty(implementingRefId.id) && !ENOXMiscTools.isNullOrEmpty(implementedRefId.id)) {
					List<INavBusObject> navBusObjSrc = ScopeLinksAuthoring.getNavBusObject(context, implementingRefId);
					List<INavBusObject> navBusObjTarget = ScopeLinksAuthoring.getNavBusObject(context, implementedRefId);
					// The service takes source, target and link lists that line up by index; each
					// holds exactly one entry here, because one pair is sent per call.
					List<INavBusObject> navBusObjImplLink = new ArrayList<INavBusObject>(navBusObjSrc.size());
					navBusObjImplLink.add(null); // placeholder entry for the link to be created
					List<ScopeLinkOutputInfo> createdObjects = implAuthoring.createScopeLinks(context, iplmImplementLink, navBusObjSrc, navBusObjTarget, navBusObjImplLink, false, false);
					// One pair was sent, so the result for it is read at index 0.
					ScopeLinkOutputInfo outputInfo = createdObjects.get(0);
					ScopeLinkOutputInfo.errorStatus errorStatus = outputInfo.getErrorStatusValue();
					// Any status other than ok aborts the whole batch with a 500 that names the
					// status.
					if(!ScopeLinkOutputInfo.errorStatus.ok.equals(errorStatus)) {
						ENOXException exception = new ENOXException(500, NLS.flp(context, "ImplementLink.Creation.Error", errorStatus.toString()));
						throw exception;
					}
					INavBusObject createdImplLinkObj = outputInfo.getConnection();
					ScopeLink createdImplementLinkWrapper = new ScopeLink(createdImplLinkObj, implementingRefId, implementedRefId);
					implLinks.add(createdImplementLinkWrapper);
				}
				else {
					throw new ENOXException(400, NLS.flp(context, "ImplementLink.Invalid.Input.NullOrEmpty", "implementing", "implemented"));
				}
			}
		} catch (ENOXException e) {
			throw e;
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
		return implLinks;
	}

	/**
	 * Deletes the scope links between the given pairs of references
	 * 
	 * @param context ematrix context
	 * @param implementingRefIds list of sources IDs and targets IDs
	 * @return response object
	 * @throws ENOXException in case of errors
	 */
	public static ENOXJsonObjectBuilder deleteScopeLinks(Context context, List<Pair<ScopeRef, ScopeRef>> implementingRefIds) throws ENOXException {
		try {
			ICommonImplementLinkAuthoringItf implAuthoring = CommonImplementLinkProvider.getCommonImplementLinkAuthoringItf();
			for(Pair<ScopeRef, ScopeRef> refPair : implementingRefIds) {
				ScopeRef implementingRefId = refPair.getKey();
				ScopeRef implementedRefId = refPair.getValue();
				// A null or empty id means no link joins this pair, and the pair is skipped. A
				// request made only of unlinked pairs therefore still returns the deletion success
				// message.
				String scopeImplID = ScopeLinksNavigation.getImplementLinkId(context, implementingRefId, implementedRefId);
				if(!ENOXMiscTools.isNullOrEmpty(scopeImplID)) {
					INavBusObject scopeImplObj = NavBus.getNavBusObject(context, scopeImplID);
					implAuthoring.deleteImplementConnection(context, scopeImplObj);
				}
			}
		}  catch (ENOXException e) {
			throw e;
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
		String message = NLS.flp(context, "ImplementLink.Deletion.Success");
		return ENOXMiscTools.getStandardResponseSuccess(message);
	}
    
	/**
	 * Collects every offending pair before throwing, so the message lists them all. Self links are
	 * reported ahead of existing links. For example, with pairs (A,A) and (B,C), where B already
	 * links to C, only A's title/revision is reported; the B - C error appears only once the self
	 * link is gone.
	 */
	private static void validateScopeLinkCreation(Context context, List<Pair<ScopeRef, ScopeRef>> implementingRefIds) throws ENOXException {
		List<String> selfLinks = new ArrayList<String>();
		List<String> existingLinks = new ArrayList<String>();
		Map<String, String> objInfoMap = getObjectInfo(context, implementingRefIds);
		for(Pair<ScopeRef, ScopeRef> refPair : implementingRefIds) {
			ScopeRef implementingRefId = refPair.getKey();
			ScopeRef implementedRefId = refPair.getValue();
			String sourceID = implementingRefId.id;
			String targetID = implementedRefId.id;
			// The comparison ignores case, so ids that differ only in letter case count as a self
			// link.
			if(sourceID.equalsIgnoreCase(targetID)) {
				selfLinks.add(objInfoMap.get(sourceID));
			}
			String scopeImplId = ScopeLinksNavigation.getImplementLinkId(context, implementingRefId, implementedRefId);
			if(!ENOXMiscTools.isNullOrEmpty(scopeImplId)) {
				// Entries have the form "sourceInfo - targetInfo", using the title/revision text
				// looked up by getObjectInfo.
				existingLinks.add (objInfoMap.get(sourceID) + " - " + objInfoMap.get(targetID));
			}
		}
		if(!selfLinks.isEmpty()) {
			throw new ENOXException(400, NLS.flp(context, "ScopeLink.Create.SelfLink", ENOXMiscTools.join(selfLinks, ",")));
		}
		if(!existingLinks.isEmpty()) {
			throw new ENOXException(400, NLS.flp(context, "ScopeLink.Create.Link.Exists", ENOXMiscTools.join(existingLinks, ",")));
		}
	}
	
	/**
	 * Both ids of every pair go into one list, duplicates included, and are resolved with a single
	 * BusMQL call into a map from id to display text.
	 */
	private static Map<String, String> getObjectInfo(Context context, List<Pair<ScopeRef, ScopeRef>> implementingRefIds) throws ENOXException {
		List<String> refIds = new ArrayList<String>();
		for(Pair<ScopeRef, ScopeRef> refPair : implementingRefIds) {
			String implementingRefId = refPair.getKey().id;
			String implementedRefId = refPair.getValue().id;
			refIds.add(implementingRefId);
			refIds.add(implementedRefId);
		}
		return BusMQL.getTitleRevision(context, refIds);
	}
	
	/**
	 * Wraps the single object in a one-element list, because createScopeLinks takes lists of
	 * sources and targets.
	 */
	private static List<INavBusObject> getNavBusObject(Context context, ScopeRef refId) throws ENOXException {
		List<INavBusObject> objects = new ArrayList<INavBusObject>();
		INavBusObject refObj = NavBus.getNavBusObject(context, refId.id);
		objects.add(refObj);
		return objects;
	}
}
