package com.PrisaRen.BlackMusicPlayerWithEqualizer.widget;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs short jobs (queue saves, widget and notification updates) off the caller's thread, one at a
 * time in the order they were handed in.
 */
public final class TaskExecutor
{
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable runnable)
		{
			Thread thread = new Thread(runnable, "TaskExecutor");
			thread.setDaemon(true);
			return thread;
		}
	});

	private TaskExecutor()
	{
	}

	public static void execute(Runnable task)
	{
		executor.execute(task);
	}
}
