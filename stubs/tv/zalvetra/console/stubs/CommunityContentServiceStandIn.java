package tv.zalvetra.console.stubs;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import tv.zalvetra.console.api.content.OuyaMod;
import tv.zalvetra.console.api.content.OuyaModScreenshot;
import tv.zalvetra.console.internal.ICommunityContentService;
import tv.zalvetra.console.internal.ModTransferCallback;
import tv.zalvetra.console.internal.ModWatchCallback;
import tv.zalvetra.console.internal.RatingCallback;
import tv.zalvetra.console.internal.ScreenshotCallback;

/**
 * Stand-in for the console's community-content service. It keeps its mods, installs, screenshots,
 * ratings and watchers in memory and answers every call from that state. A mod that a call names
 * is found by its id; a miss gives null, -1 or false.
 */
public class CommunityContentServiceStandIn extends ICommunityContentService.Stub {

    public static final int NO_SUCH_MOD = 1;
    public static final int NO_ACCESS_TOKEN = 2;
    public static final int STATUS_PUBLISHED = 1;
    private static final Uri MODS = Uri.parse("content://tv.zalvetra.console.content/mods");

    private final List<OuyaMod> mods = new ArrayList<>();
    private final Set<Long> installed = new HashSet<>();
    private final Map<Long, List<Uri>> screenshots = new HashMap<>();
    private final Map<Long, String[]> ratings = new HashMap<>();
    private final Map<Long, List<ModWatchCallback>> watchers = new HashMap<>();
    private OuyaMod current;
    private long nextId = 1;

    private OuyaMod stored(long id) {
        return latest(mod -> mod.getId() == id);
    }

    private OuyaMod stored(OuyaMod ouyaMod) {
        return ouyaMod == null ? null : stored(ouyaMod.getId());
    }

    private OuyaMod latest(Predicate<OuyaMod> test) {
        return mods.stream().filter(test).max(Comparator.comparingInt(OuyaMod::getVersion)).orElse(null);
    }

    private List<OuyaMod> matching(Predicate<OuyaMod> test) {
        List<OuyaMod> found = mods.stream().filter(test).collect(Collectors.toList());
        return found.isEmpty() ? null : found;
    }

    /** Changes a stored mod and tells its watchers. */
    private void edit(OuyaMod ouyaMod, Consumer<OuyaMod> change) throws RemoteException {
        OuyaMod mod = stored(ouyaMod);
        if (mod != null) {
            change.accept(mod);
            for (ModWatchCallback watcher : watchers.getOrDefault(mod.getId(), new ArrayList<>())) {
                watcher.onModChanged(mod);
            }
        }
    }

    private void forget(OuyaMod mod) {
        mods.remove(mod);
        installed.remove(mod.getId());
        if (current == mod) {
            current = null;
        }
    }

    private Uri uri(OuyaMod ouyaMod, String kind, String path) {
        OuyaMod mod = stored(ouyaMod);
        return mod == null ? null : MODS.buildUpon().appendPath(String.valueOf(mod.getId()))
                .appendPath(kind).appendPath(path).build();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void uploadModFile(String modTag, String username, String accessToken, int version, int status,
            ModTransferCallback callback) throws RemoteException {
        uploadModFileWithFlags(modTag, username, accessToken, version, status, callback, 0);
    }

    @Override
    public void uploadModFileWithFlags(String modTag, String username, String accessToken, int version, int status,
            ModTransferCallback callback, int flags) throws RemoteException {
        if (accessToken == null || accessToken.isEmpty()) {
            callback.onFailure(NO_ACCESS_TOKEN, "no access token");
            return;
        }
        OuyaMod mod = new OuyaMod(nextId++, modTag, username, version, status, flags);
        mods.add(mod);
        callback.onSuccess(mod);
    }

    @Override
    public void subscribeToMod(String modType, String modTag, ModTransferCallback callback) throws RemoteException {
        install(latest(mod -> mod.getModTag().equals(modTag)), callback);
    }

    @Override
    public void subscribeToModWithFlags(String modType, String modTag, ModTransferCallback callback, int flags)
            throws RemoteException {
        OuyaMod mod = latest(candidate -> candidate.getModTag().equals(modTag));
        if (mod != null) {
            mod.setFlags(flags);
        }
        install(mod, callback);
    }

    private void install(OuyaMod mod, ModTransferCallback callback) throws RemoteException {
        if (mod == null) {
            callback.onFailure(NO_SUCH_MOD, "no such mod");
            return;
        }
        installed.add(mod.getId());
        callback.onSuccess(mod);
    }

    @Override
    public OuyaMod getMod(String modTag, String username) {
        return latest(mod -> mod.getModTag().equals(modTag) && mod.getUsername().equals(username));
    }

    @Override
    public OuyaMod getModByVersion(String username, String modTag, int version) {
        return latest(mod -> mod.getModTag().equals(modTag) && mod.getUsername().equals(username)
                && mod.getVersion() == version);
    }

    @Override
    public OuyaMod getModAt(int index) {
        return index >= 0 && index < mods.size() ? mods.get(index) : null;
    }

    @Override
    public List getModsForUser(String username) {
        return matching(mod -> mod.getUsername().equals(username));
    }

    @Override
    public List getAllMods() {
        return matching(mod -> true);
    }

    @Override
    public List getModsForCategory(int category) {
        return matching(mod -> mod.getCategory() == category);
    }

    @Override
    public List getModsByQuery(String queryText, int status) {
        return matching(mod -> mod.getStatus() == status && (mod.getModTag().contains(queryText)
                || (mod.getModInfo() != null && mod.getModInfo().contains(queryText))));
    }

    @Override
    public long getModId(OuyaMod ouyaMod) {
        OuyaMod mod = stored(ouyaMod);
        return mod == null ? -1 : mod.getId();
    }

    @Override
    public void deleteModByName(String modTag) {
        for (OuyaMod mod : new ArrayList<>(mods)) {
            if (mod.getModTag().equals(modTag)) {
                forget(mod);
            }
        }
    }

    @Override
    public void deleteMod(OuyaMod ouyaMod) {
        OuyaMod mod = stored(ouyaMod);
        if (mod != null) {
            forget(mod);
        }
    }

    @Override
    public int getModStatus(OuyaMod ouyaMod) {
        OuyaMod mod = stored(ouyaMod);
        return mod == null ? -1 : mod.getStatus();
    }

    @Override
    public OuyaMod getCurrentMod() {
        return current;
    }

    @Override
    public boolean refreshMod(OuyaMod ouyaMod) {
        OuyaMod mod = stored(ouyaMod);
        if (mod == null) {
            return false;
        }
        Parcel state = Parcel.obtain();
        mod.writeToParcel(state, 0);
        state.setDataPosition(0);
        ouyaMod.readFromParcel(state);
        state.recycle();
        return true;
    }

    @Override
    public boolean isModInstalled(OuyaMod ouyaMod) {
        return ouyaMod != null && installed.contains(ouyaMod.getId());
    }

    @Override
    public boolean rateMod(OuyaMod ouyaMod, String modVersion, String userPlayTime, RatingCallback callback)
            throws RemoteException {
        OuyaMod mod = stored(ouyaMod);
        if (mod == null) {
            return false;
        }
        ratings.put(mod.getId(), new String[] {modVersion, userPlayTime});
        callback.onSuccess();
        return true;
    }

    @Override
    public boolean watchMod(OuyaMod ouyaMod, ModWatchCallback callback) {
        OuyaMod mod = stored(ouyaMod);
        if (mod == null) {
            return false;
        }
        watchers.computeIfAbsent(mod.getId(), id -> new ArrayList<>()).add(callback);
        return true;
    }

    @Override
    public void activateMod(OuyaMod ouyaMod) {
        current = stored(ouyaMod);
    }

    @Override
    public void deactivateMod(OuyaMod ouyaMod) {
        if (current == stored(ouyaMod)) {
            current = null;
        }
    }

    @Override
    public void publishMod(OuyaMod ouyaMod) throws RemoteException {
        edit(ouyaMod, mod -> mod.setStatus(STATUS_PUBLISHED));
    }

    @Override
    public Uri getModFileUri(OuyaMod ouyaMod, String path) {
        return uri(ouyaMod, "file", path);
    }

    @Override
    public Uri getModThumbnailUri(OuyaMod ouyaMod, String path) {
        return uri(ouyaMod, "thumbnail", path);
    }

    @Override
    public void setModInfo(OuyaMod ouyaMod, String modInfo) throws RemoteException {
        edit(ouyaMod, mod -> mod.setModInfo(modInfo));
    }

    @Override
    public Uri getModIconUri(OuyaMod ouyaMod, String path) {
        return uri(ouyaMod, "icon", path);
    }

    @Override
    public void setModTag(OuyaMod ouyaMod, String modTag) throws RemoteException {
        edit(ouyaMod, mod -> mod.setModTag(modTag));
    }

    @Override
    public Uri[] getModScreenshotUris(OuyaMod ouyaMod) {
        List<Uri> uris = ouyaMod == null ? null : screenshots.get(ouyaMod.getId());
        return uris == null ? null : uris.toArray(new Uri[0]);
    }

    @Override
    public void uploadScreenshot(OuyaModScreenshot ouyaModScreenshot, ScreenshotCallback screenshotCallback)
            throws RemoteException {
        OuyaMod mod = ouyaModScreenshot == null ? null : stored(ouyaModScreenshot.getModId());
        if (mod == null) {
            screenshotCallback.onFailure(NO_SUCH_MOD, "no such mod");
            return;
        }
        screenshots.computeIfAbsent(mod.getId(), id -> new ArrayList<>()).add(ouyaModScreenshot.getUri());
        screenshotCallback.onSuccess(ouyaModScreenshot.getUri());
    }
}
