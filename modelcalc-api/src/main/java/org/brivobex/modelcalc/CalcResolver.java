/*
 * Turns a DataContext into a CalcResult through its single calc method.
 */
package org.brivobex.modelcalc;

public interface CalcResolver {

    CalcResult calc (DataContext context) ;
}
