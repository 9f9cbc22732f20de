/*
 * Binds event entries into list rows showing a person's name, the event name, a day with a raised
 * ordinal suffix, a short month name and a photo. The event date string is read at fixed offsets
 * as MM-dd-yyyy and compared with today's date in the same pattern to decide whether a ribbon
 * shows. The photo comes either from image bytes stored on the event or from a remote URL. Each
 * row's accent colour cycles through six colours by position.
 */
package com.cynolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.cynolin.R;
import com.cynolin.data.EventsItem;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Event Adapter
 */

public class EventListAdapter extends ArrayAdapter<EventsItem> {
	Context context;
	ArrayList<EventsItem> data = new ArrayList<EventsItem>();
	int layoutResourceId;

	public EventListAdapter(Context context, int layoutResourceId,
			ArrayList<EventsItem> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder holder = null;
		// Views are looked up once per inflated row and cached in its tag; recycled rows reuse
		// them.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();
			holder.txtPersonName = (TextView) row
					.findViewById(R.id.txtPersonName);

			holder.txtEventName = (TextView) row
					.findViewById(R.id.txtEventName);
			holder.txtEventDate = (TextView) row
					.findViewById(R.id.txtEventDate);
			holder.txtEventMonth = (TextView) row
					.findViewById(R.id.txtEventMonth);
			holder.img_list_event = (CircularImageView) row.findViewById(R.id.img_list_event);
			holder.view_event = row.findViewById(R.id.view_event);
			holder.img_ribbin = (ImageView)row.findViewById(R.id.img_ribbin);
			
				
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		EventsItem ev = data.get(position);
		String date = ev.getEvent_date();
		// The date must be in MM-dd-yyyy form: characters 0 to 1 give the month and characters 3
		// to 4 give the day, so the day is always two characters.
		String month = date.substring(0,2);
		String day = date.substring(3, 5);
		
		Calendar calendar = Calendar.getInstance();
	    SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
	    // Today is formatted with the same pattern, and that pattern holds no regex
	    // metacharacters, so matches below behaves as whole-string equality.
	    String formattedDate = df.format(calendar.getTime());
		
	    if(date.matches(formattedDate)){
	    	holder.img_ribbin.setVisibility(View.VISIBLE);
	    	holder.img_ribbin.setImageResource(R.drawable.ribbin_today);
	    	
	    }else{
	    	holder.img_ribbin.setVisibility(View.GONE);
	    }
	    //Ordinal suffix for the day of month
		String digit = day.substring(1,2);

		// Days 10 to 19 are checked first so that 11, 12 and 13 take th. Otherwise the last digit
		// picks the suffix: 21 gives 21st, 02 gives 02nd, 30 gives 30th.
		if(day.startsWith("1")){
			day += "th";
		}else if(digit.equalsIgnoreCase("1")){
		day += "st";
		}else if(digit.equalsIgnoreCase("2")){
			day += "nd";
		}else if(digit.equalsIgnoreCase("3")){
			day += "rd";
		}else{
			day += "th";
			}
		
				// Because the day is two characters, positions 2 to 4 cover exactly the suffix
				// letters, which are raised and drawn at 80 percent size.
				SpannableString ss1=  new SpannableString(day);
				  ss1.setSpan(new SuperscriptSpan(), 2, 4, 0);
				  ss1.setSpan(new RelativeSizeSpan(0.8f), 2, 4, 0);

		//SET DETAIL
		
		if(ev.getEvent_fix()==0){
			
			// When getEvent_fix is 0, the photo is decoded from bytes stored on the event; any
			// other value loads getPerson_image as a URL through Picasso.
			byte[] imgByte1 = ev.getSetPesonImageManual();
			
			Bitmap event_bit = BitmapFactory.decodeStream(new ByteArrayInputStream(imgByte1));
			
			// A recycled row may still be loading another event's remote photo.
			Picasso.with(context).cancelRequest(holder.img_list_event);
			holder.img_list_event.setImageBitmap(event_bit);
		}else{
			Picasso.with(context).load(ev.getPerson_image()).noFade()
			.into(holder.img_list_event);
		}
		
		holder.txtPersonName.setText(ev.getPerson_name());
		holder.txtEventName.setText(ev.getEvent_name());
		holder.txtEventDate.setText(ss1);
		
		// Only the strings 01 to 12 are matched, and each maps to a three-letter month name.
		if(month.equalsIgnoreCase("01")){
			holder.txtEventMonth.setText("Jan");
		}else if(month.equalsIgnoreCase("02")){
			holder.txtEventMonth.setText("Feb");
		}else if(month.equalsIgnoreCase("03")){
			holder.txtEventMonth.setText("Mar");
		}else if(month.equalsIgnoreCase("04")){
			holder.txtEventMonth.setText("Apr");
		}else if(month.equalsIgnoreCase("05")){
			holder.txtEventMonth.setText("May");
		}else if(month.equalsIgnoreCase("06")){
			holder.txtEventMonth.setText("Jun");
		}else if(month.equalsIgnoreCase("07")){
			holder.txtEventMonth.setText("Jul");
		}else if(month.equalsIgnoreCase("08")){
			holder.txtEventMonth.setText("Aug");
		}else if(month.equalsIgnoreCase("09")){
			holder.txtEventMonth.setText("Sep");
		}else if(month.equalsIgnoreCase("10")){
			holder.txtEventMonth.setText("Oct");
		}else if(month.equalsIgnoreCase("11")){
			holder.txtEventMonth.setText("Nov");
		}else if(month.equalsIgnoreCase("12")){
			holder.txtEventMonth.setText("Dec");
		}
		
		holder.view_event.setBackgroundColor(Color.parseColor("#50d2c2"));
		
		
		
		// Text colours are set on every bind, so recycled rows all share the same text styling.
		holder.txtPersonName.setTextColor(Color.parseColor("#1d1d26"));
		holder.txtEventName.setTextColor(Color.parseColor("#a8a8aa"));
		holder.txtEventDate.setTextColor(Color.parseColor("#1d1d26"));
		holder.txtEventMonth.setTextColor(Color.parseColor("#1d1d26"));

		// position % 6 is 0 to 5 for any valid position, so one case always sets both the strip
		// colour and the photo border. For example, position 8 falls into case 2.
		int num = (position)%6;
		
		switch (num) {
		case 0:
			holder.view_event.setBackgroundColor(Color.parseColor("#50d2c2"));
			holder.img_list_event.setBorderColor(Color.parseColor("#50d2c2"));
			break;
		case 1:
			holder.view_event.setBackgroundColor(Color.parseColor("#fcab53"));
			holder.img_list_event.setBorderColor(Color.parseColor("#fcab53"));
			break;
		case 2:
			holder.view_event.setBackgroundColor(Color.parseColor("#ff3366"));
			holder.img_list_event.setBorderColor(Color.parseColor("#ff3366"));
			break;
		case 3:
			holder.view_event.setBackgroundColor(Color.parseColor("#6f6daa"));
			holder.img_list_event.setBorderColor(Color.parseColor("#6f6daa"));
			break;
		case 4:
			holder.view_event.setBackgroundColor(Color.parseColor("#77dd77"));
			holder.img_list_event.setBorderColor(Color.parseColor("#77dd77"));
			break;
		case 5:
			holder.view_event.setBackgroundColor(Color.parseColor("#6563a4"));
			holder.img_list_event.setBorderColor(Color.parseColor("#6563a4"));
			break;
		}
		
		return row;
	}

	
	static class RecordHolder {
		
		TextView txtPersonName, txtEventName, txtEventDate, txtEventMonth;
		public CircularImageView img_list_event;
		View view_event;
		ImageView img_ribbin;
	}
}
