package yinyang;

import java.io.Serializable;

public class AgentServiceResult implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Object result;

	/**
	* sets the result
	*/
	public void setResult(Object result) {
		this.result = result;
	}

	/**
	* returns the result
	*/
	public Object getResult() {
		return result;
	}

	/**
	* returns the result as text
	*/
	public String toString() {
		return String.valueOf(result);
	}

}
