/*
 * Callback for a grouped resource item click, receiving the clicked view, its entry and a type.
 */
package com.brivatia.pgyent.interfaces;

import android.view.View;

import com.brivatia.resource.bean.ResourceMultiEnpty;

public interface IOnResourceItemClickListener {

    /**
     * 分组资源项点击回调接口
     */
    void onResourceItemClickListener(View view, ResourceMultiEnpty pgyEnterprise,int type);
}
