package com.misaren.screenshot;

/**
 * Runs on the handler's thread and passes the scan outcome to the owner's callback.
 */
final class ResultPoster implements Runnable {
	final BoardReaderThread owner;
	private final boolean success;

	ResultPoster(final BoardReaderThread _owner, final boolean _success)
	{
		owner = _owner;
		success = _success;
	}

	@Override
	public final void run()
	{
		// The owner may have been released after this was posted.
		ScanCallback callback = owner.callback;
		if(callback != null)
			callback.onResult(success);
	}
}
