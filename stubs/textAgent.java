/*
 * Example agent, as an organization would supply one: turns its parameter to upper case or
 * reverses it.
 */
import yinyang.Agent;
import yinyang.AgentServiceResult;

public class textAgent extends Agent {

	private static final long serialVersionUID = 1L;

	public String getServices() {
		return "upperCase,reverse";
	}

	public String getDescription() {
		return "turns a text to upper case or reverses it";
	}

	public AgentServiceResult performService(String service, Object par) {

		String text = par == null ? "" : par.toString();
		AgentServiceResult res = new AgentServiceResult();

		if (service.equals("upperCase"))
			res.setResult(text.toUpperCase());
		else if (service.equals("reverse"))
			res.setResult(new StringBuffer(text).reverse().toString());
		else
			res.setResult("no service " + service);

		return res;

	}

}
