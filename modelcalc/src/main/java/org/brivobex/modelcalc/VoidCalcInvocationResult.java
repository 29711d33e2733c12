/*
 * Invocation result for calculations that produce no output. getResult always returns one shared
 * empty CalcResult and never throws.
 */
package org.brivobex.modelcalc;

/**
 * 无结果的计算调用结算
 */
final class VoidCalcInvocationResult implements CalcInvocationResult {
    public static final VoidCalcInvocationResult empty = new VoidCalcInvocationResult();

    @Override
    public CalcResult getResult() throws CalcSchemaException {
        return VoidResult.empty;
    }

    /**
     * Adds nothing to CalcResult. It only supplies that shared empty instance.
     */
    private static final class VoidResult extends CalcResult {
        public static final VoidResult empty = new VoidResult();
    }
}
