/*
 * Serves the channel collection: listing every cached channel as XML or JSON, counting, resetting
 * the cache, creating a channel from a form, storing a batch by PUT, deleting all, and returning
 * one channel by path name. Each handler calls the inherited authenticate. The static query method
 * turns a stored Channel definition into a ChannelContentDto. It fetches the items through the
 * channel type's query implementation and adds localized filter and sort descriptors from the
 * channel's selectables and program selectables. ChannelResource reuses query for its own GET.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.enovia.webapps.common.rest.channel.ChannelService;
import com.lanvebex.enovia.webapps.common.rest.dto.UIChannel;
import com.lanvebex.enovia.webapps.common.rest.eao.AdminDataCache;
import com.lanvebex.enovia.webapps.common.rest.entity.Channel;
import com.lanvebex.enovia.webapps.common.rest.entity.ChannelContentDto;
import com.lanvebex.enovia.webapps.common.rest.entity.ProgramSelectable;
import com.lanvebex.enovia.webapps.common.rest.entity.RowItem;
import com.lanvebex.enovia.webapps.common.rest.entity.RowSet;
import com.lanvebex.enovia.webapps.common.rest.entity.Selectable;
import com.lanvebex.enovia.webapps.common.rest.entity.SortDirection;
import com.lanvebex.enovia.webapps.common.rest.entity.SortType;
import com.lanvebex.enovia.webapps.common.rest.entity.UiComponents;
import com.lanvebex.enovia.webapps.common.rest.exception.EntityNotFoundException;
import com.lanvebex.enovia.webapps.common.rest.util.JPOUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeConfigurationException;

import matrix.db.Context;
import matrix.db.JPO;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * The Channels Resource
 *
 */
@Path("/channels")
public class ChannelsResource extends EnoviaRESTfulService {

	/**
	 * Each channel is queried without a caller sort, so only the sort settings in its definition
	 * apply.
	 */
	@GET
	@Produces({MediaType.TEXT_XML, MediaType.APPLICATION_XML})
	public Response getChannels() {
		Context context = authenticate();
		List<ChannelContentDto> chanList = new ArrayList<ChannelContentDto>();
		String baseURL = uriInfo.getBaseUri().toString();

		GenericEntity<List<ChannelContentDto>> entity = null;
		for(Channel channel : AdminDataCache.getChannels(context).getChannel()) {
			chanList.add(query(context, channel,baseURL,null,null));
		}
		// The anonymous GenericEntity subclass keeps the List<ChannelContentDto> element type at
		// runtime, which the XML writer needs to marshal a generic list.
		entity = new GenericEntity<List<ChannelContentDto>>(chanList) {};
		return Response.ok(entity).build();
	}

	@GET
	@Produces({MediaType.APPLICATION_JSON})
	public Response getChannelsJSON() {
		Context context = authenticate();
		JSONArray items = new JSONArray();
		String baseURL = uriInfo.getBaseUri().toString();

		JSONObject jsonItem;

		for(Channel channel : AdminDataCache.getChannels(context).getChannel()) {
			// Same per-channel query as the XML list, with each DTO converted by UIChannel.toJSON
			// into one element of the returned array.
			jsonItem = UIChannel.toJSON(query(context, channel,baseURL,null,null));
			items.put(jsonItem);
		}
		return Response.ok(items).build();
	}

	@GET
	@Path("count")
	@Produces(MediaType.TEXT_PLAIN)
	public String getCount() {
		Context context = authenticate();
		// Appending an empty string turns the count into the plain-text body.
		return AdminDataCache.countChannels(context) + "";
	}

	@GET
	@Path("reset")
	@Produces(MediaType.TEXT_PLAIN)
	public String getReset() {
		Context context = authenticate();
		AdminDataCache.reset(context);
		return "Cache reset";
	}

	@POST
	@Produces(MediaType.TEXT_HTML)
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public void newChannel(@FormParam("name") String name,
			@FormParam("channelType") String channelType,
			@FormParam("roles") String role,
			@FormParam("typePattern") String typePattern,
			@FormParam("description") String description,
			@javax.ws.rs.core.Context HttpServletResponse response) throws IOException {
		// Only form fields that were sent are set; roles takes a single value, added as one entry
		// of the channel's role list.
		Channel channel = new Channel();
		if(name!=null) {
			channel.setName(name);
		}
		if(channelType!=null) {
			channel.setChannelType(channelType);
		}
		if(role!=null) {
			channel.getRole().add(role);
		}
		if(typePattern!=null) {
			channel.setTypePattern(typePattern);
		}
		if(description!=null) {
			channel.setDescription(description);
		}

		try {
			AdminDataCache.putChannel(authenticate(), channel);
		} catch (DatatypeConfigurationException e) {
			Response.serverError().build();
		}
		//now go to the entity
		Response.created(uriInfo.getAbsolutePathBuilder().path(name).build()).build();
		// The relative redirect returns the browser to the creation page one level above the
		// request path.
		response.sendRedirect("../create_channel.html"); //after creation reopen the same page (UI scenario)
	}

	@DELETE
	public void deleteChannels() throws EntityNotFoundException {
		Context context = authenticate();
		AdminDataCache.deleteAllChannels(context);
	}

	@PUT
	@Consumes(MediaType.APPLICATION_XML)
	public Response putChannels(JAXBElement<UiComponents> jaxbUi) {
		Response response;
		Context context = authenticate();

		try {
			UiComponents ui = jaxbUi.getValue();
			List<Channel> channels = ui.getChannels().getChannel();
			if (channels != null) {
				for(Channel channel : channels) {
					// Each stored channel gets the current time as last-modified, which
					// ChannelResource later compares against for conditional GETs.
					channel.setLastModified(currentTimestamp());

					AdminDataCache.putChannel(context, channel);
				}
			}
			response = Response.ok().build();
		} catch (Exception e) {
			response = Response.serverError().build();
		}
		return response;
	}

	/**
	 * Wrapping the single result in a one-element list gives the same XML shape as the full
	 * listing.
	 */
	@GET
	@Path("{channel}")
	@Produces({MediaType.TEXT_XML, MediaType.APPLICATION_XML})
	public Response getChannel(@PathParam("channel") String name) throws EntityNotFoundException {
		Context context = authenticate();
		Channel channel = AdminDataCache.getChannel(context, name);
		if (channel == null) {
			throw new EntityNotFoundException("Channel", name);
		}
		MultivaluedMap<String, String> queryParams=uriInfo.getQueryParameters();

		String sort = null;
		String sortDirection = null;

		if(!queryParams.isEmpty()) {
			sort = queryParams.getFirst("sort");
			sortDirection = queryParams.getFirst("sortDirection");
		}
		List<ChannelContentDto> chanList = new ArrayList<ChannelContentDto>();
		chanList.add(query(context, channel,uriInfo.getBaseUri().toString(),sort,sortDirection));

		GenericEntity<List<ChannelContentDto>> entity = null;
		entity = new GenericEntity<List<ChannelContentDto>>(chanList) {};
		return Response.ok(entity).build();
	}

	/**
	 * JSON twin of getChannel, returning a one-element array so clients can parse it like the full
	 * list.
	 */
	@GET
	@Path("{channel}")
	@Produces({MediaType.APPLICATION_JSON})
	public Response getChannelJSON(@PathParam("channel") String name) throws EntityNotFoundException {
		Context context = authenticate();
		Channel channel = AdminDataCache.getChannel(context, name);
		if (channel == null) {
			throw new EntityNotFoundException("Channel", name);
		}
		MultivaluedMap<String, String> queryParams=uriInfo.getQueryParameters();

		String sort = null;
		String sortDirection = null;

		if(!queryParams.isEmpty()) {
			sort = queryParams.getFirst("sort");
			sortDirection = queryParams.getFirst("sortDirection");
		}
		JSONArray items = new JSONArray();
		JSONObject jsonItem = UIChannel.toJSON(query(context, channel,uriInfo.getBaseUri().toString(),sort,sortDirection));
		items.put(jsonItem);
		return Response.ok(items).build();
	}

	/**
	 * Looks up a resource string key in the given suite's bundle for the context's locale; query
	 * uses it for every display label.
	 */
	private static String getString(Context context, String suite, String resourceString) {
		return EnoviaResourceBundle.getProperty(context, suite, resourceString,
				context.getLocale());
	}

	/**
	 * Builds a sort descriptor as six name/value items in fixed order: id, direction, type,
	 * displayName, displayAscending, displayDescending. A fresh RowItem is made for each entry
	 * because the list holds the objects themselves.
	 */
	private static RowSet getSortRowSet(String id, String dir, String type, String displayName, String ascend, String descend) {
		RowSet row = new RowSet();
		RowItem rowItem = new RowItem();
		rowItem.setName("id");
		rowItem.setValue(id);
		row.getRowItem().add(rowItem);
		rowItem = new RowItem();
		rowItem.setName("direction");
		rowItem.setValue(dir);
		row.getRowItem().add(rowItem);
		rowItem = new RowItem();
		rowItem.setName("type");
		rowItem.setValue(type);
		row.getRowItem().add(rowItem);
		rowItem = new RowItem();
		rowItem.setName("displayName");
		rowItem.setValue(displayName);
		row.getRowItem().add(rowItem);
		rowItem = new RowItem();
		rowItem.setName("displayAscending");
		rowItem.setValue(ascend);
		row.getRowItem().add(rowItem);
		rowItem = new RowItem();
		rowItem.setName("displayDescending");
		rowItem.setValue(descend);
		row.getRowItem().add(rowItem);

		return row;
	}

	/**
	 * Filter descriptor with just the two items id and displayName.
	 */
	private static RowSet getFilterRowSet(String id, String displayName) {
		RowSet row = new RowSet();
		RowItem rowItem = new RowItem();
		rowItem.setName("id");
		rowItem.setValue(id);
		row.getRowItem().add(rowItem);
		rowItem = new RowItem();
		rowItem.setName("displayName");
		rowItem.setValue(displayName);
		row.getRowItem().add(rowItem);

		return row;
	}

	/**
	 * Always returns a DTO: even when fetching items fails, the link, id, localized name,
	 * description, target and descriptors are filled in, and only the item list stays empty.
	 */
	protected static ChannelContentDto query(Context context, Channel channel, String baseUrl,String sort,String sortDirection) {
		
		List itemList = null;
		// The implementing class is named from the channel type; for example, type Search gives
		// com.lanvebex.enovia.webapps.common.rest.channel.SearchChannel, which
		// JPOUtil.getJPOClassName then maps to the JPO class to call.
		String className = "com.lanvebex.enovia.webapps.common.rest.channel." + channel.getChannelType()
				+ "Channel";

		try {
			// authenticate never returns null, so the handlers in these resources take this JPO
			// branch; the direct-instantiation branch serves callers that pass a null context.
			if(context !=null) {
				//pack the channel definition into a map and invoke the channel JPO's "query" method
				Map packageMap = new HashMap();
				packageMap.put("baseURL", baseUrl);
				packageMap.put("itemHref", channel.getItemHref());
				packageMap.put("typePattern", channel.getTypePattern());
				packageMap.put("where", channel.getWhere());
				packageMap.put("selects",  channel.getSelect());
				packageMap.put("programSelects",  channel.getProgramSelect());
				packageMap.put("imageSelect",  channel.getImageSelect());
				packageMap.put("sort",  sort);
				packageMap.put("sortDirection",  sortDirection);
				// JPO.packArgs turns the map into the argument array for the JPO's query method,
				// which is called with no constructor arguments and must return a List.
				String[] args = JPO.packArgs(packageMap);
				itemList = (List) JPO.invokeLocal(context, JPOUtil.getJPOClassName(context, className), new String[0], "query", args, List.class);
			} else {
				// This branch needs the class to implement ChannelService and have a public
				// no-argument constructor; it passes the channel's name where the JPO branch
				// passes its itemHref.
				itemList = ((ChannelService) Class.forName(className).newInstance()).query(context, baseUrl, channel.getName(), channel.getTypePattern(), channel.getWhere(), channel.getSelect(), channel.getProgramSelect(), channel.getImageSelect(),sort,sortDirection);
			}
		} catch (Throwable e) {
			System.out.println("exception trying to invoke channel JPO method: " +  e.toString());
		} 

		// The channel's display name is a resource key, translated here through its registered
		// suite.
		String displayName = getString(context, channel.getRegisteredSuite(), channel.getDisplayName());

		ChannelContentDto contentDto = new ChannelContentDto();

		contentDto.setLink(channel.getChannelHref());
		contentDto.setId(channel.getId());
		contentDto.setName(displayName);
		contentDto.setDescription(channel.getDescription());
		contentDto.setTarget(channel.getTarget().value());

		RowSet row = null;

		for(Selectable select : channel.getSelect()) {
			// isFilter is tested only for null, so a filter row is added whenever the flag is
			// present, whatever its value.
			if(select.isFilter() != null) {
				row = getFilterRowSet(select.getId(), getString(context, channel.getRegisteredSuite(), select.getDisplayName()));
				contentDto.getFilter().add(row);
			}

			// Sort resolution: a direction alone implies string type, and a type alone implies
			// ascending. A request sort overrides the direction only when both sort and
			// sortDirection were given and sort matches this id ignoring case. Example: a select
			// with id name, sort type date and no direction gets ascending; a request with
			// sort=NAME and sortDirection=descending changes it to descending, keeping type date.
			String dir = null;
			String type = null;
			if(select.getSort() != null && select.getSort().getDirection() != null) {
				dir = select.getSort().getDirection().value();
				type = SortType.STRING.value();
			}
			if(select.getSort() != null && select.getSort().getType() != null) {
				type = select.getSort().getType().value();
				if(dir == null) {
					dir = SortDirection.ASCENDING.value();
				}
			}
			// The caller's sortDirection is copied as given, without checking it against the
			// SortDirection values.
			if(select.getSort() != null && sort != null && sortDirection != null && sort.equalsIgnoreCase(select.getId())) {
				dir = sortDirection;
			}
			// dir is set only inside branches that saw a non-null sort element, so getSort() is
			// non-null here; a selectable without a sort element gets no sort row.
			if(dir != null) {
				row = getSortRowSet(select.getId(),
						dir,
						type,
						getString(context, channel.getRegisteredSuite(), select.getDisplayName()),
						getString(context, channel.getRegisteredSuite(), select.getSort().getDisplayAscending()),
						getString(context, channel.getRegisteredSuite(), select.getSort().getDisplayDescending()));
				contentDto.getSort().add(row);
			}
		}
		//same filter and sort handling for the program selectables
		for(ProgramSelectable select : channel.getProgramSelect()) {
			// Program selectables get the same filter and sort handling as plain selectables, and
			// their rows follow those of the plain selectables in the filter and sort lists.
			if(select.isFilter() != null) {
				row = getFilterRowSet(select.getId(), getString(context, channel.getRegisteredSuite(), select.getDisplayName()));
				contentDto.getFilter().add(row);
			}

			String dir = null;
			String type = null;
			if(select.getSort() != null && select.getSort().getDirection() != null) {
				dir = select.getSort().getDirection().value();
				type = SortType.STRING.value();
			}
			if(select.getSort() != null && select.getSort().getType() != null) {
				type = select.getSort().getType().value();
				if(dir == null) {
					dir = SortDirection.ASCENDING.value();
				}
			}
			if(select.getSort() != null && sort != null && sortDirection != null && sort.equalsIgnoreCase(select.getId())) {
				dir = sortDirection;
			}
			if(dir != null) {
				row = getSortRowSet(select.getId(),
						dir,
						type,
						getString(context, channel.getRegisteredSuite(), select.getDisplayName()),
						getString(context, channel.getRegisteredSuite(), select.getSort().getDisplayAscending()),
						getString(context, channel.getRegisteredSuite(), select.getSort().getDisplayDescending()));
				contentDto.getSort().add(row);
			}
		}


		// Items come from the query call; a null list, after a failure, leaves the DTO with
		// descriptors only.
		if (itemList != null) {
			contentDto.getItem().addAll(itemList);
		}
		return contentDto;
	}


}
