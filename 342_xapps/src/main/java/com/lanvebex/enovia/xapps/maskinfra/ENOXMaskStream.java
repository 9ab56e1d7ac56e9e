/*
 * Gathers file download URLs for objects and renders them as JSON image entries. getFileData reads
 * the file-name selects declared by the mask in one query and builds a proxy for each object and
 * format that has a file. It then requests URLs for all proxies in a single call and returns them
 * grouped by physical id, then by format. fillUpImageInfo later reads that map for one object and
 * one field.
 */
package com.lanvebex.enovia.xapps.maskinfra;

import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.fcs.mcs.FileURL;
import com.calnera.fcs.mcs.FileURLDefaultPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.StringList;

public class ENOXMaskStream {
	
	/**
	 * Entries follow the order of the field's comma-separated format list, and formats without an
	 * entry are skipped. A null map, an empty map, or an object absent from the map all give an
	 * empty array.
	 */
	protected static JsonArrayBuilder fillUpImageInfo(String objectId,Map<String,Map<String,ENOXMaskStream.ImageData>> fileImageDataMap,ENOXField field) throws Exception{

		JsonArrayBuilder returnImageBuilderArray = Json.createArrayBuilder();
		ENOXMaskStream.ImageData currentImg ;

		if(fileImageDataMap != null && fileImageDataMap.size()>0){
			Map<String,ImageData> formatDataMap = fileImageDataMap.get(objectId);

			if(formatDataMap != null){
				StringList fileFormatList = FrameworkUtil.splitString(field.getFileFormat(),",");

				for(String requiredFormat:fileFormatList){

					if(formatDataMap.containsKey(requiredFormat)){
						currentImg = formatDataMap.get(requiredFormat);
						JsonObjectBuilder imgobject = Json.createObjectBuilder();
						imgobject.add("url", currentImg._fileURL);
						imgobject.add("mimeType", currentImg._format);
						imgobject.add("fileName", currentImg._bop.getFileName());
						returnImageBuilderArray.add(imgobject);
					}
				}
			}

		}
		return 	returnImageBuilderArray;
	}


	/**
	 * ImageData is an inner class, so each instance needs an enclosing ENOXMaskStream; getFileData
	 * creates one for that purpose. The MIME type is taken from the proxy's format.
	 */
	class ImageData {
		private BusinessObjectProxy _bop;
		private String _fileURL;
		private String _format;

		public ImageData(BusinessObjectProxy bop, String fileURL)
		{
			_fileURL = fileURL;
			_bop = bop;
			_format = bop.getFormat();
		}
	}

	/**
	 * The method is static synchronized, so calls run one at a time on the class object. This
	 * matters because it temporarily adds selects to the static DomainObject.MULTI_VALUE_LIST and
	 * removes them in finally. Any exception is printed, and whatever was collected so far is
	 * returned.
	 */
	@SuppressWarnings("unchecked")
	protected static synchronized Map<String,Map<String,ENOXMaskStream.ImageData>> getFileData(Context context, StringList objectIds,ENOXMask maskrepresentation) throws Exception {
		
		ArrayList<BusinessObjectProxy> listBOP = new ArrayList<BusinessObjectProxy>();
		Map<String,Map<String,ENOXMaskStream.ImageData>> returnMap = new HashMap<String,Map<String,ENOXMaskStream.ImageData>>();
		ENOXMaskStream instance= null;
		StringList objectSelects = null;


		try {

			Set list_SelectFormats = maskrepresentation.getFileNameSelects();
			objectSelects = new StringList(list_SelectFormats.size());
			objectSelects.addAll(list_SelectFormats);
			objectSelects.add("physicalid");


			// Registering the selects as multi-valued makes getInfo return them as a StringList,
			// which the instanceof check below relies on. A value of any other type leaves
			// fileName empty, so no proxy is made for it.
			DomainObject.MULTI_VALUE_LIST.addAll(list_SelectFormats);
			MapList fileList = DomainObject.getInfo(context,(String[])objectIds.toArray(new String[objectIds.size()]), objectSelects);
			Iterator mItr = fileList.iterator();
			while(mItr.hasNext()){
				Map map = (Map)mItr.next();
				String sPhysicalId = (String)map.get("physicalid");
				for(String strReqFormat :maskrepresentation.getFileFormats()){
					Object objdata = map.get("format["+strReqFormat+"].file.name");

					String fileName = "";
						if(objdata instanceof StringList){
							StringList strList = (StringList)objdata;
							// Only the first file name of each format is used.
							fileName = strList.size()>0?(String)strList.get(0):"";
						}
					

					if (!ENOXMiscTools.isNullOrEmpty(fileName))
					{
						BusinessObjectProxy bop = new BusinessObjectProxy(sPhysicalId
								, strReqFormat, fileName);
						listBOP.add(bop);
					}
				}

			}
			if (!listBOP.isEmpty())
			{
				String sType = "mcsUrl";
				String mcsUrl = (String)context.getCustomData(sType);

				// The loop below pairs staticUrls[count] with the proxy at the same position in
				// listBOP, so the two must keep the same order.
				String[] staticUrls = FileURL.getFileURLs(context, mcsUrl, listBOP, new FileURLDefaultPolicy());


				instance = new ENOXMaskStream();
				Map tempMap = new HashMap<String,ENOXMaskStream.ImageData>();
				int count = -1;
				String dataspace ="";
				ENOXMaskStream.ImageData currentImageData;
				for(BusinessObjectProxy bop :listBOP )
				{
					count++;
					currentImageData = instance.new ImageData(bop, staticUrls[count]);
					String currentObjectId = bop.getOID();


					// Results are grouped by object id, with one inner map of format to ImageData
					// for each object.
					if(returnMap.containsKey(currentObjectId)){
						Map fileformatmap = (Map)returnMap.get(currentObjectId);
						fileformatmap.put(bop.getFormat(), currentImageData);
					}else{

						Map fileformatmap = new HashMap<String,ENOXMaskStream.ImageData>();
						fileformatmap.put(bop.getFormat(), currentImageData);
						returnMap.put(bop.getOID(), fileformatmap);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DomainObject.MULTI_VALUE_LIST.removeAll(objectSelects);
		}

		return returnMap;
	}

}
