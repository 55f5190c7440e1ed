/*
 * Connects to a remote service that reports an open device identifier, over a raw binder.
 * asInterface turns the service's IBinder into an OaidInterface: it hands back the in-process
 * object when the binder has one under DESCRIPTOR, and otherwise wraps the binder in Proxy.
 * Proxy.getOaid sends the interface token, makes the call and rethrows any exception the service
 * wrote back. Only then does it read the identifier string.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of the vendor's open device id service (action
 * com.uodis.opendevice.OPENIDS_SERVICE), in the form aidl generates: getOaid is call 1.
 */
public interface OaidInterface extends IInterface {

    String getOaid() throws RemoteException;

    abstract class Stub extends Binder implements OaidInterface {
        private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
        static final int TRANSACTION_getOaid = IBinder.FIRST_CALL_TRANSACTION;

        public static OaidInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This lookup finds something only when the binder lives in this process and was
            // registered under DESCRIPTOR; calls then skip parcelling entirely.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OaidInterface) {
                return (OaidInterface) local;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements OaidInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call that waits for the reply.
                    remote.transact(TRANSACTION_getOaid, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Recycling both parcels in finally returns them to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
