/*
 * Keeps favorites in a static map sorted by FavoritesComparator and keyed by the pair's two texts
 * joined together. It converts the map to and from a flat string in which each pair is text, '@',
 * text2, with pairs joined by '#'. setFavoritesFromString splits on the same separators and
 * replaces the whole map. exportFavorites gives a readable form with one pair per line instead.
 */
package com.mitaria.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class FavoritesManager {

	private static final String SEP_FAV_ITEMS = "@";
	private static final String SEP_FAVS = "#";

	public static Map<String, ExtendedCheckBox> FAVORITES = new TreeMap<String, ExtendedCheckBox>(new FavoritesComparator());

	public static boolean isFavorite(String key) {
		return FAVORITES.containsKey(key);
	}

	public static void setFavoritesFromString(String sFavs) {
		// The map is replaced rather than cleared, so a null or empty string yields an empty map.
		FAVORITES = new TreeMap<String, ExtendedCheckBox>(new FavoritesComparator());
		if (sFavs != null && sFavs.length() != 0) {
			String[] items = sFavs.split(SEP_FAVS);
			for (int i = 0; i < items.length; i++) {
				String[] fav = items[i].split(SEP_FAV_ITEMS);
				// Each item must contain '@' so that fav has two parts; every pair loaded here
				// starts checked.
				ExtendedCheckBox ecb = new ExtendedCheckBox(fav[0], fav[1], true);
				FAVORITES.put(getFavoriteKey(fav[0], fav[1]), ecb);
			}
		}
	}

	public static String favoritesToString() {
		if (FAVORITES == null) {
			return null;
		}
		StringBuilder sbFavs = new StringBuilder();
		Iterator<Map.Entry<String, ExtendedCheckBox>> it = FAVORITES.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ExtendedCheckBox> entry = it.next();
			ExtendedCheckBox e = entry.getValue();
			StringBuilder sb = new StringBuilder(e.getText());
			sb.append(SEP_FAV_ITEMS).append(e.getText2());
			sbFavs.append(sb);
			// The separator goes only between pairs, so dog/perro and house/casa give
			// dog@perro#house@casa with no trailing '#'.
			if (it.hasNext()) {
				sbFavs.append(SEP_FAVS);
			}
		}
		return sbFavs.toString();
	}

	public static void addToFavorites(ExtendedCheckBox e) {
		FAVORITES.put(getFavoriteKey(e), e);
	}

	public static void removeFromFavorites(ExtendedCheckBox e) {
		FAVORITES.remove(getFavoriteKey(e));
	}

	public static String getFavoriteKey(ExtendedCheckBox e) {
		return getFavoriteKey(e.getText(), e.getText2());
	}

	public static String getFavoriteKey(String en, String other) {
		// Plain concatenation: dog and perro give the key dogperro.
		return en + other;
	}

	public static String exportFavorites() {
		StringBuilder sbFavs = new StringBuilder();
		Iterator<Map.Entry<String, ExtendedCheckBox>> it = FAVORITES.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ExtendedCheckBox> entry = it.next();
			ExtendedCheckBox e = entry.getValue();
			StringBuilder sb = new StringBuilder(e.getText());
			// Produces lines like dog: perro, with no newline after the last one.
			sb.append(": ").append(e.getText2());
			sbFavs.append(sb);
			if (it.hasNext()) {
				sbFavs.append("\n");
			}
		}
		return sbFavs.toString();
	}

}
