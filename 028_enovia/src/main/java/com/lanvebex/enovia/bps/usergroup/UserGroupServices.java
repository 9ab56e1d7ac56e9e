package com.lanvebex.enovia.bps.usergroup;

import com.lanvebex.platform.restServices.ClassBased;
import com.lanvebex.platform.restServices.PATCH;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.Encoded;
import javax.ws.rs.GET;
import javax.ws.rs.HttpMethod;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.util.StringList;

/*
**
**  REST services for User Groups.
**
*/

@ClassBased
@Encoded
@Path("/application")
public class UserGroupServices extends RestService
{
	public static final String UTF_8 = "UTF-8";

	/*
	 * Function Description: Returns the client configuration for the authenticated person. @params: httpreq --&gt; http request, resp --&gt; http response
	 * 
	 * 
	 * @return: Returns the banned characters, CSRF token, security context, roles, user and tenant in json format
	 */

	@Path("/configuration")
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response GetConfiguration(@Context final HttpServletRequest httpreq, @Context final HttpServletResponse resp)
	{
		Response res = null;
		matrix.db.Context ctx = null;

		// Disabling all response cache
		UserGroup.disableResponseCache(resp);

		try
		{
			ctx = authenticate(httpreq);
		}
		catch (final Exception e1)
		{
			return Response.status(403).build();
		}
		try
		{
			final String NameBadChars = FrameworkProperties.getProperty(ctx, "emxFramework.Javascript.NameBadChars");
			final String FileBadChars = FrameworkProperties.getProperty(ctx, "emxFramework.Javascript.FileNameBadChars");
			final String csrf = UserGroup.getCSRFToken(httpreq);

			final JsonObjectBuilder obj = Json.createObjectBuilder();
			obj.add("BannedChars", NameBadChars);
			obj.add("FileBannedChars", FileBadChars);
			// The CSRF token is HTML-encoded before it goes to the client. The client must send
			// back the decoded value if encoding changes it.
			obj.add("csrf", XSSUtil.encodeForHTML(ctx, csrf));
			
			//Adding roles for client
			obj.add("SecurityContext", ctx.getRole());
			obj.add("isAdmin", PersonUtil.isVPLMAdmin(ctx, PersonUtil.getActiveSecurityContext(ctx)));
			obj.add("isLeader", PersonUtil.isVPLMLeader(ctx, PersonUtil.getActiveSecurityContext(ctx)));
			obj.add("isAuthor", PersonUtil.isVPLMAuthor(ctx, PersonUtil.getActiveSecurityContext(ctx)));
			obj.add("contextUser", ctx.getUser());

			String contextTenant = ctx.getTenant();
			// A null or empty tenant is normalised to an empty string, so the "tenantId" key is
			// always present and always a string.
			if (UIUtil.isNullOrEmpty(contextTenant))
			{
				contextTenant = "";
			}

			obj.add("tenantId", contextTenant);

			res = Response.ok(obj.build().toString(), MediaType.APPLICATION_JSON).build();
		}
		catch (final Exception e)
		{
			res = Response.status(500).build();
		}
		return res;
	}

	/**
	 * @purpose Getting the language of the request. 
	 * @param httpreq
	 * @param resp
	 * @return Language in json format
	 */
	@Path("/language")
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response GetLanguage(@Context final HttpServletRequest httpreq, @Context final HttpServletResponse resp)
	{
		Response res = null;
		matrix.db.Context ctx = null;

		// Disabling all response cache
		UserGroup.disableResponseCache(resp);

		try
		{
			// The second argument of false is passed as it stands.
			ctx = getAuthenticatedContext(httpreq, false);
		}
		catch (final Exception e1)
		{
			return Response.status(403).build();
		}
		try
		{
			final JsonObjectBuilder obj = Json.createObjectBuilder();
			// The language value is HTML-encoded before it is placed in the JSON body.
			obj.add("language", XSSUtil.encodeForHTML(ctx, UserGroup.GetRequestLanguage(httpreq)));
			res = Response.ok(obj.build().toString(), MediaType.APPLICATION_JSON).build();
		}
		catch (final Exception e)
		{
			res = Response.status(500).build();
		}
		return res;
	}

	/**
	 * Service - returns the list of all Users Group.
	 * 
	 * @param httpreq
	 * @param resp
	 * @return Returns the json string of the users groups list from the server.
	 */
	@Path("/usergroups")
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response GetUsersGroup(@Context final HttpServletRequest httpreq, @Context final HttpServletResponse resp,
			@QueryParam("tenant") final String tenant)
	{
		Response res = null;
		matrix.db.Context ctx = null;
		// Disabling all response cache
		UserGroup.disableResponseCache(resp);

		try
		{
			ctx = authenticate(httpreq);
		}
		catch (final Exception e1)
		{
			return Response.status(403).build();
		}
		try
		{
			final JsonObjectBuilder obj = Json.createObjectBuilder();
			final JsonArrayBuilder jsonArr = Json.createArrayBuilder();
			final String loginName = ctx.getUser();
			final String groupFromMemberId = "from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id";
			final String groupFromMemberName = "from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name";
			// Member ids come back joined by the BEL character (code 7), so the member count is
			// the number of BEL-separated pieces. For example, three ids joined by two BEL
			// characters count as 3 members.
			final char DELIM_CHAR = (char) 7;
			char[] temp = Character.toChars(DELIM_CHAR);
			String DELIM_STR = new String(temp);

			final boolean isAdmin = PersonUtil.isVPLMAdmin(ctx, PersonUtil.getActiveSecurityContext(ctx));
			final BusinessObjectWithSelectList groupList = UserGroup.getAllUserGroupsList(ctx);

			for (int i = 0; i < groupList.size(); i++)
			{
				final BusinessObjectWithSelect objBus = (BusinessObjectWithSelect) groupList.get(i);
				final JsonObjectBuilder objUserGroup = Json.createObjectBuilder();
				objUserGroup.add("title", objBus.getSelectData("attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]"));
				objUserGroup.add("uri", objBus.getSelectData("attribute[" + DomainConstants.ATTRIBUTE_GROUPURI + "]"));
				objUserGroup.add("description", objBus.getSelectData(DomainConstants.SELECT_DESCRIPTION));
				objUserGroup.add("owner", objBus.getSelectData(DomainConstants.SELECT_OWNER));
				objUserGroup.add("pid", objBus.getSelectData("physicalid"));
				// A group is marked "Yes" only when its owner equals the login name exactly, with
				// case counted.
				objUserGroup.add("myGroup",
						(loginName.equals(objBus.getSelectData((DomainConstants.SELECT_OWNER))) == true) ? "Yes" : "No");
				objUserGroup.add("id", objBus.getSelectData(DomainConstants.SELECT_ID));
				objUserGroup.add("name", objBus.getSelectData(DomainConstants.SELECT_NAME));
				objUserGroup.add("isAdmin", isAdmin);
				objUserGroup.add("ownerFullName", PersonUtil.getFullName(ctx, objBus.getSelectData(DomainConstants.SELECT_OWNER)));
				// The member names are passed through as the raw delimited string, trimmed. The
				// client has to split them on the same BEL delimiter.
				objUserGroup.add("memberList", objBus.getSelectData(groupFromMemberName).trim());
				// An empty or null select value means the group has no members. Splitting an empty
				// string would give a length of 1, so zero is set explicitly instead.
				if (UIUtil.isNotNullAndNotEmpty(objBus.getSelectData(groupFromMemberId)) == true)
				{
					objUserGroup.add("members", objBus.getSelectData(groupFromMemberId).trim().split(DELIM_STR).length);
				}
				else
				{
					objUserGroup.add("members", 0);
				}
				jsonArr.add(objUserGroup);
			}
			obj.add("groups", jsonArr);
			obj.add("isAdmin", isAdmin);
			res = Response.ok(obj.build().toString(), MediaType.APPLICATION_JSON).build();
		}
		catch (final Exception e)
		{
			res = Response.status(500).build();
		}
		return res;
	}

	/**
	 * Service - returns the list of Users Group.
	 * 
	 * @param httpreq
	 * @param resp
	 * @param usergroupId - Id of the User Group
	 * @return Returns the json string of the users group from the server.
	 */
	@Path("/usergroups/{usergroupId}")
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response GetUsersGroup(@Context final HttpServletRequest httpreq, @Context final HttpServletResponse resp,
			@QueryParam("tenant") final String tenant, @PathParam("usergroupId") final String usergroupId)
	{
		Response res = null;
		matrix.db.Context ctx = null;
		// Disabling all response cache
		UserGroup.disableResponseCache(resp);

		try
		{
			ctx = authenticate(httpreq);
		}
		catch (final Exception e1)
		{
			return Response.status(403).build();
		}
		try
		{
			final JsonObjectBuilder obj = Json.createObjectBuilder();
			final JsonArrayBuilder jsonArr = Json.createArrayBuilder();
			final String loginName = ctx.getUser();
			final String groupFromMemberId = "from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id";
			// This is the same BEL delimiter as the list service, so the member count here follows
			// the same rule.
			final char DELIM_CHAR = (char) 7;
			char[] temp = Character.toChars(DELIM_CHAR);
			String DELIM_STR = new String(temp);
			final boolean isAdmin = PersonUtil.isVPLMAdmin(ctx, PersonUtil.getActiveSecurityContext(ctx));
			// The lookup can return any number of rows, and the response wraps them in a "groups"
			// array even for a single id. A missing id gives an empty array with status 200, not a
			// 404.
			final BusinessObjectWithSelectList groupList = UserGroup.getUserGroupDetails(ctx, usergroupId);

			for (int i = 0; i < groupList.size(); i++)
			{
				final BusinessObjectWithSelect objBus = (BusinessObjectWithSelect) groupList.get(i);
				final JsonObjectBuilder objUserGroup = Json.createObjectBuilder();
				objUserGroup.add("title", objBus.getSelectData("attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]"));
				objUserGroup.add("uri", objBus.getSelectData("attribute[" + DomainConstants.ATTRIBUTE_GROUPURI + "]"));
				objUserGroup.add("description", objBus.getSelectData(DomainConstants.SELECT_DESCRIPTION));
				objUserGroup.add("owner", objBus.getSelectData(DomainConstants.SELECT_OWNER));
				objUserGroup.add("pid", objBus.getSelectData("physicalid"));
				objUserGroup.add("myGroup",
						(loginName.equals(objBus.getSelectData((DomainConstants.SELECT_OWNER))) == true) ? "Yes" : "No");
				objUserGroup.add("id", objBus.getSelectData(DomainConstants.SELECT_ID));
				objUserGroup.add("name", objBus.getSelectData(DomainConstants.SELECT_NAME));
				objUserGroup.add("isAdmin", isAdmin);
				objUserGroup.add("ownerFullName", PersonUtil.getFullName(ctx, objBus.getSelectData(DomainConstants.SELECT_OWNER)));
				if (UIUtil.isNotNullAndNotEmpty(objBus.getSelectData(groupFromMemberId)) == true)
				{
					objUserGroup.add("members", objBus.getSelectData(groupFromMemberId).trim().split(DELIM_STR).length);
				}
				else
				{
					objUserGroup.add("members", 0);
				}
				jsonArr.add(objUserGroup);
			}
			obj.add("groups", jsonArr);
			obj.add("isAdmin", isAdmin);
			res = Response.ok(obj.build().toString(), MediaType.APPLICATION_JSON).build();
		}
		catch (final Exception e)
		{
			res = Response.status(500).build();
		}
		return res;
	}

	/*
	 * Function Description: returns list of members in json format.
	 * 
	 * @params: httpreq --&gt; http request, resp --&gt; http response,uid --&gt; User Group id using it to fetch the members list
	 *  @return: returns list of members in json format.
	 */
	@Path("/{uid}/members")
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response GetMembers(@Context final HttpServletRequest httpreq, @Context final HttpServletResponse resp,
			@PathParam("uid") final String uid)
	{
		Response res = null;
		matrix.db.Context ctx = null;

		// Disabling all response cache
		UserGroup.disableResponseCache(resp);

		try
		{
			ctx = getAuthenticatedContext(httpreq, false);
		}
		catch (final Exception e1)
		{
			return Response.status(403).build();
		}
		try
		{
			final JsonObjectBuilder obj = Json.createObjectBuilder();
			final JsonArrayBuilder jsonArr = Json.createArrayBuilder();
			// Each map must carry "id", "physicalid" and "name". The full name is resolved from
			// "name", so a missing name fails the whole request with status 500.
			final MapList groupList = UserGroup.getUserGroupMembersList(ctx, uid);
			for (int i = 0; i < groupList.size(); i++)
			{
				@SuppressWarnings("unchecked")
				final Map<String, String> objMap = (Map<String, String>) groupList.get(i);
				final JsonObjectBuilder objUserGroup = Json.createObjectBuilder();
				objUserGroup.add("id", objMap.get("id"));
				objUserGroup.add("pid", objMap.get("physicalid"));
				objUserGroup.add("name", objMap.get("name"));
				objUserGroup.add("ownerFullName", PersonUtil.getFullName(ctx, objMap.get("name")));
				jsonArr.add(objUserGroup);
			}
			obj.add("data", jsonArr);
			res = Response.ok(obj.build().toString(), MediaType.APPLICATION_JSON).build();
		}
		catch (final Exception e)
		{
			res = Response.status(500).build();
		}
		return res;
	}

	/*
	 * Function Description: Returns the json object of person access list @params: httpreq --&gt; http request, usergroupId --&gt; id of the user group
	 * 
	 * @return: Returns the json object of person access list
	 */

	@Path("{usergroupId}/personroles")
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response getAccessList(@Context final HttpServletRequest httpreq, @PathParam("usergroupId") final String usergroupId)
			throws Exception
	{

		// These handlers also check the HTTP method at runtime, and anything other than the
		// expected verb throws instead of returning a status.
		if ((httpreq != null) && httpreq.getMethod().equals(HttpMethod.GET))
		{
			matrix.db.Context ctx = null;

			try
			{
				ctx = authenticate(httpreq);
			}
			catch (final IOException e1)
			{
				return Response.status(401).build();
			}

			/*
			 * The accessSummaryList is a list of Maps. Each Map contains: - personName - accessName - username - id
			 */

			final MapList accessSummaryList = UserGroup.getAccessSummaryList(ctx, usergroupId);
			final JsonArrayBuilder jsonArray = Json.createArrayBuilder();

			for (int i = 0; i < accessSummaryList.size(); i++)
			{
				final Map<String, String> access = (Map<String, String>) accessSummaryList.get(i);
				final JsonObjectBuilder reObj = Json.createObjectBuilder();
				reObj.add("personName", access.get("personName"));
				reObj.add("accessName", access.get("accessName"));
				reObj.add("name", access.get("username"));
				reObj.add("id", access.get("id"));
				jsonArray.add(reObj);
			}

			return Response.ok(jsonArray.build().toString()).build();
		}
		throw new Exception("Invalid service call!");
	}
	

	/*
	 * Function Description: This method will update the persons access on User Group
	 * 
	 * @params: httpreq --&gt; http request, usergroupId --&gt; id of the user group, input --&gt; json body with the access data
	 * 
	 * @return: json with success true, or success false if the user doesn't have access
	 */

	@Path("{usergroupId}/updaterole")
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response addPersonAccess(@Context final HttpServletRequest httpreq, @PathParam("usergroupId") final String usergroupId, final String input)
			throws Exception
	{

		if ((httpreq != null) && httpreq.getMethod().equals(HttpMethod.POST))
		{

			matrix.db.Context ctx = null;

			try
			{
				ctx = authenticate(httpreq);
			}
			catch (final IOException e1)
			{
				return Response.status(401).build();
			}

			final JsonReader jsonReader = Json.createReader(new StringReader(input));
			final JsonObject json = jsonReader.readObject();
			jsonReader.close();
			// The body must be a JSON object with a "data" array. Each element needs string
			// "username" and "accessName" fields, or the javax.json getters throw.
			final JsonArray jsonArray = json.getJsonArray("data");

			for (int i = 0; i < jsonArray.size(); i++)
			{
				final JsonObject jsonObj = jsonArray.getJsonObject(i);
				// Entries are applied one by one. The first refusal stops the loop, and any
				// entries already updated stay in place. The refusal still returns HTTP 200, with
				// the 403 carried only inside the JSON body.
				if (!UserGroup.updateAccess(ctx, usergroupId, jsonObj.getString("username"), jsonObj.getString("accessName")))
				{
					final String msg = "User doesn't have access";
					return Response.ok("{  \"success\": false,  \"statusCode\": 403," + "\"error\":\"" + msg + "\"}").build();
				}
			}

			return Response.ok("{  \"success\": true,  \"statusCode\": 200}").build();
		}
		throw new Exception("Invalid service call!");
	}

	/*
	 * Function Description: remove the persons access on User Group
	 * 
	 * @params: httpreq --&gt; http request, usergroupId --&gt; id of the user group, input --&gt; json body with the persons
	 * 
	 * @return: json with success true, or success false if the user doesn't have access
	 */

	@Path("{usergroupId}/removerole")
	@DELETE
	public Response removePersonAccess(@Context final HttpServletRequest httpreq, @PathParam("usergroupId") final String usergroupId,
			final String input) throws Exception
	{

		if ((httpreq != null) && httpreq.getMethod().equals(HttpMethod.DELETE))
		{

			matrix.db.Context ctx = null;
			try
			{
				ctx = authenticate(httpreq);
			}
			catch (final IOException e1)
			{
				return Response.status(401).build();
			}

			final JsonReader jsonReader = Json.createReader(new StringReader(input));
			final JsonObject json = jsonReader.readObject();
			jsonReader.close();
			// Here each "data" element needs only a string "username" field.
			final JsonArray jsonArray = json.getJsonArray("data");

			for (int i = 0; i < jsonArray.size(); i++)
			{
				final JsonObject jsonObj = jsonArray.getJsonObject(i);
				// The same rule as in the role update applies: the first entry the user may not
				// remove ends the loop, earlier removals are kept, and the HTTP status stays 200.
				if (!UserGroup.removeAccess(ctx, usergroupId, jsonObj.getString("username")))
				{
					final String msg = "User doesn't have access";
					return Response.ok("{  \"success\": false,  \"statusCode\": 403," + "\"error\":\"" + msg + "\"}").build();
				}
			}
			return Response.ok("{  \"success\": true,  \"statusCode\": 200}").build();
		}
		throw new Exception("Invalid service call!");
	}

	/*
	 * Function Description: Updates the group definitions
	 * 
	 * @params: httpreq --&gt; http request, usergroupId --&gt; id of user group to be updated,body --&gt; Input data from the client. This includes the
	 * users name (assignees) that needs to be added and removed.
	 * 
	 * @return: id of the user group and the last processed member names in json format.
	 */

	@PATCH
	@Path("/{usergroupId}")
	public Response updateGroupDefinition(@Context final HttpServletRequest httpreq, @DefaultValue("") @PathParam("usergroupId") final String usergroupId,
			@DefaultValue("") final String body) throws Exception
	{

		matrix.db.Context ctx = null;
		try
		{
			ctx = authenticate(httpreq);
		}
		catch (final IOException e1)
		{
			return Response.status(401).build();
		}

		// The authenticate call can return without throwing and still give no context. That case
		// is treated the same as a failed login.
		if (ctx == null)
		{
			return Response.status(401).build();
		}
		// Surrounding whitespace in the path id is trimmed before it is used as the group URI.
		final String _usergroupId = usergroupId.trim();
		String groupUri = "";

		try
		{
			final HashMap<?, ?> mapInput = UserGroup.processUpdateInformation(body);

			if (!mapInput.isEmpty())
			{
				// The update transaction starts only when the parsed body is non-empty. An empty
				// body never opens a transaction and only echoes the id back.
				ctx.start(true);

				groupUri = _usergroupId;
				Object members = mapInput.get("add");
				List<String> memberList = new ArrayList<String>();

				if ((members != null) && members instanceof ArrayList<?>)
				{
					memberList = (ArrayList<String>) members;
					final StringList memberIdList = new StringList();
					for (int i = 0; i < memberList.size(); i++)
					{
						memberIdList.add(PersonUtil.getPersonObjectID(ctx, memberList.get(i)));
					}

					// Add failures are passed on to the outer catch, which aborts the transaction
					// and reports the failure to the client.
					try
					{
						if (!memberList.isEmpty())
						{
							UserGroup.addGroupMembers(ctx, groupUri, memberIdList);
						}
					}
					catch (final Exception e)
					{
						throw e;
					}
				}

				members = mapInput.get("remove");
				if ((members != null) && members instanceof ArrayList<?>)
				{
					memberList = (ArrayList<String>) members;

					final StringList memberIdList = new StringList();
					for (int i = 0; i < memberList.size(); i++)
					{
						memberIdList.add(PersonUtil.getPersonObjectID(ctx, memberList.get(i)));
					}

					// Remove failures are passed on as well, so the transaction is aborted
					// instead of committed.
					try
					{
						if (!memberList.isEmpty())
						{
							UserGroup.removeGroupMembers(ctx, groupUri, memberIdList);
						}
					}
					catch (final Exception e)
					{
						throw e;
					}
				}

				final JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
				jsonBuilder.add("id", groupUri);

				// Once both branches have run, "members" holds the value of the "remove" key, and
				// memberList is the last list that was assigned. The response therefore echoes the
				// removed names when a remove list was given, and otherwise the added names.
				if ((mapInput.get("add") != null) || (members != null))
				{
					final JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
					for (final String name : memberList)
					{
						final JsonObjectBuilder objBuilder = Json.createObjectBuilder();
						objBuilder.add("name", name);
						arrayBuilder.add(objBuilder);
					}
					jsonBuilder.add("members", arrayBuilder);
				}

				// The commit comes after the response body has been built. Any exception before
				// this point reaches the catch, which aborts the open transaction.
				ctx.commit();

				return Response.ok(jsonBuilder.build().toString()).cacheControl(CacheControl.valueOf("no-cache")).build();
			}
			else
			{
				return Response.ok(Json.createObjectBuilder().add("uri", _usergroupId).build().toString())
						.cacheControl(CacheControl.valueOf("no-cache")).build();
			}
		}
		catch (final Exception e)
		{
			final Response response = Response.serverError().entity("Failed to add/remove the members").build();
			// The catch checks for an active transaction first, because the failure may have
			// happened before ctx.start ran, when no transaction exists. Aborting when nothing is
			// open is avoided by this check.
			if (ctx.isTransactionActive())
			{
				ctx.abort();
			}
			return response;
		}
	}	
}
