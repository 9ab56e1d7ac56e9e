/*
 * Checks date and duration attribute edits in an ECO dialog for consistency and warns the user
 * when they conflict. For an event of type 40, it first looks up the display alias of each date
 * and duration attribute in the model for comps[0] and mname. It then compares the event source's
 * text with those aliases to pick the edited attribute. It reads the current values from the first
 * node of the view's modify tree, turns them into dates with panel.getDate and compares them. A
 * conflict sends a non-acknowledged message, and only the end-date case also clears the edited
 * value.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * Attribute listener tied to one panel, one component list, one model name and one view, all fixed
 * at construction.
 */
class ECOUEDialogPanelClosure extends com.lanvebex.vpm.command.model.AttributsManager
{
	/**
	 * The number goes to the superclass; only comps[0] is used later for lookups and messages.
	 */
	ECOUEDialogPanelClosure(ECOUEDialogPanel paramECOUEDialogPanel, int number, String[] comps, com.lanvebex.vpm.command.model.AttributsCustoModel ecoModel, String mname, com.lanvebex.vpm.command.view.AttributCustoView ecoView)
	{
        super(number);
        panel = paramECOUEDialogPanel;
        this.comps = comps;
        this.model = ecoModel;
        this.mname = mname;
        view = ecoView;
    }

	public void attributPerformed(com.lanvebex.vpm.base.event.attributEvent paramattributEvent)
	{
        // comps must hold at least one entry, or this line throws before any check runs.
        System.out.println("The comp is " + comps[0]);
        panel.ECONtbkTrace.println("+++++ getOurAttributsManager.attributPerformed +++++");
        // The event source must implement AttributInterface, or this cast throws
        // ClassCastException.
        com.lanvebex.vpm.base.awt.AttributInterface attrInter = (com.lanvebex.vpm.base.awt.AttributInterface) paramattributEvent.getSource();
		// The source's text is what gets matched against the attribute aliases below.
		java.lang.String attrInterSource = paramattributEvent.getSource().toString();
        java.lang.String endDate = null;
        java.lang.String startDate = null;
        java.lang.String actualStartDate = null;
        java.lang.String actualEndDate = null;
        java.lang.String duration = null;
        // Events of any other type are ignored.
        if(paramattributEvent.getType() == 40)
        {
            // Each lookup is repeated after its null test, so an attribute missing from the model
            // leaves its alias null instead of throwing.
            if(model.getAttributeIDL("V_end_date",comps[0],mname) != null)
            	endDate = model.getAttributeIDL("V_end_date",comps[0],mname).alias;
            if(model.getAttributeIDL("V_start_date",comps[0],mname) != null)
            	startDate = model.getAttributeIDL("V_start_date",comps[0],mname).alias;
            // The actual dates and the duration are looked up only when the component is not
            // ENOVIA_ECO. For ENOVIA_ECO they stay null, so their branches below can never match.
            if (!comps[0].equals("ENOVIA_ECO"))
            {
            	if(model.getAttributeIDL("V_actual_start_date",comps[0],mname) != null)
                	actualStartDate = model.getAttributeIDL("V_actual_start_date",comps[0],mname).alias;
            	if(model.getAttributeIDL("V_actual_end_date",comps[0],mname) != null)
                	actualEndDate = model.getAttributeIDL("V_actual_end_date",comps[0],mname).alias;
                if(model.getAttributeIDL("V_duration",comps[0],mname) != null)
                    duration = model.getAttributeIDL("V_duration",comps[0],mname).alias;
            }
            // String.equals returns false for a null argument, so an alias left null never selects
            // its branch. The branches are tested in order, and the first match wins.
            if(attrInterSource.equals(endDate)){
				//We check that the end date is after the start date
				//The start date can be equal to the end date
 		
				Node xNode = view.getModifyXNode(comps,false).Nodes[0];
                ECOTreeNode node = new ECOTreeNode(xNode);
                java.util.Date dateSt = panel.getDate(node.getValue("V_start_date"));
				// Without a parseable start date there is nothing to compare against.
				if(dateSt == null)
					return;
				
                java.util.Calendar calSt = java.util.Calendar.getInstance();
				calSt.setTime(dateSt);
				// Hour, minute and second are zeroed so that only the day counts: a start of 10
				// March 15:00 and an end of 10 March 09:00 both become 00:00:00 on 10 March, and
				// equal days pass.
				calSt.set(java.util.Calendar.HOUR_OF_DAY, 0);
				calSt.set(java.util.Calendar.MINUTE,0);
				calSt.set(java.util.Calendar.SECOND,0);
				
				java.util.Date newDateSt = calSt.getTime();
				
				java.util.Date dateEnd = panel.getDate(node.getValue("V_end_date"));

				java.util.Calendar calEnd = java.util.Calendar.getInstance();
				calEnd.setTime(dateEnd);
				calEnd.set(java.util.Calendar.HOUR_OF_DAY, 0);
				calEnd.set(java.util.Calendar.MINUTE,0);
				calEnd.set(java.util.Calendar.SECOND,0);
				java.util.Date newDateEnd = calEnd.getTime();

				// A stored value of "-1" on either date skips the check. Unlike the other
				// branches, a conflict here also blanks the end date, so the bad value is not
				// kept.
				if(!node.getValue("V_start_date").equals("-1") && !node.getValue("V_end_date").equals("-1") && newDateSt.after(newDateEnd)){
            			com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, com.lanvebex.enovia.util.EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
						node.setStringValue("V_end_date","");
				}
				
            }else if(attrInterSource.equals(startDate)){
				//We check that the start date is before the end date
				//The start date can be equal to the end date
				Node xNode = view.getModifyXNode(comps,false).Nodes[0];
                ECOTreeNode node = new ECOTreeNode(xNode);

				// This mirrors the end-date branch with the roles swapped, and the null guard
				// moves to the end date.
				java.util.Date dateSt = panel.getDate(node.getValue("V_start_date"));
			
				java.util.Calendar calSt = java.util.Calendar.getInstance();
				calSt.setTime(dateSt);
				calSt.set(java.util.Calendar.HOUR_OF_DAY, 0);
				calSt.set(java.util.Calendar.MINUTE,0);
				calSt.set(java.util.Calendar.SECOND,0);
				
				java.util.Date newDateSt = calSt.getTime();
				java.util.Date dateEnd = panel.getDate(node.getValue("V_end_date"));
				if(dateEnd == null)
					return;

				java.util.Calendar calEnd = java.util.Calendar.getInstance();
				calEnd.setTime(dateEnd);
				calEnd.set(java.util.Calendar.HOUR_OF_DAY, 0);
				calEnd.set(java.util.Calendar.MINUTE,0);
				calEnd.set(java.util.Calendar.SECOND,0);
				java.util.Date newDateEnd = calEnd.getTime();

				// Only the end date is tested for "-1" here, and the new start date is kept even
				// when it conflicts.
				if(!node.getValue("V_end_date").equals("-1") && newDateSt.after(newDateEnd)){
						com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, com.lanvebex.enovia.util.EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));

				}
			
			}else if(attrInterSource.equals(actualStartDate)){
				//We check that the actual end date is after the actual start date
				//The actual start can be equal to the actual end
				Node xNode = view.getModifyXNode(comps,false).Nodes[0];
                ECOTreeNode node = new ECOTreeNode(xNode);

				// Same comparison as the planned dates, applied to the actual start and end
				// attributes.
				java.util.Date dateSt = panel.getDate(node.getValue("V_actual_start_date"));
			
				java.util.Calendar calSt = java.util.Calendar.getInstance();
				calSt.setTime(dateSt);
				calSt.set(java.util.Calendar.HOUR_OF_DAY, 0);
				calSt.set(java.util.Calendar.MINUTE,0);
				calSt.set(java.util.Calendar.SECOND,0);
				
				java.util.Date newDateSt = calSt.getTime();
				java.util.Date dateEnd = panel.getDate(node.getValue("V_actual_end_date"));
				if(dateEnd == null)
					return;

				java.util.Calendar calEnd = java.util.Calendar.getInstance();
				calEnd.setTime(dateEnd);
				calEnd.set(java.util.Calendar.HOUR_OF_DAY, 0);
				calEnd.set(java.util.Calendar.MINUTE,0);
				calEnd.set(java.util.Calendar.SECOND,0);
				java.util.Date newDateEnd = calEnd.getTime();

				// A conflicting actual start date is reported but left in place.
				if(!node.getValue("V_actual_end_date").equals("-1") &&  newDateSt.after(newDateEnd)){
							com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, com.lanvebex.enovia.util.EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
				}
			}else if(attrInterSource.equals(actualEndDate)){
				//We check that the actual end date is after the actual start date
				//The actual start can be equal to the actual end
				Node xNode = view.getModifyXNode(comps,false).Nodes[0];
                ECOTreeNode node = new ECOTreeNode(xNode);

				// An actual end date is checked only when an actual start date can be parsed.
				java.util.Date dateSt = panel.getDate(node.getValue("V_actual_start_date"));
				if(dateSt == null)
					return;
			
				java.util.Calendar calSt = java.util.Calendar.getInstance();
				calSt.setTime(dateSt);
				calSt.set(java.util.Calendar.HOUR_OF_DAY, 0);
				calSt.set(java.util.Calendar.MINUTE,0);
				calSt.set(java.util.Calendar.SECOND,0);
				
				java.util.Date newDateSt = calSt.getTime();
				java.util.Date dateEnd = panel.getDate(node.getValue("V_actual_end_date"));

				java.util.Calendar calEnd = java.util.Calendar.getInstance();
				calEnd.setTime(dateEnd);
				calEnd.set(java.util.Calendar.HOUR_OF_DAY, 0);
				calEnd.set(java.util.Calendar.MINUTE,0);
				calEnd.set(java.util.Calendar.SECOND,0);
				java.util.Date newDateEnd = calEnd.getTime();

				// In this branch the "-1" test is on the actual start date rather than the end
				// date.
				if(!node.getValue("V_actual_start_date").equals("-1") &&  newDateSt.after(newDateEnd)){
							com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, com.lanvebex.enovia.util.EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDateInconsistency"));
				}
			}else if(attrInterSource.equals(duration)){
				//We check that duration is >= 1
				Node xNode = view.getModifyXNode(comps,false).Nodes[0];
                ECOTreeNode node = new ECOTreeNode(xNode);


				// A non-numeric duration is reported and stops here. A zero or negative duration
				// is reported but still goes on to the date check.
				int intDuration =0;
				try{
					intDuration = Integer.parseInt(node.getValue("V_duration"));

					if(intDuration <= 0)
							com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, com.lanvebex.enovia.util.EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));

				}catch(NumberFormatException e){
							com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, com.lanvebex.enovia.util.EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));
							return;
				}
				//We get the dates (start and end)

				java.util.Date dateSt = panel.getDate(node.getValue("V_start_date"));
				java.util.Date dateEnd = panel.getDate(node.getValue("V_end_date"));
				if(dateSt == null || dateEnd == null)
					return;
			
				// Parsing again cannot fail here, because the try block above has already returned
				// on a NumberFormatException.
				int diff = Integer.parseInt(node.getValue("V_duration"));

				java.util.GregorianCalendar calSt = new java.util.GregorianCalendar();
    			calSt.setTime(dateSt);

				java.util.GregorianCalendar calEnd = new java.util.GregorianCalendar();
    			calEnd.setTime(dateEnd);

				// The duration counts both the first and the last day. A start of 1 March with a
				// duration of 3 gives 3 March; if the end is 2 March, 3 March is after it and the
				// warning is sent. Times of day are not zeroed in this comparison.
				calSt.add(java.util.Calendar.DATE, diff-1);

				if(calSt.after(calEnd)){
							com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, com.lanvebex.enovia.util.EnoviaLanguage.ChangeManagementRB.getString("ChangeMgmtDurationInconsistency"));

				}



			}
        }
    }
	/**
	 * Supplies getDate for turning attribute values into dates, and the trace stream.
	 */
	private final ECOUEDialogPanel panel;
	
	/**
	 * Component names; only the first entry is used in lookups.
	 */
	private final java.lang.String[] comps;
	
	/**
	 * Looked up on every type-40 event to find the aliases that identify the edited attribute.
	 */
	private final com.lanvebex.vpm.command.model.AttributsCustoModel model;
	
	/**
	 * Model name passed along with the component to every alias lookup.
	 */
	private final java.lang.String mname;
	
	/**
	 * Supplies the modify tree whose first node holds the values being checked.
	 */
	private final com.lanvebex.vpm.command.view.AttributCustoView view;
	
}
