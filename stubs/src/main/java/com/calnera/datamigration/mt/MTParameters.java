/* Stand-in for the PLM platform's migration tool: the tool's run parameters, handed to a migration's init. The migrations read none of them. */
package com.calnera.datamigration.mt;

public class MTParameters {
}
