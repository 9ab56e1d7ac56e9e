/*
 * Creates and deletes implement links between occurrence paths through the platform implement-link
 * authoring interface, using the RFLPLMImplementConnection dictionary class. For creation, each
 * pair's instance-ID paths become connection handles through NavBus, each wrapped as a single
 * path, and every successful link returned is recorded with its from and to paths. For deletion,
 * each pair's link ID is found through OccurrenceLinksNavigation, loaded as a business object and
 * deleted. ENOXException passes through unchanged, and any other exception is wrapped with status
 * 500 and its cause.
 */
package com.lanvebex.enovia.xapps.flp.util.db.impllinks;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.NavBus;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccOccLink;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccPath;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkAuthoringItf;
import com.lanvebex.vplm.ImplLinkManagementItf.services.CommonImplementLinkProvider;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.Pair;

/**
 * ImplementLink (Occurrence to Occurrence) Authoring functionalities
 */
public class OccurrenceLinksAuthoring {
	/**
	 * A single dictionary instance, built when the class loads, shared by all calls.
	 */
	private static IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();

	/**
	 * Create Implement links
	 * 
	 * @param ctx
	 * @param pairs implementing/implemented occurrence path pairs
	 * @return created links
	 * @throws ENOXException
	 */
	public static List<OccOccLink> createOccurrenceImplementLinks(Context ctx, List<Pair<OccPath, OccPath>> pairs) throws ENOXException {
		try {
			List<OccOccLink> links = new ArrayList<>();

			ICommonImplementLinkAuthoringItf linkAuthoringItf = CommonImplementLinkProvider.getCommonImplementLinkAuthoringItf();
			// Looked up once per call and reused for every pair.
			IPLMDictionaryPublicClassItf implLinkType = dico.getClass(ctx, "RFLPLMImplementConnection");
			for (Pair<OccPath, OccPath> pair : pairs) {
				OccPath from = pair.getKey();
				OccPath to = pair.getValue();
				List<String> fromInstanceIDs = from.path;
				List<String> toInstanceIDs = to.path;

				// Both sides must hold at least one instance ID; the check is per pair, so links
				// made for earlier pairs are already created when a later pair fails it.
				if (ENOXMiscTools.isObjectNullOrEmpty(fromInstanceIDs) || ENOXMiscTools.isObjectNullOrEmpty(toInstanceIDs)) {
					throw new ENOXException(400,
							NLS.flp(ctx, "ImplementLink.Invalid.Input.NullOrEmpty", "implementing", "implemented"));
				}

				// getInput passes from.path and to.path themselves to NavBus, which strips null
				// IDs in place, so the OccPath objects stored in the result see the same removal.
				List<LinkOutputAndErrorInfo> implLinksResult = linkAuthoringItf.createImplementLinks(ctx, implLinkType,
						getInput(ctx, fromInstanceIDs), getInput(ctx, toInstanceIDs));

				for (LinkOutputAndErrorInfo linkOutputAndErrorInfo : implLinksResult) {
					// The first non-succeeded result throws with its status value; links already
					// added to the list are not undone here.
					if (LinkOutputAndErrorInfo.status.succeeded.equals(linkOutputAndErrorInfo.getStatusValue())) {
						INavBusObject connection = linkOutputAndErrorInfo.getConnection();
						links.add(new OccOccLink(connection, from, to));
					} else {
						throw new ENOXException(500,
								NLS.flp(ctx, "ImplementLink.Creation.Error", linkOutputAndErrorInfo.getStatusValue().toString()));
					}
				}
			}
			return links;
		} catch (ENOXException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ENOXException(500, ex.getMessage(), ex);
		}
	}

	public static ENOXJsonObjectBuilder deleteOccurrenceImplementLinks(Context ctx, List<Pair<OccPath, OccPath>> pairs) throws ENOXException {
		try {
			ICommonImplementLinkAuthoringItf linkAuthoringItf = CommonImplementLinkProvider.getCommonImplementLinkAuthoringItf();
			for (Pair<OccPath, OccPath> pair : pairs) {
				// Finds the link by listing the implementing links of the key path and matching
				// the value path.
				String implementLinkId = OccurrenceLinksNavigation.getImplementLinkId(ctx, pair.getKey(), pair.getValue());
				// Pairs with no matching link are skipped silently.
				if (!ENOXMiscTools.isNullOrEmpty(implementLinkId)) {
					INavBusObject loadedLink = NavBus.getNavBusObject(ctx, implementLinkId);
					linkAuthoringItf.deleteImplementConnection(ctx, loadedLink);
				}
			}
		} catch (ENOXException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ENOXException(500, ex.getMessage(), ex);
		}
		// The success response is returned even when no pair had a link to delete.
		return ENOXMiscTools.getStandardResponseSuccess(NLS.flp(ctx, "ImplementLink.Deletion.Success"));
	}

	/**
	 * Builds a list holding exactly one path, the resolved connections in the given order, which
	 * is the shape the authoring interface takes for each side.
	 */
	private static List<List<INavBusConnection>> getInput(Context ctx, List<String> instanceIDs) throws ENOXException {
		List<INavBusConnection> ss_RFLOCCInstancesToConnectWith = NavBus.getNavBusConnection(ctx, instanceIDs);
		List<List<INavBusConnection>> implementedOrImplementingObjectsList = new ArrayList<>();
		implementedOrImplementingObjectsList.add(ss_RFLOCCInstancesToConnectWith);
		return implementedOrImplementingObjectsList;
	}
}
