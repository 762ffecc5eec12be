/*
 * An ImageView that shows a single digit by setting one of ten digit drawables as its background,
 * and keeps the digit so it can be read back.
 */
package com.telvedex.nycmarathon.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.telvedex.nycmarathon.R;

/**
 * View for display each number.
 * 
 */
public class NumberTextView extends ImageView
{
    /**
     * Last value passed to setNumber, kept even when that value has no drawable.
     */
    private int number;

    /**
     * @param context
     *            The context which the parent call to.
     * @param number
     *            The number that you display.
     */
    public NumberTextView(Context context, int number)
    {
        super(context);
        setNumber(number);
    }

    /**
     * @return The number that you display.
     */
    public int getNumber()
    {
        return number;
    }

    /**
     * @param number
     *            Number that you want to display.
     */
    public void setNumber(int number)
    {
        this.number = number;
        // Only 0 to 9 have a drawable; any other value, such as 12 or -1, is stored but leaves the
        // previous background in place.
        switch (number)
        {
            case 0:
                setBackgroundResource(R.drawable.number0);
                break;
            case 1:
                setBackgroundResource(R.drawable.number1);
                break;
            case 2:
                setBackgroundResource(R.drawable.number2);
                break;
            case 3:
                setBackgroundResource(R.drawable.number3);
                break;
            case 4:
                setBackgroundResource(R.drawable.number4);
                break;
            case 5:
                setBackgroundResource(R.drawable.number5);
                break;
            case 6:
                setBackgroundResource(R.drawable.number6);
                break;
            case 7:
                setBackgroundResource(R.drawable.number7);
                break;
            case 8:
                setBackgroundResource(R.drawable.number8);
                break;
            case 9:
                setBackgroundResource(R.drawable.number9);
                break;
        }
    }

    @Override
    public String toString()
    {
        // For example, a view showing seven prints as "NumberTextView: 7".
        return "NumberTextView: " + number;
    }
}
