/*
 * Declares a fastjson type token that keeps the full generic type BaseBean<BCEParamBean> for
 * parsing.
 */
package com.norvinor.library.feature.cloudstate;

import com.norvinor.library.bean.BCEParamBean;
import com.norvinor.library.netWork.BaseBean;
import com.alibaba.fastjson.TypeReference;

class BceParamTypeRef extends TypeReference<BaseBean<BCEParamBean>> {

}
