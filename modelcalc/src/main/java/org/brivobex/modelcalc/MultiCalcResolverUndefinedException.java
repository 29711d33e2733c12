/*
 * Unchecked error, with no message, that ModelCalcResultResolver throws when multi-calc is on but
 * no resolver is configured.
 */
package org.brivobex.modelcalc;

public class MultiCalcResolverUndefinedException extends RuntimeException {
}
