// Stand-in for the outside library class com.ghasemkiani.util.icu.PersianCalendar; ICU4J does the work.
package com.ghasemkiani.util.icu;

import java.util.Date;

/**
 * Solar Hijri calendar. get(YEAR), get(MONTH) (0-based) and get(DAY_OF_MONTH) give the Persian
 * date, and the time fields the local time of the Date.
 */
@SuppressWarnings("deprecation")
public class PersianCalendar extends com.ibm.icu.util.PersianCalendar {

    public PersianCalendar(Date date) {
        super(date);
    }
}
