// Stand-in for the Enterprise Data Service (EDS) and the local multi-calc service, which can't be had here;
// it also serves files by GET so that a model jar can be given by an http URL.
// Answers are computed from the request and the data file eds-tables.json beside it.
package org.brivobex.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;

import org.brivobex.utils.JsonUtils;

public final class StandInServer {

    private static final ObjectMapper mapper = JsonUtils.getMapper();

    private final JsonNode tables;
    private final Path folder;

    private StandInServer(JsonNode tables, Path folder) {
        this.tables = tables;
        this.folder = folder.toAbsolutePath().normalize();
    }

    /** Usage: StandInServer PORT [FOLDER]: serves /eds, /multi and GET of the files under FOLDER on 127.0.0.1. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "."));
        System.out.println("stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free port. */
    public static HttpServer start(int port, Path folder) throws IOException {
        JsonNode tables;
        try (InputStream in = StandInServer.class.getResourceAsStream("/eds-tables.json")) {
            tables = mapper.readTree(in);
        }
        StandInServer stub = new StandInServer(tables, folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && ("/eds".equals(path) || "/multi".equals(path))) {
                JsonNode body = readBody(exchange.getRequestBody());
                JsonNode answer = "/eds".equals(path) ? eds(body) : multi(body);
                send(exchange, 200, mapper.writeValueAsBytes(answer));
            } else if ("GET".equals(exchange.getRequestMethod())) {
                Path file = folder.resolve(path.substring(1)).normalize();
                if (file.startsWith(folder) && Files.isRegularFile(file)) {
                    send(exchange, 200, Files.readAllBytes(file));
                } else {
                    send(exchange, 404, ("no file " + path).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 405, new byte[0]);
            }
        }
    }

    private static JsonNode readBody(InputStream in) {
        try {
            return mapper.readTree(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private ObjectNode eds(JsonNode body) throws IOException {
        if (body == null || !body.isObject()) {
            return failure("message", "the request is not a JSON object");
        }
        if (body.has("tableId")) {
            for (JsonNode table : tables) {
                if (table.get("id").asInt() == body.get("tableId").asInt()) {
                    return ok().set("data", tableAnswer(table));
                }
            }
            return failure("message", "table " + body.get("tableId") + " is unknown");
        }
        ArrayNode rows = mapper.createArrayNode();
        for (JsonNode table : tables) {
            addRows(rows, table, body);
        }
        return ok().set("data", rows);
    }

    /** Adds, each as a JSON string, the table's rows whose fields equal every key and value of the query. */
    private static ArrayNode addRows(ArrayNode into, JsonNode table, JsonNode query) throws IOException {
        for (JsonNode row : table.get("rows")) {
            if (matches(row, query)) {
                into.add(mapper.writeValueAsString(row));
            }
        }
        return into;
    }

    private static boolean matches(JsonNode row, JsonNode query) {
        for (Iterator<Map.Entry<String, JsonNode>> it = query.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (!e.getValue().equals(row.get(e.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private static ObjectNode tableAnswer(JsonNode table) throws IOException {
        ObjectNode tableVo = mapper.createObjectNode().put("id", table.get("id").asInt())
                .put("tableName", table.get("tableName").asText());
        tableVo.putObject("schema").put("name", table.get("schema").asText());
        tableVo.set("outColumnVos", table.get("columns"));
        ObjectNode data = mapper.createObjectNode();
        data.set("tableVo", tableVo);
        data.set("data", addRows(mapper.createArrayNode(), table, mapper.createObjectNode()));
        return data;
    }

    private static ObjectNode multi(JsonNode body) {
        if (body == null || !body.path("args").isArray()) {
            return failure("error", "the request has no args");
        }
        ObjectNode data = mapper.createObjectNode();
        for (JsonNode arg : body.get("args")) {
            if (!"addition".equals(arg.path("formula").asText())) {
                return failure("error", "formula " + arg.path("formula").asText() + " is not supported");
            }
            // The stand-in is the only party: the sum over the parties is its own value.
            data.set(arg.path("name").asText(), arg.get("value"));
        }
        return mapper.createObjectNode().put("code", 0).set("data", data);
    }

    private static ObjectNode ok() {
        return mapper.createObjectNode().put("code", 0).put("message", "ok");
    }

    private static ObjectNode failure(String field, String text) {
        return mapper.createObjectNode().put("code", 1).put(field, text);
    }
}
