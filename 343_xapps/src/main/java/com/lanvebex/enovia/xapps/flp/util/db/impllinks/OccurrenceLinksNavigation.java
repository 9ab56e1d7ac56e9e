package com.lanvebex.enovia.xapps.flp.util.db.impllinks;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.NavBus;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccOccLink;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccPath;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkNavigationItf;
import com.lanvebex.vplm.ImplLinkManagementItf.services.CommonImplementLinkProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import matrix.db.Context;

/**
 * ImplementLink (Occurrence to Occurrence) Navigation functionalities
 */
public class OccurrenceLinksNavigation {
	/**
	 * Dictionary handle shared by all calls, fetched once when the class loads.
	 */
	private static final IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();

	/**
	 * Gets implementing links
	 * 
	 * @param ctx
	 * @param occPaths
	 * @return
	 * @throws ENOXException
	 */
	public static List<OccOccLink> getImplementingLinks(Context ctx, List<OccPath> occPaths) throws ENOXException {
		return getOccurrenceLinks(ctx, occPaths, true);
	}

	/**
	 * Gets implementing instances
	 * 
	 * @param ctx
	 * @param occPaths
	 * @return
	 * @throws ENOXException
	 */
	public static List<String> getImplementingInstances(Context ctx, List<OccPath> occPaths) throws ENOXException {
		return getInstances(getOccurrenceLinks(ctx, occPaths, true));
	}

	/**
	 * Gets implemented links
	 * 
	 * @param ctx
	 * @param occPaths
	 * @return
	 * @throws ENOXException
	 */
	public static List<OccOccLink> getImplementedByLinks(Context ctx, List<OccPath> occPaths) throws ENOXException {
		return getOccurrenceLinks(ctx, occPaths, false);
	}

	/**
	 * Gets implemented instances
	 * 
	 * @param ctx
	 * @param occPaths
	 * @return
	 * @throws ENOXException
	 */
	public static List<String> getImplementedByInstances(Context ctx, List<OccPath> occPaths) throws ENOXException {
		return getInstances(getOccurrenceLinks(ctx, occPaths, false));
	}

	/**
	 * Get ImplemenetLink ID among these two Occurrence paths That is, all impl links for the "implementing", then check "implemented" with
	 * "ToOccPath"
	 * 
	 * @param ctx
	 * @param fromOccPath
	 * @param toOccPath
	 * @return
	 * @throws ENOXException
	 */
	public static String getImplementLinkId(Context ctx, OccPath fromOccPath, OccPath toOccPath) throws ENOXException {
		// Fetches every implementing link of fromOccPath and returns the id of the first one whose
		// target path equals toOccPath, or null if none matches. This relies on OccPath.equals.
		for (OccOccLink linkInfo : OccurrenceLinksNavigation.getImplementingLinks(ctx, Collections.singletonList(fromOccPath))) {
			if (toOccPath.equals(linkInfo.getTo())) {
				return NavBus.getID(ctx, linkInfo.impllink);
			}
		}
		return null;
	}

	/**
	 * Gets Occurrence Links
	 * 
	 * @param ctx
	 * @param occPaths
	 * @param isImplementingSubtype true - Implementing; false - Implemented
	 * @return
	 * @throws ENOXException
	 */
	private static List<OccOccLink> getOccurrenceLinks(Context ctx, List<OccPath> occPaths, boolean isImplementingSubtype) throws ENOXException {
		List<OccOccLink> parts = new ArrayList<>();
		try {
			if (occPaths == null || occPaths.isEmpty()) {
				return parts;
			}

			ICommonImplementLinkNavigationItf navigationItf = CommonImplementLinkProvider.getCommonImplementLinkNavigationItf();
			IPLMDictionaryPublicClassItf implLinkType = dico.getClass(ctx, "RFLPLMImplementConnection");

			// Deduplicated paths avoid querying the same path twice, so each link is reported once
			// per distinct source path.
			List<List<String>> occPathIDs = OccurrenceLinksInput.occpathsToInstanceIDs(occPaths);
			for (int i = 0; i < occPathIDs.size(); i++) {
				List<String> occPathID = occPathIDs.get(i);
				List<INavBusConnection> ss_OccPathInstances = NavBus.getNavBusConnection(ctx, occPathID);
				List<List<INavBusConnection>> OccPathInstances = new ArrayList<List<INavBusConnection>>();
				OccPathInstances.add(ss_OccPathInstances);

				List<INavBusObject> implement = convertToFlatList(isImplementingSubtype
						? navigationItf.getImplLinksFromPathsOfInstancesImplementing(ctx, implLinkType, OccPathInstances)
						: navigationItf.getImplLinksFromPathsOfInstancesImplemented(ctx, implLinkType, OccPathInstances));

				if (implement == null || implement.isEmpty())
					continue;

				// LinkRelationInformation: A helper class to indicate relation information between objects in implement link relation when queried from
				// connections.
				List<LinkRelationInformation> implementLinkInfos = isImplementingSubtype
						? navigationItf.getImplementedFromListOfLinks(ctx, implement, new boolean[] { true, false, false })// implements
						: navigationItf.getImplementingFromListOfLinks(ctx, implement, new boolean[] { true, false, false });// implemented by

				if (implementLinkInfos == null || implementLinkInfos.isEmpty())
					continue;

				// The results are matched to the links by index, so the two lists must be the same
				// length or the pairing would be wrong.
				if (implementLinkInfos.size() != implement.size())
					throw new Exception(NLS.flp(ctx, "ImplLinks.ILandSR.AreNotEqual"));

				for (int x = 0; x < implementLinkInfos.size(); x++) {
					LinkRelationInformation implementLinkInfo = implementLinkInfos.get(x);
					// A link with any unresolved status is skipped rather than reported.
					if (implementLinkInfo.getStatusIsSolved().contains(false))
						continue;

					List<INavBus> busObjects = getPointedObjects(implementLinkInfo);
					if (busObjects == null || busObjects.isEmpty())
						continue;
					List<String> to = new ArrayList<>(busObjects.size());
					for (INavBus navBusObj : busObjects) {// navBusObj can be business object or connection
						// Pointed objects must be instance connections; a business object aborts
						// the whole navigation.
						if (navBusObj instanceof INavBusObject)
							throw new Exception(NLS.flp(ctx, "OccLinks.PointedObject.NotBusObject", navBusObj.toString()));
						to.add(NavBus.getID(ctx, (INavBusConnection) navBusObj));
					}
					parts.add(new OccOccLink(implement.get(x), new OccPath(occPathID), new OccPath(to)));
				} // implementLinkInfos |N| = implement |N|
			}
			return parts;
		} catch (ENOXException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ENOXException(500, ex.getMessage(), ex);
		}
	}

	/**
	 * Null inner lists are skipped; the outer list itself must not be null.
	 */
	private static <T> List<T> convertToFlatList(List<List<T>> carBoxes) {
		return carBoxes.stream().filter(x -> x != null).flatMap(List::stream).collect(Collectors.toList());
	}

	/**
	 * Only the first pointed path is used; nulls are removed from it in place, and null is
	 * returned when there is none.
	 */
	private static List<INavBus> getPointedObjects(LinkRelationInformation implementLinkInfo) {
		List<INavBus> path = null;
		List<List<INavBus>> path1 = implementLinkInfo.getPointedObjects();
		if (path1 != null && !path1.isEmpty()) {
			path = path1.get(0);
			if (path != null && path.contains(null))
				path.removeAll(Collections.singleton(null));
		}
		return path;
	}

	/**
	 * Get all to instance ids from link info
	 * 
	 * @param links
	 * @return
	 */
	private static List<String> getInstances(List<OccOccLink> links) {
		List<String> instanceIDs = new ArrayList<>(links.size());

		for (OccOccLink occLinkInfo : links) {
			List<String> toOccPath = occLinkInfo.getTo().path;
			String instString = toOccPath.get(toOccPath.size() - 1);
			if (!instanceIDs.contains(instString)) {
				instanceIDs.add(instString);
			}
		}
		return instanceIDs;
	}
}
