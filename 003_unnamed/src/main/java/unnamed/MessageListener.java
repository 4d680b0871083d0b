package unnamed;

/**
 * Receives the messages of a PredictionPanel; null or empty text clears the message.
 */
public interface MessageListener
{
	void showMessage(String text);
}
