/*
 * Represents a reported-against pointer whose target is an external link owned by the change
 * request, rather than a relationship. loadExistingReportedAgainstFromDatabase reads the CR's link
 * ids of the reported-against link type, queries those links and wraps each one in a pointer with
 * an ExternalLinkHandler built from the link. connectToCR creates the link from the resource's URI
 * and service. disconnectFromCR deletes the link and clears the link and the CR.
 */
package com.lanvebex.enovia.changerequest.CRPointer.ReportedAgainst;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequestitf.CRPointer.ChangeRequestPointerType;
import com.lanvebex.enovia.changerequestitf.CRPointer.XReportedAgainstKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ReportedAgainstExternalLink extends ReportedAgainst {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	// Connection information components
	private Link _link;
	/**
	 * The CR this pointer belongs to; delete needs it, and disconnectFromCR clears it.
	 */
	private ChangeRequest _cr;
	
	// Resource informations
	private ResourceHandler _resourceHandler;
	
	private ReportedAgainstExternalLink(InternalBuilder builder)
	{
		_cr = builder._cr;
		_link = builder._link;
		_resourceHandler = builder._resourceHandler;
	}
	
	@Override
	public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}

	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}
    
	public ChangeRequestPointerType getPointerType() {
		return ChangeRequestPointerType.REPORTED_AGAINST;
	}

    /**
     * Runs two queries: first the CR by physical id for its link ids, then the links themselves.
     * With no ids the second query is skipped and an empty map is returned. Each pointer is its
     * own key, so equality follows XReportedAgainstKey.
     */
    public static Map<XReportedAgainstKey, ReportedAgainstExternalLink> loadExistingReportedAgainstFromDatabase(Context context, ChangeRequest cr) throws Exception {
        _log.trace("loadExistingAffectedItemsFromDatabase start");
        Map<XReportedAgainstKey, ReportedAgainstExternalLink> affectedItems = new HashMap<>();

        String crPid = cr.getPhysicalId();

        // Builds the selectable links[<link type>].link.id, with the type name taken from
        // PLMJUnifiedChangeUtils, so only links of that type are listed.
        String linkNameToRetrieve = "links[" + PLMJUnifiedChangeUtils.getLink_ChangeRequestReportedAgainst(context) + "].link.id";

        SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
        params.addPid(crPid);
        params.addSelectable(linkNameToRetrieve);
        BusinessObjectWithSelect element = params.query(context).getElementWithSelect(crPid);

        // Takes the multi-value select list, one entry per link id.
        StringList reportedAgainstLinkIds = element.getSelectDataList(linkNameToRetrieve);
        _log.trace("reportedAgainstLinkIds : {}" , reportedAgainstLinkIds);

        if (reportedAgainstLinkIds != null && !reportedAgainstLinkIds.isEmpty()) {
            SingleLinkQuerySelectParams linkParams = new SingleLinkQuerySelectParams();
            linkParams.addPid(reportedAgainstLinkIds);
            linkParams.addAttribute(getReportedAgainstLinkAttributeSelectables());
            // The link and its handler both come from the same LinkWithSelect, so the handler
            // describes the stored link.
            List<LinkWithSelect> affectedItemLinks = linkParams.query(context).getListElementWithSelect();
            for(LinkWithSelect link : affectedItemLinks)
            {
                ReportedAgainstExternalLink ai = new ReportedAgainstExternalLink.InternalBuilder(cr)
                                                .setLink(link)
                                                .setResourceHandler(new ExternalLinkHandler.Builder().setGlobalInfo(link).build())
                                                .build();
                _log.trace("retrieving : {}" , ai);
                affectedItems.put(ai, ai);
            }
            _log.trace("loadExistingAffectedItemsFromDatabase end");
            return affectedItems;
        }
        return affectedItems;
    }

	/**
	 * Returns an empty list, so addAttribute asks for no additional link attributes.
	 */
	private static List<String> getReportedAgainstLinkAttributeSelectables() {
		return Arrays.asList();
	}

	/**
	 * Creates a link owned by the CR's physical id, using the resource's URI and service. Unlike
	 * the business-object variant, no target type check is made here. The built link is kept so
	 * disconnectFromCR can delete it.
	 */
	@Override
    public void connectToCR(Context context, ChangeRequest changeRequest) throws Exception {
		_log.trace("ConnectToCR Reported Against start");

        LinkParams linkParams = new LinkParams();
        linkParams.setOwnerId(changeRequest.getPhysicalId());
        linkParams.setLinkType(PLMJUnifiedChangeUtils.getLink_ChangeRequestReportedAgainst(context));
        linkParams.setURI(_resourceHandler.getURI());
        linkParams.setService(_resourceHandler.getService());
        _link = linkParams.build(context);
        _cr = changeRequest;
        _log.trace("created link : {}", _link);
        _log.trace("ConnectToCR Reported Against end");
	}

	@Override
	public void disconnectFromCR(Context context) throws MatrixException {
		_log.trace("disconnectFromCR Reported Against start : {}",_link);
		_link.deleteInDB(context);
		_link = null;
		_cr = null;
	}
	
	/**
	 * Hands this pointer to the CR's removeReportedAgainstPointerInternal as a one-element list
	 * and calls flushErrors on the result; _cr must be set.
	 */
	public void delete(Context context) throws Exception
	{
		_cr.removeReportedAgainstPointerInternal(context, Arrays.<ReportedAgainst>asList(this)).flushErrors();
	}

	/**
	 * Checks only that exactly one resource is given. queryResult is not consulted, so an external
	 * link needs no matching database object.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> args, QueriesWithResults queryResult) throws Exception
	{
        if (args.size() != 1) {
            throw new Exception("Reported Against must contain exactly one argument");
        }
		
		return true;
	}
	
	/**
	 * setLinkId reads the link from the database by id, while setLink takes a link that is already
	 * loaded, as the load method does with query results.
	 */
	public static class InternalBuilder
	{
		private Link _link;
		private ChangeRequest _cr;
		private ResourceHandler _resourceHandler;
		
		public InternalBuilder(ChangeRequest changeRequest)
		{
			_cr = changeRequest;
		}
		
		public InternalBuilder()
		{
		}
		
		public InternalBuilder setLinkId(Context context, String linkId) throws Exception
		{
			_link = Link.retrieveInDB(context, linkId);
			return this;
		}
		
		public InternalBuilder setLink(Link link)
		{
			_link = link;
			return this;
		}
		
		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler)
		{
			_resourceHandler = resourceHandler;
			return this;
		}
		
		public ReportedAgainstExternalLink build()
		{
			return new ReportedAgainstExternalLink(this);
		}
	}
    /**
     * Prints the link object and the resource handler; the CR is left out.
     */
    @Override
    public String toString() {
        return "ReportedAgainst3DSpace [_linkId=" + _link + ", _resourceHandler=" + _resourceHandler + "]";
    }

}
