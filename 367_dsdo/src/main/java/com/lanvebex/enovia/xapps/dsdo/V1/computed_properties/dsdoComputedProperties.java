/*
 * Builds JSON descriptions of the derived output files attached to objects, exposed as annotated
 * computed properties for one id or a list of ids, and also looks up derived output rules. Each
 * property first resolves the object through buildReferenceObject, which selects its type,
 * navigates to it with the authoring helper and cuts a relative path out of the returned JSON.
 * Each property then reads physical ids from the static dsdoAuthoringImpl.getsPhysicalId()
 * accessor, and it does so only after that call. Document objects in getDerivedOutputsInfo and
 * getAllDerivedOutputsInfo are listed from DerivedOuptutManagement stream objects. Every other
 * case goes through the stream-key status map, turned into JSON inline or by buildAllDOFs with the
 * same attribute rules. Failures surface as ENOXException carrying an HTTP status, and the batch
 * variants stop at the first failing id.
 */
package com.lanvebex.enovia.xapps.dsdo.V1.computed_properties;

import com.lanvebex.derivedoutput.RepDOinCV.DerivedOuptutManagement;
import com.lanvebex.derivedoutput.dointerfaces.ENODOFactory;
import com.lanvebex.derivedoutput.dointerfaces.IENODOStream;
import com.lanvebex.derivedoutput.dointerfaces.IENOGetDORules;
import com.lanvebex.doentitywebservices.v2.utils.ENODerivedOutputEntityManager;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dsdo.V1.implementations.dsdoAuthoringImpl;
import com.lanvebex.enovia.xapps.dsdo.implementations.dsdoResourceBundle;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.platform.model.itf.DerivedOutputAttribute;
import com.lanvebex.platform.model.itf.DerivedOutputStreamKey;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-request state: its two instance fields are helpers created with the object, and
 * every public method receives the Context explicitly.
 */
public class dsdoComputedProperties {

	private static final Logger _log = LoggerFactory.getLogger(dsdoComputedProperties.class);
	/**
	 * These keys are written into each derived output entry and are also the attribute names
	 * matched against stream attributes in the status-map path, so renaming one changes both the
	 * output and which attributes are recognized.
	 */
	public static final String DISPLAY = "visible";
	public static final String DOWNLOADABLE = "downloadable";
	/**
	 * Compared case-insensitively with the visible and downloadable values and written back in
	 * lowercase, so a stored "FALSE" appears as the text "false" rather than as a JSON boolean.
	 */
	public static final String FALSE = "false";
	public static final String EXTERNAL = "isExternal";
	public static final String FORMAT = "format";
	public static final String FILENAME = "filename";
	public static final String SYNCHROSTAMP = "synchroStamp";
	public static final String CHECKSUM = "checksum";
	public static final String CONVERTERNAME = "converterName";
	/**
	 * Only buildAllDOFs uses this constant; the other methods write the same "id" key as a
	 * literal.
	 */
	public static final String ID = "id";
	static final String SEPARATOR = "|";

	/**
	 * Supplies the translated messages for the ENOXException errors raised in this class, looked
	 * up with the caller's Context.
	 */
	dsdoResourceBundle resourceBundle = new dsdoResourceBundle();
	/**
	 * buildReferenceObject calls navigateToRep on this instance, while the physical ids come from
	 * a static accessor on the same class.
	 */
	dsdoAuthoringImpl _dsdoAuthoringImpl = new dsdoAuthoringImpl();

	/**
	 * Returns one object holding id, referencedObject and a derivedOutputfiles array for a single
	 * representation id. Document types are read as streams and need a cloud tenant; all other
	 * types use the status map and may carry isSync. A null id fails with a NullPointerException
	 * from the length check, because that check runs outside the try.
	 */
	@computedProperty(name = "dsmvdo:computed.details")
	public ENOXJsonObjectBuilder getDerivedOutputsInfo(@context Context context, String refRepId) throws ENOXException {

		_log.debug(" getDerivedOutputsInfo - entering");
		String objectType ;
		ENOXJsonArrayBuilder DOArrayBuilder = new ENOXJsonArrayBuilder();

		// Any id not exactly 32 characters long is rejected with 400 before any database access.
		if (refRepId.length() != 32) {
			throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, "Representation ID should be of 32 characters");
		}

		ENOXJsonObjectBuilder repObjectBuilder = new ENOXJsonObjectBuilder();

		try {
			// Passing false means navigateToRep gets an empty corpus type, whatever the object's
			// type.
			ENOXJsonObjectBuilder referencedObject = buildReferenceObject(context, refRepId, false);
			repObjectBuilder.add("id", refRepId);
			repObjectBuilder.add("referencedObject", referencedObject);

			// This static read comes after buildReferenceObject has run for this id. Arrays.asList
			// wraps the result in a fixed-size list.
			List<String> arrPhysicalIds = Arrays.asList(dsdoAuthoringImpl.getsPhysicalId());

			// Reparses the builder's own JSON text to recover the type that buildReferenceObject
			// stored; getString throws when the key is absent, and the generic catch turns that
			// into a 400.
			objectType = Json.createReader(new StringReader(referencedObject.getJSONObjectString())).readObject()
					.getString("type");
			_log.debug("type : {}",objectType);

			// This is an exact, case-sensitive comparison with the selected type name, so any
			// other type name takes the status-map branch.
			if (objectType.equals("Document")) {
				// Only tenants accepted by checkTenant reach the Document listing; on-premise
				// contexts get a translated 400, which the first catch rethrows unchanged.
				if(!checkTenant(context)) {
					_log.warn("This operation is not supported for OnPremise Environment");
					throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.tenant.Error"));
				}

				_log.info(" {} is a Document",refRepId);

				DerivedOuptutManagement cmd = new DerivedOuptutManagement(context);
				// The map keys are ignored; only the stream lists are read, and empty lists are
				// skipped.
				Map<String, List<IENODOStream>> AllDO = cmd.getAllDerivedOutput(context, arrPhysicalIds);
				_log.debug("AllDO : {}",AllDO);

				// A null map leaves the array empty rather than failing the request.
				if(AllDO!=null) {
					for (String key : AllDO.keySet()) {
						if (AllDO.get(key).size() > 0) {
							for (IENODOStream derivedoutputs : AllDO.get(key)) {
								ENOXJsonObjectBuilder DOStreamObjectBuilder = new ENOXJsonObjectBuilder();

								// The entry id joins format and name with an underscore, so format
								// "STL" and name "part" give "STL_part".
								DOStreamObjectBuilder.add("id", derivedoutputs.getFormat()+"_"+derivedoutputs.getName());
								DOStreamObjectBuilder.add(DISPLAY, derivedoutputs.getVisibility());
								DOStreamObjectBuilder.add(DOWNLOADABLE, derivedoutputs.getDownloadable());
								DOStreamObjectBuilder.add(EXTERNAL, derivedoutputs.isExternal());
								DOStreamObjectBuilder.add(FORMAT, derivedoutputs.getFormat());
								DOStreamObjectBuilder.add(FILENAME, derivedoutputs.getName());
								DOStreamObjectBuilder.add(CHECKSUM, derivedoutputs.getChecksum());
								DOStreamObjectBuilder.add(SYNCHROSTAMP, derivedoutputs.getSynchroStamp());
								DOStreamObjectBuilder.add(CONVERTERNAME, derivedoutputs.getConverter());

								// Other attributes arrive as a list of maps, and all of them are
								// flattened into one streamAttributes object. Converter attributes
								// are added afterwards, so a key present in both is added again to
								// the same builder.
								List<Map<String, String>> oten3dDOAttributes = derivedoutputs.get_otherAttributes();

								ENOXJsonObjectBuilder oten3dDOAttributesObjectBuilder = new ENOXJsonObjectBuilder();
								for (Map<String, String> attributesMap : oten3dDOAttributes) {
									for (String attributekey : attributesMap.keySet()) {
										oten3dDOAttributesObjectBuilder.add(attributekey, attributesMap.get(attributekey));
									}
								}

								Map<String, String> convertAttributes = derivedoutputs.get_convertAttributes();
								for (String attributeKey : convertAttributes.keySet()) {
									oten3dDOAttributesObjectBuilder.add(attributeKey, convertAttributes.get(attributeKey));
								}

								// streamAttributes is always present and is empty when the stream
								// has no extra or converter attributes.
								DOStreamObjectBuilder.add("streamAttributes", oten3dDOAttributesObjectBuilder);
								DOArrayBuilder.add(DOStreamObjectBuilder);

							}
						}
					}
				}

			} else {

				// Maps each derived output stream key to its sync flag; a null flag leaves isSync
				// out of that entry.
				Map<DerivedOutputStreamKey, Boolean> derivedOutputFileInfoStreamAttributesList = ENODerivedOutputEntityManager.getDerivedOutputStatusWithPhysicalIds(context, arrPhysicalIds);
				if(derivedOutputFileInfoStreamAttributesList != null) {
					for (DerivedOutputStreamKey derivedOutput : derivedOutputFileInfoStreamAttributesList.keySet()) {
						String filename="";
						String format = "";
						ENOXJsonObjectBuilder DOStreamObjectBuilder = new ENOXJsonObjectBuilder();

						filename=derivedOutput.getFilename();
						format=derivedOutput.getFormat();
						// Only the id gets the renamed format. A stream with format "xv2" and
						// filename "a.xv2" gets id "XVL_a.xv2", while any format attribute copied
						// below keeps its stored value.
						if(format.equalsIgnoreCase("xv2")) {
							format="XVL";
						}
						DOStreamObjectBuilder.add("id", format+"_"+filename);
						Boolean isSync = derivedOutputFileInfoStreamAttributesList.get(derivedOutput);
						if(isSync != null){
							DOStreamObjectBuilder.add("isSync", Boolean.parseBoolean(isSync.toString()));
						}
						Set<DerivedOutputAttribute> derivedOutputStreamAttributeRegistry = derivedOutput.getStreamAttributes();
						ENOXJsonObjectBuilder oten3dDOAttributesObjectBuilder = new ENOXJsonObjectBuilder();
						for(DerivedOutputAttribute streamAttr : derivedOutputStreamAttributeRegistry) {
							String attrName =  streamAttr.getAttributeName();
							// visible and downloadable are written only when their value is
							// "false" in any letter case, and then as the string "false"; a "true"
							// value writes nothing here.
							if(attrName.equals(DISPLAY)) {
								if(streamAttr.getAttributeValue().equalsIgnoreCase(FALSE)) {
									DOStreamObjectBuilder.add(DISPLAY, FALSE);
								}
							}else if(attrName.equals(DOWNLOADABLE)) {
								if(streamAttr.getAttributeValue().equalsIgnoreCase(FALSE)) {
									DOStreamObjectBuilder.add(DOWNLOADABLE, FALSE);
								}
							}
							else if(attrName.equals(EXTERNAL)) {
								// isExternal becomes a real JSON boolean; any value other than
								// "true", in any case, yields false.
								DOStreamObjectBuilder.add(EXTERNAL, Boolean.parseBoolean(streamAttr.getAttributeValue()));
							}
							else if(attrName.equals(FORMAT)) {
								DOStreamObjectBuilder.add(FORMAT, streamAttr.getAttributeValue());
							}
							else if(attrName.equals(FILENAME)) {
								DOStreamObjectBuilder.add(FILENAME, streamAttr.getAttributeValue());
							}
							else if(attrName.equals(SYNCHROSTAMP)) {
								DOStreamObjectBuilder.add(SYNCHROSTAMP, streamAttr.getAttributeValue());
							}
							else if(attrName.equals(CHECKSUM)) {
								DOStreamObjectBuilder.add(CHECKSUM, streamAttr.getAttributeValue());
							}
							else if(attrName.equals(CONVERTERNAME)) {
								DOStreamObjectBuilder.add(CONVERTERNAME, streamAttr.getAttributeValue());
							}
							else {
								// Names outside the known set go under streamAttributes; converter
								// attributes and every other kind land there with the same key and
								// value.
								if(streamAttr.getAttributeKind().equals(DerivedOutputAttribute.StreamAttributeKind.CONVERTER_ATTRIBUTE)) {
									oten3dDOAttributesObjectBuilder.add(attrName, streamAttr.getAttributeValue());
								}else {
									// Handling for the other attribute kinds
									oten3dDOAttributesObjectBuilder.add(attrName, streamAttr.getAttributeValue());
								}
							}
						}

						// Defaults are decided by searching the serialized JSON text for the key
						// name. With no isExternal text it is added as false, and with no
						// downloadable text it is added as true. So a stream whose downloadable
						// attribute is "true" ends with downloadable as a boolean, while "false"
						// stays a string.
						if(!DOStreamObjectBuilder.getJSONObjectString().contains(EXTERNAL)) {
							DOStreamObjectBuilder.add(EXTERNAL, false);
						}
						if(!DOStreamObjectBuilder.getJSONObjectString().contains(DOWNLOADABLE)) {
							DOStreamObjectBuilder.add(DOWNLOADABLE,true);
						}
						DOStreamObjectBuilder.add("streamAttributes", oten3dDOAttributesObjectBuilder);

						DOArrayBuilder.add(DOStreamObjectBuilder);
					}
				}
			}
			// Added only after the loops finish, so an exception midway returns nothing.
			repObjectBuilder.add("derivedOutputfiles", DOArrayBuilder);

		} catch (ENOXException e) {
			_log.error(" getDerivedOutputsInfo", e);
			throw e; 
		} catch (Exception e) {
			_log.error(getClass().getName()+" getDerivedOutputsInfo", e);
			throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"));
		}

		_log.debug(" getDerivedOutputsInfo - exiting");

		return repObjectBuilder;

	}
	
	/**
	 * Batch form of getDerivedOutputsInfo that maps each input id to its object. Unlike the single
	 * form it checks neither the 32-character length nor the tenant. A generic failure maps to 500
	 * with the cause attached instead of 400. An empty list returns an empty map, and a repeated
	 * id is processed again, its later result replacing the earlier one.
	 */
	@computedProperty(name = "dsmvdo:computed.allDetails")
  public Map<String, ENOXJsonObjectBuilder> getAllDerivedOutputsInfo(@context Context context, List<String> objectIds) throws ENOXException {

		int sizeIDs = objectIds.size();
		_log.debug(" getAllDerivedOutputsInfo - entering with {} DOId(s)", sizeIDs);
		// Presized to the number of ids. An id is put only when its object completes, and because
		// any error is thrown, the map is returned only when every id succeeds.
		Map<String, ENOXJsonObjectBuilder> treemap = new HashMap<String, ENOXJsonObjectBuilder>(sizeIDs);
		String objectType = null;

    // Each id gets fresh builders, so entries never share arrays or attribute objects.
    for (String refRepId : objectIds ) {
  		ENOXJsonArrayBuilder DOArrayBuilder = new ENOXJsonArrayBuilder();
  		ENOXJsonObjectBuilder repObjectBuilder = new ENOXJsonObjectBuilder();
  		
  		try {

  			ENOXJsonObjectBuilder referencedObject = buildReferenceObject(context, refRepId, false);
  			repObjectBuilder.add("id", refRepId);
  			repObjectBuilder.add("referencedObject", referencedObject);
  			// Read for each id after that id's own buildReferenceObject call.
  			List<String> arrPhysicalIds = Arrays.asList(dsdoAuthoringImpl.getsPhysicalId());
  	
  			objectType = Json.createReader(new StringReader(referencedObject.getJSONObjectString())).readObject()
  					.getString("type");

        _log.debug(  "type : {}",objectType);
        _log.debug(  "is true : {}" ,objectType.equals("Document"));
  			
  			// No tenant check is made here, unlike the single-object method.
  			if (objectType.equals("Document")) {

  				DerivedOuptutManagement cmd = new DerivedOuptutManagement(context);
  				Map<String, List<IENODOStream>> AllDO = cmd.getAllDerivedOutput(context, arrPhysicalIds);
  				_log.debug("AllDO : {}",AllDO);

  				// As in the single-object method, a null result leaves the array empty.
  				if(AllDO!=null) {
  				for (String key : AllDO.keySet()) {
  					if (AllDO.get(key).size() > 0) {
  						for (IENODOStream derivedoutputs : AllDO.get(key)) {
  							ENOXJsonObjectBuilder DOStreamObjectBuilder = new ENOXJsonObjectBuilder();
  							DOStreamObjectBuilder.add("id", derivedoutputs.getFormat()+"_"+derivedoutputs.getName());
  							DOStreamObjectBuilder.add(DISPLAY, derivedoutputs.getVisibility());
  							DOStreamObjectBuilder.add(DOWNLOADABLE, derivedoutputs.getDownloadable());
  							DOStreamObjectBuilder.add(EXTERNAL, derivedoutputs.isExternal());
  							DOStreamObjectBuilder.add(FORMAT, derivedoutputs.getFormat());
  							DOStreamObjectBuilder.add(FILENAME, derivedoutputs.getName());
  							DOStreamObjectBuilder.add(CHECKSUM, derivedoutputs.getChecksum());
  							DOStreamObjectBuilder.add(SYNCHROSTAMP, derivedoutputs.getSynchroStamp());
  							DOStreamObjectBuilder.add(CONVERTERNAME, derivedoutputs.getConverter());

  							List<Map<String, String>> oten3dDOAttributes = derivedoutputs.get_otherAttributes();

  							ENOXJsonObjectBuilder oten3dDOAttributesObjectBuilder = new ENOXJsonObjectBuilder();
  							for (Map<String, String> att : oten3dDOAttributes) {

  								// Each attribute map is handed whole to the builder's map
  								// overload, not copied key by key as in the single-object method.
  								oten3dDOAttributesObjectBuilder.add(att);

  							}

  							Map<String, String> convertersAttributes = derivedoutputs.get_convertAttributes();
  							for (String attkey : convertersAttributes.keySet()) {
  								oten3dDOAttributesObjectBuilder.add(attkey, convertersAttributes.get(attkey));
  							}

  							DOStreamObjectBuilder.add("streamAttributes", oten3dDOAttributesObjectBuilder);
  							DOArrayBuilder.add(DOStreamObjectBuilder);

  						}
  					}
  				}
  				}

  			} else {

  		    // Same status-map rules as getDerivedOutputsInfo: XVL renaming in the id, optional
  		    // isSync, false-only visibility flags, and text-search defaults for isExternal and
  		    // downloadable.
  		    Map<DerivedOutputStreamKey, Boolean> derivedOutputFileInfoStreamAttributesList = ENODerivedOutputEntityManager.getDerivedOutputStatusWithPhysicalIds(context, arrPhysicalIds);

  				if(derivedOutputFileInfoStreamAttributesList != null) {
  					for (DerivedOutputStreamKey derivedOutput : derivedOutputFileInfoStreamAttributesList.keySet()) {
  						String filename="";
  						String format = "";
  						ENOXJsonObjectBuilder DOStreamObjectBuilder = new ENOXJsonObjectBuilder();

  						filename=derivedOutput.getFilename();
  						format=derivedOutput.getFormat();
  						if(format.equalsIgnoreCase("xv2")) {
  							format="XVL";
  						}
  						DOStreamObjectBuilder.add("id", format+"_"+filename);
  						Boolean isSync = derivedOutputFileInfoStreamAttributesList.get(derivedOutput);
  						if(isSync != null){
  							DOStreamObjectBuilder.add("isSync", Boolean.parseBoolean(isSync.toString()));
  						}
  						Set<DerivedOutputAttribute> derivedOutputStreamAttributeRegistry = derivedOutput.getStreamAttributes();
  						ENOXJsonObjectBuilder oten3dDOAttributesObjectBuilder = new ENOXJsonObjectBuilder();
  						for(DerivedOutputAttribute streamAttr : derivedOutputStreamAttributeRegistry) {
  							String attrName =  streamAttr.getAttributeName();

  							if(attrName.equals(DISPLAY)) {
  								if(streamAttr.getAttributeValue().equalsIgnoreCase(FALSE)) {
  									DOStreamObjectBuilder.add(DISPLAY, FALSE);
  								}
  							}else if(attrName.equals(DOWNLOADABLE)) {
  								if(streamAttr.getAttributeValue().equalsIgnoreCase(FALSE)) {
  									DOStreamObjectBuilder.add(DOWNLOADABLE, FALSE);
  								}
  							}else if(attrName.equals(EXTERNAL)) {
  								DOStreamObjectBuilder.add(EXTERNAL, Boolean.parseBoolean(streamAttr.getAttributeValue()));
  							}else if(attrName.equals(FORMAT)) {
  								DOStreamObjectBuilder.add(FORMAT, streamAttr.getAttributeValue());
  							}else if(attrName.equals(FILENAME)) {
  								DOStreamObjectBuilder.add(FILENAME, streamAttr.getAttributeValue());
  							}else if(attrName.equals(SYNCHROSTAMP)) {
  								DOStreamObjectBuilder.add(SYNCHROSTAMP, streamAttr.getAttributeValue());
  							}else if(attrName.equals(CHECKSUM)) {
  								DOStreamObjectBuilder.add(CHECKSUM, streamAttr.getAttributeValue());
  							}else if(attrName.equals(CONVERTERNAME)) {
  								DOStreamObjectBuilder.add(CONVERTERNAME, streamAttr.getAttributeValue());
  							}else {

  								if(streamAttr.getAttributeKind().equals(DerivedOutputAttribute.StreamAttributeKind.CONVERTER_ATTRIBUTE)) {
  									oten3dDOAttributesObjectBuilder.add(attrName, streamAttr.getAttributeValue());
  								}else {
  									// Handling for the other attribute kinds
  									oten3dDOAttributesObjectBuilder.add(attrName, streamAttr.getAttributeValue());
  								}

  							}
  						}
  						if(!DOStreamObjectBuilder.getJSONObjectString().contains(EXTERNAL)) {
  							DOStreamObjectBuilder.add(EXTERNAL, false);
  						}
  						if(!DOStreamObjectBuilder.getJSONObjectString().contains(DOWNLOADABLE)) {
  							DOStreamObjectBuilder.add("downloadable",true);
  						}
  						DOStreamObjectBuilder.add("streamAttributes", oten3dDOAttributesObjectBuilder);
  						DOArrayBuilder.add(DOStreamObjectBuilder);
  					}
  				}
  			}
  			
  			repObjectBuilder.add("derivedOutputfiles", DOArrayBuilder);
  			// Stored only after the whole object, including its array, is built.
  			treemap.put(refRepId, repObjectBuilder);
  			
  		} catch (ENOXException e) {
  			_log.error(" getAllDerivedOutputsInfo", e);
  			throw e; 
  		} catch (Exception e) {
  			_log.error(" getAllDerivedOutputsInfo", e);
  			throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"),e);
  		}
    }
		_log.debug(" getAllDerivedOutputsInfo - exiting");
		
		return treemap;

	}


	/**
	 * Extracts the value of the "relativePath" key from the builder's JSON string.
	 */
	String getRelativePath(ENOXJsonObjectBuilder refObject) {
		String strObj = refObject.getJSONObjectString();
		String relPathKey = "relativePath";
		int posRelPathKey = strObj.indexOf(relPathKey);
		// The search starts two characters into the key, so the first quote it finds closes the
		// key name, and the substring below starts at the colon. For compact text such as
		// {"relativePath":"\/res\/x"} the method returns :"/res/x, so buildReferenceObject drops
		// three characters (colon, quote and leading slash) to get res/x.
		int startPos =  strObj.indexOf('"', posRelPathKey + 2);
		// Starting at startPos + 4 skips the colon, the opening quote and the first value
		// character before looking for the closing quote.
		int endPos =  strObj.indexOf('"', startPos +4);
		// Turns escaped slashes (\/) in the JSON text back into plain slashes.
		String path = strObj.substring(startPos + 1, endPos).replace("\\/", "/");
		_log.debug("extract {}",path);
		return path;
	}

	/**
	 * Variant that passes true to buildReferenceObject, so XCAD projects and symbols get a corpus
	 * type during navigation. It lists derived outputs only through the status map via
	 * buildAllDOFs, whatever the object's type. No id length or tenant check is made, and generic
	 * failures become a translated 400 without the cause.
	 */
	@computedProperty(name = "dsmvdo:computed.detailsds")
	public ENOXJsonObjectBuilder getDerivedOutputsInfods(@context Context context, String refRepId) throws ENOXException {
		_log.debug(" getDerivedOutputsInfods - entering for {}", refRepId);

		ENOXJsonObjectBuilder repObjectBuilder = new ENOXJsonObjectBuilder();

		try {

			ENOXJsonObjectBuilder referencedObject = buildReferenceObject(context, refRepId, true);
			repObjectBuilder.add("id", refRepId);
			repObjectBuilder.add("referencedObject", referencedObject);

			List<String> arrPhysicalIds = Arrays.asList(dsdoAuthoringImpl.getsPhysicalId());

			Map<DerivedOutputStreamKey, Boolean> derivedOutputFileInfoStreamAttributesList = ENODerivedOutputEntityManager.getDerivedOutputStatusWithPhysicalIds(context, arrPhysicalIds);

			// buildAllDOFs accepts a null map and returns an empty array for it.
			ENOXJsonArrayBuilder DOArrayBuilder = buildAllDOFs(derivedOutputFileInfoStreamAttributesList);	
			repObjectBuilder.add("derivedOutputfiles", DOArrayBuilder);

		} catch (ENOXException e) {
			_log.error(" getDerivedOutputsInfods", e);
			throw e; 
		} catch (Exception e) {
			_log.error(" getDerivedOutputsInfods", e);
			throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"));
		}

		_log.debug(" getDerivedOutputsInfods - exiting");

		return repObjectBuilder;

	}
	
  /**
   * Batch form of getDerivedOutputsInfods keyed by input id. Like getAllDerivedOutputsInfo it
   * aborts on the first failing id, maps generic errors to 500 with the cause attached, and
   * replaces the result of a repeated id.
   */
  @computedProperty(name = "dsmvdo:computed.allDetailsds")
  public Map<String, ENOXJsonObjectBuilder> getAllDerivedOutputsInfods(@context Context context, List<String> objectIds) throws ENOXException {
    _log.debug(" getAllDerivedOutputsInfods - entering");
    Map<String, ENOXJsonObjectBuilder> treemap = new HashMap<String, ENOXJsonObjectBuilder>();
    
    for (String refRepId : objectIds ) {
      ENOXJsonObjectBuilder repObjectBuilder = new ENOXJsonObjectBuilder();

      try {

        ENOXJsonObjectBuilder referencedObject = buildReferenceObject(context, refRepId, true);
        repObjectBuilder.add("id", refRepId);
        repObjectBuilder.add("referencedObject", referencedObject);

        List<String> arrPhysicalIds = Arrays.asList(dsdoAuthoringImpl.getsPhysicalId());

        Map<DerivedOutputStreamKey, Boolean> derivedOutputFileInfoStreamAttributesList = ENODerivedOutputEntityManager.getDerivedOutputStatusWithPhysicalIds(context, arrPhysicalIds);

        ENOXJsonArrayBuilder DOArrayBuilder = buildAllDOFs(derivedOutputFileInfoStreamAttributesList);   
        repObjectBuilder.add("derivedOutputfiles", DOArrayBuilder);
        treemap.put(refRepId, repObjectBuilder);
      } catch (ENOXException e) {
        _log.error(" getAllDerivedOutputsInfods", e);
        throw e; 
      } catch (Exception e) {
        _log.error(" getAllDerivedOutputsInfods", e);
        throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR,resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"), e);
      }
    }
    
    _log.debug(" getAllDerivedOutputsInfods - exiting");
    return treemap;
  }
  
  

	/**
	 * Turns the map from stream key to sync flag into the derivedOutputfiles array. The rules
	 * match the inline loops of the non-ds methods: id is format_filename with xv2 shown as XVL,
	 * isSync is written when non-null, and visible and downloadable are written only when false.
	 * Known names become top-level fields, the rest go under streamAttributes, and then the
	 * isExternal and downloadable defaults are applied. Entries follow the map's key iteration
	 * order.
	 */
	private ENOXJsonArrayBuilder buildAllDOFs(Map<DerivedOutputStreamKey, Boolean> derivedOutputFileInfoStreamAttributesList) {
		ENOXJsonArrayBuilder DOArrayBuilder = new ENOXJsonArrayBuilder();

		// A null map yields an empty array rather than an exception.
		if (derivedOutputFileInfoStreamAttributesList != null) {
			for (DerivedOutputStreamKey derivedOutput : derivedOutputFileInfoStreamAttributesList.keySet()) {
				String filename = "";
				String format = "";
				ENOXJsonObjectBuilder DOStreamObjectBuilder = new ENOXJsonObjectBuilder();

				filename = derivedOutput.getFilename();
				format = derivedOutput.getFormat();
				if (format.equalsIgnoreCase("xv2")) {
					format = "XVL";
				}
				DOStreamObjectBuilder.add(ID, format + "_" + filename);
				Boolean isSync = derivedOutputFileInfoStreamAttributesList.get(derivedOutput);
				if (isSync != null) {
					DOStreamObjectBuilder.add("isSync", Boolean.parseBoolean(isSync.toString()));
				}
				Set<DerivedOutputAttribute> derivedOutputStreamAttributeRegistry = derivedOutput.getStreamAttributes();
				ENOXJsonObjectBuilder oten3dDOAttributesObjectBuilder = new ENOXJsonObjectBuilder();
				for (DerivedOutputAttribute streamAttr : derivedOutputStreamAttributeRegistry) {
					String attrName = streamAttr.getAttributeName();

					if (attrName.equals(DISPLAY)) {
						if (streamAttr.getAttributeValue().equalsIgnoreCase(FALSE)) {
							DOStreamObjectBuilder.add(DISPLAY, FALSE);
						}
					} else if (attrName.equals(DOWNLOADABLE)) {
						if (streamAttr.getAttributeValue().equalsIgnoreCase(FALSE)) {
							DOStreamObjectBuilder.add(DOWNLOADABLE, FALSE);
						}
					} else if (attrName.equals(EXTERNAL)) {
						DOStreamObjectBuilder.add(EXTERNAL, Boolean.parseBoolean(streamAttr.getAttributeValue()));
					} else if (attrName.equals(FORMAT)) {
						DOStreamObjectBuilder.add(FORMAT, streamAttr.getAttributeValue());
					} else if (attrName.equals(FILENAME)) {
						DOStreamObjectBuilder.add(FILENAME, streamAttr.getAttributeValue());
					} else if (attrName.equals(SYNCHROSTAMP)) {
						DOStreamObjectBuilder.add(SYNCHROSTAMP, streamAttr.getAttributeValue());
					} else if (attrName.equals(CHECKSUM)) {
						DOStreamObjectBuilder.add(CHECKSUM, streamAttr.getAttributeValue());
					} else if (attrName.equals(CONVERTERNAME)) {
						DOStreamObjectBuilder.add(CONVERTERNAME, streamAttr.getAttributeValue());
					} else {
						if (streamAttr.getAttributeKind().equals(DerivedOutputAttribute.StreamAttributeKind.CONVERTER_ATTRIBUTE)) {
							oten3dDOAttributesObjectBuilder.add(attrName, streamAttr.getAttributeValue());
						} else {
							// Handling for the other attribute kinds
							oten3dDOAttributesObjectBuilder.add(attrName, streamAttr.getAttributeValue());
						}
					}
				}

				// The defaults again depend on a text search of the serialized entry for the key
				// name, not on a flag set in the loop.
				if (!DOStreamObjectBuilder.getJSONObjectString().contains(EXTERNAL)) {
					DOStreamObjectBuilder.add(EXTERNAL, false);
				}
				if (!DOStreamObjectBuilder.getJSONObjectString().contains(DOWNLOADABLE)) {
					DOStreamObjectBuilder.add(DOWNLOADABLE, true);
				}
				DOStreamObjectBuilder.add("streamAttributes", oten3dDOAttributesObjectBuilder);

				DOArrayBuilder.add(DOStreamObjectBuilder);
			}
		}
		return DOArrayBuilder;
	}
	
	 /**
	  * Resolves objectId to its type and relative path and returns an object with source, type, id
	  * and relativePath. Selection failures, and any failure during navigation or path extraction,
	  * become a translated 400. Callers read the type back from this object to choose their
	  * branch.
	  */
	 private ENOXJsonObjectBuilder buildReferenceObject(Context context, String objectId, boolean isAddCorpusType) throws ENOXException {
	   ENOXJsonObjectBuilder referencedObject = new ENOXJsonObjectBuilder();
	   String type = "";
	   String isRep = "";

	   try {
	      DomainObject obj = new DomainObject(objectId);
	      StringList slSelect = new StringList(4);
	      slSelect.add("type.kindof[" + "VPMRepReference" + "]");
	      slSelect.add("type.kindof[" + "Document" + "]");
	      slSelect.add("type");
	      
	      BusinessObjectWithSelect bos = obj.select(context, slSelect);
	      // The kindof result is kept as text and compared with "TRUE", ignoring case, below.
	      type =bos.getSelectData("type");
	      isRep = bos.getSelectData("type.kindof[VPMRepReference]");
	      
       } catch (FrameworkException fw) {
         _log.error("FAILED to get the Type of the Rep {}", objectId, fw );
         throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"));
       } catch (Exception e) {
         _log.error("FAILED extract Type of the Rep {}", objectId, e );
         throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"));
       }

	  String corpusType = "";
	  // A corpus type is chosen only when requested and the object is a kind of VPMRepReference,
	  // and then by exact type. XCADElectricalProject maps to dsxcad:ElecProject, XCADSymbol maps
	  // to dsxcad:Symbol, and any other type leaves it empty, as does a false flag.
	  if(isAddCorpusType && isRep.equalsIgnoreCase("TRUE")){
	    if(type.equals("XCADElectricalProject")) {
	         corpusType = "dsxcad:ElecProject";
	      }
	    if(type.equals("XCADSymbol")) {
        corpusType = "dsxcad:Symbol";
      }
	  }
	  _log.debug("isRep={}, objectype={}, corpusType={}", isRep, type, corpusType);
	 
	  try {
	    // The navigation result is used only to pull out the relative path; an exception here or
	    // in the extraction reaches the catch below.
	    ENOXJsonObjectBuilder refObject = _dsdoAuthoringImpl.navigateToRep(objectId, corpusType, context);

	    // extract relative path and drop its first three characters
	    String relativePath = getRelativePath(refObject).substring(3);
	    _log.debug("relativePath={}", relativePath);

	    referencedObject.add("source", "3DSpace");
	    // This stored type is what getDerivedOutputsInfo and getAllDerivedOutputsInfo parse back
	    // to decide between the Document and status-map branches.
	    referencedObject.add("type", type);
	    referencedObject.add("id", objectId);
	    referencedObject.add("relativePath",  relativePath);

	    return referencedObject;
	  } catch (Exception e) {
	    _log.error("FAILED build referencedObject for {}", objectId, e );
	    throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, resourceBundle.getTranslation(context, "ENOXDsdo.DerivedOutputs.Get.Error"));
	  }
	 }
  
  /**
   * Returns rule details keyed by rule id. One id uses the single-id getDORulesCAA overload, keys
   * the result by that input id and skips a null result. Several ids use the list overload and key
   * each returned map by its own ruleId entry, so rules sharing a ruleId collapse onto one key. An
   * empty list returns an empty map without touching the factory, and a null list fails in the
   * entry log before the try.
   */
  @computedProperty(name = "dsmvdo:computed.doRulesDetails")
  public Map<String, ENOXJsonObjectBuilder> getAllDerivedOutputRules(@context Context context, List<String> ruleIds) throws ENOXException {
    _log.debug(" getAllDerivedOutputRules - entering with {} ruleIds", ruleIds.size());
    Map<String, ENOXJsonObjectBuilder> treemap = new HashMap<String, ENOXJsonObjectBuilder>();
    
    try {
      if(ruleIds.isEmpty() == false) {
        
        if(ruleIds.size() == 1) {
          IENOGetDORules iENOGetDORules = ENODOFactory.CreateIENOGetDORules();
          _log.debug(" fetching all rules from getDORulesCAA: ");
          Map<String, Object> mapDORule = iENOGetDORules.getDORulesCAA(context, ruleIds.get(0));    
          
          if(null != mapDORule) {
            ENOXJsonObjectBuilder temp = new ENOXJsonObjectBuilder(mapDORule);
            treemap.put(ruleIds.get(0), temp);
          }
        }
        else {
          IENOGetDORules iENOGetDORules = ENODOFactory.CreateIENOGetDORules();
          _log.debug(" fetching all rules from getDORulesCAA: ");
          List<Map<String, Object>> arrayDORule = iENOGetDORules.getDORulesCAA(context, ruleIds);
          
          // Iterate over the list and put the map with key "ruleId" in treemap
          for (Map<String, Object> mapEntry : arrayDORule) {
                ENOXJsonObjectBuilder temp = new ENOXJsonObjectBuilder(mapEntry);
                // The cast needs ruleId to be a String or null; any ClassCastException, like every
                // other failure here, becomes a 400 with a fixed English message and the cause.
                treemap.put((String)mapEntry.get("ruleId"), temp);
         }          
        }     
      }
    }catch (Exception e) {
      _log.error(" getAllDerivedOutputRules", e);
      throw new ENOXException(HttpURLConnection.HTTP_BAD_REQUEST, "Error while fetching DO Rules", e);
    }
    _log.debug(" getAllDerivedOutputRules - exiting:");
    return treemap;
  }
	
  /**
   * Returns false for a null, empty or ONPREMISE tenant (any letter case) and true for any other
   * tenant name. In this class only getDerivedOutputsInfo calls it, before listing Document
   * streams.
   */
  public boolean checkTenant(Context ctx){
    String tenant = ctx.getTenant();
    
    if(tenant==null || tenant.isEmpty() || tenant.equals("") || tenant.equalsIgnoreCase("ONPREMISE")){
           _log.debug("Tenant not found ({}), not Cloud",tenant);
           return false;
    }
    return true;
  }
  
}
