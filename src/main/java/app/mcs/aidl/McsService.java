/*
 * Binder interface with one call, send(Bundle). ServiceStub.asInterface returns the local object
 * when the binder lives in this process and otherwise wraps it in ServiceProxy, which marshals the
 * bundle into a Parcel and transacts it. A static defaultImpl, when set, takes over calls the
 * remote side does not handle.
 */
package app.mcs.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsService extends IInterface {
    void send(Bundle bundle) throws RemoteException;

    public static abstract class ServiceStub extends Binder implements McsService {
        public static McsService getDefaultImpl() {
            return ServiceProxy.defaultImpl;
        }

        public static McsService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Same descriptor as the interface token that send writes.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.mcs.aidl.IMcsSdkService");
            if (queryLocalInterface != null && (queryLocalInterface instanceof McsService)) {
                return (McsService) queryLocalInterface;
            }
            return new ServiceProxy(iBinder);
        }

        public static class ServiceProxy implements McsService {
            public static McsService defaultImpl;
            public IBinder remote;

            public ServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public void send(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.mcs.aidl.IMcsSdkService");
                    // A leading 1 or 0 tells the receiver whether a bundle follows, so a null
                    // bundle is sent as 0 alone.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // When transact returns false and defaultImpl is set, the call goes to
                    // defaultImpl; otherwise readException rethrows any exception the remote side
                    // wrote.
                    if (this.remote.transact(1, data, reply, 0) || ServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        ServiceStub.getDefaultImpl().send(bundle);
                    }
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
