/* Stand-in for InstallAnywhere (com.zerog), which no registry serves: only the members that cn.com.selberel.cmd calls. */
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ConsoleUtils {
	/**
	 * Prints the prompt and the numbered list, reads the chosen number (1 to n) from standard input.
	 * @return the chosen index, 0-based; the default on an empty or unknown answer
	 */
	public int createChoiceListAndGetValue(String prompt, String[] choices, int defaultIndex) {
		System.out.println(prompt);
		for (int i = 0; i < choices.length; i++) {
			System.out.println((i == defaultIndex ? "  ->" : "    ") + (i + 1) + "- " + choices[i]);
		}
		System.out.print("ENTER THE NUMBER FOR YOUR CHOICE, OR PRESS <ENTER> TO ACCEPT THE DEFAULT: ");
		System.out.flush();
		try {
			int choice = Integer.parseInt(new BufferedReader(new InputStreamReader(System.in)).readLine().trim()) - 1;
			if (choice >= 0 && choice < choices.length) {
				return choice;
			}
		} catch (Exception e) {
		}
		return defaultIndex;
	}
}
