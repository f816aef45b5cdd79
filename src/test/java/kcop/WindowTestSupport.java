package kcop;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import kcop.gui.SelectTree;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

import com.sun.net.httpserver.HttpServer;

/**
 * Test helper: plays Opera's part (the page of stubs/ served on 127.0.0.1, Kami's boxes in a
 * registry file) and drives the main window as a user would, through its menu actions.
 */
class WindowTestSupport {

	static final File KAMI = new File("target/kami").getAbsoluteFile();
	static final File BOX1 = new File(KAMI, "box1");
	static final File BOX2 = new File(KAMI, "box2");
	static final String TITLE = "紙の試験ページ";

	static HttpServer server;
	/** Milliseconds the server waits before it answers for the page's image. */
	static volatile int imageDelay;

	static Display display;

	/** Starts the server, writes the registry file and clears the program's settings. */
	static void setUp() throws Exception {
		display = Display.getDefault();
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				File file = new File("stubs", exchange.getRequestURI().getPath());
				try {
					if (file.getName().endsWith(".png")) Thread.sleep(imageDelay);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
		}
		imageDelay = 0;
		deleteAll(KAMI);
		BOX1.mkdirs();
		BOX2.mkdirs();
		File registry = new File("target/registry.properties");
		Files.write(registry.toPath(), ("Software\\\\Nag\\\\Kami\\\\Tray\\\\1\\\\Path=" + BOX1 + "\n"
			+ "Software\\\\Nag\\\\Kami\\\\Tray\\\\2\\\\Path=" + BOX2 + "\n").getBytes(StandardCharsets.UTF_8));
		System.setProperty("kcop.registry", registry.getPath());
		Preferences prefs = Preferences.userNodeForPackage(Processor.class);
		prefs.removeNode();
		prefs.flush();
	}

	static String pageUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
	}

	/** Starts the program as Opera does, with the run number, the page's URL and its cache file. */
	static int start(String execNo) {
		return start(execNo, new File("stubs/page.html"));
	}

	/** The same, with another cache file (the page's resources are still fetched from the server). */
	static int start(String execNo, File cacheFile) {
		return new Processor().process(new String[] {execNo, pageUrl(), cacheFile.getAbsolutePath()});
	}

	/** Runs the job on the main window once it is open and active. */
	static void onWindow(Consumer<SelectTree> job) {
		onShell(SelectTree.class, job);
	}

	/** Runs the job on the window or dialog of the given type once its shell is open and active. */
	static <T> void onShell(Class<T> type, Consumer<T> job) {
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (type.isInstance(shell.getData()) && shell.isVisible()) {
						if (display.getActiveShell() == shell) {
							job.accept(type.cast(shell.getData()));
							return;
						}
						shell.forceActive();
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/** Selects the folder in the box tree, which has the focus. */
	static void selectBox(SelectTree window, File box) {
		window.get_obj_treeViewer().getTree().setFocus();
		window.get_obj_treeViewer().setSelection(new StructuredSelection(box), true);
	}

	/** Presses 中断 in the wait dialog once it shows, the given milliseconds from now at the earliest. */
	static void stopWhenShown(int delay) {
		display.timerExec(delay, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (pressStop(shell)) return;
				}
				display.timerExec(1, this);
			}
		});
	}

	private static boolean pressStop(Control control) {
		if (control instanceof Button && "中断".equals(((Button) control).getText())) {
			control.notifyListeners(SWT.Selection, new Event());
			return true;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				if (pressStop(child)) return true;
			}
		}
		return false;
	}

	/** The action of the window's menu bar whose text starts with the given text. */
	static IAction menu(SelectTree window, String text) {
		for (IContributionItem top : window.getMenuBarManager().getItems()) {
			for (IContributionItem item : ((MenuManager) top).getItems()) {
				if (item instanceof ActionContributionItem
						&& ((ActionContributionItem) item).getAction().getText().startsWith(text)) {
					return ((ActionContributionItem) item).getAction();
				}
			}
		}
		throw new AssertionError("no menu entry " + text);
	}

	/**
	 * Answers Yes in the message box that opens next, as a user would: clicks the right half of
	 * its button row (GTK puts No, then Yes). The box is the newest untitled window (xdotool).
	 */
	static void answerYes() {
		new Thread(() -> {
			try {
				Thread.sleep(700);
				new ProcessBuilder("sh", "-c", "for w in $(xdotool search --onlyvisible --name '^$'); do"
					+ " eval $(xdotool getwindowgeometry --shell $w);"
					+ " [ $WIDTH -gt 1 ] && [ $WIDTH -lt 1000 ] && box=\"$X $Y $WIDTH $HEIGHT\"; done;"
					+ " set -- $box; xdotool mousemove $(($1 + $3 * 3 / 4)) $(($2 + $4 - 15)) click 1").inheritIO().start().waitFor();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}).start();
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "MS932");
	}

	static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) for (File child : children) deleteAll(child);
		file.delete();
	}
}
