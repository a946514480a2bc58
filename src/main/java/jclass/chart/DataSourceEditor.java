package jclass.chart;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.StringTokenizer;

/** A property editor for entering a data file name, or array data directly. */

public class DataSourceEditor implements PropertyEditor
{
	protected PropertyChangeSupport support = new PropertyChangeSupport(this);
	protected String target;
	private boolean isFile = false;

	/**
	* Sets the data source string. A null or empty value yields the default
	* vector data source string, which is array data; otherwise the value is
	* treated as a file name unless it contains the keyword "ARRAY".
	*/
	public void setValue(Object newValue)
	{
		if ((newValue == null) || newValue.equals(""))
		{
			this.target = (new VectorDataSource()).buildDataSourceString(); 
			isFile = false;
		}
		else
		{
			this.target = (String)newValue; 
			// A value without the keyword "ARRAY" counts as a file name.
			isFile = (target.indexOf("ARRAY") < 0);
		}
	}

	/**
	* Returns new data source as a String.
	*/
	public Object getValue()
	{
		return target;
	}
	
	/**
	*  Our paintable value only consists of clipping the graphics area.
	*/
	public boolean isPaintable()
	{
		return true;
	}

	/**
	*	Paint a representation of the value into a given area of screen
	*	real estate.  Only sets the clip for this custom editor.
	*/
	public void paintValue(Graphics g, Rectangle box)
	{
		g.setClip(box);
	}
	
	public String getAsText()
	{
		return target;
	}

	public void setAsText(String text)
	{
		// The text is taken as setValue takes it, so the mode follows it.
		this.setValue(text);
	}

	public String[] getTags()
	{
		return null;
	}

	public Component getCustomEditor()
	{		
		JPanel container = new JPanel();
		final JPanel buttonPanel = new JPanel();
		JPanel textPanel = new JPanel();
		final JScrollPane pane = new JScrollPane();
		// In file mode the text area is seeded with the default vector data string rather than the
		// file name.
		final JTextArea textArea = new JTextArea(isFile ? (new VectorDataSource()).buildDataSourceString() : target);

		ButtonGroup bGroup = new ButtonGroup();
		// Selecting this button switches the editor to file mode; see its listener below.
		final JCheckBox fileButton = new JCheckBox(JCChartBundle.string("jclass.chart.Key171"), isFile);
		JCheckBox arrayButton = new JCheckBox(JCChartBundle.string("jclass.chart.Key172"), !isFile);
		final JTextField fileField = new JTextField(isFile ? target : "", 30);

		// The group keeps the two check boxes mutually exclusive.
		bGroup.add(fileButton);
		bGroup.add(arrayButton);
		container.setLayout(new BorderLayout());
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,4,4));
		textPanel.setLayout(new FlowLayout(FlowLayout.CENTER,4,4));		

		buttonPanel.add(arrayButton);
		buttonPanel.add(fileButton);
		textPanel.add(new JLabel(JCChartBundle.string("jclass.chart.Key173")+":"));
		textPanel.add(fileField);
		
		textArea.setEnabled(!isFile);
		fileField.setEnabled(isFile);
		textArea.setSize(300,150);
		// The text area is sized first so its viewport size can set the scroll pane's preferred
		// size.
		pane.setPreferredSize(new Dimension(textArea.getPreferredScrollableViewportSize()));
		pane.getViewport().add(textArea);

		textArea.addCaretListener(
			new CaretListener() {
				public void caretUpdate(CaretEvent event)
				{	
					// Every caret move, including one without an edit, copies the text and
					// notifies listeners. The null old value makes PropertyChangeSupport fire
					// every time.
					target = textArea.getText();
					if (support != null) {
						support.firePropertyChange("", null, getValue());
					}
				}
			});
		fileField.addCaretListener(
			new CaretListener() {
				public void caretUpdate(CaretEvent event)
				{	
					target = fileField.getText();
					if (support != null) {
							support.firePropertyChange("", null, getValue());
					}
				}
			});

		// Listen on the button events
		fileButton.addItemListener(
			new ItemListener() {
				// The state change is not checked, so this also runs when the button is
				// deselected.
				public void itemStateChanged(ItemEvent event)
				{	
					fileField.setEnabled(true);
					textArea.setEnabled(false);
					isFile = true;
					target = fileField.getText();
					if (support != null) {
							support.firePropertyChange("", null, getValue());
					}					
				}
			});
			
		// Listen on the button events
		arrayButton.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent event)
				{	
					fileField.setEnabled(false);
					textArea.setEnabled(true);
					isFile = false;
					target = textArea.getText();
					if (support != null) {
							support.firePropertyChange("", null, getValue());
					}
				}
			});
		container.add(buttonPanel, BorderLayout.NORTH);
		container.add(pane, BorderLayout.CENTER);
		container.add(textPanel, BorderLayout.SOUTH);
		return container;
	}
	
	public static void main(String[] args)
	{
		JFrame frame;
		try {
			frame = (JFrame)Class.forName("jclass.chart.customizer.swing.JCustomizerCustomFrame").newInstance();
		} catch (Exception ce) {
			// Customizer frame could not be loaded -- fall back to a plain frame
			System.out.println(ce);
			frame = new JFrame();
		}
	    DataSourceEditor editor = new DataSourceEditor();
		// Null yields the default vector data string, and isFile stays false, so the text area
		// shows it.
		editor.setValue(null);
		frame.getContentPane().add(editor.getCustomEditor());
		frame.pack();
		frame.show();
	}	

	public boolean supportsCustomEditor()
	{
		return true;
	}

	/**
	* Returns a quoted string for use in Java source code. For array data,
	* everything before the keyword "ARRAY" and all newlines are dropped.
	* For example, "ARRAY\n{2,3,4}\n{5,6,7}\n" yields "ARRAY{2,3,4}{5,6,7}".
	* For a file name, backslashes are doubled.
	* @return	a String representing the java code used to create an object of this 
	*			object's type.
	* @see		PropertyEditor#getJavaInitializationString
	*/
	public String getJavaInitializationString()
	{
		StringBuffer result = new StringBuffer();

		// The tokenizer returns the space and newline delimiters, so spaces survive and only
		// newlines are dropped. For example, "x ARRAY 1 2\n" yields "ARRAY 1 2". With no
		// standalone "ARRAY" token the result is an empty quoted string.
		if (!isFile)
		{
			// strip newlines and anything before the ARRAY keyword
			StringTokenizer st = new StringTokenizer(target, "\n ", true);
			String str;
			boolean get = false;
			while (st.hasMoreElements())
			{
				str = st.nextToken();
				if (str.compareTo("ARRAY") == 0)
					get = true;
				if (get && (str.compareTo("\n") != 0))
					result.append(str);
			}
		}
    	else
    	{
    		// escape backslashes in the file name
    		StringTokenizer st = new StringTokenizer(target, "\\", true);
    		String str;
        	while (st.hasMoreElements())
        	{
        		str = st.nextToken();
        		// Each backslash is appended twice, so "C:\d\f" becomes "C:\\d\\f".
        		if (str.compareTo("\\") == 0) result.append(str);
        		result.append(str);
        	}
		}
		
		return "\""+result+"\"";
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		support.removePropertyChangeListener(listener);
	}

}
