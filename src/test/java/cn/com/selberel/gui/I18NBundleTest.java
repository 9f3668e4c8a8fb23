/*
 * Checks that AALabel text, given as a bundle key, follows the language set through
 * InstallUpgrade.
 */
package cn.com.selberel.gui;

import static org.junit.Assert.assertEquals;

import cn.com.selberel.softeupgrade.InstallUpgrade;

import org.junit.Test;

public class I18NBundleTest {

	@Test
	public void labelsFollowTheChosenLanguage() {
		AALabel label = new AALabel("message.upgradeover");
		AALabel unknown = new AALabel("no.such.key");
		label.setToolTipText("message.tiptitle");
		InstallUpgrade upgrade = new InstallUpgrade(null, null);
		upgrade.changeLanguage("fr_FR");
		assertEquals("La mise à jour est terminée.", label.getText());
		upgrade.changeLanguage("zh_TW");
		assertEquals("升級完成。", label.getText());
		// A key with no entry shows as the key itself. An unknown locale such as xx_XX falls back
		// to the English text.
		assertEquals("no.such.key", unknown.getText());
		upgrade.changeLanguage("xx_XX");
		assertEquals("The upgrade is complete.", label.getText());
	}
}
