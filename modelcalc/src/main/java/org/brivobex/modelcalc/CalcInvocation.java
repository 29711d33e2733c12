/*
 * Runs a model calculation for one resource context. Each invoke instantiates the CalcResolver
 * class that the context resolves and gives it a DataContextResolver built from the options. It
 * then wraps the resolver's output, together with that data context, in a ModelCalcResultWrap.
 */
package org.brivobex.modelcalc;

import org.brivobex.utils.ClassUtils;
import org.brivobex.utils.dispatcher.ResourceContext;
import org.brivobex.utils.dispatcher.ResourceInvocation;

final class CalcInvocation implements ResourceInvocation<CalcSchemaOptions, ModelCalcResultWrap> {

    private final ResourceContext context;

    private CalcInvocation(ResourceContext context) {
        this.context = context;
    }

    @Override
    public ModelCalcResultWrap invoke(CalcSchemaOptions options) {
        try {
            CalcResolver resolver = resolveCalcResolver();
            DataContext dataContext = new DataContextResolver(options, resolver);
            return ModelCalcResultWrap.newInstance(dataContext, resolver.calc(dataContext));
        } catch (Exception e) {
            throw new CalcSchemaException(e);
        }
    }

    private CalcResolver resolveCalcResolver() throws Exception {
        Class<CalcResolver> clazz = (Class<CalcResolver>) context.resolveInvoker(CalcResolver.class);
        return ClassUtils.newInstance(clazz);
    }

    static CalcInvocation newInstance(ResourceContext context) {
        return new CalcInvocation(context);
    }
}
