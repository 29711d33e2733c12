/*
 * Fetches table data over HTTP and loads it into a DataTableContext. newOptions checks the URL and
 * binds a new resolver to an HttpOptions, which later calls back into resolveDataContext. For each
 * id, the resolver posts a JSON body, logs the response, and passes the content to
 * DataTableContentResolver, which adds a table to the shared context.
 */
package org.brivobex.modelcalc;

import java.io.UnsupportedEncodingException;

import org.brivobex.utils.StringUtils;
import org.brivobex.utils.http.HttpClient;

final class DataTableContextHttpResolver {
    private static final String defaultCharset = "utf-8";

    private final CalcSchemaOptions calcOptions;

    private DataTableContextHttpResolver(CalcSchemaOptions options){
        this.calcOptions = options;
    }

    private HttpOptions resolveOptions(String url){
        return new HttpOptions(url,this);
    }

    /**
     * A null or empty URL is rejected before any resolver is built, so every HttpOptions made here
     * has a URL.
     */
    static HttpOptions newOptions(String url,CalcSchemaOptions options){
        if (StringUtils.isNullOrEmpty(url)) {
            throw new IllegalArgumentException("url is required .");
        }

        DataTableContextHttpResolver resolver = new DataTableContextHttpResolver(options);

        return resolver.resolveOptions(url);
    }

    public DataContext resolveDataContext(int[] dataDicIds, Class dataObjectClass, HttpOptions options) throws Exception {
        DataTableContext ctx = new DataTableContext(options);
        // Ids are fetched one request at a time, in array order. An empty array returns an empty
        // context. Any exception from a request or from parsing ends the whole call.
        for(int id : dataDicIds){
            DataTableContentResolver.newInstance(this.resolveDataContent(id,options))
                    .resolveTable(ctx,dataObjectClass);
        }
        return ctx;
    }

    private String resolveDataContent(int dataDicId, HttpOptions options) throws Exception {
        String content = HttpClient.getConfig().post()
                .getResponse(options.getUrl(), this.resolveData(dataDicId, options))
                .getContent();

        calcOptions.getLogger().info("[eds]    --> " + content);

        return content;
    }

    private byte[] resolveData(int dataDicId, HttpOptions options) throws UnsupportedEncodingException {
        // The parameter is inserted as is, without quoting, so it must already be valid JSON. For
        // example, id 7 with parameter {"a":1} gives {"tableId":7,"params":{"a":1}}.
        String body = "{\"tableId\":" + dataDicId + ",\"params\":" + options.getParameter() + "}";

        return body.getBytes(defaultCharset);
    }

}
