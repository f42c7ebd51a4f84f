/*
 * A lazily created, process-wide singleton that exposes native start and stop calls, with the MTU
 * passed to start. The static block loads the native library before any native method can run.
 */
package com.brivatia.pgyent.jni;

public class JniSocket {
    private static volatile JniSocket jniSocketInstance;
    static {
        VpnServiceLibrary.load();
    }

    public static JniSocket getJniSocketInstance() {
        if (jniSocketInstance == null) {
            synchronized (JniSocket.class) {
                // Checked again under the lock so that two racing threads create only one
                // instance.
                if (jniSocketInstance == null) {
                    jniSocketInstance = new JniSocket();
                }
            }
        }
        return jniSocketInstance;
    }


    private JniSocket() {
    }

    public native void nativeStart(int mtu);

    public native void nativeStop();
}
