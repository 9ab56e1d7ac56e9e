/* Stand-in for the PLM platform's approval (an approver of a lifecycle transition): no member is called. */
package com.calnera.apps.common;

public class Approval {
}
