/*
 * Stand-in for the License4J library's LicenseValidator, which no package registry serves.
 * It stands for a licence server and always refuses: every key validates as LICENSE_INVALID
 * and activation never completes.
 */
package com.license4j;

public final class LicenseValidator {
	private LicenseValidator() {
	}

	public static License validate(String licenseKey, String publicKey, String signatureKey,
			String hardwareId, String productEdition, int productVersion) {
		return new License(licenseKey, ActivationStatus.ACTIVATION_REQUIRED);
	}

	public static License validate(String licenseText, String publicKey, String productId,
			String productEdition, String productVersion, String releaseDate, String currentDate) {
		return new License(licenseText, ActivationStatus.ACTIVATION_REQUIRED);
	}

	public static License autoActivate(License license) {
		return new License(license.getLicenseString(), ActivationStatus.ACTIVATION_SERVER_CONNECTION_ERROR);
	}
}
