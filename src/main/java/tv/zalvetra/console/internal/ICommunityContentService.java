/*
 * Defines a cross-process Binder interface for mod content: uploads, subscriptions, lookups,
 * ratings, watching, activation, file and image URIs and screenshot uploads. A client turns a
 * service IBinder into this interface with Stub.asInterface and gets a Proxy that packs each call
 * into a Parcel, sends it under a numbered transaction code and unpacks the reply. On the service
 * side, a subclass of Stub receives the same Parcel in onTransact, checks the interface token,
 * reads the arguments in the same order, calls its own implementation and writes a no-exception
 * header followed by the result. Both sides share DESCRIPTOR and the TRANSACTION constants and
 * must read values in exactly the order they were written. Any OuyaMod, OuyaModScreenshot or Uri
 * that may be null travels behind an int marker: 1 when the object follows, 0 when it is absent.
 */
package tv.zalvetra.console.internal;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import tv.zalvetra.console.api.content.OuyaMod;
import tv.zalvetra.console.api.content.OuyaModScreenshot;

/**
 * Every method is a remote call and can throw RemoteException when the transaction fails. Clients
 * reach these methods through Stub.Proxy, and a service reaches them through its own subclass of
 * Stub. Each method has its own transaction code in Stub, so adding a method here also needs a new
 * code, a Proxy method and an onTransact case.
 */
public interface ICommunityContentService extends IInterface {
    /**
     * The reply carries the answer as an int, and any nonzero value reads back as true.
     */
    public boolean isReady() throws RemoteException;

    /**
     * The callback crosses the process boundary as a binder, so the service can call back into the
     * caller's process later. This call itself returns as soon as the service has replied.
     */
    public void uploadModFile(String modTag, String username, String accessToken, int version, int status,
                         ModTransferCallback callback) throws RemoteException;
    /**
     * Sent with the same fields in the same order as uploadModFile, plus flags written after the
     * callback, under its own transaction code.
     */
    public void uploadModFileWithFlags(String modTag, String username, String accessToken, int version, int status,
                         ModTransferCallback callback, int flags) throws RemoteException;
    /**
     * modType is written before modTag, and the callback binder comes last.
     */
    public void subscribeToMod(String modType, String modTag, ModTransferCallback callback) throws RemoteException;
    /**
     * Has the same layout as subscribeToMod with flags appended after the callback binder, so the
     * service reads the flags last.
     */
    public void subscribeToModWithFlags(String modType, String modTag, ModTransferCallback callback, int flags) throws RemoteException;
    /**
     * The two Strings travel by position, not by name. Swapping them in only one place swaps
     * their meaning.
     */
    public OuyaMod getMod(String modTag, String username) throws RemoteException;
    /**
     * The Strings travel by position, then the int.
     */
    public OuyaMod getModByVersion(String username, String modTag, int version) throws RemoteException;
    /**
     * Only the index int is sent, and the result is null when the service replies with a 0 marker.
     */
    public OuyaMod getModAt(int index) throws RemoteException;
    /**
     * The returned List is raw because its elements travel through Parcel.writeList and come back
     * through readArrayList, so their types are not fixed by this signature.
     */
    public List getModsForUser(String username) throws RemoteException;
    /**
     * Sends nothing but the interface token and returns whatever list the service writes back.
     */
    public List getAllMods() throws RemoteException;
    /**
     * The category travels as a bare int, and the result uses the same list encoding as
     * getAllMods.
     */
    public List getModsForCategory(int category) throws RemoteException;
    /**
     * The int is sent as the second value.
     */
    public List getModsByQuery(String queryText, int status) throws RemoteException;

    /**
     * The id comes back as a long, so the service must write it with writeLong, not writeInt.
     */
    public long getModId(OuyaMod ouyaMod) throws RemoteException;
    /**
     * Identifies the mod only by its tag string, unlike deleteMod, which sends a whole parceled
     * OuyaMod.
     */
    public void deleteModByName(String modTag) throws RemoteException;

    /**
     * The OuyaMod is written in full behind a 1 marker, or as a lone 0 marker when it is null.
     */
    public void deleteMod(OuyaMod ouyaMod) throws RemoteException;

    /**
     * The status is returned as a plain int read straight from the reply.
     */
    public int getModStatus(OuyaMod ouyaMod) throws RemoteException;
    /**
     * Takes no arguments, and the reply uses the 1/0 marker, so a 0 marker yields null.
     */
    public OuyaMod getCurrentMod() throws RemoteException;

    /**
     * This is the only method whose OuyaMod argument also travels back. The reply holds the
     * boolean result, then a marker and the mod as the service left it, and the Proxy loads that
     * state into the caller's own object.
     */
    public boolean refreshMod(OuyaMod ouyaMod) throws RemoteException;

    /**
     * The mod is sent with the usual marker, and the answer comes back as an int that is compared
     * with 0.
     */
    public boolean isModInstalled(OuyaMod ouyaMod) throws RemoteException;

    /**
     * The two Strings are sent by position after the mod, then the callback.
     */
    public boolean rateMod(OuyaMod ouyaMod, String modVersion, String userPlayTime, RatingCallback callback) throws RemoteException;

    /**
     * The callback binder is written after the mod, and the return value is a 1/0 int.
     */
    public boolean watchMod(OuyaMod ouyaMod, ModWatchCallback callback) throws RemoteException;

    /**
     * Returns nothing beyond the exception header. The mod is parceled on the way in only, so
     * changes the service makes to its copy do not reach the caller.
     */
    public void activateMod(OuyaMod ouyaMod) throws RemoteException;
    /**
     * Has the same wire shape as activateMod and differs only in its transaction code.
     */
    public void deactivateMod(OuyaMod ouyaMod) throws RemoteException;

    /**
     * Has the same one-way mod argument as activateMod, under its own code.
     */
    public void publishMod(OuyaMod ouyaMod) throws RemoteException;

    /**
     * The path string follows the parceled mod, and the Uri comes back behind a marker, so a 0
     * marker yields null.
     */
    public Uri getModFileUri(OuyaMod ouyaMod, String path) throws RemoteException;
    /**
     * Uses the same layout as getModFileUri with a different code.
     */
    public Uri getModThumbnailUri(OuyaMod ouyaMod, String path) throws RemoteException;

    /**
     * The modInfo string is written after the mod, and nothing but the exception header comes
     * back.
     */
    public void setModInfo(OuyaMod ouyaMod, String modInfo) throws RemoteException;

    /**
     * Uses the same argument and reply layout as getModFileUri and getModThumbnailUri.
     */
    public Uri getModIconUri(OuyaMod ouyaMod, String path) throws RemoteException;

    /**
     * The new tag is written after the mod. The reply carries no data, so the caller's OuyaMod is
     * not updated by this call.
     */
    public void setModTag(OuyaMod ouyaMod, String modTag) throws RemoteException;

    /**
     * The array travels as a typed array of Uri, so a null array and null elements are both
     * representable.
     */
    public Uri[] getModScreenshotUris(OuyaMod ouyaMod) throws RemoteException;

    // upload screenshot
    public void uploadScreenshot(OuyaModScreenshot ouyaModScreenshot, ScreenshotCallback screenshotCallback) throws RemoteException;

    /**
     * This is the service-side half. A concrete subclass implements the interface methods, and
     * onTransact turns each incoming Parcel into a call on them. Because the class is a Binder, an
     * instance can be handed out as the service's IBinder.
     */
    public static abstract class Stub extends Binder implements ICommunityContentService {

        /**
         * The client-side half. It wraps a remote IBinder and turns each interface call into one
         * synchronous transact, so the caller's thread blocks until the service replies.
         */
        private static class Proxy implements ICommunityContentService {
            /**
             * This is the binder every transaction is sent through, and asBinder hands back the
             * same object.
             */
            private IBinder mRemote;

            /**
             * Only asInterface creates a Proxy, and it does so when queryLocalInterface finds no
             * local implementation.
             */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than the Proxy, so passing this
                // interface through another Parcel sends the real service binder.
                return mRemote;
            }

            /**
             * This is the base pattern every Proxy method follows: obtain two pooled Parcels,
             * write the interface token and the arguments, transact, let readException rethrow any
             * error the service reported, read the result, and recycle both Parcels in finally so
             * they return to the pool even when the call throws.
             */
            @Override
            public boolean isReady() throws RemoteException {
                // Stays false if transact or readException throws, though the exception then
                // propagates and this value is never returned.
                boolean ready = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, because the Stub's enforceInterface reads it
                    // before any argument and rejects a Parcel whose token does not match
                    // DESCRIPTOR.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call that waits for the reply, which is what
                    // lets the next lines read a result.
                    mRemote.transact(TRANSACTION_IS_READY, _data, _reply, 0);
                    // Must run before any result is read, because the service writes its exception
                    // header ahead of the result, and this consumes it or rethrows.
                    _reply.readException();
                    // The Stub writes 1 or 0 here. For example, a reply int of 1 gives true, and 0
                    // gives false.
                    ready = 0 != _reply.readInt();
                } finally {
                    // Recycling in finally keeps the pooled Parcels from leaking when transact or
                    // readException throws, and neither Parcel may be touched after this.
                    _reply.recycle();
                    _data.recycle();
                }
                return ready;
            }

            /**
             * The order of writes here defines the wire layout: token, modTag, username,
             * accessToken, version, status, callback binder. The TRANSACTION_UPLOAD_MOD_FILE case
             * reads them back in that order.
             */
            @Override
            public void uploadModFile(String modTag, String username, String accessToken, int version, int status, ModTransferCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(modTag);
                    _data.writeString(username);
                    _data.writeString(accessToken);
                    _data.writeInt(version);
                    _data.writeInt(status);
                    // A null callback is sent as a null binder, so the Parcel layout is the same
                    // whether or not a callback is given.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_UPLOAD_MOD_FILE, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the token, then modType, modTag and the callback binder, and reads nothing
             * from the reply beyond the exception header.
             */
            @Override
            public void subscribeToMod(String modType, String modTag, ModTransferCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(modType);
                    _data.writeString(modTag);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_SUBSCRIBE_TO_MOD, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns null either when the service found no mod and wrote a 0 marker, or when a 1
             * marker is followed by a parceled OuyaMod.
             */
            @Override
            public OuyaMod getMod(String modTag, String username) throws RemoteException {
                OuyaMod ouyaMod = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(modTag);
                    _data.writeString(username);
                    mRemote.transact(TRANSACTION_GET_MOD, _data, _reply, 0);
                    _reply.readException();
                    // The marker decides whether an object follows. Reading a mod without checking
                    // it would misread the next bytes of the reply.
                    if (0 != _reply.readInt()) {
                        // OuyaMod.CREATOR reads the mod fields in the order OuyaMod.writeToParcel
                        // wrote them on the service side.
                        ouyaMod = OuyaMod.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ouyaMod;
            }

            /**
             * The username is the only argument, and the reply body is a list written by
             * Parcel.writeList.
             */
            @Override
            public List getModsForUser(String username) throws RemoteException {
                List userMods = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(username);
                    mRemote.transact(TRANSACTION_GET_MODS_FOR_USER, _data, _reply, 0);
                    _reply.readException();
                    // The class loader lets readArrayList find the CREATOR of each parceled
                    // element, such as OuyaMod, when rebuilding the list. A null list written by
                    // the service reads back as null.
                    userMods = _reply.readArrayList(this.getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return userMods;
            }

            /**
             * Sends no arguments, only the token, and decodes the reply the same way
             * getModsForUser does.
             */
            @Override
            public List getAllMods() throws RemoteException {
                List ouyaMods = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_GET_ALL_MODS, _data, _reply, 0);
                    _reply.readException();
                    ouyaMods = _reply.readArrayList(this.getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ouyaMods;
            }

            /**
             * This and each later Proxy method that takes an OuyaMod sends it as an int marker
             * followed, when the marker is 1, by the mod's own fields.
             */
            @Override
            public long getModId(OuyaMod ouyaMod) throws RemoteException {
                long modId = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For a non-null mod the data holds token, 1, then the mod fields. For null it
                    // holds token and 0, and the Stub then leaves its mod as null.
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        // Flags 0 marks this as an argument write, as opposed to
                        // PARCELABLE_WRITE_RETURN_VALUE, which the Stub uses for results.
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_GET_MOD_ID, _data, _reply, 0);
                    _reply.readException();
                    // Reads exactly the 8 bytes the Stub writes with writeLong, so both sides must
                    // keep the long type.
                    modId = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return modId;
            }

            /**
             * Sends the mod with the marker scheme, and the reply carries only the exception
             * header.
             */
            @Override
            public void deleteMod(OuyaMod ouyaMod) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_DELETE_MOD, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the mod with a marker and reads a single int status from the reply.
             */
            @Override
            public int getModStatus(OuyaMod ouyaMod) throws RemoteException {
                int modStatus = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_GET_MOD_STATUS, _data, _reply, 0);
                    _reply.readException();
                    // Read as a plain int with no marker, because the Stub always writes a status
                    // here.
                    modStatus = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return modStatus;
            }

            /**
             * Sends only the token, and the mod in the reply follows the same marker rule as
             * getMod.
             */
            @Override
            public OuyaMod getCurrentMod() throws RemoteException {
                OuyaMod ouyaMod = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_GET_CURRENT_MOD, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        ouyaMod = OuyaMod.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ouyaMod;
            }

            /**
             * The reply is longer than in the other methods: exception header, result int, a
             * presence marker, then the mod state as the service left it after refreshing.
             */
            @Override
            public boolean refreshMod(OuyaMod ouyaMod) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_REFRESH_MOD, _data, _reply, 0);
                    _reply.readException();
                    // The result is read first because the Stub writes it before the mod. For
                    // example, a reply of 0, 1, fields gives false and still updates the mod.
                    result = (0 != _reply.readInt());
                    // The Stub writes 1 whenever it received a mod, so in the usual case the
                    // caller's object is refreshed in place rather than replaced.
                    if (0 != _reply.readInt()) {
                        // Loads the returned state into the caller's existing object instead of
                        // creating a new one, which is how the refresh reaches the caller.
                        ouyaMod.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            /**
             * Sends the mod with a marker and reads back one int that is turned into a boolean.
             */
            @Override
            public boolean isModInstalled(OuyaMod ouyaMod) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_IS_MOD_INSTALLED, _data, _reply, 0);
                    _reply.readException();
                    result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            /**
             * The layout is marker and mod, then modVersion, userPlayTime and the callback binder.
             * The TRANSACTION_RATE_MOD case reads them in this order.
             */
            @Override
            public boolean rateMod(OuyaMod ouyaMod, String modVersion, String userPlayTime, RatingCallback callback) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(modVersion);
                    _data.writeString(userPlayTime);
                    // The rating callback travels as a binder so the service can report back into
                    // this process.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_RATE_MOD, _data, _reply, 0);
                    _reply.readException();
                    result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            /**
             * Sends the marker and mod, then the callback binder, and returns the boolean the
             * service wrote.
             */
            @Override
            public boolean watchMod(OuyaMod ouyaMod, ModWatchCallback callback) throws RemoteException {
                boolean result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_WATCH_MOD, _data, _reply, 0);
                    _reply.readException();
                    result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            /**
             * Has the same shape as deleteMod and publishMod: the mod goes out, and only the
             * exception header comes back.
             */
            @Override
            public void activateMod(OuyaMod ouyaMod) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_ACTIVATE_MOD, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Identical to activateMod except for TRANSACTION_DEACTIVATE_MOD.
             */
            @Override
            public void deactivateMod(OuyaMod ouyaMod) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_DEACTIVATE_MOD, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Identical in layout to activateMod except for TRANSACTION_PUBLISH_MOD.
             */
            @Override
            public void publishMod(OuyaMod ouyaMod) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_PUBLISH_MOD, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The path is written after the mod, so a service that reads the path first would get
             * the marker int instead.
             */
            @Override
            public Uri getModFileUri(OuyaMod ouyaMod, String path) throws RemoteException {
                Uri modUri = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(path);
                    mRemote.transact(TRANSACTION_GET_MOD_FILE_URI, _data, _reply, 0);
                    _reply.readException();
                    // Uri is rebuilt only when the service wrote a 1 marker, and otherwise modUri
                    // stays null.
                    if (0 != _reply.readInt()) {
                        modUri = Uri.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return modUri;
            }

            /**
             * Uses the same layout as getModFileUri. Only the transaction code tells the service
             * which Uri to resolve.
             */
            @Override
            public Uri getModThumbnailUri(OuyaMod ouyaMod, String path) throws RemoteException {
                Uri modUri = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(path);
                    mRemote.transact(TRANSACTION_GET_MOD_THUMBNAIL_URI, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        modUri = Uri.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return modUri;
            }

            /**
             * The mod and then the info string go out, and nothing but the exception header comes
             * back.
             */
            @Override
            public void setModInfo(OuyaMod ouyaMod, String modInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(modInfo);
                    mRemote.transact(TRANSACTION_SET_MOD_INFO, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Has the same argument and reply shape as getModFileUri and getModThumbnailUri, under
             * TRANSACTION_GET_MOD_ICON_URI.
             */
            @Override
            public Uri getModIconUri(OuyaMod ouyaMod, String path) throws RemoteException {
                Uri modUri = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(path);
                    mRemote.transact(TRANSACTION_GET_MOD_ICON_URI, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        modUri = Uri.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return modUri;
            }

            /**
             * Sends the mod and the new tag. Since no mod data comes back, the caller's OuyaMod
             * still holds its old tag after this call.
             */
            @Override
            public void setModTag(OuyaMod ouyaMod, String modTag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(modTag);
                    mRemote.transact(TRANSACTION_SET_MOD_TAG, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the mod and reads a typed Uri array from the reply.
             */
            @Override
            public Uri[] getModScreenshotUris(OuyaMod ouyaMod) throws RemoteException {
                Uri[] uris = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaMod != null) {
                        _data.writeInt(1);
                        ouyaMod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_GET_MOD_SCREENSHOT_URIS, _data, _reply, 0);
                    _reply.readException();
                    // createTypedArray reads the length and then, for each slot, a marker and a
                    // Uri built by Uri.CREATOR, matching the Stub's writeTypedArray. A null array
                    // written by the service comes back as null.
                    uris = _reply.createTypedArray(Uri.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return uris;
            }

            /**
             * The screenshot is written with the same 1/0 marker scheme as OuyaMod, using
             * OuyaModScreenshot.writeToParcel, followed by the callback binder.
             */
            @Override
            public void uploadScreenshot(OuyaModScreenshot ouyaModScreenshot, ScreenshotCallback screenshotCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ouyaModScreenshot != null) {
                        _data.writeInt(1);
                        ouyaModScreenshot.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((screenshotCallback != null) ? screenshotCallback.asBinder() : null);
                    mRemote.transact(TRANSACTION_UPLOAD_SCREENSHOT, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the tag string, and the reply carries only the exception header.
             */
            @Override
            public void deleteModByName(String modTag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(modTag);
                    mRemote.transact(TRANSACTION_DELETE_MOD_BY_NAME, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The same fields as uploadModFile go out in the same order, and then the flags int.
             * The Stub case for TRANSACTION_UPLOAD_MOD_FILE_WITH_FLAGS reads the flags only after
             * the callback binder.
             */
            @Override
            public void uploadModFileWithFlags(String modTag, String username, String accessToken, int version, int status, ModTransferCallback callback, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(modTag);
                    _data.writeString(username);
                    _data.writeString(accessToken);
                    _data.writeInt(version);
                    _data.writeInt(status);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // Flags go last. Writing them anywhere else would shift every later value the
                    // Stub reads.
                    _data.writeInt(flags);
                    mRemote.transact(TRANSACTION_UPLOAD_MOD_FILE_WITH_FLAGS, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes modType, modTag, the callback binder and then the flags. This is the
             * subscribeToMod layout with one extra trailing int.
             */
            @Override
            public void subscribeToModWithFlags(String modType, String modTag, ModTransferCallback callback, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(modType);
                    _data.writeString(modTag);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeInt(flags);
                    mRemote.transact(TRANSACTION_SUBSCRIBE_TO_MOD_WITH_FLAGS, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Here username is written before modTag, which is the reverse of getMod. The version
             * int follows both strings.
             */
            @Override
            public OuyaMod getModByVersion(String username, String modTag, int version) throws RemoteException {
                OuyaMod ouyaMod = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(username);
                    _data.writeString(modTag);
                    _data.writeInt(version);
                    mRemote.transact(TRANSACTION_GET_MOD_BY_VERSION, _data, _reply, 0);
                    _reply.readException();
                    // Handles an absent mod with the same marker rule as getMod, so a 0 marker
                    // returns null.
                    if (0 != _reply.readInt()) {
                        ouyaMod = OuyaMod.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ouyaMod;
            }

            /**
             * The result is decoded like getAllMods, through readArrayList with this class's
             * loader.
             */
            @Override
            public List getModsByQuery(String queryText, int status) throws RemoteException {
                List queryMods = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(queryText);
                    // This int is the second value.
                    _data.writeInt(status);
                    mRemote.transact(TRANSACTION_GET_MODS_BY_QUERY, _data, _reply, 0);
                    _reply.readException();
                    queryMods = _reply.readArrayList(this.getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return queryMods;
            }

            /**
             * The category is the only argument, and the reply uses the same list encoding as the
             * other list queries.
             */
            @Override
            public List getModsForCategory(int category) throws RemoteException {
                List categoryMods = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(category);
                    mRemote.transact(TRANSACTION_GET_MODS_FOR_CATEGORY, _data, _reply, 0);
                    _reply.readException();
                    categoryMods = _reply.readArrayList(this.getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return categoryMods;
            }

            /**
             * The index is the only argument, and the marker handling matches getMod.
             */
            @Override
            public OuyaMod getModAt(int index) throws RemoteException {
                OuyaMod ouyaMod = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(index);
                    mRemote.transact(TRANSACTION_GET_MOD_AT, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        ouyaMod = OuyaMod.CREATOR.createFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ouyaMod;
            }
        }

        /**
         * This string is both the token written first in every request and the key under which the
         * Stub attaches itself. Proxy and Stub must use the same value, or enforceInterface
         * rejects the call.
         */
        private static final String DESCRIPTOR = "tv.zalvetra.console.internal.ICommunityContentService";

        /**
         * The codes start at FIRST_CALL_TRANSACTION, which is 1, and rise by one, with one code
         * per interface method. For example, TRANSACTION_GET_MOD_ID is 1 + 6 = 7.
         */
        static final int TRANSACTION_IS_READY = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_UPLOAD_MOD_FILE = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_SUBSCRIBE_TO_MOD = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_GET_MOD = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_GET_MODS_FOR_USER = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_GET_ALL_MODS = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_GET_MOD_ID = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_DELETE_MOD = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_GET_MOD_STATUS = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_GET_CURRENT_MOD = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_REFRESH_MOD = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_IS_MOD_INSTALLED = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_RATE_MOD = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_WATCH_MOD = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_ACTIVATE_MOD = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_DEACTIVATE_MOD = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_PUBLISH_MOD = IBinder.FIRST_CALL_TRANSACTION + 16;
        /**
         * Codes are matched by number, not by name, so renumbering one on only one side sends
         * calls to the wrong case in onTransact.
         */
        static final int TRANSACTION_GET_MOD_FILE_URI = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_GET_MOD_THUMBNAIL_URI = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_SET_MOD_INFO = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_GET_MOD_ICON_URI = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_SET_MOD_TAG = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_GET_MOD_SCREENSHOT_URIS = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_UPLOAD_SCREENSHOT = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_DELETE_MOD_BY_NAME = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_UPLOAD_MOD_FILE_WITH_FLAGS = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_SUBSCRIBE_TO_MOD_WITH_FLAGS = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_GET_MOD_BY_VERSION = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_GET_MODS_BY_QUERY = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_GET_MODS_FOR_CATEGORY = IBinder.FIRST_CALL_TRANSACTION + 29;
        /**
         * This is the last code, 1 + 30 = 31. A new method needs a new, unused number here.
         */
        static final int TRANSACTION_GET_MOD_AT = IBinder.FIRST_CALL_TRANSACTION + 30;

        /**
         * Attaches this Stub under DESCRIPTOR, so that asInterface of it, in its own process,
         * gives the Stub itself.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The Stub is itself the Binder, so passing this interface through a Parcel sends the
         * service object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Cast an IBinder object into an ICommunityContentService interface, generating a
         * proxy if needed.
         */
        public static ICommunityContentService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the process that created the Stub, this finds the instance attached by the
            // constructor, so calls go straight to it without any parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICommunityContentService) {
                return (ICommunityContentService) iin;
            }
            // In any other process, the binder is wrapped so that each call becomes a transaction.
            return new ICommunityContentService.Stub.Proxy(obj);
        }

        /**
         * Dispatches on the transaction code. Each case except INTERFACE_TRANSACTION checks the
         * token, reads the arguments in the exact order the matching Proxy method wrote them,
         * calls the subclass's implementation, writes the no-exception header and then the result,
         * and returns true.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's query for the interface name with DESCRIPTOR,
                    // without checking any token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_IS_READY: {
                    // Reads the token that the Proxy wrote first and throws if it does not match
                    // DESCRIPTOR, so only callers of this interface reach the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    boolean ready = this.isReady();
                    // The header has to precede the result, because the Proxy's readException
                    // consumes it before reading the int.
                    reply.writeNoException();
                    reply.writeInt(ready ? 1 : 0);
                    return true;
                }
                case TRANSACTION_UPLOAD_MOD_FILE: {
                    data.enforceInterface(DESCRIPTOR);
                    String modTag = data.readString();
                    String username = data.readString();
                    String accessToken = data.readString();
                    int version = data.readInt();
                    int status = data.readInt();
                    // The binder written by the Proxy is turned back into a callback object the
                    // implementation can invoke.
                    ModTransferCallback callback = ModTransferCallback.Stub.asInterface(data.readStrongBinder());
                    this.uploadModFile(modTag, username, accessToken, version, status, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_SUBSCRIBE_TO_MOD: {
                    data.enforceInterface(DESCRIPTOR);
                    String modType = data.readString();
                    String modTag = data.readString();
                    ModTransferCallback callback = ModTransferCallback.Stub.asInterface(data.readStrongBinder());
                    this.subscribeToMod(modType, modTag, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_GET_MOD: {
                    data.enforceInterface(DESCRIPTOR);
                    String modTag = data.readString();
                    String username = data.readString();
                    // Arguments are read in the order the Proxy wrote them, modTag first and then
                    // username.
                    OuyaMod mod = this.getMod(modTag, username);
                    reply.writeNoException();
                    // This writes the same 1/0 marker that the Proxy's getMod checks before
                    // rebuilding the mod.
                    if (mod != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value. The
                        // Proxy writes arguments with 0.
                        mod.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_GET_MODS_FOR_USER: {
                    data.enforceInterface(DESCRIPTOR);
                    String username = data.readString();
                    List userMods = this.getModsForUser(username);
                    reply.writeNoException();
                    // writeList writes the list length and each element with its type, which is
                    // what the Proxy's readArrayList expects.
                    reply.writeList(userMods);
                    return true;
                }
                case TRANSACTION_GET_ALL_MODS: {
                    data.enforceInterface(DESCRIPTOR);
                    List allMods = this.getAllMods();
                    reply.writeNoException();
                    reply.writeList(allMods);
                    return true;
                }
                case TRANSACTION_GET_MOD_ID: {
                    data.enforceInterface(DESCRIPTOR);
                    // Stays null when the marker is 0, and that null is what the implementation
                    // receives.
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        // Reads the mod fields that the Proxy wrote with OuyaMod.writeToParcel.
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    long modId = this.getModId(mod);
                    reply.writeNoException();
                    // Uses writeLong to match the Proxy's readLong. An int here would leave the
                    // caller reading past the data.
                    reply.writeLong(modId);
                    return true;
                }
                case TRANSACTION_DELETE_MOD: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    this.deleteMod(mod);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_GET_MOD_STATUS: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (0 != data.readInt()) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    // The status is written with no marker, matching the Proxy's single readInt.
                    int status = this.getModStatus(mod);
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                }
                case TRANSACTION_GET_CURRENT_MOD: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = this.getCurrentMod();
                    reply.writeNoException();
                    if (mod != null) {
                        reply.writeInt(1);
                        mod.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // This is the only case that writes its argument back, so changes refreshMod makes
                // to the mod object travel to the caller.
                case TRANSACTION_REFRESH_MOD: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    boolean result = this.refreshMod(mod);
                    reply.writeNoException();
                    // The result is written first, in the order the Proxy reads it.
                    reply.writeInt(result ? 1 : 0);
                    // Writes 1 and the possibly updated mod whenever the Proxy sent one, and 0
                    // when it sent null.
                    if (mod != null) {
                        reply.writeInt(1);
                        mod.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_IS_MOD_INSTALLED: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    boolean result = this.isModInstalled(mod);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_RATE_MOD: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    String modVersion = data.readString();
                    String userPlayTime = data.readString();
                    // The callback is read after both strings, matching the Proxy's write order.
                    RatingCallback callback = RatingCallback.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.rateMod(mod, modVersion, userPlayTime, callback);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_WATCH_MOD: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    // Here the callback binder directly follows the mod, matching the Proxy's
                    // watchMod.
                    ModWatchCallback callback = ModWatchCallback.Stub.asInterface(data.readStrongBinder());
                    boolean result = this.watchMod(mod, callback);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_ACTIVATE_MOD: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    this.activateMod(mod);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_DEACTIVATE_MOD: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    this.deactivateMod(mod);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_PUBLISH_MOD: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    this.publishMod(mod);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_GET_MOD_FILE_URI: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    // Read after the mod, because the Proxy writes the path second.
                    String path = data.readString();
                    Uri uri = this.getModFileUri(mod, path);
                    reply.writeNoException();
                    // A null Uri from the implementation becomes a 0 marker, which the Proxy turns
                    // back into null.
                    if (uri != null) {
                        reply.writeInt(1);
                        uri.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_GET_MOD_THUMBNAIL_URI: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    String path = data.readString();
                    Uri uri = this.getModThumbnailUri(mod, path);
                    reply.writeNoException();
                    if (uri != null) {
                        reply.writeInt(1);
                        uri.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_SET_MOD_INFO: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    // Follows the mod in the data, as written by the Proxy's setModInfo.
                    String modInfo = data.readString();
                    this.setModInfo(mod, modInfo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_GET_MOD_ICON_URI: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    String path = data.readString();
                    Uri uri = this.getModIconUri(mod, path);
                    reply.writeNoException();
                    if (uri != null) {
                        reply.writeInt(1);
                        uri.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_SET_MOD_TAG: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    // The tag follows the mod. No mod data is written back, so the caller's copy
                    // is not updated.
                    String modTag = data.readString();
                    this.setModTag(mod, modTag);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_GET_MOD_SCREENSHOT_URIS: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaMod mod = null;
                    if (data.readInt() != 0) {
                        mod = OuyaMod.CREATOR.createFromParcel(data);
                    }
                    Uri[] uris = this.getModScreenshotUris(mod);
                    reply.writeNoException();
                    // Writes the array length, then a marker and a Uri for each slot, the layout
                    // that createTypedArray on the Proxy side reads. A null array is also encoded.
                    reply.writeTypedArray(uris, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_UPLOAD_SCREENSHOT: {
                    data.enforceInterface(DESCRIPTOR);
                    OuyaModScreenshot ouyaModScreenshot = null;
                    if (data.readInt() != 0) {
                        // Reads the screenshot with OuyaModScreenshot.CREATOR only when the marker
                        // is nonzero.
                        ouyaModScreenshot = OuyaModScreenshot.CREATOR.createFromParcel(data);
                    }
                    ScreenshotCallback screenshotCallback = ScreenshotCallback.Stub.asInterface(data.readStrongBinder());
                    this.uploadScreenshot(ouyaModScreenshot, screenshotCallback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_DELETE_MOD_BY_NAME: {
                    data.enforceInterface(DESCRIPTOR);
                    String modTag = data.readString();
                    this.deleteModByName(modTag);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_UPLOAD_MOD_FILE_WITH_FLAGS: {
                    data.enforceInterface(DESCRIPTOR);
                    String modTag = data.readString();
                    String username = data.readString();
                    String accessToken = data.readString();
                    int version = data.readInt();
                    int status = data.readInt();
                    ModTransferCallback callback = ModTransferCallback.Stub.asInterface(data.readStrongBinder());
                    // Read last because the Proxy writes the flags after the callback binder.
                    int modFlags = data.readInt();
                    this.uploadModFileWithFlags(modTag, username, accessToken, version, status, callback, modFlags);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_SUBSCRIBE_TO_MOD_WITH_FLAGS: {
                    data.enforceInterface(DESCRIPTOR);
                    String modType = data.readString();
                    String modTag = data.readString();
                    ModTransferCallback callback = ModTransferCallback.Stub.asInterface(data.readStrongBinder());
                    // Also read last, after the callback binder, mirroring subscribeToModWithFlags
                    // in the Proxy.
                    int modFlags = data.readInt();
                    this.subscribeToModWithFlags(modType, modTag, callback, modFlags);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_GET_MOD_BY_VERSION: {
                    data.enforceInterface(DESCRIPTOR);
                    // username comes first here, the reverse of the getMod case, so the order must
                    // match getModByVersion in the Proxy.
                    String username = data.readString();
                    String modTag = data.readString();
                    int version = data.readInt();
                    OuyaMod mod = this.getModByVersion(username, modTag, version);
                    reply.writeNoException();
                    if (mod != null) {
                        reply.writeInt(1);
                        mod.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_GET_MODS_BY_QUERY: {
                    data.enforceInterface(DESCRIPTOR);
                    String queryText = data.readString();
                    // The int follows the query text in the data.
                    int status = data.readInt();
                    List queryMods = this.getModsByQuery(queryText, status);
                    reply.writeNoException();
                    reply.writeList(queryMods);
                    return true;
                }
                case TRANSACTION_GET_MODS_FOR_CATEGORY: {
                    data.enforceInterface(DESCRIPTOR);
                    int category = data.readInt();
                    List categoryMods = this.getModsForCategory(category);
                    reply.writeNoException();
                    reply.writeList(categoryMods);
                    return true;
                }
                case TRANSACTION_GET_MOD_AT: {
                    data.enforceInterface(DESCRIPTOR);
                    // The index is the only value in the data after the token.
                    int index = data.readInt();
                    OuyaMod mod = this.getModAt(index);
                    reply.writeNoException();
                    if (mod != null) {
                        reply.writeInt(1);
                        mod.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Any code not listed above falls through to Binder's own handling, which returns
            // false for codes it does not handle.
            return super.onTransact(code, data, reply, flags);
        }


    }
}
