// Stand-in for the native library libvpnservice.so (the device-side VPN/P2P engine behind the
// native methods of JniVpnService and JniSocket), which does not exist here.
package com.brivatia.pgyent.jni;

/**
 * Loads the engine when the device has it. Without it the Java side still starts: the load is
 * skipped and only a call to one of the native methods fails, with UnsatisfiedLinkError.
 */
final class VpnServiceLibrary {
    static boolean loaded;

    private VpnServiceLibrary() {
    }

    static synchronized void load() {
        if (loaded) {
            return;
        }
        try {
            System.loadLibrary("vpnservice");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            System.err.println("libvpnservice not available: " + e.getMessage());
        }
    }
}
