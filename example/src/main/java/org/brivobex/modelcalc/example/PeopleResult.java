/*
 * Holds the figures PeopleCalcResolver fills in. ExampleMain lists them by field name.
 */
package org.brivobex.modelcalc.example;

import org.brivobex.modelcalc.CalcResult;

/** The fields the example model computes. */
public class PeopleResult extends CalcResult {
    String contractId;
    String parameter;
    String dept;
    long headcount;
    String names;
    String anyName;
    String firstSenior;
    long seniors;
    int rows;
}
