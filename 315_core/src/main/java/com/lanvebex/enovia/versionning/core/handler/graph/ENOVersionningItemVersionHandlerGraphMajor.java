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

public class ENOVersionningItemVersionHandlerGraphMajor extends  ENOVersionningItemVersionHandlerGraph {

	//Logger
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersionning");
	
	/**
	 * The flag only picks the semantic string attached to each ancestor link; the query itself is
	 * the same either way.
	 */
	public ENOVersionningItemVersionHandlerGraphMajor(boolean main) {
		//If it's the main index, it's "Main" descendant, else it's "Secondary" descendant
		if(main) {
			_semantic = "Main";
		}else {
			_semantic = "Secondary";
		}
	}

	@Override
	public void getGraph(Context ctx, String pid)throws Exception, MatrixException {
		_log.trace("Entering getGraph of ENOVersionningItemVersionHandlerGraphMajor with id : " + pid);
		//First handle non null input parameter, else exception is thrown
		if (pid != null && !pid.isEmpty()) {
			_log.trace("Retrieve the version id for the input pid...");
			//Create the domain object from the id
			DomainObject obj = new DomainObject(pid);
			StringList sl = new StringList();
			sl.add("versionid");
			sl.add("name");
			//Retrieve the infos about the versionid
			Map m = obj.getInfo(ctx, sl);
			String currentVersionId = (String) m.get("versionid");
			String currentItemCode = (String) m.get("name");
			_log.trace("Retrieved version id is : " + currentVersionId);
			//Null check
			if(currentVersionId != null && !currentVersionId.isEmpty()) {
				//Init the id
				_log.trace("Set versionid of the graph");
				_itemVersionId = currentVersionId;
				//Init the item code
				_log.trace("Set code on the item");
				_itemCode = currentItemCode;
				
				_log.trace("Create the query");
				Query query = new Query();
				//Set the where clause.
				String whereClause = "versionid==" + _itemVersionId;
				_log.trace("Define where clause as : " + whereClause);
				query.setWhereExpression(whereClause);
				
				_log.trace("Define orderbys as : majororder,minororder");
				StringList orderbys = new StringList();
				//Order first by major order
				orderbys.add("majororder");
				//Then by minor order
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
				defaultSelectables.add("majororder");

				QueryIterator it = null;
				try {
					_log.trace("Doing the query...");
					it = query.getIterator(ctx, defaultSelectables, (short) 0, orderbys);
					//Initialisation of the variables allowing the construction of the list
					String majorOrderRef = null;
					String newCreation = null;
	
					while (it != null && it.hasNext()) {
						_log.trace("Query while loop iteration...");
						//Retrieve the values
						BusinessObjectWithSelect bo = (BusinessObjectWithSelect) it.next();
						
						if(bo != null) {
							//Retrieve the major order
							String majorOrder = bo.getSelectData("majororder");
							_log.trace("majororder found is : " + majorOrder);
							_log.trace("majororder reference is : " + majorOrderRef);
	
							// Rows arrive sorted by majororder then minororder, so only the first
							// row of each major group starts a new item; later minors of the same
							// major are skipped.
							if(majorOrderRef == null || !majorOrderRef.equals(majorOrder)) {
								_log.trace("New major found! we have to process it and add it to the list");
								//Initialization on the new set of versions
								majorOrderRef = majorOrder;
								
								//Process the particular version to be created
								//physical id
								String objectId = bo.getSelectData("physicalid");
								//Revision - display revision
								String objectRevision = bo.getSelectData("revision");
								//Originated date
								String objectCreation = bo.getSelectData("originated");
								String isCurrent = bo.getSelectData("current");
								String isValidated = "";
								// The value is read but not kept, so removing this line changes
								// nothing.
								bo.getSelectData("type");
								
								//Label : we expose a logic title : Title, V_Name, PLM_ExternalID, else the name
								String label = null;
								//We test the first attribute value to be non null or non empty
								String firstAttr = bo.getSelectData("attribute[Title]");
								// The label falls back from Title to V_Name to PLM_ExternalID to
								// name; an empty string counts as unset, like null.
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
								
								// Parses the date format the database returns for originated, e.g.
								// "03/14/2021 02:05:09 PM"; a value in any other shape throws
								// ParseException and ends the whole graph build.
								SimpleDateFormat matrixFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
								Date d = matrixFormat.parse(objectCreation);
								TimeZone tz2 = TimeZone.getTimeZone("UTC");
								// Reformats as ISO 8601 in UTC, e.g. "2021-03-14T14:05:09Z" when
								// the server zone is UTC; the parse above uses the JVM default
								// zone.
								DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
								f.setTimeZone(tz2);
								_log.trace("New versionItem to create with id : " + objectId + " label : " + label + " code : " + objectRevision + " creation : " + f.format(d));
								ENOVersionningVersionItem current = new ENOVersionningVersionItem(objectId, label, objectRevision, f.format(d), isCurrent);

								
								// The first major has no ancestor; each later major gets the
								// previous major's physical id as its ancestor, giving a linear
								// chain.
								if(newCreation == null) {
									_log.trace("No ancestor defined");
									//First version of the list
									_versionItemList.add(current);
								}else {
									_log.trace("Ancestor was defined, adding it as Major and id : " + newCreation);
									//The previous major is the ancestor of the current one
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
					_log.trace("Ending the query...");
					// Runs even when parsing fails mid-loop, so the query and iterator are
					// released on every path.
					query.close(ctx);
					//Always close the iterator
					if (null != it) {
						it.close();
					}
				}

				
				
			}else {
				// A pid without a versionid cannot select its sibling versions, so it is rejected
				// rather than returning an empty graph.
				throw new ENOVersionningException("Version id shouldn't be null");
			}
		}else {
			throw new ENOVersionningException("Input paremeter is null, it's not valid");
		}
		
	}

}
