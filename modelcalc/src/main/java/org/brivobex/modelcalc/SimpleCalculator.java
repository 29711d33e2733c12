/*
 * Default calculator. It uses one shared CalcInvocationResolver and expects the jar call to return
 * a ModelCalcResultWrap.
 */
package org.brivobex.modelcalc;

import org.brivobex.utils.dispatcher.ResourceInvocationResolver;

public class SimpleCalculator extends ResourceInvocationCalculator {

    private final ResourceInvocationResolver invocationResolver =new CalcInvocationResolver();

    @Override
    protected CalcInvocationResult resolveResult(Object result, CalcSchemaOptions options) {
        // Any other output type fails this cast, and the base class then wraps the failure in a
        // CalcSchemaException.
        ModelCalcResultWrap resultWrap = (ModelCalcResultWrap) result;
        return ModelCalcResultResolver.resolve(resultWrap,options);
    }

    @Override
    protected ResourceInvocationResolver getInvocationResolver(CalcSchemaOptions options) {
        return invocationResolver;
    }
}
