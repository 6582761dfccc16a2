package cn.jpush.android.cell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JPush SDK's CDMA cell record. toString() is its JSON text (CellInfoCollector
 * parses it back into a JSONObject); describe() is a readable line for the log.
 */
public class CdmaCellInfo {
	private int baseStationId;
	private int networkId;
	private int systemId;
	private int mobileCountryCode;
	private String cellType;

	public void setBaseStationId(int baseStationId) {
		this.baseStationId = baseStationId;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public void setMobileCountryCode(int mobileCountryCode) {
		this.mobileCountryCode = mobileCountryCode;
	}

	public void setCellType(String cellType) {
		this.cellType = cellType;
	}

	public String describe() {
		return cellType + " mcc=" + mobileCountryCode + " sid=" + systemId + " nid=" + networkId + " bid=" + baseStationId;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("cellType", cellType);
			json.put("mcc", mobileCountryCode);
			json.put("sid", systemId);
			json.put("nid", networkId);
			json.put("bid", baseStationId);
		} catch (JSONException e) {
			// keys are fixed and values plain
		}
		return json.toString();
	}
}
