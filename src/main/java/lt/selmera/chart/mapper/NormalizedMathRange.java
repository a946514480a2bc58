/*
 * Maps numbers from a chosen interval onto a 0 to 1 scale and back, and picks tick marks and text
 * formatting for that interval. setRange stores the bounds. adjustSteps picks a step from the
 * width, and setStep derives a decimal precision from that step. adjustRange rounds the bounds
 * outward to whole steps. The step count is recomputed from minimum, maximum, step and firstMark.
 * Callers should set a step before relying on firstMark, the step count or the formatting.
 */
package lt.selmera.chart.mapper;

public final class NormalizedMathRange implements MathRange
{
    public void setRange(MathRange range) 
    {
        setRange(range.getMinimum(), range.getMaximum());
    }
    
    /**
     * Stores the same value as both the data bounds and the display bounds. The step count is not
     * recomputed here.
     */
    public void setRange(double minimum, double maximum)
    {
        this.dataMinimum = this.minimum = minimum;
        this.dataMaximum = this.maximum = maximum;
        this.firstMark = this.minimum;
    }

    /**
     * Slides the window so it starts at the new minimum and keeps its width. For example, 0..250
     * moved to 40 becomes 40..290, and with step 50 firstMark becomes 50, the first step multiple
     * at or above the minimum.
     */
    public void setRangeMinimum(double minimum)
    {
        final double range = maximum-this.minimum;
        this.minimum = minimum;
        this.maximum = this.minimum+range;

        final double dataRange = dataMaximum-dataMinimum;
        this.dataMinimum = minimum;
        this.dataMaximum = minimum+dataRange;
        
        this.firstMark = Math.ceil(this.minimum/step)*step;
        updateStepCount();
    }
    
    /**
     * Widens the bounds so they include the value and never narrows them. As a side effect, the
     * display bounds are reset to the widened data bounds.
     */
    public void updateRange(double value)
    {
        setRange(Math.min(dataMinimum, value), Math.max(dataMaximum, value));
    }
        
    public final double getRange()
    {
        return maximum-minimum;
    }

    public final double getFirstMark()
    {
        return firstMark;
    }
    
    public final double getMinimum()
    {
        return minimum;
    }
    
    public final double getMaximum()
    {
        return maximum;
    }
    
    public final double getStep()
    {
        return step;
    }
    
    public final int getStepCount()
    {
        return stepCount;
    }
    
    public final boolean inRange(double value)
    {
        return value>=minimum && value<=maximum;
    }
    
    /**
     * Precision comes from the base-10 logarithm rounded away from zero. Step 50 gives log 1.7,
     * then 2, then precisionPlaces -2. Step 0.25 gives -0.6, then -1, then 1. setPrecisionPlaces
     * also rounds the bounds and the step, and it runs before firstMark is computed so the new
     * unit is used.
     */
    public void setStep(double step) 
    {
        this.step = step;
        double log = Math.log(step) / LOG10; 
        if (log > 0) log = Math.ceil(log); else log = Math.floor(log);
        setPrecisionPlaces(-(int)log);

        final double delta = this.unit/100;
        // Backs off one hundredth of a unit so that a minimum lying just above a step multiple,
        // through rounding error, still takes that multiple as its first mark.
        firstMark = Math.ceil((minimum-delta)/step)*step;
        updateStepCount();
    }
    
    /**
     * unit is 10 to the power of minus precisionPlaces, for example 0.1 for 1 and 100 for -2. The
     * display bounds are rebuilt from the data bounds, rounded to a hundredth of a unit.
     */
    public void setPrecisionPlaces(int precisionPlaces) 
    {
        this.precisionPlaces = precisionPlaces;
        this.unit = 1;
        for (int i=0; i<this.precisionPlaces; i++)
        {
            this.unit /= 10;
        }
        
        for (int i=0; i<-this.precisionPlaces; i++)
        {
            this.unit *= 10;
        }

        double delta = this.unit/100;
        this.minimum  = Math.round(this.dataMinimum/delta)*delta;
        this.maximum  = Math.round(this.dataMaximum/delta)*delta;
        this.step     = Math.round(this.step/delta)*delta;
    }
       
    public void setMinimumSteps(int minimumSteps)
    {
        this.minimumSteps = minimumSteps;
    }
    
    public void adjustSteps()
    {
        // A data minimum still at Double.MAX_VALUE or a maximum at Double.MIN_VALUE counts as no
        // data, and so does a width that is zero or negative.
        if (this.dataMinimum == Double.MAX_VALUE || this.dataMaximum == Double.MIN_VALUE || this.maximum-this.minimum<=0)
        {
            throw new IllegalStateException(decode(""));
        }

        double range = this.maximum-this.minimum;
        // Takes the largest power of ten not above the width. For a width of 250 that is 100.
        double suggestedStep = Math.log(range)/LOG10;
        if (suggestedStep > 0) suggestedStep = Math.floor(suggestedStep); else suggestedStep = Math.floor(suggestedStep);
        if (Double.isNaN(suggestedStep))
        {
            return;
        }
        else
        {
            suggestedStep = Math.exp(suggestedStep*LOG10);
        }

        boolean done = false;
        while (!done)
        {
            // Halves the step, then divides by five more, until the width holds at least
            // minimumSteps steps. The 0.1 absorbs rounding error. For width 250: 2.6 < 3 gives
            // step 50, then 5.1 >= 3 stops.
            if (range/suggestedStep+.1 < this.minimumSteps)
            {
                suggestedStep /= 2;
                if (range/suggestedStep+.1 < this.minimumSteps)
                {
                    suggestedStep /= 5;
                }
            }
            else
            {
                done = true;
            }
        } 
        
        setStep(suggestedStep);
    }
    
    // NOTE: Order is Important!
    public void adjustRange()
    {
        // The bounds restart from the raw data before rounding, so running this twice does not
        // widen the range again. The check also needs the fresh values.
        this.minimum = this.dataMinimum;
        this.maximum = this.dataMaximum;
        if (this.dataMinimum == Double.MAX_VALUE || this.dataMaximum == Double.MIN_VALUE || this.maximum-this.minimum<=0)
        {
            throw new IllegalStateException(decode(""));
        }

        // Rounds outward to whole steps. Data 3..247 with step 50 becomes 0..250, and firstMark is
        // 0.
        this.minimum = Math.floor(this.minimum / this.step) * this.step;
        this.maximum = Math.ceil(this.maximum / this.step) * this.step;
        this.firstMark = this.minimum;
        
        updateStepCount();
    }
    
    private void updateStepCount()
    {
        final double delta = this.unit/100;
        // Counts the marks from firstMark to the last step multiple at or below the maximum, with
        // a hundredth of a unit of slack. For 0..250 with step 50 and unit 100: floor(251/50)*50
        // is 250, then 1+ceil(250/50) gives 6.
        this.stepCount = 1+(int)Math.ceil(((Math.floor((this.maximum+delta)/this.step)*this.step)-this.firstMark)/this.step);
    }
        
    /**
     * For steps below 1, the value is rounded to the unit and the text is cut to precisionPlaces
     * decimals. With unit 0.1, 1.2345 becomes 1.2000000000000002, which is cut to length 3, giving
     * "1.2". A minus sign adds one to the length. Exponent notation is returned uncut. Larger
     * steps give whole numbers.
     */
    public String format(double value) 
    {
        String valueStr;
        if (step < 1d)
        {
            double roundedValue = Math.round(value/unit)*unit;
            
            valueStr = String.valueOf(roundedValue);
            
            if (valueStr.indexOf('E')>0)
            {
                return valueStr;
            }
            
            int correctLength = this.precisionPlaces+1+(new Integer(Math.abs((int)roundedValue)).toString().length());
            
            if (roundedValue < 0) correctLength++;
            if (valueStr.length()>correctLength)
            {
                valueStr = valueStr.substring(0, correctLength);
            }
        }
        else
        {
            valueStr = String.valueOf((int)Math.round(value));
        }
        
        return valueStr; 
    }

    /**
     * Keeps two more decimals than format does, rounding to a hundredth of a unit. This applies to
     * steps below 10. With step 5, unit 10 gives one decimal place.
     */
    public String formatPrecise(double value)
    {
        String valueStr;
        if (this.step<10)
        {
            double delta = this.unit/100;
            double roundedValue = Math.round(value/delta)*delta;
            valueStr = String.valueOf(roundedValue);
            
            if (valueStr.indexOf('E')>0)
            {
                return valueStr;
            }
            
            int correctLength = this.precisionPlaces+3+(new Integer(Math.abs((int)roundedValue)).toString().length());
            
            if (roundedValue < 0) correctLength++;
            if (valueStr.length()>correctLength)
            {
                valueStr = valueStr.substring(0, correctLength);
            }
        }
        else
        {
            valueStr = String.valueOf((int)Math.round(value));
        }
        
        return valueStr; 
    }
    
    /**
     * Gives 0 at minimum and 1 at maximum. Values outside the bounds fall below 0 or above 1. A
     * zero width yields NaN.
     */
    public double map(double value)
    {
        return (getRange()==0) ? Double.NaN : (value-minimum)/getRange();
    }
    
    public double mapBack(double value)
    {
        return (getRange()==0) ? Double.NaN : (value*getRange()) + minimum;
    }

    public String toString()
    {
        return decode("")+getMinimum()+decode("")+getMaximum()+"";
    }

    public NormalizedMathRange(double minimum, double maximum) 
    {
        setRange(minimum, maximum);
    }

    public NormalizedMathRange(MathRange range)
    {
        setRange(range);
    }
    
    /**
     * The data bounds hold the unrounded source. minimum and maximum are the display bounds, which
     * may be rounded. step and unit start at zero until setStep or setPrecisionPlaces runs.
     */
    private double dataMinimum = 0, dataMaximum = 100, minimum, maximum, firstMark, step;
    private int minimumSteps = 3, stepCount, precisionPlaces;
    private double unit;
    
    private final static double LOG10 = Math.log(10);

    /**
	 * String decoder.
	 *
	 * @param	s	encoded value.
	 * @return	the decoded value.
	 */
	private static String decode(String s)
	{
		char[] chs = s.toCharArray();
		int ln = chs.length;
		int i = 0;
		do
		{
			char c = chs[i];
			chs[i] = (char)(c ^ ((i % 5 != 0) ? (i % 5 == 1) ? 4 : (i % 5 == 2) ? 112 : (i % 5 == 3) ? 'E' : '.' : 'W'));
			i++;
		}
		while (i < ln);
		return new String(chs);
	}
}
