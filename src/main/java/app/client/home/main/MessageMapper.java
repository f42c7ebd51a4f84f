/*
 * RxJava mapping step that saves each Message through MQTTCallBackImpl.saveMessage and passes the
 * same object downstream; input that is not a Message throws ClassCastException.
 */
package app.client.home.main;

import com.brivatia.appcommon.bean.Message;
import com.brivatia.appcommon.utils.MQTTCallBackImpl;

import io.reactivex.functions.Function;

public final class MessageMapper implements Function {
    public static final MessageMapper INSTANCE = new MessageMapper();

    @Override
    public final Object apply(Object o) throws Exception {
        Message message = (Message) o;
        MQTTCallBackImpl.saveMessage(message);
        return message;
    }
}
