package yinyang;

public class SenderFacility extends ServiceResult {

	/**
	* sends the message text with its data to the manager
	*/
	public Object send(Plug man, String text, Object data) {

		Message msg = new Message(text);
		msg.setData(data);
		return send(man, msg);

	}

	/**
	* sends the message text with its data to a domain
	*/
	public Object send(Service service, String text, Object data) {

		try {

			Message msg = new Message(text);
			msg.setData(data);
			return service.sendMessage(msg);

		} catch (Exception e) {

			setResult("failed to send the message: " + e);
			return null;

		}

	}

	/**
	* sends the message to the manager
	*/
	public Object send(Plug man, Message msg) {

		try {

			return man.sendMessage(msg);

		} catch (Exception e) {

			setResult("failed to send the message: " + e);
			return null;

		}

	}

}
