package kcop;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Test helper: answers the program's message boxes as a user would, by pressing a key every
 * 300 ms on the display until closed.
 */
class DialogAnswerer implements AutoCloseable {

	private volatile boolean running = true;

	DialogAnswerer(Display display, int keyCode) {
		Thread thread = new Thread(() -> {
			while (running) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					return;
				}
				if (!running || display.isDisposed()) return;
				Event event = new Event();
				event.type = SWT.KeyDown;
				event.keyCode = keyCode;
				event.character = keyCode == SWT.CR ? '\r' : (char) keyCode;
				display.post(event);
				event.type = SWT.KeyUp;
				display.post(event);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	public void close() {
		running = false;
	}
}
