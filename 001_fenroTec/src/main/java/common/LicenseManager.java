/*
 * Keeps the product's license state in static fields shared by every method. initialize stores the
 * product name and keys, then calls reloadLicense, which builds the file paths under the user home
 * and reads two files: the key file, holding a hardware ID line and a license key line, and the
 * activation file. It validates each through LicenseValidator and records the resulting statuses.
 * The boolean queries and message methods only read those recorded statuses. saveLicenseKey and
 * activateLicense revalidate, update the same fields and write the files back, so initialize must
 * run before any of them, because the paths and keys are set there.
 */
package common;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;
import com.license4j.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class LicenseManager {
	/** the public license key, supplied at runtime */
	private static String publicKey = null;
	/** the signature key, supplied at runtime */
	private static String signatureKey = null;

	/** the name of the product, used for the license folder and file names */
	private static String productName = null;

	// license key object validated using the License4J API
	private static License license = null;
	// activation license object validated using the License4J API
	private static License activationLicense = null;

	/**
	 * A null in any of these status fields means the matching file was not read. Every query below
	 * treats null as not valid, and every message method gives a "not found" text for it.
	 */
	private static String licenseKey = null;
	private static String licenseText = null;
	private static String hardwareId = null;
	private static ValidationStatus keyValidationStatus = null;
	private static ValidationStatus activationValidationStatus = null;
	private static ActivationStatus activationStatus = null;

	/**
	 * These paths are assigned only in reloadLicense, so they stay null until initialize has run.
	 */
	private static String licenseFolder;
	private static String licenseKeyFilePath;
	private static String activationFilePath;

	/**
	 * Initialise the license manager with the necessary details
	 */
	public static void initialize(final String productName, 
			final String publicKey, final String signatureKey) {
		LicenseManager.publicKey = publicKey;
		LicenseManager.signatureKey = signatureKey;
		LicenseManager.productName = productName;

		// reloadLicense uses productName and both keys, so it must come after the three
		// assignments above.
		reloadLicense();
	}

	/**
	 *  Try to load existing key & activation file from disk
	 */
	public static void reloadLicense() {
		// Everything is cleared first, so a file that is missing on this load leaves its fields
		// null instead of keeping values from an earlier load.
		license = null;
		activationLicense = null;
		licenseKey = null;
		licenseText = null;
		hardwareId = null;

		keyValidationStatus = null;
		activationValidationStatus = null;
		activationStatus = null;

		final String fileSeparator = System.getProperty("file.separator");
		// For a user home of /home/u, a "/" separator and productName "Synth", the folder is
		// /home/u/<vendor folder>/Synth/license/ and the key file is "Synth License Key.txt"
		// inside it.
		licenseFolder = BaseFrame.getUserHome() + fileSeparator + 
				"example.vendor" + fileSeparator + productName + fileSeparator + 
				"license" + fileSeparator;

		licenseKeyFilePath = licenseFolder + productName + " License Key.txt";
		activationFilePath = licenseFolder + "license.l4j";

		// Try to load existing key file from disk
		try {
			// The file layout is the hardware ID on the first line and the key on the second,
			// which is the same two-line layout saveLicenseKey writes.
			final BufferedReader in = new BufferedReader(new FileReader(licenseKeyFilePath));
			hardwareId = in.readLine();
			licenseKey = in.readLine();
			in.close();
			license = LicenseValidator.validate(licenseKey, publicKey, signatureKey, hardwareId, null, 0);
			keyValidationStatus = license.getValidationStatus();

		} catch (IOException e) {
			// When this fails, licenseKey, hardwareId and keyValidationStatus stay null, so
			// getLicenseKey and getHardwareId report "UNREGISTERED".
			AppLog.logError("Application Error - License Key File not found", e);
			// Likely FileNotFoundException
		}

		// Try to load existing activation file from disk
		try {
			licenseText = FileUtils.readFile(activationFilePath);
			// The activation text is validated with only the public key, and both its validation
			// status and its activation status are taken from the result.
			activationLicense = LicenseValidator.validate(licenseText, publicKey, null, null, null, null, null);
			activationValidationStatus = activationLicense.getValidationStatus();
			activationStatus = activationLicense.getActivationStatus();
		} catch (IOException e) {
			AppLog.logError("Application Error - License Text File not found", e);
		}
	}

	/**
	 * Return whether the application may be used, i.e. whether it is fully licensed.
	 */
	public static boolean isLicenseUsable() {
		// isLicenseUsable, isLicenseAvailable and isLicenseActive all return exactly what
		// isFullyLicensed returns.
		if (isFullyLicensed()) return true;
		return false;
	}

	/**
	 *  Return a boolean value describing whether a license exists or not,
	 *  based only on isFullyLicensed().
	 */
	public static boolean isLicenseAvailable() {
		if (isFullyLicensed()) return true;
		return false;
	}

	/**
	 *  Return a boolean value describing whether a license is active or not,
	 *  based only on isFullyLicensed().
	 */
	public static boolean isLicenseActive() {
		if (isFullyLicensed()) return true;
		return false;
	}

	/**
	 * All three recorded statuses must match. For example, a valid key and a valid activation file
	 * whose status is ACTIVATION_REQUIRED still give false.
	 */
	public static boolean isFullyLicensed() {
		if (keyValidationStatus == ValidationStatus.LICENSE_VALID) {
			if (activationValidationStatus == ValidationStatus.LICENSE_VALID) {
				if (activationStatus == ActivationStatus.ACTIVATION_COMPLETED) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isKeyValid() {
		if (keyValidationStatus != null) {
			if (keyValidationStatus == ValidationStatus.LICENSE_VALID) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This gives the same result as the second and third checks of isFullyLicensed, without
	 * looking at the key.
	 */
	public static boolean isActivationValid() {
		if (activationValidationStatus != null && activationValidationStatus == ValidationStatus.LICENSE_VALID) {
			if (activationStatus != null) {
				if (activationStatus == ActivationStatus.ACTIVATION_COMPLETED) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean hasKeyStatus() {
		if (keyValidationStatus != null) {
			return true;
		}
		return false;
	}

	/**
	 * Both fields are set together by reloadLicense and by activateLicense, so this is normally
	 * true only after an activation file has been read or an activation attempt has been made.
	 */
	public static boolean hasActivationStatus() {
		if (activationValidationStatus != null && activationStatus != null) {
			return true;
		}
		return false;
	}

	public static String getKeyStatusMessage() {
		return getValidationMessage(keyValidationStatus);
	}

	/**
	 * The default text covers a null status, which means the key file was never read.
	 */
	public static String getValidationMessage(ValidationStatus status) {
		String validationMessage = "No License Key File was found";
		if (status != null) {
			validationMessage = describeValidationStatus(status);
		}
		return validationMessage;
	}

	/**
	 * VALID and INVALID get file-specific wording here. Any other status falls through to
	 * describeValidationStatus, whose texts speak of the license key.
	 */
	public static String getActivationFileMessage() {
		String validationMessage = "No License Key Activation File was found";
		if (activationValidationStatus != null) {
			if (activationValidationStatus == ValidationStatus.LICENSE_VALID) {
				validationMessage = "License File is Valid";
			} else if (activationValidationStatus == ValidationStatus.LICENSE_INVALID) {
				validationMessage = "License File is INVALID";
			} else {
				validationMessage = describeValidationStatus(activationValidationStatus);
			}
		}
		return validationMessage;
	}

	/**
	 * There are three tiers: no activation file gives "NOT ACTIVATED", a file without an
	 * activation status gives "Activation required", and otherwise the switch picks the text.
	 */
	public static String getActivationStatusMessage() {
		String activationMessage = "License is NOT ACTIVATED";
		if (activationValidationStatus != null) {
			activationMessage = "Activation required";
			if (activationStatus != null)
			switch (activationStatus) {
			case ACTIVATION_COMPLETED:
				activationMessage = "License is Successfully Activated";
				break;
			case ACTIVATION_HARDWAREID_ERROR:
				activationMessage = "Activation Hardware ID error";
				break;
			case ACTIVATION_NOT_FOUND_ON_SERVER:
				activationMessage = "Activation not found on server, used for license deactivation";
				break;
			case ACTIVATION_NOT_REQUIRED:
				activationMessage = "Activation NOT required";
				break;
			case ACTIVATION_REJECTED_FEATURE_DISABLED:
				activationMessage = "Activation rejected due to disabled activations";
				break;
			case ACTIVATION_REJECTED_IP_BLOCK_RESTRICTION:
				activationMessage = "Activation rejected due to IP block restriction";
				break;
			case ACTIVATION_REQUIRED:
				activationMessage = "Activation required";
				break;
			case ACTIVATION_SERVER_CONNECTION_ERROR:
				activationMessage = "Client can not connect to activation server";
				break;
			case ALREADY_ACTIVATED_ON_ANOTHER_COMPUTER:
				activationMessage = "License already activated on another computer";
				break;
			case DEACTIVATION_COMPLETED:
				activationMessage = "Deactivation completed";
				break;
			case LICENSE_NOT_FOUND_ON_ACTIVATION_SERVER:
				activationMessage = "Given license can not be found on Online.License4J server, license was removed";
				break;
			case MULTIPLE_ACTIVATION_LIMIT_REACHED:
				activationMessage = "License has multiple activations defined, and activation limit is reached";
				break;
			default:
				activationMessage = "** UNKNOWN ACTIVATION STATE";	
			}
		}
		return activationMessage;
	}

	/**
	 * Any enum constant not listed here lands in default and gets the unknown-state text.
	 */
	private static String describeValidationStatus(ValidationStatus status) {
		String validationMessage = "** UNKNOWN VALIDATION STATE";

		switch (status) {
		case FLOATING_LICENSE_ALLOWED_USE_COUNT_REACHED:
			validationMessage = "The allowed license use count has been reached";
			break;
		case FLOATING_LICENSE_NOT_AVAILABLE_ALL_IN_USE:
			validationMessage = "All licenses are in use";
			break;
		case FLOATING_LICENSE_NOT_FOUND:
			validationMessage = "License with given product id does not exist on floating license server";
			break;
		case FLOATING_LICENSE_SERVER_NOT_AVAILABLE:
			validationMessage = "Floating license server not available";
			break;
		case INCORRECT_SYSTEM_TIME:
			validationMessage = "System date/time is incorrect, it is at least 24 hours different with checked online time source";
			break;
		case LICENSE_EXPIRED:
			validationMessage = "License has expired";
			break;
		case LICENSE_INVALID:
			validationMessage = "License Key is INVALID";
			break;
		case LICENSE_MAINTENANCE_EXPIRED:
			validationMessage = "License maintenance has expired";
			break;
		case LICENSE_VALID:
			validationMessage = "License Key is Valid";
			break;
		case MISMATCH_HARDWARE_ID:
			validationMessage = "License signature is valid, but hardware ID is different";
			break;
		case MISMATCH_PRODUCT_EDITION:
			validationMessage = "License signature is valid, but product edition is different";
			break;
		case MISMATCH_PRODUCT_ID:
			validationMessage = "License signature is valid, but product ID is different";
			break;
		case MISMATCH_PRODUCT_VERSION:
			validationMessage = "License signature is valid, but product version is different";
			break;
		case VALIDATION_REJECTED_FEATURE_DISABLED:
			validationMessage = "Validation rejected due to disabled validation";
			break;
		case VALIDATION_REJECTED_IP_BLOCK_RESTRICTION:
			validationMessage = "Only applicable to Online Basic Key Floating Over Internet license type";
			break;
		default:
			validationMessage = "** UNKNOWN VALIDATION STATE";	
		}
		return validationMessage;
	}

	/**
	 * "UNREGISTERED" stands in for display whenever the key file was not read.
	 */
	public static String getLicenseKey() {
		final String validationMessage;
		if (licenseKey != null) {
			validationMessage = licenseKey;
		} else {
			validationMessage = "UNREGISTERED";
		}
		return validationMessage;
	}

	public static String getHardwareId() {
		final String validationMessage; 
		if (hardwareId != null) {
			validationMessage = hardwareId;
		} else {
			validationMessage = "UNREGISTERED";
		}
		return validationMessage;
	}

	/**
	 * This needs a valid key but no completed activation. The license field is replaced by the
	 * autoActivate result, and both activation statuses are updated from it whatever the outcome.
	 */
	public static void activateLicense() {
		// only when the key is valid but not yet activated
		if (isKeyValid()) {
			if (!isActivationValid()) {
				license = LicenseValidator.autoActivate(license);
				activationValidationStatus = license.getValidationStatus();	
				activationStatus = license.getActivationStatus();

				// Only a completed activation is written to the activation file, so the next
				// reloadLicense picks it up. A failed attempt is kept in memory only.
				if (license.isActivationCompleted()) {
					final String licenseString = license.getLicenseString();
					// write the new activation string 
					try {
						FileUtils.writeFile(activationFilePath, licenseString);
					} catch (IOException e1) {
						AppLog.logError("Application Error - Error Writing File", e1);
					}
				}
			}
		}
	}

	/**
	 * Validates the given key; a valid key is written to the key file and the
	 * license is reloaded, otherwise the key file is deleted.
	 */
	public static void saveLicenseKey(final String hardwareId, final String licenseKey) {
		// This builds the same two-line layout that reloadLicense reads back.
		final String licenseString = hardwareId + "\n" + licenseKey + "\n";
		// update key status
		try {
			license = LicenseValidator.validate(licenseKey, publicKey, signatureKey, hardwareId, null, 0);
			keyValidationStatus = license.getValidationStatus();
			// A valid key is written and then fully reloaded, which re-reads both files and
			// re-derives every status. An invalid key removes the key file, and
			// keyValidationStatus keeps the failing status until the next reload.
			if (keyValidationStatus == ValidationStatus.LICENSE_VALID) {
				FileUtils.writeFile(licenseKeyFilePath, licenseString);
				reloadLicense();
			} else {
				// delete the license key file
				(new File(licenseKeyFilePath)).delete();
			}
		} catch (IOException e) {
			AppLog.logError("Application Error - Error Writing File", e);
		}
	}

	/**
	 * @return the licenseFolder
	 */
	public static String getLicenseFolder() {
		return licenseFolder;
	}

	public static void writeManualActivationRequest() {
		// This needs license to be non-null, that is, set by reloadLicense from a readable key
		// file or by saveLicenseKey.
		final String activationCode = license.getManualActivationRequestString();
		try {
			// The request file is written into the same folder as the key and activation files.
			FileUtils.writeFile(licenseFolder + "Manual Activation Code.txt", activationCode);
		} catch (IOException e) {
			AppLog.logError("Application Error - Error Writing File", e);
		}
	}

	/**
	 * @return the publicKey
	 */
	public static String getPublicKey() {
		return publicKey;
	}

	public static String getSignatureKey() {
		return signatureKey;
	}
}
