/*
 * Sends shop purchases through BuyShopItem and checks what the engine receives over the following
 * frames. AppStore answers unpaid unless setPaid(true) is called, and storeUnpaid restores that
 * default after each test.
 */
package com.tormevia.coasterfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import billing.AppStore;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;

/** A shop purchase the engine asks for goes to the app store, and its answer back. */
public class ShopTest extends GameTest {
	@After
	public void storeUnpaid() {
		AppStore.setPaid(false);
	}

	@Test
	public void anUnpaidPurchaseConfirmsNothing() {
		frame();
		// With no payment, the item id stays recorded and the shop refreshes once over three
		// frames, with no confirmPurchase.
		ScreenRenderer.BuyShopItem(12);
		frame();
		frame();
		frame();
		assertEquals(12, ScreenRenderer.purchaseItemId);
		assertEquals(1, Collections.frequency(engine, "engine: refreshShop()"));
		assertTrue(engine.stream().noneMatch(line -> line.startsWith("engine: confirmPurchase")));
	}

	@Test
	public void aPaidPurchaseIsConfirmedOnTheNextFrame() {
		AppStore.setPaid(true);
		frame();
		// When paid, the next frame confirms item 7 with a 36-character UUID token and refreshes
		// the shop.
		ScreenRenderer.BuyShopItem(7);
		frame();
		assertTrue(engine.stream().anyMatch(line -> line.matches("engine: confirmPurchase\\(7, [0-9a-f-]{36}\\)")));
		assertTrue(engine.contains("engine: refreshShop()"));
	}
}
