package unnamed;

import java.util.Iterator;

final class MessageDispatcher implements Runnable
{
	private PredictionPanel panel;
	private String msg;

	MessageDispatcher(PredictionPanel jpanel,String message)
	{
		panel = jpanel;
		msg = message;
	}

/**
 * Notifies all listeners of the panel about a  message to be displayed
 */
	public final void run()
	{
		// Runs on the event thread. msg may be null, and listeners must accept that.
		Iterator iterator = panel.listeners.iterator();
		while (iterator.hasNext())
		{
			MessageListener ml = (MessageListener)iterator.next();
			ml.showMessage(msg);
		}
	}
}
