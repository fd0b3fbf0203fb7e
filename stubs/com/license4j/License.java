/*
 * Stand-in for the License4J library's License, which no package registry serves.
 * It stands for what a licence server answers, and that answer is always a refusal:
 * the licence is invalid and its activation never completes.
 */
package com.license4j;

public class License {
	private final String licenseString;
	private final ActivationStatus activationStatus;

	License(String licenseString, ActivationStatus activationStatus) {
		this.licenseString = licenseString;
		this.activationStatus = activationStatus;
	}

	public ValidationStatus getValidationStatus() {
		return ValidationStatus.LICENSE_INVALID;
	}

	public ActivationStatus getActivationStatus() {
		return activationStatus;
	}

	public boolean isActivationCompleted() {
		return activationStatus == ActivationStatus.ACTIVATION_COMPLETED;
	}

	public String getLicenseString() {
		return licenseString;
	}

	public String getManualActivationRequestString() {
		return licenseString == null ? "" : licenseString;
	}
}
