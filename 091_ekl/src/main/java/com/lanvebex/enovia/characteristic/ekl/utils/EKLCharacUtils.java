/*
 * Static helpers that connect a database Context to a PLM modeler session. They turn untyped
 * argument arrays into a StringList or a Map, and translate between object IDs and
 * type/name/revision triples through getInfo and an MQL print query. They also map single
 * identifiers through the production system navigation modeler, and resolve a unit symbol or name
 * against a magnitude in the knowledge dictionary. openSession prepares the context and opens the
 * modeler session that the ID conversion methods take, and closeSession closes it; no state is
 * shared beyond three constant selectable keys.
 */
package com.lanvebex.enovia.characteristic.ekl.utils;

import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.vplm.ProductionSystemNav.interfaces.IVPLMProductionSystemNav;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class EKLCharacUtils {
	
	/**
	 * Selectable keys used both to request the attributes and to read them back from the map
	 * returned in GetTNRFromID.
	 */
	private static String NAME = "name";
    private static String TYPE = "type";
    private static String REVISION = "revision";
    
    /**
	* build a string list from list objects
	 **/
	
	public static StringList convertToStringList(Object objList) {
		// The cast throws ClassCastException unless objList is an Object array; a null or empty
		// array gives an empty list, otherwise each element's toString is added in order.
		Object[] tmp = ((Object[]) objList);
		StringList argvList = new StringList();
		if (tmp != null && tmp.length > 0) {
			for (int i = 0; i < tmp.length; i++) {
				argvList.add(tmp[i].toString());
			}
		}
		return argvList;
	}
	
	public static Map<String, String> convertToMap(Object objList) {
        Object[] tmp = ((Object[]) objList);
        Map<String, String> result = new HashMap<String, String>();
        if (tmp != null && tmp.length > 0) {
                for (int i = 0; i < tmp.length; i++) {
                        Object[] tmp2 = ((Object[]) tmp[i]);
                        // Only two-element entries are kept, so {"unit","mm"} becomes unit to mm
                        // while entries of any other length are skipped; a repeated key keeps its
                        // last value.
                        if(tmp2.length==2){
                        	result.put(tmp2[0].toString(), tmp2[1].toString());
                        }
                }
        }
        return result;
}
	
	public static List<String> GetTNRFromID(Context context, String IDs) throws Exception {
        // One getInfo call fetches all three attributes, and they are returned in the fixed order
        // type, name, revision.
        StringList sinfo = StringList.create(new String[] { TYPE, NAME, REVISION });
        DomainObject dsObject = DomainObject.newInstance(context, IDs);
        Map info = dsObject.getInfo(context, sinfo);
        return StringList.create(new String[] { (String) info.get(TYPE), (String) info.get(NAME), (String) info.get(REVISION) });
    }

    public static List<List<String>> getTNRListFromIDList(Context context, List<String> listOfSelectedIDs) throws Exception {
        List<List<String>> listOfTNRList = new ArrayList<List<String>>();
        // Each ID costs one getInfo round trip, and index i of the result matches index i of the
        // input list.
        for (int index = 0; index < listOfSelectedIDs.size(); index++) {
            String id = listOfSelectedIDs.get(index);
            List<String> listOfCurTNR = null;
            listOfCurTNR = GetTNRFromID (context, id);
            listOfTNRList.add(listOfCurTNR);
        }
        return listOfTNRList;
    }
    
    public static String GetIDFromTNR(Context context, String type, String name, String revision) throws Exception {
        String objectID = "";
        try {
        // The array fills $1 to $4, so the query prints the id of the business object with that
        // type, name and revision, dumped without labels.
        String strChipVal = MqlUtil.mqlCommand(context, "print bus $1 $2 $3 select $4 dump", new String[] { type, name, revision, "id" });
        objectID = strChipVal;
        }catch (Exception exp) {
                objectID = "";
        }
        return objectID;
    }
    
    /**
	 * method used to convert PLM ID in M1 ID
	 * @param session : PLMCoreModelerSession
	 * @param plmID : String representing the PLM ID
	 * @return m1ID : String representing the M1 ID
	 */
	public static String convertPLMIDtoM1ID(PLMCoreModelerSession session, String plmID) {
		String[] res = null;
		try{
			// The modeler is looked up by its implementation class name and cast to the navigation
			// interface.
			IVPLMProductionSystemNav productionSystemNav = (IVPLMProductionSystemNav)session.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");
			if(productionSystemNav != null){
				ArrayList<String> geom_plmIds = new ArrayList<String>();
				geom_plmIds.add(plmID);
				// The batch API gets a one-element list, and only the first returned identifier is
				// used.
				res = productionSystemNav.getBusinessObjectIdentifiers(geom_plmIds);
			}		
		}catch(Exception e){
			e.printStackTrace();
		}
		return res[0];
	}
	
	/**
	 * method used to convert M1 ID in PLM ID
	 * @param session : PLMCoreModelerSession
	 * @param m1ID : String representing the M1 ID
	 * @return plmID : String representing the PLM ID
	 */
	public static String convertM1IDtoPLMID(PLMCoreModelerSession session, String m1ID) {
		String[] res = null;
		try{
			IVPLMProductionSystemNav productionSystemNav = (IVPLMProductionSystemNav)session.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");
			if(productionSystemNav != null){
				ArrayList<String> geom_m1Ids = new ArrayList<String>();
				geom_m1Ids.add(m1ID);
				// The reverse lookup also works on a one-element list, and its first result is
				// returned.
				res = productionSystemNav.getPLMObjectIdentifiers(geom_m1Ids);
			}		
		}catch(Exception e){
			e.printStackTrace();
		}
		return res[0];
	}
	
	public static PLMCoreModelerSession openSession(Context context){
		PLMCoreModelerSession session = null;
		boolean transactionStarted = false;
		try{
			// Application and vault are set before the transaction starts and before the session
			// is derived from the context.
			context.setApplication("VPLM");
			context.resetVault("vplm");

			// transactionStarted records ownership, so openFailed aborts only a transaction begun
			// here and leaves a caller's active transaction running.
			if (!context.isTransactionActive()) {
				context.start(true);
				transactionStarted = true;
			} else{
				System.out.println("Transaction is Active on context");
			}
			if (!context.isConnected()){
				context.connect();
			} else {
				System.out.println("context is connected");
			}
			session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
			session.openSession();
		}catch (PLMxModelerException e){
			e.printStackTrace();
			session = openFailed(context, transactionStarted);
		}catch(Exception e){
			e.printStackTrace();
			session = openFailed(context, transactionStarted);
		}
		// Returns null if obtaining or opening the session fails, because every exception is only printed.
		return session;
	}

	// Aborts the transaction started here; a failed opening gives no session.
	private static PLMCoreModelerSession openFailed(Context context, boolean transactionStarted){
		if (transactionStarted) {
			try{
				context.abort();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static void closeSession(PLMCoreModelerSession session){
		try{
			// Only PLMxModelerException is caught and printed; any other exception reaches the
			// caller.
			session.closeSession(true);
		}catch (PLMxModelerException e){
			e.printStackTrace();
		}
	}
	
	/**
	* Method used to find the dictionary name of a unit given by symbol or name
	*/
	public static String getActualUnit(Context context, String magnitudeName, String unitName) {
        String actualUnit = "";
        try {
            // "Parameter" is stripped from the magnitude name before the dictionary lookup, so
            // "LengthParameter" is looked up as "Length".
            for (IKweUnit unit : KweInterfacesServices.getKweDictionary()
                    .findMagnitude(context, magnitudeName.replace("Parameter", "")).getUnits()) {
                // A unit matches on either its symbol or its name, and the dictionary name is
                // returned. The loop stops at the first match and leaves an empty string when
                // nothing matches.
                if (unit.getSymbol().equals(unitName) || unit.getName().equals(unitName)) {
                    actualUnit = unit.getName();
                    break;
                } else {
                    actualUnit = "";
                }
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
            // If the lookup throws, for example on an unknown magnitude, the given unitName is
            // returned unchanged.
            actualUnit = unitName;
        }
        return actualUnit;
    }

}
