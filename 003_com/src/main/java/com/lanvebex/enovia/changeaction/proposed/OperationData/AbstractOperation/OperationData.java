package com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.ObjectWithSelectHelper;

/**
 * The objective of this class is to provide a set of operations corresponding to the what and to the why (eventually the where)
 *
 * A 'what' is linked/corresponds to an operation on the where object in the context of a change.
 */

public abstract class OperationData implements Comparable<OperationData>{	

	/**
	 * Lifecycle of the validation result; it starts PENDING and setIntent resets it to PENDING
	 * whenever the intent actually changes.
	 */
	public enum OperationValidation {
		PENDING,INVALID,VALID,ALLOWED,CREATED
	}
	
	protected OperationValidation validation=OperationValidation.PENDING;
	

	/**
	 * Why the operation exists: only to test whether it would be allowed, or to be realized as a
	 * proposed activity.
	 */
	public enum OperationIntent
	{
		IS_ALLOWED, // we are creating this operation data to check if it is valid 
		CREATE //we are creating this operation data because we want to realize it
	}
	/**
	 * Defaults to CREATE; the constructor switches it to IS_ALLOWED only when the builder asked to
	 * check an allowed operation.
	 */
	protected OperationIntent intent=OperationIntent.CREATE;
	
	protected String existingProposedId;		 // if the operation data was created from an existing proposed activity
	
	protected String what;
	protected List<IOperationArgument> whatArguments=new ArrayList<IOperationArgument>();
	protected String why;
	protected List<IBusinessObjectOrRelationshipObject> whyArguments=new ArrayList<IBusinessObjectOrRelationshipObject>();
	
	/**
	 * Stays -1 unless the builder sets an explicit order.
	 */
	protected double order;
	
	protected BusinessObjectWithSelect objectToCheck;
	protected RelationshipWithSelect relationshipToCheck;
	
	
	/**
	 * Self-typed builder: T is the concrete subclass so chained setters keep returning that
	 * subclass without casts.
	 */
	protected static abstract class Init<T extends Init<T>> {			
		protected String existingProposedId;
		protected double order;
		protected boolean isCheckingAllowedOperation=false;
		protected String what;
		protected List<IOperationArgument> whatArguments=new ArrayList<IOperationArgument>();
		protected String why;
		protected List<IBusinessObjectOrRelationshipObject> whyArguments=new ArrayList<IBusinessObjectOrRelationshipObject>();
		
		
		/**
		 * Order starts at -1, so an operation built without order(...) carries -1.
		 */
		public Init(final String what) {
			this.order = -1;
			this.what = what;
		}
		protected abstract T self();
		public abstract  OperationData build() throws Exception;
		
		public T order(double order) {
			this.order = order;
			return self();
		}
		public T isCheckingAllowedOperation(boolean isCheckingAllowedOperation) 
		{
			this.isCheckingAllowedOperation = isCheckingAllowedOperation;
			return self();
		}
		/**
		 * The list is stored by reference, not copied; the built operation shares it with the
		 * caller.
		 */
		public T whatArguments(List<IOperationArgument> whatArguments ) 
		{
			this.whatArguments = whatArguments;
			return self();
		}
		public T why(String why) 
		{
			this.why = why;
			return self();
		}
		public T whyArguments(List<IBusinessObjectOrRelationshipObject> whyArguments ) 
		{
			this.whyArguments = whyArguments;
			return self();
		}
		public T existingProposedId (String existingProposedId ) 
		{
			this.existingProposedId = existingProposedId;
			return self();
		}
		
	}
	/**
	 *  constructor
	 * 
	 * @param init
	 */
	protected OperationData(final Init<?> init) {
		// Lists are taken by reference from the builder, so later edits to the builder's lists
		// show in this operation.
		this.existingProposedId=init.existingProposedId;
		if (init.isCheckingAllowedOperation) {
			intent=OperationIntent.IS_ALLOWED;
		}
		this.order=init.order;
		this.what=init.what;
		this.whatArguments= init.whatArguments;
		this.why = init.why;
		this.whyArguments = init.whyArguments;
	}
	
	public double  getOrder() {
		return order;
	}
	
	/**
	 * @return physicalid of the existingProposedId
	 */
	public String getExistingProposedId() {
		return existingProposedId;
	}
	
	/**
	 * @return id corresponding to the where object
	 */
	public abstract String getWhereObjectId();
	
	/**
	 * @return bo corresponding to the where object
	 */
	public abstract BusinessObject getWhereObjectBO();
	

	/**
	 * @return the what
	 */
	public String getWhat() {
		return what;
	}
	/**
	 * @return the whatArguments
	 */
	public List<IOperationArgument> getWhatArguments() {
		return whatArguments;
	}
	/**
	 * @return the ID corresponding to the whatArgument object (if whatArgument was a businessObject)
	 */
	public String getWhatArgumentsObjectId() {
		String whatArgumentsObjectId=null;
		// Reads only the first argument; null is returned when the list is null, empty, or that
		// argument is not a business object.
		if (whatArguments!=null && !whatArguments.isEmpty() && 
				whatArguments.get(0).getArgumentAsBusinessObject()!=null) {			
			whatArgumentsObjectId=whatArguments.get(0).getArgumentAsBusinessObject().getObjectId();
		}
		return whatArgumentsObjectId;
	}
	/**
	 * @return the name of the relationship corresponding to the whatArgument relationship (if whatArgument was a relationship)
	 */
	public String getWhatArgumentsRelationship() {
		String relationshipId=null;
		// Despite the variable name this returns the relationship name, not an id; null when no
		// relationship is in the first argument.
		if (whatArguments!=null && !whatArguments.isEmpty() && 
				whatArguments.get(0).getArgumentAsRelationship()!=null) {			
			relationshipId=whatArguments.get(0).getArgumentAsRelationship().getName();
		}
		return relationshipId;
	}
	/**
	 * @return the String corresponding to the argument at index index in whatArguments
	 */
	public String getWhatArgumentAsString(int index) {
		// No bounds or null check: an index past the list size throws IndexOutOfBoundsException.
		return whatArguments.get(index).getArgumentAsString();
	}
	/**
	 * @return the why
	 */
	public String getWhy() {
		return why;
	}
	/**
	 * @return the whyArguments
	 */
	public List<IBusinessObjectOrRelationshipObject> getWhyArguments() {
		return whyArguments;
	}
	/**
	 * @return the physicalID of the object used as the source of properties during the copy operation (or the rename operation)
	 * @throws Exception
	 */
	public String getCopyFromIdArg(final Context context) throws Exception {
		// By default the copy source is the where object itself; subclasses with a distinct source
		// override this.
		return getWhereObjectBO().getPhysicalId(context);
	}
	
	/**
	 * during operations such as copyWithAttachments, structuredCopy or ripple : priorities are computed in a 'indepedentOperations'
	 *  relation, so some operations should give information to other operations
	 * @param otherOperationsRealized
	 */
	public abstract void addOtherOperationRealized(final Collection<OperationData> otherOperationsRealized);
	
	/**
	 * during operations such as copyWithAttachments, structuredCopy or ripple : priorities are computed in a 'indepedentOperations'
	 *  relation, so some operations should give information to other operations
	 * @param OperationData
	 */
	public abstract void addOtherOperationRealized(final OperationData OperationData);
	
	/**
	 * during operations such as copyWithAttachments, structuredCopy or ripple : priorities are computed in a 'indepedentOperations'
	 *  relation, so some operations should give information to other operations
	 * @param OperationChangeDataWithCheckMask of type OperationChangeDataWithCheckMask<?,?>
	 */
	public abstract void addOtherOperationRealized(final OperationChangeDataWithCheckMask<?,?> OperationChangeDataWithCheckMask);

	/**
	 * during operations such as copyWithAttachments, structuredCopy or ripple : priorities are computed in a 'indepedentOperations'
	 *  relation, so some operations should give information to other operations
	 * @param OperationActivityDataWithCheckMask
	 */
	public abstract void addOtherOperationRealized(final OperationActivityDataWithCheckMask<?, ?> OperationActivityDataWithCheckMask);
	
	
	/**
	 * @return the ChangeAction corresponding to the operation 
	 */
	public abstract ChangeAction getOwnerCa();
	

	/**
	 * @return the physicalid of the object we are checking
	 */
	public abstract String getElementToCheckId();
	
	/**
	 * @return the ObjectWithSelectHelper corresponding to the elementToCheck
	 */
	public abstract ObjectWithSelectHelper getElementToCheckWithSelect();
	
	/**
	 * @return the default query key
	 * @throws Exception 
	 */
	abstract protected String getDefaultQueryKey() throws Exception;
	
	/**
	 * @param context
	 * @return the default selectables for the BO corresponding to the where object\
	 * @throws Exception 
	 */
	final public QueriesSelectParams getQueryParams (final Context context) throws Exception {
		// Convenience form that resolves the subclass's default query key before building the
		// parameters.
		return getQueryParams(context,getDefaultQueryKey());
	}
	
	/**
	 * @return the default selectables for the BO corresponding to the where object\
	 * @throws Exception 
	 */
	abstract public QueriesSelectParams getQueryParams (final Context context,final  String queryKey) throws Exception ;

	
	/**
	 * @param context
	 * @param report
	 * @return true if the operation is allowed, and can be added to the proposed activity
	 * @throws Exception 
	 */
	final public boolean  checkIsValidProposed(Context context, ECMReport report) throws Exception {
		// Builds and runs the default queries on each call; callers validating many operations can
		// pass shared results to the overload below instead.
		return checkIsValidProposed(context, report, getQueryParams(context).build(context),getDefaultQueryKey());
	}
	
	
	/**
	 * @param context
	 * @param report
	 * @param queriesResults
	 * @return true if the operation is allowed, and can be added to the proposed activity
	 * @throws Exception 
	 */
	final public boolean  checkIsValidProposed(Context context, ECMReport report,QueriesWithResults queriesResults) throws Exception {
		return checkIsValidProposed(context, report, queriesResults,getDefaultQueryKey());
	}
	/**
	 * @param context
	 * @param report
	 * @param queriesResults
	 * @param queryKey
	 * @return true if the operation is allowed, and can be added to the proposed activity
	 * @throws Exception 
	 */
	abstract public boolean  checkIsValidProposed(Context context, ECMReport report,QueriesWithResults queriesResults,final String queryKey) throws Exception;
	
	
	/**
	 * 
	 * Creates the proposed activity corresponding to that operation
	 * @param context
	 * @return the bo corresponding to the created proposed activity
	 * @throws Exception 
	 */
	abstract public IProposedActivity create(final Context context) throws Exception;
	
	@Override
	public String toString()
	{	
		// Lists what, why and each argument one per line; null argument lists are skipped, but a
		// null element in them would throw.
		String toString="OperationData : \n"
				+ "where : "+ this.getWhereObjectId()+"\n"
				;
		toString=toString+"what : "+ what+"\n";
		if (whatArguments!=null) {
			for (int i=0;i<whatArguments.size();i++) {
				toString=toString+"whatArguments["+i+"] : "+ whatArguments.get(i).getArgumentAsString()+"\n";
			}
		}
		toString=toString+"why : "+ why+"\n";
		if (whyArguments!=null) {
			for (int i=0;i<whyArguments.size();i++) {			
				toString=toString+"whyArguments["+i+"] : "+
						whyArguments.get(i).getPhysicalid()+"\n";
			}
		}
		return toString;
	}

	public void setIntent(OperationIntent intent) {
		// A new intent invalidates any earlier validation result, so it must be checked again
		// before use.
		if(this.intent != intent) this.validation  = OperationValidation.PENDING;
		this.intent = intent;
	}
	
	
}
