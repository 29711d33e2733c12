/*
 * Exposes a contract id, multi-valued string properties and one parameter.
 */
package org.brivobex.modelcalc;

import java.util.Map;

public interface CalcOptions {
    String getContractId();
    Map<String,String[]> getProperties();
    String getParameter();
}
