/*
 * Distinguishes the two kinds of proposed change pointer: activities and resolutions.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer;

public enum ProposedChangePointerType
{
  PROPOSED_ACTIVITY,
  RESOLUTION
}
