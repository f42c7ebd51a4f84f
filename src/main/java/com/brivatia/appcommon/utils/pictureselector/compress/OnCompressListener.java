package com.brivatia.appcommon.utils.pictureselector.compress;

import com.brivatia.appcommon.utils.pictureselector.entity.LocalMedia;

import java.util.List;

/**
 * Driven from Luban.handleMessage. onStart fires once per item, and onSuccess fires once with the
 * whole list.
 */
public interface OnCompressListener {

    /**
     * Fired when the compression is started, override to handle in your own code
     */
     void onStart();

    /**
     * Fired when a compression returns successfully, override to handle in your own code
     * @param tabs 压缩成功的集合
     */
    void onSuccess(List<LocalMedia> tabs );

    /**
     * Fired when a compression fails to complete, override to handle in your own code
     * @param e 错误
     */
    void onError(Throwable e);

}
