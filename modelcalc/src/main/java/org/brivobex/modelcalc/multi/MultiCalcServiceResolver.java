/*
 * Runs a second calculation stage by posting the first stage's values to a local multi-calculation
 * service over HTTP and turning its JSON reply into a new result. resolve first builds one
 * argument per configured name, reading each value from the source result, and only then calls the
 * service. The request carries the contract and transaction ids, the local base address, the
 * remote endpoints and the arguments. A reply with code 0 has its data map wrapped as the new
 * result; any other code becomes an error, and every failure along the way leaves resolve as a
 * CalcSchemaException.
 */
package org.brivobex.modelcalc.multi;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brivobex.modelcalc.CalcInvocationResult;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.CalcSchemaException;
import org.brivobex.modelcalc.CalcSchemaOptions;
import org.brivobex.modelcalc.DataFieldUndefinedException;
import org.brivobex.modelcalc.MultiCalcException;
import org.brivobex.modelcalc.MultiCalcNetworkEndpointUndefinedException;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.http.HttpClient;

/**
 * 多源模型计算服务，模型服务网络解析器。
 */
public class MultiCalcServiceResolver implements MultiCalcResolver {

    private static final String multiCalcResultCodeFieldName = "code";
    private static final String multiCalcResultErrorFieldName = "error";
    private static final String multiCalcResultDataFieldName = "data";

    private static final int multiCalcResultCodeOk = 0;
    private static final String defaultMultiCalcErrorMessage = "multi calc error .";

    private static final String defaultCharset = "utf-8";
    private static final String multiCalcServiceRouter = "/multi";

    private static final String endpointPatternContentGroup = "content";
    private static final Pattern endpointPattern = Pattern.compile("(?<content>\\S+)(\\\\|/)+$");

    /**
     * Base address of the local service; it is checked only when the request URL is built, not in
     * the constructor.
     */
    private final String localMultiCalcServiceApi;

    public MultiCalcServiceResolver(final String localMultiCalcServiceApi) {
        this.localMultiCalcServiceApi = localMultiCalcServiceApi;
    }

    /**
     * The steps run in order, so a missing argument value fails before any network call. A
     * MultiCalcException for a non-zero code is also wrapped here.
     */
    @Override
    public CalcInvocationResult resolve(final CalcResult modelCalcResult, final CalcSchemaOptions options) {
        try {
            Arg[] args = resolveMultiCalcArguments(modelCalcResult, options);
            String json = resolveMultiCalc(args, options);
            return resolveResult(json, options);
        } catch (Exception e) {
            throw new CalcSchemaException(e);
        }
    }

    private CalcInvocationResult resolveResult(final String resultContent, final CalcSchemaOptions options)
            throws IOException {
        options.getLogger().info("[multi]    --> " + resultContent);
        // The code, error and data keys are read from this untyped map.
        Map<String, Object> result = JsonUtils.getMapper().readValue(resultContent, Map.class);
        if (isOkResult(result.get(multiCalcResultCodeFieldName))) {
            return resolveResultData(result.get(multiCalcResultDataFieldName));
        }
        throw new MultiCalcException(resolveResultError(result.get(multiCalcResultErrorFieldName)));
    }

    private boolean isOkResult(final Object code) {
        if (Objects.isNull(code)) {
            throw new DataFieldUndefinedException(multiCalcResultCodeFieldName);
        }
        // A code that is not an Integer throws ClassCastException, which resolve wraps.
        return multiCalcResultCodeOk == (Integer) code;
    }

    private CalcInvocationResult resolveResultData(final Object data) {
        if (Objects.isNull(data)) {
            throw new DataFieldUndefinedException(multiCalcResultDataFieldName);
        }
        // The error slot stays null because failures are thrown rather than returned.
        return new MultiCalcInvocationResult(new ResultData((Map<String, Object>) data), null);
    }

    private String resolveResultError(final Object error) {
        if (Objects.isNull(error)) {
            return defaultMultiCalcErrorMessage;
        }
        // An error value that is not a String throws ClassCastException.
        return (String) error;
    }

    private String resolveMultiCalc(final Arg[] args, final CalcSchemaOptions options) throws Exception {
        // Built before the request body, so an undefined base address is rejected here and never
        // reaches the unchecked trimming inside resolveMultiCalcData.
        String local = resolveLocalMultiCalcService();
        return HttpClient.getConfig().post().getResponse(local, resolveMultiCalcData(args, options)).getContent();
    }

    private byte[] resolveMultiCalcData(final Arg[] args, final CalcSchemaOptions options) throws Exception {
        // The local field holds the trimmed base without the route suffix, while the URL posted to
        // has "/multi" appended.
        Input input = new Input(options.getContractId(), options.getTransactionId(),
                resolveMultiCalcServiceRouter(localMultiCalcServiceApi), resolveMultiCalcEndpoints(options), args);
        // Encoded as UTF-8 bytes for the POST body.
        return JsonUtils.toString(input)
                .getBytes(defaultCharset);
    }

    private String resolveLocalMultiCalcService() {
        if (StringUtils.isNullOrEmpty(localMultiCalcServiceApi)
                || StringUtils.isNullOrWhitespace(localMultiCalcServiceApi)) {
            throw new IllegalArgumentException("local multi calc service is undefined .");
        }
        return resolveMultiCalcServiceRouter(localMultiCalcServiceApi) + multiCalcServiceRouter;
    }

    private String[] resolveMultiCalcEndpoints(final CalcSchemaOptions options) {
        // Each endpoint gets the same trailing-separator trimming as the local address.
        String[] arr = Arrays.stream(options.getMultiCalcServiceEndpoints())
                .map(s -> resolveMultiCalcServiceRouter(s)).toArray(String[]::new) ;
        // At least one endpoint is required; an empty configuration fails before the request is
        // sent.
        if (0 == arr.length) {
            throw new MultiCalcNetworkEndpointUndefinedException();
        }
        return arr;
    }

    /**
     * When no trailing separator is found, the input is returned unchanged.
     */
    private String resolveMultiCalcServiceRouter(final String multiCalcServiceDomain) {
        Matcher m = endpointPattern.matcher(multiCalcServiceDomain);
        if (m.find()) {
            return m.group(endpointPatternContentGroup);
        } else {
            return multiCalcServiceDomain;
        }
    }

    private Arg[] resolveMultiCalcArguments(final CalcResult modelCalcResult, final CalcSchemaOptions options) {
        // Keys are argument names and values are their formulas; the Arg order follows this map's
        // key iteration order.
        Map<String, String> args = options.getMultiCalcArguments();
        return args.keySet().stream()
                .map(a -> {
                    try {
                        return new Arg(a, args.get(a), modelCalcResult.getDataValue(a));
                    } catch (Exception e) {
                        // Checked failures from getDataValue are rethrown unchecked so the lambda
                        // can compile; resolve then wraps them again.
                        throw new CalcSchemaException(e);
                    }
                })
                .toArray(Arg[]::new);
    }

    /**
     * Lets the reply data act as a CalcResult, so a field lookup is a plain map get and an absent
     * key gives null.
     */
    private static final class ResultData extends CalcResult {

        private final Map<String, Object> data;

        ResultData(final Map<String, Object> data) {
            this.data = data;
        }

        @Override
        public Object getDataValue(final String fieldName) throws Exception {
            return data.get(fieldName);
        }

        public Map<String, Object> getData() {
            return data;
        }

    }

    /**
     * getResult exposes the map through CalcResult lookups, and getData returns the raw reply map
     * itself.
     */
    public static final class MultiCalcInvocationResult implements CalcInvocationResult {

        private final ResultData result;
        private final CalcSchemaException error;

        MultiCalcInvocationResult(final ResultData result, final CalcSchemaException error) {
            this.result = result;
            this.error = error;
        }

        @Override
        public CalcResult getResult() throws CalcSchemaException {
            return result;
        }

        @Override
        public Object getData() throws CalcSchemaException {
            return result.getData();
        }

    }

    /**
     * Holds the fields that JsonUtils serializes into the POST body.
     */
    private static final class Input {

        private String contractId;
        private String transactionId;
        private String local;
        private String[] endpoints;
        private Arg[] args;

        Input(final String contractId, final String transactionId, final String local, final String[] endpoints,
              final Arg[] args) {
            this.contractId = contractId;
            this.transactionId = transactionId;
            this.local = local;
            this.endpoints = endpoints;
            this.args = args;
        }

        public String getContractId() {
            return contractId;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getLocal() {
            return local;
        }

        public String[] getEndpoints() {
            return endpoints;
        }

        public Arg[] getArgs() {
            return args;
        }

    }

    /**
     * One entry per configured argument: its name, its formula text and the value read from the
     * source result.
     */
    private static final class Arg {

        private String name;
        private String formula;
        private Object value;

        Arg(final String name, final String formula, final Object value) {
            this.name = name;
            this.formula = formula;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getFormula() {
            return formula;
        }

        public Object getValue() {
            return value;
        }

    }

}
