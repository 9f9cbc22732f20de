/*
 * Builds a card editor around one card image. onCreate loads the image either from bytes in the
 * intent or from the server, shows the rating and, for local cards, a favourite toggle stored in
 * table_cards_new_1. Each style button calls showPicker, which records the kind in picker and
 * gives grid_picker the matching array or list. The grid's click listener switches on picker to
 * turn a tapped position into a font, colour, gradient, pattern, emoji or sticker. Emoji and
 * stickers come from local tables that PrefetchData_Decorations fills through getDecorations, and
 * saveCard renders rel_card to a PNG before opening ShareActivity.
 */
package com.cynolin;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.cynolin.adapter.CardColorAdapter;
import com.cynolin.adapter.CardEmojiAdapter;
import com.cynolin.adapter.CardFontStyleAdapter;
import com.cynolin.adapter.CardGradientAdapter;
import com.cynolin.adapter.CardPatternAdapter;
import com.cynolin.adapter.CardStickerAdapter;
import com.cynolin.data.EmojiItem;
import com.cynolin.data.StickerItem;
import com.cynolin.database.DbHelper;
import com.cynolin.multitouch.UtillValue;
import com.cynolin.util.CommonUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one card and lets the user write a message on it, style the message (font, colour,
 * gradient, pattern), add emoji and stickers, and save the card as shown into
 * Downloads/UtillValue.folder_name before opening ShareActivity.
 * Extras: image_flag "true" with the image bytes in image_url (a card of the local table), else
 * img_url, the name of the image under the server's card_image/; card_id; rate_card and rate_flag;
 * plugin_flag "false" for a card of the local table, which gets the favourite toggle.
 */
public class CardViewActivity extends AppCompatActivity {

	/**
	 * The PICK_ values are the picker kinds held in picker; showPicker and the grid click listener
	 * switch on the same values, so a new kind needs a case in both.
	 */
	private static final int PICK_FONT = 0;
	private static final int PICK_COLOR = 1;
	private static final int PICK_GRADIENT = 2;
	private static final int PICK_PATTERN = 3;
	private static final int PICK_EMOJI = 4;
	private static final int PICK_STICKER = 5;

	// Font assets listed by the font picker.
	String[] fonts = {"fonts/HARNGTON.TTF", "fonts/Calibri.ttf", "fonts/OpenSans-Regular.ttf"};
	/**
	 * CardColorAdapter is given this array, and a tapped position indexes it again, so the colour
	 * shown in a cell is the colour applied.
	 */
	int[] colors = {Color.BLACK, Color.WHITE, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA, Color.CYAN};
	/**
	 * Only swatches for the picker; the colours actually applied come from gradientColors at the
	 * same index, so both arrays need the same length and order.
	 */
	int[] gradients = {R.drawable.cardview_gradient_1, R.drawable.cardview_gradient_2, R.drawable.cardview_gradient_3, R.drawable.cardview_gradient_4};
	// Start and end colour of each entry of gradients, in the same order.
	int[][] gradientColors = {{R.color.cardview_gradient1_start, R.color.cardview_gradient1_end},
			{R.color.cardview_gradient2_start, R.color.cardview_gradient2_end},
			{R.color.cardview_gradient3_start, R.color.cardview_gradient3_end},
			{R.color.cardview_gradient4_start, R.color.cardview_gradient4_end}};
	/**
	 * The same resource is shown in the picker and decoded into a repeating shader when tapped.
	 */
	int[] patterns = {R.drawable.cardview_pattern_1, R.drawable.cardview_pattern_2, R.drawable.cardview_pattern_3};

	private Context context;
	private Toolbar toolbar;
	DbHelper dbHelper;
	OkHttpClient mClient;
	/**
	 * str_list is the server root decrypted in onCreate and mysub the service folder; the card
	 * image URL and both decoration requests are built from them.
	 */
	String str_list = "", mysub = "";

	RelativeLayout layout, rel_card;
	ImageView img_card, img_fav;
	TextView txt_card_msg;
	FrameLayout frame_decor;
	EditText edt_card_msg;
	GridView grid_picker;
	ColoredRatingBar card_ratingbar;
	Button btn_font, btn_color, btn_gradient, btn_pattern, btn_emoji, btn_sticker, btn_save_card;

	ArrayList<EmojiItem> arrEmoji = new ArrayList<>();
	ArrayList<StickerItem> arrSticker = new ArrayList<>();
	/**
	 * Set only by showPicker; read by the grid click listener and by
	 * PrefetchData_Decorations.onPostExecute to decide what a position means.
	 */
	int picker = PICK_FONT;
	int card_id = 0;
	/**
	 * 1 for a favourite, any other value shows as not favourite; loaded from the database and
	 * flipped by taps on img_fav.
	 */
	int fav = 0;
	String plugin_flag, image_flag;

	/**
	 * Base64-decodes the text without line wrapping, decrypts it with AES/ECB/PKCS5Padding under
	 * the given key and reads the bytes as UTF-8; bad input or a wrong key surfaces as one of the
	 * declared exceptions, which onCreate catches.
	 */
	public String decryptMsg(String cipherText, SecretKey secret)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidParameterSpecException, InvalidAlgorithmParameterException,
			InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secret);
		byte[] decodedValue = Base64.decode(cipherText, Base64.NO_WRAP);
		return new String(cipher.doFinal(decodedValue), "UTF-8");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardviewactivity);
		context = this;
		dbHelper = new DbHelper(context);
		// One client serves both requests of PrefetchData_Decorations.
		mClient = new OkHttpClient();

		layout = (RelativeLayout) findViewById(R.id.adView);
		try {
			SplashActivity.tcsGreeting_ads_class.loadBanner(this, layout);
		} catch (Exception e) {
		}

		try {
			// The root is decrypted with the key SplashActivity.generateKey gives; a failure is
			// only printed and str_list keeps its initial value.
			str_list = decryptMsg(CommonUtility.HOST_URL, SplashActivity.generateKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		mysub = "greetingcard_service/";

		toolbar = (Toolbar) findViewById(R.id.toolbar_cardview);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.cardview_title);

		rel_card = (RelativeLayout) findViewById(R.id.rel_card);
		img_card = (ImageView) findViewById(R.id.img_card);
		img_fav = (ImageView) findViewById(R.id.img_fav);
		txt_card_msg = (TextView) findViewById(R.id.txt_card_msg);
		frame_decor = (FrameLayout) findViewById(R.id.frame_decor);
		edt_card_msg = (EditText) findViewById(R.id.edt_card_msg);
		grid_picker = (GridView) findViewById(R.id.grid_picker);
		card_ratingbar = (ColoredRatingBar) findViewById(R.id.card_ratingbar);
		btn_font = (Button) findViewById(R.id.btn_font);
		btn_color = (Button) findViewById(R.id.btn_color);
		btn_gradient = (Button) findViewById(R.id.btn_gradient);
		btn_pattern = (Button) findViewById(R.id.btn_pattern);
		btn_emoji = (Button) findViewById(R.id.btn_emoji);
		btn_sticker = (Button) findViewById(R.id.btn_sticker);
		btn_save_card = (Button) findViewById(R.id.btn_save_card);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; it keys both the favourite lookup and the
		// update.
		card_id = intent.getIntExtra("card_id", 0);
		plugin_flag = intent.getStringExtra("plugin_flag");
		image_flag = intent.getStringExtra("image_flag");

		//Start : Show the card, from the stored bytes or from the server
		if ("true".equals(image_flag)) {
			byte[] image = intent.getByteArrayExtra("image_url");
			// Here image_url carries the encoded image bytes, decoded to a bitmap at full size.
			img_card.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
		} else {
			// Picasso loads asynchronously, so img_card may still be empty when the user taps
			// save, which saveCard checks.
			Picasso.with(context).load(str_list + "card_image/" + intent.getStringExtra("img_url")).noFade().into(img_card);
		}
		//End : Show the card

		// Same rating as the card lists show: rate_card divided by rate_flag.
		double rating = intent.getDoubleExtra("rate_card", 0) / intent.getIntExtra("rate_flag", 0);
		// Indicator mode makes the bar display-only, so the user cannot change the rating here.
		card_ratingbar.setIndicator(true);
		card_ratingbar.setRating((float) rating);

		//Start : Favourite toggle, only for cards of the local table
		if ("false".equals(plugin_flag)) {
			fav = dbHelper.checkCard_Fav(card_id);
			showFav();
			img_fav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips between 1 and 0 and writes it to fav_card of the row with this card_id
					// before redrawing; e.g. fav 1 becomes 0 and the unfavourite icon shows.
					fav = (fav == 1) ? 0 : 1;
					ContentValues cv = new ContentValues();
					cv.put("fav_card", fav);
					dbHelper.updateRecord1("table_cards_new_1", cv, "card_id", "" + card_id);
					showFav();
				}
			});
		} else {
			img_fav.setVisibility(View.GONE);
		}
		//End : Favourite toggle

		edt_card_msg.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit copies the whole text, so txt_card_msg always mirrors the field while
				// its font and paint stay as picked.
				txt_card_msg.setText(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btn_font.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker(PICK_FONT);
			}
		});
		btn_color.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker(PICK_COLOR);
			}
		});
		btn_gradient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker(PICK_GRADIENT);
			}
		});
		btn_pattern.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker(PICK_PATTERN);
			}
		});
		btn_emoji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker(PICK_EMOJI);
			}
		});
		btn_sticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker(PICK_STICKER);
			}
		});

		grid_picker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes whatever showPicker last gave grid_picker, which is why the
				// kind is read from picker and not from the tapped view.
				switch (picker) {
					case PICK_FONT:
						txt_card_msg.setTypeface(Typeface.createFromAsset(getAssets(), fonts[position]));
						break;
					case PICK_COLOR:
						// The shader is cleared first because a gradient or pattern shader on the
						// paint would otherwise cover the plain colour.
						txt_card_msg.getPaint().setShader(null);
						txt_card_msg.setTextColor(colors[position]);
						break;
					// E.g. with a line height of 60 px the colours run start to end over 0 to 60
					// px and end to start over 60 to 120 px.
					case PICK_GRADIENT:
						// The gradient runs down one line of text and mirrors on the next.
						txt_card_msg.getPaint().setShader(new LinearGradient(0, 0, 0, txt_card_msg.getLineHeight(),
								ContextCompat.getColor(context, gradientColors[position][0]),
								ContextCompat.getColor(context, gradientColors[position][1]),
								Shader.TileMode.MIRROR));
						// Changing the paint's shader does not redraw the view, hence invalidate.
						txt_card_msg.invalidate();
						break;
					case PICK_PATTERN:
						// The pattern is decoded again on every tap and tiled in both directions,
						// so it fills the glyphs whatever the text size.
						Bitmap pattern = BitmapFactory.decodeResource(getResources(), patterns[position]);
						txt_card_msg.getPaint().setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
						txt_card_msg.invalidate();
						break;
					case PICK_EMOJI:
						// arrEmoji and arrSticker were reloaded by showPicker together with the
						// adapter, so a position matches the cell tapped.
						addDecoration(arrEmoji.get(position).getEmoji_url());
						break;
					case PICK_STICKER:
						addDecoration(arrSticker.get(position).getSticker_url());
						break;
				}
			}
		});

		btn_save_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCard();
			}
		});

		// The font picker is the one shown first.
		showPicker(PICK_FONT);

		// The emoji and sticker tables are filled from the server the first time they are empty.
		if (dbHelper.checkDataEmoji() == 0 || dbHelper.checkDataSticker() == 0) {
			// Either empty table starts the task; the task checks each table again and fetches
			// only the empty one.
			new PrefetchData_Decorations().execute();
		}
	}

	private void showFav() {
		if (fav == 1) {
			img_fav.setImageResource(R.drawable.cardlist_favourites);
		} else {
			img_fav.setImageResource(R.drawable.cardlist_unfavourites);
		}
	}

	/**
	 * Puts the picker for the given kind into grid_picker; a tap on a cell then applies it.
	 */
	private void showPicker(int kind) {
		picker = kind;
		switch (kind) {
			case PICK_FONT:
				grid_picker.setAdapter(new CardFontStyleAdapter(context, fonts));
				break;
			case PICK_COLOR:
				grid_picker.setAdapter(new CardColorAdapter(context, colors));
				break;
			case PICK_GRADIENT:
				grid_picker.setAdapter(new CardGradientAdapter(context, gradients));
				break;
			case PICK_PATTERN:
				grid_picker.setAdapter(new CardPatternAdapter(context, patterns));
				break;
			case PICK_EMOJI:
				// The emoji and sticker lists are read from the database each time, so rows stored
				// by the prefetch since show up.
				arrEmoji = dbHelper.getAllEmoji();
				grid_picker.setAdapter(new CardEmojiAdapter(context, R.layout.cardview_emoji_item, arrEmoji));
				break;
			case PICK_STICKER:
				arrSticker = dbHelper.getAllSticker();
				grid_picker.setAdapter(new CardStickerAdapter(context, R.layout.cardview_sticker_item, arrSticker));
				break;
		}
	}

	/**
	 * Places an emoji or sticker in the middle of the card; it can then be dragged over the card.
	 */
	private void addDecoration(String url) {
		// A third of the card's width, whatever size the card shows at.
		int size = frame_decor.getWidth() / 3;
		ImageView img = new ImageView(context);
		// Gravity CENTER fixes the layout position in the middle; dragging changes only
		// translation. E.g. a frame 900 px wide gives a 300 by 300 px decoration.
		img.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setOnTouchListener(new View.OnTouchListener() {
			// Previous raw screen position of the finger, kept per decoration view.
			float lastX, lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastX = event.getRawX();
						lastY = event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						// Raw screen coordinates stay steady while the view moves, unlike
						// view-relative ones; each move adds the change since the last event, e.g.
						// x from 100 to 130 adds 30.
						v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
						v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
						lastX = event.getRawX();
						lastY = event.getRawY();
						break;
				}
				// Returning true claims the whole gesture, so the following MOVE events reach this
				// listener.
				return true;
			}
		});
		frame_decor.addView(img);
		// The view is added before its image loads, so an empty square sits in place until Picasso
		// fills it.
		Picasso.with(context).load(url).noFade().into(img);
	}

	/**
	 * Draws rel_card (card image, message and decorations) into a PNG in
	 * Downloads/UtillValue.folder_name and opens ShareActivity with the file name.
	 */
	private void saveCard() {
		// Stops a save before the card image has arrived, which would save a card without its
		// picture.
		if (img_card.getDrawable() == null) {
			Toast.makeText(context, R.string.cardview_loading, Toast.LENGTH_SHORT).show();
			return;
		}
		// Drawn at the card image's own resolution when it is larger than on screen, so the
		// message and decorations keep their place on the card.
		float scale = Math.max(1f, img_card.getDrawable().getIntrinsicWidth() / (float) img_card.getWidth());
		// E.g. a 1080 px wide image shown in a 540 px wide view gives scale 2, so a 540 by 720
		// rel_card becomes a 1080 by 1440 bitmap; an image no wider than its view keeps scale 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.round(rel_card.getWidth() * scale), Math.round(rel_card.getHeight() * scale), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// White fill so areas the card leaves uncovered are not saved as transparent pixels.
		canvas.drawColor(Color.WHITE);
		// Scaling the canvas lets rel_card draw at its on-screen coordinates while filling the
		// larger bitmap.
		canvas.scale(scale, scale);
		rel_card.draw(canvas);

		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), UtillValue.folder_name);
		// mkdirs does nothing when the folder exists; if it cannot be made, opening the stream
		// fails and the catch below handles it.
		folder.mkdirs();
		// The millisecond time gives each save its own file name.
		String name = "Card_" + System.currentTimeMillis() + ".png";
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			// The quality argument is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the user is told and ShareActivity is not opened.
			Toast.makeText(context, R.string.cardview_save_failed, Toast.LENGTH_SHORT).show();
			return;
		}

		// ShareActivity joins the bare file name to the same folder.
		Intent share = new Intent(CardViewActivity.this, ShareActivity.class);
		share.putExtra("name", name);
		share.putExtra("msg", "true");
		startActivity(share);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up behaves like Back.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fetches the emoji and sticker lists into their empty tables, then refreshes the picker if it
	 * shows one of them.
	 */
	private class PrefetchData_Decorations extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... voids) {
			// Checked again on the worker thread so a table already filled is not fetched a second
			// time.
			if (dbHelper.checkDataEmoji() == 0) {
				getDecorations("getemoji.php", "table_emoji_new", "emoji_id", "emoji_url");
			}
			if (dbHelper.checkDataSticker() == 0) {
				getDecorations("getsticker.php", "table_sticker_new", "sticker_id", "sticker_url");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread; only the emoji and sticker pickers read these tables, so
			// only they are rebuilt.
			if (picker == PICK_EMOJI || picker == PICK_STICKER) {
				showPicker(picker);
			}
		}
	}

	/**
	 * Blocking GET of one service; on "success" 1 each row of "data" is stored in the table.
	 */
	private void getDecorations(String service, String table, String idField, String urlField) {
		try {
			Request request = new Request.Builder()
					.url(str_list + mysub + service)
					.get()
					.build();
			// execute blocks until the answer arrives, so this runs only on the task's worker
			// thread.
			Response response = mClient.newCall(request).execute();
			String responseBody = response.body().string();
			Log.i(service + " Response : ", "" + responseBody);

			JSONObject obj = new JSONObject(responseBody);
			// Any answer other than success 1 stores nothing.
			if (obj.getInt("success") == 1) {
				JSONArray array = obj.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					ContentValues cv = new ContentValues();
					// idField and urlField name both the JSON key and the column, e.g. emoji_id
					// and emoji_url, so each row is copied under the same names.
					cv.put(idField, object.getInt(idField));
					cv.put(urlField, object.getString(urlField));
					dbHelper.insertRecord(table, cv);
				}
			}
		} catch (Exception e) {
			// Network and JSON failures are only printed; rows inserted before the failure stay in
			// the table.
			e.printStackTrace();
		}
	}
}
