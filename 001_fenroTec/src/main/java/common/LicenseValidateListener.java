/*
 * Validates the dialog's license text against the license manager's keys and the trimmed user name
 * using license4j, stores the resulting status on the dialog, logs it and refreshes the dialog's
 * status display.
 */
package common;

import com.license4j.License;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LicenseValidateListener implements ActionListener
{
	private LicenseDialog owner;

	LicenseValidateListener(LicenseDialog owner)
	{
		this.owner = owner;
	}

	@Override
    public final void actionPerformed(ActionEvent e)
	{
		License license = LicenseValidator.validate(this.owner.licenseText.getText(), LicenseManager.getPublicKey(), LicenseManager.getSignatureKey(), this.owner.userNameField.getText().trim(), null, 0);
		this.owner.validationStatus = license.getValidationStatus();
		AppLog.info("Validate License Key: " + this.owner.validationStatus);
		// Only a valid license is saved, under the trimmed user name.
		if (this.owner.validationStatus == ValidationStatus.LICENSE_VALID)
			LicenseManager.saveLicenseKey(this.owner.userNameField.getText().trim(), this.owner.licenseText.getText());
		this.owner.updateStatus();
	}
}
