/*
 * Receives binder calls for the notification-permission callback interface and answers each with
 * an empty success reply, leaving the values it reads unused.
 */
package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NotifiPermissionStub extends Binder implements IInterface {
    public NotifiPermissionStub() {
        // Registering the descriptor lets queryLocalInterface hand this same object back to
        // callers in the same process.
        attachInterface(this, "com.mcs.aidl.INotifiPermissionCallback");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.mcs.aidl.INotifiPermissionCallback");
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.mcs.aidl.INotifiPermissionCallback");
                // Transaction 2 carries an int and then a string; both are read in that order and
                // then discarded.
                data.readInt();
                data.readString();
                reply.writeNoException();
                return true;
            // The descriptor query is answered without an interface check, as the framework
            // expects.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.mcs.aidl.INotifiPermissionCallback");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
