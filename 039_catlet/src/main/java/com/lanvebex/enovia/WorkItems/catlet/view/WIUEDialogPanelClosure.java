/*
 * Checks date and duration attributes for consistency while one of them is edited in the work item
 * attribute dialog. attributPerformed reacts only to events of type 40. It identifies the edited
 * field by comparing the source's text with the aliases of V_end_date, V_start_date,
 * V_actual_start_date, V_actual_end_date and V_duration. It reads the current values from the node
 * being modified, wrapped in a WITreeNode, and turns them into dates through the panel. It warns
 * through a non-acknowledged message when a start falls after its end or when the duration is
 * negative, non-numeric or does not fit between the planned dates.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Calendar;
import java.util.GregorianCalendar;

//	Control dates attributes
class WIUEDialogPanelClosure extends com.lanvebex.vpm.command.model.AttributsManager
{
	/**
	 * Attribute model queried with fcomps[0] and mname to obtain the alias of each checked
	 * attribute.
	 */
	private final AttributsCustoModel                myModelAttribut1;
	private final java.lang.String[]                 fcomps;
	private final java.lang.String                   mname;
	/**
	 * Supplies the node currently being modified, from which the entered values are read.
	 */
	private final com.lanvebex.vpm.command.view.AttributCustoView myViewAttribut1;
	/**
	 * Converts the stored attribute strings into dates; a null result makes the date branches stop
	 * early.
	 */
	private final WIUEDialogPanel panel;
	
	WIUEDialogPanelClosure(WIUEDialogPanel panel,int nbAttributesToCheck,
                           AttributsCustoModel myModelAttribut1,
                           java.lang.String[]                 fcomps,
                           java.lang.String                   mname,
                           com.lanvebex.vpm.command.view.AttributCustoView myViewAttribut1
                           )
	{
		// The number of attributes to check is handed to AttributsManager unchanged.
		super(nbAttributesToCheck);
		this.panel = panel;
		this.myModelAttribut1 =  myModelAttribut1 ;
		this.fcomps = fcomps;
		this.mname  = mname;
		this.myViewAttribut1 = myViewAttribut1;
	}
	
	public void attributPerformed(com.lanvebex.vpm.base.event.attributEvent ev)
	{
		com.lanvebex.vpm.base.awt.AttributInterface c = (com.lanvebex.vpm.base.awt.AttributInterface)ev.getSource();
		// The source's text is what gets matched against the attribute aliases below.
		String cname = ev.getSource().toString();
	
		String endDate=null;
		String startDate=null;
		String asStart=null;
		String asEnd =null;
		String duration=null;
		// Events of any other type are ignored.
		if (ev.getType() == 40) {		
			// An attribute missing from the model leaves its alias null; cname.equals(null) is
			// false, so that branch can never match.
			if (myModelAttribut1.getAttributeIDL("V_end_date",fcomps[0],mname)!=null)
				endDate = myModelAttribut1.getAttributeIDL("V_end_date",fcomps[0],mname).alias;
			if (myModelAttribut1.getAttributeIDL("V_start_date",fcomps[0],mname)!=null)
				startDate = myModelAttribut1.getAttributeIDL("V_start_date",fcomps[0],mname).alias;
			if (myModelAttribut1.getAttributeIDL("V_actual_start_date",fcomps[0],mname)!=null)
				asStart= myModelAttribut1.getAttributeIDL("V_actual_start_date",fcomps[0],mname).alias;
			if (myModelAttribut1.getAttributeIDL("V_actual_end_date",fcomps[0],mname)!=null)
				asEnd= myModelAttribut1.getAttributeIDL("V_actual_end_date",fcomps[0],mname).alias;
			if (myModelAttribut1.getAttributeIDL("V_duration",fcomps[0],mname)!=null)
				duration= myModelAttribut1.getAttributeIDL("V_duration",fcomps[0],mname).alias;
		
				
			// End date edited: the check returns silently when the planned start has no date.
			if (cname.equals(endDate)) {
			Node treeNode =
			myViewAttribut1.getModifyXNode(fcomps, false).Nodes[0];

			WITreeNode witn=new WITreeNode(treeNode);
			java.util.Date d1= panel.getDate(witn.getValue("V_start_date"));
			if (d1 == null)
				return;
			Calendar cal1 = Calendar.getInstance(); 
			cal1.setTime(d1);
			// Hours, minutes and seconds are zeroed so that only the day is compared; milliseconds
			// are kept. For example, start 10 March 15:00 and end 10 March 09:00 both become 10
			// March 00:00:00, so "after" is false and no warning is sent.
			cal1.set(Calendar.HOUR_OF_DAY, 0);
			cal1.set(Calendar.MINUTE, 0);
			cal1.set(Calendar.SECOND, 0);
			java.util.Date sDate =cal1.getTime();
						
			java.util.Date d2 = panel.getDate(witn.getValue("V_end_date"));
			Calendar cal2 = Calendar.getInstance(); 
			cal2.setTime(d2);
			cal2.set(Calendar.HOUR_OF_DAY, 0);
			cal2.set(Calendar.MINUTE, 0);
			cal2.set(Calendar.SECOND, 0);
			java.util.Date eDate = cal2.getTime();
				
						
			// The start value being the string "-1" skips the comparison.
			if (!witn.getValue("V_start_date").equals("-1"))
			if (sDate.after(eDate))
			{				
			com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency")  );
			}
		}
		else if (cname.equals(startDate)) {
			// Start date edited: here it is the end date that must be present, and the "-1" test
			// is made on the end value.
			Node treeNode =
			myViewAttribut1.getModifyXNode(fcomps, false).Nodes[0];
								
			WITreeNode witn=new WITreeNode(treeNode);
			
			java.util.Date d1= panel.getDate(witn.getValue("V_start_date"));
			Calendar cal1 = Calendar.getInstance(); 
			cal1.setTime(d1);
			cal1.set(Calendar.HOUR_OF_DAY, 0);
			cal1.set(Calendar.MINUTE, 0);
			cal1.set(Calendar.SECOND, 0);
			java.util.Date sDate =cal1.getTime();
						
			java.util.Date d2 = panel.getDate(witn.getValue("V_end_date"));
			if (d2 == null)
				return;
			Calendar cal2 = Calendar.getInstance(); 
			cal2.setTime(d2);
			cal2.set(Calendar.HOUR_OF_DAY, 0);
			cal2.set(Calendar.MINUTE, 0);
			cal2.set(Calendar.SECOND, 0);
			java.util.Date eDate = cal2.getTime();
																	
			if (!witn.getValue("V_end_date").equals("-1"))
			if (sDate.after(eDate))
			{
			com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency")  );
			}		
		}
		else if (cname.equals(asStart)) {
			Node treeNode =
			myViewAttribut1.getModifyXNode(fcomps, false).Nodes[0];
														
			WITreeNode witn=new WITreeNode(treeNode);

			// Actual start edited: the dates are compared only if an actual end has been entered
			// (a non-empty value).
			if (!witn.getValue("V_actual_end_date").equals(""))
			{
				java.util.Date d1= panel.getDate(witn.getValue("V_actual_start_date"));
				Calendar cal1 = Calendar.getInstance(); 
				cal1.setTime(d1);
				cal1.set(Calendar.HOUR_OF_DAY, 0);
				cal1.set(Calendar.MINUTE, 0);
				cal1.set(Calendar.SECOND, 0);
				java.util.Date sDate =cal1.getTime();
						
				java.util.Date d2 = panel.getDate(witn.getValue("V_actual_end_date"));			
				Calendar cal2 = Calendar.getInstance(); 
				cal2.setTime(d2);
				cal2.set(Calendar.HOUR_OF_DAY, 0);
				cal2.set(Calendar.MINUTE, 0);
				cal2.set(Calendar.SECOND, 0);
				java.util.Date eDate = cal2.getTime();
																														
				// An actual end value of "-1" skips the warning.
				if (!witn.getValue("V_actual_end_date").equals("-1"))
				if (sDate.after(eDate))
				{
				com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency")  );
			}
		}
			
		}
		else if (cname.equals(asEnd)) {	
			// Actual end edited: the check returns when the actual start has no date, and skips
			// the warning when the actual start value is "-1".
			Node treeNode =
			myViewAttribut1.getModifyXNode(fcomps, false).Nodes[0];
									
								
			WITreeNode witn=new WITreeNode(treeNode);

			java.util.Date d1= panel.getDate(witn.getValue("V_actual_start_date"));
			if (d1 == null)
				return;
			Calendar cal1 = Calendar.getInstance(); 
			cal1.setTime(d1);
			cal1.set(Calendar.HOUR_OF_DAY, 0);
			cal1.set(Calendar.MINUTE, 0);
			cal1.set(Calendar.SECOND, 0);
			java.util.Date sDate =cal1.getTime();
					
			java.util.Date d2 = panel.getDate(witn.getValue("V_actual_end_date"));			
			Calendar cal2 = Calendar.getInstance(); 
			cal2.setTime(d2);
			cal2.set(Calendar.HOUR_OF_DAY, 0);
			cal2.set(Calendar.MINUTE, 0);
			cal2.set(Calendar.SECOND, 0);
			java.util.Date eDate = cal2.getTime();
																				
			if (!witn.getValue("V_actual_start_date").equals("-1"))
			if (sDate.after(eDate))
			{				
			com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDateInconsistency")  );
			}
		}
		else if (cname.equals(duration)) {
			Node treeNode =
			myViewAttribut1.getModifyXNode(fcomps, false).Nodes[0];
			
			// Duration edited: the value is parsed as a whole number of days.
			WITreeNode witn=new WITreeNode(treeNode);
			try
			{
			// A negative duration raises a warning, but processing goes on; a non-numeric one
			// raises the warning and stops here.
			if (Integer.parseInt(witn.getValue("V_duration"))<0)
			com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency") );
			}catch(NumberFormatException e)
			{
			com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency") );
			return;
			}
			
			// Planned start and end; without both dates, the fit against the duration is not
			// checked.
			java.util.Date Start = panel.getDate(witn.getValue("V_start_date"));
			java.util.Date End   = panel.getDate(witn.getValue("V_end_date"));
			if (Start == null || End == null)
				return;
			// Parsed again outside the try; a non-numeric duration has already returned above.
			int etduration =Integer.parseInt(witn.getValue("V_duration"));	
					
			GregorianCalendar gc1,gc2;						 
			gc1 = new GregorianCalendar();							
			gc1.setTime(Start); 							
			gc2 = new GregorianCalendar();							
			gc2.setTime(End); 							
			// Adds duration minus one days to the start, counting the start day itself. For
			// example, start 1 March with duration 5 gives 5 March; against an end of 4 March, gc1
			// is after gc2, so the second duration warning is sent. Times of day are not truncated
			// here.
			gc1.add(gc1.DAY_OF_MONTH,(etduration-1));							
				
			if (gc1.after(gc2))		
			com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("WorkItemsDurationInconsistency1") );		
			
		}
		}
	}
}
