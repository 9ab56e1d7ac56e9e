/*
 * Reuses TitleMigration as is; all behaviour comes from the superclass.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

public class ConfigurationRuleTitleMigration extends TitleMigration{

}
