package network;

import okhttp3.EventListener;

/* Adds nothing to the event listener. */
public final class NullListener extends EventListener {}
