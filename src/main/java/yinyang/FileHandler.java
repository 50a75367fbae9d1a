package yinyang;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;

public class FileHandler {

	/**
	* returns the lines of the file, each ended by a newline, or "" when it cannot be read
	*/
	public static String readFile(String fileName) {

		String text = "";

		try {

			BufferedReader in = new BufferedReader(new FileReader(fileName));

			String line;

			while ((line = in.readLine()) != null)
				text += line + "\n";

			in.close();

		} catch (Exception e) {
		}

		return text;

	}

	/**
	* writes the text to the file
	*/
	public static void writeFile(String fileName, String text) {

		try {

			FileWriter out = new FileWriter(fileName);

			out.write(text);

			out.close();

		} catch (Exception e) {

			System.out.println("cannot write " + fileName + ": " + e);

		}

	}

}
