/*
 * Represents one impacted item of a change analysis whose target is described by an external-link
 * resource handler, stored in the database as a link that carries a reason attribute and a status
 * attribute. The static loaders read the analysis object for its impacted-item link ids, query
 * those links for the two attributes, and rebuild one instance per link. The public setters hand a
 * one-entry map to the change analysis, while the Internal variants update the cached field and
 * write the link attribute directly. connectToCHA creates the link from the cached fields, and
 * disconnectFromCHA deletes it and clears the reference. Instances are assembled through
 * InternalBuilder.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem;

import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IImpactedItem;
import com.lanvebex.enovia.changerequest.interfaces.PointedElementKindOf;
import com.lanvebex.enovia.changerequestitf.CHAPointer.ChangeAnalysisPointerType;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemStatus;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeString;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ImpactedItemExternalLink extends ImpactedItem {
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

    /**
     * Owning change analysis; the public setters and delete go through it instead of writing the
     * link themselves.
     */
    private ChangeAnalysis _cha;
    /**
     * Database link that joins the change analysis to the pointed resource; it is null after
     * disconnectFromCHA until connectToCHA builds a new one.
     */
    private Link _link;
    private ResourceHandler _resourceHandler;
    /**
     * Cached reason for change, mirrored into the "CSL Reason For Change" link attribute.
     */
    private String _why = "";
    /**
     * Cached status, mirrored into "CSL Impacted Item Status" as its database value.
     */
    private XImpactedItemStatus _impactedItemStatus;

    /**
     * Copies every builder field as is; the link may still be null for an item that has not been
     * connected yet.
     */
    public ImpactedItemExternalLink(InternalBuilder builder){
        _cha = builder._cha;
        _link = builder._link;
        _resourceHandler = builder._resourceHandler;
        _why = builder._why;
        _impactedItemStatus = builder._impactedItemStatus;
     }

    /**
     * The path id is the link id, so this throws a NullPointerException once disconnectFromCHA has
     * cleared the link.
     */
    public String getPathId()   { return _link.getLinkId(); }
    public ResourceHandler getResourceHandler() {
        return _resourceHandler;
    }
    
    public String getPointedObjectURI()  {
        return _resourceHandler.getURI();
    }
    
    public String getWhy() {
        return _why;
    }
    
    public XImpactedItemStatus getXImpactedItemStatus() {
        return _impactedItemStatus;
    }
    
    public ChangeAnalysisPointerType getPointerType() {
        return ChangeAnalysisPointerType.IMPACTED_ITEM;
    }

    /**
     * Wraps this item in a one-entry map so the change analysis's batch update applies to it
     * alone; setWhyInternal is the direct write.
     */
    public void setWhy(Context context, String why) throws Exception {
        _cha.modifyWhyForImpactedItems(context, Collections.singletonMap(this, why) );
    }
    
    @Override
    public void setWhyInternal(Context context, String why) throws Exception {
        _log.trace("Impacted Item setWhy starts on _link: {}, _physicalId: {}, why: {}", _link, _resourceHandler.getURI(), why);

        // A null reason becomes the empty string, so neither the cached value nor the stored
        // attribute is ever null.
        if (why == null) {
            why ="";
        }
        
        _why = why;
        _link.modifyAttribute(context, "CSL Reason For Change", new CSLAttributeString(why));
    }
    
    public void setStatus(Context context, XImpactedItemStatus status) throws Exception {
        _cha.modifyStatusForImpactedItemsList(context, Collections.singletonMap(this, status) );
    }
    
    @Override
    public void setStatusInternal(Context context, XImpactedItemStatus status) throws Exception {
        _log.trace("Impacted Item setStatus starts on _link: {}, _physicalId: {}, why: {}", _link, _resourceHandler.getURI(), status);
        
        _impactedItemStatus = status;
        // The status is stored as its getDBValue text; the loader turns that text back into a
        // status through translateFromString.
        _link.modifyAttribute(context, "CSL Impacted Item Status", new CSLAttributeString(status.getDBValue()));
    }

    /**
     * Only the count is checked: an empty list or more than one handler throws, and the context
     * and queries are not consulted.
     */
    static public boolean checkIsValid(Context context, List<ResourceHandler> resourceHandlers,
            QueriesWithResults queries) throws Exception {
        if (resourceHandlers.size() != 1)
            throw new Exception("Impacted item must contain exactly one argument");

        return true;
    }

    /**
     * Two-step load: it first reads the ids of the analysis's impacted-item links from the
     * analysis object, then queries those links for the reason and status attributes and passes
     * them to the collection overload.
     */
    static public Map<XImpactedItemKey, ImpactedItem> loadExistingImpactedItemFromDatabase(Context context,
            ChangeAnalysis cha) throws Exception {

        // retrieve the ids of all impacted item links of the change analysis
        _log.trace("loadExistingImpactedItemFromDatabase start");
        String chaId = cha.getPhysicalId();
        // A selectable of the form links[type].link.id returns one id for each link of the
        // impacted-item type on the analysis.
        String impactedItemListSelectable = "links[" + PLMJUnifiedChangeUtils.getLink_AbstractChangeAnalysisImpactedItem(context) +"].link.id";

        SingleObjectQuerySelectParams objectQuery = new SingleObjectQuerySelectParams();
        objectQuery.addPid( new String[] {chaId});
        objectQuery.addSelectable( new String[] {impactedItemListSelectable});
        BusinessObjectWithSelect cbows = (BusinessObjectWithSelect) objectQuery.query(context).getElementWithSelect(chaId);
        StringList impactedItemLinkIds = cbows.getSelectDataList(impactedItemListSelectable);
        _log.trace("impactedItemLinkIds : {}", impactedItemLinkIds);
        // With no links, a null or empty id list, an empty mutable map is returned and the link
        // query is never run.
        if ( (impactedItemLinkIds == null) || impactedItemLinkIds.isEmpty()) {
            return new HashMap<>();
        }
        // add attribute selectable
        SingleLinkQuerySelectParams linkQuery = new SingleLinkQuerySelectParams();
        linkQuery.addPid(impactedItemLinkIds);
        linkQuery.addAttribute(getImpactedItemLinkAttributeSelectable());
        SingleLinkQueryWithResults linkResult = linkQuery.query(context);
        _log.trace("loadExistingImpactedItemFromDatabase end");
        return loadExistingImpactedItemFromDatabase(context,cha, linkResult.getListElementWithSelect());
    }
    /**
     * Builds one item per link, keyed by the item itself, since each item also serves as its own
     * XImpactedItemKey. Two items that compare equal leave only the later one in the map.
     */
    static public Map<XImpactedItemKey, ImpactedItem> loadExistingImpactedItemFromDatabase(Context context,
            ChangeAnalysis cha, Collection<LinkWithSelect> links) throws Exception {
        _log.trace("loadExistingImpactedItemFromDatabase with pathWithSelect start");
        Map<XImpactedItemKey,ImpactedItem> l = new HashMap<>();
        String reason;
        XImpactedItemStatus status;
        for (LinkWithSelect link : links) {
            // Reset on each pass so a value read for the previous link is not carried over to a
            // link that lacks the attribute.
            reason = "";
            CSLAttributeString cslAttributeString = (CSLAttributeString) link.getAttributeAs(CSLAttributeString.class,
                    "CSL Reason For Change");
            if (cslAttributeString != null) {
                reason = cslAttributeString.getValue();
            }
            // A link without a status attribute is treated as IMPACTED.
            status = XImpactedItemStatus.IMPACTED;
            cslAttributeString = (CSLAttributeString) link.getAttributeAs(CSLAttributeString.class,
                    "CSL Impacted Item Status");
            if (cslAttributeString != null) {
                status = XImpactedItemStatus.translateFromString(cslAttributeString.getValue()) ;
            }

            // The handler is built from the link itself through setGlobalInfo, so no extra query
            // runs for each item.
            ResourceHandler resourceHandler = ((ExternalLinkHandler.Builder) new ExternalLinkHandler.Builder().setGlobalInfo(link)).build(); 
            ImpactedItemExternalLink impactedItem = new ImpactedItemExternalLink.InternalBuilder(cha)
                    .setLink(link)
                    .setResourceHandler(resourceHandler)
                    .setWhy(reason)
                    .setImpactedItemStatus(status)
                    .build();
            _log.trace("retrieving : {}", impactedItem);
            l.put(impactedItem,impactedItem);
        }
        _log.trace("loadExistingImpactedItemFromDatabase with pathWithSelect end");
        return l;
    }
    
    /**
     * Names of the two attributes that the link query fetches and the collection loader reads.
     */
    static public List<String> getImpactedItemLinkAttributeSelectable() {
        return Arrays.asList("CSL Reason For Change",
                "CSL Impacted Item Status");
    }

    /**
     * Creates a link of the impacted-item type owned by the given object, pointing at the
     * handler's URI and service and holding the cached reason and status. It replaces _link
     * without deleting the previous link, so a caller moving an item must disconnect it first.
     */
    public void connectToCHA(Context context, BusinessObject cha) throws Exception {

        _log.trace("connectToCHA Impact Basis start");
        
        LinkParams lkp = new LinkParams();
        lkp.setOwnerId(cha.getObjectId());
        lkp.setLinkType(PLMJUnifiedChangeUtils.getLink_AbstractChangeAnalysisImpactedItem(context));
        lkp.setURI(_resourceHandler.getURI());
        lkp.setService(_resourceHandler.getService());
        lkp.addAttribute("CSL Reason For Change", new CSLAttributeString(_why));
        lkp.addAttribute("CSL Impacted Item Status", new CSLAttributeString(_impactedItemStatus.getDBValue()));
        
        _link = lkp.build(context);
        _log.trace("created path : {}", _link);
        _log.trace("connectToCHA Impact Basis end");
   }

    /**
     * Deletes the link in the database and then drops the reference; a second call finds the link
     * null and throws a NullPointerException.
     */
    public void disconnectFromCHA(Context context) throws MatrixException {
        _log.trace("disconnectFromCHA Impacted Items start : {}", _link);

        _link.deleteInDB(context);
        _link = null;
    }
    
    /**
     * Removal is delegated to the change analysis as a one-element list, and flushErrors is called
     * on what that returns.
     */
    public void delete (Context context) throws Exception {
        _cha.removeImpactedItemPointerInternal(context, Arrays.asList(new ImpactedItem[] {this})).flushErrors();
    }


    /**
     * Defaults are an empty reason and IMPACTED status; the link and the resource handler stay
     * null unless they are set.
     */
    public static class InternalBuilder {
        private ChangeAnalysis _cha;
        private Link _link;
        private ResourceHandler _resourceHandler;
        private String _why = "";
        private XImpactedItemStatus _impactedItemStatus = XImpactedItemStatus.IMPACTED;

        public InternalBuilder(ChangeAnalysis cha){
            _cha = cha;
        }

        public InternalBuilder setLink(Link link) {
            _link = link;
            return this;
        }

        /**
         * Alternative to setLink that loads the link from the database by its id.
         */
        public InternalBuilder setLinkId(Context context, String linkId) throws Exception {
            _link = Link.retrieveInDB(context, linkId);
            return this;
        }

        public InternalBuilder setResourceHandler(ResourceHandler resourceHandler) {
            _resourceHandler = resourceHandler;
            return this;
        }

        public InternalBuilder setWhy(String why) {
            _why = why;
            return this;
        }
        
        public InternalBuilder setImpactedItemStatus(XImpactedItemStatus impactedItemStatus) {
            _impactedItemStatus = impactedItemStatus;
            return this;
        }

        /**
         * Nothing is validated, so an item built without a resource handler fails later in
         * getPointedObjectURI or connectToCHA.
         */
        public ImpactedItemExternalLink build(){
            return new ImpactedItemExternalLink(this);
        }
    }
    
    @Override
    public String toString() {
        return "ImpactedItem [_link=" + _link + ", _resourceHandler=" + _resourceHandler + ", _why=" + _why + ", _impactedItemStatus=" + _impactedItemStatus + "]";
    } 
    
    //Deprecated method
    @Deprecated
    @Override
    public String getPhysicalId() {
        // The cast requires the handler to implement IPathElementHandler; any other handler raises
        // a ClassCastException.
        return ((IPathElementHandler) _resourceHandler).getPhysicalId();
    }
    @Deprecated
    public String getLogicalId() {
        return ((IPathElementHandler) _resourceHandler).getLogicalId();
    }
    @Deprecated
    public String getMajorId() {
        return ((IPathElementHandler) _resourceHandler).getMajorId();
    }
    @Deprecated
    public String getType() {
        return ((IPathElementHandler) _resourceHandler).getType();
    }
    @Deprecated
    public PointedElementKindOf getKindOf() {
        // Always reports OBJECT, whatever kind of handler is held.
        return PointedElementKindOf.OBJECT;
    }
    @Deprecated
    public void setStatus(Context context, IImpactedItem.ImpactedItemStatus status) throws Exception {
        // Translates the old enum and calls setStatusInternal directly, so unlike
        // setStatus(Context, XImpactedItemStatus) it skips the change analysis's batch path.
        setStatusInternal(context, XImpactedItemStatus.translateFromOldEnum(status));
    }
    @Deprecated
    public IImpactedItem.ImpactedItemStatus getImpactedItemStatus() {
        return XImpactedItemStatus.translateToOldEnum(_impactedItemStatus);
    }
    @Deprecated
    @Override
    public boolean objectExists(Context context) throws Exception {
        // Only business-object or relationship handlers pass this check; any other handler kind
        // throws before the existence check.
        if (! ((_resourceHandler instanceof BusinessObjectHandler) ||(_resourceHandler instanceof RelationshipHandler))) {
            throw new Exception("Context Item is neither object or relationship");
        }         
        return ((IPathElementHandler) _resourceHandler).elementExists(context);
    }

}
