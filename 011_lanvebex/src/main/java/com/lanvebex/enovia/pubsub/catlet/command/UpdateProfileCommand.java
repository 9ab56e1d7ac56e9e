package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;

import java.util.Hashtable;

public class UpdateProfileCommand extends ProfileCommand {

  /**
   * Business entry point.  Allows for business initialization logic.
   */
  public void initialize() {
	super.initialize();
  }

  protected String getCommandFlag() {
	// This flag selects update mode in ProfileCommand, as opposed to profile creation.
	return "UPDATE";
  }

  protected Hashtable getViewDefaults() {
	// The form is pre-filled from whichever profile is currently selected in the view.
	String profileName = super.view.getSelectedProfileName();
	Hashtable properties = VPMPubSubModel.getProfileDetails(profileName); //reads the selected profile from the system
	return properties;
  }

  /**
   * Business entry point.  Allows for business shutdown logic.  This method is called by master catlet.
   */
  public void cleanup() {
	super.cleanup();
  }
}
