/*
 * Checks that a record's start date does not fall after its end date whenever either date
 * attribute is edited. attributPerformed reacts to attribute events, matches the edited field
 * against the aliases of V_start_date and V_end_date for the first entry of comps, and reads both
 * current values from a tree node built from the view. The dates are parsed by the owning panel. A
 * warning is sent when the order is wrong.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.AttributInterface;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.util.Calendar;
import java.util.Date;

class ECRUEDialogPanelClosure extends AttributsManager
{
	private final AttributsCustoModel myModelAttribut;
	private final String[] comps;
	private final String mname;
	private final AttributCustoView myViewAttribut;
	private final ECRUEDialogPanel panel;

	/**
	 * Keeps the owning panel, the attribute model and view, and the component and model names used
	 * for every attribute lookup; attributMode goes to the superclass.
	 */
	ECRUEDialogPanelClosure(final ECRUEDialogPanel panel, final int attributMode, final AttributsCustoModel myModelAttribut, final String[] comps, final String mname, final AttributCustoView myViewAttribut) {
		super(attributMode);
		this.panel = panel;
		this.myModelAttribut = myModelAttribut;
		this.comps = comps;
		this.mname = mname;
		this.myViewAttribut = myViewAttribut;
	}

	@Override
	public void attributPerformed(final attributEvent e) {
		final AttributInterface source = (AttributInterface)e.getSource();
		final String srcName = e.getSource().toString();
		String endDate = null;
		String startDate = null;
		// Events of any type other than 40 are ignored.
		if (e.getType() == 40) {
			// If an attribute is absent, its alias stays null, and since srcName.equals(null) is
			// false, that branch cannot run.
			if (this.myModelAttribut.getAttributeIDL("V_end_date", this.comps[0], this.mname) != null) {
				endDate = this.myModelAttribut.getAttributeIDL("V_end_date", this.comps[0], this.mname).alias;
			}
			if (this.myModelAttribut.getAttributeIDL("V_start_date", this.comps[0], this.mname) != null) {
				startDate = this.myModelAttribut.getAttributeIDL("V_start_date", this.comps[0], this.mname).alias;
			}
			if (srcName.equals(endDate)) {
				// The current values of both dates come from the first node of the view's modify
				// XNode, not from the event.
				final Node modif = this.myViewAttribut.getModifyXNode(this.comps, false).Nodes[0];
				final ECRTreeNode nodeEBUD = new ECRTreeNode(modif);
				// Both dates are truncated to midnight so only the day is compared
				final Date txt = this.panel.getDate(nodeEBUD.getValue("V_start_date"));
				if (txt == null) {
					return;
				}
				final Calendar calendar = Calendar.getInstance();
				calendar.setTime(txt);
				// In Calendar, fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND.
				calendar.set(11, 0);
				calendar.set(12, 0);
				calendar.set(13, 0);
				final Date s = calendar.getTime();
				final Date txtEnd = this.panel.getDate(nodeEBUD.getValue("V_end_date"));
				final Calendar calendarEnd = Calendar.getInstance();
				calendarEnd.setTime(txtEnd);
				calendarEnd.set(11, 0);
				calendarEnd.set(12, 0);
				calendarEnd.set(13, 0);
				final Date e2 = calendarEnd.getTime();
				// A start value of "-1" skips the check. With start 12 March and end 10 March, s
				// is after e2, so the user is warned and the end date is cleared.
				if (!nodeEBUD.getValue("V_start_date").equals("-1") && s.after(e2)) {
					CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRDateInconsistency"));
					nodeEBUD.setStringValue("V_end_date", "");
				}
			}
			else if (srcName.equals(startDate)) {
				// An edited start date is checked against the end date in the same way.
				final Node modif = this.myViewAttribut.getModifyXNode(this.comps, false).Nodes[0];
				final ECRTreeNode nodeEBUD = new ECRTreeNode(modif);
				final Date txt = this.panel.getDate(nodeEBUD.getValue("V_start_date"));
				final Calendar calendar = Calendar.getInstance();
				calendar.setTime(txt);
				calendar.set(11, 0);
				calendar.set(12, 0);
				calendar.set(13, 0);
				final Date s = calendar.getTime();
				final Date txtEnd = this.panel.getDate(nodeEBUD.getValue("V_end_date"));
				// With no parsable end date there is nothing to compare.
				if (txtEnd == null) {
					return;
				}
				final Calendar calendarEnd = Calendar.getInstance();
				calendarEnd.setTime(txtEnd);
				calendarEnd.set(11, 0);
				calendarEnd.set(12, 0);
				calendarEnd.set(13, 0);
				final Date e2 = calendarEnd.getTime();
				// Unlike the end-date branch, this one only warns and leaves both values
				// unchanged.
				if (!nodeEBUD.getValue("V_end_date").equals("-1") && s.after(e2)) {
					CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRDateInconsistency"));
				}
			}
		}
	}
}
