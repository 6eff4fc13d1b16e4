/*
 * Drives the game's purchase entry point, AppActivity.OpenSubscriptionStore, against the in-memory
 * billing store of class c and checks what reaches the game through the calls AppLauncher records.
 * Before each test, setUp empties the shared store, clears the static isInAppRunning flag, lists
 * two "inapp" products and one "subs" product, and then launches the activity. A purchase only
 * goes through after setBuyNextPurchase(true), because the store otherwise answers as if the user
 * had cancelled, and the next flow uses that switch up. The owned helper reads the store directly,
 * which tells a consumed product apart from an acknowledged one.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c;
import com.android.billingclient.api.q;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final String D100 = "com.gameicreate.restaurantdiary.cooking.games.android.d100";
    private static final String D250 = "com.gameicreate.restaurantdiary.cooking.games.android.d250";
    private static final String SUBSCRIPTION = "com.restaurantdiary.subscription1";

    @Before
    public void setUp() {
        // The catalogue, the purchases and the buy switch are static and shared by every client,
        // so they are emptied before each test; otherwise a purchase from an earlier test would
        // still count as owned.
        c.reset();
        // Cleared here because the unpaid and unknown-product tests assert that the flag ends up
        // false.
        AppActivity.isInAppRunning = false;
        c.addProduct(D100, "inapp", "$0.99");
        c.addProduct(D250, "inapp", "$1.99");
        c.addProduct(SUBSCRIPTION, "subs", "$4.99");
        // Launched only after the catalogue is filled, since the start-up test expects the two
        // inapp prices to be sent at launch.
        AppLauncher.launch("France");
    }

    /** The purchases the store holds of that type, read through a client of the stand-in's own. */
    private static List<Purchase> owned(String productType) throws Exception {
        List<Purchase> owned = new ArrayList<>();
        List<Boolean> answered = new ArrayList<>();
        // A fresh client is built only to query the shared store; build() throws without a
        // purchases listener, hence the do-nothing lambda.
        c.d(RuntimeEnvironment.getApplication()).c((result, purchases) -> { }).a()
                .f(q.a().b(productType).a(), (result, purchases) -> {
                    owned.addAll(purchases);
                    answered.add(true);
                });
        // The store posts its answer to the main looper, so the helper waits until the listener
        // has run before it returns the list.
        assertTrue(AppLauncher.waitFor(() -> !answered.isEmpty()));
        return owned;
    }

    @Test
    public void startSendsThePriceListOfTheCatalogue() throws Exception {
        List<String> prices = AppLauncher.received("InAppPriceListCallback");

        assertEquals(1, prices.size());
        // Only the two inapp ids and prices appear, in that order; any ", null" pieces in the
        // recorded text are removed before the comparison.
        assertEquals("InAppPriceListCallback([" + D100 + ", " + D250 + "], [$0.99, $1.99])",
                prices.get(0).replace(", null", ""));
        // Starting the store alone must report no purchase to the game.
        assertEquals(List.of(), AppLauncher.callsOf("InAppPurchased"));
    }

    @Test
    public void buyingACoinPackConsumesIt() throws Exception {
        c.setBuyNextPurchase(true);
        // The argument is "Yes" followed by the product id, and the game is then told "YES" plus
        // that id.
        AppActivity.OpenSubscriptionStore("Yes" + D100);

        // Two calls are expected in order: the product confirmation, then purchaseSucceed.
        assertTrue(AppLauncher.waitFor(() -> AppLauncher.callsOf("InAppPurchased").size() == 2));
        assertEquals(List.of("InAppPurchased(YES" + D100 + ")", "InAppPurchased(purchaseSucceed)"),
                AppLauncher.callsOf("InAppPurchased"));
        // An empty inapp list shows that the coin pack was consumed, because consumeAsync removes
        // its token from the store.
        assertEquals(List.of(), owned("inapp"));
    }

    @Test
    public void buyingTheSubscriptionAcknowledgesItAndItCannotBeBoughtTwice() throws Exception {
        c.setBuyNextPurchase(true);
        AppActivity.OpenSubscriptionStore("Yes" + SUBSCRIPTION);

        // Buying the subscription also tells the game IsSubscription(true), exactly once.
        assertEquals(List.of("IsSubscription(true)"), AppLauncher.received("IsSubscription"));
        assertEquals(List.of("InAppPurchased(YES" + SUBSCRIPTION + ")", "InAppPurchased(purchaseSucceed)"),
                AppLauncher.callsOf("InAppPurchased"));
        List<Purchase> subscriptions = owned("subs");
        assertEquals(1, subscriptions.size());
        // g() is the acknowledged flag, so the subscription was acknowledged rather than consumed,
        // and it stays owned.
        assertTrue(subscriptions.get(0).g());

        // Already owned: the game gets nothing, and the switch is used up all the same.
        c.setBuyNextPurchase(true);
        // A purchase of this id is still held, so the store answers ITEM_ALREADY_OWNED and clears
        // the switch all the same.
        AppActivity.OpenSubscriptionStore("Yes" + SUBSCRIPTION);
        AppLauncher.idle(1000);
        // With the switch now cleared, this D250 flow is answered as cancelled, so the count
        // staying at two shows that the earlier attempt used the switch up.
        AppActivity.OpenSubscriptionStore("Yes" + D250);
        AppLauncher.idle(1000);
        assertEquals(2, AppLauncher.callsOf("InAppPurchased").size());
    }

    @Test
    public void anUnpaidPurchaseTellsTheGameNothingAndANewOneCanStart() throws Exception {
        // No switch is set, so the store answers USER_CANCELED.
        AppActivity.OpenSubscriptionStore("Yes" + D250);
        AppLauncher.idle(1000);

        assertEquals(List.of(), AppLauncher.callsOf("InAppPurchased"));
        // The running flag is checked to be cleared after the cancelled flow, and the purchase
        // that follows then goes through.
        assertFalse(AppActivity.isInAppRunning);
        c.setBuyNextPurchase(true);
        AppActivity.OpenSubscriptionStore("Yes" + D250);
        assertEquals("InAppPurchased(YES" + D250 + ")", AppLauncher.received("InAppPurchased").get(0));
    }

    @Test
    public void anUnknownProductFails() throws Exception {
        // This id is not in the catalogue built in setUp; the game must answer purchaseFailed and
        // leave the running flag cleared.
        AppActivity.OpenSubscriptionStore("Yes" + "com.gameicreate.restaurantdiary.cooking.games.android.unknown");

        assertEquals(List.of("InAppPurchased(purchaseFailed)"), AppLauncher.received("InAppPurchased"));
        assertFalse(AppActivity.isInAppRunning);
    }
}
