/*
 * Exercises ICommunityContentService end to end under Robolectric. service is the Proxy that
 * asInterface returns for the stub wrapped in ProcessBoundary, so every call is parcelled,
 * dispatched by onTransact and answered by stub. Callbacks are Stub subclasses that record
 * outcomes in lists and are themselves wrapped in ProcessBoundary before being handed over, so the
 * service's replies cross a Parcel too. JUnit makes a fresh instance per test, so each test builds
 * its own mods with upload, which returns the mod its callback received.
 */
package tv.zalvetra.console.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.zalvetra.console.api.content.OuyaMod;
import tv.zalvetra.console.api.content.OuyaModScreenshot;
import tv.zalvetra.console.stubs.CommunityContentServiceStandIn;
import tv.zalvetra.console.stubs.ProcessBoundary;

/**
 * Each call goes from asInterface on the process boundary, through the Proxy and onTransact, to
 * the stand-in service and back.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityContentServiceTest {

    private final CommunityContentServiceStandIn stub = new CommunityContentServiceStandIn();
    /**
     * The stub wrapped in ProcessBoundary, so asInterface finds no local interface and returns a
     * Proxy.
     */
    private final ICommunityContentService service =
            ICommunityContentService.Stub.asInterface(new ProcessBoundary(stub));

    /**
     * Keeps each delivered mod, but only the code of each failure, so tests compare failures by
     * code alone.
     */
    static class Transfers extends ModTransferCallback.Stub {
        final List<OuyaMod> done = new ArrayList<>();
        final List<Integer> failures = new ArrayList<>();

        @Override
        public void onSuccess(OuyaMod ouyaMod) {
            done.add(ouyaMod);
        }

        @Override
        public void onFailure(int code, String message) {
            failures.add(code);
        }
    }

    static class Shots extends ScreenshotCallback.Stub {
        final List<Uri> done = new ArrayList<>();
        final List<Integer> failures = new ArrayList<>();

        @Override
        public void onSuccess(Uri uri) {
            done.add(uri);
        }

        @Override
        public void onFailure(int code, String message) {
            failures.add(code);
        }
    }

    /** Each callback crosses the process boundary too, so the service holds only its Proxy. */
    private static ModTransferCallback across(Transfers transfers) {
        return ModTransferCallback.Stub.asInterface(new ProcessBoundary(transfers));
    }

    /**
     * Returns the mod that reached the callback; if the upload reported a failure instead, get(0)
     * throws IndexOutOfBoundsException and the test fails there.
     */
    private OuyaMod upload(String modTag, String username, int version) throws RemoteException {
        Transfers transfers = new Transfers();
        service.uploadModFile(modTag, username, "token", version, 0, across(transfers));
        return transfers.done.get(0);
    }

    @Test
    public void isReadyThroughTheProxyAndTheStubItselfInProcess() throws RemoteException {
        // The first check goes through the Proxy. The second passes the unwrapped stub, so
        // asInterface must find it through queryLocalInterface and return the very same object.
        assertTrue(service.isReady());
        assertSame(stub, ICommunityContentService.Stub.asInterface(stub));
    }

    @Test
    public void uploadTellsTheCallbackAndKeepsTheFlags() throws RemoteException {
        Transfers transfers = new Transfers();
        service.uploadModFile("castle", "ann", "token", 1, 0, across(transfers));
        // Version 1 without flags, then version 2 with flags 4; getMod without a version is then
        // expected to give the newer one, whose id matches the second upload.
        service.uploadModFileWithFlags("castle", "ann", "token", 2, 0, across(transfers), 4);

        assertEquals(2, transfers.done.size());
        assertEquals(0, service.getModByVersion("ann", "castle", 1).getFlags());
        assertEquals(4, service.getModByVersion("ann", "castle", 2).getFlags());
        assertEquals(transfers.done.get(1).getId(), service.getMod("castle", "ann").getId());
    }

    @Test
    public void subscribingInstallsTheModAndTellsTheCallback() throws RemoteException {
        OuyaMod castle = upload("castle", "ann", 1);
        OuyaMod forest = upload("forest", "bob", 1);
        Transfers transfers = new Transfers();
        // An upload alone does not install a mod; only subscribing does.
        assertFalse(service.isModInstalled(castle));

        // Mods are found by tag alone here: castle belongs to ann and forest to bob.
        service.subscribeToMod("level", "castle", across(transfers));
        service.subscribeToModWithFlags("level", "forest", across(transfers), 8);

        assertEquals(2, transfers.done.size());
        assertTrue(service.isModInstalled(castle));
        assertTrue(service.isModInstalled(forest));
        // The flags given to subscribeToModWithFlags end up on the stored mod.
        assertEquals(8, service.getMod("forest", "bob").getFlags());
    }

    @Test
    public void findsModsByTagUserVersionIndexCategoryAndQuery() throws RemoteException {
        upload("castle", "ann", 1);
        upload("castle", "ann", 2);
        OuyaMod forest = upload("forest", "bob", 1);

        // Three records exist: castle versions 1 and 2 and forest. getMod gives the newest castle,
        // and getModAt(2) is forest, the third upload, so indexes count from zero in upload order.
        assertEquals(2, service.getMod("castle", "ann").getVersion());
        assertNull(service.getMod("castle", "bob"));
        assertEquals(1, service.getModByVersion("ann", "castle", 1).getVersion());
        assertEquals(forest.getId(), service.getModAt(2).getId());
        assertEquals(3, service.getAllMods().size());
        assertEquals(3, service.getModsForCategory(0).size());
        List bobs = service.getModsForUser("bob");
        assertEquals(forest.getId(), ((OuyaMod) bobs.get(0)).getId());
        // The query fore matches only forest. Category 0 was expected above to cover all three
        // mods.
        List found = service.getModsByQuery("fore", 0);
        assertEquals(1, found.size());
        assertEquals("forest", ((OuyaMod) found.get(0)).getModTag());
    }

    @Test
    public void modStateAndRefreshIntoTheCallersOwnObject() throws RemoteException {
        OuyaMod castle = upload("castle", "ann", 1);
        // These edits change the service's record, not the caller's copy, so castle's own info
        // stays null until refreshMod.
        service.setModInfo(castle, "towers");
        service.publishMod(castle);
        assertEquals(castle.getId(), service.getModId(castle));
        assertEquals(CommunityContentServiceStandIn.STATUS_PUBLISHED, service.getModStatus(castle));
        assertNull(castle.getModInfo());

        // refreshMod is expected to fill the caller's own castle object with the record's info and
        // status.
        assertTrue(service.refreshMod(castle));

        assertEquals("towers", castle.getModInfo());
        assertEquals(CommunityContentServiceStandIn.STATUS_PUBLISHED, castle.getStatus());
    }

    @Test
    public void editsChangeTheRecord() throws RemoteException {
        OuyaMod castle = upload("castle", "ann", 1);
        service.setModInfo(castle, "towers");
        service.setModTag(castle, "keep");
        service.publishMod(castle);

        // After the rename, the record is found under keep with its info and published status
        // kept, and is no longer found under castle.
        OuyaMod keep = service.getMod("keep", "ann");
        assertEquals("towers", keep.getModInfo());
        assertEquals(CommunityContentServiceStandIn.STATUS_PUBLISHED, keep.getStatus());
        assertNull(service.getMod("castle", "ann"));
    }

    @Test
    public void activatesAndDeactivatesTheCurrentMod() throws RemoteException {
        upload("castle", "ann", 1);
        OuyaMod forest = upload("forest", "bob", 1);
        service.activateMod(forest);
        assertEquals(forest.getId(), service.getCurrentMod().getId());

        // Deactivating the current mod leaves none current.
        service.deactivateMod(forest);
        assertNull(service.getCurrentMod());
    }

    @Test
    public void deletesByModAndByName() throws RemoteException {
        OuyaMod castle = upload("castle", "ann", 1);
        upload("castle", "ann", 2);
        OuyaMod forest = upload("forest", "bob", 1);
        service.deleteMod(forest);
        assertEquals(-1, service.getModId(forest));

        // deleteModByName takes only the tag and is expected to remove both castle versions. Once
        // no mods remain, getAllMods gives null rather than an empty list.
        service.deleteModByName("castle");
        assertEquals(-1, service.getModId(castle));
        assertNull(service.getAllMods());
    }

    @Test
    public void fileThumbnailAndIconUrisLieUnderTheModsId() throws RemoteException {
        upload("castle", "ann", 1);
        OuyaMod forest = upload("forest", "bob", 1);
        String id = String.valueOf(forest.getId());

        // Only the last three path segments are compared, so each URI must end in the mod's id,
        // the kind and the file name, whatever comes before them.
        assertEquals(List.of(id, "file", "a.dat"), tail(service.getModFileUri(forest, "a.dat")));
        assertEquals(List.of(id, "thumbnail", "t.png"), tail(service.getModThumbnailUri(forest, "t.png")));
        assertEquals(List.of(id, "icon", "i.png"), tail(service.getModIconUri(forest, "i.png")));
    }

    private static List<String> tail(Uri uri) {
        // subList throws IndexOutOfBoundsException for a URI with fewer than three path segments.
        List<String> segments = uri.getPathSegments();
        return segments.subList(segments.size() - 3, segments.size());
    }

    @Test
    public void uploadedScreenshotsAreToldAndListed() throws RemoteException {
        OuyaMod castle = upload("castle", "ann", 1);
        Uri shot = Uri.parse("file:///shots/castle.png");
        Shots shots = new Shots();

        // The screenshot callback crosses the boundary as well. The service is expected to tell it
        // the same Uri and then list that Uri for the mod.
        service.uploadScreenshot(new OuyaModScreenshot(castle.getId(), shot),
                ScreenshotCallback.Stub.asInterface(new ProcessBoundary(shots)));

        assertEquals(List.of(shot), shots.done);
        assertArrayEquals(new Uri[] {shot}, service.getModScreenshotUris(castle));
    }

    @Test
    public void ratingAModTellsTheCallback() throws RemoteException {
        OuyaMod castle = upload("castle", "ann", 1);
        // An array element lets the anonymous callback count calls, since a captured local must be
        // effectively final.
        int[] told = {0};
        RatingCallback callback = new RatingCallback.Stub() {
            @Override
            public void onSuccess() {
                told[0]++;
            }
        };

        // rateMod is expected to return true, with onSuccess called exactly once by the time it
        // returns.
        assertTrue(service.rateMod(castle, "1", "3600", RatingCallback.Stub.asInterface(new ProcessBoundary(callback.asBinder()))));
        assertEquals(1, told[0]);
    }

    @Test
    public void aWatcherIsToldOfEachLaterChange() throws RemoteException {
        OuyaMod castle = upload("castle", "ann", 1);
        OuyaMod forest = upload("forest", "bob", 1);
        List<String> changes = new ArrayList<>();
        ModWatchCallback watcher = new ModWatchCallback.Stub() {
            @Override
            public void onModChanged(OuyaMod ouyaMod) {
                changes.add(ouyaMod.getModTag() + ":" + ouyaMod.getModInfo());
            }
        };
        // Only castle is watched, so the watcher hears castle's info change and its rename, in
        // that order, while renaming forest calls nothing.
        assertTrue(service.watchMod(castle, ModWatchCallback.Stub.asInterface(new ProcessBoundary(watcher.asBinder()))));

        service.setModInfo(castle, "towers");
        service.setModTag(forest, "woods");
        service.setModTag(castle, "keep");

        assertEquals(List.of("castle:towers", "keep:towers"), changes);
    }

    @Test
    public void aNullModTravelsAsNull() throws RemoteException {
        upload("castle", "ann", 1);
        // A null mod gets -1, false and false back; no mod has been activated, so getCurrentMod
        // gives null.
        assertEquals(-1, service.getModStatus(null));
        assertFalse(service.refreshMod(null));
        assertFalse(service.isModInstalled(null));
        assertNull(service.getCurrentMod());
    }

    @Test
    public void aNullListOrArrayComesBackAsNull() throws RemoteException {
        // Empty results come back as null, not as empty lists: no mods at all, no published castle
        // straight after upload, no mods for bob, and no screenshots.
        assertNull(service.getAllMods());
        OuyaMod castle = upload("castle", "ann", 1);
        assertNull(service.getModsByQuery("castle", CommunityContentServiceStandIn.STATUS_PUBLISHED));
        assertNull(service.getModsForUser("bob"));
        assertNull(service.getModScreenshotUris(castle));
    }

    @Test
    public void callbacksFailForAnUnknownModOrAMissingToken() throws RemoteException {
        OuyaMod castle = upload("castle", "ann", 1);
        // With castle deleted, subscribing to it and uploading a screenshot for it are expected to
        // fail with NO_SUCH_MOD, and an upload with a null token with NO_ACCESS_TOKEN, all through
        // onFailure.
        service.deleteMod(castle);
        Transfers transfers = new Transfers();
        Shots shots = new Shots();

        service.subscribeToMod("level", "castle", across(transfers));
        service.uploadModFile("forest", "bob", null, 1, 0, across(transfers));
        service.uploadScreenshot(new OuyaModScreenshot(castle.getId(), Uri.EMPTY),
                ScreenshotCallback.Stub.asInterface(new ProcessBoundary(shots)));

        assertEquals(List.of(CommunityContentServiceStandIn.NO_SUCH_MOD, CommunityContentServiceStandIn.NO_ACCESS_TOKEN),
                transfers.failures);
        assertTrue(transfers.done.isEmpty());
        assertEquals(List.of(CommunityContentServiceStandIn.NO_SUCH_MOD), shots.failures);
        // rateMod and watchMod with a null callback for the deleted mod return false.
        assertFalse(service.rateMod(castle, "1", "60", null));
        assertFalse(service.watchMod(castle, null));
    }

    @Test
    public void aParcelWithAForeignTokenIsRefused() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Stamps the Parcel with another interface's token and sends it straight to stub.transact,
        // skipping the Proxy.
        data.writeInterfaceToken("tv.zalvetra.console.internal.IStoreService");
        // enforceInterface rejects the token. The assertion passes whether transact throws
        // SecurityException itself or readException rethrows it from the reply.
        assertThrows(SecurityException.class, () -> {
            stub.transact(ICommunityContentService.Stub.TRANSACTION_IS_READY, data, reply, 0);
            reply.readException();
        });
        data.recycle();
        reply.recycle();
    }
}
