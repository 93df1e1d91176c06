// Stand-in for the Google Mobile Ads AdRequest and its Builder; the request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static final int GENDER_UNKNOWN = 0;

	public static class Builder {

		public Builder setGender(int gender) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
