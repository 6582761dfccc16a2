/*
 * Collects the device's serving and neighbouring cell-tower data through TelephonyManager and
 * turns it into JSON. The constructor registers a phone-state listener only when a permission
 * check passes; otherwise every query falls back to zeros, null or empty results. Getters lazily
 * call loadCellInfo until the fetched flag is set, so the first query fills the shared GSM or CDMA
 * fields. getNeighbourCells builds a flat id/signal array, and toJsonArray turns it into up to
 * three JSON objects, unless CDMA data is available.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.settings.Logger;
import cn.jpush.android.settings.SystemUtils;

public final class CellInfoCollector {

	/**
	 * Filled once at class load by lookupStrings(); the code reads it by fixed index for
	 * permission, service and reflected method names and for the JSON keys.
	 */
	private static final String[] lookupStrings = lookupStrings();

	/**
	 * Grows by one CdmaCellInfo on every successful CDMA read in loadCellInfo or collectCdmaInfo,
	 * so repeated calls add repeated entries.
	 */
	private ArrayList cdmaCells;
	private PhoneStateListener phoneListener;
	/**
	 * Package-visible and not written in this file; getNeighbourCells reads it as the serving
	 * cell's signal value.
	 */
	int signalStrength;
	private TelephonyManager telephonyManager;
	
	private boolean isGsm;
	private double latitude;
	private double longitude;
	private boolean located;
	private int cellId;
	private int lac;
	private int mobileCountryCode;
	private int mobileNetworkCode;
	private String cellSummary;
	private int systemId;
	private int baseStationId;
	private int networkId;

	/**
	 * Set only once a TelephonyManager exists, so without the permission every lazy getter calls
	 * loadCellInfo again and keeps returning zeros.
	 */
	boolean fetched;

	/**
	 * The listener and telephonyManager are created only when the permission check passes; if it
	 * fails telephonyManager stays null, which the query methods check first.
	 */
	public CellInfoCollector(Context context)
	{
		cdmaCells = new ArrayList();
		
		boolean permission = SystemUtils.hasPermission(context, lookupStrings[7]);
		if (permission) {
			phoneListener = new CellStateListener(this);
			telephonyManager = (TelephonyManager)context.getSystemService(lookupStrings[8]);
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
		}
	}
	
	/**
	 * Lazy accessor used by getNeighbourCells; 0 means no usable GSM cell id was read.
	 */
	private int getCellId()
	{
		if (!fetched)
			loadCellInfo();
		
		return cellId;
	}
	
	/**
	 * Resets the GSM and flag fields first, so a failed or partial read leaves zeros rather than
	 * stale values; the CDMA fields and coordinates are not reset.
	 */
	private void loadCellInfo()
	{
		isGsm = false;
		located = false;
		
		cellId = 0;
		lac = 0;
		mobileCountryCode = 0;
		mobileNetworkCode = 0;
			
		if (telephonyManager == null)
			return;
		fetched = true;
		CellLocation cl = telephonyManager.getCellLocation();
		if (cl != null) {
			if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM
					&& cl instanceof GsmCellLocation) {
				isGsm = true;
				GsmCellLocation gsmCellLocation = (GsmCellLocation) cl;
				int cid = gsmCellLocation.getCid();
				// Cell ids of 0 or below, or equal to 0xffff, are skipped, leaving cellId and lac
				// at 0.
				if ((cid > 0) && (cid != 0xffff)) {
					cellId = cid;
					lac = gsmCellLocation.getLac();
				}
			}

			try {
				String operatorString = telephonyManager
						.getNetworkOperator();
				// Only a 5-character operator string is split: "46001" gives country code 460 and
				// network code 1; any other length leaves both at 0.
				int length = operatorString.length();
				if (length == 5) {
					mobileCountryCode = Integer.parseInt(operatorString.substring(
							0, 3));
					mobileNetworkCode = Integer.parseInt(operatorString.substring(
							3, length));
				}
				
				int phoneType = telephonyManager.getPhoneType();
				// An exception anywhere from here down, such as a failed parse or a missing
				// reflected method, is caught and logged, leaving located false.
				if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
					if (cl instanceof CdmaCellLocation) {
						if (cl == null)
							return;
						CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)cl;
						// CDMA coordinates come in quarter arc-seconds, and 14400 = 4 × 3600 turns
						// them into degrees: 460800 becomes 32.0.
						latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0D;
						longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0D;
						systemId = cdmaCellLocation.getSystemId();
						baseStationId = cdmaCellLocation.getBaseStationId();
						networkId = cdmaCellLocation.getNetworkId();
						
						StringBuilder sb = new StringBuilder();
						sb.append(systemId);
						Logger.verbose();
						sb = new StringBuilder();
						sb.append(baseStationId);
						Logger.verbose();
						sb = new StringBuilder();
						sb.append(networkId);
						Logger.verbose();
						
						// The snapshot is added to cdmaCells, and its toString becomes
						// cellSummary, which toJsonArray later parses as JSON.
						CdmaCellInfo cdmaCellInfo = new CdmaCellInfo();
						cdmaCellInfo.setBaseStationId(baseStationId);
						cdmaCellInfo.setNetworkId(networkId);
						cdmaCellInfo.setSystemId(systemId);
						cdmaCellInfo.setMobileCountryCode(Integer.parseInt(operatorString.substring(0, 3)));
						cdmaCellInfo.setCellType(lookupStrings[6]);
						cdmaCells.add(cdmaCellInfo);
						
						new StringBuilder().append(cdmaCellInfo.describe());
						Logger.debug();
						
						cellSummary = cdmaCellInfo.toString();
						
						located = true;
					} else {
						// Location class is not a CdmaCellLocation: read the same values by reflection
						Class locationClass = cl.getClass();
						// For location objects that are not CdmaCellLocation, the same getters are
						// looked up by name and invoked with no arguments; each result is cast to
						// Integer.
						Method baseStationIdMethod = locationClass.getMethod(lookupStrings[11], new Class[0]);
						Method systemIdMethod = locationClass.getMethod(lookupStrings[10], new Class[0]);
						Method networkIdMethod = locationClass.getMethod(lookupStrings[13], new Class[0]);
						
						baseStationId = ((Integer)baseStationIdMethod.invoke(cl, new Object[0]))
								.intValue();
						systemId  = ((Integer)systemIdMethod.invoke(cl, new Object[0]))
								.intValue();
						networkId = ((Integer)networkIdMethod.invoke(cl, new Object[0]))
								.intValue();
						
						Method latitudeMethod = locationClass.getMethod(lookupStrings[9], new Class[0]);
						Method longitudeMethod = locationClass.getMethod(lookupStrings[12], new Class[0]);
						// Unlike the direct branch, these coordinates are stored as the raw
						// integers with no division by 14400.
						latitude = ((Integer)latitudeMethod.invoke(cl, new Object[0]))
								.intValue();
						longitude = ((Integer)longitudeMethod.invoke(cl, new Object[0]))
								.intValue();
						located = true;
					}
				}
			} catch (Exception e) {
				Logger.warn();
			}
		}
	}
	
	/**
	 * Returns the live list itself, so callers see later additions.
	 */
	public final ArrayList getCdmaCells()
	{
		return cdmaCells;
	}
	
	public final int getBaseStationId()
	{
		if (!fetched)
			loadCellInfo();
		
		return baseStationId;
	}
	
	/**
	 * A standalone CDMA read that skips the GSM reset done in loadCellInfo; it returns the
	 * CdmaCellInfo string or null when there is no manager, the phone is not CDMA, or any step
	 * throws.
	 */
	public final String collectCdmaInfo()
	{
		if (telephonyManager == null)
			return null;
		CellLocation cl = telephonyManager.getCellLocation();
		try {
			String operator = telephonyManager.getNetworkOperator();
			int length = operator.length();
			if (length == 5) {
				mobileCountryCode = Integer.parseInt(operator.substring(
						0, 3));
				mobileNetworkCode = Integer.parseInt(operator.substring(
						3, length));
			}
			
			if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				
				// Set before the type test, so a CDMA phone whose location is not a
				// CdmaCellLocation still stops the lazy getters from calling loadCellInfo.
				fetched = true;
				if (cl instanceof CdmaCellLocation) {
					if (cl == null)
						return null;
					CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)cl;
					latitude = cdmaCellLocation.getBaseStationLatitude() / 14400.0D;
					longitude = cdmaCellLocation.getBaseStationLongitude() / 14400.0D;
					systemId = cdmaCellLocation.getSystemId();
					baseStationId = cdmaCellLocation.getBaseStationId();
					networkId = cdmaCellLocation.getNetworkId();
					
					StringBuilder sb = new StringBuilder();
					sb.append(systemId);
					Logger.verbose();
					sb = new StringBuilder();
					sb.append(baseStationId);
					Logger.verbose();
					sb = new StringBuilder();
					sb.append(networkId);
					Logger.verbose();
					
					CdmaCellInfo cdmaCellInfo = new CdmaCellInfo();
					cdmaCellInfo.setBaseStationId(baseStationId);
					cdmaCellInfo.setNetworkId(networkId);
					cdmaCellInfo.setSystemId(systemId);
					cdmaCellInfo.setMobileCountryCode(Integer.parseInt(operator.substring(0, 3)));
					cdmaCellInfo.setCellType(lookupStrings[6]);
					cdmaCells.add(cdmaCellInfo);
					
					new StringBuilder().append(cdmaCellInfo.describe());
					Logger.debug();
					
					cellSummary = cdmaCellInfo.toString();
					
					return cellSummary;
				}
			}
		} catch (Exception e) {
			// Ignore
		}
		// Reached for non-CDMA phones, other location types and any swallowed exception.
		return null;
	}
	
	// Decodes the obfuscated string table.
	private static String[] lookupStrings() {
		// Builds the 14-slot table in place: each outer pass transforms the current string, stores
		// it at index, then moves state and index forward.
		String[] ss = new String[14];
		int index = 0;
		String encoded = "";
		int state = -1;
		outer: while (true) {
			char[] cs = encoded.toCharArray();
			int length = cs.length;
			int pos = 0;
			int stepDone;
			if (length <= 1) {
				stepDone = 0;
			} else {
				stepDone = 1;
			}
			while (true) {
				// Alternates between transforming one character at pos and checking whether pos
				// has reached the end of the string.
				if (stepDone == 0) {
					int keyPos = pos;
					char[] buffer = cs;
					while (true) {
						char c = buffer[pos];
						int key;
						// Each character is XORed with one of five fixed values picked by its
						// position modulo 5.
						switch (keyPos % 5) {
							case 0:
								key = 36;
								break;
							case 1:
								key = 19;
								break;
							case 2:
								key = 30;
								break;
							case 3:
								key = 37;
								break;
							default:
								key = 87;
								break;
						}
						buffer[pos] = (char) (key ^ c);
						pos = keyPos + 1;
						if (length != 0) {
							break;
						}
						buffer = cs;
						keyPos = pos;
						pos = length;
					}
					stepDone = 1;
					continue;
				}
				if (length <= pos) {
					String decoded = new String(cs).intern();
					// The first pass (state -1) takes the default branch and fills slot 0; states
					// 0 to 11 fill slots 1 to 12; state 12 fills slot 13 and returns the table.
					switch (state) {
						case 0:
							ss[index] = decoded;
							index = 2;
							encoded = "";
							state = 1;
							continue outer;
						case 1:
							ss[index] = decoded;
							index = 3;
							encoded = "";
							state = 2;
							continue outer;
						case 2:
							ss[index] = decoded;
							index = 4;
							encoded = "";
							state = 3;
							continue outer;
						case 3:
							ss[index] = decoded;
							index = 5;
							encoded = "";
							state = 4;
							continue outer;
						case 4:
							ss[index] = decoded;
							index = 6;
							encoded = "";
							state = 5;
							continue outer;
						case 5:
							ss[index] = decoded;
							index = 7;
							encoded = "";
							state = 6;
							continue outer;
						case 6:
							ss[index] = decoded;
							index = 8;
							encoded = "";
							state = 7;
							continue outer;
						case 7:
							ss[index] = decoded;
							index = 9;
							encoded = "";
							state = 8;
							continue outer;
						case 8:
							ss[index] = decoded;
							index = 10;
							encoded = "";
							state = 9;
							continue outer;
						case 9:
							ss[index] = decoded;
							index = 11;
							encoded = "";
							state = 10;
							continue outer;
						case 10:
							ss[index] = decoded;
							index = 12;
							encoded = "";
							state = 11;
							continue outer;
						case 11:
							ss[index] = decoded;
							index = 13;
							encoded = "";
							state = 12;
							continue outer;
						case 12:
							ss[index] = decoded;
							return ss;
						default:
							ss[index] = decoded;
							index = 1;
							encoded = "";
							state = 0;
							continue outer;
					}
				}
				stepDone = 0;
			}
		}
	}
	
	/**
	 * Produces one JSON object per cell id/signal pair, with the serving cell's lac, country and
	 * network codes copied into every object.
	 */
	public final JSONArray toJsonArray()
	{
		JSONArray jsonArray = new JSONArray();
		
		int[] neighbourCells = getNeighbourCells();
		
		if (!fetched)
			loadCellInfo();
		double lac = this.lac;
		
		if (!fetched)
			loadCellInfo();
		int mcc = mobileCountryCode;
		
		if (!fetched)
			loadCellInfo();
		int mnc = mobileNetworkCode;
		
		// With no neighbour data a single pair is made from the serving cellId and a fixed -60, so
		// at least one object is emitted.
		if (neighbourCells == null || neighbourCells.length < 2) {
			neighbourCells = new int[2];
			neighbourCells[0] = cellId;
			neighbourCells[1] = -60;
		}
		
		int i = 0;
		// Steps by 2 over pairs and stops once i passes 4, so at most three cells (i = 0, 2, 4)
		// are written.
		while ((i < neighbourCells.length) && (i <= 4)) {
			int rssi = neighbourCells[i + 1];
			// Values from 0 to 31 are treated as an ASU reading and mapped to dBm: 10 becomes 10 ×
			// 2 − 113 = −93; other values, such as the fallback −60, pass through.
			int dbm = (rssi >= 0) && (rssi <= 31) ? rssi * 2 - 113 : rssi;
			
			try {
				JSONObject json = new JSONObject();
				json.put(lookupStrings[4], neighbourCells[i]);
				json.put(lookupStrings[0], lac);
				json.put(lookupStrings[1], mcc);
				json.put(lookupStrings[5], mnc);
				json.put(lookupStrings[3], dbm);
				json.put(lookupStrings[2], 0);
				jsonArray.put(json);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			i += 2;
		}
		
		// When CDMA data is found, the whole array is replaced by a one-element array built from
		// the summary; a JSONException keeps the neighbour array.
		if (isCdma()) {
			try {
				String cdmaInfo = collectCdmaInfo();
				if (cdmaInfo != null) {
					JSONObject json = new JSONObject(cdmaInfo);
					jsonArray = new JSONArray().put(json);
				}
			} catch (JSONException e) {
				
			}
		}
		
		return jsonArray;
	}
	
	/**
	 * Returns an empty array when there is no serving cell id, just [cid] when there are no
	 * neighbours, otherwise pairs [cid, signalStrength, neighbourCid, rssi, ...].
	 */
	public final int[] getNeighbourCells()
	{
		int neighbourCells[] = null;

		// A nonzero id implies loadCellInfo found a TelephonyManager, so the neighbour query below
		// has a manager to call.
		if (getCellId() == 0) {
			// 没有CID就没有周边基站信息
			neighbourCells = new int[0];
		} else {
			List neighbouringCells = telephonyManager.getNeighboringCellInfo();
			if (neighbouringCells != null && neighbouringCells.size() != 0) {
				// Sized for every neighbour; with neighbours 5, 0xffff and 7 the array holds 8
				// slots, the filter keeps two, count ends at 6, and the result is trimmed to 6.
				int cellPairs[] = new int[2 + 2 * neighbouringCells.size()];
				cellPairs[0] = getCellId();
				cellPairs[1] = signalStrength;
				int count = 2;
				Iterator iterator = neighbouringCells.iterator();
				do {
					if (!iterator.hasNext())
						break;
					NeighboringCellInfo neighbour = (NeighboringCellInfo) iterator
							.next();
					int cid = neighbour.getCid();
					if (cid > 0 && cid != 0xffff) {
						int next = count + 1;
						cellPairs[count] = cid;
						cellPairs[next++] = neighbour.getRssi();
						count = next;
					}
				} while (true);

				neighbourCells = new int[count];
				System.arraycopy(cellPairs, 0, neighbourCells, 0, count);

			} else {
				neighbourCells = (new int[] { getCellId() });
			}
		}

		return neighbourCells;
	}
	
	/**
	 * True only when loadCellInfo completed a CDMA read, by either the direct or the reflected
	 * branch.
	 */
	public final boolean isCdma()
	{
		if (!fetched)
			loadCellInfo();
		
		return located;
	}
	
	public final boolean isGsm()
	{
		if (!fetched)
			loadCellInfo();
		
		return isGsm;
	}

	/**
	 * Calls getNeighbourCells on GSM phones only for its side effect of loading cell data; the
	 * returned weight is a fixed constant either way.
	 */
	public final float getCellWeight() {
		if (!isCdma() && isGsm()) {
			getNeighbourCells();
		}
		return 1.0653532E09F;
	}
}
