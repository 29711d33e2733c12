/*
 * Resolver for ordinary model calculations: every resource context yields a new CalcInvocation
 * bound to that context.
 */
package org.brivobex.modelcalc;

import org.brivobex.utils.dispatcher.ResourceContext;
import org.brivobex.utils.dispatcher.ResourceInvocation;
import org.brivobex.utils.dispatcher.ResourceInvocationResolver;

final class CalcInvocationResolver implements ResourceInvocationResolver {

    @Override
    public ResourceInvocation resolveInvocation(ResourceContext context) {
        return CalcInvocation.newInstance(context);
    }

}
