/*
 * Resolves physical IDs into platform navigation handles, and handles back into physical IDs. Each
 * ID becomes an Oxid through the identification service. Its kind decides whether the navigation
 * provider builds a connection or a business-object handle, and asking for the wrong kind raises a
 * localized 500 error. Platform, Matrix and runtime exceptions are rethrown as ENOXException with
 * status 500 and only the original message.
 */
package com.lanvebex.enovia.xapps.flp.util.db;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * NavBus entity (connection/businessobject) generic MQL query class
 */
public class NavBus {
	/**
	 * Casts to IOxIdentifiable, so a handle that does not implement it fails with
	 * ClassCastException; the result is the physical ID of its Oxid.
	 */
	public static String getID(Context ctx, INavBusConnection a_conn) throws ENOXException {
		return ((IOxIdentifiable) a_conn).getOxid().getPhysicalid();
	}

	public static String getID(Context ctx, INavBusObject a_bo) throws ENOXException {
		return ((IOxIdentifiable) a_bo).getOxid().getPhysicalid();
	}

	public static INavBusConnection getNavBusConnection(Context ctx, String universalID) throws ENOXException {
		// Wraps the ID in a one-element list and returns the first entry that the list overload
		// produces.
		return getNavBusConnection(ctx, StringList.asList(universalID)).get(0);
	}

	public static List<INavBusConnection> getNavBusConnection(Context ctx, List<String> universalIDList) throws ENOXException {
		List<INavBusConnection> conns = new ArrayList<>();
		try {
			// Nulls are removed from the caller's own list, not a copy; for example [A, null, B]
			// becomes [A, B] for the caller as well.
			if (universalIDList != null && !universalIDList.isEmpty() && universalIDList.contains(null)) {
				universalIDList.removeAll(Collections.singleton(null));
			}
			if (universalIDList == null || universalIDList.isEmpty())
				return conns;
			for (String uid : universalIDList) {
				INavBusConnection conn = null;
				IOxidService oxServices = IdentificationServicesProvider.getOxidService();
				INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
				Oxid oxid = oxServices.getOxidFromPid(ctx, uid);
				// An Oxid of any kind other than connection or business object leaves conn null,
				// and that null is still added, so the result keeps one entry per non-null ID in
				// input order.
				if (oxid.getKind() == BaseKind.connection) {
					conn = navBusProvider.createNavBusConnection(ctx, oxid);
				} else if (oxid.getKind() == BaseKind.businessobject) {
					throw new ENOXException(500, NLS.flp(ctx, "FLPCommon.GetNavBusConnection.Error"));
				}
				conns.add(conn);
			}
			return conns;
		} catch (CommonWebException | MatrixException | RuntimeException ex) {
			throw new ENOXException(500, ex.getMessage());
		}
	}

	public static INavBusObject getNavBusObject(Context ctx, String universalID) throws ENOXException {
		try {
			INavBusObject obj = null;
			IOxidService oxServices = IdentificationServicesProvider.getOxidService();
			INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
			Oxid oxid = oxServices.getOxidFromPid(ctx, universalID);
			// A business-object ID yields a handle, a connection ID raises a localized 500 error,
			// and any other kind returns null.
			if (oxid.getKind() == BaseKind.businessobject) {
				obj = navBusProvider.createNavBusObject(ctx, oxid);
			} else if (oxid.getKind() == BaseKind.connection) {
				throw new ENOXException(500, NLS.flp(ctx, "FLPCommon.GetNavBusObject.Error"));
			}
			return obj;
		} catch (CommonWebException | MatrixException | RuntimeException ex) {
			throw new ENOXException(500, ex.getMessage());
		}
	}
}
