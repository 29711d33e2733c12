/*
 * Calculator for anonymous queries: it keeps one AnonymousInvocationResolver for its lifetime as
 * its resolver, and treats each invocation result as a CalcInvocationResult by a plain cast.
 */
package org.brivobex.modelcalc;

import org.brivobex.utils.dispatcher.ResourceInvocationResolver;

@SuppressWarnings("all")
public class AnonymousCalculator extends ResourceInvocationCalculator {

    private final ResourceInvocationResolver invocationResolver = new AnonymousInvocationResolver();

    @Override
    protected CalcInvocationResult resolveResult(Object result, CalcSchemaOptions options) {
        return (CalcInvocationResult) result;
    }

    @Override
    protected ResourceInvocationResolver getInvocationResolver(CalcSchemaOptions options) {
        return invocationResolver;
    }

}
