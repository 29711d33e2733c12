/*
 * Pairs a calculation result with the data context it was computed from. Data value reads and
 * anonymous result reads are forwarded to the inner result.
 */
package org.brivobex.modelcalc;

/**
 * 结算结果包装类型
 */
final class ModelCalcResultWrap extends CalcResult {

    /**
     * Only carried alongside the result. Neither overridden read uses it.
     */
    private DataContext dataContext;

    private CalcResult calcResult;

    private ModelCalcResultWrap(DataContext dataContext, CalcResult calcResult) {
        this.dataContext = dataContext;
        this.calcResult = calcResult;
    }

    static ModelCalcResultWrap newInstance(DataContext dataContext, CalcResult calcResult) {
        return new ModelCalcResultWrap(dataContext, calcResult);
    }

    @Override
    public Object getDataValue(String fieldName) throws Exception {
        // The value comes from the inner result that was passed to newInstance.
        return this.calcResult.getDataValue(fieldName);
    }

    public DataContext getDataContext() {
        return dataContext;
    }

    public CalcResult getCalcResult() {
        return calcResult;
    }

    @Override
    public String[] resolveAnonymousResult() {
        return this.calcResult.resolveAnonymousResult();
    }
}
