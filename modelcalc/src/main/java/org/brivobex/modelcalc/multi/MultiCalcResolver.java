package org.brivobex.modelcalc.multi;

import org.brivobex.modelcalc.CalcInvocationResult;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.CalcSchemaOptions;

/**
 * Maps a finished source CalcResult and its options to one invocation result.
 */
public interface MultiCalcResolver {
    /**
     * 获取服务调用结果。
     * @param modelCalcResult 源计算结果。
     * @param options 模型计算选项。
     * @return 服务调用结果。
     */
    CalcInvocationResult resolve(CalcResult modelCalcResult, CalcSchemaOptions options);
}
