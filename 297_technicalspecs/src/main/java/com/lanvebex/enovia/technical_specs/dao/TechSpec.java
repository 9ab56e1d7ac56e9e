/*
 * Holds one technical-spec business object. The id constructor loads its files, attributes and
 * basic properties through a DAOObject; callers then read those values, stage attribute changes
 * and write them back. Attribute edits go into attrMap at once, but only changed values are queued
 * in dirtyMap, and update() pushes that queue to the cached DAOObject. Queries, revision and
 * related-object lookups open a fresh DAOObject from physicalid instead, so physicalid must be set
 * before calling them; the subclasses do this by setting it from a parent id.
 */
package com.lanvebex.enovia.technical_specs.dao;

import com.lanvebex.enovia.technical_specs.exception.TechSpecException;
import com.lanvebex.enovia.technical_specs.util.TechSpecUtil;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOObject;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOUtil;
import com.lanvebex.enovia.xapps.xspecs.schema.XSpecsSchema;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.FileList;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class TechSpec {

	private String id;
	private String physicalid;
	private String type;
	private String name;
	private String revision;
	private String policy;
	private String description;
	private String documentObject;

	/**
	 * Current attribute values, read at load and updated by setAttribute; setAttribute compares
	 * against these to decide what is dirty.
	 */
	private Map<String, Object> attrMap = new HashMap<String, Object>();

	/**
	 * Attribute names and values changed since load that update() still has to write; entries are
	 * never removed, so a later update() writes them again.
	 */
	private Map<String, String> dirtyMap = new HashMap<String, String>();
	
	/**
	 * Backing object, set by the id constructor or lazily by getInstance; update() requires it.
	 */
	private DAOObject dObj= null;
	
	private Map<String,Object> caDetails;
	private Map<String,Object> coDetails;
	
	/**
	 * Selects read at load; setInfo maps each returned key onto the matching field.
	 */
	protected StringList basicSelects = StringList.create(new String[]{"type", "id", "policy", 
			"name", "revision", "physicalid", "description"});

	private FileList pdfFiles ;
	private static final XLogger _log = XLoggerFactory.getXLogger(TechSpec.class);

	public TechSpec() {
	}
	
	/**
	 * Loads files of the generic format, then all attributes, then the basic fields; setInfo may
	 * replace id with the value read back for the id select.
	 */
	public TechSpec(String id) throws Exception{
		this.id = id;
		try {
			dObj = new DAOObject(id);
			setPdfFiles(dObj.getFiles("generic"));
			attrMap = dObj.getAttributeMap();
			setInfo(dObj.getInfo(basicSelects));
		}catch(Exception e){
			throw e;
		}
	}	
	
	/**
	 * Returns the cached object, or on the first call builds one from physicalid and keeps it, so
	 * an object made with the empty constructor needs setPhysicalid first.
	 */
	public DAOObject getInstance() throws TechSpecException{
		try {
			if(null != dObj) {
				return dObj;
			}
			return dObj = new DAOObject(this.physicalid);
		} catch (Exception e) {
			throw new TechSpecException(e);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getPhysicalId() {
		return physicalid;
	}
	public String getType() {
		return type;
	}
	public void setPhysicalid(String physicalid) {
		this.physicalid = physicalid;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public String getDescription() {
		return description;
	}
	public String getDocumentObject() {
		return documentObject;
	}

	public void setDocumentObject(String documentObject) {
		this.documentObject = documentObject;
	}

	public void setDescription(String description) {
		// The literal text null, in any letter case, is stored as an empty description.
		if (description.equalsIgnoreCase("null")) {
			description = "";
		}
		this.description = description;
	}
	
	public Map<String, Object> getCaDetails() {
		return caDetails;
	}

	public void setCaDetails(Map<String, Object> caDetails) {
		this.caDetails = caDetails;
	}

	public Map<String, Object> getCoDetails() {
		return coDetails;
	}

	public void setCoDetails(Map<String, Object> coDetails) {
		this.coDetails = coDetails;
	}

	public FileList getPdfFiles() {
		return pdfFiles;
	}

	public void setPdfFiles(FileList pdfFiles) {
		this.pdfFiles = pdfFiles;
	}

	private void setInfo(Map<String, Object> infoMap) throws Exception {
		// Keys outside the seven basic selects are ignored.
		for (String key : infoMap.keySet()) {
			String value = TechSpecUtil.string(infoMap, key);
			switch (key) {
			case "physicalid":
				this.setPhysicalid(value);
				break;
			case "type":
				this.setType(value);
				break;
			case "name":
				this.setName(value);
				break;
			case "policy":
				this.setPolicy(value);
				break;
			case "revision":
				this.setRevision(value);
				break;
			case "description":
				this.setDescription(value);
				break;
			case "id":
				this.setId(value);
				break;
			}
		}
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public void setAttribute(String attrName, String attrVal) {
		// Only a value that differs from the current one is queued: with X holding A, setting A
		// leaves dirtyMap as is, while setting B queues X=B.
		if(!attrVal.equals(this.getAttributeValue(attrName))){
			dirtyMap.put(attrName, attrVal);
		}
		attrMap.put(attrName, attrVal);
	}
	
	public String getAttributeValue(String attrName) {
		return TechSpecUtil.string(attrMap, attrName);
	}

	public Map<?, ?> getInfo(StringList attr) throws TechSpecException {
		try {
			// Opens a new object from physicalid on each call rather than using the cached one.
			return new DAOObject(physicalid).getInfo( attr);
		}catch(Exception e) {
			throw new TechSpecException(e);
		}
	}
	
	public List<Map<?, ?>> getRelatedObjects(String relationshipPattern, String objectPattern,
			StringList objectSelects, StringList relationshipSelects, boolean getTo, boolean getFrom,
			short recurseToLevel, String objectWhereClause, String relationshipWhereClause ,int relationsipAttributeExpontionLevel ) throws TechSpecException {
		try {
			return new DAOObject(physicalid).getRelatedObjects( relationshipPattern,  objectPattern, objectSelects, relationshipSelects,
				 getTo, getFrom,recurseToLevel,  objectWhereClause,  relationshipWhereClause,  relationsipAttributeExpontionLevel );
		}catch(Exception e) {
			throw new TechSpecException(e);
		}
	}

	public void update()throws TechSpecException{
		// When nothing is queued, no database call is made, even if no backing object exists.
		if(dirtyMap.isEmpty()) return;
		try{
			if(dObj == null) throw new TechSpecException("Can not update on an empty object");
			dObj.setAttributeValues(dirtyMap);
		}catch(Exception e){
			throw new TechSpecException(e);
		}
	}
	
	public String revise(boolean increment) throws TechSpecException{
		try{
			// The new revision's id is the target when copying files from the current revision.
			String ObjectID = new DAOObject(physicalid).revise(increment);
			DAOUtil.copyFiles(physicalid, ObjectID, true);
			return ObjectID; 
		}catch(Exception e){
			throw new TechSpecException(e);
		}
		
	}

	public void updateReleaseDate() throws Exception{
		try {
			Date date= new Date();
			// Formats the current time with the shared input date format in the US locale; the
			// value is queued and written at once, so a backing object must exist.
			SimpleDateFormat sFormat = new SimpleDateFormat(DAOUtil.getInputDateFormat(), Locale.US);
			String dateTime = sFormat.format(date);
			this.setAttribute(XSpecsSchema.ATTR_RELEASE_DATE.get(), dateTime);
			this.update();
		}catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		
	}
}
