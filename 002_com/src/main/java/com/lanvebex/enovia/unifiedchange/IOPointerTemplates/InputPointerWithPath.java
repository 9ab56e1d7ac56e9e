package com.lanvebex.enovia.unifiedchange.IOPointerTemplates;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointerWithPath;

import java.util.ArrayList;
import java.util.List;

import matrix.db.AddPathParams;
import matrix.db.AttributeList;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Path;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

@Deprecated
public abstract class InputPointerWithPath extends InputPointer implements IInputPointerWithPath{

	 /**
     * Store the path type
     */	
	 protected String _pathType;
	/**
	 * Store the path id
	 */
    protected String _pathId = null;
    /**
    * Store the physical id for each elements of the path
    */
    protected List<String> _physicalId = new ArrayList<>();
    /**
    * Store the logical id for each elements of the path
    */
    protected List<String> _logicalId = new ArrayList<>();
    /**
    * Store the MajorId for each elements of the path
    */
    protected List<String> _majorId = new ArrayList<>();
    /**
    * Store the type for each elements of the path
    */
    protected List<String> _type = new ArrayList<>();
    /**
    * Store the kind of object for each elements of the path
    */
    protected List<IInputPointer.PointedElementKindOf> _kindOf = new ArrayList<>();
    
    /**
    * Add a business object to the path.
    * It must be the first element or follow a relationship.
    * @param pointedElement Business object to append to the path
    */
    public void addPathElement(BusinessObject pointedElement) throws Exception {
        // A business object may start the path or follow a relationship; two objects in a row are
        // rejected.
        if(pointed.size() == 0)
            ((List) pointed).add((Object) pointedElement);
        else if((Object) pointed.get(pointed.size() - 1) instanceof Relationship)
            ((List) pointed).add((Object) pointedElement);
        else
            throw new Exception("Invalid path definition");
    }
    
    /**
    * Add in a path a Relationship.
    * The path must not be empty.
    * @param pointedElement Relationship to append to the path
    */
    public void addPathElement(Relationship pointedElement) throws Exception {
        // A relationship may not start the path, but this method does not stop two relationships
        // in a row.
        if(pointed.size() == 0)
            throw new Exception("Invalid path definition");
        else
            ((List) pointed).add((Object) pointedElement);
    }
    
    /**
     * The path type must be set before this call; the interface and attribute lists are null
     * unless a subclass overrides them.
     */
    protected AddPathParams getPathParams(Context context) throws Exception{                
       AddPathParams params = new AddPathParams();
       params.setPathType(_pathType);
       params.setPathElements(getPathElements(context));
       params.setInterfaceList(getPathInterfaceList(context));
       params.setAttributeList(getPathAttributeList(context));       
       return params;
    }
    
    /**
     * Each element's position in the list becomes its index in the path, e.g. object,
     * relationship, object gives indexes 0, 1, 2.
     */
    private Path.Element[] getPathElements(Context context) throws Exception{
       Path.Element[] paths = new Path.Element[pointed.size()];
       int nbPath=0;
       for(ErrorObject<?> o: pointed){
           if((Object) o instanceof BusinessObject){
			   paths[nbPath]=getBusinessObjectPathElement(context, nbPath, (BusinessObject) (Object) o);
           }
           else{
			   paths[nbPath]=getRelationshipPathElement(context, nbPath, (Relationship) (Object) o);
           }
           // Each call appends to the per-element id lists, so calling getPathParams twice
           // duplicates their entries.
           recordPathEntry(paths[nbPath]);
           nbPath++;
           
       }
       return paths;
    }
    
    private Path.Element getBusinessObjectPathElement(Context context, int nbPath, BusinessObject o)
            throws Exception {
		Path.Element pathElement;
		String concreteId;
		String majorId;
		String logicalId;
		String updateStamp;
		String type;
		
		StringList selectList = new StringList();
		selectList.add("physicalid");
		selectList.add("majorid");
		selectList.add("logicalid");
		selectList.add("updatestamp");
		selectList.add("type");
		// "id" is selected but never read below.
		selectList.add("id");
		
		BusinessObjectWithSelect bows = o.select(context, selectList, false);
		
		concreteId=bows.getSelectData("physicalid");
		_log.trace("physicalid : {}", concreteId);
		majorId=bows.getSelectData("majorid");
		_log.trace("majorid : {}", majorId);
		logicalId=bows.getSelectData("logicalid");
		_log.trace("logicalid : {}", logicalId);
		updateStamp = bows.getSelectData("updatestamp");
		_log.trace("updateStamp : {}", updateStamp);
		type = bows.getSelectData("type");
		_log.trace("type : {}", type);
		
		// kind 1: object element
		pathElement = new Path.Element(nbPath, 1, 
				type, concreteId, majorId, logicalId, updateStamp, false);
		return pathElement;
	}

	private Path.Element getRelationshipPathElement(Context context, int nbPath, Relationship o)
            throws Exception {
		Path.Element pathElement;
		String concreteId;
		String majorId;
		String logicalId;
		String updateStamp;
		String type;
		
		StringList selectList = new StringList();
		selectList.add("physicalid");
		selectList.add("majorid");
		selectList.add("logicalid");
		selectList.add("updatestamp");
		selectList.add("type");
		selectList.add("id");
		
		StringList  relIds = new StringList();
		// The relationship is looked up by its name, used here as its id.
		relIds.add(o.getName());
		List relationshipWithSelectList = (List) Relationship.getSelectRelationshipData(context, relIds, selectList, false);
		
		// Only the first returned row is used; one id in gives one row out.
		RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) relationshipWithSelectList.get(0);
		
		concreteId=relationshipWithSelect.getSelectData("physicalid");
		_log.trace("physicalid : {}", concreteId);
		majorId=relationshipWithSelect.getSelectData("majorid");
		_log.trace("majorid : {}", majorId);
		logicalId=relationshipWithSelect.getSelectData("logicalid");
		_log.trace("logicalid : {}", logicalId);
		updateStamp = relationshipWithSelect.getSelectData("updatestamp");
		_log.trace("updateStamp : {}", updateStamp);
		type = relationshipWithSelect.getSelectData("type");
		_log.trace("type : {}", type);
		
		// kind 2: relationship element
		pathElement = new Path.Element(nbPath, 2, 
				type, concreteId, majorId, logicalId, updateStamp, false);
		return pathElement;
	}
    /**
     * Check if the pointed elements present a valid path pattern:
     * a path type is set and the elements alternate from a business object
     * through relationships to a business object
     * @return boolean : True if the path is valid, false otherwise
     */
    private boolean checkPointedElementsFormValidPath(){
        _log.trace("Check elements form valid path");
        /* has to be a path type  */
        if((_pathType == null) || (_pathType.isEmpty())){
            return false;
        }
        _log.trace("Path type set");
        /* the list must not be empty */
        if(pointed.size() == 0){
            return false;
        }
        _log.trace("List of element not empty");
        /* first element should be an object not a relationship */
        if((Object) pointed.get(0) instanceof Relationship){
            return false;
        }
        _log.trace("First element is business object");
        /* last element is an object not a relationship */
        if((Object) pointed.get(pointed.size() - 1) instanceof Relationship){
            return false;
        }
        _log.trace("Last element is business object");
        /* inside the path there are only relationship */
        for(int i=1; i<pointed.size()-1;i++){
            if((Object) pointed.get(i) instanceof BusinessObject){
                return false;
            }
        }
        _log.trace("In between elements are relationships");
        _log.trace("Path is valid");
        return true;
    }

	@Override
	public void checkIsValid(Context context) throws Exception {
		// Existence is checked before the path shape, so a missing element is reported ahead of a
		// malformed path.
		super.checkIsValid(context);

		if (!checkPointedElementsFormValidPath()) {  
			throw new Exception("Invalid path definition");
		} 
	}
	
    private void recordPathEntry(Path.Element path){
       _physicalId.add(path.PhysicalId);
       _logicalId.add(path.LogicalId);
       _majorId.add(path.MajorId);
       _type.add(path.Type);
       // Kind 1 marks an object and kind 2 a relationship, as set when the elements are built;
       // other kinds add no entry, which leaves _kindOf shorter than the id lists.
       switch(path.Kind){
          case 1:
             _kindOf.add(IInputPointer.PointedElementKindOf.OBJECT);
             break;
          case 2:
             _kindOf.add(IInputPointer.PointedElementKindOf.RELATIONSHIP);
          default :
       }
    }
    
    public String getPathId(){
       return _pathId;
    }
    
    /**
     * Returns a copy; changing it does not change the stored path.
     */
    public List<String> getPhysicalId(){
       return new ArrayList<>(_physicalId);
    }
    
    public List<String> getLogicalId(){
       return new ArrayList<>(_logicalId);
    }
    
    public List<String> getMajorId(){
       return new ArrayList<>(_majorId);
    }
    
    public List<String> getType(){
       return new ArrayList<>(_type);
    }
    
    public List<IInputPointer.PointedElementKindOf> getKindOf(){
       return new ArrayList<>(_kindOf);
    }
    
    /**
     * Null means no interfaces on the path unless a subclass overrides this.
     */
    protected BusinessInterfaceList getPathInterfaceList(Context context) throws Exception{       
       return null;       
    }
    
    protected AttributeList getPathAttributeList(Context context) throws Exception{
       return null;
    }
}
