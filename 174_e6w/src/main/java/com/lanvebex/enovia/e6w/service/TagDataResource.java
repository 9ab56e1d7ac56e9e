/*
 * Answers POSTs carrying a comma-separated oid_list with either tag data or keyword-search
 * matches, built as a Services tree and serialized to JSON. Unless isPhysicalIds is "true", the
 * IDs are object IDs and are first turned into physical IDs by getPhysicalIds, then one query
 * covers all of them. A context found on the request is reused and left open; otherwise one is
 * authenticated and shut down after the query. The two Datacollection fields are per-instance
 * state set through the setters: the tag one is handed to TaggerService, and the search one
 * replaces facet results when the keyword query throws. Public endpoints turn any exception into a
 * bare 500.
 */
package com.lanvebex.enovia.e6w.service;

import com.lanvebex.enovia.e6w.foundation.FoundationException;
import com.lanvebex.enovia.e6w.foundation.ServiceUtil;
import com.lanvebex.enovia.e6w.foundation.jaxb.Dataelement;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datagroup;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datarecord;
import com.lanvebex.enovia.e6w.foundation.jaxb.Field;
import com.lanvebex.enovia.e6w.foundation.jaxb.FieldValue;
import com.lanvebex.enovia.e6w.foundation.jaxb.Fieldgroup;
import com.lanvebex.enovia.e6w.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6w.foundation.jaxb.Services;
import com.lanvebex.enovia.e6w.foundation.jaxb.Simplelist;
import com.lanvebex.enovia.e6w.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6w.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6w.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.IndexQueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.service.TaggerService;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.util.StringList;

/**
 * Tag service.
 */
@Path("/servicetagdata")
public class TagDataResource extends RestService {

	// utility
	protected static final String SELECT_PHYSICALID = "physicalid";
	protected static final String PREDICATE_BUSTYPE = "ds6w:what/ds6w:type";
	protected static final String PREDICATE_POLICY = "ds6w:what/ds6w:policy";
	protected static final String PREDICATE_STATE = "ds6w:what/ds6w:status";
	/**
	 * Widget type given to every header field built by getNewField.
	 */
	protected static final String WIDGET_TAG_TYPE = "tag";

	/**
	 * Handed to each TaggerService created in getWidgetObject; it stays null until setODTTagData
	 * is called.
	 */
	private Datacollection _odtTagData = null;
	/**
	 * Returned in place of facet results when the keyword query throws; while it is null, that
	 * failure propagates.
	 */
	private Datacollection _odtSearchData = null;

	@POST
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response getTagData(@Context HttpServletRequest httpRequest, @FormParam("oid_list") String oids,
			@FormParam("isPhysicalIds") String isPhysicalIds) {
		// Any exception, including FoundationException, yields a 500 with no body.
		try {
			String json = ServiceUtil.transformJAXBtoJSONString(getTagDataObject(httpRequest, oids, isPhysicalIds));
			return Response.ok(json).build();
		} catch (Exception e) {
			return Response.serverError().build();
		}
	}

	public Services getTagDataObject(HttpServletRequest httpRequest, String oidList, String isPhysicalIds)
			throws FoundationException {
		try {

			// Arguments are built without a context because none is authenticated yet; the locale
			// is read from arg_locale.
			Map paramMap = ServiceUtil.getArgs((matrix.db.Context) null, httpRequest);

			Locale locale = (Locale) paramMap.get("arg_locale");
			long debugTime = ServiceUtil.isDebugEnabled(paramMap);
			ServiceUtil.debug("Start of getTagData: ", debugTime);
			// Compared ignoring case, so "TRUE" also counts, while null or any other value means
			// the list holds object IDs.
			Services services = getWidgetObject(httpRequest, oidList, "true".equalsIgnoreCase(isPhysicalIds),
					debugTime, locale);
			ServiceUtil.debug("End of getTagData: ", debugTime);
			return services;
		} catch (Exception e) {
			// wrap the exceptions
			throw new FoundationException(e);
		}
	}

	@Path("/search")
	@POST
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	public Response searchData(@Context HttpServletRequest httpRequest, @FormParam("oid_list") String oids,
			@FormParam("isPhysicalIds") String isPhysicalIds, @FormParam("searchStr") String searchStr) {
		try {
			// As with getTagData, every failure collapses to a bodyless 500.
			String json = ServiceUtil.transformJAXBtoJSONString(searchDataObject(httpRequest, oids, isPhysicalIds, searchStr));
			return Response.ok(json).build();
		} catch (Exception e) {
			return Response.serverError().build();
		}
	}

	public Services searchDataObject(HttpServletRequest httpRequest, String oidList, String isPhysicalIds, String searchStr)
			throws FoundationException {
		try {
			Map paramMap = ServiceUtil.getArgs((matrix.db.Context) null, httpRequest);

			long debugTime = ServiceUtil.isDebugEnabled(paramMap);
			ServiceUtil.debug("Start of searchData: ", debugTime);
			Services services = searchWidgetObject(httpRequest, oidList, "true".equalsIgnoreCase(isPhysicalIds), searchStr,
					debugTime);
			ServiceUtil.debug("End of searchData: ", debugTime);
			return services;
		} catch (Exception e) {
			// wrap the exceptions
			throw new FoundationException(e);
		}
	}

	/**
	 * Search the given objects by keyword. First get the physical IDs, then query
	 * the facets for all the physical IDs in one call.
	 */
	private Services searchWidgetObject(HttpServletRequest httpRequest, String oidList, boolean isPhysicalIds, String searchStr,
			long debugTime) throws FoundationException {
		matrix.db.Context context = null;
		String[] pids = null;
		// Split on commas without trimming, so "a,b" gives ["a","b"] but "a, b" keeps the leading
		// space on " b".
		String[] oids = oidList.split(",");
		Map<String, String> pidToOid = null;
		try {
			context = (matrix.db.Context) httpRequest.getAttribute("$odt_context");
			if (context == null) {
				context = getAuthenticatedContext(httpRequest, false);
			}
			// With physical IDs, pidToOid stays null and the results carry only physical IDs.
			if (isPhysicalIds) {
				pids = oids;
			} else {
				// only do this if we have to convert from object ids to physical ids
				pids = getPhysicalIds(context, oids, debugTime);
				// Maps each physical ID back to the object ID the caller sent, so facet results
				// keyed by physical ID can report it. If two object IDs share one physical ID, the
				// later object ID wins.
				pidToOid = new HashMap<>(oids.length);
				int i = 0;
				for (String oid : oids) {
					pidToOid.put(pids[i++], oid);
				}
			}
		} catch (Exception e) {
			// error authenticating or converting object ids to physical ids.
			System.out.println("Error authenticating or converting object ids to physical ids. " + e.getMessage());
			// Only failing to get a context is fatal here; a failed conversion after
			// authentication is logged and processing continues.
			if (context == null) {
				throw new FoundationException(e);
			}
		}
		Datacollection datacollection = null;
		try {
			List<String> pidList = Arrays.asList(pids);
			IndexQueryData queryData = new IndexQueryData();
			queryData.getPhysicalIds().addAll(pidList);
			// The query limit equals the number of IDs sent.
			queryData.setLimit(BigInteger.valueOf(pidList.size()));
			queryData.setKeyword(searchStr);
			datacollection = ObjectUtil.getFacets(context, queryData);
		} catch (Exception e) {
			// error authenticating and searching
			System.out.println("Unable to perform keyword search: " + e.getMessage());
			if (_odtSearchData == null) {
				throw new FoundationException(e);
			}
			datacollection = _odtSearchData;
		} finally {
			// close the context
			if (context != null && httpRequest.getAttribute("$odt_context") == null) {
				try {
					context.shutdown();
				} catch (Exception e) {
				}
			}
		}

		// create root object
		Services services = new Services();
		// The tree is Services, then a Simplelist, then one Datarecord with one Datagroup per
		// returned object, so only objects in the returned collection appear.
		Simplelist simplelist = new Simplelist();
		Datarecord datarecord = new Datarecord();
		services.getWidgets().add(simplelist);
		simplelist.setDatarecords(datarecord);

		for (Dataobject o : datacollection.getDataobjects()) {
			Datagroup datagroup = new Datagroup();
			if (!isPhysicalIds) {
				String objectId = pidToOid.get(o.getId());
				datagroup.setObjectId(objectId);
			}
			datagroup.setPhysicalId(o.getId());
			datarecord.getDatagroups().add(datagroup);
		}

		return services;
	}

	/**
	 * Get the physical IDs by supplying the Object IDs.
	 */
	private String[] getPhysicalIds(matrix.db.Context context, String[] oids, long debug) throws FrameworkException {
		// The result is parallel to oids: the i-th map is read for the i-th ID, so this relies on
		// getInfo returning one map per ID in input order.
		String[] pids = new String[oids.length];

		ServiceUtil.debug("..getting pids from oids: ", debug);
		MapList mapList = DomainObject.getInfo(context, oids, new StringList(SELECT_PHYSICALID));
		ServiceUtil.debug("..getting pids from oids - done: ", debug);

		for (int i = 0; i < oids.length; i++) {
			Map<?, ?> info = (Map<?, ?>) mapList.get(i);
			pids[i] = (String) info.get(SELECT_PHYSICALID);
		}
		return pids;
	}

	/**
	 * Get the widget tag data object. First get the physical IDs, then pass all
	 * the physical IDs to the TaggerService to get the tag data in one call.
	 */
	private Services getWidgetObject(HttpServletRequest httpRequest, String oidList, boolean isPhysicalIds, long debugTime,
			Locale locale) {
		matrix.db.Context context = null;
		String[] pids = null;
		String[] oids = oidList.split(",");
		try {
			context = (matrix.db.Context) httpRequest.getAttribute("$odt_context");
			if (context == null) {
				context = getAuthenticatedContext(httpRequest, false);
			}
			if (isPhysicalIds) {
				pids = oids;
			} else {
				// only do this if we have to convert from object ids to physical ids
				pids = getPhysicalIds(context, oids, debugTime);
			}
		} catch (Exception e) {
			// error authenticating or converting object ids to physical ids.
			System.out.println("Error authenticating or converting object ids to physical ids. " + e.getMessage());
			// Unlike the search path, an authentication failure here throws a 401.
			// getTagDataObject wraps it, and getTagData then answers 500.
			if (context == null) {
				throw new WebApplicationException(e, Response.Status.UNAUTHORIZED);
			}
		}

		ServiceUtil.debug("..getting tags from index server: ", debugTime);
		// A new TaggerService per call, carrying this instance's tag data.
		TaggerService service = new TaggerService();
		service.setODTTagData(_odtTagData);
		Datacollection collection;
		try {
			// One call for all physical IDs. The loop below reads the returned objects by index,
			// so the i-th object must match the i-th ID.
			collection = service.getTagData(context, Arrays.asList(pids));

			ServiceUtil.debug("..getting tags from index server - done: ", debugTime);
		} finally {
			// close the context
			if (context != null && httpRequest.getAttribute("$odt_context") == null) {
				try {
					context.shutdown();
				} catch (Exception e) {
				}
			}
		}
		// create root object
		Services services = new Services();
		Simplelist simplelist = new Simplelist();
		Fieldgroup fieldgroup = new Fieldgroup();
		Datarecord datarecord = new Datarecord();
		// hide the header row
		fieldgroup.setHidden(true);
		services.getWidgets().add(simplelist);
		simplelist.getWidgets().add(fieldgroup);
		simplelist.setDatarecords(datarecord);
		// Tag names that already have a header field, so each tag gets one column however many
		// objects carry it.
		List<String> addedFields = new ArrayList<>(10);

		// one datagroup for each oid
		for (int i = 0; i < oids.length; i++) {
			String oid = oids[i];
			String pid = pids[i];

			Datagroup datagroup = new Datagroup();
			// The object ID is set only when it differs from the physical ID; when the caller sent
			// physical IDs the two are equal and it is omitted.
			if (!pid.equals(oid)) {
				datagroup.setObjectId(oid);
			}
			datagroup.setPhysicalId(pid);
			datarecord.getDatagroups().add(datagroup);

			DataelementMap d = collection.getDataobjects().get(i).getDataelements();
			if(d != null) {
				for ( String tagName : d.keySet() ) {
					// field mask is the part after the first '_' following the "_tag_" prefix
					String fieldMask = tagName.substring(tagName.indexOf('_', "_tag_".length()) + 1);

					// if we haven't added it yet, add the header
					if ( !addedFields.contains(tagName)) {
						Field field = getNewField(tagName, fieldMask);
						fieldgroup.getWidgets().add(field);
						addedFields.add(tagName);
					}
					// A value is either a string or a list of strings; a list is joined with '/',
					// so ["a","b"] becomes "a/b". The same text is used as both actual and display
					// value.
					for (Object value: (List) d.get(tagName)) {
						String actualValue;
						if (value instanceof List) {
							actualValue = String.join("/", ((List<String>)value));
						} else {
							actualValue = (String)value;
						}
						addCellValue( datagroup, tagName, actualValue, actualValue );
					}
				}
			}
		}

		return services;
	}

	/**
	 * Add a cell value.
	 *
	 * @param datagroup
	 * @param name
	 * @param actualValue
	 * @param displayValue
	 */
	private static void addCellValue(Datagroup datagroup, String name, String actualValue, String displayValue) {
		// Finds the group's element for this tag, creating and attaching it on first use.
		Dataelement dataelement = DataelementMapAdapter.getDataelement(datagroup, name);
		if (dataelement == null) {
			dataelement = new Dataelement();
			dataelement.setName(name);
			DataelementMapAdapter.addDataelement(datagroup, dataelement);
		}
		// make sure we don't add in duplicate values (same tag in multiple tag data
		// groups)
		for (FieldValue fieldValue : dataelement.getValue()) {
			if (fieldValue.getActualValue().equals(actualValue)) {
				return;
			}
		}
		FieldValue fieldValue = new FieldValue();
		fieldValue.setValue(displayValue);
		fieldValue.setActualValue(actualValue);
		dataelement.getValue().add(fieldValue);
	}

	/**
	 * Generate a field for each field to be merged in the tag data.
	 */
	private static Field getNewField(String name, String displayName) {
		// The field name is the full tag name, while the filterable selectable carries the shorter
		// mask.
		Field field = new Field();
		field.setName(name);
		field.setWidgetType(WIDGET_TAG_TYPE);

		// make it inline filterable
		Selectable selectable = new Selectable();
		field.setSelectable(selectable);
		selectable.setSixw(displayName);
		selectable.setFilterable(true);

		Sort sort = new Sort();
		sort.setType(SortType.STRING);
		return field;
	}

	/**
	 * @see TaggerService#setODTTagData(Datacollection)
	 */
	public void setODTTagData(Datacollection odtTagData) {
		// Takes effect only for calls to getTagData made after it is set on this instance.
		_odtTagData = odtTagData;
	}

	/**
	 * Sets the fallback data used when the keyword search fails.
	 */
	public void setODTSearchData(Datacollection odtSearchData) {
		// A null value means a failed keyword query is rethrown instead of answered with this
		// data.
		_odtSearchData = odtSearchData;
	}
}
