/*
 * Listens to attribute edits in the ECR notebook and checks that the start date does not fall on a
 * later day than the end date. It finds which attribute changed by matching the event source
 * against the start and end date aliases held in the model. It then reads both dates from the
 * first node being modified and parses them through the owning notebook view. On a conflict it
 * posts a warning message, and when the end date was the edited field it also clears the end date.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Calendar;
import java.util.Date;

class ECRNtbkViewClosure32 extends AttributsManager{

	private final AttributsCustoModel myModelAttribut1;
	private final String[] fcomps;
	private final String mname;
	private final AttributCustoView myViewAttribut1;
	private final ECRNtbkView ecrNtbkView;
	
	/**
	 * Keeps the model, components, name and view of the notebook so that attributPerformed can
	 * look up aliases and the edited node later.
	 */
	ECRNtbkViewClosure32(ECRNtbkView ecrNtbkView, AttributsCustoModel pAttributsCustoModel, String[] pComponents,String pName, AttributCustoView pAttributCustoView  ,int pCommandeListener) {
		super(pCommandeListener);
		this.ecrNtbkView = ecrNtbkView;
		this.myModelAttribut1 = pAttributsCustoModel;
		this.fcomps = pComponents;
		this.mname = pName;
		this.myViewAttribut1 = pAttributCustoView;
	}
	
	
	/**
	 * Method called when the user sets the end date or the start date:
	 * warns when the start date (day precision) is after the end date.
	 */
	public void attributPerformed( attributEvent ev )
	{
		AttributInterface ai = (AttributInterface)ev.getSource();
		String al = ev.getSource().toString();
		String endDateAlias  = null;
		String startDateAlias  = null;
		
		// Only events of type 40 are checked; any other type returns with no action.
		if (ev.getType() == 40)
		{
			// If an attribute lookup gives null, its alias stays null and the equals test below is
			// false for it, so the branch for that date does not run.
			if (myModelAttribut1.getAttributeIDL("V_end_date", fcomps[0], mname)!= null) 
				endDateAlias = myModelAttribut1.getAttributeIDL("V_end_date",fcomps[0], mname).alias;
			if (myModelAttribut1.getAttributeIDL("V_start_date", fcomps[0], mname)!= null) 
				startDateAlias = myModelAttribut1.getAttributeIDL("V_start_date",fcomps[0], mname).alias;
				
			if (al.equals(endDateAlias))
			{
				// Only the first returned node is checked.
				Node  listeNodes[]  = myViewAttribut1.getModifyXNode(fcomps,false).Nodes;
				EnovigatorNode node = new ECRTreeNode(listeNodes[0]);
				String startDate= node.getValue("V_start_date");
				Date startDat = ecrNtbkView.getDate(startDate);
				if (startDat == null)
					return;
				// Hour, minute and second are cleared on both dates before comparing. A start of
				// 10 May 15:30 and an end of 10 May 09:00 both become 10 May 00:00, so start is
				// not after end and no warning is sent.
				Calendar startNormalizeDate = Calendar.getInstance();
				startNormalizeDate.setTime(startDat);
				startNormalizeDate.set(Calendar.HOUR_OF_DAY,0);
				startNormalizeDate.set(Calendar.MINUTE,0);
				startNormalizeDate.set(Calendar.SECOND,0);
				Date startNorm = startNormalizeDate.getTime();
				String endDate= node.getValue("V_end_date");
				Date endDat = ecrNtbkView.getDate(endDate);
				Calendar endNormalizeDate = Calendar.getInstance();
				endNormalizeDate.setTime(endDat);
				endNormalizeDate.set(Calendar.HOUR_OF_DAY,0);
				endNormalizeDate.set(Calendar.MINUTE,0);
				endNormalizeDate.set(Calendar.SECOND,0);
				Date endNorm = endNormalizeDate.getTime();
				// A stored start value of "-1" skips the warning.
				if (!node.getValue("V_start_date").equals("-1") && (startNorm.after(endNorm)) )
				{
					CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ECRRB.getString("ECRDateInconsistency"));
					// Only this branch clears the end date; editing the start date only warns.
					node.setStringValue("V_end_date", "");
				}
			} else if (al.equals(startDateAlias))
			{
				Node listeNodes[]  = myViewAttribut1.getModifyXNode(fcomps,false).Nodes;
				EnovigatorNode node = new ECRTreeNode(listeNodes[0]);
				String startDate= node.getValue("V_start_date");
				Date startDat = ecrNtbkView.getDate(startDate);
				Calendar startNormalizeDate = Calendar.getInstance();
				startNormalizeDate.setTime(startDat);
				startNormalizeDate.set(Calendar.HOUR_OF_DAY,0);
				startNormalizeDate.set(Calendar.MINUTE,0);
				startNormalizeDate.set(Calendar.SECOND,0);
				Date startNorm = startNormalizeDate.getTime();
				String endDate= node.getValue("V_end_date");
				Date endDat = ecrNtbkView.getDate(endDate);
				// If getDate gives null for the end date, the method returns without comparing.
				if (endDat == null)
					return;
				Calendar endNormalizeDate = Calendar.getInstance();
				endNormalizeDate.setTime(endDat);
				endNormalizeDate.set(Calendar.HOUR_OF_DAY,0);
				endNormalizeDate.set(Calendar.MINUTE,0);
				endNormalizeDate.set(Calendar.SECOND,0);
				Date endNorm = endNormalizeDate.getTime();				
				if ( !node.getValue("V_end_date").equals("-1") && (startNorm.after(endNorm)) )
				{
					CommonSupport.sendNonAckMessage(1,EnoviaLanguage.ECRRB.getString("ECRDateInconsistency"));
				}
					
			}
		}
	}


}
