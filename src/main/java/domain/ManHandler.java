/*
 * Locates the manager Plug through ServiceFinder using the class named in manager. run stores the
 * found plug in man; getResult returns man through a FutureResult filled on a short-lived thread,
 * so it reports whatever man holds when that thread runs and does not wait for run. setManager
 * passes a plug to Domain's static field.
 */
package domain;

import EDU.oswego.cs.dl.util.concurrent.Callable;
import EDU.oswego.cs.dl.util.concurrent.FutureResult;

import yinyang.Plug;
import yinyang.ServiceFinder;

public class ManHandler implements Runnable {

	protected Plug man;
	protected String manager;
	protected String status = "ok";

	/**
	* constructor
	*/
	public ManHandler(String manager) {

		this.manager = manager;

	}

	/**
	* gets the manager
	*/
	protected Plug getManager() {

		try {

			ServiceFinder serviceFinder = new ServiceFinder(Class
					.forName(manager));

			// A class that cannot be loaded or found gives a printed stack trace and null.
			return (Plug) serviceFinder.getObject();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return null;

	}

	/**
	* sets the manager
	*/
	protected void setManager(Plug man) {

		try {

			Domain.setManager(man);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	* getStatus
	*/
	public String getStatus() {
		return status;
	}

	/**
	* get manager
	*/
	public void run() {
		man = getManager();
	}

	/**
	* getResult
	*/
	public Plug getResult() {

		try {

			FutureResult result = new FutureResult();

			Runnable task = result.setter(new Callable() {

				public Object call() {

					return man;

				}

			});

			new Thread(task).start();

			return (Plug) result.get();

		} catch (Exception e) {

			e.printStackTrace();

			// If get is interrupted or fails, man is returned directly.
			return man;
		}

	}

}
