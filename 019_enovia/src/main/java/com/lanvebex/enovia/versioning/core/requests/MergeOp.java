package com.lanvebex.enovia.versioning.core.requests;

/**
 * Merge steps; the comments give the arguments each step uses, mapped to MergePrimitive's source,
 * target and reroute ids.
 */
public enum MergeOp {
    createRelReuse,          // fromId toId   => Create connection between old m/m connection from and to
    createRelReroute,        // fromId reroute toId   => Create 2 physical connections between two businessobjects replacing old m/m connection
    createComposee,          // id      => Create a new instance of generating BO.
    createOnceInstanciable,  // id      =>  same as createComposee
    updateRel,               // id p1 v1 ... => Update primitive p with physicalId = id to value v on existing connection
    updateRelReroute,        // id reroute p1 v1  ... p2 v2...  => Update 2 primitives of each connection when physical connection is rerouted
    updateComposee,          // id p1 v1 ...   => Update primitives on physical instance generating new major revision.
    updateBO,                // id p1 v1 ...   => Update primitive BO on intermediate majors before the last one
    deleteRel,               // id   => Delete connection between old m/m connection (Source or successor will be undead)
    deleteComposee }         // id   => Delete composite instance and its connections
;
