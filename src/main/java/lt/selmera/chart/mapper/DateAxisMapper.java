/*
 * Maps dates to fractional positions along a chart axis and builds tick-mark scales for the
 * visible window. The full data span is set by the constructor or setDateRange, and an
 * AxisMapperRange holds the visible window as fractions of that span. The inner listener turns
 * range events into a recomputed window and mapping-change notifications. map and mapBack convert
 * between dates and fractions of the window. getScale lazily builds a chain of DateScale objects
 * from startingUnits down to finestUnits, and every change of window or units drops the cached
 * scale.
 */
package lt.selmera.chart.mapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lt.selmera.b.ObjectArray;
import lt.selmera.chart.AbstractAxisMapper;
import lt.selmera.chart.AxisMapperRange;
import lt.selmera.chart.AxisMapperRangeListener;
import lt.selmera.chart.AxisScale;
import lt.selmera.chart.ScrollableAxisMapper;
import lt.selmera.chart.SimpleAxisMapperRange;

public class DateAxisMapper extends AbstractAxisMapper implements ScrollableAxisMapper {
  private DateFormat dateFormat;
  /**
   * Shared by the DateScale constructor and the formatDate overrides, which each call setTime
   * before reading fields, so a calendar set through setCalendar affects later scales and labels.
   */
  private Calendar calendar;
  /**
   * Full data extent in epoch milliseconds; the range fractions are relative to it.
   */
  private long dataStart, dataEnd;
  /**
   * Visible window in epoch milliseconds; map, mapBack and every scale read it.
   */
  private long viewStart, viewEnd;
  private int startingUnits = Calendar.YEAR;
  /**
   * The sub-scale chain stops at the scale whose unit equals this.
   */
  private int finestUnits = Calendar.DATE;
  /**
   * Cached top scale; null means getScale must rebuild it.
   */
  private AxisScale scale;
  private AxisMapperRange range;
  private final AxisMapperRangeListener rangeListener = new RangeListener();

  class RangeListener implements AxisMapperRangeListener {
    /**
     * Notifies listeners during a drag without recomputing viewStart and viewEnd, so map keeps the
     * previous window until rangeChanged runs.
     */
    public void rangeAdjusting(AxisMapperRange r) {
      fireMappingChanged();
    }

    public void rangeShifted(AxisMapperRange r) {
      rangeChanged(r);
    }

    /**
     * The window is recomputed on every change, but listeners hear of it only once the range stops
     * adjusting.
     */
    public void rangeChanged(AxisMapperRange r) {
      updateViewRange();
      if (!r.isAdjusting()) {
        fireMappingChanged();
      }
    }
  }

  public void setCalendar(Calendar calendar) {
    this.calendar = calendar;
  }

  public void setDateFormat(DateFormat dateFormat) {
    this.dateFormat = dateFormat;
  }

  public Calendar getCalendar() {
    return calendar;
  }

  public DateFormat getDateFormat() {
    return dateFormat;
  }

  public AxisMapperRange getViewRange() {
    return range;
  }

  /**
   * Create an axis mapper for the given date range.
   * @param start the starting date
   * @param end the ending date
   */
  public DateAxisMapper(Date start, Date end) {
    this(start, end, new SimpleAxisMapperRange());
  }

  public DateAxisMapper(Date start, Date end, AxisMapperRange range) {
    this.range = range;
    range.addListener(rangeListener);
    calendar = Calendar.getInstance();
    dateFormat = DateFormat.getInstance();

    dataStart = start.getTime();
    dataEnd = end.getTime();
    // The first view window comes from the range's current fractions.
    updateViewRange();
  }

  public void setDateRange(Date start, Date end) {
    dataStart = start.getTime();
    dataEnd = end.getTime();
    // Passing the same dates makes the view cover the whole data span, so the range becomes the
    // fractions 0 and 1.
    setViewRange(start, end);
  }

  private void updateViewRange() {
    long diff = dataEnd - dataStart;
    // Example: data 0..1000 ms with range 0.25..0.5 gives a view of 250..500; the long cast
    // truncates toward zero.
    viewStart = (long) (diff * range.getMinimum()) + dataStart;
    viewEnd = (long) (diff * range.getMaximum()) + dataStart;
    scale = null;
  }

  public void setViewRange(Date start, Date end) {
    viewStart = start.getTime();
    viewEnd = end.getTime();
    // Held as a double so the divisions below are not integer divisions; data 0..1000 with view
    // 250..500 gives the fractions 0.25 and 0.5.
    double totalMillis = dataEnd - dataStart;
    range.setRange((start.getTime() - dataStart) / totalMillis, (end.getTime() - dataStart) / totalMillis);
    scale = null;
  }

  public void setFinestScaleUnits(int unit) {
    // Only these six units are accepted, and getScale has a scale class for each of them.
    switch (unit) {
      case Calendar.YEAR:
      case Calendar.MONTH:
      case Calendar.DATE:
      case Calendar.HOUR_OF_DAY:
      case Calendar.MINUTE:
      case Calendar.SECOND:
        break;
      default:
        throw new IllegalArgumentException(decode("", new char[] {74, 123, 38, 86, 6}));
    }
    finestUnits = unit;
    scale = null;
  }

  public void setStartingScaleUnits(int unit) {
    switch (unit) {
      case Calendar.YEAR:
      case Calendar.MONTH:
      case Calendar.DATE:
      case Calendar.HOUR_OF_DAY:
      case Calendar.MINUTE:
      case Calendar.SECOND:
        break;
      default:
         throw new IllegalArgumentException(decode("", new char[] {74, 123, 38, 86, 6}));
    }

    startingUnits = unit;
    scale = null;
  }

  public int getFinestScaleUnits() {
    return finestUnits;
  }

  public int getStartingScaleUnits() {
    return startingUnits;
  }

  public double map(Object key) {
    // Gives 0 at viewStart and 1 at viewEnd, and falls outside 0..1 for dates outside the view;
    // with view 250..500, t=375 gives 0.5. The key must be a Date.
    long t = ((Date) key).getTime();
    long diff = viewEnd - viewStart;
    return (double) (t - viewStart) / diff;
  }

  public Object mapBack(double x) {
    // Inverse of map, truncated to whole milliseconds; x=0.5 over view 250..500 gives 375.
    long t = (long) (x * (viewEnd - viewStart)) + viewStart;
    return new Date(t);
  }

  public AxisScale getScale() {
    if (scale == null) {
      // Only the top scale is made here; finer levels come from getSubScale on demand.
      switch (startingUnits) {
        case Calendar.YEAR:
          scale = new YearsScale();
          break;
        case Calendar.MONTH:
          scale = new MonthsScale();
          break;
        case Calendar.DATE:
          scale = new DaysScale();
          break;
        case Calendar.HOUR_OF_DAY:
          scale = new HoursScale();
          break;
        case Calendar.MINUTE:
          scale = new MinutesScale();
          break;
        case Calendar.SECOND:
          scale = new SecondsScale();
          break;
      }
    }
    return scale;
  }

  public String formatKey(Object key) {
    return dateFormat.format((java.util.Date) key);
  }

  // Binary search: index of the first mark not before t, or the last index if t is after all marks.
  private static int findMarkIndex(Date[] marks, long t) {
    int left = 0;
    int right = marks.length - 1;

    // An empty array sets right to -1, so the loop is skipped and 0 is returned.
    while (left < right) {
      int index = (left + right) / 2;
      long p = marks[index].getTime();
      int d = (t < p ? -1 : (t == p ? 0 : 1));
      // Only marks strictly before t are passed over, so a mark equal to t remains a candidate.
      if (d > 0) {
        left = index + 1;
      } else {
        right = index;
      }
    }

    return left;
  }

  /**
   * Marks are computed once, in the constructor, from the current view window, so a scale goes
   * stale when the window changes; getScale then builds a new one.
   */
  abstract class DateScale implements AxisScale {
    DateFormat format;
    protected final Date[] marks;

    protected void setFormat(DateFormat format) {
      this.format = format;
    }

    protected String formatDate(Date date) {
      return format.format(date);
    }

    public String getLabelAt(int index) {
      return formatDate(marks[index]);
    }

    public int getMarkCount() {
      return marks.length;
    }

    public double mapMark(int index) {
      if (marks.length == 0) {
        // no marks, anything will do
        return 0;
      }
      // Same fraction as map, applied to the mark's time.
      return (double) (marks[index].getTime() - viewStart) / (viewEnd - viewStart);
    }

    public int findNearestMark(double x) {
      long diff = viewEnd - viewStart;
      // Example: marks at 10 and 20 ms with key 14; the search finds 20, the distances are 6 and
      // 4, so the mark at 10 wins. A tie keeps the later mark, and a key after the last mark keeps
      // the last index.
      long key = viewStart + (long) (x * diff);
      int index = findMarkIndex(marks, key);
      // Simplistic approach: just look at previous mark
      if (index > 0) {
        long current = marks[index].getTime() - key;
        long lower = key - marks[index - 1].getTime();
        if (lower < current) {
          // previous is closer
          index--;
        }
      }
      return index;
    }

    public AxisScale getSubScale() {
      return null;
    }

    DateScale(int units, int step) {
      // Loads viewStart into the shared calendar so its fields can be copied below.
      calendar.setTime(new java.util.Date(viewStart));

      // Calculate starting point.
      Calendar c = (Calendar) calendar.clone();
      // Starts from a fully defined base date, so fields finer than the chosen unit stay at zero
      // or first while the coarser fields are overwritten below.
      c.clear();
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.DAY_OF_MONTH, 1);
      c.set(Calendar.MONTH, Calendar.JANUARY);
      c.set(Calendar.YEAR, 2000);
      // Deliberate fall-through: each case copies its own field and every coarser one. For MINUTE,
      // the minute, hour, day, month and year come from viewStart and the seconds stay 0.
      // DAY_OF_MONTH is the same field constant as DATE, so DaysScale lands here.
      switch (units) {
        case Calendar.SECOND:
          c.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
        case Calendar.MINUTE:
          c.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        case Calendar.HOUR_OF_DAY:
          c.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        case Calendar.DAY_OF_MONTH:
          c.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE));
        case Calendar.MONTH:
          c.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        case Calendar.YEAR:
          c.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        default:
          break;
      }
      // Rounds down to a multiple of step: minute 37 with step 10 gives -37 % 10 = -7, so the
      // start is minute 30. A step of 1 changes nothing.
      c.add(units, -c.get(units) % step); // round
      ObjectArray arr = new ObjectArray();
      // Starts at the rounded date, which may lie before viewStart, and keeps only dates within
      // viewStart..viewEnd inclusive. The marks come out ascending, as findMarkIndex requires.
      do {
        Date d = c.getTime();
        c.add(units, step);
        if (d.getTime() >= viewStart && d.getTime() <= viewEnd) {
          arr.add(d);
        }
      } while (c.getTime().getTime() <= viewEnd);
      marks = arr.toArray(new Date[arr.size()]);
    }
  }

  class YearsScale extends DateScale {
    AxisScale subScale;

    YearsScale() {
      super(Calendar.YEAR, 1);
      setFormat(new SimpleDateFormat(decode("", new char[] {1, 80, 111, 123, 109})));
    }

    public AxisScale getSubScale() {
      // Months come next unless years are the finest unit; the sub-scale is built once and then
      // cached.
      if (subScale == null && finestUnits != Calendar.YEAR) {
        subScale = new MonthsScale();
      }
      return subScale;
    }
  }

  class MonthsScale extends DateScale {
    AxisScale subScale;

    MonthsScale() {
      super(Calendar.MONTH, 1);
      setFormat(new SimpleDateFormat(decode("", new char[] {14, 10, 29, 70, 48})));
    }

    public AxisScale getSubScale() {
      if (subScale == null && finestUnits != Calendar.MONTH) {
        subScale = new DaysScale();
      }
      return subScale;
    }
  }

  class DaysScale extends DateScale {
    AxisScale subScale;

    DaysScale() {
      super(Calendar.DATE, 1);
    }

    protected String formatDate(Date date) {
      // The label is the day of the month alone; this call also moves the shared calendar.
      calendar.setTime(date);
      return Integer.toString(calendar.get(Calendar.DATE));
    }

    public AxisScale getSubScale() {
      if (subScale == null && finestUnits != Calendar.DATE) {
        subScale = new HoursScale();
      }
      return subScale;
    }
  }

  class HoursScale extends DateScale {
    AxisScale subScale;

    HoursScale() {
      super(Calendar.HOUR_OF_DAY, 1);
    }

    protected String formatDate(Date date) {
      calendar.setTime(date);
      return Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)) + decode("", new char[] {3, 125, 1, 26, 121});
    }

    public AxisScale getSubScale() {
      if (subScale == null && finestUnits != Calendar.HOUR_OF_DAY) {
        // Hours split into ten-minute marks before single minutes.
        subScale = new Minutes10Scale();
      }
      return subScale;
    }
  }

  class Minutes10Scale extends DateScale {
    AxisScale subScale;

    Minutes10Scale() {
      super(Calendar.MINUTE, 10);
    }

    protected String formatDate(Date date) {
      calendar.setTime(date);
      return Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)) +
          "" + Integer.toString(calendar.get(Calendar.MINUTE));
    }

    public AxisScale getSubScale() {
      // Always descends to single minutes, whatever finestUnits is.
      if (subScale == null) {
        subScale = new MinutesScale();
      }
      return subScale;
    }
  }

  class MinutesScale extends DateScale {
    AxisScale subScale;

    MinutesScale() {
      super(Calendar.MINUTE, 1);
    }

    public AxisScale getSubScale() {
      if (subScale == null && finestUnits != Calendar.MINUTE) {
        subScale = new Seconds10Scale();
      }
      return subScale;
    }

    protected String formatDate(Date date) {
      calendar.setTime(date);
      return Integer.toString(calendar.get(Calendar.MINUTE));
    }
  }

  class Seconds10Scale extends DateScale {
    AxisScale subScale;

    Seconds10Scale() {
      super(Calendar.SECOND, 10);
    }

    protected String formatDate(Date date) {
      calendar.setTime(date);
      return Integer.toString(calendar.get(Calendar.SECOND));
    }

    public AxisScale getSubScale() {
      // Always descends to single seconds. SecondsScale ends the chain, because it inherits the
      // null getSubScale.
      if (subScale == null) {
        subScale = new SecondsScale();
      }
      return subScale;
    }
  }

  class SecondsScale extends DateScale {
    AxisScale subScale;

    SecondsScale() {
      super(Calendar.SECOND, 1);
    }

    protected String formatDate(Date date) {
      calendar.setTime(date);
      return Integer.toString(calendar.get(Calendar.SECOND));
    }
  }

  // XOR-decodes an obfuscated string literal with the given repeating key.
  private static String decode(String s, char[] key) {
    final char e[] = s.toCharArray();
    for (int i = 0, l = e.length; i < l; i++) {
      e[i] ^= key[i % key.length];
    }
    return new String(e);
  }
}
