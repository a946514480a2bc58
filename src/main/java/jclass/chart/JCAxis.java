package jclass.chart;

import java.awt.Component;

/** A chart axis; its background and foreground colours are those an error message about it takes. */
public class JCAxis extends Component {
}
