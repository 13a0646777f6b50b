/*
 * Gson model for one integer flag read from the JSON key is_holiday.
 */
package com.xy.common.data;

import com.google.gson.annotations.SerializedName;

public class IsHoliday {
    public @SerializedName("is_holiday")
    int is_holiday;
}
