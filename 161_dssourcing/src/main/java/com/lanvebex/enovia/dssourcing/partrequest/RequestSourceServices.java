/*
 * Implements the request source services behind the modeler. Each public method unpacks the JPO
 * argument array into ServiceParameters, walks its data objects and delegates the database work to
 * one shared RequestSource. Reads return a source's details or its documents. Updates apply
 * create, modify and delete actions to sources, and connect or disconnect actions to documents.
 * The shared RequestSource is created lazily by getSource and can be replaced through setSource.
 */
package com.lanvebex.enovia.dssourcing.partrequest;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.helper.DBHelper;
import com.lanvebex.enovia.dssourcing.services.implementations.RequestSourceImpl;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/*
 * This class is for Sourcing Application related services
 */
public class RequestSourceServices implements ServiceConstants{

	/**
	 * Shared by every call and every thread; the service methods read it only through getSource.
	 */
	private static RequestSource source;

	/**
	 * Only the first data object is read, so an empty list makes get(0) throw; a null id yields an
	 * empty collection.
	 */
	public static Datacollection getRequestSourceDetails(Context context, String[] args) throws FoundationException, MatrixException {
		ServiceParameters model = (ServiceParameters) JPOUtil.unpackArgs(args);

		Datacollection collection = new Datacollection();
		List<Dataobject> dataObjects = new ArrayList<Dataobject>();
		Dataobject dataobject = model.getDatacollection().getDataobjects().get(0);
		String objectId = dataobject.getId();
		if (objectId != null) {
			dataObjects.add(getSource(context).getSourceInformation(context, objectId, model.getSelects()));
		}

		collection.getDataobjects().addAll(dataObjects);
		return collection;
	}
	/**
	 * Processes every data object in order; any create uses the parent id of the first object as
	 * its source, not its own parent.
	 */
	public static Datacollection updateSourcingRequestSources(Context context, String[] args) throws FoundationException,
	MatrixException, IOException {
		ServiceParameters model = (ServiceParameters) JPOUtil.unpackArgs(args);
		long ts = FoundationUtil.startDebug(model);

		Datacollection modelData = model.getDatacollection();
		Datacollection output = new Datacollection();
		FoundationUtil.debug("Start of updateSourcingRequestSources: ", ts);

		// The last created or modified object is returned.
		Dataobject lastObject = new Dataobject();

		for (Dataobject object : modelData.getDataobjects()) {
			UpdateActions action = object.getUpdateAction();

			if (UpdateActions.CREATE.equals(action)) {
				String fromId = model.getDatacollection().getDataobjects().get(0).getParent().getId();
				Dataobject createObject = getSource(context).createRequestSource(context, fromId, object);
				lastObject = createObject;
			}
			else if (UpdateActions.MODIFY.equals(action)) {
				Dataobject updateObject = getSource(context).updateSource(context, object);
				lastObject = updateObject;
			}
			else if (UpdateActions.DELETE.equals(action)) {
				// Deletes leave lastObject unchanged, so a payload made only of deletes returns
				// one empty data object.
				getSource(context).deleteSource(context, object.getId());
			}
		}
		output.getDataobjects().add(lastObject);
		model.setDatacollection(output);
		// The model now holds only the last object, and whatever ServiceSave places in it is what
		// this method returns.
		ServiceSave.getUpdatedObjects(context, "dssourcing.sourcingrequestSource/", model);

		FoundationUtil.debug("End of updateSourcingRequestSources: (" + output.getDataobjects().size() + ")", ts);
		return model.getDatacollection();
	}
	/**
	 * Builds one document collection per data object that has an id; the selects are extended
	 * once, before the loop, and apply to each id.
	 */
	public static Datacollections getRequestSourceDocuments(Context context, String[] args) throws FoundationException,MatrixException, IOException 
	{
		ServiceParameters model = (ServiceParameters) JPOUtil.unpackArgs(args);
		List<Selectable> selectables = model.getSelects();

		// The cloud and on-premise select lists come from different DBHelper entries and are
		// appended to the model's own select list.
		if (UIUtil.isCloud(context)) {
			DBHelper dbHelper = new DBHelper();
			selectables.addAll(dbHelper.getTypeSelects(context, "document_selects_cloud"));
		}
		else {
			DBHelper dbHelper = new DBHelper();
			selectables.addAll(dbHelper.getTypeSelects(context, "document_selects"));
		}

		long ts = FoundationUtil.startDebug(model);
		FoundationUtil.debug("Start of getRequestSourceDocuments: ", ts);
		Datacollections collections = new Datacollections();
		for (Dataobject dataobject : model.getDatacollection().getDataobjects()) {
			String id = dataobject.getId();
			if (id != null) {
				collections.getDatacollections().add(getSource(context).getDocuments(context, id, selectables));
			}
		}
		FoundationUtil.debug("End of getRequestSourceDocuments: (" + collections.getDatacollections().size() + ")", ts);
		return collections;
	}
	public static Datacollection updateRequestSourceDocuments(Context context, String[] args) throws FoundationException,MatrixException, IOException {
		ServiceParameters model = (ServiceParameters) JPOUtil.unpackArgs(args);
		long ts = FoundationUtil.startDebug(model);

		Datacollection modelData = model.getDatacollection();
		FoundationUtil.debug("Start of updateRequestSourceDocuments: ", ts);
		// Every action works on the parent of the first object, so all objects in one payload must
		// target the same request source.
		String requestSourcedId = model.getDatacollection().getDataobjects().get(0).getParent().getId();
		for (Dataobject object : modelData.getDataobjects()) {

			String docId = object.getId();

			UpdateActions action = object.getUpdateAction();

			if (UpdateActions.CREATE.equals(action)) {
				getSource(context).connectDocument(context, requestSourcedId, docId);
			}
			else if (UpdateActions.MODIFY.equals(action)) {
				getSource(context).connectDocument(context, requestSourcedId, docId);
			}
			else if (UpdateActions.DELETE.equals(action)) {
				getSource(context).disConnectDocument(context, requestSourcedId, docId);
				// Clearing the id leaves the returned object without a document id once it is
				// disconnected.
				object.setId(null);
			}
			else if (UpdateActions.DISCONNECT.equals(action)) {
				if (docId != null) {
					getSource(context).disConnectDocument(context, requestSourcedId, docId);
					object.setId(null);
				}
				else {
					List<Selectable> selectables = new ArrayList<Selectable>(1);
					Select selectId = new Select("id", "id", ExpressionType.BUS, null,false);
					selectables.add(selectId);
					Datacollection docCollection = getSource(context).getDocuments(context, requestSourcedId, selectables);
					for (Dataobject sourceObject : docCollection.getDataobjects()) {
						// disconnect an existing document
						getSource(context).disConnectDocument(context, requestSourcedId, sourceObject.getId());
					}
				}
			}
			else if (UpdateActions.CONNECT.equals(action)) {
				// Connect replaces the source's documents. With A and B connected and docId B, A
				// is disconnected and B, matched case-insensitively, is kept without a second
				// connection. With docId C, both are disconnected and C is connected. An object
				// without an id does nothing.
				if (docId != null) {
					Boolean docExistAlready = false;
					List<Selectable> selectables = new ArrayList<Selectable>(1);
					Select selectId = new Select("id", "id", ExpressionType.BUS, null, false);
					selectables.add(selectId);
					Datacollection docCollection = getSource(context).getDocuments(context, requestSourcedId, selectables);

					for (Dataobject sourceObject : docCollection.getDataobjects()) {

						if (!sourceObject.getId().equalsIgnoreCase(docId)) {
							// disconnect an existing document

							getSource(context).disConnectDocument(context, requestSourcedId, sourceObject.getId());

						} else {
							docExistAlready = true;
						}
					}
					if (!docExistAlready) {
						getSource(context).connectDocument(context, requestSourcedId, docId);
					}
				}
			}
		}
		FoundationUtil.debug("End of updateRequestSourceDocuments: (" + model.getDatacollection().getDataobjects().size() + ")", ts);
		return model.getDatacollection();
	}

	/**
	 * Synchronized so concurrent first calls create a single RequestSourceImpl; the context
	 * argument is not used.
	 */
	public static synchronized RequestSource getSource(Context context) throws FoundationException {

		if (source == null) {
			source = new RequestSourceImpl();
		}

		return source;
	}

	/**
	 * Replaces the shared implementation for all later calls; null makes the next getSource create
	 * a new RequestSourceImpl.
	 */
	public static void setSource(RequestSource source) {
		RequestSourceServices.source = source;
	}
}
