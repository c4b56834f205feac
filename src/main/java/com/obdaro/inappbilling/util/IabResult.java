package com.obdaro.inappbilling.util;

/**
 * The result of an in-app billing operation: the store's response code, or one of IabHelper's own, and a message.
 */
public class IabResult {
	private static final String[] RESPONSES = {"OK", "User Canceled", "Unknown", "Billing Unavailable", "Item unavailable",
			"Developer Error", "Error", "Item Already Owned", "Item not owned"};

	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		// Codes 0 to 8 index RESPONSES. For example, 7 gives "Item Already Owned", while -1003 or
		// 9 gives "IAB Helper Error".
		String description = mResponse >= 0 && mResponse < RESPONSES.length ? RESPONSES[mResponse] : "IAB Helper Error";
		return "IabResult: " + mMessage + " (response: " + mResponse + ":" + description + ")";
	}
}
