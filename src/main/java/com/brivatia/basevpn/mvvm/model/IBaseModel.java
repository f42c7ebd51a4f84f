/*
 * Contract for models that release held work when cleared.
 */
package com.brivatia.basevpn.mvvm.model;

/**
 * 基础Model接口
 */
public interface IBaseModel {

    void onCleared();
}
