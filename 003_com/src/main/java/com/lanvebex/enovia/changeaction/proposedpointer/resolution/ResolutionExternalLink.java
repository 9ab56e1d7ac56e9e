/*
 * Represents one resolution of a proposed change as an external link. The link is owned by the
 * proposed change's business object and points at a resource by URI and service. Instances are
 * made through InternalBuilder in one of two ways: the static loaders read existing links from the
 * database and wrap each one, or a caller sets a resource, and connectToProposed later creates the
 * link. disconnectFromProposed deletes that link and clears it. delete instead hands the work to
 * the proposed change's removeInternalResolutionPointer.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.resolution;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.ProposedChangePointerType;
import com.lanvebex.enovia.changeaction.ProposedPointer.XResolutionKey;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;

import java.util.Arrays;
import java.util.Collection;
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

public class ResolutionExternalLink extends Resolution
{

    //------------------------ STATIC CONSTANTS ---------------------------
    //
    
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    
    //------------------------ FIELDS ---------------------------
    //
    private ProposedChange _proposedChange;
    /**
     * Null until the builder sets it or connectToProposed creates it, and null again after
     * disconnectFromProposed; the link-id getters dereference it.
     */
    private Link _link;
    /**
     * The single resource this resolution points to; every list-returning accessor wraps just this
     * one handler or its URI.
     */
    private ResourceHandler _resource;
    
    //------------------------ CONSTRUCTORS ---------------------------
    //
    public ResolutionExternalLink(InternalBuilder builder)
    {
        // Copies the builder's fields as they are, with no checks, so a resolution built with only
        // a resource handler has no link yet.
        _proposedChange = builder._proposedChange;
        _link = builder._link;
        _resource = builder._resource;
    }
    
    //------------------------ ACCESSORS ---------------------------
    //
    public String getLinkId()
    {
        // Needs a link to be present: one loaded through the builder or created by
        // connectToProposed.
        return _link.getLinkId();
    }

    public ResourceHandler getResource()
    {
        return _resource;
    }
    
    @Override
    public List<ResourceHandler> getInternalResourceHandlerList()
    {
        // Arrays.asList gives a fixed-size one-element list, so callers cannot add to or remove
        // from it.
        return Arrays.asList(_resource);
    }
    
    @Override
    public List<String> getPointedObjectURIList()
    {
        return Arrays.asList(_resource.getURI());
    }

    public ProposedChangePointerType getPointerType()
    {
        return ProposedChangePointerType.RESOLUTION;
    }



    //------------------------ METHODS FROM PARENT ---------------------------
    //

    
    static public Map<XResolutionKey, Resolution> loadExistingResolutionsFromDatabase(Context context, ProposedChange proposedChange)
            throws Exception
    {
        _log.trace("loadExistingResolutionsFromDatabase start");
        
        String proposedPid = proposedChange.getPhysicalId();
        // Builds a selectable of the form links[<resolution link type>].link.id, which lists the
        // ids of every resolution-type link owned by the proposed change. connectToProposed uses
        // the same link type, so links it creates are found here.
        String resolutionLinkIdSelectable = "links["+ChangeActionUtil.getProposedResolutionLinkType(context)+"].link.id";
        
        SingleObjectQuerySelectParams proposedSelectParams = new SingleObjectQuerySelectParams();
        proposedSelectParams.addPid(new String[]{proposedPid});
        proposedSelectParams.addSelectable(new String[]{resolutionLinkIdSelectable});
        
        // A single-object query by physical id, read back by that same id.
        BusinessObjectWithSelect boProposedChange = proposedSelectParams.query(context).getElementWithSelect(proposedPid);
        
        StringList resolutionLinkIds = boProposedChange.getSelectDataList(resolutionLinkIdSelectable);
        
        _log.trace("resolutionLinkIds : {}", resolutionLinkIds);
        
        // No resolution links means an empty mutable map is returned and the second (link) query
        // is skipped.
        if(resolutionLinkIds == null || resolutionLinkIds.isEmpty())
        {
            return new HashMap<XResolutionKey, Resolution>();
        }
        SingleLinkQuerySelectParams p = new SingleLinkQuerySelectParams();
        p.addPid(resolutionLinkIds);
        // Asks for the id, uri, type and service of each link; each returned LinkWithSelect then
        // feeds the handler built in the overload below.
        p.addSelectable(getResolutionPathSelectables());
        
        SingleLinkQueryWithResults r = p.query(context);
        _log.trace("loadExistingResolutionsFromDatabase end");
        // The map is filled by the overload, which takes the already-selected link rows.
        return loadExistingResolutionFromDatabase(context, proposedChange, r.getListElementWithSelect());
    }
    
    public static Map<XResolutionKey, Resolution> loadExistingResolutionFromDatabase(Context context, ProposedChange proposedChange, Collection<LinkWithSelect> pathWithSelectList) throws Exception
    {
        _log.trace("loadExistingResolutionFromDatabase with pathWithSelect start");
        Map<XResolutionKey, Resolution> preloadedResolutionMap = new HashMap<XResolutionKey, Resolution>();
        
        for(LinkWithSelect pathWithSelect : pathWithSelectList)
        {
            // For each selected link, setLinkId fetches the Link again from the database by its
            // "id" select value, so there is one extra retrieval per link. The resource handler is
            // built from the same selected row.
            ResolutionExternalLink preloadedRootPath = new ResolutionExternalLink.InternalBuilder(proposedChange)
                    .setLinkId(context, pathWithSelect.getSelectData("id"))
                    .setResourceHandler(new ExternalLinkHandler.Builder().setGlobalInfo(pathWithSelect).build())
                    .build();

            // The resolution is used as both key and value. If two resolutions are equal as keys,
            // the HashMap keeps only the later one.
            preloadedResolutionMap.put(preloadedRootPath, preloadedRootPath);
        }
        
        _log.trace("loadExistingResolutionFromDatabase with pathWithSelect end");
        return preloadedResolutionMap;
    }
    
    public static List<String> getResolutionPathSelectables()
    {
        // The "id" entry is the one read back through getSelectData("id") when the links are
        // loaded.
        return Arrays.asList("id",
                "uri",
                "type",
                "service");
    }

    @Override
    public void connectToProposed(Context context) throws Exception
    {
        _log.trace("connectToProposed Resolution start");
        
        // The link is attached to the proposed change's object id and to the resolution link type,
        // which is what loadExistingResolutionsFromDatabase later selects on.
        BusinessObject proposedObject = _proposedChange.getBusinessObject();

        LinkParams params = new LinkParams();
        params.setOwnerId(proposedObject.getObjectId());
        params.setLinkType(ChangeActionUtil.getProposedResolutionLinkType(context));
        params.setURI(_resource.getURI());
        params.setService(_resource.getService());
        
        // Replaces whatever link was held before with the newly built one.
        _link = params.build(context);
        
        _log.trace("created link : {}", _link);
        _log.trace("connectToProposed Resolution end");
    }
    
    @Override
    public void disconnectFromProposed(Context context) throws MatrixException
    {
        _log.trace("disconnectFromProposed Resolution start : {}", _link);
        // The database link is deleted first; the reference is cleared only if that call returns
        // without throwing.
        _link.deleteInDB(context);
        _link = null;
    }
    
    @Override
    public String toString()
    {
        return "ResolutionExternalLink [_link=" + _link + ", _resource=" + _resource + "]";
    }

    public void delete(Context context) throws Exception {
        // Wraps this single resolution so it can use the proposed change's list-based removal.
        List<Resolution> resolutionList = Arrays.<Resolution>asList(this);
        
        _proposedChange.removeInternalResolutionPointer(context, resolutionList);
    }
    
  //------------------------ STATIC UTILITIES ---------------------------
    //
    public static boolean checkIsValid(Context context, List<ResourceHandler> resourceList, QueriesWithResults queryResult) throws Exception
    {
        _log.trace("CheckIsValid [Resolution] start");
        // Only the number of resources is checked: zero or two or more throws, exactly one returns
        // true.
        if(resourceList.size() != 1)
        {
            throw new Exception("Resolution must contain exactly one argument");
        }
        _log.trace("CheckIsValid [Resolution] end");
        return true;
    }
    

    //------------------------ STATIC CLASS ---------------------------
    //
    public static class InternalBuilder
    {
        //------------------------ FIELDS ---------------------------
        //
        private ProposedChange _proposedChange;
        
        /**
         * Set either directly by setLink or fetched by setLinkId; whichever is called last wins.
         */
        private Link _link;
        private ResourceHandler _resource;
        
        //------------------------ CONSTRUCTORS ---------------------------
        //
        public InternalBuilder(ProposedChange proposedChange)
        {
            _proposedChange = proposedChange;
        }
        
        //------------------------ SETTERS ---------------------------
        //
        public InternalBuilder setLink(Link link)
        {
            _link = link;
            return this;
        }
        
        public InternalBuilder setLinkId(Context context, String linkId) throws Exception
        {
            // Performs a database retrieval as soon as it is called, and lets any exception from
            // the lookup propagate to the caller.
            _link = Link.retrieveInDB(context, linkId);
            return this;
        }
        
        public InternalBuilder setResourceHandler(ResourceHandler resourceHandler)
        {
            _resource = resourceHandler;
            return this;
        }
        
        //------------------------ METHODS ---------------------------
        //
        
        public ResolutionExternalLink build()
        {
            ResolutionExternalLink newResolution = new ResolutionExternalLink(this);
            return newResolution;
        }

    }
    
    
 // Methods to keep for compatibility
    @Deprecated
    @Override
    public List<String> getPhysicalId()
    {
        // Returns the resource URI rather than an object id, the same value as
        // getPointedObjectURIList.
        return Arrays.asList(_resource.getURI());
    }
    @Deprecated
    public List<String> getLogicalId()
    {
        return null;
    }
    @Deprecated
    public List<String> getMajorId()
    {
        return null;
    }
    @Deprecated
    public List<String> getType()
    {
        return null;
    }
    @Deprecated    
    @Override
    public List<IInputPointer.PointedElementKindOf> getKindOf()
    {
        return null;
    }
    
    @Deprecated
    public List<String> getCompletedPhysicalId(Context context) throws Exception
    {
        return null;
    }

    @Deprecated
    public String getPathId()
    {
        // Same value as getLinkId, so it also needs a link to be present.
        return _link.getLinkId();
    }
}
