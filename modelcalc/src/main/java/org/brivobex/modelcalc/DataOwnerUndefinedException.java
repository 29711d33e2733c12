/*
 * Unchecked exception for an undefined data owner, carrying no message.
 */
package org.brivobex.modelcalc;

public class DataOwnerUndefinedException extends RuntimeException {

}
