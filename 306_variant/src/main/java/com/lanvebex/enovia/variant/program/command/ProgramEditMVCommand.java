/*
 * Edits start dates and start ranges of the selected milestone values, staging the changes until
 * Ok or Cancel. subInitialize installs this command as the model's MilestoneValueModifier and
 * keeps the previous one, so edits made in the display panel reach the setters here; cleanup
 * reinstalls the previous modifier. Each setter snapshots a value into baseTable on its first
 * edit, records it in changeTable and then changes the live object. apply sends the recorded
 * values to the ProgramModel, while Cancel hands each snapshot back through set.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.command.view.ButtonsPanel;
import com.lanvebex.enovia.variant.program.command.view.MilestoneValueDisplayPanel;
import com.lanvebex.enovia.variant.program.model.MilestoneValueModel;
import com.lanvebex.enovia.variant.program.model.MilestoneValueModifier;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.MilestoneValue;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * This class handles editing of the Milestone Values that
 * appear in the Milestone Value table.
 */
public class ProgramEditMVCommand extends ProgramCommand implements MilestoneValueModifier 
{
	/**
	 * Modifier the model had before subInitialize replaced it; cleanup puts it back.
	 */
	private MilestoneValueModifier origModifier = null;
    private MilestoneValueModel mvModel = null;
    private MilestoneValueDisplayPanel mvDPane;
    /**
     * Edited values awaiting apply, keyed either by the value itself or by its Milestone,
     * depending on which setter was used; a key that is already present means its snapshot has
     * been taken.
     */
    private Hashtable changeTable;
    /**
     * Holds a clone of each value taken before its first edit, so Cancel can restore it; keyed the
     * same way as changeTable.
     */
    private Hashtable baseTable;
    
    /**
     * Returns false when no model is selected or the selected model holds no values; returning
     * true starts editing.
     */
    public boolean subInitialize() 
    {
        mvModel = getProgramCATlet().getSelectedMilestoneValueModel();
        if(mvModel == null)
        {
            //Put up some message
            stopCmdKey("wNoSelection");
            return false;
        }
        
        //Register this Command with the MilestoneValueModel
        origModifier = mvModel.getMilestoneValueModifier();
        mvModel.setMilestoneValueModifier(this);
        changeTable = new Hashtable(10);
        baseTable = new Hashtable(10);
        
        if(mvModel.size() ==0)
        {
	        System.out.println("ERROR! No milestone values to edit!");
	        return false;
        }
        
        
        //Disable the focus manager while editing
        ((VarCATlet)getProgramCATlet()).setFocusManagerEnabled(false);

        return true;                                                           
    }

    /**
     * Re-enables the focus manager while the command is suspended.
     */
    public void suspend() 
    {
        ((VarCATlet)getProgramCATlet()).setFocusManagerEnabled(true);
        super.suspend();
    }

    /**
     * Disables the focus manager again when the command resumes.
     */
    public void resume() 
    {
        ((VarCATlet)getProgramCATlet()).setFocusManagerEnabled(false);
        super.resume();
    }
    

    public JComponent buildUI() 
    {
        JPanel mvPane = new JPanel(new BorderLayout(5,30));
        
        JTextArea txtArea =  new JTextArea("Modify Start or Range values for Milestones." +
                									"Hit Ok to apply changes.");
        
        mvPane.add( txtArea, BorderLayout.NORTH );
        mvDPane = new MilestoneValueDisplayPanel(mvModel, true);
        mvPane.add(mvDPane, BorderLayout.CENTER);
        return mvPane;
    }

    /**
     * The table's pending cell edit must be stopped first so its value reaches the setters; if
     * stopping fails, nothing is applied. changeTable is cleared afterwards, so a repeated apply
     * sends nothing again.
     */
    public void apply(ProgramObjectController controller)
            throws ENOVGeneralException 
    {
    	trace.println("ProgramEditMVCommand::apply()");

        // Stop editing MUST before getModel()
        if(mvDPane != null) 
        {
            if(!mvDPane.stopEditing())
            {
                return;
            }
        }
        
		ProgramModel model = getProgramModel();
		
		Enumeration keys = changeTable.keys();		
		while(keys.hasMoreElements())
		{
			Object m = keys.nextElement();
			MilestoneValue mv = (MilestoneValue)changeTable.get(m);
			model.modifyMilestoneValue(mv);
		}
		changeTable.clear();
    }
    
    
    /**
     * Restores the earlier modifier and re-enables the focus manager that subInitialize turned
     * off.
     */
    public void cleanup() 
    {
        changeTable.clear();
        baseTable.clear();
        
        mvModel.setMilestoneValueModifier(origModifier);
        mvModel = null;
        origModifier = null;
        ((VarCATlet)getProgramCATlet()).setFocusManagerEnabled(true);
        super.cleanup();

    }
	
	/**
	 * The snapshot is taken only on the first edit of mv, so baseTable keeps the pre-edit state:
	 * changing a date from D0 to D1 and then to D2 leaves the D0 copy stored.
	 */
	public void setMilestoneValueStartDate(MilestoneValue mv, Date d) throws ENOVGeneralException
	{
		
		MilestoneValue oldMv = (MilestoneValue)changeTable.get(mv);
		
		if(oldMv == null)
		{
			MilestoneValue temp = (MilestoneValue)mv.clone();
			baseTable.put(mv, temp);
			changeTable.put(mv, mv);
		}
		
		mv.setStartDate(d);
	
	}
	
	/**
	 * Follows the same first-edit snapshot rule as the date setter, keyed by the value object.
	 */
	public void setMilestoneValueStartRange(MilestoneValue mv, Number n) throws ENOVGeneralException 
	{
		MilestoneValue oldMv = (MilestoneValue)changeTable.get(mv);		
		if(oldMv == null)
		{
			MilestoneValue temp = (MilestoneValue)mv.clone();
			baseTable.put(mv, temp);
			changeTable.put(mv, mv);
		}
		
		mv.setStartRange(n);
	
	}
	
	/**
	 * Keyed by the Milestone, so date and range edits through either Milestone overload share one
	 * snapshot, taken from mv on the first call for m.
	 */
	public void setMilestoneValueStartDate(Milestone m, MilestoneValue mv, Date d ) throws ENOVGeneralException
	{
		MilestoneValue oldMv = (MilestoneValue)changeTable.get(m);
		
		if(oldMv == null)
		{
			MilestoneValue temp = (MilestoneValue)mv.clone();
			baseTable.put(m,temp);
			changeTable.put(m, mv);
		}
		mv.setStartDate(d);		
	}
	
	public void setMilestoneValueStartRange( Milestone m, MilestoneValue mv, Number n ) throws ENOVGeneralException
	{
		MilestoneValue oldMv = (MilestoneValue)changeTable.get(m);
		
		if(oldMv == null)
		{
			MilestoneValue temp = (MilestoneValue)mv.clone();
			baseTable.put(m,temp);
			changeTable.put( m, mv );
		}
		mv.setStartRange(n);
	}

	
    public void actionPerformed(ActionEvent event) 
    {
        // Stop editing MUST before getModel()
        if(mvDPane != null) {
            if(!mvDPane.stopEditing())
            {
    			System.out.println("UhOh! Can't stop table editing");
                return;
            }
        }

		// On Cancel, each recorded value is given, through set, the snapshot stored under the same
		// key, and then changeTable is cleared; other actions go straight to the superclass.
		if (ButtonsPanel.isCancelAction(event)) 
		{
			Enumeration keys = changeTable.keys();		
			while(keys.hasMoreElements())
			{
				Object m = keys.nextElement();
				MilestoneValue mv = (MilestoneValue)changeTable.get(m);
				Enumeration mVals = baseTable.keys();
				while(mVals.hasMoreElements())
				{
					System.out.println("In the base table loop");
					Object tempM = mVals.nextElement();
					// Identity comparison: the keys in both tables are the same key
					// instances put in by the setters.
					if(m == tempM)
					{
						mv.set((MilestoneValue)baseTable.get(tempM));
					}
				}
			}
		
		
			changeTable.clear();
						
		}
		
		super.actionPerformed(event);

    }
}
