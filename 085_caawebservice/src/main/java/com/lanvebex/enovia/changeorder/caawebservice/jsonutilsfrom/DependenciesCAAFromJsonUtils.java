/*
 * Adds and removes prerequisite and corequisite links between the change order being edited and
 * the change orders listed in a JSON array. Each method obtains the dependency service from
 * ChangeDependenciesFactory, reads this change order's object id, and then handles one array
 * element at a time, taking the other change order's id from its "identifier" field. The link
 * direction depends on the method: the prerequiring methods link from the listed id to this change
 * order, while the prerequired and corequisite methods link from this change order to the listed
 * id. Deletions look up the existing links between the two ids and remove only those whose type
 * matches.
 */
package com.lanvebex.enovia.changeorder.caawebservice.jsonutilsfrom;

import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;

import jakarta.json.JsonArray;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DependenciesCAAFromJsonUtils {

    /**
     * Package-visible logger shared by all methods, used only for trace messages.
     */
    final static XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

    /**
     * Removes prerequisite links that run from each listed change order to this one, where the
     * listed order is the "from" side.
     */
    public static void deletePrerequiringDependencies(Context context, IPublicChangeOrder changeOrder,
                                                      JsonArray inputJsonObject) throws Exception {
        _log.trace("deletePrerequiringDependencies start");
        final IChangeDependenciesServices dependenciesServices = ChangeDependenciesFactory
                .getChangeDependenciesServices();
        final String changeOrderId = changeOrder.getBusinessObject().getObjectId();
        for (int i = 0; i < inputJsonObject.size(); i++) {
            // Each element must be a JSON object holding a string "identifier"; a missing key or a
            // non-object element makes the jakarta.json getter throw, so the remaining elements
            // are not processed.
            String requiringChangeOrderId  = inputJsonObject.getJsonObject(i).getString("identifier");
            _log.trace("id : {}", requiringChangeOrderId);
            List<IChangeDependencyLink> dependencyLinkList = dependenciesServices
                    .retrieveLinkFromFromAndToId(context, requiringChangeOrderId, changeOrderId);
            // Links of other types between the same pair are kept, since only a type equal to
            // "prerequisite" is deleted; an empty lookup result means nothing is deleted.
            for (IChangeDependencyLink changeDependencyLink : dependencyLinkList)
            {
                if (changeDependencyLink.getLinkType().equals("prerequisite"))
                {
                    changeDependencyLink.deleteLink(context);
                }
            }
        }

        _log.trace("deletePrerequiringDependencies end");
    }

    /**
     * Mirror of deletePrerequiringDependencies with the ids swapped: links from this change order
     * to each listed one are searched.
     */
    public static void deletePrerequiredDependencies(Context context, IPublicChangeOrder changeOrder,
            JsonArray inputJsonObject) throws Exception {
        _log.trace("deletePrerequiredDependencies start");
        final IChangeDependenciesServices dependenciesServices = ChangeDependenciesFactory
                .getChangeDependenciesServices();
        final String changeOrderId = changeOrder.getBusinessObject().getObjectId();
        for (int i = 0; i < inputJsonObject.size(); i++) {
            String preReuiredChangeOrderId  = inputJsonObject.getJsonObject(i).getString("identifier");
            _log.trace("id : {}", preReuiredChangeOrderId);
            List<IChangeDependencyLink> dependencyLinkList = dependenciesServices
                    .retrieveLinkFromFromAndToId(context, changeOrderId, preReuiredChangeOrderId);
            for (IChangeDependencyLink changeDependencyLink : dependencyLinkList)
            {
                if (changeDependencyLink.getLinkType().equals("prerequisite"))
                {
                    changeDependencyLink.deleteLink(context);
                }
            }
        }

        _log.trace("deletePrerequiredDependencies end");
    }

    /**
     * Removes corequisite links from this change order to each listed one; only that direction is
     * looked up, so a corequisite stored the other way round is not found here.
     */
    public static void deleteCorequiringDependencies(Context context, IPublicChangeOrder changeOrder,
            JsonArray inputJsonObject) throws Exception {
        _log.trace("deleteCorequiringDependencies start");
        final IChangeDependenciesServices dependenciesServices = ChangeDependenciesFactory
                .getChangeDependenciesServices();
        final String changeOrderId = changeOrder.getBusinessObject().getObjectId();
        for (int i = 0; i < inputJsonObject.size(); i++) {
            String coReuiredChangeOrderId  = inputJsonObject.getJsonObject(i).getString("identifier");
            _log.trace("id : {}", coReuiredChangeOrderId);
            List<IChangeDependencyLink> dependencyLinkList = dependenciesServices
                    .retrieveLinkFromFromAndToId(context, changeOrderId, coReuiredChangeOrderId);
            for (IChangeDependencyLink changeDependencyLink : dependencyLinkList)
            {
                if (changeDependencyLink.getLinkType().equals("corequisite"))
                {
                    changeDependencyLink.deleteLink(context);
                }
            }
        }

        _log.trace("deleteCorequiringDependencies end");
    }

    /**
     * Creates a prerequisite link from each listed change order to this one, the same direction
     * that deletePrerequiringDependencies removes.
     */
    public static void addPrerequiringDependencies(Context context, IPublicChangeOrder changeOrder,
            JsonArray inputJsonObject) throws Exception {
        _log.trace("addPrerequiringDependencies start");
        final IChangeDependenciesServices dependenciesServices = ChangeDependenciesFactory
                .getChangeDependenciesServices();
        final String changeOrderId = changeOrder.getBusinessObject().getObjectId();
        for (int i = 0; i < inputJsonObject.size(); i++) {
            String requiringChangeOrderId  = inputJsonObject.getJsonObject(i).getString("identifier");
            _log.trace("id : {}", requiringChangeOrderId);
            dependenciesServices.createPrerequisiteLink(context, requiringChangeOrderId, changeOrderId, true);
        }

        _log.trace("addPrerequiringDependencies end");
    }

    /**
     * Creates a prerequisite link from this change order to each listed one, matching what
     * deletePrerequiredDependencies removes.
     */
    public static void addPrerequiredDependencies(Context context, IPublicChangeOrder changeOrder,
            JsonArray inputJsonObject) throws Exception {
        _log.trace("addPrerequiredDependencies start");
        final IChangeDependenciesServices dependenciesServices = ChangeDependenciesFactory
                .getChangeDependenciesServices();
        final String changeOrderId = changeOrder.getBusinessObject().getObjectId();
        for (int i = 0; i < inputJsonObject.size(); i++) {
            String preReuiredChangeOrderId  = inputJsonObject.getJsonObject(i).getString("identifier");
            _log.trace("id : {}", preReuiredChangeOrderId);
            dependenciesServices.createPrerequisiteLink(context, changeOrderId, preReuiredChangeOrderId, true);
        }

        _log.trace("addPrerequiredDependencies end");
    }

    /**
     * Creates a corequisite link from this change order to each listed one, the direction that
     * deleteCorequiringDependencies searches.
     */
    public static void addCorequiringDependencies(Context context, IPublicChangeOrder changeOrder,
            JsonArray inputJsonObject) throws Exception {
        _log.trace("addCorequiringDependencies start");
        final IChangeDependenciesServices dependenciesServices = ChangeDependenciesFactory
                .getChangeDependenciesServices();
        final String changeOrderId = changeOrder.getBusinessObject().getObjectId();
        for (int i = 0; i < inputJsonObject.size(); i++) {
            String coReuiredChangeOrderId  = inputJsonObject.getJsonObject(i).getString("identifier");
            _log.trace("id : {}", coReuiredChangeOrderId);
            dependenciesServices.createCorequisiteLink(context, changeOrderId, coReuiredChangeOrderId, true);
        }

        _log.trace("addCorequiringDependencies end");
    }
}
