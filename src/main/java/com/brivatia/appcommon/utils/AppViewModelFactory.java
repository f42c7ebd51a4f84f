/*
 * A process-wide singleton factory that hands out prebuilt ViewModel instances. register builds a
 * model and its ViewModel by reflection and caches the ViewModel by class; create returns that
 * cached object; unregister drops it. setApplication must run before register, because both
 * constructors receive the stored Application.
 */
package com.brivatia.appcommon.utils;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * ViewModel 工厂，返回已注册的 ViewModel 实例
 */
public class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public Application application;
    /**
     * ViewModel class to its single instance; create returns this same object for every request,
     * never a fresh one.
     */
    public HashMap<Class, Object> modelInstances = new HashMap<>();

    private AppViewModelFactory() {
    }

    public static AppViewModelFactory getInstance() {
        return AppViewModelFactoryInnerClass.getInstance();
    }

    /**
     * Unregistered classes throw IllegalArgumentException instead of falling back to the default
     * NewInstanceFactory behaviour.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (!modelInstances.containsKey(modelClass)) {
            throw new IllegalArgumentException("no modelClass instance exist, call build() method");
        }
        return (T) modelInstances.get(modelClass);
    }

    /**
     * 注册
     *
     * @param viewModelClass ViewModel 类
     * @param modelClass     对应的 Model 类
     * @param <T>            ViewModel
     * @param <M>            BaseModel,对应泛型T的Model类
     * @return 当前工厂
     */
    @SuppressWarnings("unchecked")
    public <T extends ViewModel, M extends BaseModel> AppViewModelFactory
    register(Class<T> viewModelClass, Class<M> modelClass) {
        // Registering a class that is already present keeps the existing instance.
        if (modelInstances.containsKey(viewModelClass)) {
            return this;
        }
        try {
            // The model needs a constructor taking Application, and the ViewModel one taking
            // (Application, model class) with exactly those declared types; the model is built
            // first and passed into the ViewModel.
            Constructor<M> modelConstructor = modelClass.getDeclaredConstructor(Application.class);
            Constructor<T> viewModelConstructor = viewModelClass.getDeclaredConstructor(Application.class, modelClass);
            modelInstances.put(viewModelClass, viewModelConstructor.newInstance(application, modelConstructor.newInstance(application)));
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // On a reflection failure nothing is stored, so a later create() for that class throws.
            e.printStackTrace();
        }
        return this;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 取消注册
     *
     * @param viewModelClass ViewModel 类
     * @param <T>            BaseViewModel
     */
    public <T extends BaseViewModel> void unregister(Class<T> viewModelClass) {
        if (modelInstances.containsKey(viewModelClass)) {
            modelInstances.remove(viewModelClass);
        }
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which happens once, so
     * getInstance always returns the same factory.
     */
    public static class AppViewModelFactoryInnerClass {
        public static final AppViewModelFactory INSTANCE = new AppViewModelFactory();

        private AppViewModelFactoryInnerClass() {
        }

        public static AppViewModelFactory getInstance() {
            return INSTANCE;
        }
    }

}
