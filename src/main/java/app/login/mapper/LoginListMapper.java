/*
 * Hands each list result to the stored callback, then returns the same list unchanged so that it
 * passes on to the next step.
 */
package app.login.mapper;

import com.brivatia.pgyent.ui.fragment.login.LoginViewModel;

import app.session.ResultCallback;

import f.a.u.e_2;

import java.util.List;

/**
 * 将列表交给回调后原样返回
 */
public final class LoginListMapper implements e_2
{
    public final LoginViewModel.ListCallback handler;
    
    public LoginListMapper(LoginViewModel.ListCallback handler)
    {
        this.handler = handler;
    }
    
    /**
     * 接口数据回调
     *
     * @param result 返回结果数据
     */
    @Override
    public final Object apply(Object result)
    {
        // The cast throws ClassCastException if the result is not a List.
        List list = (List) result;
        ResultCallback handler = this.handler;
        handler.onLoaded(list);
        return list;
    }
}
