/*
 * Reads and writes the tree-order attribute of BOM connections and persists a new child order
 * through the platform reorder service. Both persistOrder variants turn connection ids into
 * navigation connections with getNavBusConnections, keeping the order of the ids, and pass them to
 * persistentReorder. getTreeOrderValues and setTreeOrderValues read and write the attribute of
 * each connection, looked up by its physical id. Checked failures are rewrapped as MatrixException
 * or CommonWebException.
 */
package com.lanvebex.enovia.bom.modeler.impl;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMOrderService;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtKernel;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.TreeOrderServices;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.IReorderServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

public class BOMOrderService implements IInternalReorderServices, IBOMOrderService{

	/**
	 * To get default RelAttribute values of TreeOrder.
	 * @return
	 * @throws MatrixException
	 */
	public Double getTreeOrder() throws MatrixException {
		return getTreeOrder(new HashMap(0));
	}
	/**
	 * To get default RelAttribute values of TreeOrder.
	 * @return
	 * @throws MatrixException
	 */
	public Double getTreeOrder(Map paramMap) throws MatrixException {
		try{
			// A null map is rejected. The MatrixException thrown here is caught below and wrapped
			// in another MatrixException.
			if (paramMap == null)
				throw new MatrixException("paramMap should not be passed as NULL");
			TreeOrderServices  treeOrderService = new TreeOrderServices();
			return treeOrderService.createDefaultTreeOrderValue();
		}catch (Exception ex) {
			throw new MatrixException(ex);
		}
	}

	@Override
	public void persistOrder(Context context, List<String> listRemovedObjectIds) throws MatrixException {
		try {
			IReorderServices iReorderSvc = AuthoringServicesProvider.getReorderServices();

			// Construct a list of connections.
			List<INavBus> connectionList = getNavBusConnections(context, listRemovedObjectIds);

			// The same list is passed as both the full order and the connections being moved, so
			// every listed connection is treated as moving.
			iReorderSvc.persistentReorder(context, connectionList,connectionList, new HashMap<>());

		} catch (Exception ex) {
			throw new MatrixException(ex);
		}		
	}



	@Override
	public void persistOrder(Context context, List<String> initialOrderObjectIds, List<String> childrenToMove) throws MatrixException {
		try {
			IReorderServices iReorderSvc = AuthoringServicesProvider.getReorderServices();

			// Construct a list of connections.
			List<INavBus> connectionList = getNavBusConnections(context, initialOrderObjectIds);

			// since these connections move the objects are on the moving branch
			List<INavBus> connectionListToMove = new ArrayList<INavBus> ();
			// connectionList holds the connections in the same order as initialOrderObjectIds, so
			// index i selects the connection for the id at i. A null childrenToMove leaves
			// connectionListToMove empty.
			for(int i=0; i<initialOrderObjectIds.size(); i++){
				if (null != childrenToMove && childrenToMove.contains(initialOrderObjectIds.get(i))) {
					connectionListToMove.add(connectionList.get(i));
				}
			}
			iReorderSvc.persistentReorder(context, connectionList, connectionListToMove, new HashMap<>());
		} catch (Exception ex) {
			throw new MatrixException(ex);
		}
	}



	public Map<INavBus, Double> getTreeOrderValues(Context context, List<INavBus> listBuses, Map<String, Object> mapParams) throws CommonWebException {
		Map<INavBus, Double> mapbusTreeOrder = new LinkedHashMap<>();
		try {
			int inBusesCount = BOMMgtUtil.getSize(listBuses);
			String attTreeOrderValue;
			Double treeOrderValue;
			for (int i = 0; i < inBusesCount; i++) { // For each connection, get treeorder value.
				// Each entry must be a connection that also implements IOxIdentifiable. A
				// ClassCastException here is wrapped in CommonWebException like any other failure.
				INavBusConnection connection = (INavBusConnection) listBuses.get(i);
				attTreeOrderValue = BOMMgtKernel.getRelAttributeValue(context,((IOxIdentifiable)connection).getOxid().getPhysicalid(), 
						BOMMgtConstants.ATTRIBUTE_TREE_ORDER);

				// The decimal symbol is read again for each connection. With "," as the symbol, a
				// stored "2,5" becomes "2.5" and parses to 2.5.
				String decimalSymbol = EnoviaResourceBundle.getProperty(context,"emxFramework.DecimalSymbol");
				// A comma decimal separator is converted to a dot,
				// so that Double.parseDouble() can parse the value
				if (decimalSymbol.equals(",")){
					attTreeOrderValue = attTreeOrderValue.replace(",", ".");         
				}
				treeOrderValue = getTreeOrderValueInDouble(attTreeOrderValue);
				// A LinkedHashMap keeps the result in the same order as listBuses.
				mapbusTreeOrder.put(connection, treeOrderValue);
			}
		} catch (Exception ex) {
			throw new CommonWebException(ex);
		}
		return mapbusTreeOrder;
	}

	public void setTreeOrderValues(Context context, Map<INavBus, Double> mapBusesTreeOrder, Map<String, Object> mapParams)
			throws CommonWebException {
		try{
			INavBusConnection navBusConnection;
			Double tempTreeOrderValue;
			String strConnectionId;
			for(Map.Entry<INavBus, Double> entry : mapBusesTreeOrder.entrySet()){
				navBusConnection = (INavBusConnection)entry.getKey();
				tempTreeOrderValue = entry.getValue();
				// Double.toString always writes a dot, so 2.5 is stored as "2.5" whatever the
				// configured decimal symbol is. Each entry is written with its own
				// setRelAttributes call.
				strConnectionId = ((IOxIdentifiable)navBusConnection).getOxid().getPhysicalid();
				Map mapToBeUpdated = new HashMap(1);
				mapToBeUpdated.put(BOMMgtConstants.ATTRIBUTE_TREE_ORDER,
						Double.toString(tempTreeOrderValue));
				BOMMgtKernel.setRelAttributes(context, strConnectionId, mapToBeUpdated);
			}
		}catch (Exception ex) {
			throw new CommonWebException(ex);
		}
	}


	private Double getTreeOrderValueInDouble(String attributeValue){
		// A null or empty attribute counts as 1.0. Any other text that is not a number makes
		// parseDouble throw NumberFormatException.
		if (BOMMgtUtil.isNullOrEmpty(attributeValue)) {
			return new Double("1.0");
		}else{
			return Double.parseDouble(attributeValue);
		}
	}

	private List<INavBus> getNavBusConnections(Context context, List<String> connectionList) throws Exception {
		List <INavBus> listConnections = new ArrayList <>();
		INavBusProvider navBusFct = NavigationServicesProvider.getNavBusProvider();
		// One Relationship is built for each id, in list order. The positional matching in
		// persistOrder relies on this order.
		for (int i=0; i<connectionList.size(); i++) {
			listConnections.add(navBusFct.createNavBusConnection(context, new Relationship(connectionList.get(i))));
		}
		return listConnections;
	}
}
