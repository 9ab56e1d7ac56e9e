/*
 * Holds the server-side handlers behind the qualification services: each unpacks ServiceParameters
 * from the string arguments with JPOUtil, does its work, and returns Datacollection results. Reads
 * pick either the current user's qualifications or the listed ones, while the locate handlers pass
 * type and currentView from the service arguments to a shared QualificationCAA instance. The
 * update handler resolves each object's type, fills its pending updates, checks a license, and
 * then creates, modifies or deletes the object. It finishes by refreshing the updated objects
 * through ServiceSave. Every handler except getInterfaceDetails wraps its work in start and end
 * debug calls on one lazily created CommonAPIHelper.
 */
package com.lanvebex.enovia.dssrc.caa.qualifications;

import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.dssourcing.services.helper.DBHelper;
import com.lanvebex.enovia.dssrc.caa.qualifications.util.QualificationHelper;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Stateless apart from the two static helpers below, so all handlers share them across calls.
 */
public class QualificationCAAServices {
	
	
	
	/**
	 * One implementation instance is shared by all calls; the locate, create, update and interface
	 * handlers delegate through it.
	 */
	static QualificationCAA qualificationCAAImpl = new QualificationCAA();
	
	/**
	 * Created on first use by getCommonhelper; read it only through that method.
	 */
	private static CommonAPIHelper commonhelper;
	public static final String TYPE = "type";
	
	/**
	 * Synchronized so concurrent first calls cannot each build their own helper; after the first
	 * call the same instance is always returned.
	 */
	public static synchronized CommonAPIHelper getCommonhelper()
	{
		if(commonhelper == null)
		{
			commonhelper = new CommonAPIHelper();
		}
		return commonhelper;
	}
	
	/**
	 * Reads qualifications, with the payload's data objects deciding which ones.
	 */
	public static Datacollection getQualifications(Context context,String[] args) throws FoundationException{
		
		// The args are the packed service parameters; every handler here starts with this same
		// unpack.
		ServiceParameters svcParams = (ServiceParameters)JPOUtil.unpackArgs(args);
		List<Selectable> selects = svcParams.getSelects();
		Datacollection datacollection = svcParams.getDatacollection();  
		
		// startDebug returns a start time that is passed to each later debug call so the end
		// message can be timed against it.
		long startTime = getCommonhelper().startDebug(svcParams);
		getCommonhelper().debug("Start of getQualifications: ",startTime);	
		
		Datacollection qualificationsDataCollection =  null;
		// An empty payload means "no ids given", which selects the current user's qualifications
		// rather than returning nothing.
		if(datacollection.getDataobjects().isEmpty()){
			qualificationsDataCollection =QualificationCAA.getUserQualificationsInfo(context, selects);
		}else{
			// With ids present, only the listed qualifications are read, using the requested
			// selects.
			qualificationsDataCollection = QualificationCAA.getQualificationInfo(context, datacollection, selects);
		}

		getCommonhelper().debug("End of getQualifications: ",startTime);	
		
		return qualificationsDataCollection;

	}
	
	
	/**
	 * Applies create, modify and delete actions for each data object, then returns the same
	 * collection with ids set for new objects.
	 */
	public static Datacollection updateQualifications(Context context,String[] args) throws FoundationException, MatrixException{
		
		ServiceParameters svcParams = (ServiceParameters)JPOUtil.unpackArgs(args);
		
		Datacollection datacollection = svcParams.getDatacollection();
		
		long startTime = getCommonhelper().startDebug(svcParams);
		getCommonhelper().debug("Start of updateQualifications: ",startTime);	
		
		// Reused for every object and cleared at the start of each pass, so autosave data from one
		// object never leaks into the next.
		Map autoSaveFieldsInfoMap = new HashMap();
		
		for(Dataobject dO :datacollection.getDataobjects()){
			
			autoSaveFieldsInfoMap.clear();
			
			String srcObjType = dO.getType();
			String typeName = "";
			Dataobject dataobject = new Dataobject();
			// With no type in the payload, the stored object is printed to learn its type; the
			// printed object is also what update receives as its second argument.
			if(UIUtil.isNullOrEmpty(srcObjType)){
				List<Selectable> selectables = new ArrayList<Selectable>(1);
				selectables.add(new Select("TYPE", "type", ExpressionType.BUS, null, false));
				selectables.add(new Select("CURRENT", "current", ExpressionType.BUS, null, false));
				// Fetches TYPE and CURRENT for the object by its id, so the id must refer to an
				// existing object.
				dataobject = ObjectUtil.print(context, dO.getId(), null, selectables);
				typeName = (String) dataobject.getDataelements().get("TYPE");
			}else{
				QualificationHelper qualificationHelper = new QualificationHelper();
				// With a type given, it is validated; the message key names the error used when
				// the type is rejected.
				typeName = qualificationHelper.validatePayloadType(context, dO.getType(), "emxXSourcing.Qualification.Error.InvalidType");
			}
			// The resolved type is set only for fillUpdates, which needs a real type name, and the
			// payload's type is put back right after.
			dO.setType(typeName);
			// Fills autoSaveFieldsInfoMap from the object's fields and the request's autosave
			// fields; create and update then read that map.
			ServiceDataFunctions.fillUpdates(context,dO,svcParams.getAutosaveFields(),autoSaveFieldsInfoMap);
			dO.setType(srcObjType);	
			UpdateActions updateAction = dO.getUpdateAction();
			// Saved before the action because create and update may change the object's id.
			String physicalIdOfDataObject = dO.getId();
			if(UpdateActions.CREATE.equals(updateAction)){
				// Create is gated by one license check, while modify and delete use another.
				QualificationHelper.checkLicenseSPIQ(context, svcParams.getHttpRequest());
				String destSouringObjId = qualificationCAAImpl.create(context, dO,autoSaveFieldsInfoMap);
				// The new object's id replaces the payload id so callers receive the created id in
				// the returned collection.
				dO.setId(destSouringObjId);
			}else if(UpdateActions.MODIFY.equals(updateAction)){
				QualificationHelper.checkLicenseSPIS(context, svcParams.getHttpRequest());
				// When a type was given, dataobject here is still the empty object made at the top
				// of the loop, not a printed copy.
				qualificationCAAImpl.update(context, dO, dataobject, autoSaveFieldsInfoMap);
				// Restores the id as received, whatever update did to the object.
				dO.setId(physicalIdOfDataObject);
			}else if(UpdateActions.DELETE.equals(updateAction)){
				QualificationHelper.checkLicenseSPIS(context, svcParams.getHttpRequest());
				DBHelper dbHelper = new DBHelper();
				// Deletes by the saved id; the third argument is passed as null.
				dbHelper.performQualificationDeleteOperation(context, physicalIdOfDataObject,null);
			}
		}
		// Runs once after all objects are processed, using the slashed qualifications service
		// prefix.
		ServiceSave.getUpdatedObjects(context, QualificationCAAModeler.QUALIFICATION_CAA_SERVICE, svcParams);
		
		getCommonhelper().debug("End of updateQualifications: ",startTime);	
		
		return datacollection;

	}
	
	/**
	 * Context lookup returning one collection; the service name itself is passed in the
	 * qualificationType position.
	 */
	public static Datacollection getQualificationForGivenContext(Context context,String[] args) throws FoundationException{
		
		ServiceParameters svcParams = (ServiceParameters)JPOUtil.unpackArgs(args);
		
		long startTime = getCommonhelper().startDebug(svcParams);
		getCommonhelper().debug("Start of getQualificationForGivenContext: ",startTime);		
		
		List<Selectable> selects = svcParams.getSelects();
		Datacollection datacollection = svcParams.getDatacollection();
		// Optional type filter from the service arguments; it is null when the caller sent none.
		String type = (String) svcParams.getServiceArgs().get(TYPE);
		String qualificationType = svcParams.getServiceName();
		// The currentView argument is passed through unchanged and may be null.
		String currentView = (String) svcParams.getServiceArgs().get("currentView");

		Datacollection qualificationsDataCollection = qualificationCAAImpl.getQualificationForGivenContext(context, datacollection,type,qualificationType, selects, currentView);
		
		getCommonhelper().debug("End of getQualificationForGivenContext: ",startTime);	
		
		return qualificationsDataCollection;

	}
	
	/**
	 * Target counterpart of the context lookup above, passing the same four inputs to the shared
	 * instance.
	 */
	public static Datacollection getQualificationForGivenTarget(Context context,String[] args) throws FoundationException{
		
		ServiceParameters svcParams = (ServiceParameters)JPOUtil.unpackArgs(args);
		
		long startTime = getCommonhelper().startDebug(svcParams);
		getCommonhelper().debug("Start of getQualificationForGivenTarget: ",startTime);		
		
		List<Selectable> selects = svcParams.getSelects();
		Datacollection datacollection = svcParams.getDatacollection();
		String type = (String) svcParams.getServiceArgs().get(TYPE);
		String qualificationType = svcParams.getServiceName();
		String currentView = (String) svcParams.getServiceArgs().get("currentView");
		Datacollection qualificationsDataCollection = qualificationCAAImpl.getQualificationForGivenTarget(context, datacollection, type,qualificationType, selects, currentView);
		
		getCommonhelper().debug("End of getQualificationForGivenTarget: ",startTime);	
		
		return qualificationsDataCollection;

	}
	
	/**
	 * Target lookup returning one collection per input, which the consolidated service can return
	 * as a group; no currentView is passed here.
	 */
	public static Datacollections getQualificationForTarget(Context context,String[] args) throws FoundationException{
		
		ServiceParameters svcParams = (ServiceParameters)JPOUtil.unpackArgs(args);
		
		long startTime = getCommonhelper().startDebug(svcParams);
		getCommonhelper().debug("Start of getQualificationForGivenContext: ",startTime);		
		
		List<Selectable> selects = svcParams.getSelects();
		Datacollection datacollection = svcParams.getDatacollection();
		String type = (String) svcParams.getServiceArgs().get(TYPE);
		Datacollections qualificationsDataCollections = null;
		qualificationsDataCollections = qualificationCAAImpl.getQualificationForTarget(context, datacollection,type, selects);

		
		getCommonhelper().debug("End of getQualificationForGivenContext: ",startTime);	
		
		return qualificationsDataCollections;

	}
	
	/**
	 * Context lookup returning multiple collections; unlike the target variant it also forwards
	 * currentView.
	 */
	public static Datacollections getQualificationForContext(Context context,String[] args) throws FoundationException{
		
		ServiceParameters svcParams = (ServiceParameters)JPOUtil.unpackArgs(args);
		
		long startTime = getCommonhelper().startDebug(svcParams);
		getCommonhelper().debug("Start of getQualificationForGivenTarget: ",startTime);		
		
		List<Selectable> selects = svcParams.getSelects();
		Datacollection datacollection = svcParams.getDatacollection();
		String type = (String) svcParams.getServiceArgs().get(TYPE);
		String currentView = (String) svcParams.getServiceArgs().get("currentView");
		Datacollections qualificationsDataCollections = qualificationCAAImpl.getQualificationForContext(context, datacollection,type, selects, currentView);
		
		getCommonhelper().debug("End of getQualificationForGivenTarget: ",startTime);	
		
		return qualificationsDataCollections;

	}
	
	/**
	 * Builds one collection of interface details per input qualification id, with no debug timing.
	 */
	public static Datacollections getInterfaceDetails(Context context,String[] args) throws FoundationException{
		
		ServiceParameters svcParams = (ServiceParameters)JPOUtil.unpackArgs(args);
		
		Datacollection datacollection = svcParams.getDatacollection();
		
		Datacollections datacollections = new Datacollections();
		
		// Output order follows input order, and an empty payload yields an empty Datacollections.
		for(Dataobject dO :datacollection.getDataobjects()){
			String stQualificationId = dO.getId();
			Datacollection qualificationSourceInterfaceCollection = qualificationCAAImpl.getInterfaceDetails(context, stQualificationId);
			datacollections.getDatacollections().add(qualificationSourceInterfaceCollection);
		}
		return datacollections;
	}
	
	/**
	 * Returns nothing: each data object is filled in place, so results travel back through the
	 * service parameters' collection.
	 */
	public static void getObjectSourceData(Context context, String[] args) throws FoundationException
	{
		ServiceParameters svcParams = (ServiceParameters)JPOUtil.unpackArgs(args);
		long startTime = getCommonhelper().startDebug(svcParams);
		getCommonhelper().debug("Start of getObjectSourceData: ",startTime);	
		
		Datacollection datacollection = svcParams.getDatacollection();
		
		// Cleared for each object for the same reason as in updateQualifications.
		Map autoSaveFieldsInfoMap = new HashMap();
		for(Iterator it = datacollection.getDataobjects().iterator(); it.hasNext();){
			Dataobject dO = (Dataobject) it.next();
			autoSaveFieldsInfoMap.clear();
			// Pending field updates are applied to the object first so that
			// populateObjectSourceData works on the filled object.
			ServiceDataFunctions.fillUpdates(context,dO,svcParams.getAutosaveFields(),autoSaveFieldsInfoMap);
			populateObjectSourceData(context, dO, svcParams);
		}
		getCommonhelper().debug("End of getObjectSourceData: ",startTime);
	}
	/**
	 * Timed wrapper around QualificationHelper.populateSourceData; it has its own start time,
	 * nested inside the caller's.
	 */
	public static void populateObjectSourceData(Context context, Dataobject physicalDO, ServiceParameters svcParams) throws FoundationException{
		
		long startTime = getCommonhelper().startDebug(svcParams);
		getCommonhelper().debug("Start of populateObjectSourceData: ",startTime);		
		
		QualificationHelper.populateSourceData(context, physicalDO, svcParams);
		
		getCommonhelper().debug("End of populateObjectSourceData: ",startTime);	
		
	}
	
	
}
