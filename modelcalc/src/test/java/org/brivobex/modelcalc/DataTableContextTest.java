/*
 * Fills an in-memory table hr.people from three Person objects, with no EDS behind the context,
 * and checks what the stream filters read through column names.
 */
package org.brivobex.modelcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.brivobex.modelcalc.data.DataColumn;
import org.brivobex.modelcalc.data.DataTable;
import org.junit.Test;

public class DataTableContextTest {

    public static class Person implements DataObject {
        String name;
        int age;

        Person(String name, int age) {
            this.name = name;
            this.age = age;
        }
    }

    @Test
    public void filterReadsColumnValuesOfInMemoryRows() {
        DataTableContext context = new DataTableContext(null);
        // The column is declared as NAME yet filtered as name below, and the match on bob shows
        // that the lookup ignores case.
        DataTable table = context.getSchema("hr").createTable(1, "people",
                DataColumn.newInstance("VARCHAR", "NAME", 0), DataColumn.newInstance("INT", "age", 1),
                DataColumn.newInstance("VARCHAR", "dept", 2));
        Person bob = new Person("bob", 45);
        for (Person p : new Person[]{new Person("ann", 25), bob, new Person("cid", 31)}) {
            table.createRow().setValue(p);
        }

        // The ages are 25, 45 and 31, so only bob and cid are over 30, giving 2.
        assertEquals(2, context.stream("hr", "people", Person.class)
                .filter(f -> ((Number) f.apply("age")).intValue() > 30).count());
        assertSame(bob, context.stream("hr", "people", Person.class).filter(f -> "bob".equals(f.apply("name"))).findFirst());
        // Person has no dept field, so that column reads null in all three rows.
        assertEquals(3, context.stream("hr", "people", Person.class).filter(f -> f.apply("dept") == null).count());
        assertEquals(2, context.stream("hr", "people", Person.class)
                .filter(f -> ((Number) f.apply("age")).intValue() > 30).toArray().length);
    }
}
