/*
 * Keeps one shared ViewModel per class for ViewModelProvider. build must run for a class before
 * create. It constructs the model through its (Application) constructor and the ViewModel through
 * its (Application, model class) constructor, using ApplicationHolder's Application, and caches
 * the result. create then returns the cached instance to every owner until removeViewModel drops
 * it, so that a later build makes a new one.
 */
package com.brivatia.pgyent.utils;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.common.helper.context.ApplicationHolder;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private HashMap<Class, Object> viewModels = new HashMap<>();

    /**
     * 单例
     */
    private AppViewModelFactory() {
    }
    
    public static class AppViewModelFactoryInnerClass {
        /**
         * Created once, by class initialization, on the first getInstance call.
         */
        private static final AppViewModelFactory INSTANCE = new AppViewModelFactory();

        private AppViewModelFactoryInnerClass() {
        }
    }

    public static AppViewModelFactory getInstance() {
        return AppViewModelFactoryInnerClass.INSTANCE;
    }

    public <T extends ViewModel, M extends BaseModel> AppViewModelFactory build(Class<T> viewModelClass, Class<M> modelClass) {
        // A class that is already built returns at once, so a different modelClass on a later call
        // is ignored. Reflection failures are only printed and nothing is cached, so the next
        // create for that class throws.
        if (viewModels.containsKey(viewModelClass)) return this;
        Constructor modelConstructor = null;
        Constructor viewModelConstructor = null;
        try {
            modelConstructor = modelClass.getDeclaredConstructor(new Class[]{Application.class});
            viewModelConstructor = viewModelClass.getDeclaredConstructor(new Class[]{Application.class, modelClass});
            viewModels.put(viewModelClass, viewModelConstructor.newInstance(ApplicationHolder.getInstance().getApplication(), modelConstructor.newInstance(ApplicationHolder.getInstance().getApplication())));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (!viewModels.containsKey(modelClass))
            throw new IllegalArgumentException("no modelClass instance exist, call build() method");
        return (T) viewModels.get(modelClass);
    }

    public <T extends BaseViewModel> void removeViewModel(Class<T> viewModelClass) {
        if(viewModels.containsKey(viewModelClass)){
            viewModels.remove(viewModelClass);
        }
    }
}
