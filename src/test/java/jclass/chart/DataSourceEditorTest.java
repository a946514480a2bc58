package jclass.chart;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DataSourceEditorTest {

    private static <T> List<T> find(Component c, Class<T> type, List<T> into) {
        if (type.isInstance(c)) into.add(type.cast(c));
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) find(child, type, into);
        return into;
    }

    @Test
    public void editorShowsTheDefaultDataAndFiresOnSwitchAndTyping() throws Exception {
        DataSourceEditor dse = new DataSourceEditor();
        dse.setValue(null);
        assertTrue(((String) dse.getValue()).startsWith("ARRAY\n{"));
        List<Object> fired = new ArrayList<Object>();
        dse.addPropertyChangeListener(e -> fired.add(e.getNewValue()));
        Component editor = dse.getCustomEditor();
        List<JCheckBox> boxes = find(editor, JCheckBox.class, new ArrayList<JCheckBox>());
        JTextField file = find(editor, JTextField.class, new ArrayList<JTextField>()).get(0);
        assertFalse(file.isEnabled());

        boxes.get(1).doClick();
        assertTrue(file.isEnabled());
        SwingUtilities.invokeAndWait(() -> file.setText("c:\\data\\f.dat"));
        assertEquals("c:\\data\\f.dat", fired.get(fired.size() - 1));
        assertEquals("\"c:\\\\data\\\\f.dat\"", dse.getJavaInitializationString());
    }

    @Test
    public void initializationStringKeepsArrayDataFromTheKeywordOn() {
        DataSourceEditor dse = new DataSourceEditor();
        dse.setValue("x ARRAY\n{2,3,4}\n{5,6,7}\n");
        assertEquals("\"ARRAY{2,3,4}{5,6,7}\"", dse.getJavaInitializationString());
        dse.setValue("data.dat");
        dse.setValue("");
        assertEquals(new VectorDataSource().buildDataSourceString(), dse.getAsText());
        assertFalse(dse.getJavaInitializationString().contains("\n"));
        dse.setAsText("c:\\f.dat");
        assertEquals("\"c:\\\\f.dat\"", dse.getJavaInitializationString());
    }
}
