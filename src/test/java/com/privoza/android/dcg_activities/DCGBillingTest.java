/*
 * Tests the billing flow against PlayStore, a fake store filled with products and two prices each.
 * The engine's setPurchaseItems and setFlagToRestartPurchases calls and the billing messages are
 * read through ShadowLog. Each test adds three products, and beach_theme is added as a fourth only
 * where inventory should be sent; with fewer than four products nothing reaches the engine. A
 * completed purchase is acknowledged, and after the activity is destroyed and started again it
 * comes back as the same purchased entry. A pending purchase is not acknowledged.
 */
package com.privoza.android.dcg_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.engine.Device;
import com.engine.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DCGBillingTest {
    /**
     * The entry format is inventory|sku|first price|second price, in the order addProduct takes
     * them.
     */
    private static final String INVENTORY_FANTASY = "inventory|fantasy_theme|$0.99|$1.99";
    private static final String INVENTORY_SCIFI = "inventory|scifi_theme|$0.99|$1.99";
    private static final String INVENTORY_ALL = "inventory|all_3_themes|$1.99|$4.99";

    private PlayStore store;

    @Before
    public void setUp() throws Exception {
        Device.nativeLibraries("libWelneRix.so");
        store = PlayStore.of(Device.app());
        store.addProduct("fantasy_theme", "$0.99", "$1.99");
        store.addProduct("scifi_theme", "$0.99", "$1.99");
        store.addProduct("all_3_themes", "$1.99", "$4.99");
    }

    /** The entries of the engine's setPurchaseItems calls, one set per call. */
    private static List<Set<String>> purchaseItems() {
        List<Set<String>> items = new ArrayList<>();
        for (String call : Device.logs("Engine")) {
            if (call.startsWith("setPurchaseItems(")) {
                String entries = call.substring("setPurchaseItems(".length(), call.length() - 1);
                items.add(new HashSet<>(Arrays.asList(entries.split(", "))));
            }
        }
        return items;
    }

    private static boolean opened(String sku) {
        return Device.logs("Billing").contains("purchase flow opened: " + sku);
    }

    @Test
    public void aCompletedPurchaseIsAcknowledgedAndReplacesItsInventoryEntry() {
        store.addProduct("beach_theme", "$0.99", "$1.99");
        ActivityController<MainActivity> main = Device.startMain();
        assertEquals(Arrays.asList(new HashSet<>(Arrays.asList("inventory|beach_theme|$0.99|$1.99",
                INVENTORY_FANTASY, INVENTORY_SCIFI, INVENTORY_ALL))), purchaseItems());

        // For a product the store knows, starting a purchase opens the store's purchase flow.
        main.get().mBilling.startProcessToPurchaseItem("beach_theme");
        assertTrue(opened("beach_theme"));
        // The log is cleared so that purchaseItems().get(0) below is the call made after the
        // purchase, not the one at startup.
        ShadowLog.clear();
        store.completePurchase(Purchase.PurchaseState.PURCHASED);
        Device.idle();

        Set<String> items = purchaseItems().get(0);
        assertTrue(items.containsAll(Arrays.asList(INVENTORY_FANTASY, INVENTORY_SCIFI, INVENTORY_ALL)));
        items.removeAll(Arrays.asList(INVENTORY_FANTASY, INVENTORY_SCIFI, INVENTORY_ALL));
        String purchased = items.iterator().next();
        // A purchased entry holds the sku in brackets, a 36-character id of hex digits and dashes,
        // a number and an empty last field.
        assertTrue(purchased, purchased.matches("purchased\\|\\[beach_theme]\\|[0-9a-f-]{36}\\|\\d+\\|"));
        // The engine first gets the new items, then the restart flag, so the flag is at index 1.
        assertEquals("setFlagToRestartPurchases()", Device.logs("Engine").get(1));
        assertTrue(Device.logs("DCGLog").contains("DCGBilling onAcknowledgePurchaseResponse (0) -- "));

        // Passing through pause and stop before destroy ends the billing connection. The fresh
        // start below then reports the same purchased entry again.
        main.pause().stop().destroy();
        assertTrue(Device.logs("Billing").contains("connection ended"));
        ShadowLog.clear();
        Device.startMain();
        assertTrue(purchaseItems().get(0).contains(purchased));
    }

    @Test
    public void withFewerThanFourProductsNothingIsSent() {
        Device.startMain();

        // beach_theme is queried even though this store lacks it; with only three products found,
        // no setPurchaseItems call is made.
        assertTrue(Device.logs("Billing").contains("products queried: [beach_theme, fantasy_theme, scifi_theme, all_3_themes]"));
        assertEquals(0, purchaseItems().size());
    }

    @Test
    public void anUnknownProductOpensNoPurchase() {
        Device.startMain().get().mBilling.startProcessToPurchaseItem("beach_theme");

        // beach_theme was never added to the store in this test, so no purchase flow opens.
        assertFalse(opened("beach_theme"));
    }

    @Test
    public void aPendingPurchaseIsNotAcknowledgedAndKeepsItsInventoryEntry() {
        store.addProduct("beach_theme", "$0.99", "$1.99");
        Device.startMain().get().mBilling.startProcessToPurchaseItem("beach_theme");
        ShadowLog.clear();

        store.completePurchase(Purchase.PurchaseState.PENDING);
        Device.idle();

        // A pending purchase keeps its inventory entry, yet the restart flag is still sent second.
        assertTrue(purchaseItems().get(0).contains("inventory|beach_theme|$0.99|$1.99"));
        assertEquals("setFlagToRestartPurchases()", Device.logs("Engine").get(1));
        assertFalse(Device.logs("DCGLog").contains("DCGBilling onAcknowledgePurchaseResponse (0) -- "));
    }
}
