/*
 * Conversion and session helpers for the EKL characteristic functions: unpacking EKL Object arrays
 * into a StringList or Map, mapping object ids to [type, name, revision] lists and back through
 * DomainObject and MQL, converting between PLM and M1 ids, opening and closing a
 * PLMCoreModelerSession, and resolving a display unit against a magnitude. A non-null session from
 * openSession is meant to be passed to closeSession afterwards; a failed open aborts only a
 * transaction it began itself and returns null.
 */
package com.lanvebex.enovia.characteristic.ekl.utils;

import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.lanvebex.vplm.services.MdPPRConvertIDsServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class EKLCharacUtils {
	/**
	 * Select keys for getInfo; GetTNRFromID uses them both to request the fields and to read them
	 * back from the returned map.
	 */
	private static String NAME = "name";
	private static String TYPE = "type";
	private static String REVISION = "revision";

	private static final XLogger _log = XLoggerFactory.getXLogger(EKLCharacUtils.class);

	/**
	 * Casts the argument to an Object array and adds each element's toString in order; a null
	 * array gives an empty list and a null element throws NullPointerException. For example {"A",
	 * 1} gives ["A", "1"].
	 */
	public static StringList convertToStringList(Object objdata) {

		Object[] listS = (Object[]) objdata;
		StringList result = new StringList();

		if (listS != null && listS.length > 0) {
			for (int i = 0; i < listS.length; i++) {
				result.add(listS[i].toString());
			}
		}
		return result;
	}

	
	
	/**
	 * Expects an Object array of two-element Object arrays and puts each pair as key and value;
	 * pairs of any other length are skipped and a repeated key keeps the last value, so
	 * {{"k","a"},{"x"},{"k","b"}} gives {k=b}.
	 */
	public static Map<String, String> convertToMap(Object objdata) {

		Object[] listS = (Object[]) objdata;
		Map<String, String> result = new HashMap<String, String>();

		if (listS != null && listS.length > 0) {
			for (int i = 0; i < listS.length; i++) {
				Object[] list = (Object[]) listS[i];
				if (list.length == 2) {
					result.put(list[0].toString(), list[1].toString());
				}

			}
		}
		return result;
	}

	// MQL call to get TNR from ID
	public static List<String> GetTNRFromID(Context context, String strID) throws Exception {

		StringList appNewSelects = StringList.create(new String[] { TYPE, NAME, REVISION });
		Map info = DomainObject.newInstance(context, strID).getInfo(context, appNewSelects);
		return StringList.create(new String[] { (String) info.get(TYPE), (String) info.get(NAME),
				(String) info.get(REVISION) });
	}

	/**
	 * Maps each id through GetTNRFromID, keeping input order; an empty list gives an empty result
	 * and the first failing lookup throws out of the loop.
	 */
	public static List<List<String>> getTNRListFromIDList(Context context, List<String> ids) throws Exception {
		List<List<String>> result = new ArrayList<List<String>>();
		for (int i = 0; i < ids.size(); i++) {
			String id = ids.get(i);
			List<String> tnrList = GetTNRFromID(context, id);

			result.add(tnrList);
		}
		return result;
	}

	// MQL call to get ID from TNR
	public static String GetIDFromTNR(Context context, String type, String name, String revision) throws Exception {
		String strSubStrObj = null;

		try {
			String sMsg = "print bus $1 $2 $3 select $4 dump";
			String[] sInput = { type, name, revision, "id" };
			strSubStrObj = MqlUtil.mqlCommand(context, sMsg, sInput);
		} catch (Exception e) {
			strSubStrObj = "";
		}
		return strSubStrObj;
	}

	// Calling PLM to M1 conversion
	public static String convertPLMIDtoM1ID(PLMCoreModelerSession plmSession, String plmid) {
		List<String> m1Ids = new ArrayList<String>();
		try {
			ArrayList<String> entIds = new ArrayList<String>();
			entIds.add(plmid);
			m1Ids = MdPPRConvertIDsServices.convertStringPLMIDsToM1IDs(plmSession.getContext(), entIds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m1Ids.get(0);
	}

	// Converting M1 to plm id
	public static String convertM1IDtoPLMID(PLMCoreModelerSession plmSession, String m1id) {
		List<String> plmIDs = new ArrayList<String>();
		try {
			ArrayList<String> entIds = new ArrayList<String>();
			entIds.add(m1id);
			plmIDs = MdPPRConvertIDsServices.convertM1IDsToStringPLMIDs(plmSession.getContext(), entIds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plmIDs.get(0);
	}

	// Open Session for service
	public static PLMCoreModelerSession openSession(Context context) {
		PLMCoreModelerSession session = null;
		boolean transactionStarted = false;
		try {
			context.setApplication("VPLM");
			context.resetVault("vplm");
			if (!context.isTransactionActive()) {
				context.start(true);
				// Recorded so openFailed aborts only a transaction this method began, never one
				// the caller already had open.
				transactionStarted = true;
			} else {
				EKLCharacUtils._log.trace("Transaction is Active on context");
			}
			if (!context.isConnected()) {
				context.connect();
			} else {
				EKLCharacUtils._log.trace("context is connected");
			}
			session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
			session.openSession();
		} catch (PLMxModelerException e) {
			e.printStackTrace();
			session = openFailed(context, transactionStarted);
		} catch (Exception e) {
			e.printStackTrace();
			session = openFailed(context, transactionStarted);
		}
		return session;
	}

	// Aborts the transaction started here; a failed opening gives no session.
	private static PLMCoreModelerSession openFailed(Context context, boolean transactionStarted) {
		if (transactionStarted) {
			try {
				context.abort();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// Closing Session
	public static void closeSession(PLMCoreModelerSession plmCoreSession) {
		try {
			plmCoreSession.closeSession(true);
		} catch (PLMxModelerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Strips "Parameter" from the dimension to look up the magnitude, so "LengthParameter" becomes
	 * "Length", and returns the name of the first unit whose symbol or name equals strUnit.
	 */
	public static String getActualUnit(Context iContext, String strDimension, String strUnit) {
		// Returned as an empty string when no unit matches; if the lookup throws, the input unit
		// is returned instead.
		String strActualUnit = "";
		try {

			for (IKweUnit iKweUnit : KweInterfacesServices.getKweDictionary()
					.findMagnitude(iContext, strDimension.replace("Parameter", "")).getUnits()) {
				if ((iKweUnit.getSymbol()).equals(strUnit) || iKweUnit.getName().equals(strUnit)) {
					strActualUnit = iKweUnit.getName();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			strActualUnit = strUnit;
		}

		return strActualUnit;
	}

}
