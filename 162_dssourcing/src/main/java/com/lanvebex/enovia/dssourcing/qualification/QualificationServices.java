/*
 * Exposes qualification operations as static service entry points that each unpack the packed JPO
 * argument array into ServiceParameters, read the request's datacollection and service arguments,
 * and hand the work to one of three shared static implementation objects. Read methods wrap what
 * the implementation returns in a new Datacollection or Datacollections. Most write methods put
 * their result back into the parameters and then call ServiceSave.getUpdatedObjects with a service
 * name, chosen in several methods by whether the context is cloud or on-premise, so the response
 * is rebuilt by that service. The helper and the three implementation objects are static fields
 * shared by every call, and each can be replaced through a setter. Most methods wrap their work in
 * startDebug and debug calls for timing.
 */
package com.lanvebex.enovia.dssourcing.qualification;

import com.lanvebex.dssourcing.common.util.ConfigurationUtil;
import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.helper.ClientRestRequest;
import com.lanvebex.dssourcing.services.helper.ClientRestRequestUtil;
import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.dssourcing.services.helper.DBHelper;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.services.implementations.ENOXSourcingQualificationDocImpl;
import com.lanvebex.enovia.dssourcing.services.implementations.ENOXSourcingQualificationImplementation;
import com.lanvebex.enovia.dssourcing.services.implementations.QualificationInterfaces;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.calnera.jdom.JDOMException;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implementing ServiceConstants makes that interface's constants visible here without
 * qualification; every operation is a static method, so instances only serve to call the setters.
 */
public class QualificationServices implements ServiceConstants {

  /**
   * Key used to read each attribute's name from the expand response in
   * getValidChildEngineeringItems.
   */
  private static final String name = "name";
	
  /**
   * Created lazily by getCommonhelper and shared by every static method and thread; code that
   * reads the field directly relies on getCommonhelper having run first.
   */
  private static CommonAPIHelper commonhelper;

  /**
   * Synchronized so that concurrent first calls cannot create two helpers; after the first call,
   * the same instance is returned until a setter replaces it.
   */
  public static synchronized CommonAPIHelper getCommonhelper() {
	  if (commonhelper == null) {
		  commonhelper = new CommonAPIHelper();
	  }
	  return commonhelper;
	}
	/**
	 * An instance method that writes a static field, so calling it on any instance swaps the
	 * helper for all callers; unlike the getter, it is not synchronized.
	 */
	public void setCommonhelper(CommonAPIHelper commonhelper) {
		QualificationServices.commonhelper = commonhelper;
	}
  
    /**
     * These are created eagerly when the class loads, so the null checks in the matching getters
     * only come into play after a setter has stored null.
     */
    static ENOXSourcingQualificationImplementation qualificationImpl =
  	            new ENOXSourcingQualificationImplementation();
    static ENOXSourcingQualificationDocImpl qualificationDocImpl =
            new ENOXSourcingQualificationDocImpl();
    static QualificationInterfaces qualificationInterfaces =new QualificationInterfaces();
    
  /**
   * Returns every qualification when the request names no objects, or details only for the named
   * objects when it names one or more.
   */
  public static Datacollection getUserQualifications(Context context, String[] args)
          throws FoundationException {
      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection currentDc = params.getDatacollection();
      Datacollection responseDc = new Datacollection();
      List<Dataobject> dataobjects = new ArrayList<>();
      getCommonhelper().debug("Start of getUserQualifications: ", startTime);
      // The request's datacollection must be present; an empty object list is the signal to list
      // everything.
      if (currentDc.getDataobjects().isEmpty()) {
          dataobjects = qualificationImpl.getAll(context, params);
      } else {
          dataobjects = qualificationImpl.getInfo(context, params);
      }
      responseDc.getDataobjects().addAll(dataobjects);
      getCommonhelper().debug("End of getUserQualifications: (" + responseDc
              .getDataobjects().size() + ")", startTime);

      return responseDc;
  }
  
  /**
   * Lists all interfaces through the shared QualificationInterfaces object; the request's object
   * list is not read here.
   */
  public static Datacollection getAllInterfaces(Context context, String[] args)
          throws FoundationException {
      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection responseDc = new Datacollection();
      List<Dataobject> dataobjects = new ArrayList<>();
      getCommonhelper().debug("Start of getAllInterfaces: ", startTime);
      dataobjects = qualificationInterfaces.getAllInterfaces(context, params);
      responseDc.getDataobjects().addAll(dataobjects);
      getCommonhelper().debug("End of getAllInterfaces: (" + responseDc
              .getDataobjects().size() + ")", startTime);
      return responseDc;
  }
  
  /**
   * Lists general qualifications; like the other list methods below, it ignores the count of
   * requested objects and returns whatever the implementation yields.
   */
  public static Datacollection getAllGeneralQualifications(Context context, String[] args)
          throws FoundationException {
      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection responseDc = new Datacollection();
      List<Dataobject> dataobjects = new ArrayList<>();
      getCommonhelper().debug("Start of getGeneralQualifications: ", startTime);
      dataobjects = qualificationImpl.getAllGeneralQualification(context, params);
      responseDc.getDataobjects().addAll(dataobjects);
      getCommonhelper().debug("End of getGeneralQualifications: (" + responseDc
              .getDataobjects().size() + ")", startTime);

      return responseDc;
  }
  
  /**
   * Lists equivalent qualifications through the shared implementation.
   */
  public static Datacollection getAllEquivalentQualifications(Context context, String[] args)
          throws FoundationException {
      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection responseDc = new Datacollection();
      List<Dataobject> dataobjects = new ArrayList<>();
      getCommonhelper().debug("Start of getEquivalentQualifications: ", startTime);
      dataobjects = qualificationImpl.getAllEquivalentQualification(context, params);
      responseDc.getDataobjects().addAll(dataobjects);
      getCommonhelper().debug("End of getEquivalentQualifications: (" + responseDc
              .getDataobjects().size() + ")", startTime);

      return responseDc;
  }
  
  /**
   * Lists manufacturing equivalent qualifications through the shared implementation.
   */
  public static Datacollection getAllManufacturingEquivalentQualifications(Context context, String[] args)
          throws FoundationException {
      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection responseDc = new Datacollection();
      List<Dataobject> dataobjects = new ArrayList<>();
      getCommonhelper().debug("Start of getAllManufacturingEquivalentQualifications: ", startTime);
      dataobjects = qualificationImpl.getAllManufacturingEquivalentQualifications(context, params);
      responseDc.getDataobjects().addAll(dataobjects);
      getCommonhelper().debug("End of getAllManufacturingEquivalentQualifications: (" + responseDc
              .getDataobjects().size() + ")", startTime);

      return responseDc;
  }
  
  /**
   * Lists usage qualifications through the shared implementation.
   */
  public static Datacollection getAllUsageQualifications(Context context, String[] args)
          throws FoundationException {
      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection responseDc = new Datacollection();
      List<Dataobject> dataobjects = new ArrayList<>();
      getCommonhelper().debug("Start of getUsageQualifications: ", startTime);
      dataobjects = qualificationImpl.getAllUsageQualification(context, params);
      responseDc.getDataobjects().addAll(dataobjects);
      getCommonhelper().debug("End of getUsageQualifications: (" + responseDc
              .getDataobjects().size() + ")", startTime);

      return responseDc;
  }
  
  /**
   * Returns the target qualifications of exactly one requested object.
   */
  public static Datacollection getTargetQualifications(Context context, String[] args)
          throws FoundationException {
      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection currentDc = params.getDatacollection();
      Datacollection responseDc = new Datacollection();
      List<Dataobject> dataobjects = new ArrayList<>();
      getCommonhelper().debug("Start of getUserQualifications: ", startTime);

      // An empty request is rejected with HTTP 400 and a localized message.
      if (currentDc.getDataobjects().isEmpty()) {
          throw new FoundationException(400,
                  XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
                          "emxXSourcing.Error.Get_Target"));
      }
      // Only a single object is handled: with two or more objects the implementation is not called
      // and the response is empty, for example 3 objects in gives 0 objects out.
      if (currentDc.getDataobjects().size() == 1) {
          dataobjects = qualificationImpl.getTargetQualification(context, params);
      }
      responseDc.getDataobjects().addAll(dataobjects);
      getCommonhelper().debug("End of getUserQualifications: (" + responseDc
              .getDataobjects().size() + ")", startTime);

      return responseDc;
  }

  /**
   * Resolves targets for any non-empty request through the plural implementation method; unlike
   * getTargetQualifications, it has no single-object limit.
   */
  public static Datacollection getTarget(Context context, String[] args)
          throws FoundationException {
      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection currentDc = params.getDatacollection();
      getCommonhelper().debug("Start of getUserQualifications: ", startTime);

      if (currentDc.getDataobjects().isEmpty()) {
          throw new FoundationException(400,
                  XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
                          "emxXSourcing.Error.Get_Target"));
      }
        // The implementation's collection replaces the request collection and is returned as is.
        params.setDatacollection(qualificationImpl.getTargetQualifications(context, params));
      return params.getDatacollection();
  }
  
  /**
   * Returns the context qualifications of exactly one requested object; an empty request gives
   * HTTP 400 and two or more give an empty response.
   */
  public static Datacollection getContextQualifications(Context context, String[] args)
          throws FoundationException {
      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection currentDc = params.getDatacollection();
      Datacollection responseDc = new Datacollection();
      List<Dataobject> dataobjects = new ArrayList<>();
      getCommonhelper().debug("Start of getContextQualifications: ", startTime);

      if (currentDc.getDataobjects().isEmpty()) {
          throw new FoundationException(400,
                  XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
                          "emxXSourcing.Error.Get_Context"));
      }
      // As with targets, the implementation runs only when exactly one object was sent.
      if (currentDc.getDataobjects().size() == 1) {
          dataobjects = qualificationImpl.getContextQualification(context, params);
      }
      responseDc.getDataobjects().addAll(dataobjects);
      getCommonhelper().debug("End of getContextQualifications: (" + responseDc
              .getDataobjects().size() + ")", startTime);

      return responseDc;
  }
  
  /**
   * Returns the prerequisite qualifications of exactly one requested object, with the same empty
   * and multi-object handling as the context lookup.
   */
  public static Datacollection getPrereqQualifications(Context context, String[] args)
          throws FoundationException {
      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection currentDc = params.getDatacollection();
      Datacollection responseDc = new Datacollection();
      List<Dataobject> dataobjects = new ArrayList<>();
      getCommonhelper().debug("Start of getPrereqQualifications: ", startTime);

      if (currentDc.getDataobjects().isEmpty()) {
          throw new FoundationException(400,
                  XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
                          "emxXSourcing.Error.Get_Prereq"));
      }
      if (currentDc.getDataobjects().size() == 1) {
          dataobjects = qualificationImpl.getPrereqQualification(context, params);
      }
      responseDc.getDataobjects().addAll(dataobjects);
      getCommonhelper().debug("End of getPrereqQualifications: (" + responseDc
              .getDataobjects().size() + ")", startTime);

      return responseDc;
  }

  
  /**
  * Creates, revises, copies, modifies or deletes qualifications
  *
  * @param context the eMatrix {@link Context} object
  * @param args Arguments of the service
  * @return {@link Datacollection} of the updated qualifications
  * @throws FoundationException if operation fails
  */
  public static Datacollection updateQualifications(Context context, String[] args)
          throws FoundationException, MatrixException, IOException {
      // The action service argument only matters for objects marked CREATE; when it is absent,
      // equalsIgnoreCase returns false and a plain create is performed.
      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection currentDc = params.getDatacollection();
      Datacollection responseDc = new Datacollection();
	   String action = params.getServiceArgs().get("action");
      getCommonhelper().debug("Start of updateRoutes: ", startTime);
      // Objects are handled in request order, and each result is appended to the response, so the
      // response order follows the input order apart from deleted objects.
      for (Dataobject dataobject : currentDc.getDataobjects()) {
          UpdateActions updateAction = dataobject.getUpdateAction();
          if (UpdateActions.CREATE.equals(updateAction)) {
        	  // Revise takes the whole parameter set rather than the loop's object, so each CREATE
        	  // object in a Revise request calls revise with the same parameters.
        	  if ("Revise".equalsIgnoreCase(action)) {
        		  Dataobject newQualificationObject = qualificationImpl.revise(context, params,
        		          ServiceResource.toJakarta(params.getHttpRequest()));
        		  responseDc.getDataobjects().add(newQualificationObject);  
        	  }else if ("copyQualification".equalsIgnoreCase(action)) {
        		  // Copy works from the loop's own object and adds one new object per input.
        		  Dataobject newQualificationObject = qualificationImpl.copyQualification(context, params,dataobject);
        		  responseDc.getDataobjects().add(newQualificationObject); 
        	  }else {
        		  // A plain create can return several objects, and all of them are appended.
        		  List<Dataobject> dobjs = qualificationImpl.create(context, params, dataobject);
                  responseDc.getDataobjects().addAll(dobjs);
        	  }
              } else if (UpdateActions.MODIFY.equals(updateAction)) {
              // Modify also reads the whole parameter set, adding one result per MODIFY object.
              Dataobject newDataObject = qualificationImpl.update(context, params);
              responseDc.getDataobjects().add(newDataObject);
          } else if (UpdateActions.DELETE.equals(updateAction)) {
              // Deletes the qualification with no list of related objects passed; the deleted
              // object is not added to the response.
              new DBHelper().performQualificationDeleteOperation(context, dataobject.getId(), null);
              // Clears the id on the input object only; objects with no update action, or any
              // other action, are skipped.
              dataobject.setId(null);
          }
      }
      // The response replaces the request collection so that ServiceSave rebuilds only the
      // created, revised, copied or modified objects.
      params.setDatacollection(responseDc);

      // The cloud and on-premise deployments use different service definitions to render the
      // result.
      if (UIUtil.isCloud(context)) {         
	  ServiceSave.getUpdatedObjects(context,"dssourcing.qualifications_cloud/",params);
      } else {
	  ServiceSave.getUpdatedObjects(context, "dssourcing.qualifications/", params);
      }
      getCommonhelper().debug("End of updateRoutes: ", startTime);

      return params.getDatacollection();
  }
  

  
  /**
   * Connects and disconnects qualification targets, then rebuilds the response through a fixed
   * on-premise service name whatever the deployment.
   */
  public static Datacollection updateQualificationTarget(Context context, String[] args) throws FoundationException {

      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection datacollection = params.getDatacollection();
      // Uses the target relationship and the "target" side; updateQualificationContexts uses the
      // same helper with the usage context relationship.
      connectDisconnectTargetContext(context, datacollection,
              ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET, "target");
      ServiceSave.getUpdatedObjects(context, "dssourcing.proxydetails_premise", params);
      getCommonhelper().debug("End of updateQualificationContexts: ", startTime);
      return params.getDatacollection();
  }

  /**
   * Finds every qualification the implementation reports as unused and deletes each one; the args
   * array is not read, and the returned Datacollections is always empty.
   */
  public static Datacollections deleteUnusedQualifications(Context context, String[] args)
          throws FoundationException, MatrixException {
	  
	  Datacollections responseDc = new Datacollections();
	  List<Dataobject> dataObjects = new ArrayList<>();
	  dataObjects = qualificationImpl.getAllUnusedQualificationIds(context);
          
	  // Each delete call receives the id at the current index together with the whole list of
	  // unused objects.
	  for (int count = 0; count < dataObjects.size(); count++) {
            new DBHelper().performQualificationDeleteOperation(context,
                    dataObjects.get(count).getId(), dataObjects);

          
        }
        return responseDc;
  }
   

  
  /**
   * Same flow as updateQualificationTarget, but for the usage qualification context relationship
   * and the "context" side.
   */
  public static Datacollection updateQualificationContexts(Context context, String[] args) throws FoundationException {

      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      long startTime = getCommonhelper().startDebug(params);
      Datacollection datacollection = params.getDatacollection();
      connectDisconnectTargetContext(context, datacollection,
              ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT, "context");
      ServiceSave.getUpdatedObjects(context, "dssourcing.proxydetails_premise", params);
      getCommonhelper().debug("End of updateQualificationContexts: ", startTime);
      return params.getDatacollection();
  }

  // Connects the ids in "idToConect" and disconnects the ids in "idToDisconnect" for each qualification
  private static void connectDisconnectTargetContext(Context context, Datacollection datacollection, String connectingRelName,
                                              String connectingSide) throws FoundationException {

      // Iterates the request objects; each object's parent is the qualification being changed, so
      // every object must have a parent or getId throws a NullPointerException.
      List<String> exclusionTypes = new ArrayList<String>();
      List<Dataobject> result = new ArrayList<Dataobject>();

      for (Dataobject dataobject : datacollection.getDataobjects()) {
          Dataobject parent = dataobject.getParent();
          String qualificationId = parent.getId();
          // Objects with no data elements are skipped without any change.
          if (null != dataobject.getDataelements()) {
          // Both lists are cast to ArrayList, so a data element stored as another list type fails
          // with a ClassCastException.
          ArrayList<String> contextIds = (ArrayList<String>) dataobject.getDataelements().get("idToConect");
          ArrayList<String> disconnectContextIds = (ArrayList<String>) dataobject.getDataelements().get("idToDisconnect");
          
          
          // Connection runs before disconnection for each qualification, and it uses the parent's
          // type and the side name, while disconnection uses the relationship name.
          qualificationImpl.connectTargetAndContext(context, qualificationId, dataobject.getParent().getType(), contextIds ,connectingSide);
          new DBHelper().disconnect(context, qualificationId, disconnectContextIds, connectingRelName);
          }

      }
  }

  
  
  /**
   * Returns one datacollection of documents for the first requested qualification only; an empty
   * request fails at get(0).
   */
  public static Datacollections getQualificationDocuments(Context context, String[] args)
          throws FoundationException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException,
          NoSuchFieldException, SecurityException, InstantiationException, IOException {

      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      String qualificationId = params.getDatacollection().getDataobjects().get(0).getId();
      final List<Selectable> selects = params.getSelects();
      
      // The document selects are appended in place to the request's own select list, and the set
      // depends on cloud or on-premise.
      if (UIUtil.isCloud(context)) {
	  selects.addAll(getCommonhelper().getTypeSelects(context, "document_selects_cloud"));
      } else {
	  selects.addAll(getCommonhelper().getTypeSelects(context, "document_selects"));
      }
   
      long startTime = getCommonhelper().startDebug(params);
      getCommonhelper().debug("Start of getQualificationDocuments: ", startTime);

      Datacollections dcs = new Datacollections();

      // The collection holds a single entry, so the debug count printed below is always 1.
      dcs.getDatacollections()
              .add(qualificationDocImpl
                      .getQualificationDocuments(context, qualificationId, selects));

      getCommonhelper().debug("End of getQualificationDocuments: (" + dcs
              .getDatacollections().size() + ")", startTime);

      return dcs;
  }
  
  /**
   * Mirrors getQualificationDocuments but asks the document implementation for proofs, again for
   * the first requested qualification only.
   */
  public static Datacollections getQualificationProofs(Context context, String[] args)
          throws FoundationException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException,
          NoSuchFieldException, SecurityException, InstantiationException, IOException {

      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
      String qualificationId = params.getDatacollection().getDataobjects().get(0).getId();
      final List<Selectable> selects = params.getSelects();
      
      // The same document select sets as in the document lookup are added to the request selects.
      if (UIUtil.isCloud(context)) {
	  selects.addAll(getCommonhelper().getTypeSelects(context, "document_selects_cloud"));
      } else {
	  selects.addAll(getCommonhelper().getTypeSelects(context, "document_selects"));
      }
      
      long startTime = getCommonhelper().startDebug(params);
      getCommonhelper().debug("Start of get getQualificationProofs: ", startTime);

      Datacollections dcs = new Datacollections();

      dcs.getDatacollections()
              .add(qualificationDocImpl
                      .getQualificationProofs(context, qualificationId, selects));

      getCommonhelper().debug("End of getQualificationProofs: (" + dcs
              .getDatacollections().size() + ")", startTime);

      return dcs;
  }
  
      /**
       * Applies document changes and returns one object; the implementation reads the whole
       * parameter set, not the loop's object.
       */
      public static Datacollection updateQualificationDocuments(Context context, String[] args)
              throws FoundationException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException,
              NoSuchFieldException, SecurityException, InstantiationException, IOException {

          ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
          long startTime = getCommonhelper().startDebug(params);
          Datacollection currentDc = params.getDatacollection();
          Datacollection responseDc = new Datacollection();
          getCommonhelper().debug("Start of updateQualificationDocuments: ", startTime);
          Dataobject newDataObject = new Dataobject();
          // The result is reassigned for each MODIFY or DELETE object, so only the last one is
          // returned, for example 3 modified objects give 1 result.
          for (Dataobject dataobject : currentDc.getDataobjects()) {
              UpdateActions updateAction = dataobject.getUpdateAction();
              if (UpdateActions.MODIFY.equals(updateAction)) {
                  newDataObject = qualificationDocImpl.updateQualificationDocuments(context, params);
              } else if (UpdateActions.DELETE.equals(updateAction)) {
                  newDataObject = qualificationDocImpl.disconnectQualificationDocuments(context, params);   
              }
          }
          // When no object is marked MODIFY or DELETE, an empty Dataobject is what gets added.
          responseDc.getDataobjects().add(newDataObject);
          params.setDatacollection(responseDc);
          // Always uses the on-premise qualification service name, unlike updateQualifications.
          ServiceSave.getUpdatedObjects(context, "dssourcing.qualifications/", params);
          getCommonhelper().debug("End of updateQualificationDocuments: ", startTime);
          return params.getDatacollection();
      }
      
      /**
       * Updates proof attributes on each object that carries a proof_id and echoes every input
       * object back.
       */
      public static Datacollection updateQualificationProofs(Context context, String[] args)
              throws FoundationException {

          ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);

          long startTime = getCommonhelper().startDebug(params);
          Datacollection currentDc = params.getDatacollection();
          Datacollection responseDc = new Datacollection();
          getCommonhelper().debug("Start of update Qualification Proof: ", startTime);
              for (Dataobject dataobject : currentDc.getDataobjects()) {
                  // The update is keyed by the parent's id, so the parent is the qualification and
                  // the object's data elements hold the new values.
                  if (dataobject.getDataelements() != null && dataobject.getDataelements().containsKey("proof_id")) {
                      qualificationDocImpl.updateQualificationProofs(context, dataobject.getParent().getId(),
                              dataobject.getDataelements());
                  }
                  // Objects without proof_id are still added, so the response has exactly as many
                  // objects as the request.
                  responseDc.getDataobjects().add(dataobject);
              }
          

          params.setDatacollection(responseDc);
   
	  ServiceSave.getUpdatedObjects(context, "dssourcing.qualifications/", params);
        
          getCommonhelper().debug("End of update Qualification Proof: ", startTime);

          return params.getDatacollection();
      }
      
      
      /**
       * Builds one datacollection per requested qualification, in request order; an empty request
       * gives an empty Datacollections.
       */
      public static Datacollections getInterfaceDetails(Context context, String[] args) throws FoundationException, MatrixException {
         ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);

         String qualificationId = "";
         long startTime = getCommonhelper().startDebug(params);
         getCommonhelper().debug("Start of getResponseParts: ", startTime);
         Datacollections dcs = new Datacollections();
         List<Dataobject> dataobjects = params.getDatacollection().getDataobjects();
         for(Dataobject dataobject : dataobjects) {
        	 qualificationId = dataobject.getId();
        	 dcs.getDatacollections().add(qualificationInterfaces.getInterfaceDetails(context, qualificationId));
         }
         getCommonhelper().debug("End of getResponseParts: (" + dcs
                 .getDatacollections().size() + ")", startTime);

         return dcs;
     }

     /**
      * Echoes the request through the all-qualifications-context service after giving each object
      * the id found in its data elements.
      */
     public static Datacollection postContextQualifications(Context context, String[] args)
             throws FoundationException {
         ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
         long startTime = getCommonhelper().startDebug(params);
         Datacollection currentDc = params.getDatacollection();

         getCommonhelper().debug("Start of getContextQualifications: ", startTime);

         // An empty request is rejected with HTTP 400 before any id is rewritten.
         if (currentDc.getDataobjects().isEmpty()) {
             throw new FoundationException(400,
                     XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
                             "emxXSourcing.Error.Get_Context"));
         }
         
         // Every object must have data elements, or this throws a NullPointerException; an absent
         // "id" element sets the id to null.
         currentDc.getDataobjects().forEach(dataobject -> dataobject.setId((String) dataobject.getDataelements()
	                            .get("id")));
         params.setDatacollection(currentDc);
         if (UIUtil.isCloud(context)) {
	         ServiceSave.getUpdatedObjects(context, "dssourcing.allqualificationscontext_cloud", params);
         } else {
	         ServiceSave.getUpdatedObjects(context, "dssourcing.allqualificationscontext", params);
        }
         
         return params.getDatacollection();
     }

     // Expands the context part one level and returns the qualifications of its child parts
	  public static Datacollection getAllContextQualifications(Context context, String[] args)
				throws FoundationException, IOException {
		
	      // Only the first requested object is used as the root part.
	      Datacollection responseDc = new Datacollection();
	      List<Dataobject> dataobjects = new ArrayList<>();
	      ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
	      String parentId = params.getDatacollection().getDataobjects().get(0).getId();
		  // Keeps the text after the last slash, so "a/b/123" becomes "123"; with no slash,
		  // lastIndexOf returns -1 and the whole id is kept.
		  String objectId = parentId.substring(parentId.lastIndexOf('/') + 1, parentId.length());
		StringBuilder url = new StringBuilder();
		// The proxy ticket is requested for the bare expand URL before the ticket and tenant query
		// parameters are appended to it.
		url.append(ClientRestRequestUtil.get3DExpServiceURL(context, params.getHttpRequest(),
		        "3DSpace") + "/resources/enopad/lwc/expand");
		String proxyticketContext = ClientRestRequestUtil.getProxyTicket(params.getHttpRequest(), url.toString());
		url.append("?ticket=").append(proxyticketContext).append("&tenant=").append(context.getTenant());
		String finalURL = url.toString();
		ClientRestRequest clientRequest = new ClientRestRequest(finalURL);
		// The request body has the form
		// {"intent":"XEN_attributes","level":"1","roots":[{"id":objectId}],"authored":true},
		// asking for one level below the root.
		JsonArrayBuilder roots = Json.createArrayBuilder();
		JsonObjectBuilder objects = Json.createObjectBuilder();
		objects.add("id", objectId);
		roots.add(objects);
		JsonObjectBuilder payloadRows = Json.createObjectBuilder();
		payloadRows.add("intent", "XEN_attributes");
		payloadRows.add("level", "1");
		payloadRows.add("roots", roots);
		payloadRows.add("authored", true);
		// The root is passed as the id to exclude, so only child parts are kept.
		List<String> partIds = getValidChildEngineeringItems(
		        clientRequest.post(payloadRows.build().toString()).getEntity(), objectId);
		Datacollection newDc = new Datacollection();
		// Each child part becomes a bare Dataobject that carries only its id.
		for(String eachPartId : partIds) {
			
			Dataobject dO = new Dataobject();
			dO.setId(eachPartId);
			newDc.getDataobjects().add(dO);
		}
		
		// The children replace the original root in the parameters, so the implementation looks up
		// qualifications for children; if there are none, it gets an empty collection.
		params.setDatacollection(newDc);
		dataobjects = qualificationImpl.getAllContextQualification(context, params);
	      responseDc.getDataobjects().addAll(dataobjects);
	      return responseDc;
		  
	  }
	  
	  /**
	     * To get the valid child engineering items of a context.
	     *
	     * @param response object contains the response
	     * @param excludeId String contains the context part id
	     * @return List of string
	     * @throws FoundationException
	     */
	    @SuppressWarnings({"PMD.ArchitectureTest.MRO.unmanagedRelationship",
	            "PMD.MRO.ENO", "PMD.MRO.Smells"})
	    public static List<String> getValidChildEngineeringItems(Object response, String excludeId)
	            throws FoundationException {
	        // The response is read as text and parsed; each result counts only if it is a Part
	        // with a resourceid other than excludeId.
	        List < String > partIds = new ArrayList();
	        JsonObject jsonObj = ConfigurationUtil.jsonUsingReaderFactory(response.toString(),
	        		"QualificationServices:getValidChildEngineeringItems");
	        // A response without "results" yields an empty list.
	        if (jsonObj.containsKey("results")) {
	            JsonArray results = jsonObj.getJsonArray("results");
	            for (JsonValue result: results) {
	                // Each result is cast to JsonObject, and a result with no attributes array
	                // adds nothing.
	                JsonArray attribute = ((JsonObject) result).getJsonArray("attributes");
                        boolean isPart = false;
                        boolean hasOtherId = false;
	                String id = "";
                        if(attribute != null) {
	                for (JsonValue eachAttribute: attribute) {
                                JsonObject object = (JsonObject) eachAttribute;
                                // Name and value are compared case-insensitively, and this check
                                // is independent of the resourceid check below.
                                if (object.containsKey(name)
	                        && object.getString(name).equalsIgnoreCase("ds6w:globalType")
	                        && object.getString("value").equalsIgnoreCase("ds6w:Part")) {
	                            isPart = true;
	                        } 

                                // A resourceid equal to excludeId is ignored, which drops the
                                // expanded root itself; if several resourceids differ from it, the
                                // last one wins.
                                if(object.containsKey(name)
	                        && object.getString(name).equalsIgnoreCase("resourceid") 
	                        && !object.getString("value").equalsIgnoreCase(excludeId)) {
                                    hasOtherId = true;
                                    id = object.getString("value");
	                        } 
                                
	                }
                    }
                        // For example, attributes ds6w:globalType = ds6w:Part and resourceid = P2,
                        // with excludeId P1, add P2, while a row for P1 adds nothing; duplicate
                        // ids are not removed.
                        if(isPart && hasOtherId) 
                            partIds.add(id);
	            }

	        }
	        return partIds;
		
	    }
	  

      /**
       * Fetches target general qualifications and runs them through ServiceSave only when the
       * caller asked for $include.
       */
      public static Datacollection getTargetGeneralQualifications(Context context, String[] args) throws FoundationException, IOException {

      	ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
          ArgMap argMap = params.getServiceArgs();
          Datacollection tempdc = qualificationImpl.getTargetGeneralQualifications(context, params);
          params.setDatacollection(tempdc);
          // With no $include argument, or no objects found, the implementation's collection is
          // returned unchanged.
          if (argMap.containsKey("$include") && tempdc.getDataobjects().size() >= 1) {
              ServiceSave.getUpdatedObjects(context, "dssourcing.targetGeneralQualifications/", params);
          }
          return params.getDatacollection();
      }

      /**
       * Returns the implementation's info objects in a fresh collection, without any ServiceSave
       * step.
       */
      public static Datacollection getTargetGeneralQualificationInfo(Context context, String[] args) throws FoundationException, IOException {

      	Datacollection dc = new Datacollection();
      	ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
          dc.getDataobjects().addAll(qualificationImpl.getTargetGeneralQualificationInfo(context, params));
          return dc;
      }
  
      /**
       * Returns nothing: each input object gets the field named by the FieldName JPO argument set
       * to a manufacturer title, in place.
       */
      public static void getManufacturerTitle(Context context, String[] args) throws FoundationException {
	ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
	// FieldName decides which data element is written.
	String nameField = params.getJpoArgs().get("FieldName");
	List<Dataobject> dataobjects = params.getDatacollection().getDataobjects();
	// A per-call cache means each distinct manufacturer name is looked up once, for example names
	// M1, M1 and M2 cause two lookups.
	Map<String, String> idTitleMap = new HashMap<>();
	
	for (Dataobject dataobject : dataobjects) {
	    String mfrexternalId = DataelementMapAdapter.getDataelementValue(dataobject, "Manufacturer AutoName");
	    // When the manufacturer name is empty or absent, that same empty value is copied into the
	    // target field with no lookup.
	    if(UIUtil.isNullOrEmpty(mfrexternalId)) {
		DataelementMapAdapter.setDataelementValue(dataobject, nameField, mfrexternalId);
	    } else {	    
	    	if (idTitleMap.containsKey(mfrexternalId)) {
	    		DataelementMapAdapter.setDataelementValue(dataobject, nameField, idTitleMap.get(mfrexternalId));
	    	} else {
	    		String title = qualificationImpl.getManufacturerTitle(context, mfrexternalId);
				DataelementMapAdapter.setDataelementValue(dataobject, nameField, title);
				idTitleMap.put(mfrexternalId, title);
			}	    	
	    }
	}
	
    }
      
      
      /**
       * Returns nothing and only times a single call that hands the whole parameter set to the
       * implementation.
       */
      public static void getTargetGeneralQualificationDetails(Context context, String[] args) throws FoundationException {
    	final ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
    	long startTime = getCommonhelper().startDebug(params);
    	getCommonhelper().debug("Start of getTargetGeneralQualificationDetails: ", startTime);
    	qualificationImpl.getTargetGeneralQualificationDetails(context, params);
    	 getCommonhelper().debug("End of getTargetGeneralQualificationDetails: ", startTime);
    	return;
    	  

      }
  
	/**
	 * Lists allowed types through the implementation; the JDOMException in the signature comes
	 * from that call.
	 */
	public static Datacollection getAllowedTypes(Context context, String[] args)
			throws FoundationException, JDOMException, IOException {
		final ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
		long startTime = getCommonhelper().startDebug(params);
		Datacollection responseDc = new Datacollection();
		List<Dataobject> dataobjects = new ArrayList<>();
		getCommonhelper().debug("Start of getAllowedTypes: ", startTime);
		dataobjects = qualificationImpl.getAllowedTypes(context, params);
		responseDc.getDataobjects().addAll(dataobjects);

		getCommonhelper().debug("End of getAllowedTypes: (" + responseDc.getDataobjects().size() + ")", startTime);

		return responseDc;
	}
	
	/**
	 * Creates successive revisions from imported version rows and sets their attributes, then
	 * renders all new objects through the import service.
	 */
	public static Datacollection createQualificationVersions(Context context, String[] args)
			throws FoundationException, IOException, MatrixException {
		final ServiceParameters inParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		// A separate parameter object is rebuilt for each revise, so the caller's parameters keep
		// their autosave fields and HTTP request.
		final ServiceParameters params = new ServiceParameters();
		long startTime = getCommonhelper().startDebug(inParams);
		getCommonhelper().debug("start of createQualificationVersions: ", startTime);
		Datacollection currentdc = inParams.getDatacollection();
		Datacollection responsedc = new Datacollection();
		List<Dataobject> responseObjectDobjs = new ArrayList<>();
		List<Dataobject> pastObjectDobjs = new ArrayList<>();
		// Holds the revision that the next row will revise; it is reset whenever the parent id
		// changes.
		Dataobject currentdobj = null;
		for (Dataobject dobj : currentdc.getDataobjects()) {
			// consecutive versions of the same qualification are chained onto the latest revision
			if (currentdobj == null || !Objects.equals(currentdobj.getParent().getId(), dobj.getParent().getId())) {
				currentdobj = new Dataobject();
				currentdobj.setId(dobj.getParent().getId());
				currentdobj.setType(dobj.getParent().getType());
				currentdobj.setParent(dobj.getParent());
			}
			// On-premise, the object about to be revised is promoted first; the field is read
			// directly here because getCommonhelper already ran above.
			if (!UIUtil.isCloud(context)) {
				commonhelper.executePromote(context, true, currentdobj.getId());
			}
			// Overwrites the collection and service arguments of params and gives currentdobj this
			// row's data elements.
			getVersionReviseServiceParam(params, currentdobj, dobj);
			// params carries no HTTP request of its own, so the request comes from inParams.
			Dataobject newobj = qualificationImpl.revise(context, params, ServiceResource.toJakarta(inParams.getHttpRequest()));
			Map<String, String> mapAttributes = new HashMap<>();
			// The row's autosave fields are turned into attribute name and value pairs and then
			// written onto the new revision.
			ServiceDataFunctions.fillUpdates(context, dobj, inParams.getAutosaveFields(), mapAttributes);
			newobj = updateVersionAttributes(context, newobj, mapAttributes);
			responseObjectDobjs.add(newobj);
			// Moving the cursor to the new revision makes the next row for the same parent revise
			// this one instead of the original.
			currentdobj.setId(newobj.getId());
			currentdobj.setType(newobj.getType());

		}
		responsedc.getDataobjects().addAll(responseObjectDobjs);

		inParams.setDatacollection(responsedc);
		// Both branches pass the same import service name.
		if (UIUtil.isCloud(context)) {
		ServiceSave.getUpdatedObjects(context,"dssourcing.qualifications_Import/",inParams);
		}else {
		ServiceSave.getUpdatedObjects(context, "dssourcing.qualifications_Import/", inParams);
		}
		getCommonhelper().debug("End of createQualificationVersions: ", startTime);

		return inParams.getDatacollection();
	}
	

	/**
	 * Prepares params for one revise: a one-object collection holding currentdobj, and service
	 * arguments that contain only matchProjOrgStamp.
	 */
	private static void getVersionReviseServiceParam(ServiceParameters params, Dataobject currentdobj,
			Dataobject dobj) {
		// Only the presence of the key matters, not its value, and a row with no data elements
		// throws a NullPointerException here.
		Boolean matchStampFound = dobj.getDataelements().containsKey("matchProjOrgStamp");
		ArgMap map = new ArgMap();

		if (matchStampFound) {
			map.put("matchProjOrgStamp", "true");
		}
		currentdobj.setDataelements(dobj.getDataelements());
		Datacollection dc = new Datacollection();
		dc.getDataobjects().add(currentdobj);

		params.setDatacollection(dc);
		// A fresh ArgMap replaces any arguments left over from the previous row.
		params.setServiceArgs(map);

	}
	/**
	 * Writes the attribute map onto the new object's id and returns the same object, whose
	 * in-memory data elements are not refreshed with those values.
	 */
	private static Dataobject updateVersionAttributes(Context context, Dataobject newobj,
			Map<String, String> mapAttributes) throws FoundationException, MatrixException {
		DBHelper dbHelper = new DBHelper();
		dbHelper.setAttributeValues(context, newobj.getId(), mapAttributes);
		return newobj;

	}

    /**
     * Synchronized lazy getter matching the eagerly created field, so it returns the field's
     * current value unless a setter stored null.
     */
    public static synchronized ENOXSourcingQualificationImplementation getENOXSourcingQualificationImplementation() {
		if (qualificationImpl == null) {
			qualificationImpl = new ENOXSourcingQualificationImplementation();
		}
		return qualificationImpl;
	}

	/**
	 * Like the other setters, it is an instance method that replaces the shared static
	 * implementation for every caller.
	 */
	public void setENOXSourcingQualificationImplementation(
			ENOXSourcingQualificationImplementation qualificationImpl) {
		QualificationServices.qualificationImpl = qualificationImpl;
	}
	/**
	 * Synchronized lazy getter for the shared interface service.
	 */
	public static synchronized QualificationInterfaces getQualificationInterfaces() {
		if (qualificationInterfaces == null) {
			qualificationInterfaces = new QualificationInterfaces();
		}
		return qualificationInterfaces;
	}

	/**
	 * Replaces the shared interface service used by getAllInterfaces and getInterfaceDetails.
	 */
	public void setQualificationInterfaces(
			QualificationInterfaces qualificationInterfaces) {
		QualificationServices.qualificationInterfaces = qualificationInterfaces;
	}
    
	
    /**
     * Synchronized lazy getter for the shared document implementation.
     */
    public static synchronized ENOXSourcingQualificationDocImpl getENOXSourcingQualificationDocImpl() {
            if (qualificationDocImpl == null) {
                qualificationDocImpl = new ENOXSourcingQualificationDocImpl();
            }
            return qualificationDocImpl;
        }

        /**
         * Replaces the shared document implementation used by the document and proof methods.
         */
        public void setENOXSourcingQualificationDocImpl(
                        ENOXSourcingQualificationDocImpl qualificationDocImpl) {
                QualificationServices.qualificationDocImpl = qualificationDocImpl;
        }
        
        /**
         * Updates context restrictions of one qualification, which is the parent of the first
         * request object; every request object is expected to share that parent.
         */
        public static Datacollection updateQualificationContextRestriction(final Context context, final String[] args)
                        throws FoundationException, MatrixException {
            final ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
            Datacollection responseDc = new Datacollection();
            Datacollection currentDc = params.getDatacollection();

            Dataobject qualificationContextRestrictionInfo = new Dataobject();
            String qualificationId = currentDc.getDataobjects().get(0).getParent().getId();

            qualificationContextRestrictionInfo.setId(qualificationId);
            List<Select> selects = new ArrayList<>();
            // The printed selects give the qualification's type, its target physical id, and the
            // physical ids of its contexts and context restrictions.
            selects.add(new Select(ENOComponentSourcingConstants.KEY_TYPE, "type", ExpressionType.BUS, null, false));
            selects.add(new Select(ENOComponentSourcingConstants.KEY_TARGET_ID,
                            ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET
                                            + ENOComponentSourcingConstants.KEY_TO_PHYSICALID,
                            ExpressionType.BUS, null, false));
            selects.add(new Select(ENOComponentSourcingConstants.KEY_CONTEXT_ID,
                            ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT
                                            + ENOComponentSourcingConstants.KEY_TO_PHYSICALID,
                            ExpressionType.BUS, null, true));
            selects.add(new Select(ENOComponentSourcingConstants.KEY_CONTEXT_RESTRICTIONSIDS,
                            ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCCONTEXTRESTRICTION
                                            + ENOComponentSourcingConstants.KEY_TO_PHYSICALID,
                            ExpressionType.BUS, null, true));
            DBHelper dbHepler = new DBHelper();
            // The printed result replaces the object built above and is passed to every
            // restriction update.
            qualificationContextRestrictionInfo = dbHepler.print(context,
                            currentDc.getDataobjects().get(0).getParent().getId(), selects);
            // For equivalent and manufacturing equivalent qualifications, matched
            // case-insensitively, the helper checks the request against current connections before
            // any restriction is changed.
            if (getCommonhelper().getEquivalentQualificationType().equalsIgnoreCase(
                            (String) qualificationContextRestrictionInfo.getDataelements().get(ENOComponentSourcingConstants.KEY_TYPE))
                            || getCommonhelper().getManufacturingEquivalentQualificationType().equalsIgnoreCase(
                                            (String) qualificationContextRestrictionInfo.getDataelements().get(ENOComponentSourcingConstants.KEY_TYPE))) {
                getCommonhelper().checkEQExistsWithCurrentConnections(context, currentDc, qualificationContextRestrictionInfo);
            }
            // Only objects carrying contextrestriction_id are updated, but every object is echoed
            // in the response.
            for (Dataobject dataobject : currentDc.getDataobjects()) {
                if (null != dataobject.getDataelements() && dataobject.getDataelements().containsKey("contextrestriction_id")) {
                    qualificationImpl.updateQualificationContextRestriction(context, dataobject,
                                    qualificationContextRestrictionInfo);
                }
                responseDc.getDataobjects().add(dataobject);
            }

            params.setDatacollection(responseDc);

            // The response is rendered through the on-premise qualification service name.
            ServiceSave.getUpdatedObjects(context, "dssourcing.qualifications/", params);

            return params.getDatacollection();
        }
        
        /**
         * Returns the restrictions for the first request object's id only, wrapped as a single
         * datacollection.
         */
        public static Datacollections getContextRestrictions(Context context, String[] args)
                throws FoundationException, UnsupportedEncodingException {

            ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
            String contextRestrictionId = params.getDatacollection().getDataobjects().get(0).getId();
            final List<Selectable> selects = params.getSelects();

            long startTime = getCommonhelper().startDebug(params);
            getCommonhelper().debug("Start of get getContextRestrictions: ", startTime);

            Datacollections dcs = new Datacollections();

            dcs.getDatacollections().add(
                            qualificationImpl.getContextRestrictions(context, contextRestrictionId, selects));

            getCommonhelper().debug("End of getContextRestrictions: (" + dcs.getDatacollections().size() + ")", startTime);

            return dcs;
        }
        
          /**
           * Fetches qualifications for all requested contexts at once, filtered by the type
           * service argument, which may be null when absent.
           */
          public static Datacollections getContextsQualifications(Context context, String[] args)
                  throws FoundationException {
              ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
              long startTime = getCommonhelper().startDebug(params);
              Datacollection currentDc = params.getDatacollection();
              Datacollections responseDc = new Datacollections();
              List<Selectable> selects = params.getSelects();
              String qualificationType = params.getServiceArgs().get(ENOComponentSourcingConstants.KEY_TYPE);
              getCommonhelper().debug("Start of getContextQualifications: ", startTime);

              if (currentDc.getDataobjects().isEmpty()) {
                  throw new FoundationException(400,
                          XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
                                  "emxXSourcing.Error.Get_Context"));
              }
              // After the empty check this condition always holds, so the whole non-empty request
              // is passed to the implementation.
              if (currentDc.getDataobjects().size() >= 1) {
                  responseDc = qualificationImpl.getContextsQualifications(context, currentDc, selects, qualificationType);
              }
              getCommonhelper().debug(
                              "End of getContextQualifications: (" + responseDc.getDatacollections().size() + ")", startTime);

              return responseDc;
          }


}
