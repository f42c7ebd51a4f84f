/*
 * Receives the NetworkInfo describing a network state change.
 */
package app.network;

import android.net.NetworkInfo;

public interface NetworkChangeListener {
    void onNetworkChanged(NetworkInfo info);
}
