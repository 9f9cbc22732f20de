/*
 * Defines the names and SQL column types of the app's tables as string constants, with one nested
 * class per table. Each nested class gives the table name, a constant for every column name, and
 * two parallel arrays, COLUMNS and TYPES, where the type at index i belongs to the column at index
 * i. The TYPES arrays draw only on the private type strings at the top, so every column type is
 * one of those strings. All members are static and final, so nothing here needs an instance or
 * holds state that changes.
 */
package com.cynolin.database;

public class DbInfo {

    /**
     * These strings go into TYPES as they stand, so changing one alters the type of every column
     * that uses that constant, in every table below.
     */
    private static final String TYPE_INT = "INTEGER";
    private static final String TYPE_INT_UNIQUE = "INTEGER UNIQUE";
    private static final String TYPE_TEXT = "TEXT";
    /**
     * Every table in this class lists _id first with this type, so each row gets a unique integer
     * key that the database fills in.
     */
    private static final String TYPE_PRIMARY_KEY = "INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String TYPE_TEXT_NOT_NULL = "TEXT NOT NULL";
    /**
     * Boolean columns are declared with this integer type; Events uses it for IS_READ and
     * IS_FROM_FACEBOOK.
     */
    private static final String TYPE_BOOLEAN = "INTEGER(1)";
    private static final String TYPE_BLOB = "BLOB";
    private static final String TYPE_DATE = "DATE";
    private static final String TYPE_TIME = "TIME";
    private static final String TYPE_PRIMARY_KEY1 = "INTEGER PRIMARY KEY";
    private static final String TYPE_LONG = "LONG";

    public static class TrendingCards {
        public static final String TABLE_CARDS_TRENDING = "table_cards_trending";

        public static final String _ID = "_id";
        public static final String CARD_ID = "card_id";
        public static final String RATE_CARD = "rate_card";
        public static final String RATE_FLAG = "rate_flag";
        public static final String CARD_COUNT = "card_count";


        /**
         * Worked pairing: COLUMNS[2] is rate_card and TYPES[2] is TYPE_LONG, so rate_card is typed
         * LONG. The two arrays must keep the same length and order.
         */
        public static final String[] COLUMNS = new String[]{_ID, CARD_ID, RATE_CARD, RATE_FLAG, CARD_COUNT};
        public static final String[] TYPES = new String[]{TYPE_PRIMARY_KEY, TYPE_INT, TYPE_LONG, TYPE_INT, TYPE_INT};

    }

    public static class Slider_detail {
        public static final String TABLE_SLIDER_DETAIL = "table_slider_detail";


        public static final String _ID = "_id";
        public static final String SLIDER_ID = "slider_id";
        public static final String NAME = "name";
        public static final String IMAGE_URL = "image_url";
        public static final String LINK_URL = "link_url";
        public static final String PACKAGE_NAME = "package_name";
        public static final String CATEGORY_ID = "category_id";
        public static final String SUBCATEGORY_ID = "subcategory_id";
        public static final String POSITION = "position";

        /**
         * Nine columns, nine types: PACKAGE_NAME at index 5 pairs with TYPE_TEXT, and CATEGORY_ID,
         * SUBCATEGORY_ID and POSITION at indexes 6 to 8 pair with TYPE_INT.
         */
        public static final String[] COLUMNS = new String[]{_ID, SLIDER_ID, NAME, IMAGE_URL, LINK_URL, PACKAGE_NAME,CATEGORY_ID,SUBCATEGORY_ID,POSITION};
        public static final String[] TYPES = new String[]{TYPE_PRIMARY_KEY, TYPE_INT, TYPE_TEXT, TYPE_TEXT, TYPE_TEXT,TYPE_TEXT,TYPE_INT,TYPE_INT,TYPE_INT};

    }

    public static class Sticker {
        public static final String TABLE_STICKER_NEW = "table_sticker_new";

        public static final String _ID = "_id";
        public static final String STICKER_URL = "sticker_url";
        public static final String STICKER_ID = "sticker_id";


        /**
         * The column names match the StickerItem fields sticker_url and sticker_id, though nothing
         * here links the two.
         */
        public static final String[] COLUMNS = new String[]{_ID, STICKER_URL, STICKER_ID};
        public static final String[] TYPES = new String[]{TYPE_PRIMARY_KEY, TYPE_TEXT, TYPE_INT};

    }

    public static class Emoji {
        public static final String TABLE_EMOJI_NEW = "table_emoji_new";

        public static final String _ID = "_id";
        public static final String EMOJI_URL = "emoji_url";
        public static final String EMOJI_ID = "emoji_id";


        /**
         * Same shape as Sticker under different names: an auto key, a text URL and an integer id.
         */
        public static final String[] COLUMNS = new String[]{_ID, EMOJI_URL, EMOJI_ID};
        public static final String[] TYPES = new String[]{TYPE_PRIMARY_KEY, TYPE_TEXT, TYPE_INT};

    }

    public static class Plugin_Card {
        public static final String TABLE_PLUGIN_CARD_NEW = "table_card_new";

        public static final String _ID = "_id";
        public static final String PACKAGE_NAME = "package_name";
        /**
         * The constant names differ from the stored names: CARD_ICON is the column icon_thumb and
         * CARD_IMAGE is icon_url, so a query by constant reaches those columns.
         */
        public static final String CARD_ICON = "icon_thumb";
        public static final String CARD_IMAGE = "icon_url";


        public static final String[] COLUMNS = new String[]{_ID, PACKAGE_NAME, CARD_ICON, CARD_IMAGE};
        public static final String[] TYPES = new String[]{TYPE_PRIMARY_KEY, TYPE_TEXT, TYPE_TEXT, TYPE_TEXT};

    }

    public static class Plugin_Category {
        /**
         * The table string differs from the class name, so code must use this constant, not a name
         * built from Plugin_Category.
         */
        public static final String TABLE_PLUGIN_CATEGORY_NEW = "table_chritmas_new";

        public static final String _ID = "_id";
        public static final String APP_NAME = "app_name";
        public static final String PACKAGE_NAME = "package_name";
        public static final String APP_ICON = "icon_url";
        public static final String APP_DESC = "app_desc";


        public static final String[] COLUMNS = new String[]{_ID, APP_NAME, PACKAGE_NAME, APP_ICON, APP_DESC};
        public static final String[] TYPES = new String[]{TYPE_PRIMARY_KEY, TYPE_TEXT, TYPE_TEXT, TYPE_TEXT, TYPE_TEXT};

    }

    public static class Events {
        public static final String TABLE_EVENTS_NEW = "table_events_new";

        public static final String _ID = "_id";
        public static final String EVENT_ID = "event_id";
        public static final String PERSON_NAME = "person_name";
        public static final String EVENT_NAME = "event_name";
        public static final String PERSON_IMAGE = "person_image";
        public static final String PERSON_IMAGE_MANUAL = "person_image_manual";
        public static final String EVENT_DATE = "event_date";
        public static final String EVENT_TIME = "event_time";
        public static final String EVENT_FIX = "event_fix";
        public static final String IS_READ = "is_read";
        public static final String IS_FROM_FACEBOOK = "is_from_facebook";


        /**
         * Eleven columns, eleven types. PERSON_IMAGE_MANUAL at index 5 is a BLOB while
         * PERSON_IMAGE at index 4 is TEXT, and EVENT_DATE and EVENT_TIME use the DATE and TIME
         * type strings.
         */
        public static final String[] COLUMNS = new String[]{_ID, EVENT_ID, PERSON_NAME, EVENT_NAME, PERSON_IMAGE, PERSON_IMAGE_MANUAL,EVENT_DATE, EVENT_TIME, EVENT_FIX, IS_READ, IS_FROM_FACEBOOK};
        public static final String[] TYPES = new String[]{TYPE_PRIMARY_KEY, TYPE_INT, TYPE_TEXT, TYPE_TEXT, TYPE_TEXT,TYPE_BLOB, TYPE_DATE, TYPE_TIME, TYPE_INT, TYPE_BOOLEAN, TYPE_BOOLEAN
        };

    }


    public static class Cards {
        public static final String TABLE_CARDS_NEW_1 = "table_cards_new_1";

        public static final String _ID = "_id";
        public static final String CARD_ID = "card_id";
        public static final String IMAGE_URL = "image_url";
        public static final String THUMB_URL = "thumb_url";
        public static final String DOWN_IMAGE_URL = "down_image_url";
        public static final String DOWN_THUMB_URL = "down_thumb_url";
        public static final String CATEGORY_ID = "category_id";
        public static final String SUBCATEGORY_ID = "subcategory_id";
        public static final String NEW_CARD = "new_card";
        public static final String FAV_CARD = "fav_card";
        public static final String DOWN_CARD = "down_card";
        public static final String RATE_CARD = "rate_card";
        public static final String RATE_FLAG = "rate_flag";

        /**
         * COLUMNS lists DOWN_THUMB_URL before DOWN_IMAGE_URL, the reverse of the constant order
         * above. Both pair with TYPE_BLOB at indexes 4 and 5, so no type changes, but pairing
         * follows this array, not declaration order.
         */
        public static final String[] COLUMNS = new String[]{_ID, CARD_ID, IMAGE_URL, THUMB_URL, DOWN_THUMB_URL,
                DOWN_IMAGE_URL, CATEGORY_ID, SUBCATEGORY_ID, NEW_CARD, FAV_CARD, DOWN_CARD, RATE_CARD, RATE_FLAG};
        public static final String[] TYPES = new String[]{TYPE_PRIMARY_KEY, TYPE_INT, TYPE_TEXT, TYPE_TEXT, TYPE_BLOB,
                TYPE_BLOB, TYPE_INT, TYPE_INT, TYPE_INT, TYPE_INT, TYPE_INT, TYPE_LONG, TYPE_INT};
    }

    public static class SubCategory {
        public static final String TABLE_SUBCATEGORY_NEW = "table_subcategory_new";

        public static final String _ID = "_id";
        public static final String SUBCATEGORY_ID = "subcategory_id";
        public static final String SUBCATEGORY_NAME = "subcategory_name";
        public static final String ICON_URL = "icon_url";
        public static final String CATEGORY_ID = "category_id";


        /**
         * CATEGORY_ID at index 4 with TYPE_INT ties a subcategory row to a category_id in the
         * Category table by value only, since no foreign key appears in these type strings.
         */
        public static final String[] COLUMNS = new String[]{
                _ID, SUBCATEGORY_ID, SUBCATEGORY_NAME, ICON_URL,
                CATEGORY_ID
        };
        public static final String[] TYPES = new String[]{TYPE_PRIMARY_KEY, TYPE_INT, TYPE_TEXT, TYPE_TEXT,
                TYPE_INT
        };
    }

    public static class Category {
        public static final String TABLE_CATEGORY_NEW = "table_category_new";

        public static final String _ID = "_id";
        public static final String CATEGORY_ID = "category_id";
        public static final String CATEGORY_NAME = "category_name";
        public static final String CONTAIN_SUB = "contain_sub";
        public static final String ICON_URL = "icon_url";


        /**
         * ICON_URL comes before CONTAIN_SUB here though it is declared after it, and TYPES follows
         * this order: TEXT at index 3, INT at index 4.
         */
        public static final String[] COLUMNS = new String[]{
                _ID, CATEGORY_ID, CATEGORY_NAME, ICON_URL,
                CONTAIN_SUB
        };
        public static final String[] TYPES = new String[]{TYPE_PRIMARY_KEY, TYPE_INT, TYPE_TEXT, TYPE_TEXT,
                TYPE_INT
        };
    }


}
