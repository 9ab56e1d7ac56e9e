package com.lanvebex.enovia.bps.widget;

import com.lanvebex.enovia.bps.widget.jaxb.BaseData;
import com.lanvebex.enovia.bps.widget.jaxb.BpsFieldJpo;
import com.lanvebex.enovia.bps.widget.jaxb.BpsWidgetJpo;
import com.lanvebex.enovia.bps.widget.jaxb.Dataelement;
import com.lanvebex.enovia.bps.widget.jaxb.Datagroup;
import com.lanvebex.enovia.bps.widget.jaxb.Datarecord;
import com.lanvebex.enovia.bps.widget.jaxb.Format;
import com.lanvebex.enovia.bps.widget.jaxb.Simplelist;
import com.lanvebex.enovia.bps.widget.jaxb.UpdateActions;
import com.lanvebex.enovia.bps.widget.jaxb.Value;
import com.lanvebex.enovia.bps.widget.jaxb.Widget;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.util.StringList;

public class UIWidgetSave {

	/** Saves the data within the Datarecord of the simplelist
     * inside a transaction and returns the simplelist.
	 * On failure the transaction is aborted and a
	 * NOT_MODIFIED response is thrown.
	 * @param context the ENOVIA <code>Context</code> object.
     * @param simplelist the widget data
	 * @param params Map with HTTP headers and query parameters.
     * @return Simplelist with updated Datarecord element
     * @throws Exception if operation fails
     */
	public static Widget saveWidgetData(Context context, Simplelist simplelist, Map<String, Object> params)
				throws Exception {

		long debug = UIWidgetUtil.isDebugEnabled(params);
		if(params == null) params = new HashMap<String,Object>(0);

		UIWidgetUtil.debug("Start of updateWidgetData: ", debug);
		Datarecord drParent = simplelist.getDatarecords();

		// check CSRF key
		UIWidgetUtil.validateCSRFKey(context, params, drParent);
		// The key is replaced after validation, so the returned data carries a key for the next
		// request.
		drParent.setCsrf(UIWidgetUtil.getCSRFKey(context, params));

		// get the widget definition
		Widget widget = UIWidgetDefinition.getWidgetDefinition(context, simplelist.getName(), params);

		try {
			try {
			    ContextUtil.startTransaction(context, true);

			    // Starts with no parent group and empty jpo caches. Any exception below aborts the
			    // entire transaction, so no partial save is committed.
			    saveWidgetData(context, widget, null, drParent, params, new HashMap(3), new HashMap(3), false);

			    ContextUtil.commitTransaction(context);
			} catch (Exception e) {
			    // rollback transaction on exception
			    ContextUtil.abortTransaction(context);
			    // Only exceptions without a message are printed. In every case the client receives
			    // a NOT_MODIFIED response with the body "WidgetUpdateError".
			    if (e.getMessage() == null) {
			        e.printStackTrace();
			    }
	            Response.ResponseBuilder rb = Response.status(Response.Status.NOT_MODIFIED);
	            rb.type("text/html");
	            rb.entity("WidgetUpdateError");
	            throw new WebApplicationException(rb.build());
			}

			return simplelist;
        } finally {
        	UIWidgetUtil.debug("End of updateWidgetData: ", debug);
        }
	}
	
	/** Called recursively to save objects one level at a time.
	 * 
	 * - Looks up the jpo and update jpo of the Datarecord in the
	 *   widget definition (cached in the jpo maps) and throws an
	 *   exception if neither allows an update.
	 * 
	 * - Then updates each Datagroup:
	 *   - if an update jpo is defined, the jpo is invoked for the object
	 *   - otherwise the object is modified or connected directly
	 *      
	 * - continues similar processing for children datagroups
	 *   (recursive call)
	 *      
	 * - Updates related data
	 *   - may contain any number of related records
	 *   - for each related Datarecord, recursively calls this method 
	 *   
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void saveWidgetData(Context context, Widget widget, Datagroup parentDG, Datarecord dr, Map<String,Object> params
			, Map<String,BpsWidgetJpo> mapJpo, Map<String,BpsFieldJpo> mapUpdateJpo, boolean bps) throws Exception {

		BpsWidgetJpo jpo = null;
		BpsFieldJpo updatejpo = null;

		// The jpo maps are keyed by record name and shared across the recursion. Each name is
		// looked up in the widget definition once, and the lookup also narrows widget to the
		// matched Datarecord for the deeper calls.
		if(!mapJpo.containsKey(dr.getName())) {
			Datarecord drWidget = UIWidgetDefinition.findDatarecord(widget, dr.getName());
			widget = drWidget;
			if(drWidget == null) {
				String msg = "Widget definition for " + dr.getName() + " not found.";
				System.out.println(msg);
				throw new Exception (msg);
			}

			// set widget save jpo/updatejpo
			jpo = drWidget.getJpo();
			mapJpo.put(dr.getName(), jpo);

			updatejpo = drWidget.getUpdatejpo();
			mapUpdateJpo.put(dr.getName(), updatejpo);
		} else {
			jpo = mapJpo.get(dr.getName());
			updatejpo = mapUpdateJpo.get(dr.getName());		
		}

		// An update is allowed only if the save jpo declares update fields or an update jpo
		// exists.
		if((jpo == null || jpo.getUpdatefields() == null) && updatejpo == null) {
			throw new Exception ("Widget data is not modifiable.");
		}
	
		// process list of objects
		saveObjects(context, widget, parentDG, dr.getDatagroups()
				, dr.getName(), params, mapJpo, jpo, mapUpdateJpo, updatejpo);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void saveObjects(Context context, Widget widget
			, Datagroup parentDG, List<Datagroup> dgList, String drName, Map<String,Object> params
			, Map<String,BpsWidgetJpo> mapJpo, BpsWidgetJpo jpo
			, Map<String,BpsFieldJpo> mapUpdateJpo, BpsFieldJpo updatejpo) throws Exception {

		// for all objects related to parent widget
		for(int j=0; j<dgList.size(); j++) {
			Datagroup dg = dgList.get(j);

			// A copy is passed to the jpo and to the nested calls so that the parent link can be
			// set without changing the client's Datagroup. The data elements are shared with the
			// original, not copied.
			Datagroup dgIn = new Datagroup();
			dgIn.setObjectId(dg.getObjectId());
			dgIn.setPhysicalId(dg.getPhysicalId());
			dgIn.setRelId(dg.getRelId());
			dgIn.setBusType(dg.getBusType());
			dgIn.setUpdateAction(dg.getUpdateAction());
			dgIn.setDataelements(dg.getDataelements());
			dgIn.setParent(parentDG);

	        // modify the object
	        if(dg.getUpdateAction() != null) {

                try{
        	        if(updatejpo != null) {
                        // invoke the JPO to do any create/modify action
        	            Datagroup dgOut = (Datagroup) UIWidgetData.invokeJPO(context, null, null, updatejpo, dgIn, params, null, null);

						// the jpo returned nested data; replace the object in the list
						if(dgOut.getChildren().size() != 0 || dgOut.getRelateddata() != null) {
							dgOut.setUpdateAction(dg.getUpdateAction());

							// replace updated objects
                            dgList.add(j, dgOut);
                            dgList.remove(j+1);

							// Skips the nested Datagroup and relateddata processing for this
							// entry. The returned group itself is not visited again.
							continue;
						}

						// copy the ids returned by the jpo
						dg.setObjectId(dgOut.getObjectId());
						dg.setPhysicalId(dgOut.getPhysicalId());
                        dg.setRelId(dgOut.getRelId());
					} else {       	
						saveObject(context, dgIn, parentDG, drName, jpo, params);
					}
				} catch (Exception e) {
					System.out.println("Update object failed: " + e.getMessage());

					dg.setUpdateSuccessful(false);

					// return error message to client
                    ClientTaskList tasks = context.getClientTasks();
                    // A message queued by the server takes precedence over the exception text.
                    // Only the first task is read, and the queue is cleared so the message is not
                    // reported again.
                    if(tasks.size() > 0) {
                        ClientTask task = (ClientTask)tasks.get(0);
                        String m = task.getTaskData();

                        // the known warning is not the failure's message; the update still failed
                        if(m.contains("Warning #1501905")) {
                            context.clearClientTasks();
                            throw new Exception(e);
                        }
                        
                        dg.setUpdateMessage(m);
                        context.clearClientTasks();
                    } else if(e.getMessage() != null && e.getMessage().contains("Error: ")) {
						// Keeps only the text from the last "Error: " onward, so wrapped exception
						// prefixes are dropped from the message shown to the client.
						int i = e.getMessage().lastIndexOf("Error: ");
						String sub = e.getMessage().substring(i);
						dg.setUpdateMessage(sub.replaceAll(" java.lang.Exception:", ""));
					} else {
						dg.setUpdateMessage("Error: update failed; please contact your administrator.");
					}

					// stop at first failure
					throw new Exception(e);
				}
			}
			
			// process nested Datagroups
			saveObjects(context, widget, dgIn, dg.getChildren()
					, drName, params, mapJpo, jpo, mapUpdateJpo, updatejpo);

			// process nested Datarecords, ie relateddata		
			if(dg.getRelateddata() != null) {
				Set<String> keySet = dg.getRelateddata().keySet();

				// ascending sort of keys to get correct record order
				List<String> keyList = new ArrayList<String>(keySet);
				// Related records are saved in ascending key order. The keys are strings, so the
				// order is lexical: "10" sorts before "2".
				Collections.sort(keyList);

				Iterator<String> iter = keyList.iterator();
	
				while(iter.hasNext()) {
					String key = iter.next();
					Datarecord drChild = (Datarecord) dg.getRelateddata().get(key);
					saveWidgetData(context, widget, dgIn, drChild, params, mapJpo, mapUpdateJpo, true);
				}
			}
		}
	}
	
	/** Determines if data element was modified.
	 * @param de the data element
	 * @return true if data modified
	 */
	public static boolean isDataElementModified(Dataelement de) {
		List<Value> vals = de.getValue();
		// A field counts as modified when its first value carries a previous actual or display
		// value. The value list must not be empty, or get(0) throws.
		if(vals.get(0).getPrevActual() != null
				|| vals.get(0).getPrevDisplay() != null) {
			return true;
		}
		
		return false;
	}

	
	// Modifies the object using the reserved or expression selectables of the
	// update fields, or connects it to its parent object
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void saveObject(Context context, Datagroup dg, Datagroup parentDG
			, String drName, BpsWidgetJpo jpo, Map<String,Object> params) throws Exception {
		try {
			UpdateActions ua = dg.getUpdateAction();
			if(UpdateActions.MODIFY.equals(ua)) {
				
				List args = new ArrayList();
				String setFields = "";
				for(BaseData bd : jpo.getUpdatefields()) {
					String fieldName = bd.getName();
					Dataelement de = dg.getDataelements().get(fieldName);
					if(de == null) continue;
	
					if(de.getValue().isEmpty() || !UIWidgetSave.isDataElementModified(de))
						continue;
			
					List<Value> list = de.getValue();
					// Only single-valued fields are written, and multi-valued fields are skipped.
					// A field is also skipped when it has neither a reserved nor an expression
					// selectable.
					if(list.size() == 1) {
						String exp = bd.getSelectable().getReserved();
						if(exp == null) exp = bd.getSelectable().getExpression();
						if(exp == null) continue;

						String val = list.get(0).getActualValue() != null ? list.get(0).getActualValue() : list.get(0).getValue();

						// dates must use internal format
						if(!"".equals(val) && (Format.DATE.equals(bd.getSelectable().getFormat())
								|| Format.DATETIME.equals(bd.getSelectable().getFormat()))) {
							val = UIWidgetUtil.formatMxDate(UIWidgetUtil.getDate(val), params);
						}

						// Placeholders are numbered from 2 because $1 is reserved for the object
						// id inserted at the front of args below. Each field adds two
						// placeholders: the first field gives " $2 $3", the second " $4 $5".
						setFields += " $" + (args.size()+2) + " $" + (args.size()+3);
						args.add(exp);
						args.add(val);
					}
				}

				if(args.size() > 0) {
					String cmd = "modify bus $1" + setFields;
					// Inserting the id at index 0 shifts every selectable/value pair up by one, so
					// each lands on the placeholder number reserved for it. The objectId is
					// preferred, and the physicalId is used only when it is null.
					args.add(0, dg.getObjectId() != null ? dg.getObjectId() : dg.getPhysicalId());

					MqlUtil.mqlCommand(context, cmd, args);
				}
			}
			else if(UpdateActions.CONNECT.equals(ua)) {
				// The record name is used as the relationship name, with the parent object as the
				// from side.
				String relId = UIWidgetSave.connect(context, parentDG.getObjectId(), drName
						, dg.getObjectId(), null);
				dg.setRelId(relId);
			}
		} catch(Exception e) {
			throw e;
		}
	}
	
	/** Modifies a business object with optional attributes.
	 * @param context ENOVIA <code>Context</code> object
	 * @param id the objectid
	 * @param args optional arguments
	 * @throws Exception if operation fails
	 */
	public static void modify(Context context, String id, Map<String,String> args, boolean batch) throws Exception {
	    if (args != null && args.size() > 0) {
	        String sos = getMQLUpdateString(2, args.size());
	        List listArgs = getMQLUpdateList(args);
	        listArgs.add(0, id);
	        MqlUtil.mqlCommand(context, "modify bus" +  " $1" + sos, batch, listArgs);
	    }
	}
	
	/** Connects the two ids and returns the relId.
	 * @param context ENOVIA <code>Context</code> object
	 * @param id1 the first id to connect
	 * @param rel relationship name
	 * @param id2 the second id to connect
	 * @param args optional arguments
	 * @return the connection id
	 * @throws Exception if operation fails
	 */
	public static String connect(Context context, String id1, String rel, String id2
			, Map<String,String> args) throws Exception {
		// The relationship id is printed in the same command, so no second query is needed to
		// learn it.
		String cmd = "connect bus $1 rel $2 to $3 select $4 dump"; 
		String relId = MqlUtil.mqlCommand(context, cmd, new String [] { id1, rel, id2, "id[connection]"});
		if (args != null && args.size() > 0) {
			String sos = getMQLUpdateString(2, args.size());
			List listArgs = getMQLUpdateList(args);
			listArgs.add(0, relId);
			cmd = "modify connection" +  " $1" + sos;
			MqlUtil.mqlCommand(context, cmd, listArgs);
		}
		return relId;
	}
	
	/** Creates a business object.
	 * @param context ENOVIA <code>Context</code> object
	 * @param type type name
	 * @param name name
	 * @param rev revision; the current time in milliseconds if null
	 * @param policy policy name
	 * @param vault vault name
	 * @param owner optional owning object id; its vault is used when no vault is given
	 * @param grantOwnership if true, ownership access is granted
	 * @param args optional arguments
	 * @return map with id and physicalid
	 * @throws Exception if operation fails
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Map<String,String> create(Context context, String type, String name, String rev, String policy
			, String vault, String owner, boolean grantOwnership, Map<String,String> args) throws Exception {
		if (rev == null) {
			// The default revision is the current time in milliseconds, which makes repeated
			// creates with the same type and name unlikely to collide.
			rev = "" + System.currentTimeMillis();
		}
		if (vault == null) {
			if (owner != null) {
				// Without a vault, the owner object's vault is used first, then the context's
				// vault.
				vault = MqlUtil.mqlCommand(context, "print bus $1_id select $2_vault dump", new String [] {owner, "vault"});
			} else {
				vault = context.getVault().getName();
			}
		}
		String cmd = "add bus $1 $2 $3 policy $4 vault $5 select $6_id $7_pid dump $8_sep";
		String result = MqlUtil.mqlCommand(context, cmd, new String [] {type, name, rev, policy, vault
				, "id", "physicalid", "|"});
		// The select output is split on "|" and is read as the id followed by the physicalid.
		StringList resultList = FrameworkUtil.split(result, "|");			
		String id = (String) resultList.get(0);
		String physicalID = (String) resultList.get(1);
		String connID = null;
		if (owner != null && grantOwnership) {
			DomainAccess.createObjectOwnership(context, id, owner, "");
		}
		
		if (args != null && args.size() > 0) {
			String sos = getMQLUpdateString(2, args.size());
			List listArgs = getMQLUpdateList(args);
			listArgs.add(0, id);
			cmd = "modify bus" +  " $1" + sos;
			MqlUtil.mqlCommand(context, cmd, listArgs);
		}
		Map<String,String> resultMap = new HashMap(3);
		resultMap.put("id", id);
		resultMap.put("physicalid", physicalID);
		// The connection id is always null here, because this method never connects the object.
		resultMap.put("id[connection]", connID);
		return resultMap;
	}
	
	/**
	 * Builds one placeholder per key and one per value, starting at firstIndex. For example
	 * firstIndex 2 and total 3 give " $2 $3 $4 $5 $6 $7", which matches the 2*total entries of
	 * getMQLUpdateList once the id is put at $1.
	 */
	protected static String getMQLUpdateString(int firstIndex, int total) {
		String result = "";
		int last = firstIndex+2*total;
		for (int i = firstIndex; i < last; i++) {
			result += " $" + i;
		}
		return result;
	}
	
	/**
	 * Entries alternate key, value in the map's iteration order. The order only matters in that
	 * each key stays next to its value; an empty map gives an empty list.
	 */
	protected static List<String> getMQLUpdateList(Map<String,String> args) {
		List mqlList = new ArrayList(2*args.size());
		Set<String> keySet = args.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			mqlList.add(key);
			mqlList.add(args.get(key));
		}
		return mqlList;
	}

	/** Retrieve the updated field value from the data record.
     * If the value is not available, null is returned.
	 * @param dg Datagroup to check
	 * @param field field name to return
	 * @param useDisplay if true, use the display value
	 * @return value of field
     */
	public static String getUpdatedFieldValue(Datagroup dg, String field, boolean useDisplay) {
	    String value = null;
	    Dataelement el = dg.getDataelements().get(field);
        if (el != null && el.getValue().size() > 0) {
            // Unmodified values are returned only when useDisplay is set. The actual value is
            // preferred over the decoded display value.
            if(useDisplay || isDataElementModified(el)) {

			    if(el.getValue().get(0).getActualValue() != null)
			        value = el.getValue().get(0).getActualValue();
			    else if(useDisplay)
			        value = UIWidgetUtil.decode(el.getValue().get(0).getValue());
            }
        }
	    return value;
	}
}
