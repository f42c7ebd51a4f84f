/*
 * Callbacks the resource presenter drives: list, notice (null when absent), saved flag, errors, PC
 * JSON, combined items, toasts.
 */
package app.resource.presenter;

import com.brivatia.resource.bean.ResourceMultiEnpty;

import java.util.List;

public interface ResourceView {
    void showResourceList(ResourceMultiEnpty content);

    void showNotice(ResourceMultiEnpty notice);

    void setPasswordSaved(boolean save);

    void showError(Throwable t);

    void showPcOnline(String virtualName);

    void showAllItems(List<ResourceMultiEnpty> all);

    void showToast2(int resId);
}
