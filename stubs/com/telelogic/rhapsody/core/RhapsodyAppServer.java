package com.telelogic.rhapsody.core;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Plain stand-in for the modelling tool itself, which is not rebuilt here. Its active project is a
 * properties file, named by the system property stub.project (default project.properties), that is
 * read again on every call and written back on every change, so that a person can edit it while
 * the program runs.
 */
public class RhapsodyAppServer {
	/**
	 * Returns the running application.
	 */
	public static IRPApplication getActiveRhapsodyApplication() {
		return new Application(new File(System.getProperty("stub.project", "project.properties")));
	}

	/** The application, which is also its own active project. */
	private static class Application implements IRPApplication, IRPProject {
		private final File file;

		Application(File file) {
			this.file = file;
		}

		public IRPCollection createNewCollection() {
			return new Collection();
		}

		public IRPProject activeProject() {
			return this;
		}

		public void executeCommand(String command, IRPCollection in, IRPCollection out) {
			String key = (String) in.getItem(1);
			if ("setProjectFlag".equals(command)) {
				this.set(key, (String) in.getItem(2));
			} else if ("getProjectFlag".equals(command)) {
				String value = this.get(key);
				if (value != null) {
					out.setSize(1);
					out.setString(1, value);
				}
			} else {
				throw new IllegalArgumentException("Unknown command " + command);
			}
		}

		public String getPropertyValueConditional(String name, IRPCollection keys, IRPCollection values) {
			String value = this.get(name);
			if (value == null) {
				throw new IllegalArgumentException("No property " + name);
			}
			for (int i = 1; i <= keys.getCount(); i++) {
				value = value.replace("$" + keys.getItem(i), (String) values.getItem(i));
			}
			return value;
		}

		public void setWaitDialogWatchdogValue(String value) {
			this.set("WaitDialogWatchdogValue", value);
		}

		/** Reads the file again and returns the key's value, or null. */
		private String get(String key) {
			synchronized (RhapsodyAppServer.class) {
				return this.load().getProperty(key);
			}
		}

		/** Reads the file again, sets the key and writes the file back. */
		private void set(String key, String value) {
			synchronized (RhapsodyAppServer.class) {
				Properties project = this.load();
				project.setProperty(key, value);
				try (Writer writer = new FileWriter(this.file)) {
					project.store(writer, null);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}

		private Properties load() {
			Properties project = new Properties();
			if (this.file.exists()) {
				try (Reader reader = new FileReader(this.file)) {
					project.load(reader);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			return project;
		}
	}

	/** A list of items, indexed from 1. */
	private static class Collection implements IRPCollection {
		private final List<Object> items = new ArrayList<>();

		public void setSize(int size) {
			while (this.items.size() < size) {
				this.items.add(null);
			}
		}

		public void setString(int index, String value) {
			this.items.set(index - 1, value);
		}

		public int getCount() {
			return this.items.size();
		}

		public Object getItem(int index) {
			return this.items.get(index - 1);
		}
	}
}
