package org.brivobex.modelcalc.example;

import org.brivobex.modelcalc.DataObject;

/** A row of the table hr.people. */
public class Person implements DataObject {
    public String name;
    public int age;
    public String dept;
}
