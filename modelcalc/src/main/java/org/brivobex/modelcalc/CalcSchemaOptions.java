/*
 * Fluent configuration for one calculation, bound to the CalcSchema that created it. Setters store
 * service URLs, code package data, identifiers, multi-calc settings, dictionary ids and property
 * filters, and return this for chaining. calc(parameterJson) records the parameters and checks the
 * required settings. It then either starts the schema's calculation or returns the first
 * validation error as a result. The invocation classes and DataContextResolver read the values
 * back through the getters.
 */
package org.brivobex.modelcalc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.brivobex.modelcalc.multi.MultiCalcResolver;
import org.brivobex.utils.ObjectUtils;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.log.Logger;

/***
 * Feature Configuration Options
 */
@SuppressWarnings("all")
public final class CalcSchemaOptions {

    /**
     * Formula stored by putMultiCalcArgument when the given one is blank.
     */
    private final static String defaultMultiCalcFormula = "addition";
    /**
     * Starting value of charset, used when the anonymous query encodes the parameter JSON.
     */
    private final static String defaultCharset = "utf-8";

    /**
     * Only edsUrl, jarDigest, jarUrl and contractId are checked before calc; parameterJson is set
     * by calc itself, not by a setter.
     */
    private String edsUrl , jarDigest , jarUrl , queryId , contractId , transactionId , parameterJson;

    private boolean modelCalc , multiCalc , storage;
    private MultiCalcResolver multiCalcResolver;
    private int[] dataDicIds;
    /**
     * Starts as the console logger; setLogger never stores null.
     */
    private Logger logger = Logger.ConsoleLogger.logger;
    private boolean anonymousQuery = false;
    private String charset = defaultCharset;

    /**
     * May hold duplicates across addMultiCalcServices calls; the getter removes them.
     */
    private final List<String> multiCalcServiceEndpoints;
    private final Map<String, String> multiCalcArguments;
    private final Map<String, List<String>> properties;
    /**
     * Schema that calc delegates to, fixed at construction.
     */
    private final CalcSchema schema;

    CalcSchemaOptions(CalcSchema schema) {
        this.schema = schema;
        properties = new HashMap<>();
        multiCalcArguments = new HashMap<>();
        multiCalcServiceEndpoints = new ArrayList<>();
    }

    /***
     * Set EnterpriseDataService ApiUrl
     *
     * @param edsUrl url
     */
    public CalcSchemaOptions setEdsUrl(String edsUrl) {
        this.edsUrl = edsUrl;
        return this;
    }

    /***
     * Set whether to perform model construction
     *
     * @param modelCalc true / false
     */
    public CalcSchemaOptions setModelCalc(boolean modelCalc) {
        this.modelCalc = modelCalc;
        return this;
    }

    /***
     * Disable Use Multi Calc
     */
    public CalcSchemaOptions disableMultiCalc() {
        // Only clears the flag; the resolver, endpoints and arguments stay stored.
        this.multiCalc = false;
        return this;
    }

    /***
     * Use Multi Calc
     */
    public CalcSchemaOptions enableMultiCalc(MultiCalcResolver multiCalcResolver, String... multiCalcServiceEndpoints) {
        Objects.requireNonNull(multiCalcResolver, "multi calc resolver is undefined .");
        this.multiCalcResolver = multiCalcResolver;
        this.multiCalc = true;
        // A null endpoint array fails in Arrays.stream; an empty one adds nothing.
        return addMultiCalcServices(multiCalcServiceEndpoints);
    }

    /***
     * Set whether to save the calculation results
     *
     * @param storage true / false
     */
    public CalcSchemaOptions setStorage(boolean storage) {
        this.storage = storage;
        return this;
    }

    /***
     * Set the resolved digest of the code
     *
     * @param jarDigest 代码包摘要解码
     */
    public CalcSchemaOptions setJarDigest(String jarDigest) {
        this.jarDigest = jarDigest;
        return this;
    }

    /***
     * Set the download url of the code package
     *
     * @param jarUrl 代码包下载路径
     */
    public CalcSchemaOptions setJarUrl(String jarUrl) {
        this.jarUrl = jarUrl;
        return this;
    }

    /***
     * Set the task ID
     *
     * @param queryId 任务 id
     */
    public CalcSchemaOptions setQueryId(String queryId) {
        this.queryId = queryId;
        return this;
    }

    /***
     * Set contract ID
     *
     * @param contractId 合同 id
     */
    public CalcSchemaOptions setContractId(String contractId) {
        this.contractId = contractId;
        return this;
    }

    /***
     * Set the transaction ID
     *
     * @param transactionId 交易 id
     */
    public CalcSchemaOptions setTransactionId(String transactionId) {
        // Blank ids are rejected, so a stored transaction id is never empty or whitespace.
        if (StringUtils.isNullOrEmpty(transactionId) || StringUtils.isNullOrWhitespace(transactionId)) {
            throw new IllegalArgumentException("transaction id is undefined .");
        }
        this.transactionId = transactionId;
        return this;
    }

    /***
     * Set the log output, the default is the console
     *
     * @param logger 日志记录器
     */
    public CalcSchemaOptions setLogger(Logger logger) {
        this.logger = Objects.requireNonNull(logger, "logger is required .");
        return this;
    }

    /***
     * Add Multi Calc Argument
     *
     * @param argName 属性名
     * @param multiCalcFormula 公式
     */
    public CalcSchemaOptions putMultiCalcArgument(String argName, String multiCalcFormula) {
        if (StringUtils.isNullOrEmpty(argName) || StringUtils.isNullOrWhitespace(argName)) {
            throw new IllegalArgumentException("argument name is required .");
        }
        // A blank formula falls back to the default, e.g. putMultiCalcArgument("rate", " ") stores
        // rate -> addition; a name given again is overwritten.
        if (StringUtils.isNullOrEmpty(multiCalcFormula) || StringUtils.isNullOrWhitespace(multiCalcFormula)) {
            multiCalcFormula = defaultMultiCalcFormula;
        }
        multiCalcArguments.put(argName, multiCalcFormula);
        return this;
    }

    /***
     * add properties with setting value
     *
     * @param propertyName - data dictionary property name
     * @param values - Allowed values to be set
     */
    public CalcSchemaOptions putProperties(String propertyName, String... values) {
        // Null and empty values are dropped first; a name seen before gets the new values
        // appended, duplicates kept. Example: ("p", "a", null, "b") then ("p", "c") leaves p = [a,
        // b, c].
        List<String> valueList = resolvePropertyValues(values);
        // The lock covers the check-then-put, so concurrent putProperties calls for one name merge
        // instead of one list replacing the other.
        synchronized (properties) {
            if (properties.containsKey(propertyName)) {
                properties.get(propertyName).addAll(valueList);
            } else {
                properties.put(propertyName, valueList);
            }
        }
        return this;
    }

    private List<String> resolvePropertyValues(String[] values) {
        return Arrays.stream(values).filter(StringUtils::isNotNullOrEmpty).collect(Collectors.toList());
    }

    /***
     * Add Multi Calc Services
     *
     * @param serviceUris model calculation service address
     * @return this object
     */
    public CalcSchemaOptions addMultiCalcServices(String... serviceUris) {
        // Blank URIs are dropped and duplicates removed within this call only, e.g. ("a", "a", "")
        // adds one a; a later ("a") adds another, which getMultiCalcServiceEndpoints collapses
        // again.
        List<String> services = Arrays.stream(serviceUris).filter(StringUtils::isNotNullOrEmpty).distinct().collect(Collectors.toList());
        if (0 < services.size()) {
            multiCalcServiceEndpoints.addAll(services);
        }
        return this;
    }

    /***
     * Set the data dictionary ID
     *
     * @param dataDicIds 数据字典 ID 的数组
     */
    public CalcSchemaOptions setDataDicIds(int[] dataDicIds) {
        // Null is rejected; the array is copied so later changes by the caller do not affect the
        // stored ids.
        Objects.requireNonNull(dataDicIds);
        int[] arr = new int[dataDicIds.length];
        System.arraycopy(dataDicIds, 0, arr, 0, arr.length);
        this.dataDicIds = arr;
        return this;
    }

    /***
     * Enable anonymous query
     */
    public CalcSchemaOptions enableAnonymousQuery() {
        this.anonymousQuery = true;
        return this;
    }

    /***
     * Disable anonymous query
     */
    public CalcSchemaOptions disableAnonymousQuery() {
        this.anonymousQuery = false;
        return this;
    }

    /**
     * The name is not checked here; an unknown charset shows up only when the anonymous query
     * encodes the parameters.
     */
    public CalcSchemaOptions setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public String getCharset() {
        return charset;
    }

    public boolean isAnonymousQuery() {
        return anonymousQuery;
    }

    public String getEdsUrl() {
        return edsUrl;
    }

    public boolean isModelCalc() {
        return modelCalc;
    }

    public boolean isMultiCalc() {
        return multiCalc;
    }

    public boolean isStorage() {
        return storage;
    }

    public String getJarDigest() {
        return jarDigest;
    }

    public String getJarUrl() {
        return jarUrl;
    }

    public String getQueryId() {
        return queryId;
    }

    public String getContractId() {
        return contractId;
    }

    public String getTransactionId() {
        // Throws when no transaction id was set, since the setter is the only way to store one.
        if (StringUtils.isNullOrEmpty(transactionId)) {
            throw new IllegalArgumentException("transaction id is unavailable .");
        }
        return transactionId;
    }

    public Map<String, List<String>> getProperties() {
        // Returns a new map, but each value is the same list stored internally, so changing it
        // changes these options.
        return properties.keySet().stream().collect(Collectors.toMap(k -> k, k -> properties.get(k)));
    }

    public Map<String, String> getMultiCalcArguments() {
        return multiCalcArguments.keySet().stream().collect(Collectors.toMap(k -> k, k -> multiCalcArguments.get(k)));
    }

    public String[] getMultiCalcServiceEndpoints() {
        // Filters and deduplicates on every call, keeping first-seen order.
        return multiCalcServiceEndpoints.stream().filter(StringUtils::isNotNullOrEmpty).distinct().toArray(String[]::new);
    }

    public MultiCalcResolver getMultiCalcResolver() {
        return multiCalcResolver;
    }

    public String getParameterJson() {
        return parameterJson;
    }

    public int[] getDataDicIds() {
        // Never null: an unset array gives an empty one, otherwise a copy.
        if (Objects.isNull(dataDicIds)) {
            return new int[0];
        }
        int[] arr = new int[dataDicIds.length];
        System.arraycopy(dataDicIds, 0, arr, 0, arr.length);
        return arr;
    }

    public Logger getLogger() {
        return logger;
    }

    /***
     * Execute model construction / data calculation
     *
     * @param parameterJson 本次计算参数的 json
     */
    public CalcInvocationResult calc(String parameterJson) {
        // Parameters are stored before validation, so they stay set even when a validation error
        // is returned.
        this.parameterJson = parameterJson;
        Exception error = resolveError();
        // Validation failures come back as a ModelCalcInvocationResult holding the error instead
        // of being thrown.
        if (ObjectUtils.isNull(error)) {
            return schema.calc();
        }
        return ModelCalcInvocationResult.newInstance(error);
    }

    private Exception resolveError() {
        // Checks run in this order and only the first failure is reported; queryId and
        // transactionId are not checked.
        if (StringUtils.isNullOrEmpty(edsUrl)) {
            return new IllegalArgumentException("eds service url is required .");
        }
        if (StringUtils.isNullOrEmpty(jarDigest)) {
            return new IllegalArgumentException("resource content digest is required .");
        }
        if (StringUtils.isNullOrEmpty(jarUrl)) {
            return new IllegalArgumentException("resource url is required .");
        }
        if (StringUtils.isNullOrEmpty(contractId)) {
            return new IllegalArgumentException("contract id is required .");
        }
        // Unlike the checks above, this one throws out of calc instead of being returned.
        if (multiCalc && 0 == multiCalcArguments.size()) {
            throw new IllegalArgumentException("multi calc arguments is undefined .");
        }
        return null;
    }

}
