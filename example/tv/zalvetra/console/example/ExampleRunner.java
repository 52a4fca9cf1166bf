/*
 * Runs the example game end to end in one test. The store and community services are prepared and
 * registered before the activity is built, because the activity's onCreate queues store requests
 * and binds both services at once. After the main looper is idled, the purchase intent the game
 * started is fed to the purchase screen, and that screen's result is delivered back to the game.
 */
package tv.zalvetra.console.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import tv.zalvetra.console.api.GamerInfo;
import tv.zalvetra.console.api.Product;
import tv.zalvetra.console.api.ServiceRequestFactory;
import tv.zalvetra.console.stubs.CommunityContentServiceStandIn;
import tv.zalvetra.console.stubs.ProcessBoundary;
import tv.zalvetra.console.stubs.PurchaseScreenStandIn;
import tv.zalvetra.console.stubs.StoreServiceStandIn;

/**
 * Runs the example game under Robolectric. It does the hosts' part: it fills the store stand-in,
 * signs a gamer in, puts the stand-in services behind the process boundary for bindService, and
 * hands the purchase screen's result back to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

    /** Puts a stand-in service behind the process boundary for a bindService of its component. */
    private static void register(ComponentName component, IBinder service) {
        // The Intent carries only the component, as the game's and the factory's bindService
        // intents do, so their binds are matched to this service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(component), component, new ProcessBoundary(service));
    }

    @Test
    public void run() {
        // The catalogue and the signed-in gamer are static and are set before the activity exists,
        // since its requests read them once the connection comes in.
        StoreServiceStandIn.CATALOGUE.put("sword", new Product("sword", "Sword", 199));
        StoreServiceStandIn.CATALOGUE.put("shield", new Product("shield", "Shield", 350));
        StoreServiceStandIn.signedIn = new GamerInfo("uuid-ann", "ann");
        register(ServiceRequestFactory.STORE_SERVICE, new StoreServiceStandIn().onBind(null));
        register(ExampleGameActivity.COMMUNITY_CONTENT, new CommunityContentServiceStandIn());

        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // The purchase screen is started only after the store connection has come in and the queue
        // has run, so the looper is idled before looking for it.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult purchase = shadowOf(game).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(PurchaseScreenStandIn.class, purchase.intent).setup().get();
        // receiveResult sends the screen's result code and data back with the request code the
        // factory chose, so it reaches onActivityResult and the pending purchase.
        shadowOf(game).receiveResult(purchase.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
