/*
 * Builds the navigation URI for one object that a notification points to. In insert mode it
 * returns a tree page path carrying the raw object id. Otherwise the application value picks a
 * builder. Each builder nests an item object (environment, service, object id and type) in an
 * items array, under "data" in a main object. It then URL-encodes that JSON after an
 * application-specific fragment prefix.
 */
package com.lanvebex.enovia.unifiedchange.jsonbuilders;

import com.lanvebex.enovia.unifiedchange.change3dnotification.NotificationParameters;

import java.net.URLEncoder;

import matrix.db.Context;

public class URIBuilder {

	/**
	 * Returns a path, or an empty string when the application value has no case in the switch;
	 * pInsertMode takes priority over appContext, so appContext is not consulted at all in insert
	 * mode.
	 */
	public static String computeURI(Context pContext, NotificationParameters.Application appContext, String pObjectID, boolean pInsertMode) throws Exception {
		String wURI = "";

		if (pInsertMode) {
			// The object id is appended as-is, with no URL encoding, unlike the JSON-based URIs
			// below.
			wURI = "/common/emxTree.jsp?mode=insert&objectId=" + pObjectID;
		} else {

			// A null appContext makes this switch throw NullPointerException, since Java switches
			// on an enum by calling ordinal().
			switch (appContext) {
			case CHANGEACTION:
				wURI = buildChangeActionURI(pContext, pObjectID);
				break;
			case ISSUE:
				wURI = buildIssueURI(pContext, pObjectID);
				break;
			case CHANGEREQUEST:
				wURI = buildChangeRequestURI(pContext, pObjectID);
				break;
			case CHANGEANALYSIS:
				wURI = buildChangeAnalysisURI(pContext, pObjectID);
				break;
			case CHANGEORDER:
				wURI = buildChangeOrderURI(pContext, pObjectID);
				break;
			default:
				// do nothing, we can't handle that app URI
			}

		}
		// Callers receive "" rather than null for unhandled applications, so an emptiness check is
		// needed to detect that case.
		return wURI;

	}

	private static String buildChangeActionURI(Context pContext, String pObjectID) throws Exception {

		// The JSON appended after this prefix is the only part that gets URL-encoded; the prefix
		// itself stays literal.
		String wURI = "/#app:ENOWCHA_AP/content:X3DContentId=";

		// Top-level keys sit beside "data"; version and widgetId are sent as empty strings rather
		// than being omitted.
		ChangeJsonObjectBuilder wMainJsonObjectBuilder = new ChangeJsonObjectBuilder();
		wMainJsonObjectBuilder.add("protocol", "3DXContent");
		wMainJsonObjectBuilder.add("version", "");
		wMainJsonObjectBuilder.add("source", "ENOWCHA_AP");
		wMainJsonObjectBuilder.add("widgetId", "");

		ChangeJsonObjectBuilder wDataJsonObjectBuilder = new ChangeJsonObjectBuilder();

		ChangeJsonArrayBuilder wItemsArrayBuilder = new ChangeJsonArrayBuilder();

		ChangeJsonObjectBuilder wItemJsonObjectBuilder = new ChangeJsonObjectBuilder();

		String wTenant = pContext.getTenant();

		// A null or empty tenant from the context falls back to the literal "OnPremise", so envId
		// is always present in the item.
		if (wTenant != null && !wTenant.isEmpty())
			wItemJsonObjectBuilder.add("envId", wTenant);
		else
			wItemJsonObjectBuilder.add("envId", "OnPremise");

		wItemJsonObjectBuilder.add("serviceId", "3DSpace");
		wItemJsonObjectBuilder.add("objectId", pObjectID);
		wItemJsonObjectBuilder.add("objectType", "Change Action");

		// The items array holds exactly one item, and it must be filled before being nested,
		// because the nested builders are added as they stand at this point.
		wItemsArrayBuilder.add(wItemJsonObjectBuilder);

		wDataJsonObjectBuilder.add("items", wItemsArrayBuilder);

		wMainJsonObjectBuilder.add("data", wDataJsonObjectBuilder);

		// URLEncoder turns spaces into '+', quotes into %22 and braces into %7B/%7D, so for
		// example "Change Action" becomes Change+Action in the final URI.
		wURI += URLEncoder.encode(wMainJsonObjectBuilder.toString(), "UTF-8");
		return wURI;

	}

	/**
	 * Same structure as the change action builder, but the prefix and "source" use the ENXISSU_AP
	 * application id instead of ENOWCHA_AP, and objectType is "Issue".
	 */
	private static String buildIssueURI(Context pContext, String pObjectID) throws Exception {
		String wURI = "/#app:ENXISSU_AP/content:X3DContentId=";

		ChangeJsonObjectBuilder wMainJsonObjectBuilder = new ChangeJsonObjectBuilder();
		wMainJsonObjectBuilder.add("protocol", "3DXContent");
		wMainJsonObjectBuilder.add("version", "");
		wMainJsonObjectBuilder.add("source", "ENXISSU_AP");
		wMainJsonObjectBuilder.add("widgetId", "");

		ChangeJsonObjectBuilder wDataJsonObjectBuilder = new ChangeJsonObjectBuilder();

		ChangeJsonArrayBuilder wItemsArrayBuilder = new ChangeJsonArrayBuilder();

		ChangeJsonObjectBuilder wItemJsonObjectBuilder = new ChangeJsonObjectBuilder();

		String wTenant = pContext.getTenant();

		if (wTenant != null && !wTenant.isEmpty())
			wItemJsonObjectBuilder.add("envId", wTenant);
		else
			wItemJsonObjectBuilder.add("envId", "OnPremise");

		wItemJsonObjectBuilder.add("serviceId", "3DSpace");
		wItemJsonObjectBuilder.add("objectId", pObjectID);
		wItemJsonObjectBuilder.add("objectType", "Issue");

		wItemsArrayBuilder.add(wItemJsonObjectBuilder);

		wDataJsonObjectBuilder.add("items", wItemsArrayBuilder);

		wMainJsonObjectBuilder.add("data", wDataJsonObjectBuilder);

		wURI += URLEncoder.encode(wMainJsonObjectBuilder.toString(), "UTF-8");
		return wURI;

	}

	/**
	 * Differs from the change action builder only in objectType, "Change Request"; the application
	 * id in the prefix and in "source" is the same.
	 */
	private static String buildChangeRequestURI(Context pContext, String pObjectID) throws Exception {
		String wURI = "/#app:ENOWCHA_AP/content:X3DContentId=";

		ChangeJsonObjectBuilder wMainJsonObjectBuilder = new ChangeJsonObjectBuilder();
		wMainJsonObjectBuilder.add("protocol", "3DXContent");
		wMainJsonObjectBuilder.add("version", "");
		wMainJsonObjectBuilder.add("source", "ENOWCHA_AP");
		wMainJsonObjectBuilder.add("widgetId", "");

		ChangeJsonObjectBuilder wDataJsonObjectBuilder = new ChangeJsonObjectBuilder();

		ChangeJsonArrayBuilder wItemsArrayBuilder = new ChangeJsonArrayBuilder();

		ChangeJsonObjectBuilder wItemJsonObjectBuilder = new ChangeJsonObjectBuilder();

		String wTenant = pContext.getTenant();

		if (wTenant != null && !wTenant.isEmpty())
			wItemJsonObjectBuilder.add("envId", wTenant);
		else
			wItemJsonObjectBuilder.add("envId", "OnPremise");

		wItemJsonObjectBuilder.add("serviceId", "3DSpace");
		wItemJsonObjectBuilder.add("objectId", pObjectID);
		wItemJsonObjectBuilder.add("objectType", "Change Request");

		wItemsArrayBuilder.add(wItemJsonObjectBuilder);

		wDataJsonObjectBuilder.add("items", wItemsArrayBuilder);

		wMainJsonObjectBuilder.add("data", wDataJsonObjectBuilder);

		wURI += URLEncoder.encode(wMainJsonObjectBuilder.toString(), "UTF-8");
		return wURI;

	}

	/**
	 * Differs from the change action builder only in objectType, "Change Analysis".
	 */
	private static String buildChangeAnalysisURI(Context pContext, String pObjectID) throws Exception {
		String wURI = "/#app:ENOWCHA_AP/content:X3DContentId=";

		ChangeJsonObjectBuilder wMainJsonObjectBuilder = new ChangeJsonObjectBuilder();
		wMainJsonObjectBuilder.add("protocol", "3DXContent");
		wMainJsonObjectBuilder.add("version", "");
		wMainJsonObjectBuilder.add("source", "ENOWCHA_AP");
		wMainJsonObjectBuilder.add("widgetId", "");

		ChangeJsonObjectBuilder wDataJsonObjectBuilder = new ChangeJsonObjectBuilder();

		ChangeJsonArrayBuilder wItemsArrayBuilder = new ChangeJsonArrayBuilder();

		ChangeJsonObjectBuilder wItemJsonObjectBuilder = new ChangeJsonObjectBuilder();

		String wTenant = pContext.getTenant();

		if (wTenant != null && !wTenant.isEmpty())
			wItemJsonObjectBuilder.add("envId", wTenant);
		else
			wItemJsonObjectBuilder.add("envId", "OnPremise");

		wItemJsonObjectBuilder.add("serviceId", "3DSpace");
		wItemJsonObjectBuilder.add("objectId", pObjectID);
		wItemJsonObjectBuilder.add("objectType", "Change Analysis");

		wItemsArrayBuilder.add(wItemJsonObjectBuilder);

		wDataJsonObjectBuilder.add("items", wItemsArrayBuilder);

		wMainJsonObjectBuilder.add("data", wDataJsonObjectBuilder);

		wURI += URLEncoder.encode(wMainJsonObjectBuilder.toString(), "UTF-8");
		return wURI;

	}

	/**
	 * Differs from the change action builder only in objectType, "Change Order".
	 */
	private static String buildChangeOrderURI(Context pContext, String pObjectID) throws Exception {
		String wURI = "/#app:ENOWCHA_AP/content:X3DContentId=";

		ChangeJsonObjectBuilder wMainJsonObjectBuilder = new ChangeJsonObjectBuilder();
		wMainJsonObjectBuilder.add("protocol", "3DXContent");
		wMainJsonObjectBuilder.add("version", "");
		wMainJsonObjectBuilder.add("source", "ENOWCHA_AP");
		wMainJsonObjectBuilder.add("widgetId", "");

		ChangeJsonObjectBuilder wDataJsonObjectBuilder = new ChangeJsonObjectBuilder();

		ChangeJsonArrayBuilder wItemsArrayBuilder = new ChangeJsonArrayBuilder();

		ChangeJsonObjectBuilder wItemJsonObjectBuilder = new ChangeJsonObjectBuilder();

		String wTenant = pContext.getTenant();

		if (wTenant != null && !wTenant.isEmpty())
			wItemJsonObjectBuilder.add("envId", wTenant);
		else
			wItemJsonObjectBuilder.add("envId", "OnPremise");

		wItemJsonObjectBuilder.add("serviceId", "3DSpace");
		wItemJsonObjectBuilder.add("objectId", pObjectID);
		wItemJsonObjectBuilder.add("objectType", "Change Order");

		wItemsArrayBuilder.add(wItemJsonObjectBuilder);

		wDataJsonObjectBuilder.add("items", wItemsArrayBuilder);

		wMainJsonObjectBuilder.add("data", wDataJsonObjectBuilder);

		wURI += URLEncoder.encode(wMainJsonObjectBuilder.toString(), "UTF-8");
		return wURI;

	}

}
