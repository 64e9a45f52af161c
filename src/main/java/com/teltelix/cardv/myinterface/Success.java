package com.teltelix.cardv.myinterface;

/**
 * Callback of a request: the reply text, or "" when the request failed.
 */
public interface Success {
	void run(String response);
}
