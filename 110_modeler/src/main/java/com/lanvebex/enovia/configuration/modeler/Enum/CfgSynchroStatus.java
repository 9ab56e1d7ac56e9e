package com.lanvebex.enovia.configuration.modeler.Enum;

/**
 * Filter for product synchronization state; ALL applies no synchronization filter.
 */
public enum CfgSynchroStatus {
    
    YES,            //Synchronized
    NO,             //Not Synchronized
    ALL             // All products
}
