/*
 * Turns a wrapped calculation result into an invocation result. The shared resolver takes out the
 * inner CalcResult. When the schema options ask for multi-calculation, it passes that result to
 * the options' MultiCalcResolver. Otherwise it wraps the result directly as a
 * ModelCalcInvocationResult.
 */
package org.brivobex.modelcalc;

import java.util.Objects;

import org.brivobex.modelcalc.multi.MultiCalcResolver;

final class ModelCalcResultResolver {
    /**
     * Stateless single instance used by the static resolve method.
     */
    private static final ModelCalcResultResolver resolver = new ModelCalcResultResolver();

    private ModelCalcResultResolver(){}

    static CalcInvocationResult resolve(ModelCalcResultWrap resultWrap, CalcSchemaOptions options){
        return resolver.resolveModelCalcResult(resultWrap,options);
    }

    private CalcInvocationResult resolveModelCalcResult(ModelCalcResultWrap resultWrap, CalcSchemaOptions options) {
        return this.resolveMultiCalc(resultWrap.getCalcResult(), options);
    }

    private CalcInvocationResult resolveMultiCalc(CalcResult modelCalcResult, CalcSchemaOptions options) {
        // Multi-calc mode needs a configured resolver, and that resolver's output is returned
        // unchanged.
        if (options.isMultiCalc()) {
            return this.resolveMultiCalcResolver(options).resolve(modelCalcResult, options);
        }

        return ModelCalcInvocationResult.newInstance(modelCalcResult);
    }

    private MultiCalcResolver resolveMultiCalcResolver(CalcSchemaOptions options) {
        MultiCalcResolver multiCalcResolver = options.getMultiCalcResolver();
        // When multi-calc is on but no resolver was set, this fails with
        // MultiCalcResolverUndefinedException instead of a null pointer.
        if (Objects.isNull(multiCalcResolver)) {
            throw new MultiCalcResolverUndefinedException();
        }
        return multiCalcResolver;
    }

}
