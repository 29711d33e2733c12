/*
 * Computes a PeopleResult from the hr.people table. It records the row count and options copied
 * from the context. It also counts and names the people in the department given by the first
 * "dept" property value, and the people older than 30.
 */
package org.brivobex.modelcalc.example;

import java.util.stream.Collectors;

import org.brivobex.modelcalc.CalcOptions;
import org.brivobex.modelcalc.CalcResolver;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.DataStream;
import org.brivobex.modelcalc.DataObject;

/** Example model: counts the people of the department given by the property "dept", and the seniors over 30. */
public class PeopleCalcResolver implements CalcResolver {

    @Override
    public CalcResult calc(DataContext context) {
        PeopleResult result = new PeopleResult();
        result.rows = context.stream("hr", "people", Person.class).toArray().length;
        CalcOptions options = context.getOptions();
        result.contractId = options.getContractId();
        result.parameter = options.getParameter();
        // Only the first value of the property is used.
        result.dept = options.getProperties().get("dept")[0];

        // Each figure calls inDept or seniors for a fresh stream, so the filter runs once per
        // figure.
        result.headcount = inDept(context, result.dept).count();
        result.names = inDept(context, result.dept).map(p -> ((Person) p).name).collect(Collectors.joining(","));
        // The element found is cast to Person to read its name.
        result.anyName = ((Person) inDept(context, result.dept).findAny()).name;
        result.seniors = seniors(context).count();
        result.firstSenior = ((Person) seniors(context).findFirst()).name;
        return result;
    }

    private static DataStream<DataObject> inDept(DataContext context, String dept) {
        // With dept on the left, a row whose dept is null just fails to match.
        return context.stream("hr", "people", Person.class).filter(f -> dept.equals(f.apply("dept")));
    }

    private static DataStream<DataObject> seniors(DataContext context) {
        // Age is read as a Number and compared as an int, so 30 is excluded and 31 counted.
        return context.stream("hr", "people", Person.class).filter(f -> ((Number) f.apply("age")).intValue() > 30);
    }
}
