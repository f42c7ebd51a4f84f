/*
 * Contract for the push setup: it receives push registration results, and it receives
 * custom-action and URL notification clicks together with the click handler.
 */
package app.push;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public interface PushClickListener extends IUmengRegisterCallback {

    void dealWithCustomAction(Context context, UMessage msg, UmengNotificationClickHandler handler);

    void openUrl(Context context, UMessage msg);
}
