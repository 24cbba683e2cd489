/*
 * Turns a JSON array into ContractBean objects and keeps only those that carry a contract PDF
 * address; it returns an empty list, never null.
 */
package com.ellezo.signvisa.util;

import com.ellezo.signvisa.entity.ContractBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 合同列表的处理。
 */
public final class ContractBeanUtil {

    private ContractBeanUtil() {
    }

    /**
     * 解析合同列表，去掉没有 PDF 的合同（如只记金额、不生成文本的合同），只留下要阅读和签署的。
     */
    public static List<ContractBean> deleteMoneyContract(String json) {
        // The anonymous TypeToken subclass keeps the List<ContractBean> element type at run time,
        // so Gson builds beans instead of generic maps.
        List<ContractBean> list = new Gson().fromJson(json, new TypeToken<List<ContractBean>>() {
        }.getType());
        if (list == null) {
            return new ArrayList<>();
        }
        for (Iterator<ContractBean> it = list.iterator(); it.hasNext(); ) {
            ContractBean bean = it.next();
            // A null address and an empty one are both dropped.
            if (bean.getContractPdfUrl() == null || bean.getContractPdfUrl().isEmpty()) {
                it.remove();
            }
        }
        return list;
    }
}
