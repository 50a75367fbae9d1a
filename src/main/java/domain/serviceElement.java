/*
 * Describes a service by name, the agent offering it and its domain, and orders elements by name
 * ignoring case through the Comparison interface.
 */
package domain;

import yinyang.Comparison;

public class serviceElement implements  Comparison {

	private String name;

	private String agent;

	private String domain;

	/**
	 * Constructor
	 *  
	 */
	public serviceElement() {

		// Missing fields default to empty strings rather than null.
		this( "", "", "" );
	
	}

	/**
	 * Constructor
	 *  
	 */
	public serviceElement(String name) {

		this(name, "", "");
	}

	/**
	 * Constructor
	 *  
	 */
	public serviceElement(String name, String agent, String domain) {

		this.name = name;
		this.agent = agent;
		this.domain = domain;
	}

	/**
	 * getName
	 * 
	 * @return name
	 */
	public String getName() {

		return name;
	}

	/**
	 * getAgent
	 * 
	 * @return agent
	 */
	public String getAgent() {

		return agent;
	}

	/**
	 * getDomain
	 * 
	 * @return domain
	 */
	public String getDomain() {

		return domain;
	}

	/**
	 * toString
	 * @param separator
	 * 
	 * @return string
	 */
	public String toString(String separator) {

		// With name sum, agent a1, domain d1 and separator | this gives sum|a1|d1.
		return name + separator + agent + separator + domain;

    }

	/**
	* compareTo
	*/
	public int compareTo(Object object1, Object object2) {

		serviceElement element1 = (serviceElement) object1;
		serviceElement element2 = (serviceElement) object2;

		// Alpha against beta compares alpha with beta and is negative; both arguments must be
		// serviceElement objects or the cast throws ClassCastException.
		return element1.getName().toLowerCase().compareTo(
				element2.getName().toLowerCase());
	}

	/**
	* compareTo
	*/
	public int compareTo(serviceElement obj) {

		return compareTo(this, obj);
	}

}
