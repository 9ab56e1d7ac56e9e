package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info;

import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.CONSOLIDATE_STATUS;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.ConsolidationError;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.PILOTING_DISCIPLINE_DATA;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.util.DisciplineUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.util.db.ZoneManagement;
import com.lanvebex.enovia.xapps.flp.util.Triplet;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksInput;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksNavigation;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.ScopeLink;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.ScopeRef;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.Pair;

// Here we are preparing everything to be done in reference side during consolidation.
// All important information & calculation regarding reference is available to complete
// the process like refref status, refref links to delete, spaces to add or delete, etc 
public class ItemReference extends Reference 
{
	/**
	 * Null or empty when the attribute is absent; init then records CHECK_ITEM_NO_ARC_NUM.
	 */
	private String architectureNumber;							// architecture number of the reference
	/**
	 * Set once by init and never null afterwards. newInstance passes these errors to every
	 * instance attached, including instances added when an existing reference is reused.
	 */
	private ConsolidationError[] errors = null;					// all consolidation errors of the reference

	//************************************************* main containers **********************************************************************
	private List<ItemInstance> instances = new ArrayList<>();			// item instances attached to item reference via occur analysis				
	/**
	 * Filled only when init found no error. refrefList and discRefList grow together, one
	 * discipline reference per refref.
	 */
	private List<RefRef> refrefList = new ArrayList<>();				// refref list attached to item reference							
	private List<DisciplineReference> discRefList = new ArrayList<>();	// discipline references of all refrefs attached to the item reference
	//********************************************** calculation containers ******************************************************************
	private List<ItemInstance> instancesToConsolidate = new ArrayList<>();						
	/**
	 * Filled by prepareConsolidation on an all-or-nothing basis: it holds either every instance or
	 * none.
	 */
	private List<PilotingDiscipline> pilotingDiscToConsolidate = new ArrayList<>();
	/**
	 * When the refref moves, the pair is (current refref discipline reference, piloting
	 * reference). When it stays, the pair is (piloting reference, null).
	 */
	private List<Pair<String,String>> discReferencesToConsolidate = new ArrayList<>();			
	private List<Space> spacesToAdd = new ArrayList<>();
	private List<SPPConnection> spacesToRemove = new ArrayList<>();
	//**************************new refrefs to create (pair of item & discipline reference) NEW***************
	private List<Pair<ScopeRef,ScopeRef>> refrefPairsToCreate = new ArrayList<>();	
	//*********************** old refref links to delete *****************************************
	private Set<INavBusObject> refrefLinksToDelete = new HashSet<>();	
	//****************************** own calculation to prepare operation button ***************** 
	private boolean canConsolidate = false;					// prepared consolidation says we can consolidate this item-reference.
	private boolean canMoveMaturityToSelectedStateOOTB = false;
	/**
	 * Stays null until the setter runs, so "not decided yet" can be told apart from false.
	 */
	private Boolean canMoveMaturityToSelectedStateOpenness = null;
	private boolean bMovedToSelectedMaturity = false;
	
	/**
	 * Computed only by setAuthoringStatus, and false until that runs.
	 */
	private boolean bAuthored = false;

	//***************************************** ACCESSORS *****************************************************************************************
	public String getArchitectureNumber()
	{
		return this.architectureNumber;
	}

	public List<RefRef> getRefRef()
	{
		return this.refrefList;
	}

	public List<DisciplineReference> getDisciplineReferences()
	{
		// Read-only view, whereas getRefRef returns the live list.
		return Collections.unmodifiableList(this.discRefList);
	}
	// accessors
	public List<ItemInstance> getInstancesToConsolidate()
	{
		return this.instancesToConsolidate;
	}

	public List<Pair<String,String>> getDisciplineReferencesToConsolidate()
	{
		return this.discReferencesToConsolidate;
	}

	public List<PilotingDiscipline> getPilotingDisciplinesToConsolidate()
	{
		return this.pilotingDiscToConsolidate;
	}

	public List<Space> getSpaceAllocationsToAdd()
	{
		return this.spacesToAdd;
	}

	public List<SPPConnection> getSpaceAllocationsToRemove()
	{
		return this.spacesToRemove;
	}

	public List<Pair<ScopeRef, ScopeRef>> getRefrefPairsToCreate()
	{
		return this.refrefPairsToCreate;
	}

	public Set<INavBusObject> getRefrefLinksToDelete()
	{
		return this.refrefLinksToDelete;
	}

	public boolean canConsolidate()
	{
		return this.canConsolidate;
	}

	public void addConsolidationError(ConsolidationError error)
	{
		// Only instances kept for consolidation receive the error. Before prepareConsolidation, or
		// after it failed, the list is empty and the error reaches no instance.
		instancesToConsolidate.forEach( item -> item.addError(error));
	}

	public  boolean canMoveMaturityToSelectedStateOOTB(){
		return this.canMoveMaturityToSelectedStateOOTB;
	}

	public void  setMoveMaturityToSelectedStateOpenness(boolean can){
		this.canMoveMaturityToSelectedStateOpenness = can;
	}

	public  Boolean canMoveMaturityToSelectedStateOpenness(){
		return this.canMoveMaturityToSelectedStateOpenness;
	}
	
	public void  setMovedToSelectedMaturity()   {  this.bMovedToSelectedMaturity = true; }
	public boolean  isMovedToSelectedMaturity() {  return this.bMovedToSelectedMaturity; }
	//***********************************************************************************************************************************************
	// ***************************************************************************************************************************************************

	// private constructor to initialize new item referrence	
	private ItemReference(Context context, Helper helper, ItemInstance itemInstance, String reference, Map<String, Object> info) throws ENOXException
	{
		// call super 
		super(context, helper,  reference, info);
		// to fill & assign out properties
		init(context, info);
		// register with the helper
		helper.addItemReference(this);
	}

	// factory to instantiate, reusing a reference already known to the helper
	public static ItemReference newInstance(Context context, Helper helper, ItemInstance item, String reference, Map<String, Object> info) throws ENOXException
	{
		// There is one ItemReference per reference id per helper. The constructor registers
		// itself, so later calls reuse it and only append the instance.
		ItemReference ref = helper.getItemReference(reference);
		if ( ref ==null)
		{
			ref= new ItemReference (context, helper, item,  reference, info);
		}
		ref.instances.add(item);
		// to send up errors to instance			
		item.addError(ref.errors);
		return ref;
	}
	
	/**
	 * To fill all common properties of this instance.
	 * @param context : tenant user context
	 * @param info : selected attributes of the reference
	 * @throws ENOXException
	 */
	private void init (Context context, Map<String, Object> info) throws ENOXException
	{
		// All three checks always run, so several errors can build up together.
		boolean hasModelAttached = DisciplineUtil.isModelAttached(context, this.id);
		// architecture number 
		this.architectureNumber = (String)info.get("attribute[ArchitectureExtension.V_ArchitectureNumber]");
		boolean hasNoArchitectureNumber = ENOXMiscTools.isNullOrEmpty(this.architectureNumber);
		List<ConsolidationError> errors = new ArrayList<>();
		// check if maturity is not in work nor frozen nor released
		if (!isInWork() && !isFrozen() && !isReleased())
		{
			errors.add( new ConsolidationError(CONSOLIDATE_STATUS.CHECK_ITEM_MATURITY));				
		}
		// check if model is attached to the reference 
		if (hasModelAttached)
		{
			errors.add( new ConsolidationError(CONSOLIDATE_STATUS.CHECK_ITEM_WITH_MODEL));				
		}			
		// check if architecture number is missing 
		if (hasNoArchitectureNumber)
		{
			errors.add( new ConsolidationError(CONSOLIDATE_STATUS.CHECK_ITEM_NO_ARC_NUM));				
		}		
		// only look up refrefs when there is no error
		if (errors.isEmpty())
		{
			// remember who are attached to you
			findRefRef(context);
		}
		// After init this is an empty array rather than null when there are no errors.
		this.errors = errors.toArray(new ConsolidationError[0]);
	}
	// to prepare consolidation
	// returns TRUE if this reference can be consolidated
	public boolean prepareConsolidation(Context context) throws ENOXException
	{
		boolean hasInWorkDiscpline = false;
		boolean hasFrozenDiscpline = false;
		boolean preparationDone = true;
		// every instance should be preparable in consolidation, if one is not
		// nothing is consolidated for this reference
		boolean isReleasedSelected = "RELEASED".equalsIgnoreCase(this.helper.getUserSelection().getMaturityStateSelected());

		// The first instance that fails preparation clears everything collected so far and stops
		// the loop.
		for ( ItemInstance itm :instances)
		{
			if (itm.prepareConsolidation(context))
			{
				this.instancesToConsolidate.add(itm);
				// remember piloting discilines too
				this.pilotingDiscToConsolidate.addAll(itm.getPilotingDisciplines(PILOTING_DISCIPLINE_DATA.CONSOLIDATION_ELIGIBLE));
				// In-work piloting disciplines block the maturity change for any selection. Frozen
				// ones block it only when RELEASED is selected.
				hasInWorkDiscpline = (hasInWorkDiscpline || itm.getPilotingDisciplines(PILOTING_DISCIPLINE_DATA.INWORK).size()!=0);
				if (isReleasedSelected)
				hasFrozenDiscpline = (hasFrozenDiscpline || itm.getPilotingDisciplines(PILOTING_DISCIPLINE_DATA.FROZEN).size()!=0);
			}
			else
			{
				// stop
				this.instancesToConsolidate.clear();
				// remove all eligible discipline
				this.pilotingDiscToConsolidate.clear();
				preparationDone = false;
				break;
			}
		}

		// A maturity move needs four things: the user asked for it, the current state comes before
		// the selected state in the helper's frozen-state order, all instances were prepared, and
		// no piloting discipline blocks it.
		this.canMoveMaturityToSelectedStateOOTB = (this.helper.getUserSelection().doChangeMaturity() && canMoveMaturityToSelectedState() 
				&& preparationDone && !(hasInWorkDiscpline || hasFrozenDiscpline));
		
		// preparation done ... BUT are we really talking consolidation ??
		// consolidate if you can & really doing consolidation (either maturity change or some piloting to consolidate)
		this.canConsolidate = (preparationDone && (this.canMoveMaturityToSelectedStateOOTB || !this.pilotingDiscToConsolidate.isEmpty()));
		
		// locate spaces to add remove
		findSpaceAllocationsToAddRemove(context);
		// find refref links to create & delete
		findRefRefLinksToCreateDelete(context);
		
		// canConsolidate must be set before the space and refref lookups, because
		// findSpaceAllocationsToAddRemove returns early when it is false.
		return this.canConsolidate;
	}
	
	public void setAuthoringStatus()
	{
		// True when any change list is non-empty or maturity was moved. Call this after
		// consolidation, because bMovedToSelectedMaturity and the lists are read at that point.
		this.bAuthored = 		(( this.refrefPairsToCreate!=null && !this.refrefPairsToCreate.isEmpty())
							||   ( this.refrefLinksToDelete!=null && !this.refrefLinksToDelete.isEmpty())
							||   ( this.spacesToAdd!=null && !this.spacesToAdd.isEmpty())
							||   ( this.spacesToRemove!=null && !this.spacesToRemove.isEmpty())
							||	 this.bMovedToSelectedMaturity);
		
	}
	
	public boolean getAuthoringStatus()
	{
		return this.bAuthored;
	}
	
	private boolean canMoveMaturityToSelectedState()
	{
		String currentMaturity = getStateDB();
		String selectedMaturity = this.helper.getUserSelection().getMaturityStateSelected();
		// state comparison , as for now move o frozen and released
		List<String> flagvalue = this.helper.getFrozenStates();
		// Example: with states [IN_WORK, FROZEN, RELEASED], current IN_WORK (0) and selected
		// RELEASED (2) gives true. indexOf returns -1 for a state not in the list, so an unknown
		// current state ranks first and an unknown selected state is never after it.
		return (flagvalue.indexOf(currentMaturity) < flagvalue.indexOf(selectedMaturity));   
	}
	
	public boolean isAlreadyMovedToSelectedState() {
		String currentMaturity = getStateDB();
		String selectedMaturity = this.helper.getUserSelection().getMaturityStateSelected();
		// state comparison , as for now move o frozen and released
		List<String> flagvalue = this.helper.getFrozenStates();
		// Exact negation of canMoveMaturityToSelectedState.
		return (flagvalue.indexOf(currentMaturity) >= flagvalue.indexOf(selectedMaturity));   
	}
	
	// find refref : which can be obtained via
	// findImplementingLinks API via reference id.
	private void findRefRef (Context context) throws ENOXException
	{
		// get all implementing links from the item reference
		List<ScopeLink> links = ScopeLinksNavigation.getImplementingLinks(context, ScopeLinksInput.referenceIDToScopeRefList(this.id));
		
		if ( links!=null && !links.isEmpty())
		{
			// take target ids of the links
	    	List<String> ids = new ArrayList<>();
	    	links.forEach((link) -> ids.add(link.getTo().id));
	    	// get map of id & whether it is a logical reference.
	        Map<String, String> idTypeMap = BusMQL.getDomainObjectInfo(context, ids, "type.kindof[RFLVPMLogicalReference]");
		    // only discipline type reference is eligible 
			for (ScopeLink link : links)
			{
				// Targets that are not logical references, or are absent from the map, are
				// skipped.
				if (!"TRUE".equalsIgnoreCase(idTypeMap.get(link.getTo().id)))
				{
					continue;
				}
				// dicipline reference
				DisciplineReference ref = new DisciplineReference (context, this.helper, link.getTo().id, null);
				// make refref
				RefRef refref = new RefRef (context, link.impllink,  this , ref);
				this.refrefList.add(refref);
				this.discRefList.add(ref);
			}			
		}
	}
	
	// discipline space allocation api :
	private void findSpaceAllocationsToAddRemove(Context context) throws ENOXException
	{
		// space alllocation copy ?
		boolean copySpaceAllocation = this.helper.getUserSelection().doCopySpaces();
		// space allocation removal ?
		boolean removeSpaceAllocation = this.helper.getUserSelection().doRemoveSpaces();
		// With neither copy nor removal selected, both space lists stay empty.
		if (!(copySpaceAllocation || removeSpaceAllocation))
		{
			return;
		}
		// nerver do any other operation if there is anything wrong with reference already
		// never !!!! if there is no discipline to consolidate (maybe because release mutury) 
		if (!this.canConsolidate || this.pilotingDiscToConsolidate.isEmpty())
		{
			return;
		}
		if (copySpaceAllocation)
		{
			// collect space from all piloting disciplines
			Set<Space> spaces = new HashSet<>();
			for ( PilotingDiscipline disc :this.pilotingDiscToConsolidate)
			{
				spaces.addAll(disc.findSpaceAllocation(context, this.helper));
			}
			// keep those unique ones
			this.spacesToAdd.addAll(spaces);			
		}
		// Existing allocations of this reference: the second element is resolved as the space, and
		// the third is kept as the connection id.
		List<Triplet<String, String, String>> spppConnections = ZoneManagement.getSPPConnections(context, this.id);
		
		// Collected so that spaces already linked are dropped from spacesToAdd afterwards and not
		// added twice.
		List<Space> spacesLinked = new ArrayList<>(spppConnections.size());
		Space space = null;
		for (Triplet<String, String, String> spaceAlloc : spppConnections)
		{
			space = this.helper.fetchSpace(context, spaceAlloc.get_2());
			spacesLinked.add(space);
			// Matching uses Space.equals on id. A space that is both linked and copied from a
			// discipline is kept, not removed.
			if (removeSpaceAllocation && !this.spacesToAdd.contains(space))
			{
				this.spacesToRemove.add( new SPPConnection(context, this, space, spaceAlloc.get_3()));
			}
		}
		// remove already liked spaces
		this.spacesToAdd.removeAll(spacesLinked);
	}
	
	// find refref to consloidate
	private void findRefRefLinksToCreateDelete(Context context) throws ENOXException
	{
		// We have reference discipline, we have refref, we want to make the following:
		// 1. create refrefs 
		// 2. delete existing refref
		for ( PilotingDiscipline disc : this.pilotingDiscToConsolidate)
		{
			// instance 
			OccOcc occocc = disc.getOccOcc();
			// references of item instance & discipline instance
			String instance_1 = occocc.getItemInstance().getReference().id;
			String instance_2 = occocc.getDisciplineInstance().getReference().id;
			// refref 
			RefRef refref = disc.getRefRef();
			// discipline reference 
			String disciplineref = refref.getDisciplineReference().id;
			// refref stays where it is
			if (!disc.moveRefRef())
			{
				// just create discipline-discipline 
				Pair<String, String> pair1_2  = Pair.make(instance_2, null);
				// The refref stays, so only the piloting reference is recorded, with a null
				// partner.
				this.discReferencesToConsolidate.add(pair1_2);
			}
			else
			{				
				// need to consolidate everything
				// pair of discipline reference 1-2
				Pair<String, String> pair1_2  = Pair.make(disciplineref, instance_2);
				// Moving means the old refref is deleted and a new item-to-piloting refref is
				// created in its place.
				this.discReferencesToConsolidate.add(pair1_2);
				// pair of 1-1
				Pair<ScopeRef, ScopeRef> pair1_11 = Pair.make(new ScopeRef(instance_1), new ScopeRef(instance_2));
				// new refref pairs // out
				this.refrefPairsToCreate.add(pair1_11);
				// old one to delete
				this.refrefLinksToDelete.add(refref.getId());
			}
		}
	}
}
