/*
 * Stand-in for the app's card server (outside code that can't be had): the records of its data
 * file, stubs/cardserver/data.txt, whose header comment describes the line format. CardServer
 * reads the file again on every request.
 */
package cardserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CardData {

    static final class Category {
        int id;
        String name;
    }

    static final class SubCategory {
        int id, categoryId;
        String name;
    }

    static final class Card {
        int id, subcategoryId, categoryId, newCard, featured, views, rateCount;
        String thumb, image;
        double rateTotal;
    }

    static final class Plugin {
        String packageName, appName, appIcon, appDesc;
    }

    static final class PluginCard {
        int id;
        String packageName, thumb, image;
    }

    static final class Festival {
        String name, icon, image, packageName;
        int categoryId, subcategoryId, type;
    }

    static final class Slider {
        int id, sliderId, categoryId, subcategoryId, position;
        String name, image, link, packageName;
    }

    static final class Event {
        int eventId;
        String monthDay, time, eventName, personName, personImage;
    }

    /** An emoji or a sticker. */
    static final class Picture {
        int id;
        String url;
    }

    final List<Category> categories = new ArrayList<>();
    final List<SubCategory> subcategories = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    final List<Plugin> plugins = new ArrayList<>();
    final List<PluginCard> pluginCards = new ArrayList<>();
    final List<Festival> festivals = new ArrayList<>();
    final List<Slider> sliders = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Picture> emoji = new ArrayList<>();
    final List<Picture> stickers = new ArrayList<>();

    static CardData read(Path file) throws IOException {
        CardData d = new CardData();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n);
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t", -1);
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
                if (f[i].equals("-")) {
                    f[i] = "";
                }
            }
            try {
                d.add(f);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + " line " + (n + 1) + ": " + e.getMessage()
                        + " [" + line + "]", e);
            }
        }
        Map<Integer, Category> cats = new HashMap<>();
        for (Category c : d.categories) {
            cats.put(c.id, c);
        }
        Map<Integer, SubCategory> subs = new HashMap<>();
        for (SubCategory s : d.subcategories) {
            if (!cats.containsKey(s.categoryId)) {
                throw new IllegalArgumentException(file + ": subcategory " + s.id + " has unknown category "
                        + s.categoryId);
            }
            subs.put(s.id, s);
        }
        for (Card c : d.cards) {
            SubCategory s = subs.get(c.subcategoryId);
            if (s == null) {
                throw new IllegalArgumentException(file + ": card " + c.id + " has unknown subcategory "
                        + c.subcategoryId);
            }
            c.categoryId = s.categoryId;
        }
        Collections.sort(d.subcategories, new Comparator<SubCategory>() {
            @Override
            public int compare(SubCategory a, SubCategory b) {
                return Integer.compare(a.id, b.id);
            }
        });
        Collections.sort(d.cards, new Comparator<Card>() {
            @Override
            public int compare(Card a, Card b) {
                return Integer.compare(a.id, b.id);
            }
        });
        // The app lists its stored events by event_date and matches server rows to them by index.
        Collections.sort(d.events, new Comparator<Event>() {
            @Override
            public int compare(Event a, Event b) {
                int c = a.monthDay.compareTo(b.monthDay);
                return c != 0 ? c : Integer.compare(a.eventId, b.eventId);
            }
        });
        return d;
    }

    private void add(String[] f) {
        String type = f[0];
        if (type.equals("category")) {
            need(f, 3);
            Category c = new Category();
            c.id = num(f[1]);
            c.name = f[2];
            categories.add(c);
        } else if (type.equals("subcategory")) {
            need(f, 4);
            SubCategory s = new SubCategory();
            s.id = num(f[1]);
            s.categoryId = num(f[2]);
            s.name = f[3];
            subcategories.add(s);
        } else if (type.equals("card")) {
            need(f, 10);
            Card c = new Card();
            c.id = num(f[1]);
            c.subcategoryId = num(f[2]);
            c.thumb = f[3];
            c.image = f[4];
            c.newCard = num(f[5]);
            c.featured = num(f[6]);
            c.views = num(f[7]);
            c.rateTotal = Double.parseDouble(f[8]);
            c.rateCount = num(f[9]);
            cards.add(c);
        } else if (type.equals("plugin")) {
            need(f, 5);
            Plugin p = new Plugin();
            p.packageName = f[1];
            p.appName = f[2];
            p.appIcon = f[3];
            p.appDesc = f[4];
            plugins.add(p);
        } else if (type.equals("plugincard")) {
            need(f, 5);
            PluginCard p = new PluginCard();
            p.id = num(f[1]);
            p.packageName = f[2];
            p.thumb = f[3];
            p.image = f[4];
            pluginCards.add(p);
        } else if (type.equals("festival")) {
            need(f, 8);
            Festival x = new Festival();
            x.name = f[1];
            x.icon = f[2];
            x.image = f[3];
            x.packageName = f[4];
            x.categoryId = num(f[5]);
            x.subcategoryId = num(f[6]);
            x.type = num(f[7]);
            festivals.add(x);
        } else if (type.equals("slider")) {
            need(f, 9);
            Slider s = new Slider();
            s.id = sliders.size() + 1;
            s.sliderId = num(f[1]);
            s.name = f[2];
            s.image = f[3];
            s.link = f[4];
            s.packageName = f[5];
            s.categoryId = num(f[6]);
            s.subcategoryId = num(f[7]);
            s.position = num(f[8]);
            sliders.add(s);
        } else if (type.equals("event")) {
            need(f, 7);
            Event e = new Event();
            e.eventId = num(f[1]);
            e.monthDay = f[2];
            if (!e.monthDay.matches("\\d\\d-\\d\\d")) {
                throw new IllegalArgumentException("date must be MM-dd");
            }
            e.time = f[3];
            e.eventName = f[4];
            e.personName = f[5];
            e.personImage = f[6];
            events.add(e);
        } else if (type.equals("emoji") || type.equals("sticker")) {
            need(f, 3);
            Picture p = new Picture();
            p.id = num(f[1]);
            p.url = f[2];
            (type.equals("emoji") ? emoji : stickers).add(p);
        } else {
            throw new IllegalArgumentException("unknown record type " + type);
        }
    }

    private static void need(String[] f, int count) {
        if (f.length != count) {
            throw new IllegalArgumentException(f[0] + " needs " + count + " tab-separated fields, found "
                    + f.length);
        }
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }
}
