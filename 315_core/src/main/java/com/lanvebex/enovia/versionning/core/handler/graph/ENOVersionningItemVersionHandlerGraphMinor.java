package com.lanvebex.enovia.versionning.core.handler.graph;

import com.lanvebex.enovia.versionning.core.exceptions.ENOVersionningException;
import com.lanvebex.enovia.versionning.core.version.ENOVersionningVersionItem;
import com.calnera.apps.domain.DomainObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersionningItemVersionHandlerGraphMinor extends  ENOVersionningItemVersionHandlerGraph {

	//Logger
		private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersionning");
	
	/**
	 * The flag only picks the semantic string attached to each ancestor link; the query itself is
	 * the same either way.
	 */
	public ENOVersionningItemVersionHandlerGraphMinor(boolean main) {
			//If it's the main index, it's "Main" descendant, else it's "Secondary" descendant
			if(main) {
				_semantic = "Main";
			}else {
				_semantic = "Secondary";
			}
		}



	@Override
	public void getGraph(Context ctx, String pid) throws Exception, MatrixException {
		_log.trace("Entering getGraph of ENOVersionningItemVersionHandlerGraphMinor with id : " + pid);
		//First handle non null input parameter, else exception is thrown
		if (pid != null && !pid.isEmpty()) {
			_log.trace("Retrieve the version id for the input pid as well as the majororder...");
			//Create the domain object from the id
			DomainObject obj = new DomainObject(pid);
			StringList sl = new StringList();
			sl.add("versionid");
			sl.add("majororder");
			sl.add("name");
			//Retrieve the infos about the versionid
			Map m = obj.getInfo(ctx, sl);
			String currentVersionId = (String) m.get("versionid");
			String currentMajorOrder = (String) m.get("majororder");
			String currentItemCode = (String) m.get("name");
			_log.trace("Retrieved version id is : " + currentVersionId);
			_log.trace("Retrieved major order is : " + currentMajorOrder);
			//Null check
			if(currentVersionId == null || currentVersionId.isEmpty() ||
					currentMajorOrder == null || currentMajorOrder.isEmpty()) {
				// Both values feed the where clause; an empty major order would make the query
				// match nothing or fail, so the call stops here.
				throw new ENOVersionningException("versionid and majororder shouldn't be null");
			}
			
			//Init the id
			_log.trace("Set versionid of the graph");
			_itemVersionId = currentVersionId;
			
			//Init the item code
			_log.trace("Set code on the item");
			_itemCode = currentItemCode;
				
			_log.trace("Create the query");
			Query query = new Query();
			//Set the where clause.
			String whereClause = "versionid==" + _itemVersionId + " AND majororder==" + currentMajorOrder;
			_log.trace("Define where clause as : " + whereClause);
			query.setWhereExpression(whereClause);
				
			_log.trace("Define orderbys as : minororder");
			StringList orderbys = new StringList();
			//Order by minor order
			orderbys.add("minororder");
				
			_log.trace("Define default selectables");
			//Default selectable to be used
			StringList defaultSelectables = new StringList();
			defaultSelectables.add("physicalid");
			defaultSelectables.add("attribute[Title]");
			defaultSelectables.add("attribute[PLMEntity.V_Name]");
			defaultSelectables.add("attribute[PLMEntity.PLM_ExternalID]");
			defaultSelectables.add("name");
			defaultSelectables.add("revision");
			defaultSelectables.add("originated");
			defaultSelectables.add("current");
			defaultSelectables.add("type");
			defaultSelectables.add("minororder");

			QueryIterator it = null;
			try {
				_log.trace("Doing the query...");
				it = query.getIterator(ctx, defaultSelectables, (short) 0, orderbys);
				//Initialisation of the variables allowing the construction of the list
				String minorOrderRef = null;
				String newCreation = null;
	
				while (it != null && it.hasNext()) {
					_log.trace("Query while loop iteration...");
					//Retrieve the values
					BusinessObjectWithSelect bo = (BusinessObjectWithSelect) it.next();
					
					if(bo != null) {
						//Retrieve the minor order
						String minorOrder = bo.getSelectData("minororder");
						_log.trace("minororder found is : " + minorOrder);
						_log.trace("minororder reference is : " + minorOrderRef);
	
						// Only a change of minororder starts a new item, so rows sharing a minor
						// order keep just the first one returned.
						if(minorOrderRef == null || !minorOrderRef.equals(minorOrder)) {
							_log.trace("New minor found! we have to process it and add it to the list");
							//Initialization on the new set of versions
							minorOrderRef = minorOrder;
							
							//Process the particular version to be created
							//physical id
							String objectId = bo.getSelectData("physicalid");
							//Revision - display revision
							String objectRevision = bo.getSelectData("revision");
							//Originated date
							String objectCreation = bo.getSelectData("originated");
							String isCurrent = bo.getSelectData("current");
							// The value is read but not kept, so removing this line changes
							// nothing.
							bo.getSelectData("type");
							String isValidated = "";
		
							//Label : we expose a logic title : Title, V_Name, PLM_ExternalID, else the name
							String label = null;
							//We test the first attribute value to be non null or non empty
							String firstAttr = bo.getSelectData("attribute[Title]");
							// The label falls back from Title to V_Name to PLM_ExternalID to name;
							// an empty string counts as unset, like null.
							if(firstAttr != null && !firstAttr.isEmpty()) {
								label = bo.getSelectData("attribute[Title]");
							}else {
								//First attribute is null or empty
								//Second attribute
								String secondAttr = bo.getSelectData("attribute[PLMEntity.V_Name]");
								if(secondAttr != null && !secondAttr.isEmpty()) {
									label = bo.getSelectData("attribute[PLMEntity.V_Name]");
								}else {
									//First and second attributes are not set
									//Third attribute
									String thirdAttr = bo.getSelectData("attribute[PLMEntity.PLM_ExternalID]");
									if(thirdAttr != null && !thirdAttr.isEmpty()) {
										label = bo.getSelectData("attribute[PLMEntity.PLM_ExternalID]");
									}else {
										//No attributes are available, we take the name
										label = bo.getSelectData("name");
									}
								}
							}
		
							
							// Parses the database originated format, e.g. "03/14/2021 02:05:09
							// PM"; any other shape throws ParseException and aborts the graph.
							SimpleDateFormat matrixFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
							Date d = matrixFormat.parse(objectCreation);
							TimeZone tz2 = TimeZone.getTimeZone("UTC");
							// Output is ISO 8601 in UTC, while the parse above uses the JVM
							// default zone.
							DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
							f.setTimeZone(tz2);
							_log.trace("New versionItem to create with id : " + objectId + " label : " + label + " code : " + objectRevision + " creation : " + f.format(d));
							ENOVersionningVersionItem current = new ENOVersionningVersionItem(objectId, label, objectRevision, f.format(d), isCurrent);
							
							// The first minor has no ancestor; each later minor links back to the
							// previous one, so the list forms a single chain.
							if(newCreation == null) {
								_log.trace("No ancestor defined");
								//First version of the list
								_versionItemList.add(current);
							}else {
								_log.trace("Ancestor was defined, adding it as Minor and id : " + newCreation);
								//The previous minor is the ancestor of the current one
								current.addAncestorSemantic(newCreation,_semantic);
								//...and add the current creation
								_versionItemList.add(current);
							}
							//Update the reference for the next (and maybe other) iterations
							newCreation = objectId;
						}
					}
				}
					
			}finally {
				// Runs on every path, so the query and iterator are released even if a date fails
				// to parse.
				query.close(ctx);
				//Always close the iterator
				if (null != it) {
					it.close();
				}
			}
		}else {
			throw new ENOVersionningException("Input paremeter is null, it's not valid");
		}
	}

}
