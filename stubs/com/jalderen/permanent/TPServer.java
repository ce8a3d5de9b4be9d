// Stand-in of the game server host: its timer pool, whose one thread is the host thread.
package com.jalderen.permanent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TPServer {
	private static final TPServer me = new TPServer();
	private final ScheduledExecutorService timerPool = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "host");
		thread.setDaemon(true);
		return thread;
	});

	public static TPServer me() {
		return me;
	}

	public ScheduledExecutorService getTimerPool() {
		return timerPool;
	}
}
