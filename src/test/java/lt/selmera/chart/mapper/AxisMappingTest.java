/*
 * Tests how axis mappers turn values into unit positions and back, and the scales they offer. It
 * covers math, label, date and date-list mappers, scrolling through a view range, and the rules a
 * SimpleAxisMapperRange keeps: clamping to 0..1 and which listener callbacks fire. It also drives
 * such a range through the Swing BoundedRangeModel adapter. Each test builds its own mappers and
 * ranges.
 */
package lt.selmera.chart.mapper;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lt.selmera.chart.AxisMapperRange;
import lt.selmera.chart.AxisMapperRangeListener;
import lt.selmera.chart.AxisScale;
import lt.selmera.chart.SimpleAxisMapperRange;
import lt.selmera.chart.swing.BoundedRangeModelAdapter;

import org.junit.Test;

public class AxisMappingTest {

    @Test
    public void mathMapperMapsValuesAndGivesItsScalesMarks() {
        MathAxisMapper mapper = new MathAxisMapper(0, 10);
        // On 0..10, the value 5 maps to 0.5. The scale's first and last marks are expected at 0
        // and 1, and the middle mark index to be the nearest to 0.5.
        assertEquals(0.5, mapper.map(new Double(5)), 1e-9);
        AxisScale scale = mapper.getScale();
        assertEquals(0.0, scale.mapMark(0), 1e-9);
        assertEquals(1.0, scale.mapMark(scale.getMarkCount() - 1), 1e-9);
        assertEquals(scale.getMarkCount() / 2, scale.findNearestMark(0.5));
        // The sub-scale is expected to hold more marks than its parent and to give no label at
        // mark 1.
        AxisScale sub = scale.getSubScale();
        assertTrue(sub.getMarkCount() > scale.getMarkCount());
        assertNull(sub.getLabelAt(1));

        // A mapper built without a range grows through updateRange. After -5 and then -2, the
        // maximum is -2.
        MathAxisMapper negatives = new MathAxisMapper();
        negatives.updateRange(-5);
        negatives.updateRange(-2);
        assertEquals(-2.0, negatives.getRange().getMaximum(), 1e-9);

        // The repeated "b" counts once, leaving three marks at 0, 0.5 and 1. "b" is second, so it
        // maps to 0.5.
        LabelAxisMapper labels = new LabelAxisMapper(new Object[] {"a", "b", "c", "b"});
        assertEquals(3, labels.getScale().getMarkCount());
        assertEquals(0.5, labels.map("b"), 1e-9);
        assertEquals("c", labels.getScale().getLabelAt(2));
    }

    @Test
    public void scrollableMappersFollowTheirViewRange() {
        ScrollableMathAxisMapper math = new ScrollableMathAxisMapper(0, 100);
        math.getViewRange().setRange(0.5, 1.0);
        // The value 75 on 0..100 is unit 0.75. Within the view 0.5..1 that is (0.75-0.5)/0.5 =
        // 0.5.
        assertEquals(0.5, math.map(new Double(75)), 1e-9);

        Date[] dates = new Date[11];
        for (int i = 0; i < dates.length; i++) {
            // Eleven dates one day (86400000 ms) apart, so date i sits at i/10 on the full list.
            dates[i] = new Date(86400000L * i);
        }
        DateListAxisMapper list = new DateListAxisMapper(dates);
        assertEquals(0.5, list.map(dates[5]), 1e-9);
        list.getViewRange().setRange(0.5, 1.0);
        // With the view at 0.5..1, date 5 moves to 0 and date 10 to 1.
        assertEquals(0.0, list.map(dates[5]), 1e-9);
        assertEquals(1.0, list.map(dates[10]), 1e-9);

        DateAxisMapper date = new DateAxisMapper(dates[0], dates[10]);
        date.getViewRange().setRange(0.0, 0.5);
        // Date 5 lies halfway through the span, so in the view 0..0.5 it maps to the end, 1.
        assertEquals(1.0, date.map(dates[5]), 1e-9);
    }

    @Test
    public void dateMappersPlaceYearMarksViewsAndPositionsOnTheirDates() {
        Calendar c = Calendar.getInstance();
        // clear resets every Calendar field, so each date set below has a zero time of day. The
        // first mark is expected at the first year start after the range begins.
        c.clear();
        c.set(2001, Calendar.JUNE, 15);
        Date from = c.getTime();
        c.set(2009, Calendar.JUNE, 15);
        DateAxisMapper years = new DateAxisMapper(from, c.getTime());
        c.set(2002, Calendar.JANUARY, 1);
        assertEquals(years.map(c.getTime()), years.getScale().mapMark(0), 1e-9);

        Date[] dates = new Date[5];
        for (int i = 0; i < dates.length; i++) {
            c.set(2020, Calendar.JANUARY, 1 + i);
            dates[i] = c.getTime();
        }
        DateListAxisMapper list = new DateListAxisMapper(dates);
        // Five dates: 0.5 maps back to the middle index 2, and 0 and 1 map back to the ends.
        assertEquals(dates[2], list.mapBack(0.5));
        assertEquals(dates[0], list.mapBack(0));
        assertEquals(dates[4], list.mapBack(1));
        // A view from dates[1] to dates[3] puts those dates at 0 and 1 and dates[2] at 0.5. The
        // view's middle therefore still maps back to dates[2].
        list.setViewRange(dates[1], dates[3]);
        assertEquals(0.0, list.map(dates[1]), 1e-9);
        assertEquals(0.5, list.map(dates[2]), 1e-9);
        assertEquals(1.0, list.map(dates[3]), 1e-9);
        assertEquals(dates[2], list.mapBack(0.5));
    }

    @Test
    public void rangeStaysWithinZeroAndOneAndTellsItsListeners() {
        SimpleAxisMapperRange range = new SimpleAxisMapperRange();
        final List<String> events = new ArrayList<String>();
        range.addListener(new AxisMapperRangeListener() {
            public void rangeAdjusting(AxisMapperRange r) { events.add("adjusting " + r.isAdjusting()); }
            public void rangeShifted(AxisMapperRange r) { events.add("shifted"); }
            public void rangeChanged(AxisMapperRange r) { events.add("changed"); }
        });
        // The minimum -0.5 is clamped to 0 and the maximum stays 0.25, so the width is not kept
        // here.
        range.setRange(-0.5, 0.25);
        assertEquals(0.0, range.getMinimum(), 0);
        assertEquals(0.25, range.getMaximum(), 0);
        // A minimum of 0.9 with width 0.25 would need a maximum of 1.15. The range is instead
        // expected to sit at 0.75..1.0, keeping its width, and this step reports "shifted" rather
        // than "changed".
        range.setMinimum(0.9);
        assertEquals(0.75, range.getMinimum(), 1e-9);
        assertEquals(1.0, range.getMaximum(), 1e-9);
        range.setIsAdjusting(true);
        range.setIsAdjusting(false);
        range.setRange(0.75, 1.0);
        // The final setRange repeats the current bounds and still reports "changed". List.of needs
        // Java 9 or later.
        assertEquals(List.of("changed", "shifted", "adjusting true", "adjusting false", "changed"), events);
    }

    @Test
    public void boundedRangeModelAdapterDrivesTheRange() {
        SimpleAxisMapperRange range = new SimpleAxisMapperRange();
        BoundedRangeModelAdapter adapter = new BoundedRangeModelAdapter(range);
        // Value 250 with extent 500 over 0..1000 gives 250/1000 = 0.25 and 750/1000 = 0.75.
        adapter.setRangeProperties(250, 500, 0, 1000, false);
        assertEquals(0.25, range.getMinimum(), 1e-9);
        assertEquals(0.75, range.getMaximum(), 1e-9);
        adapter.setValue(100);
        assertEquals(100, adapter.getValue());
        assertEquals(500, adapter.getExtent());
        // The adjusting flag set on the adapter is expected to reach the range.
        adapter.setValueIsAdjusting(true);
        assertTrue(range.isAdjusting());
        // Over min 100 and max 300, value 150 gives (150-100)/200 = 0.25, and 150+100 gives
        // (250-100)/200 = 0.75.
        adapter.setRangeProperties(150, 100, 100, 300, false);
        assertEquals(0.25, range.getMinimum(), 1e-9);
        assertEquals(0.75, range.getMaximum(), 1e-9);
    }
}
