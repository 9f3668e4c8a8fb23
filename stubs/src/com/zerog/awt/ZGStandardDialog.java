/* Stand-in for InstallAnywhere (com.zerog), which no registry serves: only the members that cn.com.selberel.cmd calls. */
package com.zerog.awt;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/** The installer's modal dialog. */
public class ZGStandardDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public ZGStandardDialog(Frame owner, String title) {
		super(owner, title, true);
	}

	/** a dialog with a text, its details and an OK button that disposes it */
	public ZGStandardDialog(String title, String text, String details) {
		this(null, title);
		add(new JLabel(text), BorderLayout.NORTH);
		JTextArea area = new JTextArea(details, 3, 40);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setEditable(false);
		add(area, BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		add(ok, BorderLayout.SOUTH);
		pack();
	}
}
