/*
 * Serves three JSON GET endpoints that report objects linked to the object named by objectId:
 * items impacted by an NCR along with closure and resolution data for that NCR, the NCR's product
 * control entries narrowed to one impacted item, and connected data sources. Each method
 * authenticates the request into a Context, opens objectId as a DomainObject, builds a StringList
 * of selects and runs one related-object query or service call. It then turns every returned map
 * into a JSON object whose values are all strings. An IOException from authentication gives 401,
 * any later exception gives 500, and an empty result still gives 200 with an empty array.
 */
package com.lanvebex.enovia.lsa.ncr.services.impl;

import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.Component;
import com.lanvebex.enovia.lsa.componentframework.ComponentException;
import com.lanvebex.enovia.lsa.componentframework.ComponentFactory;
import com.lanvebex.enovia.lsa.ncr.services.NCRProductControlService;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import matrix.db.Context;
import matrix.util.StringList;

@Path("/NCRServices")
public class NCRServices extends RestService
{
	/**
	 * Looks up the component by name on every call and asks it for the product-control service. A
	 * ComponentException from either step reaches the caller's catch and becomes a 500.
	 */
	private NCRProductControlService getNCRProductControlService(Context context) throws ComponentException
	{
		Component factory = ComponentFactory.getInstance(context, "LSANCRCoreComponent");
		return (NCRProductControlService) factory.getService(NCRProductControlService.class);
	}
	
	@GET
	@Path("/getImpactedItemsInfo")
	@Produces("application/json")
	public Response getImpactedItemsInfo(@javax.ws.rs.core.Context HttpServletRequest req, @QueryParam("objectId") String objectId)
	{
		Context context = null;
		Response response = null;
		try
		{
			// If this throws IOException, context stays null, the query block is skipped and the
			// 401 built in the catch is returned.
			context = authenticate(req);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			response = Response.status(401).entity("\"Error\",\"success\":false\"")
					.build();
		}
		if (context != null)
		{
			try
			{
				// get the object
				DomainObject domObj = DomainObject.newInstance(context, objectId);
				// Reads the object's own id so it can be embedded in the path filters below.
				String ncrId = domObj.getInfo(context, DomainObject.SELECT_ID);

				// define the masks
				String NCR_ID_SEL = "id";
				String NCR_MARKETING_NAME_SEL = "attribute[Marketing Name]";
				String NCR_TITLE_SEL = "attribute[Title]";
				String NCR_NAME_SEL = "name";
				String NCR_TYPE_SEL = "type";
				String NCR_CURRENT_SEL = "current";
				String NCR_ORIGINATOR_SEL = "attribute[Originator]";

				// define the masks
				String NCR_CLOSURE_TYPE_SEL = "to[Impacted Item].from[NCR|id==" + ncrId + "].attribute[NC Closure Type]";
				String NCR_COMPLAINT_INVESTIGATION_CURRENT_SEL = "to[Impacted Item].from[NCR|id==" + ncrId
						+ "].from[Complaint Investigation].to.current";
				String NCR_RESOLVED_TO_NAME_SEL = "to[Impacted Item].from[NCR|id==" + ncrId + "].to[Resolved To].from.name";
				String NCR_RESOLVED_TO_ID_SEL = "to[Impacted Item].from[NCR|id==" + ncrId + "].to[Resolved To].from.id";

				// query the impacted items
				String relPattern = PropertyUtil.getSchemaProperty(context, "relationship_ImpactedItem");

				StringList objSelects = new StringList();
				objSelects.add(NCR_ID_SEL);
				objSelects.add(NCR_MARKETING_NAME_SEL);
				objSelects.add(NCR_TITLE_SEL);
				objSelects.add(NCR_NAME_SEL);
				objSelects.add(NCR_TYPE_SEL);
				objSelects.add(NCR_CURRENT_SEL);
				objSelects.add(NCR_ORIGINATOR_SEL);
				objSelects.add(NCR_CLOSURE_TYPE_SEL);
				objSelects.add(NCR_COMPLAINT_INVESTIGATION_CURRENT_SEL);
				objSelects.add(NCR_RESOLVED_TO_NAME_SEL);
				objSelects.add(NCR_RESOLVED_TO_ID_SEL);
				
				short recursionLevel = 0;

				// Queries over Impacted Item with any type ("*"); the two boolean flags are set
				// opposite to those in getConnectedDataSource.
				List<Map> objectsList = QueryUtil.getRelatedObjects(context, domObj, relPattern, "*", objSelects, null, false, true,
						recursionLevel, "", "");
				
				// Starts as an empty array so that a query with no related objects still answers
				// 200 with "[]".
				JsonArray itemsArr = Json.createArrayBuilder()
						.build();
				
				if(objectsList.size() > 0) {

					JsonArrayBuilder jsonArrBuilder = Json.createArrayBuilder();
					for (int i = 0; i < objectsList.size(); i++)
					{
						// Every key in the row becomes a JSON string property, with non-string
						// values rendered by toString. For example, the row {id=1.2, name=A}
						// becomes {"id":"1.2","name":"A"}.
						Map<String, Object> nextObj = objectsList.get(i);
						JsonObjectBuilder objBuilder = Json.createObjectBuilder();
						Set<String> keys = nextObj.keySet();
						for (String key : keys)
						{
							objBuilder.add(key, nextObj.get(key).toString());
						}
						
						Json.createObjectBuilder()
								.build();
						
						jsonArrBuilder.add(objBuilder.build());
					}
					itemsArr = jsonArrBuilder.build();
				}
				
				response = Response.ok(itemsArr.toString()).build();

			}
			catch (Exception e)
			{
				e.printStackTrace();
				response = Response.serverError().build();
			}
		}
		return response;
	}
	
	@GET
	@Path("/getProductControlInfo")
	@Produces("application/json")
	public Response getProductControlInfo(@javax.ws.rs.core.Context HttpServletRequest req, @QueryParam("objectId") String objectId,
			@QueryParam("impactedItemID") String impactedItemID)
	{
		Context context = null;
		Response response = null;
		try
		{
			context = authenticate(req);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			response = Response.status(401).entity("\"Error\",\"success\":false\"")
					.build();
		}
		if (context != null)
		{
			try
			{

				// get the object
				DomainObject domObj = DomainObject.newInstance(context, objectId);

				// define the masks
				String NCR_PRODUCT_CONTROL_ID_SEL = "id";
				String NCR_PRODUCT_CONTROL_CURRENT_SEL = "current";
				String NCR_PRODUCT_CONTROL_NAME_SEL = "name";
				String NCR_PRODUCT_CONTROL_PHYSICALID_SEL = "physicalid";

				StringList objSelects = new StringList();
				objSelects.add(NCR_PRODUCT_CONTROL_ID_SEL);
				objSelects.add(NCR_PRODUCT_CONTROL_CURRENT_SEL);
				objSelects.add(NCR_PRODUCT_CONTROL_NAME_SEL);
				objSelects.add(NCR_PRODUCT_CONTROL_PHYSICALID_SEL);
				
				// Resolves impactedItemID to its object id, which the where clause compares
				// against.
				String impactedItemObjId = DomainObject.newInstance(context, impactedItemID).getInfo(context, DomainObject.SELECT_ID);
				// Keeps only product control objects whose NCR Product Control Product
				// relationship points to this impacted item. For example, id 1.2 gives from[NCR
				// Product Control Product].to.id==1.2.
				String objWhere = "from[NCR Product Control Product].to.id==" + impactedItemObjId ;

				// The service result is cast through a raw List so that each row can be read as a
				// map from select to value.
				List<Map> objectsList = (List) getNCRProductControlService(context).getNCRProductControl(context, domObj, objSelects, objWhere);

				JsonArray itemsArr = Json.createArrayBuilder()
								.build();
				
				if(objectsList.size() > 0) {
					JsonArrayBuilder jsonArrBuilder = Json.createArrayBuilder();
					for (int i = 0; i < objectsList.size(); i++)
					{
						// Uses the same row-to-JSON conversion as getImpactedItemsInfo, one JSON
						// object per product control entry.
						Map<String, String> nextObj = objectsList.get(i);
						JsonObjectBuilder objBuilder = Json.createObjectBuilder();
						Set<String> keys = nextObj.keySet();
						for (String key : keys)
						{
							objBuilder.add(key, nextObj.get(key).toString());
						}
						
						Json.createObjectBuilder()
								.build();
						
						jsonArrBuilder.add(objBuilder.build());
					}
					itemsArr = jsonArrBuilder.build();

				}
				response = Response.ok(itemsArr.toString()).build();
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
				response = Response.serverError().build();
			}
		}
		return response;
	}

	@GET
	@Path("/getConnectedDataSource")
	@Produces("application/json")
	public Response getConnectedDataSource(@javax.ws.rs.core.Context HttpServletRequest req, @QueryParam("objectId") String objectId)
	{
		Context context = null;
		Response response = null;
		try
		{
			context = authenticate(req);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			response = Response.status(401).entity("\"Error\",\"success\":false\"")
					.build();
		}
		if (context != null)
		{
			try
			{

				// get the object
				DomainObject domObj = DomainObject.newInstance(context, objectId);

				// define the masks
				String ID_SEL = "id";
				String NAME_SEL = "name";
				String TYPE_SEL = "type";
				String CURRENT_SEL = "current";

				// Resolves the symbolic name relationship_DataSource to the schema's relationship
				// name before querying.
				String relPattern = PropertyUtil.getSchemaProperty(context, "relationship_DataSource");

				StringList objSelects = new StringList();
				objSelects.add(ID_SEL);
				// Adds physicalid next to id so that each data source row carries both
				// identifiers.
				objSelects.add("physicalid");
				objSelects.add(NAME_SEL);
				objSelects.add(TYPE_SEL);
				objSelects.add(CURRENT_SEL);

				short recursionLevel = 0;
				// The flags are the reverse of the impacted-item query, and the selects carry no
				// NCR filter because no NCR id is involved here.
				List<Map> objectsList = QueryUtil.getRelatedObjects(context, domObj, relPattern, "*", objSelects, null, true, false,
						recursionLevel, "", "");

				JsonArray itemsArr = Json.createArrayBuilder()
						.build();

				if(objectsList.size() > 0) {

					JsonArrayBuilder jsonArrBuilder = Json.createArrayBuilder();
					for (int i = 0; i < objectsList.size(); i++)
					{
						Map<String, String> nextObj = objectsList.get(i);
						JsonObjectBuilder objBuilder = Json.createObjectBuilder();
						Set<String> keys = nextObj.keySet();
						for (String key : keys)
						{
							objBuilder.add(key, nextObj.get(key).toString());
						}

						Json.createObjectBuilder()
								.build();

						jsonArrBuilder.add(objBuilder.build());
					}
					itemsArr = jsonArrBuilder.build();

				}
				response = Response.ok(itemsArr.toString()).build();

			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure during lookup or conversion gives a 500 with no entity body.
				response = Response.serverError().build();
			}
		}
		return response;
	}

}
