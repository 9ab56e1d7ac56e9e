/*
 * Adds an "image" entry to each row of a list of objects identified by physical id. The array
 * overload wraps the ids into one-key rows and hands them to the MapList overload. That overload
 * reads each object's image holder and primary image, looks up each holder's small-image files,
 * and builds one BusinessObjectProxy per image it finds. All proxies go to ImageRequestData in one
 * batch, and the returned URLs are written back to their rows by recorded index. Rows without a
 * found image keep "_DEFAULT", and the filter "filtered" returns only rows that received a URL.
 * Two dynamic selects are added to the shared DomainConstants.MULTI_VALUE_LIST under its lock.
 */
package com.lanvebex.enovia.FBS.rest.service;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.fcs.common.ImageRequestData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ENOThumbnailUtil{

    /* Strings used for the dynamic select of Small Image File Names */
    private static final String FORMAT_START        = "format[";
    /**
     * Wraps a format name into a file-name select; for "mxSmall Image" the result is
     * "format[mxSmall Image].file.name".
     */
    private static final String FORMAT_END          = "].file.name";

    /* Public declaration of the Flag Constants used with JPO Invocation and
       returning a String  - Used by the Calling Parties.
    */
    public static final String IMAGE_MANAGER_GENERATE_HTML_FLAG 	= "generateHTML";
    public static final String IMAGE_MANAGER_POPUP_SIZE				= "Large";
    public static final String IMAGE_MANAGER_IMAGE_SIZE 			= "ImageSize";
    public static final String IMAGE_MANAGER_IMAGE_URL 				= "ImageURL";
    public static final String IMAGE_MANAGER_FILE_NAME 				= "FileName";
    public static final String IMAGE_MANAGER_URL 					= "URL";
    public static final String IMAGE_MANAGER_3D_IMAGE_ICON			= "3dImageIcon";
    public static final String IMAGE_MANAGER_IS3D_IMAGE				= "is3dImage";

    /* Public declaration of the Default Image URL */
    public static final String defaultThumbnailUrl 					= "";

    /**
    * Method that generates an Image URLs with Primary Image
    * @param context - Context user
    * @param initialPhysicalIds String[] containing the physicalId of the object - The values of this array are position-dependent.
    * @param sURL base URL prefixed to FCS image URLs that lack a host.
    * @param sFilter Filtering to return Filtered data only.
    * @return MapList containing Map of ImageURLS for the Primary Image Name
    * @throws MatrixException if the operation fails.
    */
   protected static MapList appendPrimaryImageURLs(Context context, String[] initialPhysicalIds, String sURL, String sFilter)
           throws MatrixException {
       MapList mapReturnList;
       mapReturnList = new MapList();

       // Builds one row per id, in input order, holding only the physical id, so the results line
       // up with the input array position by position.
       for(int i =0 ;  i < initialPhysicalIds.length; i++ ) {
    	     String physicalId = initialPhysicalIds[i];
          HashMap mapIndividualObject = new HashMap(1);
          mapIndividualObject.put(ENOWidgetConstant.PHYSICAL_ID, physicalId);
          mapReturnList.add(mapIndividualObject);
      }

       return appendPrimaryImageURLs(context, mapReturnList, sURL, sFilter);
   }


   /**
    * Receives a MapList with extra rows that this API will append ImageURLs - Will filter the receiving
    * MapList and return only Filtered data.
    *
    * MapList can contain multiple rows with duplicate ID (Physical ID) - Data will be re-displayed for every
    * row.
    *
    * @param context - Context user
    * @return MapList
    * @throws MatrixException if the operation fails.
    */
   protected static MapList appendPrimaryImageURLs(Context context, MapList mapListIn, String sURL, String sFilter)  throws MatrixException {
       // Built once and passed with the whole batch of proxies to getImageURLS.
       HashMap requestMap = ImageRequestData.getRequestMap("", "");
       // Starts as the input list itself and is swapped for a new list only in filtered mode.
       MapList finalMapList = mapListIn;

       try {
           StringList objectSelects = new StringList(7);
           objectSelects.add(DomainObject.SELECT_IMAGE_HOLDER_ID);
           objectSelects.add(DomainObject.SELECT_IMAGE_HOLDER_PRIMARY_IMAGE_NAME);
           objectSelects.add(DomainObject.SELECT_PRIMARY_IMAGE_ID);
           objectSelects.add(DomainObject.SELECT_IMAGE_PRIMARY_IMAGE_NAME);
           objectSelects.add("id");
           objectSelects.add("type");


           String strFileFormat = PropertyUtil.getSchemaProperty(context,"format_generic");
           String strFileFormat3D = PropertyUtil.getSchemaProperty(context,"format_3DXML");
           String select3DXMLFileName	= FORMAT_START + strFileFormat3D + FORMAT_END;
           String selectGenericFileName = FORMAT_START + strFileFormat + FORMAT_END;

           StringList selectImageHolderList = new StringList(4);
           selectImageHolderList.add(DomainObject.SELECT_MX_SMALL_IMAGE_FILE_NAMES);
           selectImageHolderList.add(select3DXMLFileName);
           selectImageHolderList.add(selectGenericFileName);
           //DomainConstants.MULTI_VALUE_LIST makes these dynamic selects multi-valued
           synchronized (DomainConstants.MULTI_VALUE_LIST) {
               // Each check-and-add runs under the list's lock, so concurrent calls cannot add the
               // same select twice.
               if (!DomainConstants.MULTI_VALUE_LIST.contains(select3DXMLFileName)) {
                   DomainConstants.MULTI_VALUE_LIST.add(select3DXMLFileName);
               }
               if (!DomainConstants.MULTI_VALUE_LIST.contains(selectGenericFileName)) {
                   DomainConstants.MULTI_VALUE_LIST.add(selectGenericFileName);
               }
           }

           String smallImageFormat = "mxSmall Image";
           selectImageHolderList.add(FORMAT_START + smallImageFormat + FORMAT_END);

           // Positional: id i comes from row i, and imageObjList is later read at the same index i
           // against finalMapList, so both lists must stay in step.
           String [] arrObjectIds = new String [mapListIn.size()];
     	      for(int i =0 ;  i < mapListIn.size(); i++ ) {
     	    	     Map objectMap = (Map)mapListIn.get(i);
                    arrObjectIds[i] = (String)objectMap.get(ENOWidgetConstant.PHYSICAL_ID) ;
     	       }



           MapList imageObjList = DomainObject.getInfo(context, arrObjectIds, objectSelects);


           /* Retrieve Image Holder Info for the Objects. */
           StringList strlImageHolderList = new StringList();
           for (int i = 0; i < imageObjList.size(); i++) {
               Map objectInfo = (Map) imageObjList.get(i);
               String strImageHolder = (String)objectInfo.get(DomainObject.SELECT_IMAGE_HOLDER_ID);
               // Null and "#DENIED!" holders are left out, so imageHolderList holds info only for
               // the usable holders, in row order.
               if (strImageHolder != null && !"#DENIED!".equals(strImageHolder)){
                 strlImageHolderList.add(strImageHolder);
               }
               
               
           }

           String[] arrImageHolders = new String[strlImageHolderList.size()];
           strlImageHolderList.toArray(arrImageHolders);

           MapList imageHolderList = DomainObject.getInfo(context, arrImageHolders, selectImageHolderList);



           StringList strlNotFoundImages = new StringList();


           //FCSProxy is used to obtain an XML structure of data.
           ArrayList listFCSProxy = new ArrayList();
           //Row index of each FCSProxy entry, in the same order as the returned image URLs.
           ArrayList listFCSRowIndex = new ArrayList();

           // Advanced only for rows whose holder passes the same test used to build
           // arrImageHolders. Example: holders [H1, null, H2] make row 0 read index 0 and row 2
           // read index 1.
           int imageHolderListCount = 0;
           for (int i = 0; i < imageObjList.size(); i++) {
               Map objectInfo = (Map) imageObjList.get(i);
               HashMap mapProxyList = (HashMap) finalMapList.get(i);
               String imageHolder = (String)objectInfo.get(DomainObject.SELECT_IMAGE_HOLDER_ID);
               
               
               String primaryImageId = (String)objectInfo.get(DomainObject.SELECT_PRIMARY_IMAGE_ID);
               String primaryImageName = (String)objectInfo.get(DomainObject.SELECT_IMAGE_HOLDER_PRIMARY_IMAGE_NAME);
               
               if (imageHolder != null && !"#DENIED!".equals(imageHolder)) {
              	 Map objectInfoFileName = (Map) imageHolderList.get(imageHolderListCount);
            	     
              	 imageHolderListCount++;
              	 
                   if(!UIUtil.isNullOrEmpty(primaryImageName)) {
                       Object smallImageFiles = objectInfoFileName.get((Object)(FORMAT_START + smallImageFormat + FORMAT_END));
                       StringList smallImageFilesList = null;
                       // The select gives a String for one file and a StringList for several; both
                       // cases, and a missing value, are turned into a StringList.
                       if(smallImageFiles instanceof String)
                       {
                    	     smallImageFilesList = new StringList((String)objectInfoFileName.get((Object)(FORMAT_START + smallImageFormat + FORMAT_END)));
                       }
                       else if(smallImageFiles instanceof StringList)
                       {
                    	     smallImageFilesList = new StringList((StringList)objectInfoFileName.get((Object)(FORMAT_START + smallImageFormat + FORMAT_END)));
                       }
                       else
                       {
                    	     smallImageFilesList = new StringList();
                       }
                       // Example: primary image name "part.png" is matched against "part.jpg"
                       // ignoring case, so a stored "PART.JPG" is found and its own spelling is
                       // used.
                       String fileName = searchFileBaseNameIgnoreCase( smallImageFilesList, primaryImageName, "jpg");
                       if (fileName != null)
                       {
                           BusinessObjectProxy bp = new BusinessObjectProxy(imageHolder, smallImageFormat, fileName, false, false);
                           listFCSProxy.add(bp);
                           // Records the row index next to each proxy, because getImageURLS
                           // returns URLs in proxy order, not row order.
                           listFCSRowIndex.add(i);
                       } else {
                           strlNotFoundImages.add("");
                       }
                   }
               } else //If MxImageHolder is Null we take the Primary Image Information.
               {
             	  // With no holder but a primary image id, the primary image object and its image
             	  // name are used directly, with no extension search. A "#DENIED!" holder is not
             	  // null, so such a row gets no proxy and keeps the default.
             	  if(imageHolder == null && primaryImageId != null) {
               	  imageHolder = (String)objectInfo.get(DomainObject.SELECT_PRIMARY_IMAGE_ID);
               	  if(imageHolder != null) {
                         primaryImageName = (String)objectInfo.get(DomainObject.SELECT_IMAGE_PRIMARY_IMAGE_NAME);
                         if(!UIUtil.isNullOrEmpty(primaryImageName)) {
                             BusinessObjectProxy bp = new BusinessObjectProxy(imageHolder, smallImageFormat, primaryImageName, false, false);
                             listFCSProxy.add(bp);
                             listFCSRowIndex.add(i);
                         } else {
                             strlNotFoundImages.add("");
                         }
                    }
                }
               }
               //Set default Image
               
               mapProxyList.put("image", "_DEFAULT");
               
           }

           // In filtered mode a fresh list collects only the rows that receive a URL, in proxy
           // order.
           if("filtered".equalsIgnoreCase(sFilter)) {
               finalMapList = new MapList();
           }

           if(!listFCSProxy.isEmpty()) {
               String[] arrImageURLS = ImageRequestData.getImageURLS(context, listFCSProxy, requestMap);

               for (int i = 0; i < arrImageURLS.length; i++) {
                   // Rows are taken from mapListIn, which in unfiltered mode is the same list
                   // returned, so the write shows in the result.
                   HashMap mapProxyList = (HashMap) mapListIn.get((Integer) listFCSRowIndex.get(i));
                   // A URL starting with "null" has those four characters cut off and replaced by
                   // sURL + "servlet/fcs"; for "null/x" the result is sURL + "servlet/fcs/x".
                   if(arrImageURLS[i].startsWith("null")) {
                       mapProxyList.put("image", sURL + "servlet/fcs" + arrImageURLS[i].substring(4));
                   } else {
                       mapProxyList.put("image", arrImageURLS[i]);
                   }
                   if("filtered".equalsIgnoreCase(sFilter)) {
                       finalMapList.add(mapProxyList);
                   }
               }
           }
       } catch(Exception e) {
           // Any exception in the lookup, including a cast failure on rows that are not HashMaps,
           // is rethrown as MatrixException.
           throw (new MatrixException(e));
       }
       //Will only return Filtered Data if it was an applicable field.
       if("filtered".equalsIgnoreCase(sFilter)) {
           return finalMapList;
       } else {
           return mapListIn;
       }
   }
   
   
   
   /**
    * Builds base name + "." + extension and returns the first list entry that equals it ignoring
    * case, keeping the entry's own spelling. Null arguments, a blank name or a blank extension
    * give null, and a non-String entry is caught as ClassCastException and also gives null.
    */
   private static String searchFileBaseNameIgnoreCase(Collection filesListIn, String filenameBaseNameIn, String extIn){
       try{
           if ( filesListIn != null && filenameBaseNameIn != null && extIn != null && !"".equals(filenameBaseNameIn.trim()) && !"".equals(extIn.trim()) ){
               Iterator itfilesList = filesListIn.iterator();
               while(itfilesList.hasNext()){
                   String filename = (String)itfilesList.next();
                   if ( (getFileBaseName(filenameBaseNameIn) + "." + extIn).equalsIgnoreCase(filename) ){
                       return filename;
                   }
               }
           }
       } catch (java.lang.ClassCastException e){
           System.out.println("Exception in searchFileBaseNameIgnoreCase() of emxImageManagerBase JPO " + e.toString());
           return null;
       }
       return null;
   }

   private static String getFileBaseName(String filenameIn) {
       // Cuts at the last dot only, so "a.b.png" gives "a.b", and a name without a dot, such as
       // "part", is returned unchanged.
       int dot = filenameIn.lastIndexOf('.');
       if (dot == -1) {
           return filenameIn;
       } else {
           return filenameIn.substring(0, dot);
       }
   }

   
    
}
