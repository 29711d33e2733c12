// Stand-in for the maker's org.brivobex.utils library, which can't be had: only what the engine calls.
package org.brivobex.utils.dispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

/** A loaded jar. */
public final class ResourceContext {

    private final URLClassLoader loader;

    ResourceContext(URLClassLoader loader) {
        this.loader = loader;
    }

    /** Hands this jar to the resolver. */
    @SuppressWarnings("rawtypes")
    public ResourceInvocation resolveInvocation(ResourceInvocationResolver resolver) {
        return resolver.resolveInvocation(this);
    }

    /** The class that the jar names in META-INF/services/ for the service type. */
    public Class<?> resolveInvoker(Class<?> service) throws Exception {
        URL entry = loader.findResource("META-INF/services/" + service.getName());
        if (entry == null) {
            throw new ClassNotFoundException("the resource names no " + service.getName());
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(entry.openStream(), StandardCharsets.UTF_8))) {
            String name = reader.lines().map(l -> l.replaceAll("#.*", "").trim()).filter(l -> !l.isEmpty())
                    .findFirst().orElseThrow(() -> new ClassNotFoundException("empty " + entry));
            return Class.forName(name, false, loader);
        }
    }
}
