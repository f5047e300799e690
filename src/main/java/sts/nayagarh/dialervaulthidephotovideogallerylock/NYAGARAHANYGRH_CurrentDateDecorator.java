/*
 * Gives every calendar day the day_selector drawable as its selection background. shouldDecorate
 * accepts each day it is asked about, and decorate applies the single drawable loaded in the
 * constructor.
 */
package sts.nayagarh.dialervaulthidephotovideogallerylock;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class NYAGARAHANYGRH_CurrentDateDecorator implements DayViewDecorator {
    CalendarDay day;
    private final Drawable drawable;
    private  Context context;
    public NYAGARAHANYGRH_CurrentDateDecorator(Context context) {
        this.context=context;
        drawable = context.getResources().getDrawable(R.drawable.day_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // day keeps only the most recent day checked and has no effect on the returned value.
        this.day=day;
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
