package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRAddedEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDataUpdateEventListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackListener;
import com.lanvebex.enovia.ecr.catlet.event.ECRDynamicPromptCallbackTypesListener;
import com.lanvebex.enovia.event.CopyFlagResetListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * Notebook sub-view whose bottom button row is a card panel keyed by view name; each card holds
 * the Ok, Cancel or Edit buttons for one notebook.
 */
public class ECRNtbkView extends vpmApplicationSubView implements
		ECRDynamicPromptCallbackListener,
		ECRDynamicPromptCallbackTypesListener, ECRDataUpdateEventListener,
		ActionListener, MouseListener, CopyFlagResetListener,
		ECRAddedEventListener {
	private CATJOvalButton bSaveECP = null;
	private CATJOvalButton bCancelECP = null;
	private CATJOvalButton bSaveMP = null;
	private CATJOvalButton bCancelMP = null;
	private CATJOvalButton bSaveAP = null;
	private CATJOvalButton bEditAP = null;
	private CATJOvalButton bEditAFP = null;
	private CATJOvalButton bCancelAP = null;
	private CATJOvalButton bSaveAFP = null;
	private CATJOvalButton bCancelAFP = null;
	private CATJOvalButton bSaveLP = null;
	private CATJOvalButton bCancelLP = null;
	private CATJOvalButton bSaveDP = null;
	private CATJOvalButton bCancelDP = null;
	/**
	 * Cleared only while the Edit button calls setAttachView, then set back to true, so the flag
	 * is false only during that call; Ok and Cancel on the attach card also reset it to true.
	 */
	private boolean modattview = true;
	/**
	 * Same pattern as modattview, for setAffectView and the affected-object card.
	 */
	private boolean modaffobjview = true;
	private Trace ECRNtbkTrace = Trace.getInstance("ActionNtbk");
	/**
	 * Node that every Ok and Cancel handler passes to setSheetView when returning to sheet mode.
	 */
	private ECRTreeNode parentTreeNode;

	/** Builds the card panel holding the button row of each notebook view. */
	private JPanel createButtonsPanel() {
		// Logged at trace level 5 of the "ActionNtbk" trace.
		ECRNtbkTrace.println(
				"++++++++++  ECRNtbkView:  createButtonsPanel() ++++++++++",
				5);
		// Card names used below are the keys a caller must pass to CardLayout.show; renaming one
		// here without the caller leaves that card unreachable.
		JPanel buttonsPanel = new JPanel();
		((JPanel) buttonsPanel).setLayout(new CardLayout());

		JPanel notbook1 = new JPanel();
		this.bSaveECP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Ok"));
		// Saving comes before the sheet-mode check, so the sheet view is rebuilt after the data is
		// stored.
		this.bSaveECP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveEco();
				// The flag is cleared before setSheetView, so a later Ok or Cancel does not return
				// to the sheet again unless a row is edited again.
				if (getSubModel().getWasSheetModeRowEdited()) {
					getSubModel().setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				}
			}
		});
		((JPanel) notbook1).add(this.bSaveECP);
		this.bCancelECP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Cancel"));
		this.bCancelECP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Cancel discards nothing explicitly; it only redisplays, either the sheet or the
				// current display node.
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				} else {
					ECRTreeNode displayNode = getSubModel()
							.getDisplayNode();
					// With no display node, a new node named "ENOVIA_ECO" is shown through
					// setView; otherwise the stored node is reloaded with setEcoData, so the form
					// shows its saved values.
					if (displayNode == null) {
						displayNode = new ECRTreeNode("ENOVIA_ECO");
						setView(displayNode);
					} else {
						setEcoData(displayNode);
					}
				}
			}
		});
		((JPanel) notbook1).add(this.bCancelECP);

		JPanel affectedPanel = new JPanel();
		this.bSaveMP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Ok"));
		this.bSaveMP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveWI();
				if (getSubModel().getWasSheetModeRowEdited()) {
					getSubModel().setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				}
			}
		});
		((JPanel) affectedPanel).add(this.bSaveMP);
		this.bCancelMP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Cancel"));
		this.bCancelMP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				} else {
					ECRTreeNode displayNode = getSubModel()
							.getDisplayNode();
					// Unlike the ECO cancel, the display node is passed to setView even when it is
					// null.
					setView(displayNode);
				}
			}
		});
		((JPanel) affectedPanel).add(this.bCancelMP);

		JPanel JopPanel1 = new JPanel();
		this.bEditAP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Edit"));
		this.bEditAP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ECRTreeNode displayNode = getSubModel()
						.getDisplayNode();
				// The flag is false only for the length of setAttachView and is true again as soon
				// as that call returns.
				modattview = false;
				setAttachView(displayNode);
				modattview = true;
			}
		});
		((JPanel) JopPanel1).add(this.bEditAP);

		JPanel attachPanel = new JPanel();
		this.bSaveAP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Ok"));
		this.bSaveAP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				updateAttach();

				if (getSubModel()
						.getWasSheetModeRowEdited()) {

					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				}
				// Reset after saving whether or not sheet mode was active.
				modattview = true;
			}
		});
		((JPanel) attachPanel).add(this.bSaveAP);
		this.bCancelAP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Cancel"));
		this.bCancelAP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getSubModel()
						.getWasSheetModeRowEdited()) {

					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				} else {
					ECRTreeNode displayNode = getSubModel()
							.getDisplayNode();
					setView(displayNode);
				}
				// Reset on both branches, so a cancelled edit leaves the flag true.
				modattview = true;
			}
		});
		((JPanel) attachPanel).add(this.bCancelAP);

		JPanel JopPanel2 = new JPanel();
		this.bEditAFP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Edit"));
		this.bEditAFP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ECRTreeNode displayNode = getSubModel()
						.getDisplayNode();
				// Mirrors bEditAP: the flag is false only during setAffectView.
				modaffobjview = false;
				setAffectView(displayNode);
				modaffobjview = true;
			}
		});
		((JPanel) JopPanel2).add(this.bEditAFP);

		JPanel affectedObjectPanel = new JPanel();
		this.bSaveAFP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Ok"));
		this.bSaveAFP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				updateAffected();
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				}
				// Reset after saving whether or not sheet mode was active.
				modaffobjview = true;
			}
		});
		((JPanel) affectedObjectPanel).add(this.bSaveAFP);
		this.bCancelAFP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Cancel"));
		this.bCancelAFP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				} else {
					ECRTreeNode displayNode = getSubModel()
							.getDisplayNode();
					setView(displayNode);
				}
				// Reset on both cancel branches.
				modaffobjview = true;
			}
		});
		((JPanel) affectedObjectPanel).add(this.bCancelAFP);

		JPanel JopPanel3 = new JPanel();
		this.bSaveLP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Ok"));
		this.bSaveLP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveLink();
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				}
			}
		});
		((JPanel) JopPanel3).add(this.bSaveLP);
		this.bCancelLP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Cancel"));
		this.bCancelLP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				} else {
					ECRTreeNode displayNode = getSubModel()
							.getDisplayNode();
					setView(displayNode);
				}
			}
		});
		((JPanel) JopPanel3).add(this.bCancelLP);

		JPanel deliverablePanel = new JPanel();
		this.bSaveDP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Ok"));
		this.bSaveDP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveDeliv();
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				}
			}
		});
		((JPanel) deliverablePanel).add(this.bSaveDP);
		this.bCancelDP = new CATJOvalButton(
				EnoviaLanguage.ECRRB.getString("Cancel"));
		this.bCancelDP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (getSubModel()
						.getWasSheetModeRowEdited()) {
					getSubModel()
							.setWasSheetModeRowEdited(false);
					setSheetView(parentTreeNode);
				} else {
					ECRTreeNode displayNode = getSubModel()
							.getDisplayNode();
					setView(displayNode);
				}
			}
		});
		((JPanel) deliverablePanel).add(this.bCancelDP);

		// An empty card, so a view that has no actions can show no buttons.
		JPanel nullbuttonsPanel = new JPanel();

		((JPanel) buttonsPanel).add(notbook1, "ECO_VIEW");
		((JPanel) buttonsPanel).add(affectedPanel, "ECR_VIEW");
		((JPanel) buttonsPanel).add(attachPanel, "ATT_VIEW");
		((JPanel) buttonsPanel).add(JopPanel1, "ATT_MOD_VIEW");
		((JPanel) buttonsPanel).add(JopPanel2, "AFF_OBJ_MOD_VIEW");
		((JPanel) buttonsPanel).add(affectedObjectPanel, "AFF_OBJ_VIEW");
		((JPanel) buttonsPanel).add(JopPanel3, "LINK_VIEW");
		((JPanel) buttonsPanel).add(deliverablePanel, "DELIV_VIEW");
		((JPanel) buttonsPanel).add(nullbuttonsPanel, "NULL_VIEW");

		return buttonsPanel;
	}
}
