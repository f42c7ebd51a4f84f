// Stand-in for the device's part of VpnService.protect (the socket then bypasses the tunnel), which
// the JVM that Robolectric runs the program on does not have. Robolectric binds it
// (robolectric.properties): it keeps the peer of the protected socket, the server at the tunnel's
// far end, for the tunnel's description (ShadowVpnServiceBuilder).
package device;

import android.net.VpnService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

import java.net.Socket;

@Implements(VpnService.class)
public class ShadowTunnelVpnService extends ShadowVpnService {
    /** HOST:PORT of the last protected socket. */
    static volatile String peer = "";

    @Implementation
    @Override
    protected boolean protect(Socket socket) {
        peer = socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
        return super.protect(socket);
    }
}
