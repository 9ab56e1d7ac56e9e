package com.lanvebex.enovia.xapps.flp.util.db.impllinks;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.db.NavBus;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccOccLink;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccPath;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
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
import matrix.util.MatrixException;

/**
 * Navigating Part and Part components Implement Links
 *
 */
public class OccurrenceLinksNavigation {

    /**
     * Shared by all calls and created once when the class loads.
     */
    private static final IPLMDictionaryPublicItf dico = new IPLMDictionaryPublicFactory().getDictionary();

    /**
     * Return implementing links for source component
     *
     * @param context
     * @param fromPaths
     * @return
     * @throws ENOXException
     */
    public static List<OccOccLink> getImplementingLinks(Context context, List<OccPath> fromPaths) throws ENOXException {
        return getOccurrenceLinks(context, fromPaths, true);
    }

    /**
     * Return implementing instances for source component
     *
     * @param context
     * @param fromPaths
     * @return
     * @throws ENOXException
     */
    public static List<String> getImplementingInstances(Context context, List<OccPath> fromPaths) throws ENOXException {
        List<OccOccLink> res = getOccurrenceLinks(context, fromPaths, true);
        return getInstances(res);
    }

    /**
     * Return implemented links for source component
     *
     * @param context
     * @param fromPaths
     * @return
     * @throws ENOXException
     */
    public static List<OccOccLink> getImplementedByLinks(Context context, List<OccPath> fromPaths) throws ENOXException {
        return getOccurrenceLinks(context, fromPaths, false);
    }

    /**
     * Return implemented-by instances for source component
     *
     * @param context
     * @param fromPaths
     * @return
     * @throws ENOXException
     */
    public static List<String> getImplementedByInstances(Context context, List<OccPath> fromPaths) throws ENOXException {
        List<OccOccLink> res = getOccurrenceLinks(context, fromPaths, false);
        return getInstances(res);
    }

    /**
     * Return ID of the implement link between 2 occurrence
     *
     * @param context
     * @param from
     * @param to
     * @return
     * @throws ENOXException
     */
    public static String getImplementLinkId(Context context, OccPath from, OccPath to) throws ENOXException {
        // Only the from path is navigated; the target is matched afterwards on the returned links.
        List<OccOccLink> links = getImplementingLinks(context, Collections.singletonList(from));
        for (OccOccLink link : links) {
            // Only the first implementing link whose target path equals the given path is used;
            // the result is null when none matches.
            if (to.equals(link.getTo())) {
                return NavBus.getID(context, link.impllink);
            }
        }
        return null;// Found no link
    }

    /**
     *
     * @param context
     * @param paths
     * @param isImplementing
     * @return List<OccOccLink>
     * @throws ENOXException
     */
    private static List<OccOccLink> getOccurrenceLinks(Context context, List<OccPath> paths, boolean isImplementing)
            throws ENOXException {
        // INIT
        List<OccOccLink> result = new ArrayList<>();

        // Null or empty input returns an empty list without touching the services.
        if (paths == null || paths.isEmpty())
            return result;

        try {
            // Connexion to the Common Impl Link BE GetItf
            ICommonImplementLinkNavigationItf itf = CommonImplementLinkProvider.getCommonImplementLinkNavigationItf();

            // INPUTS MANAGEMENT
            List<List<String>> listPInstanceInputs = OccurrenceLinksInput.occpathsToInstanceIDs(paths);; // List of path of instances coming from port1 or port2
            List<List<INavBusConnection>> listsNavBusConnection = getNavBusConnections(context, listPInstanceInputs);

            // SERVICE CALL
            // service call with the right service for Implementing or Implemented management
            List<List<INavBusObject>> listLinks;
            listLinks = getImplLinks(context, isImplementing, itf, listsNavBusConnection);

			// transforms the result {@link List} of List of INavBusObject into a unique {@List List} of {@INavBusObject}
			// and skips null lists if exists
            List<INavBusObject> allLinks = convertToFlatList(listLinks);
            // When no path has any link, the relation service is not called at all and an empty
            // list is returned.
            if (allLinks == null || allLinks.isEmpty())
                return result;
            // service call with the right service for Implementing or Implemented management
            List<LinkRelationInformation> listLRI = getLinkRelationInformation(context, isImplementing, itf, allLinks);

            // Check that the Service result list is coherent
            validateLinkSizes(context, allLinks, listLRI);

            // OUTPUTS MANAGEMENT
            // Managing the output
            for (int i = 0; i < listPInstanceInputs.size(); i++) {    // X input Path
                List<String> sourcePath = listPInstanceInputs.get(i); // From Port 1
                // listLinks is indexed by input path position, so the service must return one
                // entry per path in input order; a null entry means no links for that path.
                List<INavBusObject> links = listLinks.get(i);
                if (links == null || links.isEmpty())
                    continue;

                for (INavBusObject link : links) { // For each implementLink(s)
                    // Get corresponding LinkRelationInformation
                    LinkRelationInformation corresponingLRI = listLRI.get(allLinks.indexOf(link));
                    // A link whose relation is not fully solved is dropped whole: one unresolved
                    // status means no partial target path is emitted.
                    if (corresponingLRI.getStatusIsSolved().contains(false))
                        continue;

                    List<INavBus> target = getPointedObjects(corresponingLRI); // For one implement link, to
                    if (target == null || target.isEmpty())
                        continue;

                    List<String> targetInstances = new ArrayList<>(target.size());
                    for (INavBus objectTarget : target) {
                        // A target must be a connection (instance), not a bus object, because the
                        // target path is built from instance IDs; any bus object aborts the whole
                        // call rather than skipping the link.
                        if (objectTarget instanceof INavBusObject) {
                            throw new Exception(NLS.flp(context, "OccLinks.PointedObject.NotBusObject",
                                    objectTarget.toString()));
                            // for debug : fail -- we pointed a bus object? its not possible
                        }

                        targetInstances.add(NavBus.getID(context, (INavBusConnection) objectTarget));
                    }

                    // add new occOccLInk
                    result.add(new OccOccLink(link, new OccPath(sourcePath), new OccPath(targetInstances)));
                }
            }
        } catch (ENOXException e) {
            throw e;
        } catch (Exception e) {
            // Any non-ENOX failure, including missing-target or size mismatch errors raised above,
            // is wrapped as a 500 ENOXException; ENOX errors pass through unchanged.
            throw new ENOXException(500, e.getMessage(), e); // some error
        }

        return result;
    }

    /**
     * Check whether the size of the {@code List<LinkRelationInformation>} from the response matches
     * with the number of links
     *
     * @param context
     * @param allLinks
     * @param listLRI
     * @throws Exception
     */
    private static void validateLinkSizes(Context context, List<INavBusObject> allLinks,
                                          List<LinkRelationInformation> listLRI) throws Exception, ENOXException {
        // A size mismatch means relation information cannot be matched to links by position, so
        // the whole navigation fails.
        if (listLRI.size() != allLinks.size())
            throw new Exception(NLS.flp(context, "ImplLinks.ILandSR.AreNotEqual"));
    }

    /**
     * Calls the {@link ICommonImplementLinkNavigationItf} for extract the link relation information of the links
     *
     * @param context
     * @param isImplementing
     * @param itf
     * @param allLinks
     * @return {@code List<LinkRelationInformation>}
     */
    private static List<LinkRelationInformation> getLinkRelationInformation(Context context, boolean isImplementing,
                                                                            ICommonImplementLinkNavigationItf itf, List<INavBusObject> allLinks)
            throws CommonWebException, Exception {
        // service call with the right service for Implementing or Implemented management
        return isImplementing ? itf.getImplementedFromListOfLinks(context, allLinks,
                new boolean[]{true, false, false}) :
                itf.getImplementingFromListOfLinks(context, allLinks, new boolean[]{true, false, false});
    }

    /**
     * Calls the {@link ICommonImplementLinkNavigationItf} for extract the links
     *
     * @param isImplementing
     * @param itf
     * @param listsNavBusConnection
     * @return
     * @throws MatrixException
     * @throws CommonWebException
     * @throws Exception
     */
    private static List<List<INavBusObject>> getImplLinks(Context context, boolean isImplementing, ICommonImplementLinkNavigationItf itf,
                                                          List<List<INavBusConnection>> listsNavBusConnection) throws MatrixException, CommonWebException, Exception {
        // service call with the right service for Implementing or Implemented management
        List<List<INavBusObject>> listLinks;
        // Links are searched by this dictionary class name for both directions.
        IPLMDictionaryPublicClassItf clazz = dico.getClass(context, "RFLPLMImplementConnection");
        // Implementing navigation asks for "implemented from" relation information later and vice
        // versa, so the two calls must stay paired with the flag as written.
        listLinks = isImplementing ? itf.getImplLinksFromPathsOfInstancesImplementing(context, clazz, listsNavBusConnection)
                : itf.getImplLinksFromPathsOfInstancesImplemented(context, clazz, listsNavBusConnection);
        return listLinks;
    }

    /**
     * Transforms each {@link List} of instance IDs into a {@link List} of {@link INavBusConnection}.
     *
     * @param context
     * @param listPInstanceInputs
     * @return
     */
    private static List<List<INavBusConnection>> getNavBusConnections(Context context, List<List<String>> listPInstanceInputs)
            throws ENOXException {
        // Transform the instance ID lists into a List of List of {@link INavBusConnection}
        List<List<INavBusConnection>> listsNavBusConnection = new ArrayList<>();
        for (int ixPath = 0; ixPath < listPInstanceInputs.size(); ixPath++) {
            // One connection list per input path, kept in the same order so results can be matched
            // back by index.
            listsNavBusConnection.add(NavBus.getNavBusConnection(context, listPInstanceInputs.get(ixPath)));
        }
        return listsNavBusConnection;
    }

    /**
     * Transforms the {@link List} containing {@link List lists} of {@link INavBusObject} into one single {@link List}
     * again of {@INavBusObject} and skips all the null lists
     *
     * @param listLinks nested List with null elements maybe
     * @return A{@link List} of {@INavBusObject}
     */
    private static <T> List<T> convertToFlatList(List<List<T>> listLinks) {
        // Null inner lists are skipped so that one path without links does not break flattening;
        // their positions are lost, which is why the output loop still uses the nested list.
        return listLinks.stream().filter(Objects::nonNull).flatMap(List::stream).collect(Collectors.toList());
    }

    /**
     * Returns the pointed objects if it's possible from {@link LinkRelationInformation}
     *
     * @param corresponingLRI
     * @return {@link List} of {@link INavBus} object
     */
    private static List<INavBus> getPointedObjects(LinkRelationInformation corresponingLRI) {
        List<List<INavBus>> allPointed = corresponingLRI.getPointedObjects();
        List<INavBus> targets = null;
        // Only the first pointed-object list is used. Nulls are removed in place in the list
        // returned by the relation information, and only when a null is present; a null or empty
        // result makes the caller skip the link.
        if (allPointed != null && !allPointed.isEmpty() && ((targets = allPointed.get(0)) != null) && (targets.contains(null)))
            targets.removeAll(Collections.singleton(null)); // remove null object(s)
        return targets;
    }

    /**
     * return list of instances pointed by the occ-occ links
     *
     * @param res
     * @return
     */
    private static List<String> getInstances(List<OccOccLink> res) {
        List<String> result = new ArrayList<>(res.size());
        for (OccOccLink link : res) {
            List<String> pathTo = link.getTo().path;
            // The instance is the last element of the target path; an empty target path would
            // throw here, although getOccurrenceLinks never builds one.
            String instanceId = pathTo.get(pathTo.size() - 1);
            // Duplicates are dropped while keeping first-seen order, e.g. targets ending in A, B,
            // A give [A, B]; contains makes this quadratic in the result size.
            if (!result.contains(instanceId)) {
                result.add(instanceId);
            }
        }
        return result;
    }

}
