/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It takes no payment:
 * every purchase is answered unpaid, unless a test itself has called setPaid(true).
 */
package billing;

import android.app.Activity;

import java.util.UUID;

public class AppStore {
	/** The store's answer to a purchase; token is null when it was not paid. */
	public interface Answer {
		void purchased(String productId, String token);
	}

	private static boolean paid = false;

	/** Only a test's own call sets this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Starts the purchase of productId for the buyer at activity; call it on the UI thread. */
	public static void purchase(Activity activity, String productId, Answer answer) {
		answer.purchased(productId, paid ? UUID.randomUUID().toString() : null);
	}
}
