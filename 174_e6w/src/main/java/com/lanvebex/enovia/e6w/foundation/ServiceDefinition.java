/*
 * Builds, caches and queries an in-memory tree of widget definitions that are stored as XML on
 * database pages. loadWidgets reads the master page, its imported pages and any "-custom" override
 * pages into a name-keyed map. It then preprocesses every entry in two passes: first references
 * are replaced by copies of their targets and field names and expressions are normalized, then
 * field widgets are collapsed into Datarecord, Datagroup and Dataelement structures. The result is
 * kept in a shared cache together with the master page's modified stamp and is rebuilt when that
 * stamp changes. Lookups such as getWidgetDefinition and findDatarecord walk this tree, reaching
 * each container's children through its reflected getWidgets or getWidget accessor.
 */
package com.lanvebex.enovia.e6w.foundation;

import com.lanvebex.enovia.e6w.foundation.jaxb.BaseContainer;
import com.lanvebex.enovia.e6w.foundation.jaxb.BaseData;
import com.lanvebex.enovia.e6w.foundation.jaxb.BaseReference;
import com.lanvebex.enovia.e6w.foundation.jaxb.ContainerData;
import com.lanvebex.enovia.e6w.foundation.jaxb.Dataelement;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datagroup;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datarecord;
import com.lanvebex.enovia.e6w.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6w.foundation.jaxb.Experience;
import com.lanvebex.enovia.e6w.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6w.foundation.jaxb.Field;
import com.lanvebex.enovia.e6w.foundation.jaxb.FieldData;
import com.lanvebex.enovia.e6w.foundation.jaxb.Format;
import com.lanvebex.enovia.e6w.foundation.jaxb.Image;
import com.lanvebex.enovia.e6w.foundation.jaxb.ImageSize;
import com.lanvebex.enovia.e6w.foundation.jaxb.ImageSource;
import com.lanvebex.enovia.e6w.foundation.jaxb.ImportServices;
import com.lanvebex.enovia.e6w.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6w.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6w.foundation.jaxb.ServiceContainer;
import com.lanvebex.enovia.e6w.foundation.jaxb.Services;
import com.lanvebex.enovia.e6w.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6w.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6w.foundation.jaxb.Url;
import com.lanvebex.enovia.e6w.foundation.jaxb.View;
import com.lanvebex.enovia.e6w.foundation.jaxb.Widget;
import com.lanvebex.enovia.e6w.foundation.jaxb.WidgetData;
import com.lanvebex.enovia.e6w.foundation.jaxbext.ContextMap;
import com.lanvebex.enovia.e6w.foundation.jaxbext.ContextMapAdapter;
import com.lanvebex.enovia.e6w.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6w.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6w.foundation.jaxbext.RelateddataMapAdapter;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UIExpression;

import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

import matrix.db.Context;
import matrix.util.StringList;

public class ServiceDefinition {

	// master page holding the service definitions
	private static final String SUIPAGEDEFINITION = "e6w-master-services";

	// this is the custom suffix for page definitions
	private static final String SCUSTOMPAGEEXTENSION = "-custom";

	// Keys used for the cached structure
	private static final String KEY_CACHE_WIDGETS = "E6W_SERVICES_CACHE";

	/**
	 * Holds the master page's modified value as it was when the cache was built; loadWidgets
	 * compares it with the live value to decide whether the cached map is stale.
	 */
	private static final String KEY_CACHE_WIDGETS_DATE = "E6W_SERVICES_CACHE_DATE";

	// Cache of class name to its getWidget(s) method
	private static final Map<String, Method> _widgetsMethodPerClass = new HashMap<>(10);

	/**
	 * Returns the cached definition named serviceID, loading or refreshing the cache first, so
	 * callers never receive null. An unknown name ends in a 404 and a failed license check in a
	 * 403. Each is raised as a FoundationUserException wrapping a WebApplicationException whose
	 * HTML body is the translated message.
	 */
	@SuppressWarnings("unchecked")
	protected static Widget getWidgetDefinition(Context context, String serviceID, Map<String, Object> mapParam, long timestart) throws FoundationException {
		Widget service = null;
		Map<String, Widget> widgets = ServiceDefinition.loadWidgets(context, mapParam, false, timestart);
		if (widgets != null) {
			service = widgets.get(serviceID);
		}
		if (service == null) {
			Response.ResponseBuilder err = Response.status(Response.Status.NOT_FOUND);
			err.type(MediaType.TEXT_HTML);
			err.entity(ServiceBase.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetNotFound", context.getLocale()));
			System.out.println("User: " + context.getUser() + " requesting non-existent Widget: " + serviceID + " " + new Date());
			throw new FoundationUserException(new WebApplicationException(err.build()));
		}
		// The license is checked only after the name resolved, so an unknown ID yields 404 rather
		// than 403.
		if (!ServiceUtil.checkLicense(context, service)) {
			// no license for this service
			Response.ResponseBuilder err = Response.status(Response.Status.FORBIDDEN);
			err.type(MediaType.TEXT_HTML);
			err.entity(ServiceBase.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetNoAccess", context.getLocale()));
			System.out.println("User: " + context.getUser() + " has no access to Widget: " + serviceID + " " + new Date());
			throw new FoundationUserException(new WebApplicationException(err.build()));
		}
		return service;
	}

	protected static List<Widget> getSubWidgets(Widget widget) throws FoundationException {
		return getSubWidgets(widget, true);
	}

	/**
	 * Returns the direct child widgets of a widget as a mutable list.
	 */
	@SuppressWarnings("unchecked")
	protected static List<Widget> getSubWidgets(Widget service, boolean skipDatagroups) throws FoundationException {
		try {
			List<Widget> subList = new ArrayList<>();
			if (service instanceof Datarecord) {
				Datarecord dr = (Datarecord) service;
				// Only the first datagroup is consulted. Its related datarecords are returned
				// sorted by map key, so the child order is the same on every call.
				if (dr.getDatagroups().size() > 0 && dr.getDatagroups().get(0).getRelateddata() != null) {
					RelateddataMap rdm = dr.getDatagroups().get(0).getRelateddata();
					Set<String> keys = rdm.keySet();
					ArrayList<String> keyArray = new ArrayList<>(keys);
					Collections.sort(keyArray);
					for (String key: keyArray) {
						subList.add(rdm.get(key));
					}
				}
			} else if (service instanceof BaseData) {
				// do nothing
			} else {
				// Other containers expose children through a reflected accessor: a list-valued
				// getWidgets yields all children, while a single getWidget yields at most one.
				Method method = getWidgetsMethod(service);
				if (method.getName().equals("getWidgets")) {
					subList.addAll((ArrayList<Widget>) method.invoke(service));
				} else {
					Widget subService = (Widget) method.invoke(service);
					if (subService != null) {
						// always return a mutable list
						subList.add(subService);
					}
				}
				// A ServiceContainer's collapsed Datarecord, once built, is appended after the
				// ordinary children, so it comes last in the list.
				if (service instanceof ServiceContainer) {
					Datarecord dr = ((ServiceContainer) service).getDatarecords();
					if (dr != null) {
						subList.add(dr);
					}
				}
			}
			return subList;
		} catch (IllegalAccessException e) {
			throw new FoundationException(e);
		} catch (InvocationTargetException e) {
			throw new FoundationException(e);
		}
	}

	/**
	 * Return an object model of the XML page definitions, with imported pages
	 * recursively imported
	 */
	@SuppressWarnings("unchecked")
	protected static synchronized Map<String, Widget> loadWidgets(Context context, Map<String, Object> mapParam, boolean bForceReload, long timestart) throws FoundationException {
		// The foundation license is checked on every call, even when the cache is fresh.
		ServiceUtil.checkLicenseFoundation(context);
		try {
			Map<String, Widget> cache = (Map<String, Widget>) DBUtil.getCacheObject(context, KEY_CACHE_WIDGETS);
			// check timestamp on master page definition to see if it has
			// been changed
			String sModifed = DBUtil.mqlCommand(context, "print page $1_page select $2_modifed dump",
					new String[] { SUIPAGEDEFINITION, "modified" });
			// The modified stamp is read on every call, so an edit to the master page invalidates
			// the cache on the next call. Only the master page's stamp is compared; imported and
			// custom pages are not checked. bForceReload discards the cache even when the stamps
			// match.
			if (cache != null) {
				// There is a cache, so check if it can still be used
				String sDate = (String) DBUtil.getCacheObject(context, KEY_CACHE_WIDGETS_DATE);
				if (bForceReload || !sModifed.equals(sDate)) {
					// reset cache
					cache = null;
				}
			}
			if (cache == null) {
				// No cache or cache has a different timestamp: reload and
				// preprocess definitions
				ServiceUtil.debug("Start of Cache: ", timestart);

				// The unmarshaller is created once per rebuild and shared by every page read
				// recursively below.
				JAXBContext jaxbContext = JAXBContext.newInstance("com.lanvebex.enovia.e6w.foundation.jaxb");
				jakarta.xml.bind.Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
				cache = new HashMap<>(100);
				readPageDefinitions(context, cache, SUIPAGEDEFINITION, jaxbUnmarshaller);

				// Both passes change the widgets held in the map, not the map itself.
				Collection<Widget> services = cache.values();
				// Every reference must be expanded before any collapsing starts, because
				// processFieldWidgets needs the copied target children in place to build
				// datarecords. The return value is ignored here, so a top-level entry is never
				// replaced itself; only its descendants are.
				for (Widget service : services) {
					processRefWidgets(context, service, cache, mapParam);// expands
																			// references
				}
				for (Widget service : services) {
					processFieldWidgets(service, null, null, null, null);// collapse
																			// fields
																			// into
																			// datarecords
					processJsonldContext(service);
				}
				// A JAXB failure exits before these writes, leaving whatever was stored before.
				DBUtil.setCacheObject(context, KEY_CACHE_WIDGETS, cache);
				DBUtil.setCacheObject(context, KEY_CACHE_WIDGETS_DATE, sModifed);
				ServiceUtil.debug("Start of Cache - Done: ", timestart);
			}
			return cache;
		} catch (JAXBException e) {
			throw new FoundationException(e);
		}
	}

	/**
	 * During postprocessing of the widget model (done once at cache construction), converts the jsonld context field, if filled in, from
	 * a String into a Map and assigns it to another field that is not bound (<b>jsonldcontext</b>-><b>jsonldcontextoutput</b>)
	 *
	 * @param service
	 */
	protected static void processJsonldContext(Widget service) {
		if (service.getJsonldcontext() != null) {
			ContextMap contextMap = ContextMapAdapter.convertToMap(service.getJsonldcontext());
			service.setJsonldcontextoutput(contextMap);
			// Clearing the string leaves only the converted map on the widget.
			service.setJsonldcontext(null);
		}
	}

	/**
	 * Writes a child into parent at index and returns the parent's resulting child list. For
	 * list-valued parents, index -1 appends, a null service removes the entry at index and shifts
	 * later ones left, and any other value replaces it. For single-child parents the setWidget
	 * setter matching the getter's return type is called, index is ignored, and a new list of zero
	 * or one element is returned.
	 */
	@SuppressWarnings("unchecked")
	protected static List<Widget> addSubWidget(Widget parent, Widget service, int index) throws FoundationException {
		try {
			Method method = getWidgetsMethod(parent);
			List<Widget> subServices = null;
			if (method.getName().equals("getWidgets")) {
				subServices = (ArrayList<Widget>) method.invoke(parent);
				if (index == -1) {
					subServices.add(service);
				} else {
					if (service == null) {
						subServices.remove(index);
					} else {
						subServices.set(index, service);
					}
				}
			} else {
				parent.getClass().getMethod("setWidget", new Class<?>[] { method.getReturnType() }).invoke(parent, service);
				// always return a mutable list
				subServices = new ArrayList<>(1);
				if (service != null) {
					subServices.add(service);
				}
			}
			return subServices;
		}
		catch (IllegalAccessException e) {
			throw new FoundationException(e);
		}
		catch (InvocationTargetException e) {
			throw new FoundationException(e);
		}
		catch (NoSuchMethodException e) {
			throw new FoundationException(e);
		}

	}

	/**
	 * Returns the data block of a ServiceContainer, or null for any other widget type.
	 */
	protected static WidgetData getJPO(Widget service) {
		WidgetData jpo = null;
		if (service instanceof ServiceContainer) {
			jpo = ((ServiceContainer) service).getData();
		}
		return jpo;
	}

	/**
	 * Returns the update block of a ServiceContainer, or null for any other widget type.
	 */
	protected static FieldData getUpdateJPO(Widget service) {
		FieldData jpo = null;
		if (service instanceof ServiceContainer) {
			jpo = ((ServiceContainer) service).getUpdatejpo();
		}
		return jpo;
	}

	/**
	 * Searches for a Datarecord named id. It checks the widget itself, then all direct children,
	 * and only then recurses depth-first into each child in order, returning the first match or
	 * null. id is dereferenced whenever a Datarecord is met, so it must not be null.
	 */
	protected static Datarecord findDatarecord(Widget service, String id) throws FoundationException {
		Datarecord dr = null;
		// special case -- the id can be the datarecord's own name, not the
		// container's
		if (service instanceof Datarecord) {
			if (id.equals(service.getName())) {
				dr = (Datarecord) service;
			}
		}
		if (dr == null) {
			// check children
			List<Widget> children = ServiceDefinition.getSubWidgets(service, false);
			for (Widget child : children) {
				if (child instanceof Datarecord) {
					if (id.equals(child.getName())) {
						dr = (Datarecord) child;
						break;
					}
				}
			}
			if (dr == null) {
				// check children
				for (Widget child : children) {
					dr = findDatarecord(child, id);
					if (dr != null) {
						break;
					}
				}
			}
		}
		return dr;
	}

	/**
	 * Reads one page's XML into defmap and recurses into its imports and its "-custom" companion.
	 * Imports are read before the page's own widgets and the custom page after them, so for a
	 * duplicate name the later put wins: custom over page over import. Empty content ends the
	 * recursion, and that is what stops the chain of "-custom" lookups.
	 */
	private static void readPageDefinitions(Context context, Map<String, Widget> defmap, String sPageName, Unmarshaller jaxbUnmarshaller) throws FoundationException {
		String content = DBUtil.mqlCommand(context, "list page $1 select $2 dump",
				new String[] { sPageName, "content" });
		if ("".equals(content)) {
			return;
		}
		content = processLegacyWidgetDefinition(content);

		Services service = null;
		try {
			service = unMarshalXMLData(sPageName, content, jaxbUnmarshaller);
		} catch (FoundationException e) {
			// An unparsable page is reported and skipped whole, along with its imports and its
			// custom page. Loading of other pages continues.
			System.out.println("** Error - Invalid XML Definition: " + sPageName + "; please review the error message and correct.\n" + e.getMessage());
			return;
		}

		List<ImportServices> importServices = service.getImportServices();
		for (int i = 0; i < importServices.size(); i++) {
			String importedPageName = importServices.get(i).getPage();
			try {
				// A failure inside an imported page is reported and ignored, so the importing page
				// still loads.
				readPageDefinitions(context, defmap, importedPageName, jaxbUnmarshaller);
			} catch (Exception e) {
				// ignore
				System.out.println("*** Error in loading widget definition file: " + importedPageName);
			}
		}
		for (Widget wdg : service.getWidgets()) {
			String name = wdg.getName();
			// An entry without a name cannot be keyed and is left out of the map.
			if (name != null) {
				defmap.put(name, wdg);
			} else {
				System.out.println("Widget definition of type: " + wdg.getClass().getSimpleName() + " in " + sPageName + " has no name and thus cannot be used.");
			}
		}
		// load custom override page definition
		readPageDefinitions(context, defmap, sPageName + SCUSTOMPAGEEXTENSION, jaxbUnmarshaller);
	}

	/**
	 * Ordered old-to-new text replacements for the legacy definition format, with one pair per
	 * map. Order matters: "ds:jpo" is rewritten to "ds:data" before "ds:custom-jpo" becomes
	 * "ds:jpo", so custom entries end up as "ds:jpo" rather than "ds:data".
	 */
	private static List<Map<String, String>> legacyCodes = new ArrayList<>(9);
	static {
		HashMap<String, String> module1 = new HashMap<>(1);
		module1.put("ds:widgets", "ds:services");
		legacyCodes.add(0, module1);
		HashMap<String, String> module2 = new HashMap<>(1);
		module2.put("www.3ds.com/enovia/bps/widgets", "www.3ds.com/enovia/e6w");
		legacyCodes.add(1, module2);
		HashMap<String, String> module3 = new HashMap<>(1);
		module3.put("widgets.xsd", "services.xsd");
		legacyCodes.add(2, module3);
		HashMap<String, String> module4 = new HashMap<>(1);
		module4.put("ds:importWidgets", "ds:importServices");
		legacyCodes.add(3, module4);
		HashMap<String, String> module5 = new HashMap<>(1);
		module5.put("ds:jpo", "ds:data");
		legacyCodes.add(4, module5);
		HashMap<String, String> module6 = new HashMap<>(1);
		module6.put("ds:bps-query", "ds:query");
		legacyCodes.add(5, module6);
		HashMap<String, String> module7 = new HashMap<>(1);
		module7.put("ds:bps-expand", "ds:expand");
		legacyCodes.add(6, module7);
		HashMap<String, String> module8 = new HashMap<>(1);
		module8.put("ds:bps-getInfo", "ds:print");
		legacyCodes.add(7, module8);
		HashMap<String, String> module9 = new HashMap<>(1);
		module9.put("ds:custom-jpo", "ds:jpo");
		legacyCodes.add(8, module9);
	}

	/**
	 * Applies each legacy pair in list order as a plain substring replace over the whole document,
	 * which covers text content as well as tag names.
	 */
	private static String updateLegacyWidgetDefinition(String xmlDoc) {
		String newdoc = xmlDoc;
		for (int i = 0; i < legacyCodes.size(); i++) {
			HashMap<String, String> codeMap = (HashMap<String, String>) legacyCodes.get(i);
			String sOldCode = codeMap.keySet().iterator().next();
			newdoc = newdoc.replace(sOldCode, codeMap.get(sOldCode));
		}
		return newdoc;
	}

	/**
	 * Only documents containing "<ds:widgets " are rewritten; all others pass through unchanged.
	 */
	private static String processLegacyWidgetDefinition(String content) {
		if (content.contains("<ds:widgets ")) {
			content = updateLegacyWidgetDefinition(content);
		}
		return content;
	}

	/**
	 * Normalizes field widgets and expands reference widgets recursively.
	 * Returns null for a reference whose target does not exist.
	 */
	@SuppressWarnings("unchecked")
	private static Widget processRefWidgets(Context context, Widget service, Map<String, Widget> refWidgets, Map<String, Object> mapParam) throws FoundationException {
		// fixFieldName must run before fixFieldExpression, because the generated key expression is
		// built from the field name.
		if (service instanceof BaseData) {
			fixFieldName((BaseData) service);
			fixFieldExpression((BaseData) service);
			processImageField((BaseData) service, mapParam);
		}
		fixSymbolicNames(context, service);
		Widget result = service;
		if (service instanceof BaseContainer) {
			List<Widget> children = ServiceDefinition.getSubWidgets(service);
			for (int i = 0; i < children.size(); i++) {
				Widget child = children.get(i);
				Widget newchild = processRefWidgets(context, child, refWidgets, mapParam);
				// addSubWidget writes the processed child back at i and returns the updated list.
				// When the child is dropped, the entry at i is removed and the next one moves into
				// slot i. Example: with children [a, missingRef, c], at i=1 the reference resolves
				// to null, the list becomes [a, c], i returns to 1 and c is processed next.
				children = ServiceDefinition.addSubWidget(service, newchild, i);
				if (newchild == null) { // the widget doesnt exist anymore (no use) but the list has been shifted
					i--;
				}
			}
		} else if (service instanceof BaseReference) {
			BaseReference ref = (BaseReference) service;
			String id = ref.getName();
			Widget target = refWidgets.get(id);
			if (target != null) {
				// copy data from target over the reference
				// (target needs to be copied to avoid recursive structure)
				// the content from target has lower precedence and thus is
				// located at opposite site from ref
				ref.setName(target.getName());
				result = (Widget) ServiceUtil.copyObject(ref, (Widget) ServiceUtil.copyObject(target, null));
			} else {
				System.out.println("Reference widget definition for " + service.getClass().getSimpleName() + "(" + id + ") does not exist thus cannot be used.");
				result = null;
			}
		}
		return result;
	}

	/**
	 * Turn a set of field widgets in a container into fields widgets within a datarecord widget
	 *
	 * @param widget
	 * @param recordsOut
	 * @param elementsOut
	 * @param sortOut
	 * @param editFieldsOut
	 * @throws FoundationException
	 */
	@SuppressWarnings("unchecked")
	private static void processFieldWidgets(Widget widget, List<Datarecord> recordsOut, List<Dataelement> elementsOut, List<BaseData> sortOut, List<BaseData> editFieldsOut) throws FoundationException {
		// The four lists collect for the innermost enclosing data level. They are null above the
		// first container that has a data or updatejpo block, so fields up there are ignored. A
		// container with such a block, other than a Datarecord, opens a new level with fresh
		// element and sort lists, and a fresh records list unless it is an Experience or View.
		boolean newlevel = false;
		List<Datarecord> records = recordsOut;
		List<Dataelement> elements = elementsOut;
		List<BaseData> sort = sortOut;
		List<BaseData> editfields = editFieldsOut;
		if (widget instanceof BaseContainer) {
			WidgetData jpo = ServiceDefinition.getJPO(widget);
			FieldData updatejpo = ServiceDefinition.getUpdateJPO(widget);
			if (jpo != null || updatejpo != null) {
				if (!(widget instanceof Datarecord)) {
					records = recordsOut;
					// A data block that already carries datarecords is treated as already
					// collapsed. Its record is attached to the caller's list or to the container,
					// the blocks are cleared, and the children are not walked.
					if (jpo != null && jpo.getDatarecords() != null) {
						if (records != null) {
							records.add(jpo.getDatarecords());
						} else if (!(widget instanceof Experience) && !(widget instanceof View)) { // experiences and views dont have datarecords
							((ServiceContainer) widget).setDatarecords(jpo.getDatarecords());
						}
						((ServiceContainer) widget).setData(null);
						((ServiceContainer) widget).setUpdatejpo(null);
						return;
					}
					if (widget instanceof Experience || widget instanceof View) {
						// experiences and views dont have datarecords
					} else {
						records = new ArrayList<>(1);
					}
					elements = new ArrayList<>(5);
					sort = new ArrayList<>(3);
					// Edit fields are collected only when edit links are on or an update block
					// exists; otherwise the caller's list, which may be null, is passed down.
					if ((jpo != null && jpo.isEditLink() != null && jpo.isEditLink()) || updatejpo != null) {
						editfields = new ArrayList<>(3);
					}
					newlevel = true;
				}
			}
			// process children
			List<Widget> children = ServiceDefinition.getSubWidgets(widget);
			for (int i = 0; i < children.size(); i++) {
				Widget subservice = children.get(i);
				processFieldWidgets(subservice, records, elements, sort, editfields);
			}

			if (newlevel) {
				// A Datarecord is built only if the level gathered at least one field or nested
				// record; a data container with neither is left as is.
				if (!elements.isEmpty() || records != null && !records.isEmpty()) {
					if (jpo != null && editfields != null && !editfields.isEmpty()) {
						jpo.getUpdatefields().addAll(editfields);
					}
					// collapse fields into datalistelem
					Datarecord datarecord = new Datarecord();
					datarecord.setName(widget.getName());
					datarecord.setData(jpo);
					datarecord.setUpdatejpo(updatejpo);
					if (!sort.isEmpty()) {
						// Example: fields with orders 1 and 3 leave [e1, null, e3], and removing
						// the nulls gives sort keys [e1, e3]. The i-- keeps the index on the
						// element that shifted down.
						for (int i = 0; i < sort.size(); i++) {
							// remove gaps in sort order
							BaseData sortfield = sort.get(i);
							if (sortfield == null) {
								sort.remove(i--);
							}
						}
						datarecord.getSortKeys().addAll(sort);
					}
					// Each collapsed record holds exactly one Datagroup, which is why
					// getSubWidgets looks only at the first group.
					Datagroup datagroup = new Datagroup();
					datarecord.getDatagroups().add(datagroup);
					DataelementMapAdapter.addDataelement(datagroup, elements);
					// Experiences and views keep their data block; their record is only linked
					// through jpo below.
					if (!(widget instanceof Experience) && !(widget instanceof View)) {
						if (!records.isEmpty()) {
							RelateddataMapAdapter.addRelatedData(datagroup, records);
						}
						((ServiceContainer) widget).setData(null);
						((ServiceContainer) widget).setUpdatejpo(null);
						// A nested level hands its record up to the enclosing level, which stores
						// it as related data. Only the outermost level attaches the record to the
						// container itself.
						if (recordsOut != null) {
							recordsOut.add(datarecord);
						} else {
							((ServiceContainer) widget).setDatarecords(datarecord);
						}
					}
					if (jpo != null) {
						jpo.setDatarecords(datarecord);
						datarecord.setEditLink(jpo.isEditLink());
						datarecord.setFixedLevels(jpo.isFixedLevels());
						// The mask becomes an access expression, so "modify" turns into
						// "current.access[modify]".
						if (jpo.getEditMask() != null) {
							jpo.setEditMask("current.access[" + jpo.getEditMask() + "]");
						}
					}
				}
			}

		} else if (widget instanceof Field) {
			// Fields count only inside a data level. sort is non-null whenever elements is,
			// because both are created together.
			if (elements != null) {
				// isEditableField is evaluated only when an edit-field list exists, so its changes
				// to the selectable happen only then.
				if (editfields != null && isEditableField((BaseData) widget)) {
					editfields.add((BaseData) widget);
				}
				Dataelement element = new Dataelement();
				element.setName(((BaseData) widget).getName());
				element.setFieldjpo(((BaseData) widget).getFieldjpo());
				element.setImage(((BaseData) widget).getImage());
				element.setSelectable(((BaseData) widget).getSelectable());
				Url url = ((BaseData) widget).getUrl();
				if (url != null) {
					// The URL is carried over only when getMacroSubsitutions finds substitutions
					// in its path.
					StringList substitutions = ServiceDefinition.getMacroSubsitutions(url.getPath());
					if (substitutions != null)
						element.setUrl(url);
				}
				Sort fsort = ((BaseData) widget).getSort();
				if (fsort != null && fsort.getOrder() != null) {
					// Sort order is 1-based. The list is padded with nulls up to index before
					// inserting: order 3 on an empty list adds two nulls and puts the element at
					// index 2. An occupied position is not overwritten; the new element is
					// inserted and later ones shift right.
					int index = fsort.getOrder().intValue() - 1;
					for (int i = 0; i < index; i++) {
						if (sort.size() == i) {
							sort.add(null);
						}
					}
					sort.add(index, element);
					// When no sort type is given, it is inferred from the selectable's format.
					// Dates and datetimes sort as DATE, numerics as REAL, and anything else,
					// including a missing format, as STRING.
					if (fsort.getType() == null) {
						Selectable selectable = ((BaseData) widget).getSelectable();
						Format format = (selectable != null) ? selectable.getFormat() : null;
						if (Format.DATE.equals(format) || Format.DATETIME.equals(format)) {
							fsort.setType(SortType.DATE);
						} else if (Format.NUMERIC.equals(format)) {
							fsort.setType(SortType.REAL);
						} else {
							fsort.setType(SortType.STRING);
						}
					}
					element.setSort(fsort);
				}
				elements.add(element);
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected static StringList getMacroSubsitutions(String value) {
		if (value == null || value.indexOf('%') == -1)
			return null;
		StringList list = FrameworkUtil.split(value, "%");
		if (list.size() > 2)
			return list;
		return null;
	}

	/**
	 * Fills a missing field name from the label text after its last dot, so "a.b.Title" becomes
	 * "Title". Text with no dot is used whole, because lastIndexOf gives -1.
	 */
	private static void fixFieldName(BaseData child) {
		if (child.getName() == null && child.getLabel() != null) {
			String id = child.getLabel().getText();
			if (id != null) {
				// shorten to field name
				int start = id.lastIndexOf('.');
				id = id.substring(start + 1);
				child.setName(id);
			}
		}
	}

	/**
	 * Gives a field that is backed by a fieldjpo but lacks an expression a KEY expression named
	 * "<name>_Expression", creating the selectable if needed. Fields without a fieldjpo are left
	 * alone.
	 */
	private static void fixFieldExpression(BaseData child) {

		Selectable selectable = child.getSelectable();
		if (selectable == null || selectable.getExpression() == null) {
			if (child.getFieldjpo() != null) {
				if (selectable == null) {
					selectable = new Selectable();
					child.setSelectable(selectable);
				}
				selectable.setExpression(child.getName() + "_Expression");
				selectable.setType(ExpressionType.KEY);
			}
		}

	}

	/**
	 * Resolves symbolic admin names in place. Comma-separated patterns of query and expand data go
	 * through getSchemaName, while where-clauses and argument values go through
	 * UIExpression.replaceSymbolicTokens. For BaseData widgets, the selectable expression and
	 * fieldjpo arguments are resolved the same way.
	 */
	@SuppressWarnings("unchecked")
	private static void fixSymbolicNames(Context context, Widget service) {
		WidgetData wdata = getJPO(service);
		if (wdata != null) {
			Object obj = wdata.getObjectJpo();
			if (obj instanceof QueryData) {
				((QueryData) obj).setOwnerPattern(getSchemaName(context, ((QueryData) obj).getOwnerPattern()));
				((QueryData) obj).setTypePattern(getSchemaName(context, ((QueryData) obj).getTypePattern()));
				((QueryData) obj).setVaultPattern(getSchemaName(context, ((QueryData) obj).getVaultPattern()));
				((QueryData) obj).setWhereExpression(UIExpression.replaceSymbolicTokens(context, ((QueryData) obj).getWhereExpression()));
			} else if (obj instanceof ExpandData) {
				((ExpandData) obj).setRelationshipPattern(getSchemaName(context, ((ExpandData) obj).getRelationshipPattern()));
				((ExpandData) obj).setTypePattern(getSchemaName(context, ((ExpandData) obj).getTypePattern()));
				((ExpandData) obj).setObjectWhere(UIExpression.replaceSymbolicTokens(context, ((ExpandData) obj).getObjectWhere()));
				((ExpandData) obj).setRelationshipWhere(UIExpression.replaceSymbolicTokens(context, ((ExpandData) obj).getRelationshipWhere()));
			} else if (obj instanceof ContainerData) {
				List<FieldData.Arg> list = ((ContainerData) obj).getArg();
				for (FieldData.Arg arg : list) {
					arg.setArgValue(UIExpression.replaceSymbolicTokens(context, arg.getArgValue()));
				}
			}
		}
		if (service instanceof BaseData) {
			Selectable selectable = ((BaseData) service).getSelectable();
			if (selectable != null) {
				selectable.setExpression(UIExpression.replaceSymbolicTokens(context, selectable.getExpression()));
			}
			FieldData fieldjpo = ((BaseData) service).getFieldjpo();
			if (fieldjpo != null) {
				List<FieldData.Arg> list = fieldjpo.getArg();
				for (FieldData.Arg arg : list) {
					arg.setArgValue(UIExpression.replaceSymbolicTokens(context, arg.getArgValue()));
				}
			}
		}
	}

	/**
	 * Finds the accessor for a widget's children and stores it per class name, preferring
	 * getWidgets over getWidget. The static map is read and written under its own lock. A class
	 * with neither accessor gets a FoundationException, and nothing is stored for it.
	 */
	private static Method getWidgetsMethod(Widget widget) throws FoundationException {
		Method result;
		synchronized (_widgetsMethodPerClass) {
			Class<? extends Widget> myclass = widget.getClass();
			result = _widgetsMethodPerClass.get(myclass.getName());
			final Class<?> parmTypes[] = new Class[] {};
			if (result == null) {
				try {
					result = myclass.getMethod("getWidgets", parmTypes);
				} catch (NoSuchMethodException e) {
					try {
						result = myclass.getMethod("getWidget", parmTypes);
					} catch (NoSuchMethodException e1) {
						throw new FoundationException("getWidget(s) method does not exist for class: " + myclass.getName());
					}
				}
				_widgetsMethodPerClass.put(myclass.getName(), result);
			}
		}
		return result;
	}

	/**
	 * Prepares a field's image. The size picks an image format name and a default height, and a
	 * relative default URL is prefixed with the request's arg_uri. When the source asks for a
	 * primary or type-based image, the expression is rebuilt as a joined list of selects. A field
	 * with no image leaves through the early return below, since both source flags stay false.
	 */
	private static void processImageField(BaseData child, Map<String, Object> mapParam) {

		String imageName = "Image"; // -- default value
		String imageHeight = null;
		boolean findPrimary = false;
		boolean findByType = false;
		String imageDefault = null;
		Image image = child.getImage();
		if (image != null) {
			ImageSize imageSize = image.getSize();
			// Example: SMALL selects "mxSmall Image" with 64px; an absent or unlisted size falls
			// through to the last branch.
			if (ImageSize.ICON.equals(imageSize)) {
				imageName = "mxThumbnail Image";
				imageHeight = "16px";
			} else if (ImageSize.THUMBNAIL.equals(imageSize)) {
				imageName = "mxThumbnail Image";
				imageHeight = "42px";
			} else if (ImageSize.SMALL.equals(imageSize)) {
				imageName = "mxSmall Image";
				imageHeight = "64px";
			} else if (ImageSize.MEDIUM.equals(imageSize)) {
				imageName = "mxMedium Image";
				imageHeight = "102px";
			} else if (ImageSize.LARGE.equals(imageSize)) {
				imageName = "mxLarge Image";
				imageHeight = "480px";
			} else {
				imageName = "mxThumbnail Image";
				image.setSize(ImageSize.ICON);
				imageHeight = "42px";
			}

			// The derived height is applied only when neither height nor width was set.
			if (image != null && image.getHeight() == null && image.getWidth() == null) {
				image.setHeight(imageHeight);
			}

			ImageSource imageSource = image.getSource();
			if (ImageSource.PRIMARY_IMAGE.equals(imageSource) || ImageSource.PRIMARY_OR_TYPE.equals(imageSource)) {
				findPrimary = true;
			}
			if (ImageSource.BUSINESS_TYPE.equals(imageSource) || ImageSource.PRIMARY_OR_TYPE.equals(imageSource)) {
				findByType = true;
			}

			// A default without ":" is taken as relative, so "img/a.png" becomes arg_uri followed
			// by "img/a.png". A default containing ":" is kept as is.
			if (image.getDefault() != null && image.getDefault().indexOf(':') == -1) {
				imageDefault = ServiceUtil.getArgStr(mapParam, "arg_uri") + image.getDefault();
				image.setDefault(imageDefault);
			}

		}

		if (!findPrimary && !findByType) {
			return;
		}

		String prefix = "";
		String expression = image.getExpression();

		// An expression ending in ".id" supplies a path prefix that keeps the trailing dot, so
		// "to[X].from.id" gives "to[X].from.", and the selects below then apply to that related
		// object.
		if (expression != null && expression.endsWith(".id")) {
			prefix = expression.substring(0, expression.length() - 2);
		}

		StringList select = new StringList(4);
		if (findByType) {
			select.addElement(prefix + "type");
		}

		boolean isPlc = image.isPlc() != null && image.isPlc().booleanValue();

		if (findPrimary && isPlc) {
			select.addElement(prefix + "from[Primary Image].to.id");
			// need thumbnail information
			select.addElement(prefix + "from[Primary Image].to.id");
			select.addElement(prefix + "from[Primary Image].to.format[" + imageName + "].file.name");
		} else if (findPrimary) {
			select.addElement(prefix + "to[Image Holder].from.id");
			// need thumbnail information
			select.addElement(prefix + "to[Image Holder].from.attribute[Primary Image]");
			select.addElement(prefix + "to[Image Holder].from.format[" + imageName + "].file.name");
		}

		expression = null;
		// The format name goes first, followed by the selects, all joined with VALUE_SEPARATOR.
		// With no selects, the expression is set to null.
		if (select.size() > 0) {
			select.add(0, imageName);
			expression = StringUtil.join(select, ServiceBase.VALUE_SEPARATOR);
		}

		image.setExpression(expression);
	}

	/**
	 * Returns whether the selectable is marked editable and normalizes it along the way. For an
	 * editable field, the name inside "attribute[...]" is stored as reserved, so
	 * "attribute[Weight].value" gives "Weight", and the edit mask is wrapped as
	 * "current.access[mask]". For a non-editable field, both editable and edit mask are cleared to
	 * null.
	 */
	private static boolean isEditableField(BaseData widggt) {
		boolean isEditable = false;
		if (widggt.getSelectable() != null) {
			if (widggt.getSelectable().isEditable() != null && widggt.getSelectable().isEditable()) {
				isEditable = true;
				if (widggt.getSelectable().getExpression() != null) {
					String reference = widggt.getSelectable().getExpression();
					int position = reference.indexOf("attribute[");

					if (position != -1) {
						reference = reference.substring(position + "attribute[".length(), reference.indexOf(']', position));
						widggt.getSelectable().setReserved(reference);
					}

				}
				if (widggt.getSelectable().getEditMask() != null) {
					widggt.getSelectable().setEditMask("current.access[" + widggt.getSelectable().getEditMask() + "]");
				}
			} else {
				widggt.getSelectable().setEditable(null);
				widggt.getSelectable().setEditMask(null);
			}
		}

		return isEditable;
	}

	/**
	 * Maps each comma-separated name to its schema property, keeps a name as is when the lookup
	 * returns an empty string, and rejoins the results with bare commas. Blank items are dropped,
	 * so " a , , b" yields two names. If every item is blank the result is null, while null or
	 * empty input comes back unchanged.
	 */
	@SuppressWarnings("unchecked")
	private static String getSchemaName(Context context, String str) {
		String schemaName = null;
		if (str == null || "".equals(str)) {
			return str;
		}
		StringList names = FrameworkUtil.split(str, ",");
		for (int i = 0; i < names.size(); i++) {
			String temp = ((String) names.get(i)).trim();
			if (!"".equals(temp)) {
				// Get admin schema, for all possible values
				String name = PropertyUtil.getSchemaProperty(context, temp);
				if ("".equals(name)) {
					name = temp;// as is
				}
				if (schemaName == null) {
					schemaName = name;
				} else {
					schemaName = schemaName + "," + name;
				}
			}
		}
		return schemaName;
	}

	/**
	 * Parses one page's XML through a StAX reader into a Services root. Parse and bind errors are
	 * both wrapped in FoundationException, which readPageDefinitions reports before skipping the
	 * page.
	 */
	private static Services unMarshalXMLData(String sPageName, String content, Unmarshaller jaxbUnmarshaller) throws FoundationException {
		Services definition = null;
		try {
			StringReader sReader = new StringReader(content);
			// parse without DTD and external entity resolution
			XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(new StreamSource(sReader));
			definition = (Services) jaxbUnmarshaller.unmarshal(xmlReader);
		} catch (JAXBException e) {
			throw new FoundationException(e);
		} catch (XMLStreamException e) {
			throw new FoundationException(e);
		}
		return definition;
	}
}
