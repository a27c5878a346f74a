/*
 * Sends one message with what set to 0 to the given handler, which ResourceManager uses to report
 * that init has ended.
 */
package org.vellevio.grpc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class HandlerNotifier {
	private Handler handler;
	private Context context;
	public HandlerNotifier(Context context,Handler handler) {
		this.context=context;
		this.handler=handler;
	}
	public Boolean notifyHandler()
	{
		Message msg=new Message();
		msg.what=0;
		this.handler.sendMessage(msg);
		// Returns false whether or not the message was queued.
		return false;
	}
}
