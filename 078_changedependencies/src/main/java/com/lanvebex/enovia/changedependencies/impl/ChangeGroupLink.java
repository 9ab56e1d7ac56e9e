package com.lanvebex.enovia.changedependencies.impl;

import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesIndependencyException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesInvalidAttachmentException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLoopException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableGraphElementException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalGraphElementException;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeGroupLink extends ChangeDependencyLink {

    /**
     * The logger is registered under the graph class name, so traces from here show up in that
     * class's log category.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);


    @Override
    public String getLinkType() throws Exception {
        return "group";
    }

    /**
     * Object constructor from DB values
     * 
     * @param linkId IN, the link's id
     * @param from IN, the from-end id
     * @param to IN, the to-end id
     * @param userIntent IN, the userIntent of this link, always true in the case of a group link
     * @param isConsumed IN, always true in the case of a group link
     * @param twinRow IN, the same group link row in the Realms of peer spaces
     * @param modifiedDate IN, the modification date of the link
     */
    public ChangeGroupLink(String linkId, String from, String to, boolean userIntent, boolean isConsumed, String twinRow,
            Date modifiedDate) {
        // always valid
        _linkId = linkId;
        _fromId = from;
        _toId = to;
        // Values read from DB for a group link are overridden: userIntent and isConsumed are
        // forced to true and twinRow to null whatever was passed in.
        _userIntent = true;
        _isConsumed = true;
        _twinRow = null;
        _linkModifiedDate = modifiedDate;
    }

    /**
     * Empty constructor
     */
    public ChangeGroupLink() {

    }

    /**
     * Creates a group link in DB.
     * 
     * @param ctx IN, the context
     * @param from IN, the from-end id
     * @param to IN, the to-end id
     * @throws Exception in case of parameter error
     */
    public void createGroupLinkInDB(Context ctx, String from, String to) throws Exception {
        String linkId = UUID.getNewUUIDHEXString();
        // The DB row is written before the fields are set, so if the write throws, this object
        // keeps its previous state.
        ChangeDependenciesDBUtils.createDependencyLink(ctx, linkId, from, to, "group", false,
                false, null);
        // valid the object
        _linkId = linkId;
        _fromId = from;
        _toId = to;
        // A freshly created group link is kept with userIntent and isConsumed false, matching the
        // false flags written to DB just above, unlike the DB-read constructor which forces them
        // to true.
        _userIntent = false;
        _isConsumed = false;
        _twinRow = null;
        _linkModifiedDate = new Date();
    }

    @Override
    public void deleteLink(Context ctx) throws Exception {
        // Group links are never removable through this class; callers must expect this exception.
        throw new Exception("Group links cannot be deleted");
    }

    /**
     * Checks that a new group link can be created between the given from and to
     * 
     * @param ctx
     * @param from
     * @param to
     * @throws Exception
     */
    public void checkNewGroupLinkCreation(Context ctx, String from, String to) throws Exception {

        // first check the inputs
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            throw new Exception("Invalid Input");
        }

        // check that the from and to are not the same
        if (from.equals(to)) {
            throw new ChangeDependenciesInvalidAttachmentException(
                    EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",
                            ctx.getLocale(), "UnifiedChangeMgt.Notice.GroupLink.FromAndToEqual"));
        }
        List fromIdList = new ArrayList();
        fromIdList.add(from);
        // check that the from is local
        if (!ChangeDependenciesUtil.areBusinessObjectsExisting(ctx, fromIdList)) {
            // raise an exception with a clean error message
            String errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),
                    "UnifiedChangeMgt.Notice.GroupLink.NotLocalFrom");
            throw new ChangeDependenciesNotLocalFromToException(errorMessage);
        }

        // check the exchange status of the from Elem
        Map fromExchangeMap = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(ctx, fromIdList);
        Iterator fromExchangeMapIterator = fromExchangeMap.entrySet().iterator();
        while (fromExchangeMapIterator.hasNext()) {
            Map.Entry pair = (Map.Entry) fromExchangeMapIterator.next();
            _log.trace("Exchange status for {} is {}", pair.getKey(), pair.getValue());
            // Only the LOCAL, INCOMING and DELEGATED statuses allow authoring; any other value,
            // including an unexpected one, stops creation.
            if (pair.getValue().equals("LOCAL") || pair.getValue().equals("INCOMING") || pair.getValue().equals("DELEGATED")) {
                // everything is good
            } else {
                // raise an exception with a clean error message
                String errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",
                        ctx.getLocale(), "UnifiedChangeMgt.Notice.GroupLink.NotAuthorableFrom");
                throw new ChangeDependenciesNotAuthorableFromToException(errorMessage);
            }

        }

        // get all group links going to this to
        List groupLinksToTo = ChangeDependenciesDBUtils.queryAllGroupLinksToObject(ctx, to);

        // if empty, everything is good and no need for further checks
        if (groupLinksToTo.isEmpty()) {
            return;
        }

        // create a graph from the from
        ChangeDependenciesGraph graphFrom = new ChangeDependenciesGraph(ctx, from, 0);

        // if there are links there, we have to build the graph of the to
        // store the graph of the from
        // we declare a dummy from variable
        String graphToFrom = null;
        Iterator groupLinksToToIterator = groupLinksToTo.iterator();
        while (groupLinksToToIterator.hasNext()) {
            ChangeDependencyLink thisGroupLink = (ChangeDependencyLink)groupLinksToToIterator.next();
            // Keeps the first group link whose from differs from the user's from; that end roots
            // the to-side graph. If every existing link already comes from the user's from,
            // graphToFrom stays null and the to-side graph is built from a null root.
            if (graphToFrom == null && !thisGroupLink.getLinkFromId().equals(from)) {
                //the 1st from is not the user one is the right one
                graphToFrom = thisGroupLink.getLinkFromId();
            }
        }

        // and build the graph
        ChangeDependenciesGraph graphTo = new ChangeDependenciesGraph(ctx, graphToFrom, 0);

        // get all the ids and check if everything is LOCAL
        List graphFromNodeId = graphFrom.getAllNodesPhysicalIds();
        List graphToNodeId = graphTo.getAllNodesPhysicalIds();

        // make a merged list
        List graphAllNodeId = new ArrayList();
        Iterator gsnIterator = graphFromNodeId.iterator();
        while (gsnIterator.hasNext()) {
            String elemToAdd = (String)gsnIterator.next();
            if (!graphAllNodeId.contains(elemToAdd)) {
                graphAllNodeId.add(elemToAdd);
            }
        }
        gsnIterator = graphToNodeId.iterator();
        while (gsnIterator.hasNext()) {
            String elemToAdd = (String)gsnIterator.next();
            if (!graphAllNodeId.contains(elemToAdd)) {
                graphAllNodeId.add(elemToAdd);
            }
        }

        // check if all local
        if (!ChangeDependenciesUtil.areBusinessObjectsExisting(ctx, graphAllNodeId)) {
            // raise an exception with a cleaner error message
            String errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),
                    "UnifiedChangeMgt.Notice.GroupLink.NotLocalGraphElement");
            throw new ChangeDependenciesNotLocalGraphElementException(errorMessage);
        }

        // check exchange status
        Map elementsExchangeMap = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(ctx, graphAllNodeId);
        Iterator eeMapIterator = elementsExchangeMap.entrySet().iterator();
        while (eeMapIterator.hasNext()) {
            Map.Entry pair = (Map.Entry)eeMapIterator.next();
            _log.trace("Exchange status for {} is {}", pair.getKey(), pair.getValue());
            if (pair.getValue().equals("LOCAL") || pair.getValue().equals("INCOMING") || pair.getValue().equals("DELEGATED")) {
                // everything is good
            } else {
                // raise an exception with a clean error message
                String errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",
                        ctx.getLocale(), "UnifiedChangeMgt.Notice.GroupLink.NotAuthorableGraphElement");
                throw new ChangeDependenciesNotAuthorableGraphElementException(errorMessage);
            }
        }

        // check the level of the from in the graph of the to, must be <= 1
        Map graphFromGammaFactorisedGraph = graphTo.getFormattedVersionAndLevelizedFromId(graphToFrom, false);
        Map graphToGammaFactorisedGraph = graphFrom.getFormattedVersionAndLevelizedFromId(from, false);


        // -1 means the searched id was not found at any level; if an id appears at several levels,
        // the last entry visited wins.
        int fromGammaMapIntegerIndex = -1;
        int toGammaMapIntegerIndex = -1;

        Set gammaFactoMapEntrys = graphFromGammaFactorisedGraph.entrySet();
        Iterator gammaFactoMapIterator = gammaFactoMapEntrys.iterator();
        while (gammaFactoMapIterator.hasNext()) {
            Map.Entry gfmpEntry = (Map.Entry)gammaFactoMapIterator.next();
            List fgfmEntryValue = (List)gfmpEntry.getValue();
            if (fgfmEntryValue.contains(from)) {
                // the from is here for this level
                fromGammaMapIntegerIndex = (Integer)gfmpEntry.getKey();
            }
        }
        _log.trace("FromIndex is : {}", fromGammaMapIntegerIndex);

        Set gammaToFactoMapEntrys = graphToGammaFactorisedGraph.entrySet();
        Iterator gammaToFactoMapIterator = gammaToFactoMapEntrys.iterator();
        while (gammaToFactoMapIterator.hasNext()) {
            Map.Entry gfmpEntry = (Map.Entry)gammaToFactoMapIterator.next();
            List fgfmEntryValue = (List)gfmpEntry.getValue();
            if (fgfmEntryValue.contains(graphToFrom)) {
                // the from is here for this level
                toGammaMapIntegerIndex = (Integer)gfmpEntry.getKey();
            }
        }
        _log.trace("otherToIndex is : {}", toGammaMapIntegerIndex);

        // check it
        if (fromGammaMapIntegerIndex != -1 && fromGammaMapIntegerIndex > 1) {
            // raise an exception with a clear error message
            String errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),
                    "UnifiedChangeMgt.Notice.GroupLink.CreationLoop");
            throw new ChangeDependenciesLoopException(errorMessage);
        }
        // Same rule in the other direction: the other from's level inside the graph rooted at the
        // user's from must not exceed 1.
        if (toGammaMapIntegerIndex != -1 && toGammaMapIntegerIndex > 1) {
            // raise an exception with a clear error message
            String errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),
                    "UnifiedChangeMgt.Notice.GroupLink.CreationLoop");
            throw new ChangeDependenciesLoopException(errorMessage);
        }

        // must be independant now => the from must be in graphFrom and vice et versa if in
        Map graphFromGammaFactorisedGraphWithIndependencies = graphTo.getFormattedVersionAndLevelizedFromId(graphToFrom, true);
        _log.trace("formattedGraphVisionFromToWithIndependencies : {}", graphFromGammaFactorisedGraphWithIndependencies);
        Map graphToGammaFactorisedGraphWithIndependencies = graphFrom.getFormattedVersionAndLevelizedFromId(from, true);
        _log.trace("formattedGraphVisionFromFromWithIndependencies : {}", graphToGammaFactorisedGraphWithIndependencies);

        int fromGammaMapIntegerIndexWithIndependencies = -1;
        int toGammaMapIntegerIndexWithIndependencies = -1;

        gammaFactoMapEntrys = graphFromGammaFactorisedGraphWithIndependencies.entrySet();
        gammaFactoMapIterator = gammaFactoMapEntrys.iterator();
        while (gammaFactoMapIterator.hasNext()) {
            Map.Entry gfmpEntry = (Map.Entry)gammaFactoMapIterator.next();
            List fgfmEntryValue = (List)gfmpEntry.getValue();
            if (fgfmEntryValue.contains(from)) {
                // the from is here for this level
                fromGammaMapIntegerIndexWithIndependencies = (Integer)gfmpEntry.getKey();
            }
        }
        _log.trace("FromIndexWithIndependencies is : {}", fromGammaMapIntegerIndexWithIndependencies);

        gammaToFactoMapEntrys = graphToGammaFactorisedGraphWithIndependencies.entrySet();
        gammaToFactoMapIterator = gammaToFactoMapEntrys.iterator();
        while (gammaToFactoMapIterator.hasNext()) {
            Map.Entry gfmpEntry = (Map.Entry)gammaToFactoMapIterator.next();
            List fgfmEntryValue = (List)gfmpEntry.getValue();
            if (fgfmEntryValue.contains(graphToFrom)) {
                // the from is here for this level
                toGammaMapIntegerIndexWithIndependencies = (Integer)gfmpEntry.getKey();
            }
        }
        _log.trace("otherToIndexWithIndependencies is : {}", toGammaMapIntegerIndexWithIndependencies);

        // check it
        if ((fromGammaMapIntegerIndexWithIndependencies != -1 && fromGammaMapIntegerIndex == -1)
                || (toGammaMapIntegerIndexWithIndependencies != -1 && toGammaMapIntegerIndex == -1)) {
            // raise an exception with a clear error message
            String errorMessage = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),
                    "UnifiedChangeMgt.Notice.GroupLink.IndependencyViolation");
            throw new ChangeDependenciesIndependencyException(errorMessage);
        }


    }
}
