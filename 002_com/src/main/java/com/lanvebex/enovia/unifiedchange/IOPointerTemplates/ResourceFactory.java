/*
 * Turns ids, select results and JSON content lists into ResourceHandler objects: business object,
 * relationship, external link or composee handlers. String input is sorted by
 * createResourceHandlerFromData. A 3DSpace service with a bare or i3dx-wrapped 32-hex id is looked
 * up in the database, first as a business object and then as a relationship, while other i3dx URIs
 * become external links. Database-backed builders reject elements whose isinmodule select is not
 * FALSE, and links in the composee form need an MQL lookup under a pushed context to find a
 * content id. getInstance hands out one shared instance, which keeps no per-call state.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.changecommon.interfaces.IResourceFactory;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ResourceFactory implements IResourceFactory
{
	protected static final XLogger _log = XLoggerFactory.getXLogger("ResourceFactory");

	/**
	 * Bare physical id: exactly 32 uppercase hex characters, so a lowercase id does not match.
	 */
	private final static Pattern PATTERN_PID = Pattern.compile("^[A-F0-9]{32}$");

	/**
	 * An i3dx URI that carries a physical id after a "!" marker; group 2 captures the 32-hex id,
	 * and createResourceHandlerFromData looks up that id instead of the whole URI.
	 */
	private final static Pattern PATTERN_MIB_PID = Pattern.compile("^i3dx:(.+)![b|r]:([A-F0-9]{32})$");

	/**
	 * Composee link form: group 2 is the hex branch id that createExternalLinkBuilder puts into
	 * the context profile.
	 */
	private final static Pattern PATTERN_EXTERNAL_COMPOSEE = Pattern.compile("^i3dx:MBSE!([A-Za-z0-9-_.$()*+,;@~]+):([A-F0-9]+)$");;
	
	/**
	 * Matches a one-line dump result with at least three "#" separators before "cid:" and captures
	 * the word characters after it; for "SystemModel#A#B#cid:42", group 1 is "42".
	 */
	private final static Pattern PATTERN_CONTENT_URL_QUERY_RESULT = Pattern.compile("^.*#.*#.*#cid:(\\w*)$");

	private static ResourceFactory _self = null;

	/**
	 * Creates the shared instance on first use; the method is synchronized so two concurrent first
	 * calls cannot build two instances.
	 */
	public static synchronized ResourceFactory getInstance()
	{
		
		if (_self == null)
		{
			_self = new ResourceFactory();
		}
		return _self;
	}

	public BusinessObjectHandler createBusinessObjectHandler(Context ctx, String id) throws Exception
	{
		_log.trace("createBusinessObjectHandler start : {}", id);
		return  createBusinessObjectHandler(ctx, new BusinessObject(id));
	}

	/**
	 * Only existence is checked here; the isinmodule rule of the data-driven path is not applied.
	 */
	public BusinessObjectHandler createBusinessObjectHandler(Context ctx, BusinessObject bo) throws Exception
	{
		_log.trace("createBusinessObjectHandler start : {}", bo);
		if(!bo.exists(ctx))  
		{
			throw new Exception("Provided Business Object does not exists");
		}
		return new BusinessObjectHandler.Builder().setGlobalInfo(ctx, bo).build();
	}

	/**
	 * These keys must stay in step with those read by
	 * createBusinessObjectHandler(BusinessObjectWithSelect).
	 */
	public static List<String> getBusinessObjectSelectables()
	{
		StringList selectList = new StringList();
		selectList.add("physicalid");
		selectList.add("type");
		selectList.add("logicalid");
		selectList.add("majorid");
		selectList.add("updatestamp");
		return selectList;
	}

	/**
	 * Builds the handler only from preselected values, without touching the database, so there is
	 * no existence or isinmodule check; the service is always set to "3DSpace".
	 */
	public static BusinessObjectHandler createBusinessObjectHandler(BusinessObjectWithSelect bows) throws Exception
	{

		String physicalId = bows.getSelectData("physicalid");
		_log.trace("physicalId : {}", physicalId);
		String logicalId = bows.getSelectData("logicalid");
		_log.trace("logicalId : {}", logicalId);
		String majorId = bows.getSelectData("majorid");
		_log.trace("majorId : {}", majorId);
		String type = bows.getSelectData("type");
		_log.trace("type : {}", type);
		String updateStamp = bows.getSelectData("updatestamp");
		_log.trace("updateStamp : {}", updateStamp);
		return new BusinessObjectHandler.Builder().setPhysicalId(physicalId).setMajorId(majorId).setLogicalId(logicalId).setType(type)
				.setService("3DSpace").setUpdateStamp(updateStamp).build();
	}

	//Relationship
	public RelationshipHandler createRelationshipHandler(Context ctx, String id) throws Exception
	{

		_log.trace("createRelationshipHandler start : {}", id);
		return  createRelationshipHandler(ctx, new Relationship(id));
	}

	public RelationshipHandler createRelationshipHandler(Context ctx, Relationship rel) throws Exception
	{

		_log.trace("createRelationshipHandler start : {}", rel);
		if(!rel.exists(ctx))
		{
			throw new Exception("Provided Relationship does not exists");
		}
		return new RelationshipHandler.Builder().setGlobalInfo(ctx,rel).build();
	}

	/**
	 * Same selectables as for business objects, read back by
	 * createRelationshipHandler(RelationshipWithSelect).
	 */
	public static List<String> getRelationshipSelectables()
	{
		StringList selectList = new StringList();
		selectList.add("physicalid");
		selectList.add("type");
		selectList.add("logicalid");
		selectList.add("majorid");
		selectList.add("updatestamp");
		return selectList;
	}

	/**
	 * Relationship counterpart of the select-based business object builder: no database access,
	 * and the service is fixed to "3DSpace".
	 */
	public static RelationshipHandler createRelationshipHandler(RelationshipWithSelect rlwst) throws Exception
	{

		String physicalId = rlwst.getSelectData("physicalid");
		_log.trace("physicalId : {}", physicalId);
		String logicalId = rlwst.getSelectData("logicalid");
		_log.trace("logicalId : {}", logicalId);
		String majorId = rlwst.getSelectData("majorid");
		_log.trace("majorId : {}", majorId);
		String type = rlwst.getSelectData("type");
		_log.trace("type : {}", type);
		String updateStamp = rlwst.getSelectData("updatestamp");
		_log.trace("updateStamp : {}", updateStamp);
		return new RelationshipHandler.Builder().setPhysicalId(physicalId).setMajorId(majorId).setLogicalId(logicalId).setType(type)
				.setService("3DSpace").setUpdateStamp(updateStamp).build();
	}

	//External Link

	public ResourceHandler createExternalLinkHandler(Context ctx, String id) throws Exception
	{

		// Runs a single-link query for the id and passes the selected row to the LinkWithSelect
		// overload, which reads only uri and service.
		_log.trace("createExternalLinkHandler start : {}", id);
		SingleLinkQuerySelectParams lqsp = new SingleLinkQuerySelectParams();
		lqsp.addPid(id);
		lqsp.addSelectable("id", "uri", "type", "service");
		// getElementWithSelect is looked up with the same id that was added as the query pid.
		return createExternalLinkHandler(ctx, lqsp.query(ctx).getElementWithSelect(id));
	}

	public List<ResourceHandler> createExternalLinkHandler(Context ctx, Collection<LinkWithSelect> xls) throws Exception
	{

		_log.trace("createExternalLinkHandler start : {}", xls);
		List<ResourceHandler> erl = new ArrayList<ResourceHandler>();
		// Results keep the input iteration order, and the first link that fails aborts the whole
		// call with its exception.
		for (LinkWithSelect xl : xls)
		{
			erl.add(createExternalLinkHandler(ctx, xl));
		}
		return erl;
	}

	public ResourceHandler createExternalLinkHandler(Context ctx, LinkWithSelect xls) throws Exception
	{

		_log.trace("createExternalLinkHandler start : {}", xls);
		String uri = xls.getSelectData("uri");
		String service = xls.getSelectData("service");
		// Goes through createExternalLinkBuilder, so a uri in the composee form gives a composee
		// handler rather than a plain external link.
		return createExternalLinkBuilder(ctx, uri).setService(service).build();
	}

	/**
	 * Matches the selectables requested by the single-id external link query.
	 */
	public static List<String> getExternalLinkSelectables()
	{
		StringList selectList = new StringList();
		selectList.add("id");
		selectList.add("uri");
		selectList.add("type");
		selectList.add("service");
		return selectList;
	}

	public List<ResourceHandler> createResourceHandlerFromJson(Context ctx, String json) throws Exception
	{
		_log.trace("createResourceHandlerFromJson start : {}", json);
		JsonReader reader = Json.createReader(new StringReader(json));
		return createResourceHandlerFromJson(ctx, reader.readObject());
	}

	/**
	 * Expects an object shaped like {"version": ..., "data": {"items": [...]}}. Each item is
	 * converted in order, and the "version" string is passed along as spaceURL. A missing key
	 * makes the jakarta.json lookups fail with an exception.
	 */
	public List<ResourceHandler> createResourceHandlerFromJson(Context ctx, JsonObject json) throws Exception
	{
		_log.trace("createResourceHandlerFromJson start : {}", json);
		String spaceURL = json.getString("version");
		JsonArray items = json.getJsonObject("data").getJsonArray("items");
		ArrayList<ResourceHandler> contentIOPathParam = new ArrayList<ResourceHandler>();
		for (JsonObject contents : items.getValuesAs(JsonObject.class))
		{
			contentIOPathParam.add(createResourceHandlerFrom3DXContentJsonItem(ctx, contents, spaceURL));
		}
		return contentIOPathParam;
	}

	public ResourceHandler createResourceHandlerFrom3DXContentJsonItem(Context ctx, String json, String spaceURL) throws Exception
	{
		_log.trace("createResourceHandlerFrom3DXContentJsonItem start : {}, {}", json, spaceURL);
		JsonReader reader = Json.createReader(new StringReader(json));
		return createResourceHandlerFrom3DXContentJsonItem(ctx, reader.readObject(), spaceURL);
	}

	/**
	 * envId, serviceId, objectId and objectType are required string fields; i3dx is optional.
	 */
	public ResourceHandler createResourceHandlerFrom3DXContentJsonItem(Context ctx, JsonObject jsonObject, String spaceURL) throws Exception
	{
		_log.trace("createResourceHandlerFrom3DXContentJsonItem start : {}, {}", jsonObject, spaceURL);
		String env = jsonObject.getString("envId");
		_log.trace("envId : {}", env);
		String service = jsonObject.getString("serviceId");
		_log.trace("serviceId : {}", service);
		String id = jsonObject.getString("objectId");
		_log.trace("uri : {}", id);
		String type = jsonObject.getString("objectType");
		_log.trace("type : {}", type);
		String i3dxURI = null;
		if (jsonObject.containsKey("i3dx"))
		{
			i3dxURI = jsonObject.getString("i3dx");
		}
		_log.trace("i3dxUri : {}", i3dxURI);
		// When an i3dx URI is present and not empty, objectId is tried first, and any exception
		// from it leads to a second attempt with the i3dx URI; an exception from that second
		// attempt propagates. Without i3dx, objectId is the only attempt.
		if (i3dxURI != null && !i3dxURI.isEmpty())
		{
			try
			{
				return createResourceHandlerFromData(ctx, id, type, service, env);
			}
			catch (Exception e)
			{
				return createResourceHandlerFromData(ctx, i3dxURI, type, service, env);
			}
		}

		return createResourceHandlerFromData(ctx, id, type, service, env);
	}

	/**
	 * physicalId may be any URI. The checks below run in order and the first match wins, so a
	 * 3DSpace id is looked up in the database before the i3dx prefix rule is reached. The service
	 * comparison ignores case.
	 */
	public ResourceHandler createResourceHandlerFromData(Context ctx, String physicalId, String type, String service, String environment)
			throws Exception
	{
		_log.trace("createResourceHandlerFromData start : {}, {}, {}, {}", physicalId, type, service, environment);
		if (physicalId == null || physicalId.isEmpty())
		{
			throw new IllegalArgumentException("URI is not defined");
		}
		if (service == null || service.isEmpty())
		{
			throw new IllegalArgumentException("Service is not defined");
		}
		// Example: service "3dspace" with a 32-character uppercase hex id takes this branch and is
		// looked up as a business object, then as a relationship.
		if (service.equalsIgnoreCase("3DSpace") && PATTERN_PID.matcher(physicalId).find())
		{
			return create3DSpaceHandlerBuilder(ctx, physicalId).setEnvironment(environment).setService(service).setType(type).build();
		}
		// Example: service "3DSpace" with "i3dx:X!b:" followed by a 32-hex id looks up only the
		// extracted hex id.
		Matcher m = PATTERN_MIB_PID.matcher(physicalId);
		if(service.equalsIgnoreCase("3DSpace") && m.find())
		{
			return create3DSpaceHandlerBuilder(ctx, m.group(2)).setEnvironment(environment).setService(service).setType(type).build();
		}
		// Reached for any service, including 3DSpace when the id matched neither pattern above.
		if (physicalId.startsWith("i3dx"))
		{
			return createExternalLinkBuilder(ctx, physicalId).setEnvironment(environment).setService(service).setType(type).build();
		}
		// Anything else is rejected, such as a lowercase hex id or a string without the i3dx
		// prefix.
		throw new Exception("Provided uri is invalid : " + physicalId);
	}

	private ResourceHandler.InternalBuilder<?> create3DSpaceHandlerBuilder(Context ctx, String physicalId) throws Exception
	{

		_log.trace("create3DSpaceHandlerBuilder start : {}", physicalId);
		// Business objects are tried before relationships, so an id that exists as a business
		// object never reaches the relationship lookup.
		BusinessObject bo = new BusinessObject(physicalId);
		if(bo.exists(ctx))
		{
			return createBusinessObjectHandlerBuilder(ctx, bo);
		}
		Relationship rel = new Relationship(physicalId);
		
		if(rel.exists(ctx))
		{
			return createRelationshipHandlerBuilder(ctx, rel);
		}
		throw new IllegalArgumentException("id provided is neither Business Object or Relationship");
	}

	/**
	 * Only an isinmodule value of exactly "FALSE" is accepted. Null or any other value throws a
	 * plain Exception, which passes through unchanged because only MatrixException is turned into
	 * IllegalArgumentException.
	 */
	@SuppressWarnings("deprecation")
	private ResourceHandler.InternalBuilder<?> createBusinessObjectHandlerBuilder(Context ctx, BusinessObject bo) throws Exception
	{
		_log.trace("createBusinessObjectHandlerBuilder start : {}", bo);
		try
		{
			String isinmodule = bo.select(ctx,"isinmodule");
			if (isinmodule == null || !isinmodule.equals("FALSE"))
				throw new Exception("Cannot process business object with attribute isinmodule set to TRUE");

			return new BusinessObjectHandler.Builder().setGlobalInfo(ctx, bo);
		}
		
		catch (MatrixException e)
		{
			throw new IllegalArgumentException("Could not query Business Object id: " + bo.getObjectId());
		}
	}

	/**
	 * Same isinmodule rule as for business objects, but the catch takes every Exception, so a
	 * rejection also comes out as an IllegalArgumentException naming the relationship.
	 */
	@SuppressWarnings("deprecation")
	private ResourceHandler.InternalBuilder<?> createRelationshipHandlerBuilder(Context ctx, Relationship rel) throws Exception
	{
		_log.trace("createRelationshipHandlerBuilder start : {}", rel);
		try
		{
			String isinmodule= rel.select(ctx,"isinmodule");
			if(isinmodule== null || !isinmodule.equals("FALSE")) {
				throw new Exception("Cannot process relationship with attribute isinmodule set to TRUE");}
			return new RelationshipHandler.Builder().setGlobalInfo(ctx, rel);
		}
		
		catch (Exception e)
		{
			throw new IllegalArgumentException("Could not query Relationship: " + rel.getName());
		}
	}

	/**
	 * A plain i3dx URI becomes a plain external link builder. The composee form needs a database
	 * lookup that maps the branch id to a content id; the resulting link is wrapped in a composee
	 * builder that keeps the original URI.
	 */
	private ResourceHandler.InternalBuilder<?> createExternalLinkBuilder(Context ctx, String physicalId) throws Exception
	{
		_log.trace("createExternalLinkBuilder start : {}", physicalId);
		Matcher m = PATTERN_EXTERNAL_COMPOSEE.matcher(physicalId);
		if(m.find()) 
		{
			try
			{
				// Every path through the try ends in popContext in the finally block, so push and
				// pop stay paired even when the query or the match throws.
				ContextUtil.pushContext(ctx,null,null,null);
				String branchid= m.group(2);
				_log.trace("branchId : {}", branchid);
				// Query parameters are passed through $n placeholders rather than being spliced
				// into the command text.
				MqlUtil.mqlCommand(ctx, "set context profile $1",new String[] {"branch:"+branchid});
				// Dumps each matching object with "#" between fields. The result must be a single
				// line: the pattern below cannot span line breaks, so it fails when several
				// objects come back.
				String result= MqlUtil.mqlCommand(ctx, "temp query bus $1 $2 $3 select $4 dump $5",new String[] {"SystemModel", "*", "SCOPE:MIB","contenturl", "#"});
				_log.trace("contentUrlQueryResult : {}", result);
				Matcher mResult= PATTERN_CONTENT_URL_QUERY_RESULT.matcher(result);
				if(!mResult.find()) {
					throw new IllegalArgumentException("Unrecognized branch : " + branchid);
				}
				String cid=mResult.group(1);
				_log.trace("cid : {}", cid);
				// Example: branch id "A1B2" and cid "42" give "i3dx:Magic!42:A1B2".
				String i3dxId = "i3dx:Magic!"+ cid+ ":"+branchid;
				_log.trace("i3dxId : {}", i3dxId);		
				ExternalLinkHandler erl=new ExternalLinkHandler.Builder().setURI(i3dxId).setService("3DSpace").build() ;
				// The inner link carries the content-based URI with the service fixed to
				// "3DSpace", while the returned builder keeps the caller's original URI.
				return new ComposeeHandler.Builder<>(erl).setURI(physicalId);
			}
			finally 
			{
				ContextUtil.popContext(ctx);
			}
		}
		else {
			return new ExternalLinkHandler.Builder().setURI(physicalId);
		}
	}

	public static void __use_only_for_existing_object__()
	{
	}
}
