/*
 * Holds one key figure: its key, texts and soll from the CSV, its ist from the database, and a
 * trend level derived by comparing the current ist, the previous ist and soll. KennzahlMgr fills
 * it through the setters and calls updateTrend only after setIst.
 */
package selrotia.kennzahl;

public class KennzahlValue
{
     private String key          = "";               //i. q. column name, todo: sollte eigentlich eine nummer sein(?)

     private String text         = "";               //langtext aus csv
     private String shortText    = "";               //kurztext aus csv

     private double soll         = 0.0;              //soll-wert aus csv
     private double ist          = 0.0;              //ist-wert aus db
     /**
      * Starts at TNOP and keeps it until updateTrend finds a matching case.
      */
     private KezaStatusLevel trend= KezaStatusLevel.TNOP;
    
     
    public KennzahlValue()
    {
    }
    
    
    public String getKey()
    {
        return key;
    }
    
    public void setKey(String key)
    {
        this.key = key;
    }

    
    public String getText()
    {
        return text;
    }

    /**
     * Null is stored as an empty string; setKey has no such guard.
     */
    public void setText(String text)
    {
        if(null == text)
            text = "";
        this.text = text;
    }


    public String getShortText()
    {
        return shortText;
    }

    
    public void setShortText(String shortText)
    {
        if(null == shortText)
            shortText = "";
        this.shortText = shortText;
    }

    
    public double getSoll()
    {
        return soll;
    }


    public void setSoll(double soll)
    {
        this.soll = soll;
    }


    public double getIst()
    {
        return ist;
    }


    public void setIst(double ist)
    {
        this.ist = ist;
    }    


    public KezaStatusLevel getTrend()
    {
        return trend;
    }
    

    public void setTrend(KezaStatusLevel trend)
    {
        this.trend = trend;
    }
    
    
    /**
     * Picks T0 to T7 from the direction of ist against last and from where both lie relative to
     * soll. With soll 100: last 110, ist 120 gives T0; last 110, ist 100 gives T2; last 90, ist 95
     * gives T5. A tie between ist and last, or last equal to soll (last 100, ist 120, soll 100),
     * matches no case, and the previous trend is kept; the same holds for NaN, since every
     * comparison is false.
     */
    public void updateTrend(double last)
    {
        KezaStatusLevel         newtrend = null;
        
        if(ist > last  &&   ist  > soll   &&   last >  soll)
        {
            newtrend = KezaStatusLevel.T0;
        }
        else
        if(ist < last  &&   ist  > soll   &&   last >  soll)
        {
            newtrend = KezaStatusLevel.T1;
        }
        else
        if(ist < last  &&   last >  soll  &&  ist == soll)
        {
            newtrend = KezaStatusLevel.T2;
        }
        else
        if(ist < last  &&   last >  soll  &&   ist  < soll)
        {
            newtrend = KezaStatusLevel.T3;
        }
        else
        if(ist < last  &&   last <  soll  &&   ist  < soll)
        {
            newtrend = KezaStatusLevel.T4;
        }
        else
        if(ist > last  &&   last <  soll  &&   ist  < soll)
        {
            newtrend = KezaStatusLevel.T5;
        }
        else
        if(ist > last  &&   last <  soll  &&  ist == soll)
        {
            newtrend = KezaStatusLevel.T6;
        }
        else
        if(ist > last  &&   last <  soll  &&   ist  > soll)
        {
            newtrend = KezaStatusLevel.T7;
        }
        if(null != newtrend)
        {
            this.trend = newtrend;
        }
    }
}
///:~
