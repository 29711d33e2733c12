/*
 * Calculation result; by default getData returns the same CalcResult as getResult.
 */
package org.brivobex.modelcalc;

public interface CalcInvocationResult {

    /***
     * 获取：计算结果
     */
    CalcResult getResult();

    /***
     * 获取：计算结果数据
     */
    default Object getData() {
        return getResult();
    }

}
