/*
 * Collects the settings for one HTTP data fetch: the target URL, a contract id, a JSON parameter
 * and named properties that can hold several values. Setters check their input and return this, so
 * calls can be chained. resolveDataContext passes these options back to the resolver that created
 * them, and that resolver reads the URL and the parameter while it sends its requests.
 */
package org.brivobex.modelcalc;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.brivobex.utils.StringUtils;

public class HttpOptions implements CalcOptions {

    private final String url;

    /**
     * The resolver that created these options. resolveDataContext delegates to it.
     */
    private final DataTableContextHttpResolver httpResolver;

    /**
     * Maps each property name to its collected values. Putting values under a name that already
     * exists appends them instead of replacing the list.
     */
    private final Map<String, List<String>> properties = new HashMap<>();

    private String contractId;
    private String parameter;

    public HttpOptions(String url,DataTableContextHttpResolver httpResolver){
        this.url = url;
        this.httpResolver = httpResolver;
    }

    public HttpOptions setContractId(String id) {
        if (StringUtils.isNullOrEmpty(id)) {
            throw new IllegalArgumentException("contract id is required .");
        }
        this.contractId = id;

        return this;
    }

    public HttpOptions setParameter(String parameter) {
        if (StringUtils.isNullOrEmpty(parameter)) {
            throw new IllegalArgumentException("parameter is required .");
        }
        this.parameter = parameter;

        return this;
    }

    /**
     * Null or empty values are dropped before storing, so putProperty("k", "a", "", "b") stores
     * [a, b].
     */
    public HttpOptions putProperty(String propertyName, String... propertyValues) {
        if (StringUtils.isNullOrEmpty(propertyName)) {
            throw new IllegalArgumentException("property name is required .");
        }
        this.resolvePutProperties(propertyName, propertyValues);
        return this;
    }

    /**
     * Unlike the varargs form, this form does not filter empty entries out of the list.
     */
    public HttpOptions putProperties(String propertyName, List<String> propertyValues) {
        Objects.requireNonNull(propertyName, "property values is required .");
        if (StringUtils.isNullOrEmpty(propertyName)) {
            throw new IllegalArgumentException("property name is required .");
        }
        this.resolvePutProperties(propertyName, propertyValues);
        return this;
    }

    /**
     * Each entry follows the same append rule as the single-name forms. Names are not checked for
     * emptiness here.
     */
    public HttpOptions putProperties(Map<String, List<String>> propertyValues) {
        propertyValues.keySet().forEach(k -> this.resolvePutProperties(k, propertyValues.get(k)));
        return this;
    }

    private void resolvePutProperties(String name, String[] values) {
        List<String> col = Arrays.stream(values).filter(StringUtils::isNotNullOrEmpty).collect(Collectors.toList());
        this.resolvePutProperties(name, col);
    }

    /**
     * If the name already exists, the new values are appended to its current list. Otherwise the
     * given list itself becomes the stored list.
     */
    private void resolvePutProperties(String name, List<String> values) {
        if (this.properties.containsKey(name)) {
            this.properties.get(name).addAll(values);
            return;
        }

        this.properties.put(name, values);
    }

    String getUrl() {
        return url;
    }

    public String getContractId() {
        return contractId;
    }

    public String getParameter() {
        return parameter;
    }

    /**
     * Builds a new map on each call, turning each value list into a new array.
     */
    public Map<String, String[]> getProperties() {
        return properties.keySet().stream()
                .collect(Collectors.toMap(k -> k, r -> properties.get(r).toArray(new String[0])));
    }

    /**
     * A null class is rejected here, before any request is made.
     */
    DataContext resolveDataContext(int[] dataDicIds, Class dataObjectClass) throws Exception {
        if(Objects.isNull(dataObjectClass)){
            throw new DataObjectUndefinedException();
        }
        return httpResolver.resolveDataContext(dataDicIds,dataObjectClass,this);
    }
}
