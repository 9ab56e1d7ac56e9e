package com.lanvebex.enovia.xapps.dsprcs.V1.procedures;

import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.payload;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsprcs.interfaces.dsprcsFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.servlet.http.HttpServletRequest;

import java.util.Set;

import matrix.db.Context;

/**
 * Each procedure here binds one "dsprcs" type name to a bulk fetch endpoint and hands the work to
 * the same navigation call, so the type string passed on is the only thing that differs between
 * them.
 */
public class dsprcsWkiNavigation {
/**
	 * Bulk Fetch WKI Alert Type Objects
	 *
	 * @param context   ematrix context
	 * @param request   http servlet request
	 * @param jsonArray input data objectIds
	 * @param fieldsList   fields to be displayed
	 * @return the data or business object information
	 *
	 * @throws Exception
	 **/

	@root(rootType = "dsprcs:Alert", operation = root.RootOperation.BULKFETCH)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC ,summary = "Gets multiple WKI Alert objects",description = "Gets multiple WKI Alert objects",bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = { "PID1", "PID2", "PID3", "..." }, response = "dsprcs:Alert",tag = "dsprcs:Alert")
	public static Object bulkFetchWkiAlert(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray jsonArray,@mask String mask, @fields Set<String> fieldsList) throws Exception
	{
		// The literal must equal the rootType in the annotation above, or the endpoint would
		// answer with objects of another type than it declares.
		return dsprcsFactory.getNavigationInstance(context).bulkFetchMfgProcess(context,request,jsonArray,"dsprcs:Alert", mask, fieldsList);
	}
	
/**
	 * Bulk Fetch WKI SignOff Type Objects
	 *
	 * @param context   ematrix context
	 * @param request   http servlet request
	 * @param jsonArray input data objectIds
	 * @param fieldsList   fields to be displayed
	 * @return the data or business object information
	 *
	 * @throws Exception
	 **/

	@root(rootType = "dsprcs:SignOff", operation = root.RootOperation.BULKFETCH)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC ,summary = "Gets multiple WKI SignOff objects",description = "Gets multiple WKI SignOff objects",bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = { "PID1", "PID2", "PID3", "..." }, response = "dsprcs:SignOff",tag = "dsprcs:SignOff")
	public static Object bulkFetchWkiSignOff(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray jsonArray,@mask String mask, @fields Set<String> fieldsList) throws Exception
	{
		// Same delegation as the Alert fetch; the SignOff type name is passed both to the
		// annotation and to the call and must be kept in step.
		return dsprcsFactory.getNavigationInstance(context).bulkFetchMfgProcess(context,request,jsonArray,"dsprcs:SignOff", mask, fieldsList);
	}
	
/**
	 * Bulk Fetch WKI Instruction Type Objects
	 *
	 * @param context   ematrix context
	 * @param request   http servlet request
	 * @param jsonArray input data objectIds
	 * @param fieldsList   fields to be displayed
	 * @return the data or business object information
	 *
	 * @throws Exception
	 **/

	@root(rootType = "dsprcs:Instruction", operation = root.RootOperation.BULKFETCH)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC ,summary = "Gets multiple WKI Instruction objects",description = "Gets multiple WKI Instruction objects",bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = { "PID1", "PID2", "PID3", "..." }, response = "dsprcs:Instruction",tag = "dsprcs:Instruction")
	public static Object bulkFetchWkiInstruction(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray jsonArray,@mask String mask, @fields Set<String> fieldsList) throws Exception
	{
		// Keep this type name identical to the rootType declared on this procedure.
		return dsprcsFactory.getNavigationInstance(context).bulkFetchMfgProcess(context,request,jsonArray,"dsprcs:Instruction", mask, fieldsList);
	}
	
/**
	 * Bulk Fetch WKI DataCollectPlan Type Objects
	 *
	 * @param context   ematrix context
	 * @param request   http servlet request
	 * @param jsonArray input data objectIds
	 * @param fieldsList   fields to be displayed
	 * @return the data or business object information
	 *
	 * @throws Exception
	 **/

	@root(rootType = "dsprcs:DataCollectPlan", operation = root.RootOperation.BULKFETCH)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC ,summary = "Gets multiple WKI DataCollectPlan objects",description = "Gets multiple WKI DataCollectPlan objects",bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = { "PID1", "PID2", "PID3", "..." }, response = "dsprcs:DataCollectPlan",tag = "dsprcs:DataCollectPlan")
	public static Object bulkFetchWkiDataCollectPlan(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray jsonArray,@mask String mask, @fields Set<String> fieldsList) throws Exception
	{
		// The DataCollectPlan name is also registered as a root type in the cache utility, so
		// renaming it here alone would break the type mapping.
		return dsprcsFactory.getNavigationInstance(context).bulkFetchMfgProcess(context,request,jsonArray,"dsprcs:DataCollectPlan", mask, fieldsList);
	}
	
	/**
	 * Bulk Fetch WKI CheckList Type Objects
	 *
	 * @param context   ematrix context
	 * @param request   http servlet request
	 * @param jsonArray input data objectIds
	 * @param fieldsList   fields to be displayed
	 * @return the data or business object information
	 *
	 * @throws Exception
	 **/

	@root(rootType = "dsprcs:CheckList", operation = root.RootOperation.BULKFETCH)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC ,summary = "Gets multiple WKI CheckList objects",description = "Gets multiple WKI CheckList objects",bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = { "PID1", "PID2", "PID3", "..." }, response = "dsprcs:CheckList",tag = "dsprcs:CheckList")
	public static Object bulkFetchWkiCheckList(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray jsonArray,@mask String mask, @fields Set<String> fieldsList) throws Exception
	{
		// CheckList is resolved specially by the cache utility, so this name must match the value
		// it returns for checklist objects.
		return dsprcsFactory.getNavigationInstance(context).bulkFetchMfgProcess(context,request,jsonArray,"dsprcs:CheckList", mask, fieldsList);
	}
	

/**
	 * Bulk Fetch WKI DataCollect Type Objects
	 *
	 * @param context   ematrix context
	 * @param request   http servlet request
	 * @param jsonArray input data objectIds
	 * @param fieldsList   fields to be displayed
	 * @return the data or business object information
	 *
	 * @throws Exception
	 **/

	@root(rootType = "dsprcs:DataCollect", operation = root.RootOperation.BULKFETCH)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC ,summary = "Gets multiple WKI DataCollect objects",description = "Gets multiple WKI DataCollect objects",bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = { "PID1", "PID2", "PID3", "..." }, response = "dsprcs:DataCollect",tag = "dsprcs:DataCollect")
	public static Object bulkFetchWkiDataCollect(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray jsonArray,@mask String mask, @fields Set<String> fieldsList) throws Exception
	{
		// DataCollect is declared as a root here but is not in the cache utility's root list, so
		// its type resolution depends on other lookups.
		return dsprcsFactory.getNavigationInstance(context).bulkFetchMfgProcess(context,request,jsonArray,"dsprcs:DataCollect", mask, fieldsList);
	}
	
	
	/**
	 * Bulk Fetch WKI DataCollectRow Objects
	 *
	 * @param context   ematrix context
	 * @param request   http servlet request
	 * @param jsonArray input data objectIds
	 * @param fieldsList  fields to be displayed
	 * @return the data or business object information
	 *
	 * @throws Exception
	 **/

	@content(contentType = "dsprcs:DataCollectRow", rootType = "", operation = content.ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC ,summary = "Gets multiple WKI DataCollectRow objects",description = "Gets multiple WKI DataCollectRow objects",bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = { "PID1", "PID2", "PID3", "..." }, response = "dsprcs:DataCollectRow",tag = "dsprcs:DataCollectRow")
	public static Object bulkFetchWkiDataCollectRow(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray jsonArray, @mask String mask, @fields Set<String> fieldsList) throws Exception
	{
		// Content types use an empty rootType in their annotation; the content type name is what
		// selects the objects fetched.
		return dsprcsFactory.getNavigationInstance(context).bulkFetchMfgProcess(context,request,jsonArray,"dsprcs:DataCollectRow", mask, fieldsList);
	}
	
	
	/**
	 * Bulk Fetch WKI InstructionInstance Objects
	 *
	 * @param context   ematrix context
	 * @param request   http servlet request
	 * @param jsonArray input data objectIds
	 * @param fieldsList  fields to be displayed
	 * @return the data or business object information
	 *
	 * @throws Exception
	 **/

	@content(contentType = "dsprcs:InstructionInstance", rootType = "", operation = content.ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC ,summary = "Gets multiple WKI Instruction instances",description = "Gets multiple WKI Instruction instances",bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = { "PID1", "PID2", "PID3", "..." }, response = "dsprcs:InstructionInstance",tag = "dsprcs:InstructionInstance")
	public static Object bulkFetchWkiInstructionInstance(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray jsonArray, @mask String mask, @fields Set<String> fieldsList) throws Exception
	{
		// Instance fetches go through the same call as reference fetches; only the type name tells
		// them apart.
		return dsprcsFactory.getNavigationInstance(context).bulkFetchMfgProcess(context,request,jsonArray,"dsprcs:InstructionInstance", mask, fieldsList);
	}
	
	/**
	 * Bulk Fetch WKI AlertInstance Objects
	 *
	 * @param context   ematrix context
	 * @param request   http servlet request
	 * @param jsonArray input data objectIds
	 * @param fieldsList  fields to be displayed
	 * @return the data or business object information
	 *
	 * @throws Exception
	 **/

	@content(contentType = "dsprcs:AlertInstance", rootType = "", operation = content.ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,summary = "Gets multiple WKI Alert instances",description = "Gets multiple WKI Alert instances",bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = { "PID1", "PID2", "PID3", "..." }, response = "dsprcs:AlertInstance",tag = "dsprcs:AlertInstance")
	public static Object bulkFetchWkiAlertInstance(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray jsonArray, @mask String mask, @fields Set<String> fieldsList) throws Exception
	{
		// Keep this name equal to the contentType declared above.
		return dsprcsFactory.getNavigationInstance(context).bulkFetchMfgProcess(context,request,jsonArray,"dsprcs:AlertInstance", mask, fieldsList);
	}
	
/**
	 * Bulk Fetch WKI SignOffInstance Objects
	 *
	 * @param context   ematrix context
	 * @param request   http servlet request
	 * @param jsonArray input data objectIds
	 * @param fieldsList  fields to be displayed
	 * @return the data or business object information
	 *
	 * @throws Exception
	 **/

	@content(contentType = "dsprcs:SignOffInstance", rootType = "", operation = content.ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,summary = "Gets multiple WKI SignOff instances",description = "Gets multiple WKI SignOff instances",bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = { "PID1", "PID2", "PID3", "..." }, response = "dsprcs:SignOffInstance",tag = "dsprcs:SignOffInstance")
	public static Object bulkFetchWkiSignOffInstance(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray jsonArray, @mask String mask, @fields Set<String> fieldsList) throws Exception
	{
		// Keep this name equal to the contentType declared above.
		return dsprcsFactory.getNavigationInstance(context).bulkFetchMfgProcess(context,request,jsonArray,"dsprcs:SignOffInstance", mask, fieldsList);
	}
	
	/**
	 * Bulk Fetch WKI DataCollectInstance Objects
	 *
	 * @param context   ematrix context
	 * @param request   http servlet request
	 * @param jsonArray input data objectIds
	 * @param fieldsList  fields to be displayed
	 * @return the data or business object information
	 *
	 * @throws Exception
	 **/

	@content(contentType = "dsprcs:DataCollectInstance", rootType = "", operation = content.ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,summary = "Gets multiple WKI DataCollect instances",description = "Gets multiple WKI DataCollect instances",bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = { "PID1", "PID2", "PID3", "..." }, response = "dsprcs:DataCollectInstance",tag = "dsprcs:DataCollectInstance")
	public static Object bulkFetchWkiDataCollectInstance(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray jsonArray, @mask String mask, @fields Set<String> fieldsList) throws Exception
	{
		// Keep this name equal to the contentType declared above.
		return dsprcsFactory.getNavigationInstance(context).bulkFetchMfgProcess(context,request,jsonArray,"dsprcs:DataCollectInstance", mask, fieldsList);
	}
	
	/**
	 * Bulk Fetch WKI DataCollectPlan Instance Objects
	 *
	 * @param context   ematrix context
	 * @param request   http servlet request
	 * @param jsonArray input data objectIds
	 * @param fieldsList  fields to be displayed
	 * @return the data or business object information
	 *
	 * @throws Exception
	 **/

	@content(contentType = "dsprcs:DataCollectPlanInstance", rootType = "", operation = content.ContentOperation.BULKFETCH)
	@openAPIProcedure(exposition= ENOXCommonConstants.Visibility.PUBLIC,summary = "Gets multiple WKI DataCollectPlan instances",description = "Gets multiple WKI DataCollectPlan instances",bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,bodyExample = { "PID1", "PID2", "PID3", "..." }, response = "dsprcs:DataCollectPlanInstance",tag = "dsprcs:DataCollectPlanInstance")
	public static Object bulkFetchWkiDataCollectPlanInstance(@context Context context, @servletRequest HttpServletRequest request, @payload JsonArray jsonArray, @mask String mask, @fields Set<String> fieldsList) throws Exception
	{
		// Keep this name equal to the contentType declared above.
		return dsprcsFactory.getNavigationInstance(context).bulkFetchMfgProcess(context,request,jsonArray,"dsprcs:DataCollectPlanInstance", mask, fieldsList);
	}
}
