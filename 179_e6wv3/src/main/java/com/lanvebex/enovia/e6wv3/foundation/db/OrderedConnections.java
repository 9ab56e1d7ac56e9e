package com.lanvebex.enovia.e6wv3.foundation.db;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.ServiceJson;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Dataobject;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.data.ServiceParameters;
import com.lanvebex.enovia.e6wv3.foundation.data.StringElements;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpressionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * ordered connections utility for managing maintaining ordered structure. The connections holds the order of objects
 * related to a parent 
 */
public class OrderedConnections implements ServiceConstants {


	private Context _context = null;
	private String _parentId = null;
	private String _attributeName = null;
	private boolean _autoSave = false;
	private Dataobject _sequenceOrder = null;


	/**
	 * Locks the parent object and loads the connection order from its attribute
	 * 
	 * @param context context
	 * @param parentId parent id
	 * @param attributeName name of the attribute holding order details
	 * @param autoSave true if the attribute should be auto saved everytime connection data is updated, else the data must be saved by calling saveChanges()
	 * @throws FoundationException
	 */
	public OrderedConnections(Context context, String parentId, String attributeName, boolean autoSave) throws FoundationException {
		_context = context;
		_parentId = parentId;
		_attributeName = attributeName;
		_autoSave = autoSave;
		// The parent is locked while the transaction type is false, then the type is set back to
		// true. The attribute is therefore read in the updating transaction.
		ContextUtil.setTransactionType(context, false);
		ObjectEditUtil.lockForUpdate(context, parentId);
		ContextUtil.setTransactionType(context, true);
		loadSequence();
	}

	private void loadSequence() throws FoundationException {
		List<Select> selectables = new ArrayList<>(1);
		Select select = new Select(null, "attribute[" + _attributeName + "]", ExpressionType.BUS, null, false);
		selectables.add(select);
		Dataobject dataobject = ObjectUtil.print(_context, _parentId, null, selectables);
		String serviceJson = (String) dataobject.getDataelements().get(select.getName());
		// An empty attribute value starts an empty order. Otherwise the stored JSON is parsed into
		// one element per connection name.
		_sequenceOrder = !serviceJson.isEmpty() ? ServiceJson.parseJsonDataobject(serviceJson) : new Dataobject();
	}
	
	
	/**
	 * Adds the connected object to the sequence
	 * 
	 * @param objectId id of the connected object
	 * @param connectionName connection name
	 * @param sequence order of connected object
	 * @return true if sequence order was added else false
	 * @throws FoundationException
	 */
	public boolean addChild(String objectId, String connectionName, String sequence) throws FoundationException {
		boolean updated = false;
		StringElements elements = _sequenceOrder.getDataelements().getAsStringElements(connectionName);
		// An id already in the list is left where it is and reports false. To move it, use
		// modifyChild, which removes it first.
		if(!elements.contains(objectId)) {
			// Null or "0" means append at the end. Otherwise the 1-based sequence becomes index
			// sequence-1, but only while it is at most the current size; larger values append. With
			// 3 children, "2" inserts at index 1 (second place), "3" at index 2, while "4" or "9"
			// appends as the fourth. A non-numeric sequence throws NumberFormatException.
			int sequenceNumber = sequence != null && !"0".equals(sequence) ? Integer.valueOf(sequence) : elements.size() + 1;
			elements.add(elements.size() >= sequenceNumber ? sequenceNumber - 1 : elements.size(), objectId);
			_sequenceOrder.getDataelements().put(connectionName, elements);
			updated = true;
		}
		performAutoSave(updated);
		return updated;
	}

	/**
	 * Update the sequence order of a connection
	 * 
	 * @param objectId id of the connection to update the sequence order for
	 * @param connectionName connection name
	 * @param sequence sequence order of connected object, can be null.  if null no update will be performed
	 * @return true if sequence order was updated or no sequence was given, else false
	 * @throws FoundationException
	 */
	public boolean modifyChild(String objectId, String connectionName, String sequence) throws FoundationException {
		boolean updated = false;
		if (sequence != null) {
			// The child is removed and re-inserted at the new position. If it was not in the list,
			// nothing is added and false is returned.
			if(_sequenceOrder.getDataelements().getAsStringElements(connectionName).remove(objectId)) {
				updated = addChild(objectId, connectionName, sequence);
				performAutoSave(updated);
			}
		} else {
			// A null sequence counts as success without touching the stored order.
			updated = true;
		}
		return updated;
	}

	/**
	 * Removes the object from sequence order
	 * 
	 * @param objectId id of the object to remove
	 * @param connectionName connection name
	 * @return true if the removal is successful
	 */
	
	public boolean removeChild(String objectId, String connectionName) throws FoundationException {
		StringElements elements = _sequenceOrder.getDataelements().getAsStringElements(connectionName);
 		boolean updated = elements.remove(objectId);
		// The list is put back under the connection name even when nothing was removed.
		_sequenceOrder.getDataelements().put(connectionName, elements);
		performAutoSave(updated);
		return updated;
	}

	private void performAutoSave(boolean updated) throws FoundationException {
		// Without autoSave, changes stay in memory until saveChanges is called.
		if (_autoSave && updated) {
			saveChanges();
		}
	}
	/**
	 * Saves the sequence order to the attribute of the parent object
	 * 
	 * @throws FoundationException
	 */
	public void saveChanges() throws FoundationException {
		// The whole order object is serialized and overwrites the parent's attribute in one modify
		// call.
		String serviceJson = ServiceJson.generateJsonString(_sequenceOrder, EMPTY_LIST, EMPTY_LIST, "");
		Map<String, String> parameters = new HashMap<>();
		parameters.put(_attributeName, serviceJson);
		ObjectEditUtil.modify(_context, _parentId, parameters, false);
	}

	
	/**
     * Builds index of object id to its 1-based position
     * 
     * @param connectionData
     * @param orderField
     */
    private static Map<String, String> getConnectionIndex(Datacollection connectionData, String orderField) {
      Map<String, String> connectionIndex = new HashMap<>();
      for (Dataobject connections : connectionData.getDataobjects()) {
        String serviceJson = (String) connections.get(orderField);
        // A missing or empty order field counts as having no ordered children.
        Dataobject dataobject = serviceJson != null && !serviceJson.isEmpty() ? ServiceJson.parseJsonDataobject(serviceJson) : new Dataobject();
        if (dataobject.getDataelements() != null) {
          for (String key : dataobject.getDataelements().keySet()) {
            StringElements elements = dataobject.getDataelements().getAsStringElements(key);
            for (int i = 0; i < elements.size(); i++) { 
              // Positions are 1-based within each connection name's list. If an id appears in
              // several lists or parents, the last one read wins.
              connectionIndex.put(elements.get(i), String.valueOf(i + 1));
            }
          }
        }
      }
      return connectionIndex;
    }

    /**
     * Sets the sequence order of the fetched objects from the order field of their parent objects
     * 
     * @param context
     * @param serviceParameters 
     * @throws FoundationException
     */
    public static void getSequenceOrder(Context context, ServiceParameters serviceParameters) throws FoundationException {

      String parentOrderField = serviceParameters.getJpoArgs().get("parentOrderField");
      String fieldName = serviceParameters.getJpoArgs().get("FieldName");

      setOrderField(serviceParameters.getDatacollection(), fieldName,  serviceParameters.getParentsObjects(), parentOrderField);
    }

    /**
     * Sets the order field of each object from the provided connection data
     * 
     * @param sequenceOrderData
     * @param newFieldName
     * @param connectionData
     * @param orderField
     */
    public static void setOrderField(Datacollection sequenceOrderData, String newFieldName, Datacollection connectionData,
        String orderField) {
      Map<String, String> connectionIndex = getConnectionIndex(connectionData, orderField);
      for (Dataobject dataobject : sequenceOrderData.getDataobjects()) {
        // Objects not found in any parent's order get a null position.
        String position = connectionIndex.get(dataobject.getId());
        dataobject.getDataelements().put(newFieldName, position);
      }
    }
}
