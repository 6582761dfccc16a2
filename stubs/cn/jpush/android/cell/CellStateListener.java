package cn.jpush.android.cell;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/**
 * Stand-in for the JPush SDK's phone state listener of CellInfoCollector: a changed cell makes the
 * collector read its cell again; the signal strength (GSM asu) is kept for the serving cell.
 */
public class CellStateListener extends PhoneStateListener {
	private final CellInfoCollector collector;

	public CellStateListener(CellInfoCollector collector) {
		this.collector = collector;
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		collector.fetched = false;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		collector.signalStrength = signalStrength.getGsmSignalStrength();
	}
}
