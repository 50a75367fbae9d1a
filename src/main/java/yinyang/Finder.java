package yinyang;

import java.util.Hashtable;

public class Finder {

	/**
	* whether the key is in the table
	*/
	public static boolean find(Hashtable table, String key) {

		return table.containsKey(key);

	}

}
