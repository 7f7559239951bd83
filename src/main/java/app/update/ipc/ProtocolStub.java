/*
 * Binder base that attaches a descriptor in its constructor, substituting a fixed app-update
 * callback descriptor when version is 1, and routes transactions to handleTransaction, which
 * subclasses override and which returns false here. The version field picks no different path in
 * onTransact, since both switch labels share one block.
 */
package app.update.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ProtocolStub extends Binder implements IInterface {
   public final int version;

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
         throws RemoteException {
      int version = this.version;
      boolean handled = true;
      switch (version) {
         case 0:
         default:
            {
               // Codes above the user range go to Binder's own handling first.
               if (code > 16777215) {
                  // When Binder accepts such a code the call returns true; otherwise it still
                  // reaches handleTransaction.
                  if (super.onTransact(code, data, reply, flags))
                     break;
               } else {
                  // enforceInterface throws SecurityException when the caller's interface token
                  // differs from this descriptor.
                  data.enforceInterface(getInterfaceDescriptor());
               }
               handled = handleTransaction(code, data, reply);
               break;
            }
      }
      return handled;
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   public boolean handleTransaction(int code, Parcel data, Parcel reply) {
      return false;
   }

   public ProtocolStub(String descriptor, int version) {
      super();
      this.version = version;
      if (version != 1)
         attachInterface(this, descriptor);
      else
         attachInterface(this, "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
   }
}
