/*
 * Binder interface with one call that reports whether the device is rooted, in the usual AIDL
 * shape. Stub is the service side: it decodes incoming transactions and calls the implementation's
 * isRooted. Proxy is the client side and marshals that call across the binder. asInterface chooses
 * between them, so callers in the same process get the object directly.
 */
package app.shell;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RootDetectionService extends IInterface {
    boolean isRooted() throws RemoteException;

    public static abstract class Stub extends Binder implements RootDetectionService {
        public Stub() {
            this.attachInterface(this, "com.torlanix.IRootDetectionService");
        }

        public static RootDetectionService asInterface(IBinder iBinder) {
            IInterface iInterface;
            iInterface = iBinder.queryLocalInterface("com.torlanix.IRootDetectionService");
            // queryLocalInterface returns the Stub only when the binder lives in this process;
            // otherwise a Proxy wraps the remote binder.
            return iInterface != null && iInterface instanceof RootDetectionService ?
                    (RootDetectionService) iInterface : new RootDetectionService.Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only FIRST_CALL_TRANSACTION runs isRooted; INTERFACE_TRANSACTION replies with the
            // descriptor, and any other code falls through to Binder's default handling.
            if(code != IBinder.FIRST_CALL_TRANSACTION) {
                if(code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }

                reply.writeString("com.torlanix.IRootDetectionService");
                return true;
            }

            data.enforceInterface("com.torlanix.IRootDetectionService");
            boolean rooted = this.isRooted();
            reply.writeNoException();
            // The boolean travels as an int, 1 for true and 0 for false, and Proxy reads it back
            // with readInt.
            reply.writeInt(rooted ? 1 : 0);
            return true;
        }

        public static class Proxy implements RootDetectionService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isRooted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.torlanix.IRootDetectionService");
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // readException rethrows any exception the remote side wrote before the
                    // result, so readInt runs only on success; the finally block recycles both
                    // parcels either way.
                    reply.readException();
                    int result = reply.readInt();
                    if (result == 0) {
                        return false;
                    }
                    return true;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
