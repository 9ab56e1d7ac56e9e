package com.lanvebex.enovia.xapps.flp.util.db.impllinks;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.NavBus;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.ScopeLink;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.ScopeRef;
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
import java.util.Objects;
import java.util.stream.Collectors;

import matrix.db.Context;

/**
 * Provides useful methods for navigating ScopeLinks
 */
public class ScopeLinksNavigation {

	private static final IPLMDictionaryPublicItf dico = (new IPLMDictionaryPublicFactory()).getDictionary();
	
	/**
	 * Get implementing links from ScopeRef
	 * 
	 * @param context the matrix context
	 * @param implementingRefIds list of implementing ScopeRef
	 * @return the list of ScopeLink
	 * @throws ENOXException exception
	 */
	public static List<ScopeLink> getImplementingLinks(Context context, List<ScopeRef> implementingRefIds) throws ENOXException {
		boolean forward = true;
		List<ScopeLink> scopeLinks = getScopeLinks(context, implementingRefIds, forward);
		return scopeLinks;
	}

	/**
	 * Get implemented by links from ScopeRef
	 * 
	 * @param context the matrix context
	 * @param implementedRefIds list of implemented ScopeRef
	 * @return the list of ScopeLink
	 * @throws ENOXException exception
	 */
	public static List<ScopeLink> getImplementedByLinks(Context context, List<ScopeRef> implementedRefIds) throws ENOXException {
		boolean forward = false;
		List<ScopeLink> scopeLinks = getScopeLinks(context, implementedRefIds, forward);
		return scopeLinks;
	}

	/**
	 * Get implemented ScopeRef IDs from implementing ScopeRef
	 * 
	 * @param context the matrix context
	 * @param implementingRefIds list of implementing ScopeRef
	 * @return the list of implemented IDs
	 * @throws ENOXException exception
	 */
	public static List<String> getImplementingReferences(Context context, List<ScopeRef> implementingRefIds) throws ENOXException {
		List<ScopeLink> scopeLinks = ScopeLinksNavigation.getImplementingLinks(context, implementingRefIds);
		return ScopeLinksNavigation.getReferences(context, scopeLinks);
	}

	/**
	 * Get implementing ScopeRef IDs from implemented ScopeRef
	 * 
	 * @param context the matrix context
	 * @param implementedRefIds list of implemented ScopeRef
	 * @return the list of implementing IDs
	 * @throws ENOXException exception
	 */
	public static List<String> getImplementedByReferences(Context context, List<ScopeRef> implementedRefIds) throws ENOXException {
		List<ScopeLink> scopeLinks = ScopeLinksNavigation.getImplementedByLinks(context, implementedRefIds);
		return ScopeLinksNavigation.getReferences(context, scopeLinks);
	}

	/**
	 * Get link ID
	 * 
	 * @param context the matrix context
	 * @param implementingRefId the implementing ScopeRef
	 * @param implementedRefId the implemented ScopeRef
	 * @return the implement link ID, or null if there is no link
	 * @throws ENOXException exception
	 */
	public static String getImplementLinkId(Context context, ScopeRef implementingRefId, ScopeRef implementedRefId) throws ENOXException {
		// Searches only forward from the implementing side and returns the first link whose target
		// equals the implemented reference.
		List<ScopeRef> from = Collections.singletonList(implementingRefId);
		List<ScopeLink> implementedLinks = getImplementingLinks(context, from);
		for (ScopeLink implementedLink : implementedLinks) {
			// Depends on ScopeRef.equals; a match by ID text alone is not guaranteed by this
			// check.
			if(implementedLink.getTo().equals(implementedRefId)) {
				INavBusObject implementLinkObj = implementedLink.impllink;
				String implementLinkId = NavBus.getID(context, implementLinkObj);
				return implementLinkId;
			}
		}
		return null;
	}

	/**
	 * Get the links
	 * 
	 * @param context the matrix context
	 * @param refIds list of implemented or implementing ScopeRef
	 * @param implementing if true the refIds contains the list of implementing ScopeRef
	 * @return list of ScopeLink
	 * @throws ENOXException exception
	 */
	private static List<ScopeLink> getScopeLinks(Context context, List<ScopeRef> refIds, boolean implementing) throws ENOXException {
		List<ScopeLink> scopeLinks = new ArrayList<ScopeLink>();
		try {
			IPLMDictionaryPublicClassItf iplmImplementLink = dico.getClass(context, "RFLPLMImplementConnection"); 
			ICommonImplementLinkNavigationItf implNavigation = CommonImplementLinkProvider.getCommonImplementLinkNavigationItf();
			// Duplicate IDs are removed so each reference is navigated once, which also keeps
			// links from being reported twice.
			List<String> refIdList = uniqueRefIds(refIds);
			for(int i = 0; i < refIdList.size(); i ++) {
				String refId = refIdList.get(i);
				List<INavBusObject> refObjs = new ArrayList<INavBusObject>();
				refObjs.add(NavBus.getNavBusObject(context, refId));
				List<INavBusObject> implLinks;
				if(implementing) {
					List<List<INavBusObject>> tempList = implNavigation.getImplLinksFromImplementingReference(context, iplmImplementLink, refObjs);
					implLinks = convertToFlatList(tempList);
				}
				else {
					List<List<INavBusObject>> tempList = implNavigation.getImplLinksFromImplementedReference(context, iplmImplementLink, refObjs);
					implLinks = convertToFlatList(tempList);
				}
				if(implLinks == null || implLinks.isEmpty()) {
					continue;
				}
				List<LinkRelationInformation> solvedLinks;
				if(implementing) {
					// The same flags are used in both directions; only the first of the three is
					// set.
					boolean [] contexLinks = { true, false, false }; 
					solvedLinks = implNavigation.getImplementedFromListOfLinks(context, implLinks, contexLinks);
				}
				else {
					boolean [] contexLinks = { true, false, false };
					solvedLinks = implNavigation.getImplementingFromListOfLinks(context, implLinks, contexLinks);
				}
				if(solvedLinks == null || solvedLinks.isEmpty()) {
					continue;
				}
				// Solved entries are matched to links by index, so the two lists must have the
				// same length.
				if(solvedLinks.size() != implLinks.size()) {
					throw new Exception( NLS.flp(context, "ImplLinks.ILandSR.AreNotEqual") );
				}
				for(int j = 0; j < solvedLinks.size(); j++) {
					// Index j pairs each solved entry with implLinks.get(j) when the wrapper is
					// built.
					LinkRelationInformation solvedLink = solvedLinks.get(j);
					List<Boolean> solvingStatuses = solvedLink.getStatusIsSolved();
					// A link that is only partly solved is skipped rather than reported.
					if(solvingStatuses.contains(false)) { // solving has failed
						continue;
					}
					List<INavBus> pointedObjects = getPointedObjects(solvedLink);
					if(pointedObjects == null || pointedObjects.isEmpty()) {
						continue;
					}
					// Each link must resolve to exactly one object; more than one target is
					// rejected as an error.
					if(pointedObjects.size() > 1) {
						throw new Exception( NLS.flp(context, "ScopeLinks.NotMoreThanOne.PointedObject", pointedObjects.toString()) );
					}
					INavBus pointedObj = pointedObjects.get(0);
					// The target must be a business object, because its ID is read as
					// INavBusObject just below.
					if(pointedObj instanceof INavBusConnection) {
						throw new Exception( NLS.flp(context, "ScopeLinks.PointedObject.NotConnectionObject", pointedObj.toString()) );
					}
					String pointedObjId = NavBus.getID(context, (INavBusObject) pointedObj);
					// The starting reference is always the "from" side whichever direction was
					// walked; in reverse mode "to" holds the implementing object.
					ScopeLink linkWrapper = new ScopeLink(implLinks.get(j), new ScopeRef(refId), new ScopeRef(pointedObjId));
					scopeLinks.add(linkWrapper);
				}
			}
		}  catch (ENOXException e) {
			throw e;
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
		return scopeLinks;
	}
	
	/**
	 * Null inner lists are dropped; a null outer list would throw.
	 */
	private static <T> List<T> convertToFlatList(List<List<T>> nestedList) {
		return nestedList.stream()
		.filter(Objects::nonNull)
		.flatMap(List::stream)
		.collect(Collectors.toList());
	}

	private static List<INavBus> getPointedObjects(LinkRelationInformation linkInfo) {
		List<INavBus> pointedObjectList =  null;
		List<List<INavBus>> pointedObjects = linkInfo.getPointedObjects();
		if(pointedObjects!= null && !pointedObjects.isEmpty()) {
			// Only the first group of pointed objects is used. Nulls are removed in place, which
			// changes the list held by linkInfo.
			pointedObjectList = pointedObjects.get(0);
			if(pointedObjectList != null && pointedObjectList.contains((Object)null)) {
				pointedObjectList.removeAll(Collections.singleton(null)); // remove all Null references
			}
		} 
		// May return null when there are no groups; callers treat null the same as empty.
		return pointedObjectList;
	}

	/**
	 * Get unique reference IDs
	 * 
	 * @param refs list of references
	 * @return unique IDs of references
	 */
	private static List<String> uniqueRefIds(List<ScopeRef> refs) {
		// Keeps first-seen order. The contains check is linear, so this is quadratic for long
		// lists.
		List<String> uniqueIDs = new ArrayList<String>();
		for(ScopeRef implementingRefId : refs) {
			String id = implementingRefId.id;
			if(!uniqueIDs.contains(id)) {
				uniqueIDs.add(id);
			}
		}
		return uniqueIDs;
	}

	/**
	 * Get the ID of all referenced objects pointed by the ScopeLinks
	 * 
	 * @param context the matrix context
	 * @param links the list of ScopeLink
	 * @return the list of referenced IDs
	 * @throws ENOXException exception
	 */
	private static List<String> getReferences(Context context, List<ScopeLink> links) throws ENOXException {
		ArrayList<String> references = new ArrayList<String>();
		// Always the "to" side of each link, which in either direction is the object found at the
		// far end.
		links.forEach(r -> references.add(r.getTo().id));
		return references;
	}
	
}
