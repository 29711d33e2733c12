/*
 * Performs an anonymous query against the enterprise data service. Each resolved context gets a
 * fresh Invocation, which POSTs the options' parameter JSON, encoded in the configured charset, to
 * the EDS URL. It parses the JSON reply into QueryResult and wraps its string array in an
 * InvocationResult whose CalcResult carries the raw items. Every failure leaves invoke as a
 * CalcSchemaException.
 */
package org.brivobex.modelcalc;

import java.io.UnsupportedEncodingException;

import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.dispatcher.ResourceContext;
import org.brivobex.utils.dispatcher.ResourceInvocation;
import org.brivobex.utils.dispatcher.ResourceInvocationResolver;
import org.brivobex.utils.http.HttpClient;

@SuppressWarnings("all")
final class AnonymousInvocationResolver implements ResourceInvocationResolver {

    @Override
    public ResourceInvocation resolveInvocation(ResourceContext context) {
        return new Invocation(context);
    }

    /**
     * Shape of the service reply: a code of zero means success, any other code is reported with
     * message, and data holds the returned items as strings.
     */
    private static final class QueryResult {
        public int code;
        public String message;
        public String[] data;
    }

    private final class Invocation implements ResourceInvocation<CalcSchemaOptions, CalcInvocationResult> {

        private final ResourceContext context;

        Invocation(ResourceContext context) {
            this.context = context;
        }

        @Override
        public CalcInvocationResult invoke(CalcSchemaOptions options) {
            try {
                String url = ensureUrl(options);
                byte[] buf = ensureQueryArguments(options);
                String response = HttpClient.getConfig().post().getResponse(url, buf).getContent();
                QueryResult queryResult = JsonUtils.toObject(response, QueryResult.class);
                // A non-zero code becomes EnterpriseDataServiceException; because
                // CalcSchemaException is final, the catch below always wraps it.
                if (0 != queryResult.code) {
                    throw new EnterpriseDataServiceException(queryResult.code, queryResult.message);
                }
                return new InvocationResult(queryResult.data);
            } catch (Exception cause) {
                if (cause instanceof CalcSchemaException) {
                    throw (CalcSchemaException) cause;
                }
                throw new CalcSchemaException(cause);
            }
        }

        private String ensureUrl(CalcSchemaOptions options) {
            return options.getEdsUrl();
        }

        private byte[] ensureQueryArguments(CalcSchemaOptions options) throws UnsupportedEncodingException {
            // A null parameter JSON throws NullPointerException here, and an unknown charset name
            // throws UnsupportedEncodingException; invoke wraps both.
            String arg = options.getParameterJson();
            return arg.getBytes(options.getCharset());
        }

    }

    private final class InvocationResult implements CalcInvocationResult {

        private final CalcResultImpl result;

        InvocationResult(String[] data) {
            result = new CalcResultImpl(data);
        }

        @Override
        public CalcResult getResult() {
            return result;
        }

        /**
         * Overrides the interface default so callers get the raw String array rather than the
         * CalcResult.
         */
        @Override
        public Object getData() {
            return result.getData();
        }

    }

    private final class CalcResultImpl extends CalcResult {

        private final String[] data;

        CalcResultImpl(String[] data) {
            this.data = data;
        }

        String[] getData() {
            return data;
        }

    }

}
