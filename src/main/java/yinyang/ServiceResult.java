package yinyang;

public class ServiceResult {

	protected AgentServiceResult result = new AgentServiceResult();

	/**
	* sets the result text
	*/
	public void setResult(String text) {
		result.setResult(text);
	}

	/**
	* returns the result
	*/
	public AgentServiceResult getResult() {
		return result;
	}

}
