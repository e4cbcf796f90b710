/*
 * Orders referee locations by straight-line distance from the reference point set in the
 * constructor, nearest first. compare turns each entry's Latitude and Longitude strings into an
 * Android Location. distancesFrom measures from that Location to the reference coordinates with
 * Location.distanceBetween, and only the first result, the distance in meters, decides the order.
 */
package app.referee.list;

import android.location.Location;
import android.location.LocationManager;

import com.torlanix.data.model.referee.RefereeLocationListInfo;

import java.util.Comparator;

public class DistanceComparator implements Comparator<RefereeLocationListInfo> {

	/**
	 * Fixed coordinates filled in by the static block below; the constructor neither reads nor
	 * changes them.
	 */
	public static final LatLng DEFAULT_LOCATION = new LatLng();

	static {
		DEFAULT_LOCATION.latitude = 25.038141;
		DEFAULT_LOCATION.longitude = 121.550246;
	}

	public LatLng location;

	public DistanceComparator(double latitude, double longitude) {
		if (this.location == null) {
			this.location = new LatLng();
		}
		this.location.latitude = latitude;
		this.location.longitude = longitude;
	}

	public final float[] distancesFrom(Location location) {
		Double startLat = location.getLatitude();
		Double startLon = location.getLongitude();

		Double endLat = this.location.latitude;
		Double endLon = this.location.longitude;

		float[] distances = new float[3];
		// Slot 0 receives the distance in meters, and slots 1 and 2 receive the initial and final
		// bearings.
		Location.distanceBetween(startLat, startLon, endLat, endLon, distances);

		return distances;
	}

	@Override
	public int compare(RefereeLocationListInfo lhs, RefereeLocationListInfo rhs) {

		// Double.parseDouble throws NumberFormatException on non-numeric text and
		// NullPointerException on null, so one bad entry stops the whole sort.
		double latitude = Double.parseDouble(lhs.Latitude);
		double longitude = Double.parseDouble(lhs.Longitude);

		Location lhsLocation = new Location(LocationManager.GPS_PROVIDER);
		lhsLocation.setLatitude(latitude);
		lhsLocation.setLongitude(longitude);

		latitude = Double.parseDouble(rhs.Latitude);
		longitude = Double.parseDouble(rhs.Longitude);

		Location rhsLocation = new Location(LocationManager.GPS_PROVIDER);
		rhsLocation.setLatitude(latitude);
		rhsLocation.setLongitude(longitude);

		float[] lhsDistances = this.distancesFrom(lhsLocation);

		float[] rhsDistances = this.distancesFrom(rhsLocation);

		// Ascending: lhs at 500 m and rhs at 1200 m gives a negative value, so lhs sorts first.
		return Float.compare(lhsDistances[0], rhsDistances[0]);
	}

	/**
	 * The private constructor means only DistanceComparator can create instances.
	 */
	public static class LatLng {
		public double latitude;
		public double longitude;

		private LatLng() {
		}
	}

}
