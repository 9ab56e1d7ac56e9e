/*
 * Base of every architecture number proposal. From the (reference id, instance id) pairs it builds
 * read-only maps between references and instances, the set of valid row ids and the error checks
 * per row, then looks up the collaborative space of each row. Whether a row id is the reference id
 * or the instance id depends on the subclass's action, read once in the constructor, and every
 * lookup by row id follows that choice.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anproposal;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.sad.param.CollaborativeSpacesGroupUtil;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.Pair;

public abstract class ArchitectureNumberProposalInfo {

	//---------------------------------------------------------------------------
	// Instance
	//---------------------------------------------------------------------------
	private boolean               ip_rowIDWithRef  = false;
	private Map<String,List<String>> ip_RImap        = new LinkedHashMap<String,List<String>>();
	private Map<String,String>       ip_IRmap        = new LinkedHashMap<String,String>();
	private Set<String>              ip_validRowIds  = new LinkedHashSet<String>() ;
	/**
	 * Holds only rows with a non-empty check list, so a missing key means the row has no errors.
	 */
	private Map<String, List<AN_CHECK>> ip_checksByRowId = new HashMap<String,List<AN_CHECK>>();
	private Map<String, String> csGroupById = new HashMap<>();

	//---------------------------------------------------------------------------
	// constructor
	//---------------------------------------------------------------------------
	public ArchitectureNumberProposalInfo(Context ctx, List<Pair<String, String>> pReferenceRelIds, Map<String,List<AN_CHECK>> pavec_checks ) throws ENOXException {
		
		pavec_checks = (pavec_checks == null ? Collections.emptyMap():pavec_checks);
		
		// getAction is called during base construction, before subclass fields are set, so an
		// override must not depend on them.
		this.ip_rowIDWithRef = this.getAction().isRefIdAsKey();
		
		for( Pair<String, String> rels:pReferenceRelIds) {

			String referenceId = rels.getKey();
			String instanceId = rels.getValue();
			// A null instance id becomes "", so several such pairs share one key in ip_IRmap,
			// where the last reference put wins.
			instanceId = instanceId ==null?"":instanceId;

			String rowId  = this.ip_rowIDWithRef ? referenceId : instanceId;

			// For pairs (R1,I1), (R1,I2), (R2,null), ip_IRmap becomes {I1=R1, I2=R1, ""=R2}; valid
			// row ids are {R1,R2} when rows are keyed by reference, else {I1,I2,""}.
			MiscTools.findAndAdd(this.ip_RImap, referenceId, instanceId);
			this.ip_IRmap.put(instanceId, referenceId);
			this.ip_validRowIds.add(rowId);			
			// Checks given for ids that are not row ids of this proposal, or with empty lists, are
			// dropped.
			if(pavec_checks.containsKey(rowId) && !pavec_checks.get(rowId).isEmpty()) {
				this.ip_checksByRowId.put(rowId, pavec_checks.get(rowId) );
			}
		}



		this.ip_RImap       = Collections.unmodifiableMap(this.ip_RImap);
		this.ip_IRmap       = Collections.unmodifiableMap(this.ip_IRmap);
		this.ip_validRowIds = Collections.unmodifiableSet(this.ip_validRowIds);
		// Runs last because it reads the finished maps.
		setCollaborativeSpaces(ctx);
	}

	//-------------------------------------------------------------------------
	//valid row
	//-------------------------------------------------------------------------
	public Set<String> getValidRowIds(){return this.ip_validRowIds;}
	public Set<String> getReferenceIds(){return Collections.unmodifiableSet(this.ip_RImap.keySet());}



	public boolean   isErrorRow(String rowId) throws ENOXException{

		return (this.ip_checksByRowId.containsKey(rowId) && !this.ip_checksByRowId.get(rowId).isEmpty());
	}

	/**
	 * Returns null for a row without errors.
	 */
	public List<AN_CHECK> getRowErrors(String rowId) throws ENOXException {return this.ip_checksByRowId.get(rowId);}


	//-------------------------------------------------------------------------
	//id mapping
	//-------------------------------------------------------------------------
	public Object getCorrespondingIds(String rowID){
		// When rows are keyed by reference, the result is that reference's list of instance ids,
		// and rowID must be a known reference, since wrapping a missing list throws
		// NullPointerException. When keyed by instance, the result is the reference id String, or
		// null when rowID is unknown.
		return  ip_rowIDWithRef? Collections.unmodifiableList(this.ip_RImap.get(rowID)): this.ip_IRmap.get(rowID);

	}

	public boolean isRowIdWithRef() {return this.ip_rowIDWithRef;}

	//-------------------------------------------------------------------------
	//Table instanciation
	//-------------------------------------------------------------------------
	public ArchitectureNumberProposalTable getTableInstance(Context ctx) throws ENOXException {
		return new ArchitectureNumberProposalTable(ctx,this);
	}


	//-------------------------------------------------------------------------
	//  Collaborative spaces
	//-------------------------------------------------------------------------
	
	private void setCollaborativeSpaces(Context ctx) throws ENOXException {
		//fetch collaborative space names of the references
		Map<String,String> result = CollaborativeSpacesGroupUtil.getProjectName(ctx,
				getCollaborativeSpacesGroupWithRefId(),
				new ArrayList<String>(this.ip_RImap.keySet()));
		
		// When rows are keyed by instance, each instance id gets the project name found for its
		// reference, so rows sharing a reference share a collaborative space.
		if(this.ip_rowIDWithRef) {
			this.csGroupById = Collections.unmodifiableMap(result);
		}else {
			this.ip_IRmap.keySet().forEach(e-> this.csGroupById.put(e, result.get(this.ip_IRmap.get(e)) ) );
			this.csGroupById =  Collections.unmodifiableMap(this.csGroupById);
		}
	}
	
	/**
	 * Overriding this changes only the flag sent to the project name lookup; the result is still
	 * stored under the row keying chosen in the constructor.
	 */
	protected  boolean getCollaborativeSpacesGroupWithRefId() {return this.ip_rowIDWithRef;}
	
	public  String getCollaborativeSpacesGroupName(Context ctx, String rowId) throws ENOXException {
		return this.csGroupById.get(rowId);
	}



	//---------------------------------------------------------------------------------------
	// Abstract method
	//---------------------------------------------------------------------------------------
	abstract public AN_ACTION getAction();
}
