/*
 * Operation type that adds no members, so it differs from IOperation only by its type.
 */
package com.lanvebex.enovia.changeaction.interfaces;

public interface IOperationCreate extends IOperation {

}
