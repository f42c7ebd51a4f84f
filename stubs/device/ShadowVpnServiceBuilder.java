// Stand-in for the device's part of VpnService.Builder (the TUN interface), which the JVM that
// Robolectric runs the program on does not have: Android's numeric-address parser, and a tunnel.
// Robolectric binds it (robolectric.properties). The addresses, routes and DNS servers go into the
// real builder; establish gives the service a descriptor it can read and write, and nothing more,
// and Android's connectivity lists a VPN network for as long as that descriptor is open. Meanwhile
// the device's programs (its ping, stubs/device/ping) find the tunnel in target/device/tun0: its
// address and the server at its far end, the peer of the socket the service protected.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    /** The VPN network's id in Android's connectivity. */
    private static final int VPN_NETWORK = 100;
    /** The open tunnel, as the device's programs see it. */
    private static final File TUNNEL = new File("target/device/tun0");
    /** The tunnels established so far: only the last one's close removes the description. */
    private static final AtomicInteger established = new AtomicInteger();

    @RealObject
    private VpnService.Builder builder;
    private String address;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) throws IOException {
        this.address = address;
        return builder.addAddress(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) throws IOException {
        return builder.addRoute(InetAddress.getByName(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) throws IOException {
        return builder.addDnsServer(InetAddress.getByName(address));
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        File tunnel = File.createTempFile("tun", null);
        tunnel.deleteOnExit();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network vpn = ShadowNetwork.newInstance(VPN_NETWORK);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity).addNetwork(vpn, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(connectivity).setNetworkCapabilities(vpn, capabilities);
        TUNNEL.getParentFile().mkdirs();
        Files.writeString(TUNNEL.toPath(), address + " " + ShadowTunnelVpnService.peer + "\n");
        TUNNEL.deleteOnExit();
        int number = established.incrementAndGet();
        return ParcelFileDescriptor.open(tunnel, ParcelFileDescriptor.MODE_READ_WRITE, new Handler(Looper.getMainLooper()),
                closed -> {
                    shadowOf(connectivity).removeNetwork(vpn);
                    if (number == established.get()) {
                        TUNNEL.delete();
                    }
                });
    }
}
