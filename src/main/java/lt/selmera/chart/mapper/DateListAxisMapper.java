/*
 * Maps dates onto a scrollable axis by their position in an ascending date array, not by elapsed
 * time. The visible window is held as fractions of the array span in a shared AxisMapperRange, and
 * RangeListener turns each range change into whole visible indices plus the leftover fractions at
 * both ends. map and mapBack interpolate linearly between the first and last visible index inside
 * those margins. The month scale and its day sub-scale are built lazily and dropped whenever the
 * visible indices move.
 */
package lt.selmera.chart.mapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lt.selmera.b.IntArray;
import lt.selmera.chart.AbstractAxisMapper;
import lt.selmera.chart.AxisMapperRange;
import lt.selmera.chart.AxisMapperRangeListener;
import lt.selmera.chart.AxisScale;
import lt.selmera.chart.ScrollableAxisMapper;
import lt.selmera.chart.SimpleAxisMapperRange;

public class DateListAxisMapper extends AbstractAxisMapper implements ScrollableAxisMapper {
	private final AxisMapperRangeListener rangeListener;
	private AxisMapperRange viewRange;
	private Date[] dates;
	/**
	 * First and last array indices that lie fully inside the view range.
	 */
	private int viewStart;
	private int viewEnd;
	/**
	 * Share of the axis width left before the first visible index, measured against the view
	 * width; endFraction is the same after the last one.
	 */
	private double startFraction;
	private double endFraction;
	private Calendar calendar;
	private DateFormat dateFormat;

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public DateFormat getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * Cached scale; null means getScale rebuilds it from the current indices.
	 */
	private AxisScale scale;

	public DateListAxisMapper(Date[] dates) {
		this(dates, new SimpleAxisMapperRange());
	}

	public DateListAxisMapper(Date[] dates, AxisMapperRange viewRange) {
		this.rangeListener = new RangeListener();
		this.dates = dates;
		this.viewRange = viewRange;
		this.viewRange.addListener(rangeListener);
		this.calendar = Calendar.getInstance();
		this.dateFormat = DateFormat.getInstance();
		// Runs last because it reads both dates and viewRange.
		updateIndices();
	}

	public void setViewRange(Date startDate, Date endDate) {
		// clamp arguments
		Date firstDate = dates[0];
		Date lastDate = dates[dates.length - 1];

		long firstMillis = firstDate.getTime();
		long lastMillis = lastDate.getTime();

		long startTime = startDate.getTime();
		long endTime = endDate.getTime();

		// Clamp both ends into the data span; with dates from 100 to 500 ms, a start of 50 becomes
		// 100.
		startTime = Math.max(Math.min(startTime, lastMillis), firstMillis);
		endTime = Math.min(Math.max(endTime, firstMillis), lastMillis);

		viewStart = findNearestIndex(dates, startTime);
		viewEnd = findNearestIndex(dates, endTime);
		// The search returns the first date at or after endTime, so step back one if it lies past
		// the end; with times 100, 200, 300 and endTime 250, index 2 becomes 1.
		if (dates[viewEnd].getTime() > endTime) {
			viewEnd--;
		}

		// The window now starts and ends on exact indices, so there are no partial margins.
		endFraction = 0;
		startFraction = 0;

		// Turns indices back into fractions of the index span; index 2 of 11 dates gives 0.2.
		double minimum = ((double) viewStart) / (double) (dates.length - 1);
		double maximum = ((double) viewEnd) / (double) (dates.length - 1);
		viewRange.setRange(minimum, maximum);

		scale = null;
	}

	public void setDates(Date[] dates) {
		this.dates = dates;
		// New data always shows in full.
		viewRange.setRange(0, 1);
		scale = null;
	}

	private void updateIndices() {
		// where minimum and maximum are positions
		// between first and last index
		double minimum = (dates.length - 1) * viewRange.getMinimum();
		double maximum = (dates.length - 1) * viewRange.getMaximum();

		// clip minimum and maximum by fitting to integral indices 
		int newViewStart = (int) Math.ceil(minimum);
		int newViewEnd = (int) Math.floor(maximum);

		// The scale is rebuilt only when the indices change, so scrolling inside one index keeps
		// the marks.
		if (!(viewStart == newViewStart && viewEnd == newViewEnd)) {
			scale = null;
		}

		viewStart = newViewStart;
		viewEnd = newViewEnd;

		startFraction = (newViewStart - minimum) / (maximum - minimum);
		endFraction = (maximum - newViewEnd) / (maximum - minimum);
	}

	public AxisMapperRange getViewRange() {
		return viewRange;
	}

	public double map(Object key) {
		long time = ((Date) key).getTime();

		// Snaps the key to the first stored date at or after it, or to the last date.
		int index = findNearestIndex(dates, time);
		return map(index);
	}

	protected double map(int index) {
		// viewStart maps to startFraction and viewEnd to 1 - endFraction; in the example above,
		// index 5 gives 0.1 + 0.8 * 2 / 4 = 0.5.
		double fraction = (1d - startFraction - endFraction) * (index - viewStart) / (viewEnd - viewStart);
		return startFraction + fraction;
	}

	public Object mapBack(double position) {
		// Inverse of map(int), rounded to the nearest visible index.
		double offset = (position - startFraction) * (viewEnd - viewStart) / (1d - startFraction - endFraction);
		return dates[viewStart + (int) Math.round(offset)];
	}

	public AxisScale getScale() {
		if (scale == null) {
			scale = new MonthsScale();
		}
		return scale;
	}

	public String formatKey(Object key) {
		return dateFormat.format((Date) key);
	}

	// binary search for the first date not earlier than the given time
	private static int findNearestIndex(Date[] dates, long value) {
		int min = 0;
		int max = dates.length - 1;
		while (min < max) {
			int mid = (min + max) / 2;
			long midTime = dates[mid].getTime();
			int compareResult = value < midTime ? -1 : (value == midTime ? 0 : 1);
			if (compareResult > 0) {
				min = mid + 1;
			} else {
				max = mid;
			}
		}
		return min;
	}

	/**
	 * One mark per visible date, labelled with its day of month.
	 */
	class DaysScale implements AxisScale {

		public double mapMark(int index) {
			return map(dates[index + viewStart]);
		}

		public int findNearestMark(double position) {
			int markCount = viewEnd - viewStart;
			// Adding half a mark step before truncating rounds to the nearest mark; the result is
			// clamped to 0..markCount.
			int index = (int) (((position - startFraction) / (1d - startFraction - endFraction) + 0.5 / markCount) * markCount);
			return Math.min(markCount, Math.max(0, index));
		}

		public int getMarkCount() {
			return viewEnd - viewStart + 1;
		}

		public String getLabelAt(int index) {
			// Uses the mapper's shared calendar, so its time zone decides the day shown.
			calendar.setTime(dates[index + viewStart]);
			return Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
		}

		public AxisScale getSubScale() {
			return null;
		}
	}

	/**
	 * Places a mark at each visible index whose month differs from the date before it.
	 */
	class MonthsScale implements AxisScale {

		private final int[] marks;
		private final AxisScale daysScale;
		DateFormat labelFormat;

		public MonthsScale() {
			daysScale = new DaysScale();
			
			int currentMonth = -1;
			labelFormat = new SimpleDateFormat(decodeString(""));
			
			IntArray newMarks = new IntArray();

			int index = viewStart;
			// begin with previous index
			if (index > 0) {
				calendar.setTime(dates[viewStart - 1]);
				currentMonth = calendar.get(Calendar.MONTH);
			}

			for (index = viewStart; index <= viewEnd; index++) {
				calendar.setTime(dates[index]);
				int month = calendar.get(Calendar.MONTH);
				if (month != currentMonth) {
					newMarks.add(index);
					currentMonth = month;
				}
			}

			// Ascending indices into dates.
			marks = newMarks.toArray();
		}

		// XORs each character with a repeating five-value key; the first character is always processed
		private static String decodeString(String source) {
			final char[] message = source.toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
					case 0:
						key = 40;
						break;
					case 1:
						key = 106;
						break;
					case 2:
						key = 59;
						break;
					case 3:
						key = 123;
						break;
					default:
						key = 27;
						break;
				}
				message[index] = (char) (message[index] ^ key);
				index++;
			} while (index < message.length);
			return new String(message);
		}

		public double mapMark(int index) {
			return map(marks[index]);
		}

		public int findNearestMark(double position) {
			// Positional distance between the first and last month marks.
			double maxValue = mapMark(marks.length - 1) - mapMark(0);
			
			// Interpolates between the first and last marks and adds half a step so the truncation
			// below rounds.
			double value = ((position - mapMark(0)) / maxValue) + (0.5 / marks.length);
			int index = (int) (value * (marks.length - 1));
			return Math.min(marks.length - 1, Math.max(0, index));
		}

		public int getMarkCount() {
			return marks.length;
		}

		public String getLabelAt(int index) {
			return labelFormat.format(dates[marks[index]]);
		}

		public AxisScale getSubScale() {
			return daysScale;
		}
	}

	class RangeListener implements AxisMapperRangeListener {
		public void rangeAdjusting(AxisMapperRange range) {
			// While dragging, listeners are told at once without recomputing the indices.
			DateListAxisMapper.super.fireMappingChanged();
		}

		public void rangeShifted(AxisMapperRange range) {
			// A shift is handled like any other change.
			rangeChanged(range);
		}

		public void rangeChanged(AxisMapperRange range) {
			updateIndices();
			// During adjustment the indices still update, but the notification comes from
			// rangeAdjusting instead.
			if (!range.isAdjusting()) {
				DateListAxisMapper.super.fireMappingChanged();
			}
		}
	}
	
}
