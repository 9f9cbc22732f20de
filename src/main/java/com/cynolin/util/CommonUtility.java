/*
 * Static helpers shared across the app: parsing "MM-dd-yyyy HH:mm" date strings into epoch
 * milliseconds or a Today/Tomorrow label, showing a one-button alert dialog, decoding an image
 * file scaled down towards a requested size, and closing streams. The only state is a public
 * static string field. decodeSampledBitmapFromResource depends on calculateInSampleSize reading
 * the bounds that its first decode pass fills in.
 */
package com.cynolin.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cynolin.R;

import java.io.Closeable;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonUtility {
    public static String HOST_URL = "XIDdAkGfAQeCB8ipLxG4B59TwWjXXkNijHNpZZ9ZazNHOAcJSlHpardNZOioIvKF";

    /**
     * Parses with an English locale in the device's default time zone. On a parse failure the
     * trace is printed and the current time is returned, so callers cannot tell a bad string from
     * now.
     */
    public static long getDateLong(String strDependTime) {
        SimpleDateFormat df;
        Date dateValue;
        df = new SimpleDateFormat("MM-dd-yyyy HH:mm", Locale.ENGLISH);
        try {
            dateValue = df.parse(strDependTime);
            return dateValue.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * Needs a Context that can host a dialog. The single OK button only dismisses the dialog, and
     * the dialog is shown as soon as it is built.
     */
    public static void showAlertDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setIcon(R.drawable.main_icon);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public static String getDateDiff(String strDate) {

        // Stays "not defined" unless the parsed date matches today or tomorrow, including when
        // parsing fails.
        String strDate1 = "not defined";
        SimpleDateFormat date_format_from = new SimpleDateFormat("MM-dd-yyyy HH:mm", Locale.ENGLISH);

        Date dateValue; // calculated from string date.
        try {
            dateValue = date_format_from.parse(strDate);
            long longValue = dateValue.getTime();

            Calendar calendarNow = Calendar.getInstance();
            Calendar calendarAfter = Calendar.getInstance();
            calendarAfter.setTimeInMillis(longValue);
            if (calendarNow.get(Calendar.DATE) == calendarAfter.get(Calendar.DATE)
                    && calendarNow.get(Calendar.MONTH) == calendarAfter.get(Calendar.MONTH)) {
                strDate1 = "Today";
            }
            // Tomorrow is today plus one day, so the last day of a month is followed by the first.
            calendarNow.add(Calendar.DATE, 1);
            if (calendarNow.get(Calendar.DATE) == calendarAfter.get(Calendar.DATE)
                    && calendarNow.get(Calendar.MONTH) == calendarAfter.get(Calendar.MONTH)) {
                strDate1 = "Tomorrow";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate1;
    }


    /**
     * Picks the smaller of the rounded height and width ratios, so one side of the decoded image
     * stays roughly at or above its requested size. For example, a 1000-high, 2000-wide image with
     * a 500 by 500 request gives ratios 2 and 4 and returns 2. Returns 1 when the image already
     * fits both limits.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int inSampleSize1 = Math.round((float) height / (float) reqHeight);
            int inSampleSize2 = Math.round((float) width / (float) reqWidth);

            inSampleSize = inSampleSize1 < inSampleSize2 ? inSampleSize1 : inSampleSize2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(String pathName, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass allocates no pixels and only fills outWidth and
        // outHeight for the sample size calculation.
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Closes each stream that was opened; a stream that fails to close is only logged, and the
     * others are still closed.
     */
    public static void closeStreams(Closeable... streams) {
        for (Closeable stream : streams) {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
