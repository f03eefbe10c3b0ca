package network;

import http.CallListener;

/* Adds nothing to the listener interface. */
public final class NullListener implements CallListener {}
