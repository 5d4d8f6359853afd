/*
 * Stands in for Android's hidden AIDL interface android.content.pm.IPackageInstallObserver, which
 * the android-all jar of API 35 no longer holds (only IPackageInstallObserver2). Same shape as
 * the platform's: packageInstalled(String, int) and a Binder Stub; util/PackageInstaller passes
 * one to PackageManager.installPackage by reflection.
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {

    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    abstract class Stub extends Binder implements IPackageInstallObserver {

        private static final String DESCRIPTOR = "android.content.pm.IPackageInstallObserver";
        static final int TRANSACTION_packageInstalled = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPackageInstallObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPackageInstallObserver) {
                return (IPackageInstallObserver) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_packageInstalled) {
                data.enforceInterface(DESCRIPTOR);
                packageInstalled(data.readString(), data.readInt());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
