/*
 * Static helpers for controlled printing. They read connected ids and link markup for a business
 * object, send notification mail, build JavaScript call text, compare dates by day, read flags
 * from the "PDFRendering" XML page, and assemble header, footer and watermark maps for PDF output.
 * Property values come from a chain of resource keys built from the object's type, state and
 * organization. The chain climbs through parent types, then tries the organization "Default", then
 * a ControlledPrint default. getMailSubject and getMailBody share one argument layout: type, name
 * and revision first, then the caller's values. No state is kept between calls, and many methods
 * rethrow failures as a plain Exception that carries only the message.
 */
package com.lanvebex.enovia.controlledprinting;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.Job;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import matrix.db.Context;
import matrix.db.Page;
import matrix.util.StringList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds only static methods and no fields, so calls share nothing except the Context passed in.
 */
public class ControlledPrintingUtil {
	
	// Get the list of connected files from the object
    public static StringList getConnectedFilesFromTheObject(Context context, String Objectid) throws Exception
    {
    	
    	try	{
        	DomainObject domObj = DomainObject.newInstance(context, Objectid);
            String strRelationship = PropertyUtil.getSchemaProperty(context,ControlledPrintingConstants.SYMBOLIC_RELATIONSHIP_ACTIVE_VERSION);
        	// Selects the id at the to-end of each ActiveVersion relationship that leaves the
        	// object, giving one entry per connected object and an empty list when there are none.
        	// The symbolic name is resolved first because the select needs the real relationship
        	// name.
        	return domObj.getInfoList(context, "from[" + strRelationship +"].to.id");
    	} catch(Exception e) {
    		// Only the message is carried over, so the original stack trace is lost here and in
    		// the other catch blocks that rethrow the same way.
    		throw new Exception(e.getLocalizedMessage());
    	}
    }
    
    // Return internal link of the object.
    
    public static String getObjectLink(Context context, String objectID, String labelName)throws FrameworkException{
       
        // get smallIcon
        DomainObject domObj = DomainObject.newInstance(context, objectID);
        String strType =  domObj.getInfo(context, DomainConstants.SELECT_TYPE);
        // The type's symbolic alias becomes the end of the icon property key,
        // emxFramework.smallIcon.<alias>.
        String strTypeIcon = FrameworkUtil.getAliasForAdmin(context,"type",strType, true);
        String strImage = null;
        
        try{
            strImage = EnoviaResourceBundle.getProperty(context,"emxFramework.smallIcon."+strTypeIcon);
        }catch(FrameworkException fe){
            // A type with no icon entry raises FrameworkException, which is caught to use the
            // default icon. If the default key is also missing, that exception leaves the method.
            strImage = EnoviaResourceBundle.getProperty(context,"emxFramework.smallIcon.defaultType");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<img src = \"images/").append(strImage).append("\"/>&#160;");
        sb.append("<a href=\"JavaScript:showNonModalDialog('emxTree.jsp?objectId=");
        // Only the object id is JavaScript-encoded because it sits inside a quoted script
        // argument. The dialog opens emxTree.jsp at 930 by 650, and labelName goes into the anchor
        // as given.
        sb.append(XSSUtil.encodeForJavaScript(context,objectID)).append("', '930', '650', 'true')\" >");
        sb.append(labelName);
        sb.append("</a>");
        return sb.toString();
    }
    
    //Send mail
    public static void sendActualNotificationToUser(Context context, String toobjectId,
            String subjectkey, String messagekey, StringList toList, StringList ccList, String[] subjectkeys) throws Exception{

        // Runs under the caller's own context with no additional content, unlike
        // sendNotifications. The object id is passed as the single related object.
        try {

            /* Send the alert mail. */
            MailUtil.sendNotification(context,
                    toList,
                    ccList,
                    null,
                    getMailSubject(context,toobjectId,subjectkey,subjectkeys),
                    null,
                    null,
                    getMailBody(context,toobjectId,messagekey,"",subjectkeys),
                    null,
                    null,
                    new StringList(toobjectId),null);
        } catch (Exception e) {
        	throw new Exception(e.getLocalizedMessage());
        }
    }
	    
    public static void sendNotifications(Context context, String toobjectId,
            String subjectkey, String messagekey, StringList toList, StringList ccList, String additionalContent, String[] subjectkeys) throws Exception{

        try {
            String user = PropertyUtil.getSchemaProperty(context,"person_UserAgent");
            // The mail is sent while the context acts as the User Agent person. The push happens
            // outside the inner try, so a failed push skips the pop below.
            ContextUtil.pushContext(context, user, "", "");
            try {
                StringList objectIdList=new StringList();
                objectIdList.addElement(toobjectId);
                try {
                    /* Send the alert mail. */
                    MailUtil.sendNotification(context,
                            toList,
                            ccList,
                            null,
                            getMailSubject(context,toobjectId,subjectkey,subjectkeys),
                            null,
                            null,
                            getMailBody(context,toobjectId,messagekey,additionalContent,subjectkeys),
                            null,
                            null,
                            objectIdList,null);
                } catch (Exception e) {
                	throw new Exception(e.getLocalizedMessage());
                }
            } catch (Exception e) {
            	throw new Exception(e.getLocalizedMessage());
            } finally {
                // Popping in finally restores the caller's user whether sending succeeded or
                // threw.
                ContextUtil.popContext(context);
            }
        } catch (Exception e) {
        	throw new Exception(e.getLocalizedMessage());
        }
    }
    
    private static String getMailSubject(Context context, String toobjectId,
            String msgKeySubject, String[] args) throws Exception {
    	 try {
    	String stringResFileId = ControlledPrintingConstants.CONTROLLED_PRINT_STRINGRESOURCE;
         Locale locale = context.getLocale();
         StringList selectables = new StringList();
         selectables.addElement(DomainConstants.SELECT_TYPE);
         selectables.addElement(DomainConstants.SELECT_NAME);
         selectables.addElement(DomainConstants.SELECT_REVISION);
         
         DomainObject dmObj = DomainObject.newInstance(context,toobjectId);
         Map map = dmObj.getInfo(context,selectables);
         // The array holds three object fields plus the caller's values, so a null args throws
         // NullPointerException. Callers with nothing to add must pass an empty array. Example:
         // args {"X"} gives {type, name, revision, "X"}.
         String argList[] = new String[args.length + 3];
         argList[0] = (String)map.get(DomainConstants.SELECT_TYPE);
         argList[1] = (String)map.get(DomainConstants.SELECT_NAME);
         argList[2] = (String)map.get(DomainConstants.SELECT_REVISION);
         int position = 3;
         for(int i=0; i < args.length; i++){
             argList[position] = args[i];
             position++;
         }
         String message = MessageUtil.getMessage(context,
                                                 null,
                                                 msgKeySubject,
                                                 argList,
                                                 null,
                                                 locale,
                                                 stringResFileId);
         return message;
    	 
    	 }catch(Exception e){
        	 throw new Exception(e.getLocalizedMessage());
         }
    }
    
    
    /**
     * Uses the same layout as getMailSubject plus one trailing link entry. Example: with two
     * caller args, entries 0 to 2 are type, name and revision, 3 and 4 are the args, and 5 is the
     * link.
     */
    public static String getMailBody(Context context, String toobjectId, String msgKeyBody,
            String additionalContent,String[] args) throws Exception{
    	 try {
    	String stringResFileId = ControlledPrintingConstants.CONTROLLED_PRINT_STRINGRESOURCE;
         StringBuilder messageSB = new StringBuilder();
         Locale locale = context.getLocale();
         
         StringList selectables = new StringList();
         selectables.addElement(DomainConstants.SELECT_TYPE);
         selectables.addElement(DomainConstants.SELECT_NAME);
         selectables.addElement(DomainConstants.SELECT_REVISION);

         DomainObject dmObj = DomainObject.newInstance(context,toobjectId);
         Map map = dmObj.getInfo(context,selectables);
         String argList[] = new String[args.length + 4];
         argList[0] = (String)map.get(DomainConstants.SELECT_TYPE);
         argList[1] = (String)map.get(DomainConstants.SELECT_NAME);
         argList[2] = (String)map.get(DomainConstants.SELECT_REVISION);
         int position = 3;
         for(int i=0; i < args.length; i++){
             argList[position] = args[i];
             position++;
         }
         // position is args.length + 3 at this point, which is the last slot. The object id is
         // JavaScript-encoded before it is placed in the link.
         argList[position] = MailUtil.getBaseURL(context)+"?objectid="+XSSUtil.encodeForJavaScript(context,toobjectId);
         messageSB.append(MessageUtil.getMessage(context,
                                                 null,
                                                 msgKeyBody,
                                                 argList,
                                                 null,
                                                 locale,
                                                 stringResFileId));

         // Extra content is added on its own lines only when it is non-empty, so null and "" leave
         // the body as the resource message alone.
         if(!UIUtil.isNullOrEmpty(additionalContent)){
             messageSB.append("\n").append( additionalContent).append("\n");
         }

         return messageSB.toString();
    	 }
	    	 catch(Exception e){
	    	        throw new Exception(e.getLocalizedMessage());
	    	    }
    }
    
    /**
     * Wraps each argument in double quotes and JavaScript-encodes it, except the first when
     * rawFirstArgNeeded is true. Example: name "go", true, args ("a","b") gives go("a","b") with
     * only "b" encoded. With no args the result is go(). rawFirstArgNeeded is unboxed only when
     * there is at least one argument, and a null value then throws.
     */
    public static String encodeFunctionForJavaScript(Context context, Boolean rawFirstArgNeeded, String strFunctionName, String... strFunctionArgs) {
        StringBuilder strBuilder = new StringBuilder(strFunctionName);
        List<String> strargList = new ArrayList<>();
        strBuilder.append("(");

        for (int i=0; i<strFunctionArgs.length; i++) {
            StringBuilder strArgBuilder = new StringBuilder();
            strArgBuilder.append("\"");
            if(i==0 && rawFirstArgNeeded){
                strArgBuilder.append(strFunctionArgs[i]);
            } else {
                strArgBuilder.append(XSSUtil.encodeForJavaScript(context, strFunctionArgs[i]));
            }
            strArgBuilder.append("\"");
            strargList.add(strArgBuilder.toString());
        }
        // Joins the quoted arguments with commas between them, so a single argument has no comma.
        strBuilder.append(FrameworkUtil.join(strargList.toArray(new String[0]), ","));
        strBuilder.append(")");
        String function = strBuilder.toString();

        return function;
    }

    /**
     * Both values are read in the eMatrix date format and cut to midnight before comparing. The
     * result is negative when date1 falls on an earlier day, 0 for the same day even at different
     * hours, and positive otherwise.
     */
    public static int compareDates(Context context, String date1, String date2) throws Exception{
        
        Date date = eMatrixDateFormat.getJavaDate(date1);
        Date date_1 = cleanTime(date);

        Date date_2 = eMatrixDateFormat.getJavaDate(date2);
        date_2 = cleanTime(date_2);
        return date_1.compareTo(date_2);
    }

    public static Date cleanTime(Date d) throws Exception{
    	try {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        // Formatting to dd-MMM-yyyy and parsing the text back with the same formatter gives
        // midnight of that day in the default time zone. Example: 14:30 on a day becomes 00:00 on
        // the same day.
        return sdf.parse(sdf.format(d));
    	} catch(Exception e){
   	        throw new Exception(e.getLocalizedMessage());
   	    }
    }

    /**
     * Is List NULL or EMPTY
     * @param list
     * @return true if list is null or empty
     */
    public static boolean isNullOrEmpty(List<?> list) {
        return (null == list || list.isEmpty());
    }
    
    /**
     * Parses the PDFRendering page and uses the text of the first RenderPDF element.
     * Boolean.valueOf returns true only for "true" in any letter case, so a missing element, "yes"
     * or "1" all give false.
     */
    public static boolean isRenderPDFTrue(Context context) throws Exception {
    	boolean isRendered = false;
    	try {
    	  String strRender = "false";
    	  
          InputStream is = Page.getContentsAsStream(context, "PDFRendering");
          DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
          // These settings stop the parser from resolving external general and parameter entities
          // and from expanding entity references while it reads the page. The same setup is
          // repeated in each reader below.
          dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          dbFactory.setExpandEntityReferences(false);
          DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
          Document doc = dBuilder.parse(is);
          Element renderPDF = (Element) doc.getElementsByTagName("RenderPDF").item(0);
          if(renderPDF != null)
          {
         	 strRender = renderPDF.getTextContent().trim();
          }
          isRendered =  Boolean.valueOf(strRender);
    	} catch(Exception e){
    		throw new Exception(e.getLocalizedMessage());
    	}
          return isRendered;
    }
    
    /**
     * Returns true only when the first RenditionMode element reads Consolidated, ignoring case and
     * surrounding spaces. A missing element gives false.
     */
    public static boolean isRenditionModeConsolidated(Context context) throws Exception {
    	boolean isConsolidated = false;
    	try {
    	  String strConsolidated = "false";
    	  
          InputStream is = Page.getContentsAsStream(context, "PDFRendering");
          DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
          dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          dbFactory.setExpandEntityReferences(false);
          DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
          Document doc = dBuilder.parse(is);
          Element renderPDF = (Element) doc.getElementsByTagName("RenditionMode").item(0);
          if(renderPDF != null && renderPDF.getTextContent().trim().equalsIgnoreCase("Consolidated"))
          {
        	  strConsolidated = "true";
          }
          isConsolidated =  Boolean.valueOf(strConsolidated);
    	} catch(Exception e){
    		throw new Exception(e.getLocalizedMessage());
    	}
          return isConsolidated;
    }

    /**
     * Runs the same test as isRenditionModeConsolidated but on the separate
     * ControlledPrintRenditionMode element, so the two settings can differ.
     */
    public static boolean isControlledPrintRenditionModeConsolidated(Context context) throws Exception
    {
    	boolean isConsolidated = false;    	
    	try 
    	{
    		String strConsolidated = "false";          	  
            InputStream is = Page.getContentsAsStream(context, "PDFRendering");
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(is);
            Element renderPDF = (Element) doc.getElementsByTagName("ControlledPrintRenditionMode").item(0);
            if(renderPDF != null && renderPDF.getTextContent().trim().equalsIgnoreCase("Consolidated"))
            {
          	  strConsolidated = "true";
            }
            isConsolidated =  Boolean.valueOf(strConsolidated);
    	} 
    	catch(Exception e)
    	{
    		throw new Exception(e.getLocalizedMessage());
    	}
          return isConsolidated;
    }
    
    /**
     * Returns true when the first RenditionMode element is empty or reads individual. A missing
     * element gives false, so with no element both this method and isRenditionModeConsolidated
     * return false.
     */
    public static boolean isRenditionModeIndividual(Context context) throws Exception {
    	boolean isIndividual = false;
    	try {
    	  String strIndividual = "false";
    	  
          InputStream is = Page.getContentsAsStream(context, "PDFRendering");
          DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
          dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          dbFactory.setExpandEntityReferences(false);
          DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
          Document doc = dBuilder.parse(is);
          Element renderPDF = (Element) doc.getElementsByTagName("RenditionMode").item(0);
          if(renderPDF != null)
          {
        	  String strMode = renderPDF.getTextContent().trim();
        	  if(strMode.equalsIgnoreCase("individual") || UIUtil.isNullOrEmpty(strMode))
        	  {
        		  strIndividual = "true";
        	  }        	  
          }
          isIndividual =  Boolean.valueOf(strIndividual);
    	} catch(Exception e){
    		throw new Exception(e.getLocalizedMessage());
    	}
          return isIndividual;
    }
    
    /**
     * isActivationModeManual and isActivationModeAutomatic read the same ActivationMode element.
     * Any other value, or no element, makes both return false.
     */
    public static boolean isActivationModeManual(Context context) throws Exception {
    	boolean isManual = false;
    	try {
    	  String strManual = "false";
    	  
          InputStream is = Page.getContentsAsStream(context, "PDFRendering");
          DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
          dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          dbFactory.setExpandEntityReferences(false);
          DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
          Document doc = dBuilder.parse(is);
          Element renderPDF = (Element) doc.getElementsByTagName("ActivationMode").item(0);
          if(renderPDF != null && renderPDF.getTextContent().trim().equalsIgnoreCase("Manual"))
          {
        	  strManual = "true";
          }
          isManual =  Boolean.valueOf(strManual);
    	} catch(Exception e){
    		throw new Exception(e.getLocalizedMessage());
    	}
          return isManual;
    }
    public static boolean isActivationModeAutomatic(Context context) throws Exception {
    	boolean isManual = false;
    	try {
    	  String strManual = "false";
    	  
          InputStream is = Page.getContentsAsStream(context, "PDFRendering");
          DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
          dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          dbFactory.setExpandEntityReferences(false);
          DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
          Document doc = dBuilder.parse(is);
          Element renderPDF = (Element) doc.getElementsByTagName("ActivationMode").item(0);
          if(renderPDF != null && renderPDF.getTextContent().trim().equalsIgnoreCase("Automatic"))
          {
        	  strManual = "true";
          }
          isManual =  Boolean.valueOf(strManual);
    	} catch(Exception e){
    		throw new Exception(e.getLocalizedMessage());
    	}
          return isManual;
    }
    /**
     * Fetches type, name, current state and organization in one call. getPropertyName and
     * getTableMap read from the returned map.
     */
    private static  Map<String, String> getObjectinfo(Context context, String strObjectId) throws FrameworkException{
        StringList selectableList = new StringList("type");
        selectableList.add("name");
        selectableList.add("current");
        selectableList.add("organization");
        DomainObject domObj = DomainObject.newInstance(context, strObjectId);
        return domObj.getInfo(context, selectableList);
    }
    
    /**
     * Tries three sources in order, each only when the one before gave null or empty. First comes
     * the object's own type, state and organization, climbing through parent types. Next comes the
     * same lookup with the organization "Default", and last the ControlledPrint default. Example:
     * type "Test Report", state "In Work", org "Org A" and key "Header" first try
     * enoControlledPrinting.TestReport.InWork.OrgA.Header.
     */
    public static String getPropertyName(Context context, String strObjid,String stringDefaultValueKey,String StringValue) throws FrameworkException{
        Map<String, String> mpObjectInfo = getObjectinfo(context, strObjid);
        String strCurrentType = mpObjectInfo.get("type");
        String ORG_NAME;
        String CURRENT = mpObjectInfo.get("current");
        String strObjValue = DomainConstants.EMPTY_STRING;
            ORG_NAME = mpObjectInfo.get("organization");
           strObjValue = getHeaderFormName(context, strCurrentType, strObjValue,ORG_NAME,CURRENT,stringDefaultValueKey);
        if(UIUtil.isNullOrEmpty(strObjValue)){
            strObjValue = getHeaderFormName(context, strCurrentType, strObjValue,"Default",CURRENT,stringDefaultValueKey);
        }
        if(UIUtil.isNullOrEmpty(strObjValue)){
            strObjValue = getDefaultProperty(context, strObjValue,stringDefaultValueKey,StringValue);
        }
        return strObjValue;
    }
   
   
    
    /**
     * Spaces are removed from type, state and organization before the key is built, so none of the
     * three may be null. A missing key raises FrameworkException. The method then fetches the
     * parent type and retries with it, climbing until a key is found or the parent comes back
     * empty. In that last case objValue is returned as passed in.
     */
    private static String getHeaderFormName(Context context, String oraginalType, String objValue,String Org_Name,String CURRENT,String stringDefaultValueKey) throws FrameworkException{
    	String symbolicType = DomainConstants.EMPTY_STRING;
        String stringResourceId = "enoControlledPrinting."+oraginalType.replaceAll(" ", DomainConstants.EMPTY_STRING)+"."+CURRENT.replaceAll(" ", DomainConstants.EMPTY_STRING)+"."+Org_Name.replaceAll(" ", DomainConstants.EMPTY_STRING)+"."+stringDefaultValueKey;
        try {
            objValue = EnoviaResourceBundle.getProperty(context, stringResourceId);
        } catch (FrameworkException e) {
            try {
				symbolicType = getParentType(context,oraginalType);
			} catch (Exception e1) {
				// A failed parent lookup is only printed; symbolicType stays empty, which ends the
				// climb.
				e1.printStackTrace();
			}
            if(UIUtil.isNotNullAndNotEmpty(symbolicType)){
               objValue = getHeaderFormName(context, symbolicType, objValue, Org_Name,CURRENT,stringDefaultValueKey);
            }
        }
        return objValue;
    }
    
    private static String getDefaultProperty(Context context, String StringMXDefaultValue,String stringDefaultValueKey,String StringValue) throws FrameworkException{
        // The real name of the ControlledPrint type, without spaces, is the stem of both default
        // keys.
        String str = PropertyUtil.getSchemaProperty(context,ControlledPrintingConstants.SYMBOLIC_TYPE_CONTROLLED_PRINT).replaceAll(" ", DomainConstants.EMPTY_STRING);
        String isDefaultType = EnoviaResourceBundle.getProperty(context,"enoControlledPrinting."+str.replaceAll(" ", DomainConstants.EMPTY_STRING)+"."
              +"Default."+StringValue);
        // The default value is read only when the Default.<StringValue> flag equals "Yes" exactly.
        // A missing flag key throws out of the method, while a missing value key below is ignored
        // and the input value is returned.
        if("Yes".equals(isDefaultType)){
            String stringDefaultValue = "enoControlledPrinting."+str.replaceAll(" ", DomainConstants.EMPTY_STRING)+"."
                +"Default."+stringDefaultValueKey;
            try{
                StringMXDefaultValue = EnoviaResourceBundle.getProperty(context, stringDefaultValue);
            }catch(Exception e){}
        }
        return StringMXDefaultValue;
    }
    public static Map getFormMap(Context context, String strObjectid, String strFormName) throws Exception {
        Map mpForm = new HashMap();
        if (!UIUtil.isNullOrEmpty(strFormName)) {
        	// Each entry of the evaluated form is a field map that carries Value, Label and a
        	// Settings map, read here and in getFieldDisplayValue.
        	MapList mlFormFields = new LSAUIForm().evaluateForm(context, strObjectid, strFormName, context.getLocale().toString());
            String strLeft = DomainConstants.EMPTY_STRING;
            String strCenter = DomainConstants.EMPTY_STRING;
            String strRight = DomainConstants.EMPTY_STRING;
            Iterator itFormList = mlFormFields.iterator();
            while (itFormList.hasNext()) {
                Map mpField = (Map)itFormList.next();                
                Map mpSett = (Map)mpField.get("Settings");
                String  strgroupName =  (String)mpSett.get("Group Name");
                
              // Switching on a null String throws NullPointerException, so every field needs a
              // Group Name setting. Groups other than Left, Right and Center are dropped.
              switch(strgroupName){              
              
	              case "Left":
	          	   strLeft= strLeft + getFieldDisplayValue(context, mpField);
	          	   // Each entry ends with an escaped <CR> marker. Example: Left fields A and B
	          	   // give "A&lt;CR&gt;B&lt;CR&gt;".
	          	   strLeft = strLeft + "&lt;CR&gt;";
	               break;
	              case "Right":
	            	  strRight = strRight + getFieldDisplayValue(context, mpField);            		  
	            	  strRight = strRight + "&lt;CR&gt;";
	               break;
	              case "Center":
	            	  strCenter = strCenter + getFieldDisplayValue(context, mpField);
	            	  strCenter = strCenter + "&lt;CR&gt;";
	               break;
              }
              
            }
            
            
            mpForm.put("TEXTLEFT", strLeft.toString());
            mpForm.put("TEXTCENTER", strCenter.toString());
            mpForm.put("TEXTRIGHT", strRight.toString());
            // The fixed opacity is stored with the three texts only when a form was evaluated. An
            // empty form name returns an empty map.
            mpForm.put("OPACITY","90");      
        }

        return mpForm;
    }

    private static String getFieldDisplayValue(Context context, Map mpField) throws Exception {
        String fieldDisplayValue = DomainConstants.EMPTY_STRING;
        
        String strFieldValue = (String)mpField.get("Value");
        String strLabelValue = (String)mpField.get("Label");
        Map mpSetting = (Map)mpField.get("Settings");
        String strDateFormat = null != mpSetting.get("format") ? (String)mpSetting.get("format") : DomainConstants.EMPTY_STRING;
        // Check for date field display format
        if ("date".equalsIgnoreCase(strDateFormat)) {
            // With format "date", a non-empty value is parsed in the eMatrix format with the US
            // locale and then rewritten as MMM dd, yyyy.
            SimpleDateFormat ematrixDateFormat = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
            if(UIUtil.isNotNullAndNotEmpty(strFieldValue)){
                SimpleDateFormat sdFormat = new SimpleDateFormat("MMM dd, yyyy");	
                strFieldValue = sdFormat.format(ematrixDateFormat.parse(strFieldValue));
            }
            
        }
        // An empty label or "(Untitled)" gives the bare value. Any other label gives "Label:
        // value".
        if (DomainConstants.EMPTY_STRING.equalsIgnoreCase(strLabelValue) || "(Untitled)".equalsIgnoreCase(strLabelValue)) {
            fieldDisplayValue = strFieldValue;
        } else {
            StringBuilder sb = new StringBuilder(strLabelValue);
            sb.append(": ");
            sb.append(strFieldValue);
            fieldDisplayValue = sb.toString();
        }
        return fieldDisplayValue;
    }
    
    public static Map<String,String> getTableMap(Context context, String strObjectid, String strTableName,Map mpReport) throws Exception
    {    	
        Map mpTable = new HashMap();
        if (!UIUtil.isNullOrEmpty(strTableName)) {
            Map<String, String> mpObjectinfo = getObjectinfo(context, strObjectid);
            // Report entries are added after the object info, so a report key such as "type"
            // replaces the object's own value before the table is evaluated.
            mpObjectinfo.putAll(mpReport);
            String[] strArLines = LSAUITable.evaluateTable(context, strObjectid, strTableName, context.getLocale().toString(),mpObjectinfo);
            // The first three returned lines fill left, center and right in that order. An empty
            // table name skips this step and returns an empty map.
            mpTable.put("TEXTLEFT", strArLines[0]);
            mpTable.put("TEXTCENTER", strArLines[1]);
            mpTable.put("TEXTRIGHT", strArLines[2]);
        }
        return mpTable;
    }
    
    public static Map<String,String> getWaterMarkMap(Context context, String objectId, String strAttribute) throws FrameworkException{
    	Map<String,String> mpWaterMark = new HashMap();
        String strWatermark = DomainConstants.EMPTY_STRING;
        if(UIUtil.isNotNullAndNotEmpty(strAttribute)){
         // Reads one selectable of the object through MQL. The result is empty when strAttribute
         // is empty, in which case no keys are set.
         strWatermark = MqlUtil.mqlCommand(context, "print bus $1 select $2", true,
                                        new String[]{objectId,strAttribute});
         // The text is taken from the character after the "=" of the first "= " match. Example: "x
         // = Copy" has the match at index 2, so " Copy" is kept, leading space included. If there
         // is no match, indexOf gives -1, the start becomes 0 and the whole output is kept.
         mpWaterMark.put("TEXT", strWatermark.substring(strWatermark.indexOf("= ")+1, strWatermark.length()));
         mpWaterMark.put("FONTNAME","Helvetica");
         mpWaterMark.put("FONTSIZE","12");
         mpWaterMark.put("FONTCOLOR","6447714");
         mpWaterMark.put("FONTSIZEMODE","Percent");
         mpWaterMark.put("FONTSIZEPERCENT","20");
         mpWaterMark.put("FONTSTYLE","Solid");
         mpWaterMark.put("ALIGNMENT","BottomLeft");
         mpWaterMark.put("HORIZONTAL","0");
         mpWaterMark.put("VERTICAL","0");
         mpWaterMark.put("ORIENTATIONSTYLE","Ascending");
         mpWaterMark.put("POSITION","AutoCenter");
         mpWaterMark.put("PATTERNSTYLE","None");
         mpWaterMark.put("PATTERNSIZE","50");
         mpWaterMark.put("PATTERNDENSITY","50");
         mpWaterMark.put("LAYER","Foreground");
         mpWaterMark.put("OPACITY","60");
         mpWaterMark.put("ORIENTATION","54");
        }
         return mpWaterMark;
    }
    
    public static void createJOB(Context context, String objectId, String[] args, String jobType, 
    		String programName)
            throws Exception {
        try {
            // The job is fully configured before createAndSubmit. Progress and the monitor thread
            // are set only after it has been submitted.
            Job job = new Job(jobType,programName, args, false);
            job.setTitle("");
            job.setDescription(objectId);
            job.setContextObject(objectId);
            // The job is deleted on completion and cannot be re-run. The object id serves as both
            // the description and the context object.
            job.setActionOnCompletion("Delete");
            job.setAllowreexecute("No");
            job.createAndSubmit(context);
            job.setProgressPercent(5);
            job.startMonitorThread(context);

        } catch (Exception e) {
            // Unlike the other methods here, the wrapping keeps the original exception as its
            // cause.
            throw new Exception(e);
        }
    }
    public static String getParentType(Context context, String process) throws Exception{
    	try {
		// The type name sits in quotes so names with spaces are accepted. The dumped derived value
		// is the next type that getHeaderFormName tries.
		return MqlUtil.mqlCommand(context, "print Type '$1' select $2 dump", new String [] {process, "derived"});
    	} catch(Exception e){
    		 throw new Exception(e.getLocalizedMessage());
    	}
    }
    
    
}
