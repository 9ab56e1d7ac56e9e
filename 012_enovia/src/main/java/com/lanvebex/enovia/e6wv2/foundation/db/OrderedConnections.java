/*
 * Keeps the child order of one parent object per relationship, stored as JSON in a parent
 * attribute. The constructor locks the parent and loads that JSON into a Dataobject whose data
 * elements map each relationship name to an ordered list of child ids. addChild, modifyChild and
 * removeChild edit those lists in memory, and saveChanges writes the whole Dataobject back to the
 * attribute; this happens after each change when autosave is set. The static methods work the
 * other way, turning the stored lists on parent objects into 1-based position numbers on child
 * dataobjects.
 */
package com.lanvebex.enovia.e6wv2.foundation.db;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class OrderedConnections implements ServiceConstants {

	private Context _context = null;
	private String _parentId = null;
	private String _attributeName = null;
	private boolean _autoSave = false;
	private Dataobject _sequenceOrder = null;

	/**
	 * The parent is locked while the context's transaction type is set to false, and the type is
	 * set back to true before the attribute is read.
	 */
	public OrderedConnections(Context context, String parentId, String attributeName, boolean autosave) throws FoundationException {
		this._context = context;
		this._parentId = parentId;
		this._attributeName = attributeName;
		this._autoSave = autosave;
		ContextUtil.setTransactionType(context, false);
		ObjectEditUtil.lockForUpdate(context, parentId);
		ContextUtil.setTransactionType(context, true);
		this.loadSequence();
	}

	private void loadSequence() throws FoundationException {
		List<Selectable> ops = new ArrayList<Selectable>(1);
		Select root = new Select(null, "attribute[" + this._attributeName + "]", ExpressionType.BUS, null, false);
		ops.add(root);
		Dataobject parent = ObjectUtil.print(this._context, this._parentId, null, ops);
		String orderJson = DataelementMapAdapter.getDataelementValue(parent, root.getName());
		// An empty attribute starts a fresh, empty order. The value is not checked for null here,
		// unlike in getConnectionIndex.
		_sequenceOrder = (orderJson.isEmpty()) ? new Dataobject() : ServiceJson2.readDataobjectfromJson(orderJson);
	}

	public boolean addChild(String child, String relationship, String position) throws FoundationException {
		boolean addAttempted = false;
		List<String> objects = DataelementMapAdapter.getDataelementValues(_sequenceOrder, relationship);

		if (!objects.contains(child)) {
			// A null or "0" position means append; any other position counts from 1 and is clamped
			// to the list. With [a,b,c], position "2" inserts at index 1, giving [a,x,b,c].
			// Position "9" exceeds the size, so x goes at index 3, the end.
			int pos = (position == null || "0".equals(position)) ? objects.size() + 1 : Integer.valueOf(position);
			objects.add((objects.size() >= pos) ? pos - 1 : objects.size(), child);
			DataelementMapAdapter.setDataelementValues(_sequenceOrder, relationship, objects);
			addAttempted = true;
		}
		// Called even when the child was already listed; performAutoSave saves only when something
		// was added.
		performAutoSave(addAttempted);
		return addAttempted;
	}

	public boolean modifyChild(String child, String relationship, String position) throws FoundationException {
		boolean modifyAttempted = false;

		// A null position leaves the order untouched but still returns true.
		if (position != null) {
			List<String> objects = DataelementMapAdapter.getDataelementValues(_sequenceOrder, relationship);
			if (objects.remove(child)) {
				// The child is taken out and put back through addChild, so the move uses the same
				// clamping. With autosave on, saveChanges runs inside addChild and again on the
				// next line.
				modifyAttempted = this.addChild(child, relationship, position);
				performAutoSave(modifyAttempted);
			}
		} else
			modifyAttempted = true;

		return modifyAttempted;
	}

	public boolean removeChild(String child, String relationship) throws FoundationException {
		List<String> objects = DataelementMapAdapter.getDataelementValues(_sequenceOrder, relationship);
		boolean removeAttempted = objects.remove(child);
		// The list is written back whether or not the child was found, but an autosave happens
		// only after an actual removal.
		DataelementMapAdapter.setDataelementValues(_sequenceOrder, relationship, objects);
		performAutoSave(removeAttempted);
		return removeAttempted;
	}

	private void performAutoSave(boolean fActionPerformed) throws FoundationException {
		if (this._autoSave && fActionPerformed)
			saveChanges();
	}

	public void saveChanges() throws FoundationException {
		Map<String, String> json = new HashMap<>();
		String value = ServiceJson2.generateJsonStringfromJAXB(_sequenceOrder, EMPTY_STRINGLIST, EMPTY_STRINGLIST, "");
		json.put(_attributeName, value);
		ObjectEditUtil.modify(_context, _parentId, json, false);
	}

	private static Map<String, String> getConnectionIndex(Datacollection parents, String relationship) {
		Map<String, String> connectionIndex = new HashMap<>();
		for (Dataobject parent : parents.getDataobjects()) {
			String orderJson = DataelementMapAdapter.getDataelementValue(parent, relationship);
			Dataobject orderedConnections = (orderJson == null || orderJson.isEmpty()) ? new Dataobject() : ServiceJson2.readDataobjectfromJson(orderJson);

			if (orderedConnections.getDataelements() != null)
				for (String beltId : orderedConnections.getDataelements().keySet()) {
					List<String> itemsOnBelt = DataelementMapAdapter.getDataelementValues(orderedConnections, beltId);

					for (int j = 0; j < itemsOnBelt.size(); j++)
						connectionIndex.put(itemsOnBelt.get(j), String.valueOf(j + 1));
				}
		}
		return connectionIndex;
	}

	public static void getSequenceOrder(Context context, ServiceParameters serviceParameters) throws FoundationException {
		// parentOrderField names the data element on each parent that holds the order JSON;
		// FieldName names the field on each child that receives its position.
		String paramName = serviceParameters.getJpoArgs().get("parentOrderField");
		String field = serviceParameters.getJpoArgs().get("FieldName");
		setOrderField(serviceParameters.getDatacollection(), field, serviceParameters.getParentsObjects(), paramName);
	}

	public static void setOrderField(Datacollection dataCollection, String field, Datacollection parents, String relationship) {
		final Map<String, String> seqOrder = getConnectionIndex(parents, relationship);

		for (Dataobject dataobject : dataCollection.getDataobjects()) 
		{
			String idPl = dataobject.getId();
			// A child id missing from every parent's order gives null, which is passed on as the
			// field value.
			String seqNumberStr = seqOrder.get(idPl);
			DataelementMapAdapter.setDataelementValue(dataobject, field, seqNumberStr);
		}
	}
}
