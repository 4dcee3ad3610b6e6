/*
 * Keeps one PriceFloorTable per placement in a static map and mirrors each table into AdStorage as
 * Gson JSON. loadStats seeds the map from storage, and getOrCreate returns an existing entry or
 * creates one. The three add methods record a value on the table and save it straight back.
 */
package app.ads3;

import app.context.AppContext;

import java.util.HashMap;

public abstract class AdStatsStore {
	public static final HashMap cache = new HashMap();

	public static void save(String key, final PriceFloorTable value) {
		// With no app context, save does nothing, and the change stays only in the static map.
		if (AppContext.getContext() != null) {
			StringBuilder sb = new StringBuilder();
			// The storage key is the fixed prefix followed by the key, so loadStats reads what
			// save wrote for the same placement.
			sb.append("pNh176aA");
			sb.append(key);
			AdStorage.putString(sb.toString(), GsonHolder.gson.toJson(value));
		}
	}

	public static PriceFloorTable getOrCreate(String placementId) {
		PriceFloorTable existingTable;
		HashMap hashMap = cache;
		if (hashMap.containsKey(placementId)) {
			existingTable = (PriceFloorTable) hashMap.get(placementId);
		} else {
			existingTable = new PriceFloorTable(placementId);
			hashMap.put(placementId, existingTable);
		}
		return existingTable;
	}

	public static void loadStats(String placementId) {
		PriceFloorTable loadedTable = null;
		if (AppContext.getContext() != null) {
			StringBuilder keyBuilder = new StringBuilder();
			keyBuilder.append("pNh176aA");
			keyBuilder.append(placementId);
			String storedJson = AdStorage.getString(keyBuilder.toString());
			if (storedJson == null) {
				storedJson = "";
			}
			loadedTable = GsonHolder.gson.fromJson(storedJson, PriceFloorTable.class);
		}
		// When storage yields no table, any table already cached for the placement stays in place.
		if (loadedTable != null) {
			cache.put(placementId, loadedTable);
		}
	}

	public static void addRevenue(String placementId, double revenueValue) {
		try {
			PriceFloorTable floorTable = getOrCreate(placementId);
			if (floorTable != null) {
				floorTable.recordRequest(revenueValue);
				save(placementId, floorTable);
			}
		} catch (Throwable throwable) {
			// Any failure in updating or saving is printed and swallowed, so callers of the add
			// methods never see an exception.
			throwable.printStackTrace();
		}
	}

	public static void addBidRevenue(String placementId, double bidValue) {
		try {
			PriceFloorTable floorTable = getOrCreate(placementId);
			if (floorTable != null) {
				floorTable.recordFill(bidValue);
				save(placementId, floorTable);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	public static void addLoadRevenue(String placementId, double loadValue) {
		try {
			PriceFloorTable floorTable = getOrCreate(placementId);
			if (floorTable != null) {
				floorTable.recordImpression(loadValue);
				save(placementId, floorTable);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
}
