/*
 * Names the four states a realized activity can be in. Each state carries the string that getName
 * and toString return, and the static methods convert between that string, this enum and the older
 * RealizedActivityStatus.
 */
package com.lanvebex.enovia.changeaction.realized;

import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;

public enum XRealizedActivityStatus {
	PENDING("Pending"),
	APPROVED("Approved"),
	REJECTED("Rejected"),
	TRANSFERRED("Transferred");

	private String _statusName;
	
	XRealizedActivityStatus(String statusName) {
		_statusName = statusName;
	}
	
	public String getName() {
		return _statusName;
	}
	
	public String toString() {
		return this.getName();
	}
	
	/**
	 * Matches the exact, case-sensitive name: "Approved" gives APPROVED, while "approved", null or
	 * any unknown text throws, because no name equals them.
	 */
	public static XRealizedActivityStatus translateFromString(String str) throws Exception {
		for (XRealizedActivityStatus status : XRealizedActivityStatus.values()) {
			if (status.getName().equals(str)) {
				return status;
			}
		}
		throw new Exception("Error, operation cannot be found : "+str);
	}

	/**
	 * An old constant without a case here maps to null rather than throwing; a null argument fails
	 * in the switch with NullPointerException.
	 */
	@Deprecated 
	public static XRealizedActivityStatus translateFromOldEnum(RealizedActivityStatus status) {
		switch(status) {
			case APPROVED : return XRealizedActivityStatus.APPROVED;
			case PENDING : return XRealizedActivityStatus.PENDING;
			case REJECTED : return XRealizedActivityStatus.REJECTED;
			case TRANSFERRED : return XRealizedActivityStatus.TRANSFERRED;
			default : return null;
		}
	}

	/**
	 * Unlike the reverse conversion, an unmatched value throws here instead of yielding null.
	 */
	@Deprecated 
	public static RealizedActivityStatus translateToOldEnum(XRealizedActivityStatus status) throws Exception {
		switch(status) {
			case APPROVED : return RealizedActivityStatus.APPROVED;
			case PENDING : return RealizedActivityStatus.PENDING;
			case REJECTED : return RealizedActivityStatus.REJECTED;
			case TRANSFERRED : return RealizedActivityStatus.TRANSFERRED;
			default : throw new Exception ("Error, operation cannot be found : "+status);
		}
	}
}
