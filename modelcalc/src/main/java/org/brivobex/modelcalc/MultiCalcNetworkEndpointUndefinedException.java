/*
 * Unchecked error with no message, for a missing multi-calc network endpoint.
 */
package org.brivobex.modelcalc;

public class MultiCalcNetworkEndpointUndefinedException extends RuntimeException {
}
