/* Stand-in for a catlet's workshop (its menus and commands). */
package com.lanvebex.catweb.base.catlet;

public class Workbench {
}
