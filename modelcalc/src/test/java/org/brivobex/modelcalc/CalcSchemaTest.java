/*
 * Checks that calc with model calc off returns the shared empty result. With model calc on, a null
 * or empty EDS URL, jar digest, jar URL or contract id must not be thrown by calc but by
 * getResult.
 */
package org.brivobex.modelcalc;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CalcSchemaTest {

    private static CalcSchemaOptions options() {
        return CalcSchema.getConfig().setEdsUrl("http://127.0.0.1:1/eds").setJarUrl("model.jar")
                .setJarDigest("00").setContractId("c-1");
    }

    @Test
    public void noModelCalcReturnsTheEmptyResult() {
        assertSame(VoidCalcInvocationResult.empty, options().setModelCalc(false).calc("{}"));
    }

    @Test
    public void eachMissingOptionIsRefusedByTheResult() {
        CalcSchemaOptions[] missing = {
                options().setEdsUrl(null), options().setJarDigest(""), options().setJarUrl(null), options().setContractId("")};
        for (CalcSchemaOptions o : missing) {
            // calc itself must not throw here, because the failure is deferred to getResult.
            CalcInvocationResult result = o.setModelCalc(true).calc("{}");
            assertThrows(CalcSchemaException.class, result::getResult);
        }
    }
}
