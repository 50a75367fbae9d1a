/*
 * Stand-in for the organization's notice agent (Utilities, noticeBook): shows the text of the file
 * named by its parameter in a dialog at the domain where it runs, and answers it.
 */
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import yinyang.Agent;
import yinyang.AgentServiceResult;
import yinyang.FileHandler;

public class noticeAgent extends Agent {

	private static final long serialVersionUID = 1L;

	public String getServices() {
		return "performService";
	}

	public String getDescription() {
		return "shows the notice book of its domain";
	}

	public AgentServiceResult performService(String service, Object par) {

		final String text = FileHandler.readFile(String.valueOf(par));

		// shown after the call returns, as the asking window waits for it
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(null, text, "notice book", JOptionPane.INFORMATION_MESSAGE);
			}
		});

		AgentServiceResult res = new AgentServiceResult();
		res.setResult(text);
		return res;

	}

}
