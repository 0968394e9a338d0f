/*
 * Callbacks a progress dialog fires when a purchase succeeds or is cancelled.
 */
package com.my.deepak5.app_interface;

public interface CutomeProgressDialogFragmentListner {

	void onProgressPurchaseSuceess();
	
	void onProgressCancelled();
}
