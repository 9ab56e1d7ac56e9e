package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.util.db.ZoneManagement;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

// Piloting Discipline is to hold All important information & calculation regarding refrefs which are piloting reference , 
// Following needs to be calculated : 
// 1. is refref attached to  instance made by  piloting reference. (this means this refref is eligible to consolidation)
// 1.b occ-occ refref and occ-occ discipline-discipline pairs, 
// 3. check if status of piloting reference is InWork/Freozen or Released
// 4. if refref is moved to avoid this double refref to the instance. 
public class PilotingDiscipline 
{
	// create instance which is eligible for consolidation
	private OccOcc 					occocc		= null; // instances to operate, implementing link , occur analysis
	/**
	 * The refref currently attached to the item reference, which may point to a different
	 * discipline reference than the piloting one.
	 */
	private RefRef 					refref		= null; // its refref
	private DisciplineReference 	pilotingReference = null;// piloting reference for this instance.
	private boolean 				moveRefRef = false;	 // flag which says if refref needs to move.
	// set when piloting reference is in work, frozen or released
	private boolean 				canConsolidate = false; // flag which says : yes consolidation can happen

	// status statistics of piloting reference
	private boolean 				isInwork = false;
	private boolean 				isFrozen = false;
	private boolean 				isReleased = false;
		
	// all important details can be derived such spaces are lazy collections 
	public PilotingDiscipline(Context context, OccOcc occocc, RefRef refref) throws ENOXException
	{
		this.occocc = occocc;
		// refref
		this.refref = refref;
		
		this.pilotingReference = (DisciplineReference)this.occocc.getDisciplineInstance().getReference();
		DisciplineReference refrefReference = refref.getDisciplineReference();
		
		// Reference.equals compares ids, so distinct objects for the same reference count as
		// equal.
		boolean pilotingit = this.pilotingReference.equals(refrefReference);
		
		// piloting refenrece details.
		// inwork , frozen or released 
		this.isInwork  =  this.pilotingReference.isInWork();
		this.isFrozen  =  this.pilotingReference.isFrozen();
		this.isReleased = this.pilotingReference.isReleased();
		// Only piloting references in work, frozen or released are eligible.
		this.canConsolidate = (this.isInwork || this.isFrozen || this.isReleased);
			
		// Example: refref points to A, the piloting reference is B, and B is in work, so the
		// refref moves. If the piloting reference is A, nothing moves.
		this.moveRefRef = (canConsolidate && !pilotingit);
	}
	
	public boolean canConsolidate()
	{
		return this.canConsolidate;
	}
	
	public boolean isInwork()
	{
		return this.isInwork;
	}

	public boolean isFrozen()
	{
		return this.isFrozen;
	}
	public boolean isReleased()
	{
		return this.isReleased;
	}
	// piloting reference is not in sync with refref , refref is to move.
	public boolean moveRefRef()
	{
		return this.moveRefRef;
	}
	
	public RefRef getRefRef()
	{
		return this.refref;
	}
	
	public OccOcc getOccOcc()
	{
		return this.occocc;
	}
	
	public DisciplineReference getPilotingReference()
	{
		return this.pilotingReference;
	}
	
	// will find discplina space allocation.
	public List<Space> findSpaceAllocation(Context context, Helper helper) throws ENOXException
	{
		List<Space> spaces = new ArrayList<>();
		Space space = null;
		
		// Each returned entry is treated as a String space reference and resolved through the
		// helper.
		for (String  spaceReference : (List<String>) (List) ZoneManagement.getDesignSpaceReferences(context, this.occocc.getDisciplineInstance().id))
		{
			space = helper.fetchSpace(context, spaceReference);
			spaces.add(space);
		}
		
		return spaces;
	}
}
