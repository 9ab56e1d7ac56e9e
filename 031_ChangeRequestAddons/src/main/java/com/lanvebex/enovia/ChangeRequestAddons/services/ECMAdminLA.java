/*
 * Subclasses ECMAdmin and adds no members; its constructor only runs the superclass's no-argument
 * constructor.
 */
package com.lanvebex.enovia.ChangeRequestAddons.services;

import com.lanvebex.enovia.enterprisechangemgt.admin.ECMAdmin;

public class ECMAdminLA extends ECMAdmin {
	private static final long serialVersionUID = 1L;

	public ECMAdminLA() throws Exception {
	}

}
