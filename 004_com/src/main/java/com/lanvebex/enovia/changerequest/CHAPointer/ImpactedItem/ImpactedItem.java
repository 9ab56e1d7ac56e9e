/*
 * Abstract base for an impacted item of a change analysis. Subclasses supply the resource handler,
 * the reason, the status, the internal setters and the steps that connect the item to a change
 * analysis object in the database or remove it. This class keeps an in-memory map from change
 * actions to the operations that consume the item. Callers fill the map with
 * addChangeActionOperationConsumer, empty it with clearChangeActionOperationConsumer, and read it
 * through either getter.
 */
package com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperation;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.Operation;
import com.lanvebex.enovia.changerequest.interfaces.IImpactedItem;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactedItem;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemStatus;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class ImpactedItem extends XImpactedItemKey implements IImpactedItem, IXImpactedItem {
	/**
	 * Held only in memory; nothing in this class writes it to the database.
	 */
	private Map<ChangeAction, List<Operation>> _changeActionConsumers = new HashMap<>();

	@Override
	public abstract ResourceHandler getResourceHandler();

	public abstract String getWhy();

	public abstract XImpactedItemStatus getXImpactedItemStatus();

	public abstract void setWhyInternal(Context context, String why) throws Exception;

	public abstract void setStatusInternal(Context context, XImpactedItemStatus status) throws Exception;

	public abstract void connectToCHA(Context context, BusinessObject changeAnalysis) throws Exception;

	public abstract void disconnectFromCHA(Context context) throws MatrixException;

	public void addChangeActionOperationConsumer(ChangeAction ca, Operation resource) {
		// The list is created the first time a change action is seen. Repeats are kept, so adding
		// op1 twice for ca gives [op1, op1].
		_changeActionConsumers.putIfAbsent(ca, new ArrayList<>());
		_changeActionConsumers.get(ca).add(resource);
	}

	public void clearChangeActionOperationConsumer() {
		_changeActionConsumers.clear();
	}

	/**
	 * Builds a new map with a new ArrayList for each entry, retyped to the interface types, so a
	 * caller's changes to these lists do not reach the stored ones.
	 */
	public Map<IXChgAction, List<IXOperation>> getChangeActionOperationConsumers(Context context) throws Exception {
		return getInternalChangeActionOperationConsumers(context).entrySet().stream()
				.collect(Collectors.toMap(Map.Entry::getKey, entry -> new ArrayList<>(entry.getValue())));
	}

	public Map<ChangeAction, List<Operation>> getInternalChangeActionOperationConsumers(Context context)
			throws Exception {
		// Only the map is copied: the lists in it are the stored lists, so adding to one through
		// this result changes this item's state.
		return new HashMap<>(_changeActionConsumers);
	}
}
