package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for the callback interface whose descriptor is set in the constructor. Transactions
 * 1 and 2 read their arguments and reply without an exception, so callers never fail.
 */
public abstract class NotifiPermissionStub extends Binder implements IInterface {
    public NotifiPermissionStub() {
        attachInterface(this, "com.mcs.aidl.INotifiPermissionCallback");
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case 1:
                parcel.enforceInterface("com.mcs.aidl.INotifiPermissionCallback");
                parcel2.writeNoException();
                return true;
            case 2:
                parcel.enforceInterface("com.mcs.aidl.INotifiPermissionCallback");
                parcel.readInt();
                parcel.readString();
                parcel2.writeNoException();
                return true;
            // Descriptor query: the reply carries only the descriptor string, with no exception
            // header.
            case IBinder.INTERFACE_TRANSACTION:
                parcel2.writeString("com.mcs.aidl.INotifiPermissionCallback");
                return true;
            default:
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
