/*
 * Runs a calculation by loading a jar named in the schema options, finding an invocation inside
 * it, and calling that invocation with the same options. Subclasses supply the invocation resolver
 * and convert the raw output into a CalcInvocationResult. doCalc is final, so every subclass
 * follows the same load, invoke and convert order.
 */
package org.brivobex.modelcalc;

import org.brivobex.utils.dispatcher.FileResourceUriResolver;
import org.brivobex.utils.dispatcher.HttpResourceUriSolver;
import org.brivobex.utils.dispatcher.ResourceInvocationResolver;
import org.brivobex.utils.dispatcher.ResourceLoader;
import org.brivobex.utils.dispatcher.ResourceUriResolver;

abstract class ResourceInvocationCalculator extends AbstractCalculator {

    @Override
    protected final CalcInvocationResult doCalc(CalcSchemaOptions options) {
        try {
            ResourceInvocationResolver invocationResolver = this.getInvocationResolver(options);
            // The loader is offered both an HTTP and a file URI resolver, and it receives the jar
            // digest together with the URL.
            Object output = ResourceLoader.newInstance(new ResourceUriResolver[]{new HttpResourceUriSolver(),
                    new FileResourceUriResolver()})
                    .load(options.getJarUrl(), options.getJarDigest())
                    .resolveInvocation(invocationResolver)
                    .invoke(options);

            return this.resolveResult(output, options);
        } catch (Exception cause) {
            // Schema errors pass through unchanged. Every other exception, including ones from
            // resolveResult, is wrapped, so this method only throws CalcSchemaException.
            if (cause instanceof CalcSchemaException) {
                throw (CalcSchemaException) cause;
            }

            throw new CalcSchemaException(cause);
        }
    }

    protected abstract CalcInvocationResult resolveResult(Object result, CalcSchemaOptions options);

    protected abstract ResourceInvocationResolver getInvocationResolver(CalcSchemaOptions options);
}
