/*
 * Builds a calculation config from three command-line arguments plus a fixed contract, dictionary
 * ids, "dept" property and JSON parameter. It then runs the calculation and prints every field of
 * the result with its value.
 */
package org.brivobex.modelcalc.example;

import java.lang.reflect.Field;

import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.CalcSchema;

/** Usage: ExampleMain EDS_URL JAR_URL JAR_DIGEST: runs the example model and prints its result's fields. */
public class ExampleMain {

    /**
     * Fewer than three arguments ends in ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        CalcResult result = CalcSchema.getConfig()
                .setEdsUrl(args[0])
                .setJarUrl(args[1])
                .setJarDigest(args[2])
                .setContractId("contract-1")
                .setDataDicIds(new int[]{1, 2})
                .putProperties("dept", "sales")
                .setModelCalc(true)
                .calc("{\"year\":2026}")
                .getResult();
        // Looks up each value by its field name.
        for (Field field : result.getFields()) {
            System.out.println(field.getName() + " = " + result.getDataValue(field.getName()));
        }
    }
}
