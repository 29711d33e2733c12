/*
 * Runs the example model jar through CalcSchema against StandInServer, which is started once on a
 * free port and serves the target folder, so the jar can be loaded by plain path, file URI or http
 * URL. Class setup hashes target/model.jar, so the jar must exist before these tests run. Each
 * test builds its options through options() and checks what calc returns, logs or throws.
 */
package org.brivobex.modelcalc.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.CalcSchema;
import org.brivobex.modelcalc.CalcSchemaException;
import org.brivobex.modelcalc.CalcSchemaOptions;
import org.brivobex.modelcalc.EnterpriseDataServiceException;
import org.brivobex.modelcalc.MultiCalcException;
import org.brivobex.modelcalc.multi.MultiCalcServiceResolver;
import org.brivobex.stubs.StandInServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Calcs that load the example model jar through the engine, against the stand-in server started in-process. */
public class ExampleModelTest {

    private static final Path jar = Path.of("target", "model.jar");
    private static HttpServer server;
    private static String base;
    private static String digest;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 takes a free port, and serving the jar's folder puts the jar at base +
        // /model.jar.
        server = StandInServer.start(0, jar.getParent());
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // This is the hex SHA-256 of the bytes the engine will load, so the jar check passes
        // unless a test sets another digest.
        digest = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(jar)));
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop(0);
    }

    private static CalcSchemaOptions options(String jarUrl) {
        // Each data dictionary id is asked of EDS as a table id (9 below gives "table 9 is
        // unknown"), and the two ids here give the two EDS lines of the logger test.
        return CalcSchema.getConfig().setEdsUrl(base + "/eds").setJarUrl(jarUrl).setJarDigest(digest)
                .setContractId("c-7").setDataDicIds(new int[]{1, 2}).putProperties("dept", "sales").setModelCalc(true);
    }

    /**
     * Returns the first throwable of the given type in the cause chain, or null, in which case the
     * test's getMessage call fails with a NullPointerException.
     */
    private static Throwable causeOf(Throwable error, Class<? extends Throwable> type) {
        while (error != null && !type.isInstance(error)) {
            error = error.getCause();
        }
        return error;
    }

    @Test
    public void modelCalcFromJarPathReadsResultFieldIgnoringCase() throws Exception {
        assertEquals(2L, options(jar.toString()).calc("{}").getResult().getDataValue("HeadCount"));
    }

    @Test
    public void modelReadsDataAndOptionsFromJarUrl() throws Exception {
        CalcResult result = options(base + "/model.jar").calc("{\"year\":2026}").getResult();
        assertEquals("c-7", result.getDataValue("contractId"));
        assertEquals("{\"year\":2026}", result.getDataValue("parameter"));
        assertEquals("sales", result.getDataValue("dept"));
        assertEquals("ann,cid", result.getDataValue("names"));
        assertEquals("ann", result.getDataValue("anyName"));
        assertEquals("bob", result.getDataValue("firstSenior"));
        assertEquals(2L, result.getDataValue("seniors"));
        assertEquals(3, result.getDataValue("rows"));
    }

    @Test
    public void anonymousQueryReturnsTheRowsEdsAnswered() {
        Object data = options(jar.toUri().toString()).enableAnonymousQuery().calc("{\"name\":\"bob\"}").getData();
        assertArrayEquals(new String[]{"{\"name\":\"bob\",\"age\":41,\"dept\":\"it\"}"}, (String[]) data);
    }

    @Test
    public void multiCalcReturnsTheAnsweredMap() {
        Object data = options(jar.toString()).enableMultiCalc(new MultiCalcServiceResolver(base + "/"), "http://peer/")
                .putMultiCalcArgument("headcount", "addition").setTransactionId("t-1").calc("{}").getData();
        assertEquals(Map.of("headcount", 2), data);
    }

    @Test
    public void loggerReceivesEdsAndMultiLines() {
        List<String> lines = new ArrayList<>();
        options(jar.toString()).setLogger(lines::add).enableMultiCalc(new MultiCalcServiceResolver(base), "http://peer")
                .putMultiCalcArgument("seniors", null).setTransactionId("t-2").calc("{}");
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith("[eds]    --> {\"code\":0"));
        assertTrue(lines.get(1).startsWith("[eds]    --> {\"code\":0"));
        assertEquals("[multi]    --> {\"code\":0,\"data\":{\"seniors\":2}}", lines.get(2));
    }

    @Test
    public void refusesOtherDigestAndNonZeroAnswers() {
        CalcSchemaOptions otherDigest = options(jar.toString()).setJarDigest("0".repeat(64));
        assertThrows(CalcSchemaException.class, () -> otherDigest.calc("{}"));

        CalcSchemaOptions unknownTable = options(jar.toString()).setDataDicIds(new int[]{9});
        Throwable eds = assertThrows(CalcSchemaException.class, () -> unknownTable.calc("{}"));
        assertEquals("1，table 9 is unknown", causeOf(eds, EnterpriseDataServiceException.class).getMessage());

        CalcSchemaOptions unknownFormula = options(jar.toString()).enableMultiCalc(new MultiCalcServiceResolver(base), "http://peer")
                .putMultiCalcArgument("headcount", "max").setTransactionId("t-3");
        Throwable multi = assertThrows(CalcSchemaException.class, () -> unknownFormula.calc("{}"));
        assertEquals("formula max is not supported", causeOf(multi, MultiCalcException.class).getMessage());
    }
}
