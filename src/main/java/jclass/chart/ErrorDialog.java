/*
 * Shows error messages in one shared frame, created on the first raise call and reused afterwards.
 * The component and axis variants copy the source's colors, then delegate to the plain message
 * variant, which lays out, shows and raises the frame.
 */
package jclass.chart;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;

import jclass.util.JCString;
import jclass.util.JCStringComponent;

class ErrorDialog extends Frame {
	/**
	 * Stays null until the first raise call.
	 */
	static ErrorDialog dialog;
	JCStringComponent text;
	Button ok;
	
	ErrorDialog() {
		super(JCChartBundle.string("jclass.chart.Key89"));
		setLayout(new BorderLayout());
		add("North", text = new JCStringComponent());
		Panel p = new Panel();
		add("South", p);
		p.setLayout(new FlowLayout());
		p.add(ok = new Button("OK"));
	}
	
	
	
	static void raise(String message) {
		if (dialog == null) {
			dialog = new ErrorDialog();
		}
		dialog.text.setText(JCString.parse(dialog, message));
		dialog.text.invalidate();
		// Invalidating before pack makes the frame resize to the new message's text.
		dialog.invalidate();
		dialog.validate();
		dialog.pack();
		dialog.show();
		dialog.toFront();
		
	}



	static void raise(Component c, String message) {
		if (dialog == null) {
			dialog = new ErrorDialog();
		}
		if (c != null) {
			dialog.setBackground(c.getBackground());
			dialog.setForeground(c.getForeground());
		}
		raise(message);
	}
	
	

	static void raise(JCAxis a, String message) {
		if (dialog == null) {
			dialog = new ErrorDialog();
		}
		if (a != null) {
			dialog.setBackground(a.getBackground());
			dialog.setForeground(a.getForeground());
		}
		raise(message);
	}
	
	
	
		
	/**
	 * Hides rather than disposes, so the next raise reuses this frame.
	 */
	public boolean action(Event e, Object what) {
		hide();
		return true;
	}
}
