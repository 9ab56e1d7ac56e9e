/*
 * Represents one affected item of a change request as a database link that the request owns and
 * that points at an external resource by URI and service. The link's "CSL Reason For Change"
 * attribute stores the why text. Instances come from InternalBuilder. They are built either by
 * loadExistingAffectedItemsFromDatabase, which reads all of a request's affected-item links in two
 * queries, or by a caller that then calls connectToCR to create the link. disconnectFromCR deletes
 * the link and clears the request and link references. Associated change analyses are kept only in
 * memory, in a set.
 */
package com.lanvebex.enovia.changerequest.CRPointer.AffectedItem;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.PointedElementKindOf;
import com.lanvebex.enovia.changerequestitf.CRPointer.XAffectedItemKey;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeString;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Affected item of a change request, stored as an external link
 */
public class AffectedItemExternalLink extends AffectedItem {

    /**
     * One logger in the "ChangeRequest" category, shared by every instance; this class only writes
     * trace output to it.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

    /**
     * Owning request; null after disconnectFromCR until connectToCR sets it again, so setWhy and
     * delete need a connected item.
     */
    private ChangeRequest _cr;
    /**
     * Stored link; null after disconnectFromCR, so getLinkId then fails with a
     * NullPointerException.
     */
    private Link _link;
    private ResourceHandler _resourceHandler;
    /**
     * Cached copy of the reason attribute; setWhyInternal keeps it and the stored attribute in
     * step.
     */
    private String _why = "";
    /**
     * A set, so adding the same analysis twice keeps one entry; the lists built from it follow
     * hash order, not insertion order.
     */
    private HashSet<ChangeAnalysis> _associatedChangeAnalysises = new HashSet<>();

    //private constructor, instances are created through InternalBuilder
    private AffectedItemExternalLink( InternalBuilder internalBuilder ) {
        // Copies the builder's values as they are; the analysis set always starts empty.
        _cr = internalBuilder._cr;
        _link = internalBuilder._link;
        _resourceHandler = internalBuilder._resourceHandler;
        _why = internalBuilder._why;
    }

    /**
     * This method returns the ID of the link
     */
    public String getLinkId() {
        return _link.getLinkId();
    }

    @Override
    public ResourceHandler getResourceHandler() {
        return _resourceHandler;
    }

    public String getPointedObjectURI() {
        return _resourceHandler.getURI();
    }

    @Override
    public String getWhy() {
        return _why;
    }

    @Override
    public List<ChangeAnalysis> getAssociatedInternalChangeAnalysisList() {
        // Returns a fresh list, so callers can change it without touching the internal set.
        return new ArrayList<>(_associatedChangeAnalysises);
    }

    public List<IXChangeAnalysis> getAssociatedChangeAnalysisList() {
        // Copies again to widen the element type to IXChangeAnalysis; ChangeAnalysis must be a
        // subtype for this to compile.
        return new ArrayList<>(getAssociatedInternalChangeAnalysisList());
    }


    /***********************************************************************************************
     * API
     ***********************************************************************************************/
    /**
     * This method allows to modify the Why attribute of this Affected Item
     */
    public void setWhy( Context context, String why ) throws Exception {
        // Wraps this item and the new text in a one-entry map and hands it to the owning request's
        // batch update, rather than writing the attribute directly.
        _cr.modifyAffectedItemsWhy(context, Collections.singletonMap(this, why));
    }


    /***********************************************************************************************
     * Internal API
     ***********************************************************************************************/

    @Override
    public void setWhyInternal( Context context, String why ) throws Exception {
        _log.trace("AffectedItem setWhy starts on _link: {}, _physicalId: {}, why: {}", _link, _resourceHandler.getURI(), why);
        // Null is stored as empty text, so neither the field nor the attribute ever holds null.
        if(why == null) {
            why = "";
        }

        // The field is assigned before the database write, so if modifyAttribute throws, the
        // in-memory value no longer matches the stored one.
        _why = why;
        _link.modifyAttribute(context, "CSL Reason For Change", new CSLAttributeString(why));
    }

    /***********************************************************************************************
     * Internal Static API : load and save
     ***********************************************************************************************/

    public static Map<XAffectedItemKey, AffectedItemExternalLink> loadExistingAffectedItemsFromDatabase( Context context, ChangeRequest cr ) throws Exception {
        _log.trace("loadExistingAffectedItemsFromDatabase start");
        Map<XAffectedItemKey, AffectedItemExternalLink> existingAffectedItemsMap = new HashMap<>();
        // The request's physical id is both the query key and the key used to read the result
        // back.
        String physicalId = cr.getPhysicalId();


        //Step 1 get the links
        String selectableAffectedItemLinks = "links[" + PLMJUnifiedChangeUtils.getLink_ChangeRequestAffectedItem(context) + "].link.id";

        SingleObjectQuerySelectParams singleObjectQueryParams = new SingleObjectQuerySelectParams();
        singleObjectQueryParams.addPid(physicalId);
        singleObjectQueryParams.addSelectable(selectableAffectedItemLinks);

        BusinessObjectWithSelect boWithSelect = singleObjectQueryParams.query(context).getElementWithSelect(physicalId);
        StringList affectedItemLinkIds = boWithSelect.getSelectDataList(selectableAffectedItemLinks);
        _log.trace("affectedItemLinkIds : {}", affectedItemLinkIds);
        // With no links, the method returns an empty map and skips the second query entirely.
        if(null == affectedItemLinkIds || affectedItemLinkIds.isEmpty()) {
            return existingAffectedItemsMap;
        }


        //Step 2 : get the relation sub-info
        SingleLinkQuerySelectParams singleLinkQueryParams = new SingleLinkQuerySelectParams();
        // All link ids go into a single query that fetches only the reason attribute.
        singleLinkQueryParams.addPid(affectedItemLinkIds);
        singleLinkQueryParams.addAttribute(AffectedItemExternalLink.getAffectedItemAttributeSelectables());

        for( LinkWithSelect linkWithSelect : singleLinkQueryParams.query( context ).getListElementWithSelect()) {
            String why = "";
            // A link without the attribute keeps the empty default why.
            CSLAttributeString whyAttribute = linkWithSelect.getAttributeAs(CSLAttributeString.class, "CSL Reason For Change");
            if ( whyAttribute != null ) {
                why = whyAttribute.getValue();
            }

            // The resource handler takes its URI and service from the link's own data, so each
            // loaded item points where its link points.
            AffectedItemExternalLink internalAffectedItem = new AffectedItemExternalLink.InternalBuilder(cr)
                    .setLink(linkWithSelect)
                    .setResourceHandler(new ExternalLinkHandler.Builder().setGlobalInfo(linkWithSelect).build())
                    .setWhy(why)
                    .build();

            _log.trace("retrieving : {}", internalAffectedItem);
            // The item is both key and value, so the item itself serves as the XAffectedItemKey.
            existingAffectedItemsMap.put(internalAffectedItem, internalAffectedItem);
        }

        _log.trace("loadExistingAffectedItemsFromDatabase end");
        return existingAffectedItemsMap;
    }

    /**
     * The attribute name must match the one read in the loader and written by setWhyInternal and
     * connectToCR.
     */
    private static List<String> getAffectedItemAttributeSelectables() {
        return Arrays.asList( "CSL Reason For Change" );
    }

    @Override
    public void connectToCR( Context context, ChangeRequest cr ) throws Exception {
        _log.trace("ConnectToCR Affected Item start");

        LinkParams cslLinkParams = new LinkParams();

        // The new link is owned by the request, typed as an affected-item link, and aimed at this
        // item's URI and service, carrying the current why.
        cslLinkParams.setOwnerId(cr.getPhysicalId());
        cslLinkParams.setLinkType(PLMJUnifiedChangeUtils.getLink_ChangeRequestAffectedItem(context));
        cslLinkParams.setURI(_resourceHandler.getURI());
        cslLinkParams.setService(_resourceHandler.getService());
        cslLinkParams.addAttribute("CSL Reason For Change", new CSLAttributeString(_why));

        // _cr and _link are replaced only after the fields above are set up and just before build;
        // if build throws, _cr is already the new request while _link is unchanged.
        _cr = cr;
        // The previous link reference is overwritten and not deleted here;
        // AffectedItemMoveProcessor calls disconnectFromCR before this for that reason.
        _link = cslLinkParams.build(context);

        _log.trace("created link : {}", _link);
        _log.trace("ConnectToCR Affected Item end");
    }

    @Override
    public void disconnectFromCR( Context context ) throws MatrixException {
        _log.trace("disconnectFromCR Affected Item start : {}", _link);

        // Deletes first and clears afterwards, so if the delete throws, both references stay set.
        _link.deleteInDB(context);

        _cr = null;
        _link = null;
    }

    @Override
    public void addChangeAnalysis( ChangeAnalysis changeAnalysis ) {
        _associatedChangeAnalysises.add(changeAnalysis);
    }

    @Override
    public void addChangeAnalysis( Collection<ChangeAnalysis> changeAnalysises ) {
        _associatedChangeAnalysises.addAll(changeAnalysises);
    }

    @Override
    public void removeChangeAnalysis( ChangeAnalysis changeAnalysis ) {
        _associatedChangeAnalysises.remove(changeAnalysis);
    }

    @Override
    public void clearChangeAnalysisList() {
        _associatedChangeAnalysises.clear();
    }

    public void delete( Context context ) throws Exception {
        // Sends a list holding only this item through the owning request's internal removal, then
        // calls flushErrors on the result.
        _cr.removeAffectedItemPointerInternal(context, Arrays.asList(new AffectedItem[]{this})).flushErrors();
    }

    public static boolean checkIsValid( Context context, List<ResourceHandler> resourceHandlers, QueriesWithResults extractQueryResults ) throws Exception {
        // Only the handler count is checked: an empty list or one with two or more handlers
        // throws; exactly one returns true.
        if ( resourceHandlers.size() != 1 ) {
            throw new Exception("Affected Item must contain exactly one argument");
        }

        return true;
    }

    /**
     * Collects the constructor's values; build does no checks, so an unset link or handler stays
     * null in the built item.
     */
    public static class InternalBuilder {
        private ChangeRequest _cr;
        private Link _link;
        private ResourceHandler _resourceHandler;
        /**
         * Same empty default as the item's field; setWhy can still pass null through unchanged.
         */
        private String _why = "";

        public InternalBuilder() {}

        public InternalBuilder( ChangeRequest cr ) {
            _cr = cr;
        }

        public InternalBuilder setLinkId( Context context, String linkId ) throws Exception {
            // Reads the link from the database, so this setter can throw, unlike setLink.
            _link = Link.retrieveInDB(context, linkId);
            return this;
        }

        public InternalBuilder setLink( Link link ) {
            _link = link;
            return this;
        }

        public InternalBuilder setResourceHandler( ResourceHandler resourceHandler ) {
            _resourceHandler = resourceHandler;
            return this;
        }

        public InternalBuilder setWhy( String why ) {
            _why = why;
            return this;
        }

        public AffectedItemExternalLink build() {
            return new AffectedItemExternalLink(this);
        }
    }

    @Override
    public String toString() {
        return "AffectedItem [" //
               + "_link=" + _link //
               + ", _resourceHandler=" + _resourceHandler //
               + ", _why=" + _why //
               + "]";
    }

    @Override
    @Deprecated
    public String getPhysicalId() {
        // Returns the resource URI, not a database object id.
        return _resourceHandler.getURI();
    }

    @Deprecated
    public String getLogicalId() {
        return null;
    }

    @Deprecated
    public String getMajorId() {
        return null;
    }

    @Deprecated
    public String getType() {
        return _resourceHandler.getType();
    }

    @Override
    @Deprecated
    public boolean objectExists( Context context ) throws Exception {
        // Answers true without any database lookup.
        return true;
    }

    @Deprecated
    public PointedElementKindOf getKindOf() {
        // Always reports OBJECT, whatever the URI points at.
        return PointedElementKindOf.OBJECT;
    }

    @Deprecated
    public List<IChangeAnalysis> getAssociatedChangeAnalysises() {
        return new ArrayList<>(getAssociatedInternalChangeAnalysisList());
    }
}
