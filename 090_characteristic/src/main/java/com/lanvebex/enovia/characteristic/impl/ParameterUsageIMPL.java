package com.lanvebex.enovia.characteristic.impl;

import com.lanvebex.enovia.characteristic.interfaces.ENOCharacteristicEnum;
import com.lanvebex.enovia.characteristic.interfaces.ENOIParameterUsage;
import com.lanvebex.enovia.characteristic.util.CharacteristicMasterUtil;
import com.lanvebex.enovia.criteria.impl.RelationshipAbstractIMPL;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Buffers the Sequence Order, Tree Order and description attributes of a relationship; setters
 * only mark fields dirty, and commit writes the dirty ones in one call.
 */
public class ParameterUsageIMPL extends RelationshipAbstractIMPL implements ENOIParameterUsage {
	/*
	 * Sequence Order attribute value.
	 */
	private int sequenceOrder;
	/*
	 * Tree Order attribute value.
	 */
	private double treeOrder;
	
	/*
	 * Parameter Usage Description attribute value.
	 */
	private String paramUsageDesc;
	
	/*
	 * Sequence Order attribute
	 */
	private boolean isSeqOrderDirty;
	/*
	 * Tree Order attribute
	 */
	private boolean isTreeOrderDirty;
	
	/*
	 * Description attribute
	 */
	private boolean isParamUsageDescDirty;
	
	/**
	 * Constructor
	 */
	public ParameterUsageIMPL(Context context) {
		// Only the relationship name is set here; create must run before commit or the interface
		// methods have a relationship to act on.
		setRelName(ENOCharacteristicEnum.CharacteristicRelationships.PARAMETER_USAGE.getRelationship(context));
	}
	
	/**
	 * Binds to an existing relationship by id and loads its attributes at once.
	 */
	public ParameterUsageIMPL(Context context, String paramUsageRelId) throws FrameworkException {
		DomainRelationship domRel = DomainRelationship.newInstance(context, paramUsageRelId);
		setDrRelObj(context,domRel);
		loadAttributeData(context);
	}

	@Override
	public ENOIParameterUsage create(Context context, String fromRel, String toRel) throws FrameworkException {
		super.create(context,fromRel,toRel);
		return this;
	}
	
	/** 
	 * Sets the sequence order of the object it is called on. 
	 * @param sequenceOrder as an int 
	 * @throws Exception -- If the sequence order is less than 1.
	 * @return this with the new sequence order from the object.
	 */
	@Override
	public ENOIParameterUsage setSequenceOrder(Context context, int sequenceOrder) throws Exception {
		// Zero is rejected, so 1 is the lowest accepted value, while a missing stored value loads
		// as 0.
		if (sequenceOrder <= 0) {
			throw new Exception(CharacteristicMasterUtil.getProperty(context,"Characteristic.Alert.NegativeSequenceOrder"));
		}
		
		this.sequenceOrder = sequenceOrder;
		isSeqOrderDirty = true;
		return this;
	}
	
	/** 
	 * Sets the tree order of the object it is called on. 
	 * @param treeOrder as a double 
	 * @return this with the new tree order from the object.
	 */
	public ENOIParameterUsage setTreeOrder(double treeOrder) {
		
		// Any double is accepted, with no range check, and it is marked dirty even when the value
		// is unchanged.
		this.treeOrder = treeOrder;
		isTreeOrderDirty = true;
		return this;
	}
	
	/** 
	 * Sets the description of the relationship passed
	 * @param description the new description.
	 * @return this with the new description from the object.
	 */
	public ENOIParameterUsage setParamUsageDescription(String description) {
		// Null is accepted and still marked dirty, so commit passes a null value for the
		// description.
		this.paramUsageDesc = description;
		isParamUsageDescDirty = true;
		return this;
	}
		
	/*
	 * Applies the given interface to the relationship.
	 */
	public ENOIParameterUsage applyInterface(Context context, String intf) throws FrameworkException {
		try {
			getDomainRelationship().addBusinessInterface(context, new BusinessInterface(intf, context.getVault()));
		} catch (MatrixException e) {

			FrameworkException fe = new FrameworkException(e.getMessage());
			fe.initCause(e);
			throw fe;
		}
		return this;
	}

	public ENOIParameterUsage removeInterface(Context context, String intf) throws FrameworkException {
		try {
			getDomainRelationship().removeBusinessInterface(context, new BusinessInterface(intf, context.getVault()));
		} catch (MatrixException e) {

			FrameworkException fe = new FrameworkException(e.getMessage());
			fe.initCause(e);
			throw fe;
		}
		// Returns this, so further calls can be chained after this call.
		return this;
	}
	
	/** 
	 * Returns the sequence order of the object it is called on. 
	 * @return an int representing the sequence order of the object .
	 */
	@Override
	public int getSequenceOrder() {
		return sequenceOrder;
	}
	
	/** 
	 * Returns the tree order of the object it is called on. 
	 * @return a double representing the tree order of the object .
	 */
	public double getTreeOrder() {
		return treeOrder;
	}
	
	/** 
	 * Returns the description of the object passed
	 * @return a String representing the description of the object passed.
	 */
	public String getParamUsageDescription() {
		return paramUsageDesc;
	}
	
	/**
	 * Updates the relationship attributes(Sequence Order, Parameter Usage Desc & Tree Order ) to master.
	 * @throws FrameworkException
	 */
	@Override
	public void commit(Context context) throws FrameworkException {
		// Only fields marked dirty go into the map, so a commit writes just the attributes set
		// since loading.
		Map<String, String> tmpMap = new HashMap<String, String>();

		if (isSeqOrderDirty ) {
			tmpMap.put(ENOCharacteristicEnum.CharacteristicAttributes.SEQUENCE_ORDER.getAttribute(context), Integer.toString(sequenceOrder));
		}
		if (isTreeOrderDirty ) {
			tmpMap.put(ENOCharacteristicEnum.CharacteristicAttributes.TREE_ORDER.getAttribute(context), Double.toString(treeOrder));
		}
		if (isParamUsageDescDirty ) {
			tmpMap.put(ENOCharacteristicEnum.CharacteristicAttributes.PARAMETER_USAGE_DESCRIPTION.getAttribute(context), paramUsageDesc);
		}
		// The dirty flags are never cleared here, so every later commit writes the same attributes
		// again with their current values.
		if(tmpMap.size() > 0){
			getDomainRelationship().setAttributeValues(context, tmpMap);
		}
	}
	
	/**
	 * Fetches the Parameter Usage attribute values from the master into the buffer.
	 * @throws FrameworkException
	 */
	private ENOIParameterUsage loadAttributeData(Context context) throws FrameworkException {
		// Unlike the aggregation class, the raw attribute map is read without parseValueMap and is
		// not kept after loading.
		Map<String, Object> attrMap =  getDomainRelationship().getAttributeMap(context, true);
		String seqOrderStringVal = (String) attrMap.get(ENOCharacteristicEnum.CharacteristicAttributes.SEQUENCE_ORDER.getAttribute(context));
		String treeOrderStringVal = (String) attrMap.get(ENOCharacteristicEnum.CharacteristicAttributes.TREE_ORDER.getAttribute(context));
		// Empty or missing values load as 0 and 0.0; non-numeric text throws NumberFormatException
		// out of the constructor.
		sequenceOrder = Integer.parseInt(UIUtil.isNullOrEmpty(seqOrderStringVal) ? "0" : seqOrderStringVal );
		treeOrder = Double.parseDouble(UIUtil.isNullOrEmpty(treeOrderStringVal) ? "0.0" : treeOrderStringVal );
		paramUsageDesc = (String) attrMap.get(ENOCharacteristicEnum.CharacteristicAttributes.PARAMETER_USAGE_DESCRIPTION.getAttribute(context));
		return this;
	}

}
