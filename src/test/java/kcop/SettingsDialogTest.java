/*
 * Tests of the 動作設定 dialog opened from the main window, driving its pages' listeners. onSettings
 * registers the job on the PreferenceDialog before running the menu action, so the job runs once
 * the dialog is open and active. After the action returns, 終了 is run only if the window still has
 * a shell, which lets start return its result. find walks the widget tree depth-first, including
 * the starting control, and collects every control of the requested type. The delete test also
 * answers the confirmation box with a real mouse click.
 */
package kcop;

import static kcop.WindowTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;

/** The settings dialog (動作設定) opened from the main window, with its pages' listeners. */
public class SettingsDialogTest {

	@Before
	public void setUp() throws Exception {
		WindowTestSupport.setUp();
	}

	/** Opens the settings and runs the job on the dialog once it is open. */
	private static void onSettings(java.util.function.Consumer<PreferenceDialog> job) {
		onWindow(window -> {
			onShell(PreferenceDialog.class, job);
			menu(window, "動作設定").run();
			// The delete test expects the run to end by itself with result 2, so 終了 is run only
			// while a shell is left.
			if (window.getShell() != null) menu(window, "終了").run();
		});
	}

	private static <T extends Control> List<T> find(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) found.add(type.cast(control));
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) find(child, type, found);
		}
		return found;
	}

	@Test
	public void backupSizeAcceptsMinusOneAndZeroAndRejectsAboveTenThousand() throws Exception {
		List<Boolean> accepted = new ArrayList<>();
		onSettings(dialog -> {
			// the first page, 取り込み設定, shows the backup size (default 1024 KB)
			Text backupSize = find(dialog.getShell(), Text.class, new ArrayList<>()).stream()
				.filter(text -> text.getText().equals("1024")).findFirst().get();
			for (String value : new String[] {"-1", "0", "10001", "10000"}) {
				backupSize.setText(value);
				// In SWT setText runs the modify listeners at once, so isValid already reflects
				// each value: -1 and 0 pass, 10001 fails, 10000 passes.
				accepted.add(((IPreferencePage) dialog.getSelectedPage()).isValid());
			}
			dialog.close();
		});
		assertEquals(0, start("1"));
		assertEquals(List.of(true, true, false, true), accepted);
	}

	@Test
	public void deletingTheSettingsEndsTheRunWithResultTwoAndLeavesNoSettings() throws Exception {
		onSettings(dialog -> {
			dialog.getTreeViewer().setSelection(new StructuredSelection(dialog.getPreferenceManager().find("NODE_DELREG")));
			for (Button button : find(dialog.getShell(), Button.class, new ArrayList<>())) {
				if (button.getText().startsWith("削除")) {
					// answerYes is started before the click; its thread waits 700 ms, then clicks
					// Yes in the confirmation box that the click opens.
					answerYes();
					button.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
		});
		// Result 2 ends the run, the /kcop settings node is gone and the box folders are
		// untouched.
		assertEquals(2, start("1"));
		assertFalse(Preferences.userRoot().nodeExists("/kcop"));
		assertTrue(BOX1.isDirectory());
	}
}
