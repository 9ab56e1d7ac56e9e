/*
 * Checks work-item schedule values while they are edited in the owner's attribute view. On an
 * event of type 20 it resolves the aliases of five schedule attributes from the owner's model and
 * matches the event source's text against them. It then reads the current values from the first
 * modified node and sends a message through CommonSupport.sendNonAckMessage when a start falls
 * after its end, or the duration is negative, unparsable or runs past the end date. The handler
 * only reports and never writes a value back.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Calendar;
import java.util.Date;

final class WINtbkViewClosure27 extends AttributsManager {
	private final WINtbkView	owner;
	/**
	 * Only the first element keys the attribute lookups; the whole array goes to getModifyXNode to
	 * pick the node whose values are checked.
	 */
	private final String[] fcomps;
	/**
	 * Second key, with fcomps[0], of every attribute lookup.
	 */
	private final String mname;
	
	WINtbkViewClosure27(WINtbkView ownerArg, int type, String[] fcomps, String mname)
	{
		super(type);
		owner = ownerArg;
		this.fcomps=fcomps;
		this.mname=mname;
	}

	/**
	 * Each branch reads its values fresh from the node into locals, so no state carries over
	 * between events.
	 */
	public void attributPerformed(attributEvent e) {
		Date workItemStartDt;
		Date workItemEndDt;
		Date workItemActualStartDt;
		Date workItemActualEndDt;
		
		Calendar cld;
		
		String workItemEndDtAlias = null;
		String workItemStartDtAlias = null;
		String workItemActualStartDtAlias = null;
		String workItemActualEndDtAlias = null;
		String workItemDurationAlias = null;
		
		AttributInterface sourceAttribut = (AttributInterface) e
				.getSource();
		String sourceAlias = e.getSource().toString();

		// Events of any other type return without a check.
		if (e.getType() == 20) 
		{

			// A lookup that returns null leaves that alias null; sourceAlias.equals(null) is
			// false, so the matching branch never runs for an attribute the model lacks.
			if (owner.myModelAttribut.getAttributeIDL("V_end_date",fcomps[0],mname) != null)
				workItemEndDtAlias = owner.myModelAttribut.getAttributeIDL("V_end_date"
						,fcomps[0],mname).alias;
			if (owner.myModelAttribut.getAttributeIDL("V_start_date",fcomps[0],mname) != null)
				workItemStartDtAlias = owner.myModelAttribut.getAttributeIDL("V_start_date",fcomps[0],mname).alias;
			if (owner.myModelAttribut.getAttributeIDL("V_actual_start_date",fcomps[0],mname) != null)
				workItemActualStartDtAlias = owner.myModelAttribut.getAttributeIDL("V_actual_start_date",fcomps[0],mname).alias;
			if (owner.myModelAttribut.getAttributeIDL("V_actual_end_date",fcomps[0],mname) != null)
				workItemActualEndDtAlias = owner.myModelAttribut.getAttributeIDL("V_actual_end_date",fcomps[0],mname).alias;
			if (owner.myModelAttribut.getAttributeIDL("V_duration",fcomps[0],mname) != null)
				workItemDurationAlias = owner.myModelAttribut.getAttributeIDL("V_duration",fcomps[0],mname).alias;
			
			// Branches are tried in order and the first alias equal to the source text wins, so
			// only one check runs per event.
			if (sourceAlias.equals(workItemEndDtAlias)) 
			{
				// the sourceAttribut is the End Date attribute
				Node wfEO = owner.myViewAttribut.getModifyXNode(fcomps).Nodes[0];
				// Values are read by attribute name from the first node that getModifyXNode
				// returns for fcomps.
				WITreeNode myNode = new WITreeNode(wfEO);
				workItemStartDt = owner.getDate( myNode.getValue("V_start_date") );
				// Without a start date there is nothing to compare, so the handler returns
				// quietly.
				if (workItemStartDt == null)
					return;
				// Hour, minute and second are zeroed on both dates so the test is by day: a start
				// at 15:00 and an end at 09:00 on the same day become equal, after() is false, and
				// no message is sent.
				cld = Calendar.getInstance();
				cld.setTime(workItemStartDt);				
				cld.set(Calendar.HOUR_OF_DAY, 0);
				cld.set(Calendar.MINUTE, 0);
				cld.set(Calendar.SECOND, 0);
				workItemStartDt = cld.getTime();
				
				workItemEndDt = owner.getDate( myNode.getValue("V_end_date") );
				cld = Calendar.getInstance();
				cld.setTime(workItemEndDt);				
				cld.set(Calendar.HOUR_OF_DAY, 0);
				cld.set(Calendar.MINUTE, 0);
				cld.set(Calendar.SECOND, 0);
				workItemEndDt = cld.getTime();
				// No message is sent while the stored start value is the string "-1".
				if( myNode.getValue("V_start_date").equals("-1") == false ){
					if( workItemStartDt.after(workItemEndDt) )
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency") ); 
				}
			} else if (sourceAlias.equals(workItemStartDtAlias)) 
			{
				// the sourceAttribut is the start Date attribute
				Node wfEO = owner.myViewAttribut.getModifyXNode(fcomps).Nodes[0];
				WITreeNode myNode = new WITreeNode(wfEO);
				workItemStartDt = owner.getDate( myNode.getValue("V_start_date") );
				cld = Calendar.getInstance();
				cld.setTime(workItemStartDt);				
				cld.set(Calendar.HOUR_OF_DAY, 0);
				cld.set(Calendar.MINUTE, 0);
				cld.set(Calendar.SECOND, 0);
				workItemStartDt = cld.getTime();
				
				workItemEndDt = owner.getDate( myNode.getValue("V_end_date") );
				// Here it is a missing end date that ends the check without a message.
				if (workItemEndDt == null)
					return;
				cld = Calendar.getInstance();
				cld.setTime(workItemEndDt);				
				cld.set(Calendar.HOUR_OF_DAY, 0);
				cld.set(Calendar.MINUTE, 0);
				cld.set(Calendar.SECOND, 0);
				workItemEndDt = cld.getTime();
				// Here it is an end value of "-1" that suppresses the message.
				if( myNode.getValue("V_end_date").equals("-1")== false ){
					if( workItemStartDt.after(workItemEndDt) )
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency") ); 
				}
			} else if (sourceAlias.equals(workItemActualStartDtAlias)) 
			{
				// the sourceAttribut is the actual Start Date attribute
				Node wfEO = owner.myViewAttribut.getModifyXNode(fcomps).Nodes[0];
				WITreeNode myNode = new WITreeNode(wfEO);
				// The actual dates are compared only once the actual end value is a non-empty
				// string; until then editing the actual start sends nothing.
				if( (myNode.getValue("V_actual_end_date")).equals("") == false ){
					workItemActualStartDt = owner.getDate( myNode.getValue("V_actual_start_date") );
					cld = Calendar.getInstance();
					cld.setTime(workItemActualStartDt);				
					cld.set(Calendar.HOUR_OF_DAY, 0);
					cld.set(Calendar.MINUTE, 0);
					cld.set(Calendar.SECOND, 0);
					workItemActualStartDt = cld.getTime();
					
					workItemActualEndDt = owner.getDate( myNode.getValue("V_actual_end_date") );
					cld = Calendar.getInstance();
					cld.setTime(workItemActualEndDt);				
					cld.set(Calendar.HOUR_OF_DAY, 0);
					cld.set(Calendar.MINUTE, 0);
					cld.set(Calendar.SECOND, 0);
					workItemActualEndDt = cld.getTime();	
					if( myNode.getValue("V_actual_end_date").equals("-1")==false  ){
						if( workItemActualStartDt.after(workItemActualEndDt) )
							com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency") ); 
					}
				}
			}else if (sourceAlias.equals(workItemActualEndDtAlias)) 
			{
				// the sourceAttribut is the actual End Date attribute
				Node wfEO = owner.myViewAttribut.getModifyXNode(fcomps).Nodes[0];
				WITreeNode myNode = new WITreeNode(wfEO);
				workItemActualStartDt = owner.getDate( myNode.getValue("V_actual_start_date") );
				// When the actual end is edited, a missing actual start ends the check.
				if (workItemActualStartDt == null)
					return;
				cld = Calendar.getInstance();
				cld.setTime(workItemActualStartDt);				
				cld.set(Calendar.HOUR_OF_DAY, 0);
				cld.set(Calendar.MINUTE, 0);
				cld.set(Calendar.SECOND, 0);
				workItemActualStartDt = cld.getTime();
				
				workItemActualEndDt = owner.getDate( myNode.getValue("V_actual_end_date") );
				cld = Calendar.getInstance();
				cld.setTime(workItemActualEndDt);				
				cld.set(Calendar.HOUR_OF_DAY, 0);
				cld.set(Calendar.MINUTE, 0);
				cld.set(Calendar.SECOND, 0);
				workItemActualEndDt = cld.getTime();	
				// Skipped while the actual start value is "-1".
				if( myNode.getValue("V_actual_start_date").equals("-1")==false ){
					if( workItemActualStartDt.after(workItemActualEndDt) )
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency") ); 
				}				
				
			}
			//check the duration. It should not be negative. 
			else if (sourceAlias.equals(workItemDurationAlias)) 
			{
				Node wfEO = owner.myViewAttribut.getModifyXNode(fcomps).Nodes[0];
				WITreeNode myNode = new WITreeNode(wfEO);				
				//check if the duration is other than number show a message.
				try {
					// A negative whole number, or text that Integer.parseInt rejects such as
					// "3.5", gets the duration message.
					int duration1=Integer.parseInt(myNode.getValue("V_duration"));	      
			        if(duration1 < 0) 
			        	com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency") );
			        
				} 
				catch (NumberFormatException nfe) {   
					com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency") ); 	      
				}			
				
                
                // Check consistency of duration with start date and end date

                Date dtStart = owner.getDate(myNode.getValue("V_start_date"));
                // Both dates are read before the duration is parsed; either may be null and is
                // tested only once the duration is known to be usable.
                Date dtEnd = owner.getDate(myNode.getValue("V_end_date"));

                try{
                	
                	int Duration=Integer.parseInt(myNode.getValue("V_duration"));
               	
                    if ((Duration >= 0) && (!(myNode.getValue("V_duration").equals("-")))){
                    	
                        int widuration = Integer.parseInt(myNode.getValue("V_duration"));
                        // With either date missing the span check ends without a message.
                        if (dtStart == null || dtEnd == null)
                            return;
                        java.util.GregorianCalendar startDt = new java.util.GregorianCalendar();
                        startDt.setTime(dtStart);

                        java.util.GregorianCalendar endDt = new java.util.GregorianCalendar();
                        endDt.setTime(dtEnd);
                        
                        // Days count inclusively: the start moves forward duration minus one days.
                        // Start on day 10 with duration 3 gives day 12; an end on day 11 is
                        // earlier, so WorkItemsDurationInconsistency1 is sent, while an end on day
                        // 12 at the same time of day passes.
                        startDt.add(java.util.Calendar.DATE,(widuration-1));
                        if (startDt.after(endDt) ) {

                            com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency1") );
                        }

                    }else{
                        // Reached for a duration below zero.
                        com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency") );
                    }
                }catch(NumberFormatException nfe)
                {
                	// Reached when the duration text is not a whole number.
                	com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency") );
                }
				
			}
		}
	}

}
