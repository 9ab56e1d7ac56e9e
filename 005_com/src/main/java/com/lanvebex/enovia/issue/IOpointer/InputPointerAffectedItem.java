/*
 * Represents an issue's affected-item link as a path pointer that carries two 3D balloon
 * positions, one relative to the target and one relative to the assembly root. checkIsAllowed
 * first runs the issue's access check for affected-item actions. It then refuses the pointer if
 * any affected item already connected to the issue points at the same physical ids.
 * getPathInterfaceList and getPathAttributeList supply the path interface and up to six coordinate
 * attributes. The attributes are built from whatever positions the setters stored last.
 */
package com.lanvebex.enovia.issue.IOpointer;

import com.lanvebex.enovia.changecommon.utils.Coordinate3D;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.interfaces.IAffectedItem;
import com.lanvebex.enovia.issue.interfaces.IInputPointerAffectedItem;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.InputPointerWithPath;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.Context;
import matrix.db.Vault;

public class InputPointerAffectedItem extends InputPointerWithPath implements IIssueInputPointer, IInputPointerAffectedItem {

  /**
   * Both positions start at the origin, so a pointer whose setters are never called still writes
   * zero coordinates rather than skipping them.
   */
  protected Coordinate3D balloonPositionTargetReference = new Coordinate3D(0.0,0.0,0.0);
  protected Coordinate3D balloonPositionRootReference    = new Coordinate3D(0.0,0.0,0.0);

  public InputPointerAffectedItem() {
   // Fixes the path type for every instance; a resolution pointer built on the same base class
   // uses its own path type instead.
   _pathType = "Issue.Affected Item";
  }

  public Coordinate3D getBalloonPositionInTargetReference() {
    return balloonPositionTargetReference;
  }

  /**
   * Replaces the stored position with a new object rather than changing the old one, so a
   * Coordinate3D returned earlier by the getter keeps its old values.
   */
  public void setBalloonPositionInTargetReference(double xPos , double yPos ,double zPos) {
    this.balloonPositionTargetReference = new Coordinate3D( xPos, yPos, zPos);
  }

  public Coordinate3D getBalloonPositionInRootReference() {
    return balloonPositionRootReference;
  }

  public void setBalloonPositionInRootReference(double xPos , double yPos ,double zPos ){
    this.balloonPositionRootReference = new Coordinate3D( xPos, yPos, zPos);
  }

  // Check whether there is an Affected Item with the same pointed object
  public void checkIsAllowed(Context iContext, Issue iIssue) throws Exception {
	// Performs pre-process access to process
	iIssue.checkAccessForAffectedItemAction(iContext);
	
    // The access check above runs before this read, so a user without the required access fails
    // before any duplicate lookup takes place.
    List<IAffectedItem> affecteditemList = iIssue.getConnectedAffectedItem(iContext);
    // Each connected item compares itself against the whole list of physical ids for this pointer,
    // not just a single id.
    List<String> affectedItemPhysicalid = getPhysicalId();
    _log.trace("affectedItemPhysicalid {}", affectedItemPhysicalid);

    // Stops at the first match with the already-connected notice; zero connected items means the
    // loop body never runs and the pointer is accepted.
    for ( IAffectedItem affectedItem : affecteditemList)
            if (affectedItem.checkIsSamePointer(affectedItemPhysicalid))
              throw new Exception( ChangeCommonServices.getFormattedNoticeFromChangeObjectId( iContext,
                                                                                              iIssue.getPhysicalId(),
                                                                                              "emxIssueManagementStringResource",
                                                                                              "IssueMdl.Notice.AlreadyConnectedAsAffectedItem"
                                  ));
  }

  /**
   * No extra build work for affected items.
   */
  public void build(Context iContext, Issue iChange) throws Exception {}

  /**
   * Returns a fresh one-element list on each call, holding the interface whose attributes
   * getPathAttributeList fills in.
   */
  protected BusinessInterfaceList getPathInterfaceList(Context iContext) throws Exception {
    BusinessInterfaceList  businessInterfaceList = new BusinessInterfaceList ();
    BusinessInterface     balloonBusinessInterface = new BusinessInterface ("Issue 3D Location", new Vault(""));
    businessInterfaceList.add(balloonBusinessInterface);

    return businessInterfaceList;
  }

  /**
   * Target-relative coordinates are added first, then root-relative ones; a null position skips
   * its whole group of three.
   */
  protected AttributeList getPathAttributeList(Context iContext) throws Exception {
    AttributeList attrList = new AttributeList ();

    Attribute    xOnModel;
    Attribute    yOnModel;
    Attribute    zOnModel;
    if(balloonPositionTargetReference != null){
    AttributeType posXAxisModel = new AttributeType ("Issue 3D Location.X Axis");
    // Each attribute type must be opened in the given context before an Attribute can be built
    // from it.
    posXAxisModel.open (iContext);
    AttributeType posYAxisModel = new AttributeType ("Issue 3D Location.Y Axis");
    posYAxisModel.open (iContext);
    AttributeType posZAxisModel = new AttributeType ("Issue 3D Location.Z Axis");
    posZAxisModel.open (iContext);

    {
      // Values are stored as text; for example, a target position of (1.5, 0.0, -2.0) gives "1.5",
      // "0.0" and "-2.0".
      xOnModel = new Attribute (posXAxisModel, Double.toString(balloonPositionTargetReference.xPos));
      yOnModel = new Attribute (posYAxisModel, Double.toString(balloonPositionTargetReference.yPos));
      zOnModel = new Attribute (posZAxisModel, Double.toString(balloonPositionTargetReference.zPos));
      attrList.add (xOnModel);
      attrList.add (yOnModel);
      attrList.add (zOnModel);
    }
    }
    Attribute xOnAssembly;
    Attribute yOnAssembly;
    Attribute zOnAssembly;
    if(balloonPositionRootReference != null){
    // The root-relative values use the separate "From Assembly Origin" attributes, so both
    // positions sit side by side on the same interface.
    AttributeType posXAxisAssembly = new AttributeType ("Issue 3D Location.X Axis From Assembly Origin");
    posXAxisAssembly.open (iContext);
    AttributeType posYAxisAssembly = new AttributeType ("Issue 3D Location.Y Axis From Assembly Origin");
    posYAxisAssembly.open (iContext);
    AttributeType posZAxisAssembly = new AttributeType ("Issue 3D Location.Z Axis From Assembly Origin");
    posZAxisAssembly.open (iContext);

    {
      xOnAssembly= new Attribute (posXAxisAssembly, Double.toString(balloonPositionRootReference.xPos));
      yOnAssembly= new Attribute (posYAxisAssembly, Double.toString(balloonPositionRootReference.yPos));
      zOnAssembly= new Attribute (posZAxisAssembly, Double.toString(balloonPositionRootReference.zPos));
      attrList.add (xOnAssembly);
      attrList.add (yOnAssembly);
      attrList.add (zOnAssembly);
      }
    }
    return attrList;
  }

}
