package yinyang;

import java.rmi.registry.LocateRegistry;

public class ServiceFinder {

	protected Class type;

	/**
	* constructor
	*/
	public ServiceFinder(Class type) {
		this.type = type;
	}

	/**
	* looks the class name up in the registry (settings registry.host, registry.port), again each
	* second until it is found
	*/
	public Object getObject() throws InterruptedException {

		while (true) {

			try {

				return LocateRegistry.getRegistry(System.getProperty("registry.host", "localhost"),
						Integer.getInteger("registry.port", 1099)).lookup(type.getName());

			} catch (Exception e) {

				Thread.sleep(1000);

			}

		}

	}

}
