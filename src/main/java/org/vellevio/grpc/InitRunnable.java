/*
 * Calls ResourceManager.init on whichever thread runs it; initinthread starts it on a new one.
 */
package org.vellevio.grpc;

class InitRunnable implements Runnable
{
	final ResourceManager outer;
	InitRunnable(ResourceManager outer)
	{
		this.outer=outer;
	}
	@Override
	public void run()
	{
		this.outer.init();
	}
}
