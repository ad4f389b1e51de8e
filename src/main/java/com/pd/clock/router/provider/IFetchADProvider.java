package com.pd.clock.router.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider：获取 / 显示广告
 */

public interface IFetchADProvider extends IProvider {
    /**
     * @return 当 FetchADActivity 页面处于应用栈之中，则返回 true，反之返回 false
     */
    boolean isFetchAdActivityInStack();
}
