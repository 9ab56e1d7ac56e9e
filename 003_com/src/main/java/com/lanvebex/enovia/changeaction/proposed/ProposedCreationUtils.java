/*
 * Creates proposed-change objects under a change action and builds the path parameters that link
 * them to where, what and why targets. initializeProposedObject composes a new object under the
 * owning change action. It stores a tree-order value from computeSequenceOrder, a what attribute
 * made of the operation name plus one token per argument, and a why text, then adds read/show
 * access inheritance. The path helpers select pathSelectables from a business object or
 * relationship and wrap the result as one path element. What and why paths carry a Sequence
 * attribute equal to the argument's index, matching the what tokens. Change data and activity data
 * each have their own overloads.
 */
package com.lanvebex.enovia.changeaction.proposed;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.ProposedActivity;
import com.lanvebex.enovia.changeaction.impl.ProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationActivityData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeData;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import matrix.db.AddPathParams;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ComposeeParameters;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Path;
import matrix.db.Relationship;
import matrix.util.Mime64;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProposedCreationUtils {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * Identity and type fields selected from every where, what or why target before it becomes a
	 * path element; each call builds a new list.
	 */
	private static StringList pathSelectables(){
		StringList selectables = new StringList();
		selectables.add("physicalid");
		selectables.add("logicalid");
		selectables.add("majorid");
		selectables.add("updatestamp");
		selectables.add("type");
		return selectables;
	}
	
	/**
	 * Create the proposed change listed in the CA
	 * @param context
	 * @param operationChangeData
	 * @return
	 * @throws Exception
	 */
	static public ProposedChanges createProposedChangeInDatabase(Context context, OperationChangeData operationChangeData) throws Exception{
		
		// Delegates to ProposedChanges with the same context and operation data.
		return ProposedChanges.createProposedChangeInDatabase(context, operationChangeData);
		
	}
	
	static public ProposedActivity createProposedActivityInDatabase(Context context, OperationActivityData operationActivityData) throws Exception{
		
		return ProposedActivity.createProposedActivityInDatabase(context, operationActivityData);
		
	}
	
	static public BusinessObject initializeProposedObject(Context context, OperationChangeData opChangeData, String owningCAId, String localFactoryChangeActionId) throws Exception{
		_log.trace("ownerId : {}", owningCAId);
		//Set name
		String name = "ProposedChange_"+new Random().nextLong();
		// The name logged here is the fixed prefix plus a random long, which can be negative, for
		// example ProposedChange_-42.
		_log.trace("name : {}", name);

		//Retrieve Automatic Creation Type
		String type = ChangeActionUtil.getType_Proposed(context);
		_log.trace("type : {}", type);

		//Retrieve Automatic Creation Policy
		String policy = ChangeActionUtil.getPolicy_ProposedActivity(context);
		_log.trace("policy : {}", policy);

		//Retrieve Automatic Creation relationship name
		String compositionalRelationshipName = ChangeActionUtil.getRel_ProposedActivities(context);
		_log.trace("compositionalRelationshipName : {}", compositionalRelationshipName);

		//Retrieve Attribute_Tree_Order
		String sequenceOrderAttribute = ChangeActionUtil.getProperty(context, "attribute_TreeOrder");
		_log.trace("sequenceOrderAttribute : {}", sequenceOrderAttribute);

		//Compute Order
		String sequenceOrderAttributeValue = Double.toString(ProposedCreationUtils.computeSequenceOrder(context, opChangeData));
		_log.trace("sequenceOrderAttributeValue : {}", sequenceOrderAttributeValue);

		//Retrieve attribute "Proposed Operation"
		String attributeWhat = ChangeActionUtil.getProperty(context, "attribute_ProposedOperation");
		_log.trace("whatAttribute : {}", attributeWhat);

		//Retrieve attribute "Reason for change"
		String attributeWhy = ChangeActionUtil.getProperty(context, "attribute_ReasonforChange");
		_log.trace("whyAttribute : {}", attributeWhy);

		//working on Composee Parameters
		AttributeList attributeList = new AttributeList();
		AttributeType attType = new AttributeType(sequenceOrderAttribute);
		attType.open(context);
		Attribute att = new Attribute(attType, sequenceOrderAttributeValue); 
		attributeList.add(att);

		//value = what operation followed by the detail of each what argument
		int index = 0;
		// A null what becomes empty text, so the value then holds only the argument tokens. index
		// counts every argument, including ones that give no detail, so each token's number equals
		// the argument's position in getWhatArguments(). For example, getWhat() of W with
		// arguments [business object, text] gives W bo0 str followed by the encoded text.
		String attValueWhat = opChangeData.getWhat()!=null?opChangeData.getWhat():"";
		for(IOperationArgument whatArgument : opChangeData.getWhatArguments()){
			String val = getWhatOperationDetail(whatArgument, index);
			if(val != null){
				attValueWhat = attValueWhat + val;
			}
			index++;
		}
		//Attribute "What"
		AttributeType attTypeWhat = new AttributeType(attributeWhat);
		attTypeWhat.open(context);
		Attribute attWhat = new Attribute(attTypeWhat, attValueWhat);
		attributeList.add(attWhat);

		// A null why is stored as empty text rather than left unset.
		String attValueWhy = opChangeData.getWhy()!=null?opChangeData.getWhy():"";
		//Attribute "Why"
		AttributeType attTypeWhy = new AttributeType(attributeWhy);
		attTypeWhy.open(context);
		Attribute attWhy = new Attribute(attTypeWhy, attValueWhy);
		attributeList.add(attWhy);

		ComposeeParameters composeeParams = new ComposeeParameters();
		composeeParams.setName(name);
		composeeParams.setType(type);
		// Revision is fixed to "-". The object is created as a composee of owningCAId through the
		// proposed-activities relationship, so it is attached to the change action in the same
		// call.
		composeeParams.setRevision("-");
		composeeParams.setPolicy(policy);
		composeeParams.setRelType(compositionalRelationshipName);
		composeeParams.setComposerId(owningCAId);
		composeeParams.setAttributeList(attributeList);

		//creation
		BusinessObject createdObject = new BusinessObject();
		try{
			// The context is pushed before creation and popped in finally, so the caller's context
			// is restored whether createAsComposee or the MQL command succeeds or throws.
			ContextUtil.pushContext(context, null, null, null);
			createdObject.createAsComposee(context, composeeParams);


			//Give Read/Show access to everyone related to the CA through ownership inheritance
			// Options: read show
			_log.trace("changeActionId used for ownership inheritance: {}", localFactoryChangeActionId);
			// Read and show access is inherited from localFactoryChangeActionId, a separate
			// parameter from the composer owningCAId. This must follow creation because it needs
			// the new object id.
			MqlUtil.mqlCommand(context, PLMJUnifiedChangeConstants.addAccessInheritanceCommandForReadShow, false, new String[] {createdObject.getObjectId(), localFactoryChangeActionId, "ProposedChangeAccessInheritance", "read", "show" });

		}finally{ContextUtil.popContext(context);}

		return createdObject;
	}

	
	static public double computeSequenceOrder(Context context, OperationChangeData opChangeData) throws Exception{
		_log.trace("computeSequenceOrder start");
		// The proposed entries are copied into a new list, and positions below index into that
		// copy.
		List<IProposedActivity> rappelList = new ArrayList<IProposedActivity>(opChangeData.getOwnerCa().getProposed(context));

		double sequenceOrder = 0;
		// getOrder() is cast to int, so a fractional order is truncated toward zero. The order
		// acts as a 1-based target position. With siblings at 10, 20, 30, order 2 gives (20+10)/2
		// = 15 and order 3 gives (30+20)/2 = 25, so the new entry is placed before the current row
		// of that number.
		int rowIndexInsert = (int) opChangeData.getOrder();
		//Case Last
		if(rowIndexInsert < 0 || rowIndexInsert > (rappelList.size()) || rappelList.size() == 0){
			sequenceOrder = Long.valueOf(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis()).doubleValue();
		// Case First
		}else if(rowIndexInsert == 0 || rowIndexInsert == 1){
			sequenceOrder = rappelList.get(0).getSequenceOrder() / 2;
		// Case between 2 values
		// I get to have the row index the row I want to insert
		// So rowIndexInsert-2, I have the row index of the last row you see (first column)
		}else{
			// For orders 2 up to size, both neighbours at rowIndexInsert-2 and rowIndexInsert-1
			// are in range because rowIndexInsert is at most size.
			sequenceOrder = (rappelList.get(rowIndexInsert-1).getSequenceOrder()+rappelList.get(rowIndexInsert-2).getSequenceOrder())/2;
		}
		_log.trace("sequenceOrder : {}", sequenceOrder);

		_log.trace("computeSequenceOrder end");
		return sequenceOrder;
	}
	
	
	/**
	 * Mirrors the OperationChangeData overload step for step; only the data type and the
	 * computeSequenceOrder overload it calls differ.
	 */
	static public BusinessObject initializeProposedObject(Context context, OperationActivityData opActivityData, String owningCAId, String localFactoryChangeActionId) throws Exception{
		_log.trace("ownerId : {}", owningCAId);
		//Set name
		String name = "ProposedChange_"+new Random().nextLong();
		_log.trace("name : {}", name);

		//Retrieve Automatic Creation Type
		String type = ChangeActionUtil.getType_Proposed(context);
		_log.trace("type : {}", type);

		//Retrieve Automatic Creation Policy
		String policy = ChangeActionUtil.getPolicy_ProposedActivity(context);
		_log.trace("policy : {}", policy);

		//Retrieve Automatic Creation relationship name
		String compositionalRelationshipName = ChangeActionUtil.getRel_ProposedActivities(context);
		_log.trace("compositionalRelationshipName : {}", compositionalRelationshipName);

		//Retrieve Attribute_Tree_Order
		String sequenceOrderAttribute = ChangeActionUtil.getProperty(context, "attribute_TreeOrder");
		_log.trace("sequenceOrderAttribute : {}", sequenceOrderAttribute);

		//Compute Order
		String sequenceOrderAttributeValue = Double.toString(ProposedCreationUtils.computeSequenceOrder(context, opActivityData));
		_log.trace("sequenceOrderAttributeValue : {}", sequenceOrderAttributeValue);

		//Retrieve attribute "Proposed Operation"
		String attributeWhat = ChangeActionUtil.getProperty(context, "attribute_ProposedOperation");
		_log.trace("whatAttribute : {}", attributeWhat);

		//Retrieve attribute "Reason for change"
		String attributeWhy = ChangeActionUtil.getProperty(context, "attribute_ReasonforChange");
		_log.trace("whyAttribute : {}", attributeWhy);

		//working on Composee Parameters
		AttributeList attributeList = new AttributeList();
		AttributeType attType = new AttributeType(sequenceOrderAttribute);
		attType.open(context);
		Attribute att = new Attribute(attType, sequenceOrderAttributeValue); 
		attributeList.add(att);

		//value = what operation followed by the detail of each what argument
		int index = 0;
		String attValueWhat = opActivityData.getWhat()!=null?opActivityData.getWhat():"";
		for(IOperationArgument whatArgument : opActivityData.getWhatArguments()){
			String val = getWhatOperationDetail(whatArgument, index);
			if(val != null){
				attValueWhat = attValueWhat + val;
			}
			index++;
		}
		//Attribute "What"
		AttributeType attTypeWhat = new AttributeType(attributeWhat);
		attTypeWhat.open(context);
		Attribute attWhat = new Attribute(attTypeWhat, attValueWhat);
		attributeList.add(attWhat);

		String attValueWhy = opActivityData.getWhy()!=null?opActivityData.getWhy():"";
		//Attribute "Why"
		AttributeType attTypeWhy = new AttributeType(attributeWhy);
		attTypeWhy.open(context);
		Attribute attWhy = new Attribute(attTypeWhy, attValueWhy);
		attributeList.add(attWhy);

		ComposeeParameters composeeParams = new ComposeeParameters();
		composeeParams.setName(name);
		composeeParams.setType(type);
		composeeParams.setRevision("-");
		composeeParams.setPolicy(policy);
		composeeParams.setRelType(compositionalRelationshipName);
		composeeParams.setComposerId(owningCAId);
		composeeParams.setAttributeList(attributeList);

		//creation
		BusinessObject createdObject = new BusinessObject();
		try{
			ContextUtil.pushContext(context, null, null, null);
			createdObject.createAsComposee(context, composeeParams);


			//Give Read/Show access to everyone related to the CA through ownership inheritance
			// Options: read show
			_log.trace("changeActionId used for ownership inheritance: {}", localFactoryChangeActionId);
			MqlUtil.mqlCommand(context, PLMJUnifiedChangeConstants.addAccessInheritanceCommandForReadShow, false, new String[] { createdObject.getObjectId(), localFactoryChangeActionId, "ProposedChangeAccessInheritance", "read", "show" });

		}finally{ContextUtil.popContext(context);}

		return createdObject;
	}
	
	static public double computeSequenceOrder(Context context, OperationActivityData opActivityData) throws Exception{
		_log.trace("computeSequenceOrder start");

		List<IProposedActivity> rappelList;
		// An activity owned by a proposed change is ordered among that change's activities.
		// Otherwise it is ordered among the owner change action's proposed entries, as in the
		// change overload.
		if (opActivityData.getOwnerProposedChange() != null) {
			rappelList = opActivityData.getOwnerProposedChange().getActivites(context);
		} else {
			rappelList = new ArrayList<IProposedActivity>(opActivityData.getOwnerCa().getProposed(context));
		}

		double sequenceOrder = 0;
		// Same placement rules as the change overload: out of range or an empty list gives a
		// timestamp, 0 or 1 gives half the first value, and anything else gives the midpoint of
		// the two neighbours.
		int rowIndexInsert = (int) opActivityData.getOrder();
		//Case Last
		if(rowIndexInsert < 0 || rowIndexInsert > (rappelList.size()) || rappelList.size() == 0){
			sequenceOrder = Long.valueOf(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis()).doubleValue();
			// Case First
		}else if(rowIndexInsert == 0 || rowIndexInsert == 1){
			sequenceOrder = rappelList.get(0).getSequenceOrder() / 2;
			// Case between 2 values
			// I get to have the row index the row I want to insert
			// So rowIndexInsert-2, I have the row index of the last row you see (first column)
		}else{
			sequenceOrder = (rappelList.get(rowIndexInsert-1).getSequenceOrder()+rappelList.get(rowIndexInsert-2).getSequenceOrder())/2;
		}
		_log.trace("sequenceOrder : {}", sequenceOrder);

		_log.trace("computeSequenceOrder end");
		return sequenceOrder;
	}

	static public AddPathParams getWherePathParams(Context context, BusinessObject objWhere, String objWhereId) throws Exception{
		// The where object is read with the path selectables, and the result is cast to
		// ErrorObject for buildPathFromErrorObject, giving a single element at position 0.
		BusinessObjectWithSelect ownerObject = objWhere.select(context, pathSelectables());
		Path.Element elementWhere = ChangeActionUtil.buildPathFromErrorObject(0, (ErrorObject)ownerObject);
		Path.Element[] pathElements = {elementWhere};
		AddPathParams myAddPathParams = new AddPathParams();
		// objWhereId becomes the owning object of the path. The attribute list stays empty because
		// the where path carries no Sequence.
		myAddPathParams.setOwningObjectId(objWhereId);
		myAddPathParams.setPathType(ChangeActionUtil.getProposedWherePathtype(context));
		myAddPathParams.setPathElements(pathElements);
		myAddPathParams.setAttributeList(new AttributeList());
		return myAddPathParams;
	}
	
	static public String getWhatOperationDetail(IOperationArgument whatArgument, int index) throws Exception{
		// A string argument is checked first and wins over a business object or relationship. Its
		// bytes use the platform default charset before Mime64 encoding. Objects and relationships
		// store only their index, which matches the Sequence attribute written by
		// getWhatPathParams.
		if(whatArgument.getArgumentAsString() != null ){
			return " str" + Mime64.encode(whatArgument.getArgumentAsString().getBytes());
		}
		if(whatArgument.getArgumentAsBusinessObject() != null ){
			return " bo" + index;
		}
		if(whatArgument.getArgumentAsRelationship() != null ){
			return " rel" + index;
		}
		return null;
	}
	
	static public AddPathParams getWhatPathParams(Context context, IOperationArgument whatArgument, String proposeChangeId, int index) throws Exception{
		// We are trying to retrieve the businessObject
		if(whatArgument.getArgumentAsString() != null ){
			// String arguments get no path; their content is carried only inside the what
			// attribute token.
			return null;
		}else{
			Object selectObject = null;
			if(whatArgument.getArgumentAsBusinessObject() != null){
				selectObject = whatArgument.getArgumentAsBusinessObject().select(context, pathSelectables(), false);
			}else if(whatArgument.getArgumentAsRelationship() != null){
				_log.trace("name : {}", whatArgument.getArgumentAsRelationship().getName());
				// The relationship is looked up by its name and only the first returned row is
				// used; an empty result makes get(0) throw IndexOutOfBoundsException.
				List whatRelationshipData = (List) Relationship.getSelectRelationshipData(context, new String[]{whatArgument.getArgumentAsRelationship().getName()}, pathSelectables());
				selectObject = whatRelationshipData.get(0);
			}else{
				return null;
			}
			Path.Element elementWhat = ChangeActionUtil.buildPathFromErrorObject(0, (ErrorObject)selectObject);
			Path.Element[] pathElements = {elementWhat};
			
			//We define the sequence attribute contains the order of the what argument 
		    AttributeList attributeList = new AttributeList();
		    // Sequence holds the argument's index as text, for example "1" for the second what
		    // argument, so the path can be paired with its bo1 or rel1 token.
		    AttributeType attTypeSeqWhat = new AttributeType("Sequence");
		    Attribute attSeqWhat = new Attribute(attTypeSeqWhat, Integer.toString(index)); 
		    attributeList.add(attSeqWhat);
			
			AddPathParams myAddPathParams = new AddPathParams();
			myAddPathParams.setOwningObjectId(proposeChangeId);
			myAddPathParams.setPathType(ChangeActionUtil.getProposedWhatPathType(context));
			myAddPathParams.setPathElements(pathElements);
			myAddPathParams.setAttributeList(attributeList);
			return myAddPathParams;
		}

	}
	
	static public AddPathParams getWhyPathParams(Context context, IBusinessObjectOrRelationshipObject whyArgument, String proposeChangeId, int index) throws Exception{
		// We are trying to retrieve the businessObject
		Object selectObject = null;
		// Why arguments have no string form; anything that is neither a business object nor a
		// relationship yields no path (null).
		if(whyArgument.getArgumentAsBusinessObject() != null){
			selectObject = whyArgument.getArgumentAsBusinessObject().select(context, pathSelectables(), false);
		}else if(whyArgument.getArgumentAsRelationship() != null){
			List whyRelationshipData = (List) Relationship.getSelectRelationshipData(context, new String[]{whyArgument.getArgumentAsRelationship().getName()}, pathSelectables());
			selectObject = whyRelationshipData.get(0);
		}else{
			return null;
		}
		Path.Element elementWhy = ChangeActionUtil.buildPathFromErrorObject(0, (ErrorObject)selectObject);
		Path.Element[] pathElements = {elementWhy};
		
		//We define the sequence attribute contains the order of the why argument 
	    AttributeList attributeList = new AttributeList();
	    AttributeType attTypeSeqWhy = new AttributeType("Sequence");
	    Attribute attSeqWhy = new Attribute(attTypeSeqWhy, Integer.toString(index)); 
	    attributeList.add(attSeqWhy);
		
		AddPathParams myAddPathParams = new AddPathParams();
		myAddPathParams.setOwningObjectId(proposeChangeId);
		// Uses the why path type; otherwise the path is built like the what path, with Sequence
		// set to the why argument's index.
		myAddPathParams.setPathType(ChangeActionUtil.getProposedWhyPathType(context));
		myAddPathParams.setPathElements(pathElements);
		myAddPathParams.setAttributeList(attributeList);
		return myAddPathParams;

	}
	
}
