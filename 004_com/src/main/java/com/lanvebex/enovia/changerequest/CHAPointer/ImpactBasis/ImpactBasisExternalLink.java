/*
 * An impact basis of a change analysis that points at an external resource through a database link
 * rather than a business object. The static loaders query the analysis for its impact-basis link
 * ids and then fetch those links with the "CSL Reason For Change" attribute. Each link becomes an
 * instance holding the owning analysis, the link, a resource handler built from that link, and the
 * reason text. connectToCHA creates a new link from the handler's URI and service and
 * disconnectFromCHA deletes the current one, so one instance can be moved between analyses by
 * calling disconnect and then connect. Public setWhy and delete go through the owning change
 * analysis instead of editing the link here.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis;

import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.PointedElementKindOf;
import com.lanvebex.enovia.changerequestitf.CHAPointer.ChangeAnalysisPointerType;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactBasisKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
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

public class ImpactBasisExternalLink extends ImpactBasis
{
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	/**
	 * Owning change analysis, used only by setWhy and delete to reach the analysis-level
	 * operations.
	 */
	private ChangeAnalysis _cha;
	/**
	 * Set by the builder or by connectToCHA and set to null by disconnectFromCHA; getPathId,
	 * setWhyInternal and disconnectFromCHA all dereference it.
	 */
	private Link _link;
	private ResourceHandler _resourceHandler;
	private String _why = "";

	public ImpactBasisExternalLink(InternalBuilder b)
	{
		_cha = b._cha;
		_link = b._link;
		_resourceHandler = b._resourceHandler;
		_why = b._why;
	}

	/**
	 * The path id is the link id, so it changes each time connectToCHA replaces the link.
	 */
	public String getPathId()
	{
		return _link.getLinkId();
	}

	@Override
	public ResourceHandler getResourceHandler()
	{
		return _resourceHandler;	
	}
	
	public String getPointedObjectURI()
	{
		return _resourceHandler.getURI();
	}
	
	@Override
	public String getWhy()
	{
		return _why;
	}

	public ChangeAnalysisPointerType getPointerType()
	{
		return ChangeAnalysisPointerType.IMPACT_BASIS;
	}

	/**
	 * No database lookup is made; the method reports true for every instance.
	 */
	@Override
	@Deprecated
	public boolean objectExists(Context context) throws Exception
	{
		return true;
	}

	/**
	 * Passes a one-entry map of this pointer to the new text, so the change analysis handles the
	 * update.
	 */
	public void setWhy(Context context, String why) throws Exception
	{
		_cha.modifyWhyForImpactBasis(context, Collections.singletonMap(this, why));
	}

	@Override
	public void setWhyInternal(Context context, String why) throws Exception
	{
		_log.trace("Impact Basis setWhy starts on _link: {}, _physicalId: {}, why: {}", _link, _resourceHandler.getURI(), why);
		// A null reason becomes the empty string, so neither the field nor the stored attribute is
		// set to null here.
		if(why == null)
			why = "";

		// The field is assigned before the database write, so if modifyAttribute throws, _why
		// already holds the new text.
		_why = why;
		_link.modifyAttribute(context, "CSL Reason For Change", new CSLAttributeString(why));
	}

	/**
	 * Only the handler count is checked: one handler returns true, while zero or two or more
	 * throw. The query results are not read.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> resourceHandlers, QueriesWithResults queriesResult) throws Exception
	{
		if(resourceHandlers.size() != 1)
			throw new Exception("Affected Item must contain exactly one argument");
		return true;
	}

	/**
	 * Loads in two queries: an object query on the analysis' physical id selecting the ids of its
	 * impact-basis links, then a link query on those ids that reads the reason attribute.
	 */
	public static Map<XImpactBasisKey, ImpactBasis> loadExistingImpactBasisFromDatabase(Context context, ChangeAnalysis cra) throws Exception
	{
		_log.trace("loadExistingImpactBasisFromDatabase start");
		String physicalId = cra.getPhysicalId();
		// The selectable has the form "links[<link type>].link.id", with the link type taken from
		// the unified-change dictionary.
		String impactBasisLinkSelectable = "links[" + PLMJUnifiedChangeUtils.getLink_AbstractChangeAnalysisImpactBasis(context) + "].link.id";
		
		SingleObjectQuerySelectParams singleObjectParams = new SingleObjectQuerySelectParams();
		singleObjectParams.addPid(physicalId);
		singleObjectParams.addSelectable(impactBasisLinkSelectable);
		BusinessObjectWithSelect analyzeBOSWS = singleObjectParams.query(context).getElementWithSelect(physicalId);
		
		StringList impactBasisLinkIds = analyzeBOSWS.getSelectDataList(impactBasisLinkSelectable);
		_log.trace("impactBasisLinkIds : {}", impactBasisLinkIds);
		// A missing or empty id list returns a new empty map without running the link query.
		if(impactBasisLinkIds == null || impactBasisLinkIds.isEmpty())
			return new HashMap<>();
		
		SingleLinkQuerySelectParams singleLinkQuerySelectParams = new SingleLinkQuerySelectParams();
		singleLinkQuerySelectParams.addPid(impactBasisLinkIds);
		singleLinkQuerySelectParams.addAttribute(getImpactBasisLinkAttributeSelectable()); // i.e. Why
		SingleLinkQueryWithResults queriesWithResults = singleLinkQuerySelectParams.query(context);
		
		_log.trace("loadExistingImpactBasisFromDatabase end");
		return loadExistingImpactBasisFromDatabase(context, cra, queriesWithResults.getListElementWithSelect());
	}

	/**
	 * Builds the Impact Basis of the given Change Analysis from already retrieved links.
	 * 
	 * @param context User environment.
	 * @param cra Change Analysis handler.
	 * @param linkWithSelectCollection list of Link retrieved with select attributes.
	 * @throws Exception
	 */
	public static Map<XImpactBasisKey, ImpactBasis> loadExistingImpactBasisFromDatabase(Context context,
																						ChangeAnalysis cra,
																						Collection<LinkWithSelect> linkWithSelectCollection) throws Exception
	{
		_log.trace("loadExistingImpactBasisFromDatabase with linkWithSelect start");
		Map<XImpactBasisKey, ImpactBasis> result = new HashMap<>();
		// A link without the reason attribute gets the empty string as its reason.
		for(LinkWithSelect linkWithSelect : linkWithSelectCollection)
		{
			String why = "";
			CSLAttributeString csWhy = (CSLAttributeString) linkWithSelect.getAttributeAs(CSLAttributeString.class, "CSL Reason For Change");
			if(csWhy != null)
				why = csWhy.getValue();
			
			ImpactBasisExternalLink impactBasis = new ImpactBasisExternalLink.InternalBuilder(cra)
					.setLink(linkWithSelect)
					.setResourceHandler(new ExternalLinkHandler.Builder().setGlobalInfo(linkWithSelect).build())
					.setWhy(why)
					.build();
			_log.trace("retrieving : {}", impactBasis);
			// The instance is both key and value; if two instances are equal as keys, the later
			// one replaces the earlier in the HashMap.
			result.put(impactBasis, impactBasis);
		}
		
		_log.trace("loadExistingImpactBasisFromDatabase with linkWithSelect end");
		return result;
	}
	
	/**
	 * This attribute name must match the one written by connectToCHA and setWhyInternal, or loaded
	 * reasons come back empty.
	 */
	public static List<String> getImpactBasisLinkAttributeSelectable()
	{
		return Arrays.asList("CSL Reason For Change");
	}
	
	/**
	 * Creates a new link owned by the given business object, typed as an impact-basis link,
	 * carrying the handler's URI and service and the current reason. The new link replaces _link;
	 * any earlier link is not deleted here.
	 */
	@Override
	public void connectToCHA(Context context, BusinessObject chaBusinessObject) throws Exception
	{
		_log.trace("connectToCHA Impact Basis start");
		LinkParams linkParams = new LinkParams();
		linkParams.setOwnerId(chaBusinessObject.getObjectId());
		linkParams.setLinkType(PLMJUnifiedChangeUtils.getLink_AbstractChangeAnalysisImpactBasis(context));
		linkParams.setURI(_resourceHandler.getURI());
		linkParams.setService(_resourceHandler.getService());
		linkParams.addAttribute("CSL Reason For Change", new CSLAttributeString(_why));
		_link = linkParams.build(context);

		_log.trace("created link : {}", _link);
		_log.trace("connectToCHA Impact Basis end");
	}
	
	/**
	 * The link is deleted in the database before the field is cleared, so if deleteInDB throws,
	 * _link still refers to it.
	 */
	@Override
	public void disconnectFromCHA(Context context) throws MatrixException
	{
		_log.trace("disconnectFromCHA Impact Basis start : {}", _link);
		_link.deleteInDB(context);
		_link = null;
	}

	/**
	 * Removal uses the change analysis' internal remove with a one-element list of this pointer,
	 * and flushErrors is called on what it returns.
	 */
	public void delete(Context context) throws Exception
	{
		_cha.removeImpactBasisPointerInternal(context, Arrays.asList(this)).flushErrors();
	}
	
	/**
	 * Fields left unset stay null, except the reason, which defaults to the empty string.
	 */
	public static class InternalBuilder
	{
		private ChangeAnalysis _cha;
		private Link _link;
		private ResourceHandler _resourceHandler;
		private String _why = "";

		public InternalBuilder(ChangeAnalysis cha)
		{
			_cha = cha;
		}

		public InternalBuilder setLink(Link link)
		{
			_link = link;
			return this;
		}
		
		/**
		 * Fetches the link from the database by id instead of taking an already loaded one.
		 */
		public InternalBuilder setLinkId(Context context, String linkId) throws Exception
		{
			_link = Link.retrieveInDB(context, linkId);
			return this;
		}
		
		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler)
		{
			_resourceHandler = resourceHandler;
			return this;
		}
		
		public InternalBuilder setWhy(String why)
		{
			_why = why;
			return this;
		}
		
		public ImpactBasisExternalLink build()
		{
			return new ImpactBasisExternalLink(this);
		}
	}

	@Override
	public String toString()
	{
		return "ImpactBasis [_link=" + _link + ", _resourceHandler=" + _resourceHandler + ", _why=" + _why + "]";
	}

	@Override
	@Deprecated
	public String getPhysicalId()
	{
		return _resourceHandler.getPhysicalId();
	}

	/**
	 * An external link has no logical id here, so null is returned.
	 */
	@Deprecated
	public String getLogicalId()
	{
		return null;
	}

	/**
	 * An external link has no major id here, so null is returned.
	 */
	@Deprecated
	public String getMajorId()
	{
		return null;
	}

	@Deprecated
	public String getType()
	{
		return _resourceHandler.getType();
	}

	@Deprecated
	public PointedElementKindOf getKindOf()
	{
		// The pointed element is reported as an object even though the pointer is an external
		// link.
		return PointedElementKindOf.OBJECT;
	}

}
