/*
 * Holds the app's local SQLite store of categories, subcategories, cards, trending entries,
 * events, plugin apps, plugin cards, emoji, stickers and slider entries, and turns rows into the
 * com.cynolin.data item objects. On first open the SQLiteOpenHelper callbacks build ten tables
 * from the column and type arrays in DbInfo, and a version rise drops and rebuilds all of them.
 * Generic insert, update and delete helpers take a table name and ContentValues, while each reader
 * runs one fixed query, copies every row into a new item and returns a list or a count. Most
 * methods open the database themselves and close it in a finally block, so callers never hold a
 * connection and need no call order. Events keep event_date as MM-dd-yyyy text, and several date
 * filters rearrange it to yyyy-MM-dd inside SQL before comparing.
 */
package com.cynolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynolin.data.CardsItem;
import com.cynolin.data.CategoryItem;
import com.cynolin.data.EmojiItem;
import com.cynolin.data.EventsItem;
import com.cynolin.data.PluginCardItem;
import com.cynolin.data.PluginItem;
import com.cynolin.data.SliderItem;
import com.cynolin.data.StickerItem;
import com.cynolin.data.SubCategoryItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DbHelper extends SQLiteOpenHelper {

	/**
	 * File name of the database in the app's database directory; changing it makes the helper open
	 * a new, empty file instead of the existing data.
	 */
	private static final String DATABASE_NAME = "greetcards1.db";

	public DbHelper(Context context) {
		// No cursor factory, schema version 1. onUpgrade only runs on devices that already hold a
		// file with a lower version, so this number must be raised for any schema change to reach
		// existing installs.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs only when the database file does not exist yet, and again from onUpgrade after the
		// drops. Every table is built by createTable with ifNotExists set, so its columns and SQL
		// types are exactly the parallel COLUMNS and TYPES arrays of the matching DbInfo class.
		// Adding a column means extending both arrays together, otherwise createTable throws.
		db.execSQL(createTable("table_category_new", DbInfo.Category.COLUMNS,
				DbInfo.Category.TYPES, true));

		db.execSQL(createTable("table_subcategory_new",
				DbInfo.SubCategory.COLUMNS, DbInfo.SubCategory.TYPES, true));

		db.execSQL(createTable("table_cards_new_1", DbInfo.Cards.COLUMNS,
				DbInfo.Cards.TYPES, true));
		db.execSQL(createTable("table_events_new", DbInfo.Events.COLUMNS,
				DbInfo.Events.TYPES, true));

		db.execSQL(createTable("table_chritmas_new",
				DbInfo.Plugin_Category.COLUMNS, DbInfo.Plugin_Category.TYPES,
				true));
		db.execSQL(createTable("table_card_new",
				DbInfo.Plugin_Card.COLUMNS, DbInfo.Plugin_Card.TYPES, true));

		db.execSQL(createTable("table_emoji_new", DbInfo.Emoji.COLUMNS,
				DbInfo.Emoji.TYPES, true));
		db.execSQL(createTable("table_sticker_new", DbInfo.Sticker.COLUMNS,
				DbInfo.Sticker.TYPES, true));

		db.execSQL(createTable("table_slider_detail",
				DbInfo.Slider_detail.COLUMNS, DbInfo.Slider_detail.TYPES, true));
		db.execSQL(createTable("table_cards_trending",
				DbInfo.TrendingCards.COLUMNS, DbInfo.TrendingCards.TYPES, true));

		// Index on card_id of the main card table, the column used by the card_id lookups in
		// checkCard_Fav and checkDownload and by the join in getCardsTrending. It has no IF NOT
		// EXISTS, so it only succeeds because the table it belongs to is new or was just dropped.
		db.execSQL("CREATE INDEX a_card ON table_cards_new_1(card_id)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Every table is dropped, and not altered, so an upgrade discards all local rows,
		// including favourite flags, download flags and saved events. Dropping a table also drops
		// its index, which lets onCreate recreate a_card without a name clash.
		db.execSQL("DROP TABLE IF EXISTS table_category_new");
		db.execSQL("DROP TABLE IF EXISTS table_subcategory_new");
		db.execSQL("DROP TABLE IF EXISTS table_cards_new_1");
		db.execSQL("DROP TABLE IF EXISTS table_events_new");

		db.execSQL("DROP TABLE IF EXISTS table_chritmas_new");
		db.execSQL("DROP TABLE IF EXISTS table_card_new");

		db.execSQL("DROP TABLE IF EXISTS table_emoji_new");
		db.execSQL("DROP TABLE IF EXISTS table_sticker_new");
		db.execSQL("DROP TABLE IF EXISTS table_slider_detail");
		db.execSQL("DROP TABLE IF EXISTS table_cards_trending");

		// Rebuilds the schema from the current DbInfo arrays, leaving every table empty after an
		// upgrade.
		onCreate(db);

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Runs after the base onOpen on every open, and because most methods close the database
		// when they finish, this happens on nearly every call. It turns write-ahead logging off,
		// so this connection uses SQLite's rollback journal.
		db.disableWriteAheadLogging();
	}

	private String createTable(String tableName, String[] columns, String[] types,
							   boolean ifNotExists) {
		// Rejects a null name or array, arrays of different lengths, and empty arrays, because the
		// loop below pairs columns[i] with types[i] by index. For example, two column names with
		// one type throw IllegalArgumentException before any SQL is built.
		if (tableName == null || columns == null || types == null || types.length != columns.length ||
				types.length == 0) {
			throw new IllegalArgumentException("Invalid parameters for creating table " + tableName);
		}

		// The ifNotExists flag only picks the prefix, so with true an existing table is left as it
		// is, even if its columns differ from the arrays.
		StringBuilder querySb = new StringBuilder(
				(ifNotExists) ? "CREATE TABLE IF NOT EXISTS " : "CREATE TABLE ");
		querySb.append(tableName).append(" (");
		final int size = columns.length;
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				querySb.append(", ");
			}
			// Each column becomes "name type", joined by ", ". With columns {"a", "b"} and types
			// {"INTEGER", "TEXT"}, tableName t and ifNotExists true, the result is CREATE TABLE IF
			// NOT EXISTS t (a INTEGER, b TEXT);
			querySb.append(columns[i]).append(' ').append(types[i]);
		}
		querySb.append(");");
		return querySb.toString();
	}


//**************************************************************************************************************************************************************************//
//***************************************************************************************Common Operations******************************************************************//
//**************************************************************************************************************************************************************************//

	public void insertRecord(String table, ContentValues contentValues) {

		// getReadableDatabase normally returns the same writable database that getWritableDatabase
		// would, which is what the insert below needs. The connection is closed in finally, so
		// each call opens the database afresh.
		SQLiteDatabase db = this.getReadableDatabase();
		try {

			// SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing.
			// That row id is not read, so the caller gets no sign of success or failure; only the
			// values are logged.
			db.insert(table, null, contentValues);
			Log.d("Insert Value :: ", "" + contentValues);

		} catch (SQLiteException sqlex) {

		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public void updateRecord1(String table, ContentValues contentValues, String fieldName, String fieldValue) {

		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// Updates every row whose fieldName column equals fieldValue, bound as an argument.
			// String.valueOf turns a null fieldValue into the four-letter text null, so a null is
			// matched as that text. A SQLiteException is caught without logging.
			db.update(table, contentValues, fieldName + "=?", new String[]{String.valueOf(fieldValue)});

		} catch (SQLiteException sqlex) {

		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public void deleteRecord1(String table, String fieldName, String fieldValue) {

		SQLiteDatabase db = this.getReadableDatabase();
		try {

			// Deletes every row whose fieldName column equals fieldValue. If several rows share
			// the value, all of them go. As in updateRecord1, a null value is bound as the text
			// null.
			db.delete(table, fieldName + "=?", new String[]{String.valueOf(fieldValue)});

		} catch (SQLiteException sqlex) {

		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public void deleteRecord(String table) {

		SQLiteDatabase db = this.getReadableDatabase();
		try {

			// A null where clause deletes all rows of the table but keeps the table and its
			// schema.
			db.delete(table, null, null);

		} catch (SQLiteException sqlex) {

		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public void updateRecord(String table, ContentValues cv, String key, String key_value) {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// Same single-column update as updateRecord1, but key_value goes into the bind array
			// unconverted, and a SQLiteException is logged instead of being ignored silently. The
			// update's count of changed rows is not returned.
			db.update(table, cv, key + "=?", new String[]{key_value});
		} catch (SQLiteException sqlex) {
			Log.e("Upadte Error : - ", sqlex.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}


//***************************************************************************************************************************************************************************//
//***************************************************************************Resources Table Operations**********************************************************************//
//***************************************************************************************************************************************************************************//


	public int checkData() {
		// Counts rows of the main card table by loading them all and reading the cursor's row
		// count. The result is 0 for an empty table and also when the query throws, so the caller
		// cannot tell the two apart. checkDataSubCategory, checkDataEmoji and checkDataSticker
		// repeat this on their own tables.
		SQLiteDatabase db = this.getWritableDatabase();
		int data = 0;
		Cursor reCursor = null;
		try {
			reCursor = db.rawQuery(
					"SELECT * FROM table_cards_new_1", null);

			// The getCount check only keeps data at 0 for an empty result; when it passes, data is
			// the same count.
			if (reCursor != null && reCursor.getCount() > 0) {
				data = reCursor.getCount();
			}

		} catch (SQLiteException sqEx) {
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return data;
	}

	public int checkDataSubCategory() {
		SQLiteDatabase db = this.getWritableDatabase();
		int data = 0;
		Cursor reCursor = null;
		try {
			reCursor = db.rawQuery(
					"SELECT * FROM table_subcategory_new", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				data = reCursor.getCount();
			}

		} catch (SQLiteException sqEx) {
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return data;
	}

	public int checkDataEmoji() {
		SQLiteDatabase db = this.getWritableDatabase();
		int data = 0;
		Cursor reCursor = null;
		try {
			reCursor = db.rawQuery(
					"SELECT * FROM table_emoji_new", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				data = reCursor.getCount();
			}

		} catch (SQLiteException sqEx) {
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return data;
	}

	public int checkDataSticker() {
		SQLiteDatabase db = this.getWritableDatabase();
		int data = 0;
		Cursor reCursor = null;
		try {
			reCursor = db.rawQuery(
					"SELECT * FROM table_sticker_new", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				data = reCursor.getCount();
			}

		} catch (SQLiteException sqEx) {
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return data;
	}

	public int getCardsCountDB() {
		SQLiteDatabase db = this.getWritableDatabase();
		int data = 0;
		Cursor reCursor = null;
		try {

			// COUNT(CARD_ID) counts only rows whose card_id is not NULL, so it can be lower than
			// checkData's total row count. SQLite column names are not case sensitive, so CARD_ID
			// matches card_id.
			reCursor = db
					.rawQuery("SELECT COUNT(CARD_ID) FROM table_cards_new_1", null);

			if (reCursor != null) {
				// An aggregate query always returns exactly one row, even on an empty table (count
				// 0), so moving to the first row and reading column 0 always finds the count.
				reCursor.moveToFirst();
				data = reCursor.getInt(0);
			}
		} catch (SQLiteException sqEx) {
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}
			if (reCursor != null) {
				reCursor.close();
			}
		}
		return data;
	}

	public int checkCard_Fav(int cardID) {
		SQLiteDatabase db = this.getWritableDatabase();
		int favcard = 0;
		Cursor reCursor = null;
		try {
			// Looks up the fav_card flag of one card, comparing card_id with the number written as
			// a quoted literal. The result is 0 when no row matches or the query throws.
			reCursor = db.rawQuery("SELECT * FROM table_cards_new_1 WHERE card_id = '" + cardID + "'", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				// If several rows share the card_id, the loop overwrites favcard each time, so the
				// last row the cursor returns decides the result.
				do {
					favcard = reCursor.getInt(reCursor.getColumnIndex("fav_card"));
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return favcard;
	}

	public int checkDownload(int cardID) {
		SQLiteDatabase db = this.getWritableDatabase();
		int favcard = 0;
		Cursor reCursor = null;
		try {
			reCursor = db.rawQuery("SELECT * FROM table_cards_new_1 WHERE card_id = '" + cardID + "'", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					// Same lookup as checkCard_Fav, but it reads down_card, so the result is that
					// card's download flag, or 0 when there is no row or the query fails.
					favcard = reCursor.getInt(reCursor.getColumnIndex("down_card"));
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return favcard;
	}

	public int getYesterdayEventCountDB() {
		SQLiteDatabase db = this.getWritableDatabase();
		int data = 0;
		Cursor reCursor = null;
		try {

			// Today is taken from the device clock in its default time zone and formatted
			// yyyy-MM-dd. The stored MM-dd-yyyy event_date is rearranged into that form so that
			// the text comparison is a chronological one.
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			String date = sdf.format(cal.getTime());
			Log.d("date", date);

			// Counts events whose rearranged date is strictly before today, so today's events are
			// excluded. The comparison is plain text, which orders correctly only when every
			// stored event_date is zero-padded MM-dd-yyyy, ten characters long.
			reCursor = db.rawQuery(
					"SELECT COUNT(EVENT_ID) FROM table_events_new WHERE substr(event_date,7,4)||'-'||substr(event_date,1,5)<?", new String[]{date});
			if (reCursor != null) {
				reCursor.moveToFirst();
				data = reCursor.getInt(0);
			}
		} catch (SQLiteException sqEx) {
			return 0;
		} finally {
			if (db != null) {
				db.close();
			}
			if (reCursor != null) {
				reCursor.close();
			}
		}
		return data;
	}

	/**
	 * Returns every category row in table order, or an empty list when the table is empty or the
	 * query throws a SQLiteException.
	 */
	public ArrayList<CategoryItem> getCategory() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<CategoryItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			reCursor = db.rawQuery(
					"SELECT * FROM table_category_new", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					CategoryItem flyer = new CategoryItem();
					flyer.setCategory_id(reCursor.getInt(reCursor.getColumnIndex("category_id")));
					// Category names are stored with # where an apostrophe belongs, and reading
					// swaps each # back. For example, a stored "Mother#s Day" comes out as
					// "Mother's Day". "#" has no special meaning in a regular expression, so
					// replaceAll replaces it literally.
					flyer.setCategory_name(reCursor.getString(reCursor.getColumnIndex("category_name")).replaceAll("#", "'"));
					flyer.setIcon_url(reCursor.getString(reCursor.getColumnIndex("icon_url")));
					flyer.setContain_sub(reCursor.getInt(reCursor.getColumnIndex("contain_sub")));
					home_flyer.add(flyer);

				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<SubCategoryItem> getSubCategory(int category_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<SubCategoryItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			// category_id is an int joined straight into the SQL text, so the query is WHERE
			// category_id=3 for an argument of 3.
			reCursor = db.rawQuery(
					"SELECT * FROM table_subcategory_new WHERE category_id=" + category_id, null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					// Only the two ids are copied. Name and icon stay unset on these items, unlike
					// in getAllSubCategory.
					SubCategoryItem flyer = new SubCategoryItem();
					flyer.setSubcategory_id(reCursor.getInt(reCursor.getColumnIndex("subcategory_id")));
					flyer.setCategory_id(reCursor.getInt(reCursor.getColumnIndex("category_id")));

					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<SubCategoryItem> getAllSubCategory() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<SubCategoryItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			reCursor = db.rawQuery(
					"SELECT * FROM table_subcategory_new", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					SubCategoryItem flyer = new SubCategoryItem();
					flyer.setSubcategory_id(reCursor.getInt(reCursor.getColumnIndex("subcategory_id")));

					// Uses the same # to apostrophe swap as getCategory.
					flyer.setSubcategory_name(reCursor.getString(reCursor.getColumnIndex("subcategory_name")).replaceAll("#", "'"));
					flyer.setIcon_url(reCursor.getString(reCursor.getColumnIndex("icon_url")));

					flyer.setCategory_id(reCursor.getInt(reCursor.getColumnIndex("category_id")));

					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<CardsItem> getCards(int category_id, int subcategory_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<CardsItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			String query = "SELECT * FROM table_cards_new_1 WHERE category_id=" + category_id;
			// A subcategory_id of 0 means no subcategory filter. getCards(3, 0) returns every card
			// with category_id=3, while getCards(3, 7) appends AND subcategory_id=7.
			if (subcategory_id != 0)
				query = query + " AND subcategory_id=" + subcategory_id;
			reCursor = db.rawQuery(
					query, null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					CardsItem flyer = new CardsItem();
					flyer.setCard_id(reCursor.getInt(reCursor.getColumnIndex("card_id")));
					flyer.setImage_url(reCursor.getString(reCursor.getColumnIndex("image_url")));
					flyer.setThumb_url(reCursor.getString(reCursor.getColumnIndex("thumb_url")));

					// The downloaded thumbnail and full image are held as BLOB columns and copied
					// as raw byte arrays, next to the remote thumb_url and image_url strings.
					flyer.setDownThumbUrl(reCursor.getBlob(reCursor.getColumnIndex("down_thumb_url")));
					flyer.setDownImageUrl(reCursor.getBlob(reCursor.getColumnIndex("down_image_url")));

					flyer.setCategory_id(reCursor.getInt(reCursor.getColumnIndex("category_id")));

					flyer.setSubcategory_id(reCursor.getInt(reCursor.getColumnIndex("subcategory_id")));

					flyer.setNew_card(reCursor.getInt(reCursor.getColumnIndex("new_card")));
					flyer.setFav_card(reCursor.getInt(reCursor.getColumnIndex("fav_card")));

					flyer.setDown_card(reCursor.getInt(reCursor.getColumnIndex("down_card")));

					// rate_card is read as a double and rate_flag as an int. The trending readers
					// take both of these from the trending table instead.
					flyer.setRate_card(reCursor.getDouble(reCursor.getColumnIndex("rate_card")));
					flyer.setRate_flag(reCursor.getInt(reCursor.getColumnIndex("rate_flag")));

					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<CardsItem> getNewCards(int category_id, int subcategory_id, int newCards) {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<CardsItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			// Same as getCards with an extra exact match on new_card. getNewCards(3, 0, 1) builds
			// WHERE category_id=3 AND new_card=1 and applies no subcategory filter.
			String query = "SELECT * FROM table_cards_new_1 WHERE category_id=" + category_id + " AND new_card=" + newCards;
			if (subcategory_id != 0)
				query = query + " AND subcategory_id=" + subcategory_id;
			reCursor = db.rawQuery(
					query, null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					CardsItem flyer = new CardsItem();
					flyer.setCard_id(reCursor.getInt(reCursor.getColumnIndex("card_id")));
					flyer.setImage_url(reCursor.getString(reCursor.getColumnIndex("image_url")));
					flyer.setThumb_url(reCursor.getString(reCursor.getColumnIndex("thumb_url")));

					flyer.setDownThumbUrl(reCursor.getBlob(reCursor.getColumnIndex("down_thumb_url")));
					flyer.setDownImageUrl(reCursor.getBlob(reCursor.getColumnIndex("down_image_url")));

					flyer.setCategory_id(reCursor.getInt(reCursor.getColumnIndex("category_id")));

					flyer.setSubcategory_id(reCursor.getInt(reCursor.getColumnIndex("subcategory_id")));

					flyer.setNew_card(reCursor.getInt(reCursor.getColumnIndex("new_card")));
					flyer.setFav_card(reCursor.getInt(reCursor.getColumnIndex("fav_card")));

					flyer.setDown_card(reCursor.getInt(reCursor.getColumnIndex("down_card")));

					flyer.setRate_card(reCursor.getDouble(reCursor.getColumnIndex("rate_card")));
					flyer.setRate_flag(reCursor.getInt(reCursor.getColumnIndex("rate_flag")));

					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<CardsItem> getCardsTrending() {
		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<CardsItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			Log.d("tending data geting", "");
			// Trending rows drive the result, and the LEFT JOIN keeps a trending row even when no
			// card in the main table has its card_id. In that case every c. column in the row is
			// NULL, so the item gets no URLs, images or category.
			String query = "SELECT t.card_id, t.rate_card, t.rate_flag, t.card_count, c.image_url, c.thumb_url,"
					+ " c.down_thumb_url, c.down_image_url, c.category_id, c.subcategory_id, c.new_card, c.fav_card,"
					+ " c.down_card FROM table_cards_trending t LEFT JOIN  table_cards_new_1 c ON t.card_id = c.card_id";
			Log.d("tending data geting", query);
			// Both tables have card_id, rate_card and rate_flag. They are taken from the trending
			// table only, so every column name read below is unique.
			reCursor = db.rawQuery(query, null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					CardsItem flyer = new CardsItem();
					// Every trending row yields one item. If the main table held two rows with the
					// same card_id, the join would yield that trending card twice.
					flyer.setCard_id(reCursor.getInt(reCursor.getColumnIndex("card_id")));

					flyer.setRate_card(reCursor.getDouble(reCursor.getColumnIndex("rate_card")));
					flyer.setRate_flag(reCursor.getInt(reCursor.getColumnIndex("rate_flag")));

					flyer.setCard_count(reCursor.getInt(reCursor.getColumnIndex("card_count")));

					flyer.setImage_url(reCursor.getString(reCursor.getColumnIndex("image_url")));
					flyer.setThumb_url(reCursor.getString(reCursor.getColumnIndex("thumb_url")));

					flyer.setDownThumbUrl(reCursor.getBlob(reCursor.getColumnIndex("down_thumb_url")));
					flyer.setDownImageUrl(reCursor.getBlob(reCursor.getColumnIndex("down_image_url")));

					flyer.setCategory_id(reCursor.getInt(reCursor.getColumnIndex("category_id")));

					flyer.setSubcategory_id(reCursor.getInt(reCursor.getColumnIndex("subcategory_id")));

					flyer.setNew_card(reCursor.getInt(reCursor.getColumnIndex("new_card")));
					flyer.setFav_card(reCursor.getInt(reCursor.getColumnIndex("fav_card")));

					flyer.setDown_card(reCursor.getInt(reCursor.getColumnIndex("down_card")));

					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<CardsItem> getCardsTrendingData() {
		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<CardsItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			Log.d("tending data geting", "");
			Log.d("tending data geting", "SELECT * FROM table_cards_trending");
			// Reads only the trending table, so each item carries just card_id, rating, rating
			// flag and card_count, without the joined card details of getCardsTrending.
			reCursor = db.rawQuery("SELECT * FROM table_cards_trending", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					CardsItem flyer = new CardsItem();
					flyer.setCard_id(reCursor.getInt(reCursor.getColumnIndex("card_id")));

					flyer.setRate_card(reCursor.getDouble(reCursor.getColumnIndex("rate_card")));
					flyer.setRate_flag(reCursor.getInt(reCursor.getColumnIndex("rate_flag")));

					flyer.setCard_count(reCursor.getInt(reCursor.getColumnIndex("card_count")));

					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}


	public ArrayList<CardsItem> getFavouriteCards() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<CardsItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			// fav_card is compared with the text '1'. SQLite converts that text to a number when
			// the column has numeric affinity; these are the cards checkCard_Fav reports as 1.
			reCursor = db.rawQuery(
					"SELECT * FROM table_cards_new_1 WHERE fav_card='1'", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					CardsItem flyer = new CardsItem();
					flyer.setCard_id(reCursor.getInt(reCursor.getColumnIndex("card_id")));
					flyer.setImage_url(reCursor.getString(reCursor.getColumnIndex("image_url")));
					flyer.setThumb_url(reCursor.getString(reCursor.getColumnIndex("thumb_url")));

					flyer.setDownThumbUrl(reCursor.getBlob(reCursor.getColumnIndex("down_thumb_url")));
					flyer.setDownImageUrl(reCursor.getBlob(reCursor.getColumnIndex("down_image_url")));

					flyer.setCategory_id(reCursor.getInt(reCursor.getColumnIndex("category_id")));

					flyer.setSubcategory_id(reCursor.getInt(reCursor.getColumnIndex("subcategory_id")));

					flyer.setNew_card(reCursor.getInt(reCursor.getColumnIndex("new_card")));
					flyer.setFav_card(reCursor.getInt(reCursor.getColumnIndex("fav_card")));

					flyer.setDown_card(reCursor.getInt(reCursor.getColumnIndex("down_card")));

					flyer.setRate_card(reCursor.getDouble(reCursor.getColumnIndex("rate_card")));
					flyer.setRate_flag(reCursor.getInt(reCursor.getColumnIndex("rate_flag")));

					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public int getEventID() {
		SQLiteDatabase db = this.getWritableDatabase();
		int reminderId = 1;
		Cursor reCursor = null;

		try {
			// MAX always yields one row, even on an empty table, so the loop runs exactly once and
			// overwrites the starting value of 1. The value 1 is returned only when the query
			// throws. For an empty table MAX is NULL, and the method returns whatever the cursor
			// gives for NULL.
			reCursor = db.rawQuery("SELECT MAX(event_id) AS event_id FROM table_events_new", null);
			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();

				do {
					reminderId = reCursor.getInt(reCursor.getColumnIndex("event_id"));
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {
			return 1;
		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return reminderId;
	}

	/**
	 * Returns events dated today or later, ordered by date (the stored MM-dd-yyyy event_date is
	 * compared as yyyy-MM-dd). An empty list means no such events or a failed query.
	 */
	public ArrayList<EventsItem> getEvents() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<EventsItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			String date = sdf.format(cal.getTime());
			Log.d("date", date);

			// The rearranged date is used both to filter and to order. An event stored as
			// MM-dd-yyyy becomes yyyy-MM-dd, so text order matches date order across years and
			// events from earlier years drop out.
			String query = "SELECT * FROM table_events_new WHERE substr(event_date,7,4)||'-'||substr(event_date,1,5)>=? ORDER BY substr(event_date,7,4)||'-'||substr(event_date,1,5) ASC ";
			Log.d("tag", query);
			reCursor = db.rawQuery(
					query, new String[]{date});

			Log.d("Total Event :: ", "" + reCursor.getCount());
			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					EventsItem flyer = new EventsItem();
					flyer.setEvent_id(reCursor.getInt(reCursor.getColumnIndex("event_id")));
					flyer.setPerson_name(reCursor.getString(reCursor.getColumnIndex("person_name")));
					flyer.setEvent_name(reCursor.getString(reCursor.getColumnIndex("event_name")));
					flyer.setPerson_image(reCursor.getString(reCursor.getColumnIndex("person_image")));
					flyer.setSetPesonImageManual(reCursor.getBlob(reCursor.getColumnIndex("person_image_manual")));
					// Events from this reader carry all columns, including person_image text and
					// the person_image_manual bytes.
					flyer.setEvent_date(reCursor.getString(reCursor.getColumnIndex("event_date")));
					flyer.setEvent_time(reCursor.getString(reCursor.getColumnIndex("event_time")));
					flyer.setEvent_fix(reCursor.getInt(reCursor.getColumnIndex("event_fix")));
					flyer.setIs_read(reCursor.getInt(reCursor.getColumnIndex("is_read")));
					flyer.setIs_from_facebook(reCursor.getInt(reCursor.getColumnIndex("is_from_facebook")));

					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<EventsItem> getEventsAll() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<EventsItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

			String date = sdf.format(cal.getTime());
			Log.d("date", date);

			// Orders by the raw MM-dd-yyyy text, so rows sort by month, then day, then year, not
			// chronologically across years. The formatted date above is only logged and is not
			// used in the query.
			String query = "SELECT * FROM table_events_new ORDER BY event_date ASC ";
			Log.d("tag", query);
			reCursor = db.rawQuery(
					query, null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					EventsItem flyer = new EventsItem();
					flyer.setEvent_id(reCursor.getInt(reCursor.getColumnIndex("event_id")));
					flyer.setPerson_name(reCursor.getString(reCursor.getColumnIndex("person_name")));
					flyer.setEvent_name(reCursor.getString(reCursor.getColumnIndex("event_name")));
					flyer.setPerson_image(reCursor.getString(reCursor.getColumnIndex("person_image")));
					flyer.setSetPesonImageManual(reCursor.getBlob(reCursor.getColumnIndex("person_image_manual")));
					flyer.setEvent_date(reCursor.getString(reCursor.getColumnIndex("event_date")));
					flyer.setEvent_time(reCursor.getString(reCursor.getColumnIndex("event_time")));
					flyer.setEvent_fix(reCursor.getInt(reCursor.getColumnIndex("event_fix")));
					flyer.setIs_read(reCursor.getInt(reCursor.getColumnIndex("is_read")));
					flyer.setIs_from_facebook(reCursor.getInt(reCursor.getColumnIndex("is_from_facebook")));

					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}


	public ArrayList<EventsItem> getFixEventsAll() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<EventsItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

			String date = sdf.format(cal.getTime());
			Log.d("date", date);

			// Keeps only rows whose event_fix equals '1', ordered by the same raw month-first text
			// as getEventsAll.
			String query = "SELECT * FROM table_events_new WHERE event_fix ='1' ORDER BY event_date ASC ";
			Log.d("tag", query);
			reCursor = db.rawQuery(
					query, null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					EventsItem flyer = new EventsItem();
					flyer.setEvent_id(reCursor.getInt(reCursor.getColumnIndex("event_id")));
					flyer.setPerson_name(reCursor.getString(reCursor.getColumnIndex("person_name")));
					flyer.setEvent_name(reCursor.getString(reCursor.getColumnIndex("event_name")));
					flyer.setPerson_image(reCursor.getString(reCursor.getColumnIndex("person_image")));
					flyer.setSetPesonImageManual(reCursor.getBlob(reCursor.getColumnIndex("person_image_manual")));
					flyer.setEvent_date(reCursor.getString(reCursor.getColumnIndex("event_date")));
					flyer.setEvent_time(reCursor.getString(reCursor.getColumnIndex("event_time")));
					flyer.setEvent_fix(reCursor.getInt(reCursor.getColumnIndex("event_fix")));
					flyer.setIs_read(reCursor.getInt(reCursor.getColumnIndex("is_read")));
					flyer.setIs_from_facebook(reCursor.getInt(reCursor.getColumnIndex("is_from_facebook")));

					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}


	public ArrayList<EventsItem> getEventsToday() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<EventsItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

			String date = sdf.format(cal.getTime());
			Log.d("date", date);

			// Matches today's date exactly as MM-dd-yyyy text, so an event appears only if its
			// stored string is identical: same zero padding, same year.
			String query = "SELECT * FROM table_events_new WHERE event_date='" + date + "'";
			Log.d("tag", query);
			reCursor = db.rawQuery(
					query, null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					EventsItem flyer = new EventsItem();
					flyer.setEvent_id(reCursor.getInt(reCursor.getColumnIndex("event_id")));
					flyer.setPerson_name(reCursor.getString(reCursor.getColumnIndex("person_name")));
					flyer.setEvent_name(reCursor.getString(reCursor.getColumnIndex("event_name")));
					flyer.setPerson_image(reCursor.getString(reCursor.getColumnIndex("person_image")));
					flyer.setSetPesonImageManual(reCursor.getBlob(reCursor.getColumnIndex("person_image_manual")));
					flyer.setEvent_date(reCursor.getString(reCursor.getColumnIndex("event_date")));
					flyer.setEvent_time(reCursor.getString(reCursor.getColumnIndex("event_time")));
					flyer.setEvent_fix(reCursor.getInt(reCursor.getColumnIndex("event_fix")));
					flyer.setIs_read(reCursor.getInt(reCursor.getColumnIndex("is_read")));
					flyer.setIs_from_facebook(reCursor.getInt(reCursor.getColumnIndex("is_from_facebook")));
					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<EventsItem> getEventsTommorow() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<EventsItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {

			Calendar cal = Calendar.getInstance();
			Calendar cal1 = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
			cal1.add(Calendar.YEAR, 1);
			Date year = cal1.getTime();

			// Adds one day through Calendar, which rolls the month and year over. On the last day
			// of a year, tomorrow's string carries the next year. The cal1 year-ahead value is
			// only logged.
			cal.add(Calendar.DAY_OF_YEAR, 1);

			String date = sdf.format(cal.getTime());
			Log.d("date", sdf.format(year));

			String query = "SELECT * FROM table_events_new WHERE event_date='" + date + "'";
			Log.d("tag", query);
			reCursor = db.rawQuery(
					query, null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					EventsItem flyer = new EventsItem();
					flyer.setEvent_id(reCursor.getInt(reCursor.getColumnIndex("event_id")));
					flyer.setPerson_name(reCursor.getString(reCursor.getColumnIndex("person_name")));
					flyer.setEvent_name(reCursor.getString(reCursor.getColumnIndex("event_name")));
					// Unlike getEventsToday, this reader leaves person_image and the manual image
					// bytes unset on each item. getEventsUpcoming does the same.
					flyer.setEvent_date(reCursor.getString(reCursor.getColumnIndex("event_date")));
					flyer.setEvent_time(reCursor.getString(reCursor.getColumnIndex("event_time")));
					flyer.setEvent_fix(reCursor.getInt(reCursor.getColumnIndex("event_fix")));
					flyer.setIs_read(reCursor.getInt(reCursor.getColumnIndex("is_read")));
					flyer.setIs_from_facebook(reCursor.getInt(reCursor.getColumnIndex("is_from_facebook")));
					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<EventsItem> getEventsUpcoming() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<EventsItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {

			Calendar cal = Calendar.getInstance();
			Calendar cal1 = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			cal1.add(Calendar.YEAR, 1);
			Date year = cal1.getTime();
			// The cutoff is the day after tomorrow, so today's and tomorrow's events, which
			// getEventsToday and getEventsTommorow return, are left out here. The rows have no
			// ORDER BY, so they come back in the order SQLite returns them.
			cal.add(Calendar.DAY_OF_YEAR, 2);

			String date = sdf.format(cal.getTime());
			Log.d("date", sdf.format(year));

			// The stored MM-dd-yyyy event_date is compared as yyyy-MM-dd, so later years count.
			String query = "SELECT * FROM table_events_new WHERE substr(event_date,7,4)||'-'||substr(event_date,1,5) >= ?";
			Log.d("tag", query);
			reCursor = db.rawQuery(
					query, new String[]{date});

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					EventsItem flyer = new EventsItem();
					flyer.setEvent_id(reCursor.getInt(reCursor.getColumnIndex("event_id")));
					flyer.setPerson_name(reCursor.getString(reCursor.getColumnIndex("person_name")));
					flyer.setEvent_name(reCursor.getString(reCursor.getColumnIndex("event_name")));
					flyer.setEvent_date(reCursor.getString(reCursor.getColumnIndex("event_date")));
					flyer.setEvent_time(reCursor.getString(reCursor.getColumnIndex("event_time")));
					flyer.setEvent_fix(reCursor.getInt(reCursor.getColumnIndex("event_fix")));
					flyer.setIs_read(reCursor.getInt(reCursor.getColumnIndex("is_read")));
					flyer.setIs_from_facebook(reCursor.getInt(reCursor.getColumnIndex("is_from_facebook")));
					home_flyer.add(flyer);
				} while (reCursor.moveToNext());
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<PluginCardItem> getAllCard() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<PluginCardItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			reCursor = db.rawQuery(
					" SELECT * FROM table_card_new", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					PluginCardItem flyer = new PluginCardItem();
					// Column names differ from the item's setters: _id becomes the card id,
					// icon_thumb the card thumb and icon_url the card URL.
					flyer.setCard_id(reCursor.getInt(reCursor.getColumnIndex("_id")));

					flyer.setPackage_name(reCursor.getString(reCursor.getColumnIndex("package_name")));
					flyer.setCard_thumb(reCursor.getString(reCursor.getColumnIndex("icon_thumb")));
					flyer.setCard_url(reCursor.getString(reCursor.getColumnIndex("icon_url")));
					home_flyer.add(flyer);
				} while (reCursor.moveToNext());

				Log.d("Selection", "" + home_flyer);
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<PluginItem> getAllplugin() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<PluginItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			// Plugin rows come back ordered by _ID, SQLite matching it to the _id column
			// regardless of case. The list order is therefore insertion order only as far as _id
			// values grow with each insert.
			reCursor = db.rawQuery(
					"SELECT * FROM table_chritmas_new ORDER BY _ID", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					PluginItem flyer = new PluginItem();
					flyer.setApp_icon(reCursor.getString(reCursor.getColumnIndex("icon_url")));
					flyer.setPackage_name(reCursor.getString(reCursor.getColumnIndex("package_name")));
					flyer.setApp_name(reCursor.getString(reCursor.getColumnIndex("app_name")));
					flyer.setApp_desc(reCursor.getString(reCursor.getColumnIndex("app_desc")));
					home_flyer.add(flyer);
				} while (reCursor.moveToNext());

				Log.d("Selection", "" + home_flyer);
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<EmojiItem> getAllEmoji() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<EmojiItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			reCursor = db.rawQuery(
					"SELECT * FROM table_emoji_new", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					EmojiItem flyer = new EmojiItem();
					flyer.setEmoji_url(reCursor.getString(reCursor.getColumnIndex("emoji_url")));
					flyer.setEmoji_id(reCursor.getInt(reCursor.getColumnIndex("emoji_id")));
					home_flyer.add(flyer);
				} while (reCursor.moveToNext());

				Log.d("Selection", "" + home_flyer);
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<EmojiItem> getLoveEmoji(int emoji_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<EmojiItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			// Returns a list because nothing shown keeps emoji_id unique. Every row with that id
			// is returned, and an unknown id gives an empty list.
			reCursor = db.rawQuery(
					"SELECT * FROM table_emoji_new WHERE emoji_id ='" + emoji_id + "'", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					EmojiItem flyer = new EmojiItem();
					flyer.setEmoji_url(reCursor.getString(reCursor.getColumnIndex("emoji_url")));
					flyer.setEmoji_id(reCursor.getInt(reCursor.getColumnIndex("emoji_id")));
					home_flyer.add(flyer);
				} while (reCursor.moveToNext());

				Log.d("Selection", "" + home_flyer);
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<StickerItem> getAllSticker() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<StickerItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			reCursor = db.rawQuery(
					"SELECT * FROM table_sticker_new", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					StickerItem flyer = new StickerItem();
					flyer.setSticker_url(reCursor.getString(reCursor.getColumnIndex("sticker_url")));
					flyer.setSticker_id(reCursor.getInt(reCursor.getColumnIndex("sticker_id")));
					home_flyer.add(flyer);
				} while (reCursor.moveToNext());

				Log.d("Selection", "" + home_flyer);
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<StickerItem> getLoveSticker(int sticker_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<StickerItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			// Same pattern as getLoveEmoji on the sticker table: every row whose sticker_id
			// matches, quoted as text, or an empty list.
			reCursor = db.rawQuery(
					"SELECT * FROM table_sticker_new WHERE sticker_id ='" + sticker_id + "'", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					StickerItem flyer = new StickerItem();
					flyer.setSticker_url(reCursor.getString(reCursor.getColumnIndex("sticker_url")));
					flyer.setSticker_id(reCursor.getInt(reCursor.getColumnIndex("sticker_id")));
					home_flyer.add(flyer);
				} while (reCursor.moveToNext());

				Log.d("Selection", "" + home_flyer);
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<SliderItem> getSlider_Detail() {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<SliderItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			reCursor = db.rawQuery(
					"SELECT * FROM table_slider_detail", null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					SliderItem flyer = new SliderItem();
					// Each slider row carries a target link or package name, a category and
					// subcategory pair, and a position value. They are returned in table order,
					// not sorted by position.
					flyer.setSlider_id(reCursor.getInt(reCursor.getColumnIndex("slider_id")));
					flyer.setName(reCursor.getString(reCursor.getColumnIndex("name")));
					flyer.setImage_url(reCursor.getString(reCursor.getColumnIndex("image_url")));
					flyer.setLink_url(reCursor.getString(reCursor.getColumnIndex("link_url")));
					flyer.setPackage_name(reCursor.getString(reCursor.getColumnIndex("package_name")));
					flyer.setCategory_id(reCursor.getInt(reCursor.getColumnIndex("category_id")));
					flyer.setSubcategory_id(reCursor.getInt(reCursor.getColumnIndex("subcategory_id")));
					flyer.setPosition(reCursor.getInt(reCursor.getColumnIndex("position")));


					home_flyer.add(flyer);
				} while (reCursor.moveToNext());

				Log.d("Selection", "" + home_flyer);
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<SliderItem> getSlider_Detail_Single(int slider_id) {
		SQLiteDatabase db = this.getWritableDatabase();

		ArrayList<SliderItem> home_flyer = new ArrayList<>();
		Cursor reCursor = null;
		try {
			// Filters by slider_id joined in as a number. The result is a list holding every
			// matching row, empty when none match.
			reCursor = db.rawQuery(
					"SELECT * FROM table_slider_detail WHERE slider_id =" + slider_id, null);

			if (reCursor != null && reCursor.getCount() > 0) {
				reCursor.moveToFirst();
				do {
					SliderItem flyer = new SliderItem();
					flyer.setSlider_id(reCursor.getInt(reCursor.getColumnIndex("slider_id")));
					flyer.setName(reCursor.getString(reCursor.getColumnIndex("name")));
					flyer.setImage_url(reCursor.getString(reCursor.getColumnIndex("image_url")));
					flyer.setLink_url(reCursor.getString(reCursor.getColumnIndex("link_url")));
					flyer.setPackage_name(reCursor.getString(reCursor.getColumnIndex("package_name")));
					flyer.setCategory_id(reCursor.getInt(reCursor.getColumnIndex("category_id")));
					flyer.setSubcategory_id(reCursor.getInt(reCursor.getColumnIndex("subcategory_id")));
					flyer.setPosition(reCursor.getInt(reCursor.getColumnIndex("position")));

					home_flyer.add(flyer);
				} while (reCursor.moveToNext());

				Log.d("Selection", "" + home_flyer);
			}

		} catch (SQLiteException sqEx) {

		} finally {
			if (db != null) {
				db.close();
			}

			if (reCursor != null) {
				reCursor.close();
			}
		}

		return home_flyer;
	}

	public ArrayList<HashMap<String, String>> getCardThumbList() {
		ArrayList<HashMap<String, String>> thumbList = new ArrayList<>();
		String selectQuery = "SELECT * FROM table_cards_new_1";
		SQLiteDatabase database = this.getWritableDatabase();
		// Unlike the other readers there is no try block, so a SQLiteException from this query
		// reaches the caller, and in that case the cursor and database are not closed here.
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<>();
				// Each map holds one entry, THUMB_URL, with the card's thumb_url. A card whose
				// thumb_url is NULL yields a null value in its map.
				map.put("THUMB_URL", cursor.getString(cursor.getColumnIndex("thumb_url")));
				thumbList.add(map);
			} while (cursor.moveToNext());
		}
		// The cursor is closed before the database here, the reverse of the order in the finally
		// blocks above.
		cursor.close();
		database.close();
		return thumbList;
	}
}
