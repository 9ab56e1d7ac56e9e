/*
 * Checks work-item schedule values while they are edited, using a model and a view handed in by
 * the caller. On an event of type 40 it resolves the aliases of five schedule attributes and
 * matches the event source's text against them. It then reads current values from the first node
 * getModifyXNode returns with a false second argument, and sends a message through
 * CommonSupport.sendNonAckMessage when a start falls after its end, or the duration is negative,
 * unparsable or runs past the end date. The owner serves only for tracing and for turning stored
 * values into dates.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Calendar;
import java.util.Date;

	final class WINtbkViewClosure28 extends AttributsManager {
	private final WINtbkView	owner;
	/**
	 * Source of every alias lookup, supplied by the caller rather than taken from the owner.
	 */
	private final AttributsCustoModel	modelAttribut;
	/**
	 * Only the first element keys the lookups; the whole array selects the node whose values are
	 * checked.
	 */
	private final String[] fcomps;
	private final String mname;
	/**
	 * View whose first modified node supplies the values being checked.
	 */
	private final AttributCustoView viewAttribut;
	
	WINtbkViewClosure28(WINtbkView ownerArg, int type, 
			AttributsCustoModel modelAttribut, String[] fcomps, String mname,
			AttributCustoView viewAttribut )
	{
		super(type);
		owner = ownerArg;
		this.modelAttribut=modelAttribut;
		this.fcomps=fcomps;
		this.mname=mname;
		this.viewAttribut=viewAttribut;
	}

	/**
	 * Each branch reads its values fresh into locals, so no state carries over between events and
	 * nothing is written back.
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

		// The trace line is printed before the type test, so every event is logged whether or not
		// it is handled.
		owner.WINtbkTrace.println("+++++ WINtbkView.getOurAttributsManager:attributPerformed +++++");
		AttributInterface sourceAttribut = (AttributInterface) e
				.getSource();
		String sourceAlias = e.getSource().toString();

		// Events of any other type return without a check.
		if (e.getType() == 40) 
		{

			// A null lookup leaves that alias null; sourceAlias.equals(null) is false, so that
			// branch never runs for an attribute the model lacks.
			if (modelAttribut.getAttributeIDL("V_end_date",fcomps[0],mname) != null)
				workItemEndDtAlias = modelAttribut.getAttributeIDL("V_end_date"
						,fcomps[0],mname).alias;
			if (modelAttribut.getAttributeIDL("V_start_date",fcomps[0],mname) != null)
				workItemStartDtAlias = modelAttribut.getAttributeIDL("V_start_date",fcomps[0],mname).alias;
			if (modelAttribut.getAttributeIDL("V_actual_start_date",fcomps[0],mname) != null)
				workItemActualStartDtAlias = modelAttribut.getAttributeIDL("V_actual_start_date",fcomps[0],mname).alias;
			if (modelAttribut.getAttributeIDL("V_actual_end_date",fcomps[0],mname) != null)
				workItemActualEndDtAlias = modelAttribut.getAttributeIDL("V_actual_end_date",fcomps[0],mname).alias;
			if (modelAttribut.getAttributeIDL("V_duration",fcomps[0],mname) != null)
				workItemDurationAlias = modelAttribut.getAttributeIDL("V_duration",fcomps[0],mname).alias;
			
			// Branches are tried in order and the first alias equal to the source text wins, so
			// one check runs per event.
			if (sourceAlias.equals(workItemEndDtAlias)) 
			{
				// the sourceAttribut is the End Date attribute
				Node wfEO = viewAttribut.getModifyXNode(fcomps,false).Nodes[0];
				// Values are read by attribute name from the first node of the modified set.
				WITreeNode myNode = new WITreeNode(wfEO);
				workItemStartDt = owner.getDate( myNode.getValue("V_start_date") );
				// Without a start date there is nothing to compare, so the handler returns
				// quietly.
				if (workItemStartDt == null)
					return;
				// Hour, minute and second are zeroed on both dates so the test is by day: a start
				// at 15:00 and an end at 09:00 on the same day become equal and send no message.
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
				// Either stored date being the string "-1" suppresses the message here.
				if(( myNode.getValue("V_start_date").equals("-1") == false ) &&
				   ( myNode.getValue("V_end_date").equals("-1") == false )){
					if( workItemStartDt.after(workItemEndDt) )
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency") ); 
				}
			} else if (sourceAlias.equals(workItemStartDtAlias)) 
			{
				// the sourceAttribut is the start Date attribute
				Node wfEO = viewAttribut.getModifyXNode(fcomps,false).Nodes[0];
				WITreeNode myNode = new WITreeNode(wfEO);
				workItemStartDt = owner.getDate( myNode.getValue("V_start_date") );
				cld = Calendar.getInstance();
				cld.setTime(workItemStartDt);				
				cld.set(Calendar.HOUR_OF_DAY, 0);
				cld.set(Calendar.MINUTE, 0);
				cld.set(Calendar.SECOND, 0);
				workItemStartDt = cld.getTime();
				
				workItemEndDt = owner.getDate( myNode.getValue("V_end_date") );
				// Here a missing end date ends the check without a message.
				if (workItemEndDt == null)
					return;
				cld = Calendar.getInstance();
				cld.setTime(workItemEndDt);				
				cld.set(Calendar.HOUR_OF_DAY, 0);
				cld.set(Calendar.MINUTE, 0);
				cld.set(Calendar.SECOND, 0);
				workItemEndDt = cld.getTime();
				// Only an end value of "-1" suppresses the message in this branch.
				if( myNode.getValue("V_end_date").equals("-1")== false ){
					if( workItemStartDt.after(workItemEndDt) )
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency") ); 
				}
			} else if (sourceAlias.equals(workItemActualStartDtAlias)) 
			{
				// the sourceAttribut is the actual Start Date attribute
				Node wfEO = viewAttribut.getModifyXNode(fcomps,false).Nodes[0];
				WITreeNode myNode = new WITreeNode(wfEO);
				// The actual dates are compared only once the actual end value is a non-empty
				// string.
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
				Node wfEO = viewAttribut.getModifyXNode(fcomps,false).Nodes[0];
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
                Node wfEO = viewAttribut.getModifyXNode(fcomps,false).Nodes[0];
                WITreeNode myNode = new WITreeNode(wfEO);

                // Check consistency of duration with start date and end date

                Date dtStart = owner.getDate(myNode.getValue("V_start_date"));
                // Both dates are read before the duration is parsed and are tested only once the
                // duration is known to be usable.
                Date dtEnd = owner.getDate(myNode.getValue("V_end_date"));

                try{
                	// Text that Integer.parseInt rejects, such as "3.5", jumps to the catch below.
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
                        
                        // Days count inclusively: start on day 10 with duration 3 moves to day 12,
                        // so an end on day 11 triggers WorkItemsDurationInconsistency1, while an
                        // end on day 12 at the same time of day passes.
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
