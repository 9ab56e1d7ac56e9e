package com.callerix.brasavo.process;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import brasavo.lanvebex.platfrom.restServices.AT_BrasaVo_PartService;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * <b>AT_BrasaVo_GenerateAPI</b> - API for DTR
 */
public class AT_BrasaVo_GenerateAPI {

	static String strDefaultSource = "";
	/*
	 * @param strSource - source of this number gen call which will be configured in
	 * rest service generator properties
	 * 
	 * @param strRequestType - identifying if Bulk request or normal REST request comes
	 * from
	 * 
	 * @param objType - identifying if Part or Document object type request comes
	 * 
	 * @return String - Actual number for the Requested Objects 
	 */

	public static synchronized String getCurrentNumber(Context context, String strSource, String strRequestType,
			String objType) throws MatrixException {
		
		String prefix = "";
		String NextNumber = "";
		String strNextSequence = "";
		
		try {
			// Falls back to the default counter name when no source-specific one is configured.
			String sObjectName = getConfigurableProperty_ObjectName(context, strSource, objType, strRequestType);
			
			strNextSequence = getNumberGenObjData(context, strSource, sObjectName, objType, strRequestType);
			
			prefix = getObjectGenObjData(context, strSource, sObjectName, objType, strRequestType);

			NextNumber = prefix;

			// Throws NumberFormatException when the lookup returned a message or an empty string
			// instead of digits, and that is caught below and turned into the returned text.
			int intNextSequence = Integer.parseInt(strNextSequence.trim()) - 1;
			// Width comes from the untrimmed stored string, so padding keeps the stored width.
			NextNumber = NextNumber + prefixZeros(intNextSequence, strNextSequence.length());
				
		} catch (Exception me) {
			
			// Failures are returned as text rather than thrown, so callers must tell an error
			// message from a number.
			NextNumber = "Exception in getting current " + objType + " number  Error msg: " + me.getMessage();
		}
		return NextNumber;

		}

	/*
	 * @param strSource - source of this number gen call which will be configured in
	 * rest service generator properties
	 * 
	 * @param sObjectName - Number generator object name fetch from source specific properties
	 * also default number generator name if any
	 * 
	 * @param ObjType - Class of the request (Part or Document)
	 * 
	 * @param strRequestType - identifying if Bulk request or normal REST request comes
	 * from
	 * 
	 * @return String - prefix value of the object
	 */
	private static synchronized String getObjectGenObjData(Context context, String strSource, String sObjectName, String ObjType, String strRequestType) throws MatrixException {
		
	 String sType = PropertyUtil.getSchemaProperty(context, "type_eServiceObjectGenerator");
	 String sName = sObjectName;
	 String sRevision = "";
	 String sVault = PropertyUtil.getSchemaProperty(context, "vault_eServiceAdministration");	 
   String sAttrNamePrefix = PropertyUtil.getSchemaProperty(context, "attribute_eServiceNamePrefix");
   String ATTRIBUTE_NAME_PREFIX = "attribute[" + sAttrNamePrefix + "].value";
   // The log timestamp is in GMT regardless of the server time zone.
   String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime());
   String strNamePrefix = "";

   StringList objSelects = new StringList();
   objSelects.addElement(ATTRIBUTE_NAME_PREFIX);
	   
	   // Source-specific generators carry the revision "BrasaVo" plus the source; the GLOBAL
	   // source and the default counter use an empty revision. This rule is repeated in three
	   // methods and must stay the same in each.
	   if(!strSource.equals("GLOBAL") && !sName.equals(getConfigurableProperty_DefaultObjectName(context, ObjType))) {
		   sRevision = "BrasaVo" + strSource;
	   } else {
		   sRevision = "";
	   }
	   
	   MapList mlNumberObject = DomainObject.findObjects(context, sType, sName, sRevision, null, sVault, null, false, objSelects);
	   //if exactly one Object generator object found then read its name prefix
	   if (mlNumberObject.size() == 1) {
	    	Map<?, ?> mpObjID = (Map<?, ?>) mlNumberObject.get(0);
	    	strNamePrefix         = (String) mpObjID.get(ATTRIBUTE_NAME_PREFIX);
    	
	   } else if (mlNumberObject.size() == 0) {
    		AT_BrasaVo_PartService.sbDTRLogMessage.get().append(timeStamp + ", " + strRequestType + "-" + strSource + 
    														", ERROR: Unable to process request as counter as Number generator object: " + sName + " " + sRevision + 
    														"  not found in PLM \n");
    		// The error text is returned in place of a prefix, so callers prepend it to the
    		// number.
    		return "ERROR: eService Object generator Object data not found in PLMV6 " + sName + " " + sRevision;
    	  }
   
    return strNamePrefix;
	}

	/*
	 * @param strSource - source of this number gen call which will be configured in
	 * rest service generator properties
	 * 
	 * @param sObjectName - Number generator object name fetch from source specific properties
	 * also default number generator name if any
	 * 
	 * @param ObjType - Class of the request (Part or Document)
	 * 
	 * @param strRequestType - identifying if Bulk request or normal REST request comes
	 * from
	 * 
	 * @return String - NextNumber value of the object
	 */
	private static synchronized String getNumberGenObjData(Context context, String strSource, String sObjectName, String ObjType, String strRequestType) throws MatrixException, InterruptedException {
		
		StringList objSelects = new StringList();
		String sType = PropertyUtil.getSchemaProperty(context, "type_eServiceNumberGenerator");
	    String sName = sObjectName;
	    String sRevision = "";
	    String sVault = PropertyUtil.getSchemaProperty(context, "vault_eServiceAdministration");	 
        String sAttrNextNumber = PropertyUtil.getSchemaProperty(context, "attribute_eServiceNextNumber");
        String ATTRIBUTE_NEXT_NUMBER = "attribute[" + sAttrNextNumber + "].value";
        String objID = "";
        String strNextSequence = "";
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime());

        objSelects.addElement("id");
	   
	   if(!strSource.equals("GLOBAL") && !sName.equals(getConfigurableProperty_DefaultObjectName(context, ObjType))) {
		   sRevision = "BrasaVo" + strSource;
	   } else {
		   sRevision = "";
	   }
	   
	   MapList mlNumberObject = DomainObject.findObjects(context, sType, sName, sRevision, null, sVault, null, false, objSelects);
	   
	   //if exactly one Number generator object found then read its next number
	   if (mlNumberObject.size() == 1) {
	    	Map<?, ?> mpObjID = (Map<?, ?>) mlNumberObject.get(0);
	    	objID = (String) mpObjID.get("id");
	    	DomainObject doNumberObject = DomainObject.newInstance(context, objID);
	    	
			//check whether counter is locked or not
			if (doNumberObject.isLocked(context)) {
	    		// Waits up to five times 60 ms, about 300 ms in all, for another holder to release
	    		// the counter.
	    		for(int x=0 ; x<5 ; x++) {
					TimeUnit.MILLISECONDS.sleep(60);
					if (!doNumberObject.isLocked(context)) {
						break;
					}
				}
	    		
		    	//if counter is locked even after 5 tries then abort the request
		    	if (!doNumberObject.isLocked(context)){
		    		strNextSequence = (String) doNumberObject.getInfo(context, ATTRIBUTE_NEXT_NUMBER);
		    	} else {
		    		AT_BrasaVo_PartService.sbDTRLogMessage.get().append(timeStamp + ", " + strRequestType + "-" + strSource + 
		    														", ERROR: Counter is locked and unable to get number even after maximum number of attempts. " + sName + " " + sRevision + 
		    														" \n");
		    		// strNextSequence is still empty here, so the caller receives an empty string.
		    		return strNextSequence;
		    	}
			} 
			else{
	    		strNextSequence = (String) doNumberObject.getInfo(context, ATTRIBUTE_NEXT_NUMBER);
	    	}
	   
	   } else if (mlNumberObject.size() == 0) {
    		AT_BrasaVo_PartService.sbDTRLogMessage.get().append(timeStamp + ", " + strRequestType + "-" + strSource + 
    													", ERROR: Unable to process request as counter Number generator object " + sName + " " + sRevision + 
    													"  not found in PLM \n");
    		return "eService Number generator Object data not found in PLMV6";
    	}
   
    // With more than one match this stays empty, like the locked case.
    return strNextSequence;
	}

	/*
	 * @param strSource - source of this number gen call which will be configured in
	 * rest service generator properties
	 * 
	 * @param strRequestType - identifying if Bulk request or normal REST request comes
	 * from
	 * 
	 * @param objType - Class of the request (Part or Document)
	 * 
	 * @return String - Actual and prefix concatenation final output
	 */
	public synchronized String getNextNumber(Context context, String strSource, String strRequestType, String objType) {
		
		try {

			String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime());
			String strNextNumber = "";
			StringList objSelects = new StringList();
			
	        String sType = PropertyUtil.getSchemaProperty(context, "type_eServiceNumberGenerator");
	        String sName = "";
	        String sRevision = "";
	        String sVault = PropertyUtil.getSchemaProperty(context, "vault_eServiceAdministration");	 
	        String sAttrNextNumber = PropertyUtil.getSchemaProperty(context, "attribute_eServiceNextNumber");
	        String ATTRIBUTE_NEXT_NUMBER = "attribute[" + sAttrNextNumber + "].value";
	        String objID = "";
	        String strNextSequence = "";
			
			sName = getConfigurableProperty_ObjectName(context, strSource, objType, strRequestType);

			// A prefix lookup failure returns error text, which is returned without taking a number.
			String prefix = getObjectGenObjData(context, strSource, sName, objType, strRequestType);
			if (prefix.startsWith("ERROR: eService Object generator")) {
				return prefix;
			}
	        
	        objSelects.addElement("id");
	        // The next number is also selected here; the value used is read again once the lock is taken below.
	        objSelects.addElement(ATTRIBUTE_NEXT_NUMBER);
		   
		   if(!strSource.equals("GLOBAL") && !sName.equals(getConfigurableProperty_DefaultObjectName(context, objType))) {
			   sRevision = "BrasaVo" + strSource;
		   } else {
			   sRevision = "";
		   }
		   
		   MapList mlNumberObject = DomainObject.findObjects(context, sType, sName, sRevision, null, sVault, null, false, objSelects);
		   //if exactly one Number generator object found then increment its next number
		   if (mlNumberObject.size() == 1) {
		    	Map<?, ?> mpObjID = (Map<?, ?>) mlNumberObject.get(0);
		    	objID = (String) mpObjID.get("id");
				
				//check whether counter is locked or not
				if (AT_BrasaVo_Concurrency.isLocked(context, objID)) {
		    		for(int x=0 ; x<5 ; x++) {
						TimeUnit.MILLISECONDS.sleep(60);
						if (!AT_BrasaVo_Concurrency.isLocked(context, objID)) {
							break;
						}
					}
		    		
			    	//if counter is locked even after 5 tries then abort the request
			    	if (AT_BrasaVo_Concurrency.isLocked(context, objID)) {
			    		AT_BrasaVo_PartService.sbDTRLogMessage.get().append(timeStamp + ", " + strRequestType + "-" + strSource + 
			    														", ERROR: Counter is locked and unable to get number even after maximum number of attempts. " + sName + " " + sRevision + 
			    														" \n");
			    		// When the counter is still locked after the waits, no number is handed
			    		// out.
			    		return "Object Locked";
			    	}
			    	
				}
				synchronized (AT_BrasaVo_GenerateAPI.class) {
					//Lock the number generator object
					AT_BrasaVo_Concurrency.LockObject(context, objID);
					try {
										
					DomainObject doNumberObject = DomainObject.newInstance(context, objID);

					strNextSequence  = (String) doNumberObject.getInfo(context, ATTRIBUTE_NEXT_NUMBER);
					
					// Adding one to "99" gives 100, which formats as "100" and widens the stored
					// value beyond the original width.
					int intNextSequence = Integer.parseInt(strNextSequence.trim()) + 1;
					
					strNextNumber = prefixZeros(intNextSequence, strNextSequence.length());
	
					doNumberObject.setAttributeValue(context, sAttrNextNumber, strNextNumber);
					} finally {
					//Unlock the number generator object
					AT_BrasaVo_Concurrency.unLockObject(context, objID);
					}
					//update the placeholder file as well		
					updatePlaceHolderFile(context, sName, sRevision, prefix + strNextSequence);
				}
			   
		    } else if (mlNumberObject.size() == 0) {
		    		AT_BrasaVo_PartService.sbDTRLogMessage.get().append(timeStamp + "," + strRequestType + "-" + strSource + 
			    														",ERROR: Unable to process request as counter Nnumber generator object: " + sName + " " + sRevision + 
			    														"  not found in PLM \n");
		    		return "eService Number generator Object data not found in PLMV6";
		    	  }
			// With more than one matching generator this returns the prefix alone.
			return(prefix + strNextSequence);

		} catch (Exception me) {
			return "Exception in getting current document number Error msg: " + me.getMessage();
		}

	}

	/*
	 * @param context
	 * 
	 * @param sName - Number generator object name fetch from source specific properties
	 * also default number generator name if any
	 * 
	 * @param sRevision - Number generator object revision fetch from source specific properties
	 * also default number generator name if any
	 * 
	 * @param OutputNumber - Latest Number value of the object
	 */
	public void updatePlaceHolderFile(Context context, String sName, String sRevision, String OutputNumber) throws FrameworkException, IOException {

		String phFileName = "";
		String phFilePath = "";

		if (sRevision.equals("")) {
			phFileName = sName;
		} else {
			phFileName = sName + "_" + sRevision;
		}

		phFilePath = getConfigurableProperty_PlaceHolderFile(context);
		File dirFile = new File(phFilePath + "BrasaVo");
		dirFile.mkdir();
		File psFile = new File(phFilePath + "BrasaVo" + File.separator + phFileName + ".txt");
		// createNewFile does nothing if the file exists, so the first branch below is the one that
		// writes; PrintWriter truncates the file.
		psFile.createNewFile();
		if (psFile.exists()) {
			PrintWriter writer = new PrintWriter(psFile.getAbsolutePath());
			writer.println("Current Counter : " + OutputNumber);
			writer.close();
		} else {
			psFile.createNewFile();
			PrintWriter writer = new PrintWriter(psFile.getAbsolutePath());
			writer.println("Current Counter : " + OutputNumber);
			writer.close();
		}

	}

	/*
	 * @param intNextinSequence - Number generator next number
	 * 
	 * @param paddingLength - width of the zero-padded output
	 * 
	 * @return String 
	 */
	public static String prefixZeros(int intNextinSequence, int paddingLength) {
		// Pads with leading zeros to at least paddingLength digits; a width of 0 builds "%00d",
		// which String.format rejects with an exception.
		return String.format("%0" + paddingLength + "d", intNextinSequence);
	}

	/*
	 * @param context
	 * 
	 * @param strSource - source of this number gen call which will be configured in
	 * rest service generator properties
	 * 
	 * @param ObjectType
	 * 
	 * @param strRequestType - identifying if Bulk request or normal REST request comes
	 * from
	 * 
	 * @return String 
	 */
	public static String getConfigurableProperty_ObjectName(Context context, String strSource, String ObjectType, String strRequestType) throws FrameworkException {
		String objName = "";
		String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime());
		objName = EnoviaResourceBundle.getProperty(context, "ATDTREngine", new Locale(context.getSession().getLanguage()),
				"BrasaVo." + strSource + "." + ObjectType + ".Counter");

		// A value containing a dot is taken as an unresolved key that came back unchanged, so the
		// default counter is used as for an empty value.
		if(objName.equals("") || objName.contains(".")) {
			objName = getConfigurableProperty_DefaultObjectName(context, ObjectType);
			AT_BrasaVo_PartService.sbDTRLogMessage.get().append(timeStamp + ", " + strRequestType + "-" + strSource + 
															", INFO: No source " + strSource + " specific counter configured. Default counter will be used.  \n");
		}
		return objName;

	}

	/*
	 * @param context
	 * 
	 * @return String 
	 */
	public static String getConfigurableProperty_PlaceHolderFile(Context context) throws FrameworkException {
		String EnvName = System.getProperty("os.name");
		String filePath = "";
		if (EnvName.startsWith("Windows")) {
			filePath = EnoviaResourceBundle.getProperty(context, "ATDTREngine",
					new Locale(context.getSession().getLanguage()), "BrasaVo.Placeholder.Filepath.windows");

		} else {
			filePath = EnoviaResourceBundle.getProperty(context, "ATDTREngine",
					new Locale(context.getSession().getLanguage()), "BrasaVo.Placeholder.Filepath.unix");

		}

		return filePath;
	}

	/*
	 * @param context
	 * 
	 * @param ObjectType
	 * 
	 * @return String
	 * 
	 */
	public static String getConfigurableProperty_DefaultObjectName(Context context, String ObjectType) throws FrameworkException {
		return EnoviaResourceBundle.getProperty(context, "ATDTREngine",
				new Locale(context.getSession().getLanguage()), "BrasaVo.GLOBAL." + ObjectType + ".Counter");

	}
	

}
