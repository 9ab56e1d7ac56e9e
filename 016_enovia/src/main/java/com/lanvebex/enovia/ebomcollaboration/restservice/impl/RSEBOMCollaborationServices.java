package com.lanvebex.enovia.ebomcollaboration.restservice.impl;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo.IRSDataObject;
import com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo.IRSDataObjectCollections;
import com.calnera.apps.domain.Job;

import java.util.List;

import matrix.db.Context;
import matrix.db.JPO;

public class RSEBOMCollaborationServices {

	/**
	 * Runs emxUPSCollaboration in a background job.
	 * 
	 * @param context
	 * @param args    packed by input json
	 * @return Datacollection
	 */
	@SuppressWarnings({ "unchecked" })
	public static Datacollection collaborateObject(Context context, String[] args) throws Exception {
		// The job is only submitted here and the data collection is returned at once, so callers
		// get no result of the collaboration itself.
		System.out.println("RSEBOMCollaborationServices:collaborateObject() Invoked");
		// unpack input json data
		ServiceParameters inputParameters = (ServiceParameters) JPO.unpackArgs(args);
		String level = (String) inputParameters.getServiceArgs().get("level");

		IRSDataObjectCollections parts = IRSDataObjectCollections.getService();

		List<IRSDataObject> rSDataObjectList = parts.getRSDataObjectList(args);
		Datacollection dc = parts.getDataCollection();

		// The array holds one slot per part id plus one final slot for the level, so three parts
		// give four entries with the level at index 3.
		String[] jArgs = new String[rSDataObjectList.size() + 1];
		for (int i = 0; i < rSDataObjectList.size(); i++) {
			IRSDataObject p = (IRSDataObject) rSDataObjectList.get(i);

			jArgs[i] = (String) p.getObjectId();
		}
		// The level always takes the last position, even when the part list is empty, giving a
		// one-element array holding just the level.
		jArgs[jArgs.length - 1] = level;

		// Job parameters: part ids followed by the level
		try {
			// Submission failures are printed and then passed on to the caller.
			Job job = new Job("emxUPSCollaboration", "execute", jArgs);
			job.setTitle("UPS to EBOM collaboration");
			job.setActionOnCompletion("None");
			job.createAndSubmit(context);
		} catch (Exception ex) {
			System.out.println("Background Job msg : " + ex.getMessage());
			ex.printStackTrace();
			throw ex;
		}

		return dc;
	}

}
