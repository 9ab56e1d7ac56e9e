/*
 * Converts derived output data into ENOXJsonObjectBuilder objects for the computed properties in
 * this package: a referenced-object summary, a full file entry from an IENODOStream, and a file
 * entry built from a stream key and its sync flag. The stream-key form maps recognised attribute
 * names to top-level fields, puts every other attribute under streamAttributes, and then fills in
 * defaults for isExternal and downloadable.
 */
package com.lanvebex.enovia.xapps.dsdo.V1.computed_properties;

import com.lanvebex.derivedoutput.dointerfaces.IENODOStream;
import com.lanvebex.dopojo.ReferencedObject;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.platform.model.itf.DerivedOutputAttribute;
import com.lanvebex.platform.model.itf.DerivedOutputStreamKey;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

class dsdoENOXJsonServices {

	/**
	 * Keys written into each file entry; build1DOF also compares attribute names against these
	 * same strings.
	 */
	public static final String DISPLAY = "visible";
	public static final String DOWNLOADABLE = "downloadable";
	public static final String FALSE = "false";
	public static final String EXTERNAL = "isExternal";
	public static final String FORMAT = "format";
	public static final String FILENAME = "filename";
	public static final String TITLE = "title";
	public static final String SYNCHROSTAMP = "synchroStamp";
	public static final String CHECKSUM = "checksum";
	public static final String CONVERTERNAME = "converterName";
	public static final String ID = "id";
	public static final String ISSYNC = "isSync";		

	/***
	 * Build JsonObjectBuilder from ReferenceObject object.
	 * 
	 * @param referenceObject The given object to build the JsonObjectBuilder.
	 * @return JsonObjectBuilder related to the given object.
	 */
	public static ENOXJsonObjectBuilder buildReferenceObjectBuilder(ReferencedObject referenceObject) {
		ENOXJsonObjectBuilder objectBuilder = new ENOXJsonObjectBuilder();
		objectBuilder.add("source", referenceObject.getSource());
		// getAllDerivedOutputsInfo reads this type back by key to choose its branch.
		objectBuilder.add("type", referenceObject.getType());
		objectBuilder.add("id", referenceObject.getId());
		objectBuilder.add("relativePath", referenceObject.getRelativePath());
		return objectBuilder;
	}
	
	/**
	 * Copies the stream's fixed fields directly under their keys. It then merges every map of
	 * other attributes, followed by the converter attributes, into one streamAttributes object; a
	 * null list or map from the stream throws NullPointerException.
	 */
	public static ENOXJsonObjectBuilder buildENODOStreamBuilder( IENODOStream doStream ) {
		
		ENOXJsonObjectBuilder derivedOutputfile = new ENOXJsonObjectBuilder();
		
		derivedOutputfile.add(ID, doStream.getDOFID());
		derivedOutputfile.add(DISPLAY, doStream.getVisibility());
		derivedOutputfile.add(DOWNLOADABLE, doStream.getDownloadable());
		derivedOutputfile.add(EXTERNAL, doStream.isExternal());
		derivedOutputfile.add(FORMAT, doStream.getFormat());
		derivedOutputfile.add(FILENAME, doStream.getName());
		derivedOutputfile.add(TITLE, doStream.getTitle());
		derivedOutputfile.add(CHECKSUM, doStream.getChecksum());
		derivedOutputfile.add(SYNCHROSTAMP, doStream.getSynchroStamp());
		derivedOutputfile.add(CONVERTERNAME, doStream.getConverter());
		derivedOutputfile.add(ISSYNC, doStream.getSynchroStatus());
		
		List<Map<String, String>> streamAttributes = doStream.get_otherAttributes();
		ENOXJsonObjectBuilder streamAttributeBuilder = new ENOXJsonObjectBuilder();
		
		for (Iterator<Map<String, String>> iterator = streamAttributes.iterator(); iterator.hasNext();) {
			Map<String, String> map = iterator.next();
			for(Map.Entry<String, String> entry : map.entrySet()) {
				streamAttributeBuilder.add(entry.getKey(), entry.getValue());
			}
		}
		
		Map<String, String> convertAttributes = doStream.get_convertAttributes();
		for(Map.Entry<String, String> entry : convertAttributes.entrySet()) {
			streamAttributeBuilder.add(entry.getKey(), entry.getValue());
		}
		
		derivedOutputfile.add("streamAttributes", streamAttributeBuilder);
		
		return derivedOutputfile;
		
	}
	
	/**
	 * The id is format_filename from the key; for example, format xv2 in any case with filename
	 * part.cgr gives XVL_part.cgr. isSync is written only when the flag is non-null.
	 */
	public static ENOXJsonObjectBuilder build1DOF(Entry<DerivedOutputStreamKey, Boolean> doStreamInfo) {
		String fileName = doStreamInfo.getKey().getFilename();
	    String format = doStreamInfo.getKey().getFormat();

	    // xv2 format is reported as XVL

	    if(format.equalsIgnoreCase("xv2")) {
	    	format = "XVL";
	    }
	    ENOXJsonObjectBuilder derivedOutputfile = new ENOXJsonObjectBuilder(); 
	    derivedOutputfile.add(ID, format + "_"  + fileName);

	    Boolean isSync = doStreamInfo.getValue();
	    if( isSync != null ) {
	        derivedOutputfile.add(ISSYNC, Boolean.parseBoolean(isSync.toString()));
	    }

	    Set<DerivedOutputAttribute> derivedAttributes = doStreamInfo.getKey().getStreamAttributes();
	    
	    ENOXJsonObjectBuilder streamAttributeBuilder = new ENOXJsonObjectBuilder();
	    for (DerivedOutputAttribute derivedOutputAttribute : derivedAttributes) {

	    	String attributeName = derivedOutputAttribute.getAttributeName();
	        // Derived Output specific attributes 
	        if(attributeName.equals(DISPLAY)) {
	        	String strVisiblity = derivedOutputAttribute.getAttributeValue();
	            if(strVisiblity.equalsIgnoreCase(FALSE))
	            	derivedOutputfile.add(DISPLAY, FALSE);

	        }
	        else if (attributeName.equals(DOWNLOADABLE)) {
	        	String downloadable = derivedOutputAttribute.getAttributeValue();
	            if(downloadable.equalsIgnoreCase(FALSE))
	            	derivedOutputfile.add(DOWNLOADABLE, FALSE);

	        }
	        else if (attributeName.equals(EXTERNAL)) {
	        	derivedOutputfile.add(EXTERNAL, Boolean.parseBoolean(derivedOutputAttribute.getAttributeValue()));
	        } else if (attributeName.equals(FORMAT)) {
	        	derivedOutputfile.add(FORMAT, derivedOutputAttribute.getAttributeValue());
	        } else if (attributeName.equals(FILENAME)) {
	        	derivedOutputfile.add(FILENAME, derivedOutputAttribute.getAttributeValue());
	        } else if (attributeName.equals(SYNCHROSTAMP)) {
	        	derivedOutputfile.add(SYNCHROSTAMP, derivedOutputAttribute.getAttributeValue());
	        } else if (attributeName.equals(CHECKSUM)) {
	        	derivedOutputfile.add(CHECKSUM, derivedOutputAttribute.getAttributeValue());
	        } else if (attributeName.equals(CONVERTERNAME)) {
	        	derivedOutputfile.add(CONVERTERNAME, derivedOutputAttribute.getAttributeValue());
	        } 
	        // other Attributes of the streams
	        else if(derivedOutputAttribute.getAttributeKind().equals(DerivedOutputAttribute.StreamAttributeKind.CONVERTER_ATTRIBUTE)) {
	        	streamAttributeBuilder.add(attributeName, derivedOutputAttribute.getAttributeValue());
	        }
	        else{
	        	streamAttributeBuilder.add(attributeName, derivedOutputAttribute.getAttributeValue());
	        }
	    }
	    
	    // Presence is tested by searching the whole serialized text, so the word appearing
	    // anywhere, such as inside the id or filename value, counts as present; otherwise
	    // isExternal defaults to false.
	    if(!derivedOutputfile.getJSONObjectString().contains(EXTERNAL)) {
	    	derivedOutputfile.add(EXTERNAL, false);
	    }
	    
	    // Uses the same text search; an entry without a false downloadable attribute is reported
	    // as downloadable true.
	    if(!derivedOutputfile.getJSONObjectString().contains(DOWNLOADABLE)) {
	    	derivedOutputfile.add(DOWNLOADABLE, true);
	    }
	    
	    // Added only after the default checks, so its attribute names cannot affect those text
	    // searches.
	    derivedOutputfile.add("streamAttributes", streamAttributeBuilder);
	    
	    return derivedOutputfile;
		
	}


}
