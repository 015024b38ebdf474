// Stand-in for Google Analytics' HitBuilders: an event is the map of its fields.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
	public static class EventBuilder {
		private final Map<String, String> fields = new LinkedHashMap<String, String>();
		
		public EventBuilder setCategory(String category) {
			// Stored under "category", whereas the real builder uses the protocol key "&ec".
			return set("category", category);
		}
		
		public EventBuilder setAction(String action) {
			return set("action", action);
		}
		
		public EventBuilder setLabel(String label) {
			return set("label", label);
		}
		
		public EventBuilder set(String name, String value) {
			fields.put(name, value);
			return this;
		}
		
		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(fields);
		}
	}
}
