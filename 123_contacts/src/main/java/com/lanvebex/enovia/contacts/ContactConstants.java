/*
 * Constants for the contacts component: its component name, plus unresolved symbolic names for two
 * attributes, a type, a state and a policy. Symbolic strings like these can be given to QueryUtil,
 * which wraps each in $<...> and resolves it to the real schema name at query time.
 */
package com.lanvebex.enovia.contacts;

/**
 * Fields in an interface are implicitly public static final, so an implementing class can use
 * these names unqualified.
 */
public interface ContactConstants
{
    // --------------------------------- Component names ----------------------------------
    
    /** The name of the component for Contacts */
    public static final String CONTACT_COMPONENT = "ContactsComponent";

    // ---------------------------- Unresolved symbolic names ------------------------------
    
    public static final String SYMBOLIC_attribute_FirstName = "attribute_FirstName";
    public static final String SYMBOLIC_attribute_LastName = "attribute_LastName";

    // ------------------------------------ Types ------------------------------------------  
    public static final String SYMBOLIC_TYPE_CONTACT = "type_Contact";


    // ------------------------------------ States ------------------------------------------ 
    public static final String SYMBOLIC_STATE_ACTIVE = "state_Active";

    // ------------------------------------ Policy ------------------------------------------  
    public static final String SYMBOLIC_POLICY_CONTACT = "policy_Contact";
}
