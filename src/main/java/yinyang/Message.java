/*
 * Reads and writes messages in a parenthesised text form of a performative followed by :key value
 * pairs, and carries an arbitrary data object beside them. The text constructor splits the form
 * into tokens and passes each key and value through set, which fills the matching field. print
 * writes the fields back in the same text form. The data object never appears in the text and must
 * be set separately with setData. The class is Serializable, so a message can pass whole through
 * the remote sendMessage calls of Plug and Service.
 */
package yinyang;

import java.io.Serializable;

public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	/** the performatives that a domain hands to its agents */
	public static String[] performatives = { "agentMessaging", "ask-for-service" };
	public static String[] languages = { "text" };
	public static String[] ontologies = { "general" };

	/**
	 * Each field stays null until the text names its key or a setter is called.
	 */
	protected String performative, sender, receiver, content, replyWith, inReplyTo, language, ontology;
	protected Object data;

	/**
	* constructor
	*/
	public Message() {
	}

	/**
	* constructor: reads the text form (performative :key value :key (value) ...)
	*/
	public Message(String text) {

		text = text.trim();

		// The outer pair is stripped only when both ends are present, so "updateDomainList" and
		// "(updateDomainList)" parse alike.
		if (text.startsWith("(") && text.endsWith(")"))
			text = text.substring(1, text.length() - 1);

		String key = null;
		int i = 0, n = text.length();

		while (i < n) {

			if (Character.isWhitespace(text.charAt(i))) {
				i++;
				continue;
			}

			String value;
			// A bracketed token is always taken as a value, so "(:x)" can never start a key.
			boolean bracketed = text.charAt(i) == '(';

			if (bracketed) {

				// a value in parentheses runs to its matching one
				int depth = 0, end = i;

				// Depth counting stops at the matching close: for "(hi (there) you)" depth goes 1,
				// 2, 1, 0 and the value is "hi (there) you". With no match, end reaches n and the
				// value runs to the end of the text.
				for (; end < n; end++) {
					if (text.charAt(end) == '(')
						depth++;
					else if (text.charAt(end) == ')' && --depth == 0)
						break;
				}

				value = text.substring(i + 1, Math.min(end, n));
				i = end + 1;

			} else {

				int end = i;

				while (end < n && !Character.isWhitespace(text.charAt(end)))
					end++;

				value = text.substring(i, end);
				i = end;

			}

			// The first token becomes the performative whatever its form; a value that no key
			// precedes is dropped.
			if (performative == null) {
				performative = value;
			} else if (!bracketed && value.startsWith(":")) {
				// a key followed straight by another key has an empty value
				if (key != null)
					set(key, "");
				key = value.substring(1);
			} else if (key != null) {
				set(key, value);
				key = null;
			}

		}

		// A key at the very end of the text, such as ":reply-with)", is given "".
		if (key != null)
			set(key, "");

	}

	/**
	* sets the value of a key of the text form
	*/
	private void set(String key, String value) {

		// Keys not listed here are ignored without notice.
		if (key.equals("sender"))
			sender = value;
		else if (key.equals("receiver"))
			receiver = value;
		else if (key.equals("content"))
			content = value;
		else if (key.equals("reply-with"))
			replyWith = value;
		else if (key.equals("in-reply-to"))
			inReplyTo = value;
		else if (key.equals("language"))
			language = value;
		else if (key.equals("ontology"))
			ontology = value;

	}

	/**
	* writes the text form to stdout
	*/
	public void print() {

		// keys and values must stay in the same order. Every value is written inside parentheses,
		// so parsing the output strips them again: performative "ask" with sender "d1" prints
		// "(ask :sender (d1))".
		String[] keys = { "sender", "receiver", "content", "reply-with", "in-reply-to", "language", "ontology" };
		String[] values = { sender, receiver, content, replyWith, inReplyTo, language, ontology };

		String text = "(" + performative;

		for (int i = 0; i < keys.length; i++)
			if (values[i] != null)
				text += " :" + keys[i] + " (" + values[i] + ")";

		System.out.println(text + ")");

	}

	public String getPerformative() {
		return performative;
	}

	public void setPerformative(String performative) {
		this.performative = performative;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyWith() {
		return replyWith;
	}

	public void setReplyWith(String replyWith) {
		this.replyWith = replyWith;
	}

	public String getInReplyTo() {
		return inReplyTo;
	}

	public void setInReplyTo(String inReplyTo) {
		this.inReplyTo = inReplyTo;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getOntology() {
		return ontology;
	}

	public void setOntology(String ontology) {
		this.ontology = ontology;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
